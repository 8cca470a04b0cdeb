package ZenvaRo.Search;

import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;

/**
 * Container for a search result. Used by the <code>ResultsCollection</code>.
 *
 */
public class SearchResult {

    /**
     * Range of matchingScore. A full fuzzy ResultsCollection whose lowest score reaches 1 reports
     * itself finished.
     */
    public static final double FUZZY_MAX = 1;
    public static final double FUZZY_MIN = 0;
    /**
     * The element.
     */
    public AccessibleContext element = null;
    /**
     * Its matching score
     */
    public double matchingScore = 0;
    /**
     * Its location
     */
    public Rectangle position = new Rectangle();

    public SearchResult(AccessibleContext e, double m) {
        this.element = e;
        this.matchingScore = m;
    }
}
