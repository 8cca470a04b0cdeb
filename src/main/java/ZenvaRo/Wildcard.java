/*
 * Matches a value against a glob pattern in one pass, backtracking only to the latest star.
 */
package ZenvaRo;

public class Wildcard {

    /**
     * True when value equals pattern, or when pattern, with '*' for any run and '?' for one
     * character, matches the whole value. A null value never matches.
     */
    public static boolean equalsOrMatch(String value, String pattern) {
        if (value == null) {
            return false;
        }
        if (value.equals(pattern)) {
            return true;
        }
        // starP is the pattern index just after the latest '*', and starV is where that star's run
        // began; on a mismatch the star absorbs one more character. Trace of "abc" against "a*c":
        // 'a' matches, the star sets starP 2 and starV 1, 'c' fails on 'b' so v becomes 2, then
        // 'c' matches and p reaches 3, the pattern's length.
        int v = 0, p = 0, starP = -1, starV = 0;
        while (v < value.length()) {
            if (p < pattern.length() && pattern.charAt(p) == '*') {
                starP = ++p;
                starV = v;
            } else if (p < pattern.length() && (pattern.charAt(p) == '?' || pattern.charAt(p) == value.charAt(v))) {
                p++;
                v++;
            } else if (starP != -1) {
                p = starP;
                v = ++starV;
            } else {
                return false;
            }
        }
        // Trailing stars match an empty run, so "" matches "*".
        while (p < pattern.length() && pattern.charAt(p) == '*') {
            p++;
        }
        return p == pattern.length();
    }
}
