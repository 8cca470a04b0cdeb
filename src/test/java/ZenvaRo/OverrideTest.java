/*
 * Checks that the bridge answers for two foreign component types with its own accessible contexts,
 * and that those contexts change behaviour. The lightweight field becomes writable, and a click
 * inside an ExtendedFrame selects that frame before the button's action fires. Each test builds a
 * window with show and finds an element by a screen point through elemAt. It then drives that
 * element through bridge() and reads Swing state back through onEdt, so reads happen on the event
 * dispatch thread.
 */
package ZenvaRo;

import static org.junit.jupiter.api.Assertions.*;

import ZenvaRo.CustomAccessible.Override.Oracle.OverridenLWTextComponentImpl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.ewt.lwAWT.lwText.LWTextComponent;
import oracle.forms.ui.ExtendedFrame;

import org.junit.jupiter.api.Test;

/** Third-party text field and frame, overridden by the bridge. */
class OverrideTest extends BridgeTestBase {

    @Test
    void lightweightTextFieldIsTypedIntoThroughItsOverride() throws Exception {
        LWTextComponent field = new LWTextComponent("old");
        JFrame frame = show("LW", f -> f.add(field));
        AccessibleContext ctx = elemAt(frame, centre(field), ElementPurpose.TYPE_TEXT);
        // The stub's own context offers no editable text, so the write below can succeed only if
        // elemAt hands back the override class rather than the field's context.
        assertInstanceOf(OverridenLWTextComponentImpl.class, ctx);
        assertTrue(bridge().setElementValue(ctx, "typed"));
        // Both reads must agree: the field's text shows the write reached the component, and
        // getElementValue shows the override reads the same text back.
        assertEquals("typed", onEdt(field::getText));
        assertEquals("typed", bridge().getElementValue(ctx));
    }

    @Test
    void clickInsideExtendedFrameBringsThatFrameForwardFirst() throws Exception {
        JTextField outside = new JTextField("outside", 10);
        ExtendedFrame forms = new ExtendedFrame("Forms");
        JInternalFrame plain = new JInternalFrame("Plain");
        JButton inForms = new JButton("Save");
        JButton inPlain = new JButton("Other");
        // The listeners run on the dispatch thread while the test thread reads the flags, so
        // AtomicBoolean carries the value across threads.
        AtomicBoolean formsSelectedAtClick = new AtomicBoolean();
        AtomicBoolean plainClicked = new AtomicBoolean();
        // Records isSelected at the moment the action runs, which separates selecting before the
        // action from selecting afterwards.
        inForms.addActionListener(e -> formsSelectedAtClick.set(forms.isSelected()));
        inPlain.addActionListener(e -> plainClicked.set(true));
        JFrame frame = show("Desktop", f -> {
            JDesktopPane desktop = new JDesktopPane();
            desktop.setPreferredSize(new Dimension(460, 200));
            add(desktop, forms, inForms, 10);
            add(desktop, plain, inPlain, 240);
            f.add(outside, BorderLayout.NORTH);
            f.add(desktop, BorderLayout.CENTER);
        });
        // Focus starts in the outside field so forms begins unselected; without this, the check
        // after the click could pass with the bridge doing nothing.
        onEdt(outside::requestFocusInWindow);
        idle();
        assertSame(outside, onEdt(OverrideTest::focusOwner));
        assertFalse(onEdt(forms::isSelected));

        AccessibleContext save = elemAt(frame, centre(inForms), ElementPurpose.CLICK);
        assertEquals("Save", save.getAccessibleName());
        assertTrue(bridge().clickElement(save, 0, 0, false));
        assertTrue(formsSelectedAtClick.get(), "frame brought forward before the action");
        // idle lets focus move into forms before the focus owner is checked.
        idle();
        assertTrue(SwingUtilities.isDescendingFrom((Component) onEdt(OverrideTest::focusOwner), forms));

        // a plain internal frame is not overridden: its action runs, it is not selected
        AccessibleContext other = elemAt(frame, centre(inPlain), ElementPurpose.CLICK);
        assertTrue(bridge().clickElement(other, 0, 0, false));
        assertTrue(plainClicked.get());
        assertFalse(onEdt(plain::isSelected));
    }

    /**
     * Frames at x 10 and 240, each 200 wide, cover 10 to 210 and 240 to 440 of the 460-wide
     * desktop, so each button's centre hits only its own frame. setVisible is needed because a
     * JInternalFrame starts hidden.
     */
    private static void add(JDesktopPane desktop, JInternalFrame f, JButton b, int x) {
        f.add(b);
        f.setBounds(x, 10, 200, 120);
        f.setVisible(true);
        desktop.add(f);
    }

    private static Object focusOwner() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    }
}
