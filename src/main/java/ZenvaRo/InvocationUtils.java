/*
 * Runs work synchronously on the event dispatch thread from any thread, and passes unchecked
 * failures back to the caller.
 */
package ZenvaRo;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

import javax.accessibility.AccessibleContext;

public class InvocationUtils {

    /**
     * Runs r on the event dispatch thread and waits for it. What r throws is rethrown on the
     * caller's thread. The context names the element the work is for and may be null.
     */
    public static void invokeAndWait(Runnable r, AccessibleContext ctx) {
        // EventQueue.invokeAndWait throws an Error when called from the dispatch thread itself, so
        // work already on that thread runs inline.
        if (EventQueue.isDispatchThread()) {
            r.run();
            return;
        }
        try {
            EventQueue.invokeAndWait(r);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller. r stays queued and may still run after
            // this returns.
            Thread.currentThread().interrupt();
            UiPathTrace.exception("invokeAndWait interrupted", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            // A checked cause is only logged, so the caller returns normally.
            UiPathTrace.exception("invokeAndWait", cause);
        }
    }
}
