/*
 * A fresh result reads as no match with score 0 until it is filled in.
 */
package ZenvaRo;

/**
 * The answer of the native tag matching: built in matchesTag and by the native library.
 */
public class MatchingResult {
    public boolean success = false;
    public double matchingScore = 0;
}
