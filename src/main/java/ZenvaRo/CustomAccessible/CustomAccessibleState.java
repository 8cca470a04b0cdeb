/*
 * Declares MANAGES_DESCENDANTS as an extra AccessibleState the bridge can report; the protected
 * constructor limits new states to this class and its subclasses.
 */
package ZenvaRo.CustomAccessible;

import javax.accessibility.AccessibleState;

/**
 * States that the bridge reports beside the JDK's own.
 */
public class CustomAccessibleState extends AccessibleState {

    public static final CustomAccessibleState MANAGES_DESCENDANTS = new CustomAccessibleState("manages descendants");

    protected CustomAccessibleState(String key) {
        super(key);
    }
}
