package g02.info2051.ulg.ac.be.lostinwild.utilities;

import android.content.res.AssetManager;
import android.util.Xml;

import g02.info2051.ulg.ac.be.lostinwild.data.RiddlesDAO;
import g02.info2051.ulg.ac.be.lostinwild.models.Response;
import g02.info2051.ulg.ac.be.lostinwild.models.Riddle;
import g02.info2051.ulg.ac.be.lostinwild.models.XmlNodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Class that allows to add data from a given XML file to the database
 * of the application
 * <p>
 * This XML file has to be as follows :
 * <p>
 * <riddles>
 * <riddle>
 * <id> ... </>
 * <name> ... </>
 * <type> ... </>
 * <difficulty> ... </>
 * <reward> ... </>
 * <description> ... </>
 * <hint> ... </>
 * <area> ... </>
 * <responses>
 * <response>
 * <proposition> ... </>
 * <correct> ... </>
 * </response>
 * <response>
 * <proposition> ... </>
 * <correct> ... </>
 * <response>
 * </responses>
 * </riddle>
 * </riddles>
 * <p>
 * The parsing method sequentially loops through the data of the XML file
 * and associate values to each entity of the Riddles
 */
public class ReadXMLRiddles {

    // We don't have namespaces
    private static final String ns = null;
    /**
     * Every parsed riddle is also written through this DAO while parsing.
     */
    private RiddlesDAO dataSource;
    private String filename;                               // Name of the file containing the riddles

    public ReadXMLRiddles(String filename, RiddlesDAO dataSource) {
        this.filename = filename;
        this.dataSource = dataSource;
    }


    /**
     * Extract all the information related to the riddles.
     *
     * @param assetManager is the object used to retrieve the property file
     * @return a list of riddles (is independent from the current player)
     */
    public ArrayList<Riddle> parse(AssetManager assetManager) throws XmlPullParserException, IOException {

        InputStream inputStream = null;

        try {

            // filename is a path relative to the assets folder.
            inputStream = assetManager.open(filename);
            XmlPullParser parser = Xml.newPullParser();
            // With namespace processing off, tag names are matched exactly as written, prefixes
            // included.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the document itself.
            parser.setInput(inputStream, null);
            // Moves to the root start tag, past the XML declaration and whitespace; readXMLFile
            // requires this position.
            parser.nextTag();
            return readXMLFile(parser);

        } finally {
            if (inputStream != null) {
                // The stream is closed in every case, including when parsing throws; exceptions
                // still reach the caller.
                inputStream.close();
            }
        }
    }

