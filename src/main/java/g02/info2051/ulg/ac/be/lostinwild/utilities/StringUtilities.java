package g02.info2051.ulg.ac.be.lostinwild.utilities;

/**
 * Class that hold all utilities related to the string data type.
 */
public class StringUtilities {

    /**
     * Replace a NULL string by a empty one
     *
     * @param str is the string to verify
     * @return A standard empty string or the str if not NULL.
     */
    public static String checkString(String str) {
        // null becomes ""; any other string, including "", is returned unchanged.
        String result = str;
        if (str == null) {
            result = "";
        }
        return result;
    }

}
