/*
 * Covers starting the bridge, mapping between native window handles and components, and saving
 * selector tags that getElementInContainer matches against. Each test shows a frame, passes its
 * handle to the bridge and checks what comes back.
 */
package ZenvaRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ZenvaRo.NativeWindow.NativeWindowHelper;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The start, window handles and selector tags. */
class StartTest extends BridgeTestBase {

    @Test
    void toolkitStartsTheBridgeThroughTheNativeBranch() throws Exception {
        JFrame frame = show("Start", f -> f.add(new JButton("OK")));
        // the handler that resolves handles is registered only on the native branch
        assertSame(frame.getAccessibleContext(), NativeWindowHelper.getContextFromNativeWindowHandle(handle(frame)));
        // With a handle and a null context, the role is read for the window behind the handle.
        assertEquals("frame", bridge().getElemRole(handle(frame), null));
    }

    @Test
    void windowHandleMapsBackToItsComponent() throws Exception {
        JButton button = new JButton("OK");
        JFrame frame = show("Handles", f -> f.add(button));
        int handle = bridge().jawtGetNativeWindowHandleFromComponent(frame);
        assertNotEquals(0, handle);
        assertSame(frame, bridge().jawtGetComponentFromNativeWindowHandle(handle));
        // The button is a lightweight Swing component without a native window of its own, so it
        // maps to 0, as null does.
        assertEquals(0, bridge().jawtGetNativeWindowHandleFromComponent(button));
        assertEquals(0, bridge().jawtGetNativeWindowHandleFromComponent(null));
        // A handle that maps to no component gives null rather than an exception.
        assertNull(bridge().jawtGetComponentFromNativeWindowHandle(12345));
    }

    @Test
    void savedTagReadsBackAndMatchesByValueAndPattern() throws Exception {
        JPanel panel = new JPanel();
        JFrame frame = show("Tags", f -> {
            panel.add(new JButton("Save"));
            panel.add(new JButton("Cancel"));
            f.add(panel);
        });
        // The first two arguments are the role and name attributes; the other six stay null.
        long tag = bridge().saveTagAttributes("push button", "Cancel", null, null, null, null, null, null);
        assertEquals("push button", bridge().getAttributeValue(tag, "role"));
        assertEquals("Cancel", bridge().getAttributeValue(tag, "name"));
        assertNull(bridge().getAttributeValue(tag, "virtname"));
        // An unset attribute and an unknown attribute name both read as null.
        assertNull(bridge().getAttributeValue(tag, "unknown"));
        assertEquals("Cancel", find(frame, tag));
        bridge().removeTagAttributes(tag);

        // "?" matches one character and "*" any run, so "S?v*" matches Save but not Cancel.
        long pattern = bridge().saveTagAttributes("push*", "S?v*", null, null, null, null, null, null);
        assertEquals("Save", find(frame, pattern));
        bridge().removeTagAttributes(pattern);

        long other = bridge().saveTagAttributes("push button", "Close", null, null, null, null, null, null);
        // No button is named Close, so the search gives null.
        assertNull(bridge().getElementInContainer(handle(frame), null, other, 0x3, -1, -1, 1, 5000));
        bridge().removeTagAttributes(other);
    }

    /**
     * Dereferences the search result directly, so it throws NullPointerException when nothing
     * matches; use it only where a match is expected.
     */
    private String find(JFrame frame, long tag) {
        return bridge().getElementInContainer(handle(frame), null, tag, 0x3, -1, -1, 1, 5000).getAccessibleName();
    }

    @Test
    void exceptionOnTheDispatchThreadReachesTheCaller() {
        // bridge() is called before the assertion so the bridge starts outside the lambda, and
        // only clickElement with a null context is expected to throw.
        bridge();
        assertThrows(IllegalArgumentException.class, () -> bridge().clickElement(null, 0, 0, false));
    }
}
