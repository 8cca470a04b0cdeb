/*
 * Maps between accessible contexts and the AWT components behind them, and answers questions about
 * screen bounds and focus. getComponentFromAccessibleContext is the core: it climbs accessible
 * parents to the nearest Container, then matches the context among that container's children, or
 * among the top-level windows. Each candidate is first translated through CustomTranslator, so
 * overrides are matched by their equals. getChildInternalFrame and getRepresentativeComponentClass
 * build on it, and the instance methods read bounds and focus through AccessibleComponent and
 * KeyboardFocusManager.
 */
package ZenvaRo.AccessibleUtils;

import ZenvaRo.CustomAccessible.CustomTranslator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class AccessibleComponentUtils {

    /**
     * The bounds on screen, from the context's AccessibleComponent; null when it has none or is
     * not showing.
     */
    public Rectangle getAccessibleBoundsOnScreenFromContext(AccessibleContext ctx) {
        if (ctx == null) {
            return null;
        }
        AccessibleComponent ac = ctx.getAccessibleComponent();
        // A hidden component has no location on screen, so it is turned away before its location
        // is asked for.
        if (ac == null || !ac.isShowing()) {
            return null;
        }
        Point location = ac.getLocationOnScreen();
        Dimension size = ac.getSize();
        if (location == null || size == null) {
            return null;
        }
        return new Rectangle(location, size);
    }

    /**
     * The topmost showing internal frame of the desktop pane whose bounds hold pt; null if none.
     */
    public AccessibleContext getChildInternalFrame(Point pt, AccessibleContext desktopCtx) {
        // Any context whose component is not a JDesktopPane gives null, including one with no
        // component behind it.
        Component desktop = getComponentFromAccessibleContext(desktopCtx);
        if (!(desktop instanceof JDesktopPane)) {
            return null;
        }
        // the components of a container are in z-order, the topmost first
        for (Component c : ((JDesktopPane) desktop).getComponents()) {
            // isShowing is tested before getLocationOnScreen, which needs a showing component; the
            // first frame holding pt wins, so of overlapping frames the topmost is returned.
            if (c instanceof JInternalFrame && c.isShowing()
                    && new Rectangle(c.getLocationOnScreen(), c.getSize()).contains(pt)) {
                // The frame goes through CustomTranslator, so a known third-party frame comes back
                // as its override.
                Accessible a = CustomTranslator.getAccessible(c);
                return a == null ? null : a.getAccessibleContext();
            }
        }
        return null;
    }

    public void requestFocus(AccessibleContext ctx) {
        // ctx must not be null; a context with no AccessibleComponent is left untouched.
        AccessibleComponent ac = ctx.getAccessibleComponent();
        if (ac != null) {
            ac.requestFocus();
        }
    }

    /**
     * The context of the keyboard focus owner; null when nothing has the focus.
     */
    public AccessibleContext getAccessibleContextWithFocus() {
        // getFocusOwner is null when no window of this application has the focus; getAccessible
        // returns null for null, so that case ends as null.
        Accessible a = CustomTranslator.getAccessible(
                KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
        return a == null ? null : a.getAccessibleContext();
    }

    /**
     * The component whose context ctx is: looked for among the components of its nearest
     * accessible ancestor that is a container, or among the top-level windows. Null for item
     * contexts, such as table cells and list items, that no component stands behind.
     */
    public static Component getComponentFromAccessibleContext(AccessibleContext ctx) {
        if (ctx == null) {
            return null;
        }
        // Climbs past parents that are not Containers, such as item contexts, to the nearest one
        // that is, since only a Container's children can be listed.
        Accessible parent = ctx.getAccessibleParent();
        while (parent != null && !(parent instanceof Container)) {
            AccessibleContext parentCtx = parent.getAccessibleContext();
            parent = parentCtx == null ? null : parentCtx.getAccessibleParent();
        }
        // With no Container ancestor, the context is looked for among all windows of this process.
        Component[] candidates = parent == null ? Window.getWindows() : ((Container) parent).getComponents();
        for (Component c : candidates) {
            Accessible a = CustomTranslator.getAccessible(c);
            // Both identity and equals are tried, because CustomTranslator makes a new override
            // object on each call, and that object only equals an earlier override of the same
            // component.
            if (a != null && (a.getAccessibleContext() == ctx || ctx.equals(a.getAccessibleContext()))) {
                return c;
            }
        }
        return null;
    }

    public static Component getComponentFromAccessible(Accessible a) {
        // Only an Accessible that is itself a Component is returned; a translated or overridden
        // Accessible gives null.
        return a instanceof Component ? (Component) a : null;
    }

    /**
     * The class of the component behind ctx (an override's source class); null when none.
     */
    public static Class getRepresentativeComponentClass(AccessibleContext ctx) {
        Component c = getComponentFromAccessibleContext(ctx);
        return c == null ? null : c.getClass();
    }
}
