/*
 * Routes all bridge logging to one java.util.logging logger named "ZenvaRo". debug maps to FINE,
 * trace to FINEST, and error and exception to SEVERE; exception also passes the stack trace.
 */
package ZenvaRo;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The bridge's log, through java.util.logging: warnings and errors show, trace and debug stay
 * quiet unless the logging settings ask for them.
 */
public class UiPathTrace {

    private static final Logger logger = Logger.getLogger("ZenvaRo");

    public static void debug(String s) {
        logger.fine(s);
    }

    public static void trace(String s) {
        logger.finest(s);
    }

    public static void warning(String s) {
        logger.warning(s);
    }

    public static void error(String s) {
        logger.severe(s);
    }

    public static void exception(String s, Throwable t) {
        logger.log(Level.SEVERE, s, t);
    }
}
