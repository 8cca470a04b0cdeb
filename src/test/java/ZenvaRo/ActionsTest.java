/*
 * Drives real Swing windows through the bridge to check three actions. A click is run with and
 * without waiting. The checked state of a check box is set while a plain button stays untouched.
 * Focus moves to a field and is read back per window. Elements are found by point with a purpose,
 * so each test also relies on getElemFromPoint returning the expected context.
 */
package ZenvaRo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.KeyboardFocusManager;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Click, check state, focus. */
class ActionsTest extends BridgeTestBase {

    @Test
    void clickRunsTheActionOnceNowOrWithoutWaiting() throws Exception {
        JButton button = new JButton("Go");
        AtomicInteger runs = new AtomicInteger();
        // The gate holds the listener on the event dispatch thread, so an action the bridge does
        // not wait for is provably still pending when clickElement returns.
        CountDownLatch gate = new CountDownLatch(1);
        button.addActionListener(e -> {
            try {
                gate.await(5, TimeUnit.SECONDS); // a click that waits would fail, not hang
            } catch (InterruptedException ex) {
                throw new IllegalStateException(ex);
            }
            runs.incrementAndGet();
        });
        JFrame frame = show("Click", f -> f.add(button));
        AccessibleContext ctx = elemAt(frame, centre(button), ElementPurpose.CLICK);
        assertSame(button.getAccessibleContext(), ctx);

        // async: the call returns while the action still waits at the gate
        assertTrue(bridge().clickElement(ctx, 0, 0, true));
        assertEquals(0, runs.get());
        gate.countDown();
        // Polls for up to 100 × 20 ms, two seconds, for the listener to finish once the gate
        // opens. idle then drains the rest of the queue.
        for (int i = 0; i < 100 && runs.get() == 0; i++) {
            Thread.sleep(20);
        }
        idle();
        assertEquals(1, runs.get());

        // The gate is already open, so this waiting click finishes its listener before returning,
        // and the count is 2 without polling.
        assertTrue(bridge().clickElement(ctx, 0, 0, false));
        assertEquals(2, runs.get());
    }

    @Test
    void checkedStateFollowsForCheckBoxOnlyAndButtonIsLeftAlone() throws Exception {
        JCheckBox box = new JCheckBox("Agree");
        JButton button = new JButton("Go");
        AtomicInteger runs = new AtomicInteger();
        button.addActionListener(e -> runs.incrementAndGet());
        JFrame frame = show("Check", f -> {
            JPanel p = new JPanel();
            p.add(box);
            p.add(button);
            f.add(p);
        });
        AccessibleContext ctx = elemAt(frame, centre(box), ElementPurpose.CHECK);
        assertTrue(bridge().setCheckedState(ctx, true, false));
        assertTrue(onEdt(box::isSelected));
        // A second true keeps the box selected, so the call sets the state rather than toggling
        // it.
        assertTrue(bridge().setCheckedState(ctx, true, false));
        assertTrue(onEdt(box::isSelected));
        assertTrue(bridge().setCheckedState(ctx, false, false));
        assertFalse(onEdt(box::isSelected));

        AccessibleContext b = elemAt(frame, centre(button), ElementPurpose.CLICK);
        // A push button has neither role, so the call answers false. runs staying 0 after idle
        // shows the button was not clicked either.
        assertFalse(bridge().setCheckedState(b, true, false));
        idle();
        assertFalse(onEdt(button::isSelected));
        assertEquals(0, runs.get());
    }

    @Test
    void focusMovesToTheFieldAndIsReadPerWindow() throws Exception {
        JTextField field = new JTextField("name", 10);
        JTextField first = new JTextField("first", 10);
        JFrame frame = show("Focus", f -> {
            JPanel p = new JPanel();
            p.add(first);
            p.add(field);
            f.add(p);
        });
        JTextField otherField = new JTextField("other", 10);
        JFrame other = show("Other", f -> f.add(otherField));
        // show places every frame at (50, 50), so the second frame is moved off the first, which
        // it would otherwise cover.
        onEdt(() -> { other.setLocation(400, 300); return null; });
        idle();
        // Focus must start elsewhere, or the later assertSame could pass without setFocus doing
        // anything.
        assertNotSame(field, onEdt(ActionsTest::focusOwner));

        AccessibleContext ctx = elemAt(frame, centre(field), ElementPurpose.TYPE_TEXT);
        assertTrue(bridge().setFocus(ctx));
        // Focus changes arrive asynchronously, so the owner is polled for up to two seconds.
        for (int i = 0; i < 100 && onEdt(() -> focusOwner() != field); i++) {
            Thread.sleep(20);
        }
        assertSame(field, onEdt(ActionsTest::focusOwner));
        assertSame(field.getAccessibleContext(), bridge().getFocus(handle(frame)));
        assertNull(bridge().getFocus(handle(other)));
    }

    private static Object focusOwner() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    }
}
