/*
 * Decides which Accessible the bridge sees for a component. Lookups from a component to its
 * context pass through here, which is how known third-party components get their overrides. It
 * also names the parent roles whose children are components, for callers that must decide whether
 * a child needs translating.
 */
package ZenvaRo.CustomAccessible;

import ZenvaRo.CustomAccessible.Override.Oracle.OverridenExtendedFrame;
import ZenvaRo.CustomAccessible.Override.Oracle.OverridenLWTextComponentImpl;

import com.sun.java.accessibility.util.Translator;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;

public class CustomTranslator {

    /**
     * The Accessible through which the bridge sees c: an override for the third-party components
     * it knows (matched by class name up the hierarchy), else c itself when it is Accessible,
     * else the JDK's translation. Null for null.
     */
    public static Accessible getAccessible(Component c) {
        if (c == null) {
            return null;
        }
        // The whole class hierarchy is matched by name, so subclasses of the two classes are
        // overridden too, and neither class has to be loaded to compare.
        for (Class k = c.getClass(); k != null; k = k.getSuperclass()) {
            if (k.getName().equals("oracle.ewt.lwAWT.lwText.LWTextComponent")) {
                // Each call makes a new override; OverridableAccessible's equals makes two
                // overrides of the same component compare equal.
                return new OverridenLWTextComponentImpl(c);
            }
            if (k.getName().equals("oracle.forms.ui.ExtendedFrame")) {
                return new OverridenExtendedFrame(c);
            }
        }
        if (c instanceof Accessible) {
            return (Accessible) c;
        }
        // Translator is the JDK's accessibility utility for components that are not Accessible
        // themselves.
        return Translator.getAccessible(c);
    }

    /**
     * True for parent roles whose children are components, which may need an override; false
     * where the children are items.
     */
    public static boolean isChildContextOverridable(AccessibleRole parentRole) {
        return parentRole == AccessibleRole.LAYERED_PANE
                || parentRole == AccessibleRole.DESKTOP_PANE
                || parentRole == AccessibleRole.INTERNAL_FRAME
                || parentRole == AccessibleRole.SPLIT_PANE
                || parentRole == AccessibleRole.PAGE_TAB
                || parentRole == AccessibleRole.TOOL_BAR;
    }
}
