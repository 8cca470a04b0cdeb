/*
 * String.replace matches literally, not as a regular expression, and a null s throws.
 */
package ZenvaRo;

public class StringUtils {

    /**
     * Replaces every occurrence of what in s with with, literally.
     */
    public static String ReplaceAll(String s, String what, String with) {
        return s.replace(what, with);
    }
}
