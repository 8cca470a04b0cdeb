/*
 * Resolves a handle to its component through the bridge's JAWT call, then gives that component to
 * CustomTranslator to get the Accessible. NativeWindowHelper can query it like any other handler.
 */
package ZenvaRo.NativeWindow;

import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.UiPathBridgeImpl;

import java.awt.Component;

import javax.accessibility.Accessible;

/**
 * Resolves handles through the native library's JAWT calls.
 */
public class DefaultNativeWindowHandler implements INativeWindowHandler {

    public Accessible getAccessibleFromNativeWindowHandle(int nativeHandle) {
        return CustomTranslator.getAccessible(getComponentFromNativeWindowHandle(nativeHandle));
    }

    public Component getComponentFromNativeWindowHandle(int nativeHandle) {
        return UiPathBridgeImpl.theAccessBridge.jawtGetComponentFromNativeWindowHandle(nativeHandle);
    }
}
