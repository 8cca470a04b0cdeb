/*
 * A bare mutable holder, filled on the dispatch thread and read by the caller after the wait.
 */
package ZenvaRo;

/**
 * Carries a public method's result back from the event dispatch thread.
 */
public class EDTResult {
    public Object resultValue;
}
