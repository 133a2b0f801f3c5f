/*
 * Names the element tags of the riddle XML files, each constant carrying its tag text so that
 * toString() gives the string to compare with parsed node names.
 */
package g02.info2051.ulg.ac.be.lostinwild.models;

/**
 * Tags of the riddle files read by ReadXMLRiddles; toString() gives the tag name.
 */
public enum XmlNodes {
    /**
     * Root element; the tags below follow the fields of Riddle and Response.
     */
    NODE_RIDDLES("riddles"),
    NODE_RIDDLE("riddle"),
    NODE_ID("id"),
    NODE_NAME("name"),
    NODE_TYPE("type"),
    NODE_DIFFICULTY("difficulty"),
    NODE_REWARD("reward"),
    NODE_DESCRIPTION("description"),
    NODE_HINT("hint"),
    NODE_AREA("area"),
    NODE_OPTIONS("options"),
    NODE_STATUS("status"),
    NODE_IMAGE("image"),
    NODE_RESPONSES("responses"),
    NODE_RESPONSE("response"),
    NODE_RESPONSE_PROPOSITION("proposition"),
    NODE_RESPONSE_CORRECT("correct");

    private final String tag;

    XmlNodes(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return tag;
    }
}