    /**
     * Extract all the information related to the XML tags of this file.
     * Note that the parser considers first the root node (riddles) and the read
     * each node related to the riddle
     *
     * @param parser is the object used to extract the data from the XML file
     * @return a list of riddles
     */
    private ArrayList<Riddle> readXMLFile(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<Riddle> riddles = new ArrayList<>();

        // Now (with the logic of the method), we have the root node which is NODE_RIDDLES
        parser.require(XmlPullParser.START_TAG, ns, XmlNodes.NODE_RIDDLES.toString());
        // Each child element is fully consumed by readRiddle or skip, so the first END_TAG reached
        // here is the closing root tag. Text and other events are ignored.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            if (parser.getName().equals(XmlNodes.NODE_RIDDLE.toString())) {
                // readRiddle also stores the riddle in the database, so a failure partway through
                // leaves the riddles read before it already stored.
                riddles.add(readRiddle(parser));
            } else {
                skip(parser);
            }
        }
        return riddles;
    }

    /**
     * Extract all the information related to a riddle.
     * This method implements the recursion to retrieve data related to responses
     *
     * @param parser is the object used to extract the data from the XML file
     * @return a riddle object
     */
    private Riddle readRiddle(XmlPullParser parser) throws XmlPullParserException, IOException {

        // Throws if the parser is not positioned on a riddle start tag.
        parser.require(XmlPullParser.START_TAG, ns, XmlNodes.NODE_RIDDLE.toString());
        Riddle riddle = new Riddle();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String sTag = parser.getName();

            if (sTag.equals(XmlNodes.NODE_ID.toString())) {
                // Empty or non-numeric text makes parseLong throw NumberFormatException, which
                // aborts the whole parse.
                riddle.setId(Long.parseLong(readText(parser, XmlNodes.NODE_ID.toString())));
            } else if (sTag.equals(XmlNodes.NODE_NAME.toString())) {
                riddle.setName(readText(parser, XmlNodes.NODE_NAME.toString()));
            } else if (sTag.equals(XmlNodes.NODE_DESCRIPTION.toString())) {
                riddle.setDescription(readText(parser, XmlNodes.NODE_DESCRIPTION.toString()));
            } else if (sTag.equals(XmlNodes.NODE_TYPE.toString())) {
                // The same NumberFormatException rule applies to type, difficulty, reward and
                // area.
                riddle.setType(Integer.parseInt(readText(parser, XmlNodes.NODE_TYPE.toString())));
            } else if (sTag.equals(XmlNodes.NODE_DIFFICULTY.toString())) {
                riddle.setDifficulty(Integer.parseInt(readText(parser, XmlNodes.NODE_DIFFICULTY.toString())));
            } else if (sTag.equals(XmlNodes.NODE_REWARD.toString())) {
                riddle.setReward(Integer.parseInt(readText(parser, XmlNodes.NODE_REWARD.toString())));
            } else if (sTag.equals(XmlNodes.NODE_HINT.toString())) {
                riddle.setHint(readText(parser, XmlNodes.NODE_HINT.toString()));
            } else if (sTag.equals(XmlNodes.NODE_AREA.toString())) {
                riddle.setArea(Integer.parseInt(readText(parser, XmlNodes.NODE_AREA.toString())));
            } else if (sTag.equals(XmlNodes.NODE_OPTIONS.toString())) {
                riddle.setOptions(readText(parser, XmlNodes.NODE_OPTIONS.toString()));
            } else if (sTag.equals(XmlNodes.NODE_STATUS.toString())) {
                riddle.setStatus(readText(parser, XmlNodes.NODE_STATUS.toString()));
            } else if (sTag.equals(XmlNodes.NODE_IMAGE.toString())) {
                riddle.setImage(readText(parser, XmlNodes.NODE_IMAGE.toString()));
            } else if (sTag.equals(XmlNodes.NODE_RESPONSES.toString())) {
                riddle.setResponses(readResponses(parser));
            } else {
                // Unknown child elements are skipped together with their content.
                skip(parser);
            }
        }
        // Saved only once the closing riddle tag is reached; fields absent from the XML keep the
        // values of a new Riddle.
        dataSource.createRiddle(riddle);
        return riddle;
    }

    /**
     * Extract all information about responses of the riddle.
     * Those information contain the possible propositions (riddles and clue) and
     * the fact these propositions are correct or not. Another way to consider this
     * is if the proposition is the solution or not.
     *
     * @param parser is the object used to extract the data from the XML file
     * @return an array of responses attached to the current riddle
     */
    private ArrayList<Response> readResponses(XmlPullParser parser) throws XmlPullParserException, IOException {

        ArrayList<Response> responses = new ArrayList<>();

        parser.require(XmlPullParser.START_TAG, ns, XmlNodes.NODE_RESPONSES.toString());
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            if (parser.getName().equals(XmlNodes.NODE_RESPONSE.toString())) {
                responses.add(readResponse(parser));
            } else {
                skip(parser);
            }
        }
        return responses;
    }

    /**
     * Extract detailed information for a response to the riddle.
     * As described previously ( Response), a response contains a proposition
     * and information about the quality of the response (i.e. is it the correct
     * response or not).
     *
     * @param parser is the object used to extract the data from the XML file
     * @return a response to the current riddle
     */
    private Response readResponse(XmlPullParser parser) throws XmlPullParserException, IOException {

        Response response = new Response();

        parser.require(XmlPullParser.START_TAG, ns, XmlNodes.NODE_RESPONSE.toString());
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String sTag = parser.getName();
            if (sTag.equals(XmlNodes.NODE_RESPONSE_PROPOSITION.toString())) {
                response.setProposition(readText(parser, XmlNodes.NODE_RESPONSE_PROPOSITION.toString()));
            } else if (sTag.equals(XmlNodes.NODE_RESPONSE_CORRECT.toString())) {
                // Only "true", in any letter case, gives true; empty or other text gives false.
                response.setCorrect(Boolean.parseBoolean(readText(parser, XmlNodes.NODE_RESPONSE_CORRECT.toString())));
            } else {
                skip(parser);
            }
        }
        return response;
    }

    /**
     * In case the method encounters a nested node that isn't required
     * by the parsing process, it just try to skip the entire set of nodes
     * included in the parent one.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            // skip must start on a start tag, because depth counting assumes that element is
            // already open.
            throw new IllegalStateException();
        }
        // depth counts the open elements, starting at 1 for the current one, and the loop stops on
        // its matching END_TAG. For <a><b/></a>: b opens (2), b closes (1), a closes (0).
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Extract the textual value of a specific XML node.
     * This method only takes TEXT level of each node so we only have the value of the attribute
     *
     * @param parser is the object used to extract the data from the XML file
     * @param title  is the name of the attribute
     * @return The value of the attribute or an empty string in case the node has no text
     */
    private String readText(XmlPullParser parser, String title) throws XmlPullParserException, IOException {

        String result = "";
        parser.require(XmlPullParser.START_TAG, ns, title);
        // For an empty element such as <hint/>, next() returns END_TAG directly and the result
        // stays "". nextTag throws if a child element follows the text.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        // Leaves the parser on this element's end tag, which the caller's loop relies on.
        parser.require(XmlPullParser.END_TAG, ns, title);
        return result;
    }

}
