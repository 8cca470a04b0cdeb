/*
 * Keeps an ordered list of handlers that map native window handles to components and accessible
 * contexts, and asks them in registration order until one answers. initHWNDcalls probes whether
 * the bridge's JAWT native calls are linked at all.
 */
package ZenvaRo.NativeWindow;

import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class NativeWindowHelper {

    /**
     * Copy-on-write, so a handler can be added while another thread iterates without a
     * ConcurrentModificationException. Earlier registrations take precedence.
     */
    private static final List<INativeWindowHandler> handlers = new CopyOnWriteArrayList<>();

    /**
     * True when the bridge uses JAWT and the native window handle calls answer. Without the
     * native library the calls are not linked, and the answer is false.
     */
    public static boolean initHWNDcalls() {
        UiPathBridgeImpl bridge = UiPathBridgeImpl.theAccessBridge;
        if (!bridge.useJAWT_DLL()) {
            return false;
        }
        try {
            // The probe's result is ignored. The call only shows that the native method is bound,
            // since an unbound one fails with UnsatisfiedLinkError.
            bridge.jawtGetNativeWindowHandleFromComponent(null);
            return true;
        } catch (UnsatisfiedLinkError e) {
            UiPathTrace.error("initHWNDcalls: " + e);
            return false;
        }
    }

    public static void addNativeWindowHandler(INativeWindowHandler handler) {
        handlers.add(handler);
    }

    public static AccessibleContext getContextFromNativeWindowHandle(int nativeHandle) {
        for (INativeWindowHandler handler : handlers) {
            Accessible a = handler.getAccessibleFromNativeWindowHandle(nativeHandle);
            // A handler whose Accessible has no context counts as no answer, and the next handler
            // is asked. With no handlers registered the result is null.
            if (a != null && a.getAccessibleContext() != null) {
                return a.getAccessibleContext();
            }
        }
        return null;
    }

    public static Component getComponentFromNativeWindowHandle(int nativeHandle) {
        for (INativeWindowHandler handler : handlers) {
            Component c = handler.getComponentFromNativeWindowHandle(nativeHandle);
            if (c != null) {
                return c;
            }
        }
        return null;
    }
}
