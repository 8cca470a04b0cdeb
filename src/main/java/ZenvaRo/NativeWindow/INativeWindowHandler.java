/*
 * One resolver in NativeWindowHelper's chain. Returning null passes the handle on to the next
 * registered handler.
 */
package ZenvaRo.NativeWindow;

import java.awt.Component;

import javax.accessibility.Accessible;

/**
 * Turns a native window handle into the window's component and its Accessible.
 */
public interface INativeWindowHandler {

    Accessible getAccessibleFromNativeWindowHandle(int nativeHandle);

    Component getComponentFromNativeWindowHandle(int nativeHandle);
}
