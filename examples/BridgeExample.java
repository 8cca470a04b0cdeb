/*
 * Builds a frame with a label, a text field, a button and a list on the event thread, waits for it
 * to show, then drives the bridge as a client would. It gets the frame's native handle, finds the
 * text field's element from the field's screen centre, prints its role and virtual name, then sets
 * and reads back its value. Last it clicks the button. The button's listener records what it saw
 * in clicked, so the final print shows whether the click reached the listener and which text the
 * field held then.
 */
import ZenvaRo.ElementPurpose;
import ZenvaRo.UiPathBridgeImpl;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.concurrent.atomic.AtomicReference;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Does the host's part: opens a small frame, which makes the Toolkit load the bridge named by
 * javax.accessibility.assistive_technologies, then drives it as the automation client would.
 */
public class BridgeExample {

    public static void main(String[] args) throws Exception {
        // Written by the listener on the event thread and read from main afterwards;
        // AtomicReference makes the write visible across the two threads. It starts as "nothing",
        // so a click that never arrives shows as that.
        AtomicReference<String> clicked = new AtomicReference<>("nothing");
        JFrame frame = new JFrame("Bridge example");
        JTextField field = new JTextField(20);
        JButton button = new JButton("Send");
        button.addActionListener(e -> clicked.set("Send clicked, text '" + field.getText() + "'"));
        // Components are built and shown on the event dispatch thread; invokeAndWait does not
        // return until that work is done.
        EventQueue.invokeAndWait(() -> {
            JPanel panel = new JPanel();
            panel.add(new JLabel("Message"));
            panel.add(field);
            panel.add(button);
            frame.add(panel, BorderLayout.NORTH);
            frame.add(new JList<>(new String[] {"red", "green", "blue"}), BorderLayout.CENTER);
            frame.pack();
            frame.setVisible(true);
        });
        // sync flushes pending drawing and the sleep gives the window time to appear, so the
        // screen location and native handle below belong to a shown window.
        Toolkit.getDefaultToolkit().sync();
        Thread.sleep(500);

        UiPathBridgeImpl bridge = UiPathBridgeImpl.theAccessBridge;
        int handle = bridge.jawtGetNativeWindowHandleFromComponent(frame);
        AtomicReference<Point> centre = new AtomicReference<>();
        // The location is read on the event thread; the centre lies half the width and height from
        // the top-left, e.g. a field at (100, 40) sized 200 by 20 gives (200, 50).
        EventQueue.invokeAndWait(() -> {
            Point p = field.getLocationOnScreen();
            centre.set(new Point(p.x + field.getWidth() / 2, p.y + field.getHeight() / 2));
        });
        AccessibleContext ctx = bridge.getElemFromPoint(handle, centre.get().x, centre.get().y, ElementPurpose.ANY, 5000);
        System.out.println("role: " + bridge.getElemRole(handle, ctx));
        System.out.println("virtual name: " + bridge.getElemVirtName(handle, ctx));
        bridge.setElementValue(ctx, "Hello from the bridge");
        System.out.println("value: " + bridge.getElementValue(ctx));

        // clicked is read as soon as clickElement returns; it holds the listener's text only if
        // the button's action ran before that.
        bridge.clickElement(button.getAccessibleContext(), 0, 0, false);
        System.out.println("button: " + clicked.get());

        // The frame is disposed on the event thread; exit then ends the process even if threads
        // started by AWT or the bridge are still running.
        EventQueue.invokeAndWait(frame::dispose);
        System.exit(0);
    }
}
