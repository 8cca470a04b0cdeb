/*
 * Keeps at most maxResults search results, either in arrival order or, in fuzzy mode, ordered by
 * descending matchingScore so the best scores survive. Scores are compared with a relative
 * tolerance of one ulp of 1.0 scaled by the larger magnitude, so near-equal doubles count as
 * equal.
 */
package ZenvaRo.Search;

import java.util.ArrayList;
import java.util.List;

public class ResultsCollection {

    private List _results = new ArrayList();
    private int _maxResults;
    private boolean _isFuzzy;

    public ResultsCollection(int n, boolean fuzzy) {
        this._maxResults = n;
        this._isFuzzy = fuzzy;
    }

    /**
     * The tolerance grows with the operands; when a equals b the left side is 0, so equal values
     * always pass.
     */
    boolean approximatelyEqual(double a, double b, double epsilon) {
        return Math.abs(a - b) <= Math.max(Math.abs(a), Math.abs(b)) * epsilon;
    }

    boolean isGreaterEqual(double a, double b) {
        return a > b || approximatelyEqual(a, b, Math.ulp(1.0));
    }

    boolean isGreater(double a, double b) {
        return a > b && !approximatelyEqual(a, b, Math.ulp(1.0));
    }

    public boolean accept(SearchResult soloResult) {
        if (!this.isFuzzy()) {
            if (!this.isFull()) {
                this._results.add(soloResult);
                return true;
            } else {
                return false;
            }
        } else if (!this.isEmpty() && !isGreaterEqual(
                ((SearchResult) this._results.get(this._results.size() - 1)).matchingScore, soloResult.matchingScore)) {
            // Insert in descending score order, dropping the lowest if over capacity
            for (int i = 0; i < this._results.size(); i++) {
                // The new score beats the last entry, so this test succeeds at the last index if
                // not earlier. For example, with capacity 2 holding 0.9 and 0.5, a new 0.7 is
                // inserted at index 1 and then 0.5 is dropped.
                if (isGreater(soloResult.matchingScore,
                        ((SearchResult) this._results.get(i)).matchingScore)) {
                    this._results.add(i, soloResult);
                    if (this._results.size() > this._maxResults) {
                        this._results.remove(this._results.size() - 1);
                    }
                    return true;
                }
            }
        } else if (!this.isFull()) {
            // Fuzzy results no better than the lowest are appended only while there is room, which
            // keeps the list descending.
            this._results.add(soloResult);
            return true;
        }
        return false;
    }

    /**
     * Returns the internal list itself, so changes made by callers alter the collection.
     */
    public List getResults() {
        return this._results;
    }

    public boolean isFull() {
        if (this._results.size() >= this._maxResults) {
            return true;
        }
        return false;
    }

    public boolean isFuzzy() {
        return this._isFuzzy;
    }

    public boolean isEmpty() {
        return this._results.isEmpty();
    }

    /**
     * True when the collection is full and, in fuzzy mode, the lowest kept score already reaches
     * FUZZY_MAX, so no score up to FUZZY_MAX can displace it.
     */
    public boolean IsFullOrFuzzyFull() {
        return (isFull()) ? (
                (!isFuzzy())
                || (isEmpty())
                || (isGreaterEqual(
                ((SearchResult) _results.get(_results.size() - 1)).matchingScore, SearchResult.FUZZY_MAX))) : false;
    }

    public SearchResult[] toArray() {
        SearchResult[] content = new SearchResult[getResults().size()];
        int position = 0;
        for (Object result : getResults()) {
            content[position++] = (SearchResult) result;
        }
        return content;
    }
}
