/*
 * Gives the tests one route to the bridge, plus helpers that run work on the event dispatch
 * thread, show frames and wait until the UI settles. Every query goes through a native window
 * handle taken from a frame, and points are screen coordinates computed on the dispatch thread.
 * After each test all windows are disposed, so frames left from one test can't answer point
 * lookups in the next.
 */
package ZenvaRo;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;

/**
 * Shows real windows (under Xvfb) and reaches the bridge that the Toolkit created, as the
 * automation client does.
 */
public abstract class BridgeTestBase {

    protected static UiPathBridgeImpl bridge() {
        // Touching the Toolkit before reading the static field ensures it exists on first use.
        Toolkit.getDefaultToolkit();
        return UiPathBridgeImpl.theAccessBridge;
    }

    protected static <T> T onEdt(Callable<T> work) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(work.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Builds a frame on the event dispatch thread, shows it and waits until it is on screen. */
    protected static JFrame show(String title, Consumer<JFrame> build) throws Exception {
        JFrame frame = onEdt(() -> {
            JFrame f = new JFrame(title);
            build.accept(f);
            f.pack();
            f.setLocation(50, 50);
            f.setVisible(true);
            return f;
        });
        // Waits up to 100 × 50 ms, five seconds, for the frame to be showing.
        for (int i = 0; i < 100 && !onEdt(frame::isShowing); i++) {
            Thread.sleep(50);
        }
        idle();
        return frame;
    }

    protected static void idle() throws Exception {
        Toolkit.getDefaultToolkit().sync();
        Thread.sleep(300);
        // sync flushes pending native drawing, and the sleep gives the window system time to
        // deliver events. The empty task returns only after everything queued before it has run.
        EventQueue.invokeAndWait(() -> { });
    }

    protected static int handle(Component window) {
        return bridge().jawtGetNativeWindowHandleFromComponent(window);
    }

    protected static Point centre(Component c) throws Exception {
        return onEdt(() -> {
            Point p = c.getLocationOnScreen();
            return new Point(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
        });
    }

    protected static AccessibleContext elemAt(Component window, Point p, ElementPurpose purpose) {
        return bridge().getElemFromPoint(handle(window), p.x, p.y, purpose, 5000);
    }

    @AfterEach
    void disposeWindows() throws Exception {
        EventQueue.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}
