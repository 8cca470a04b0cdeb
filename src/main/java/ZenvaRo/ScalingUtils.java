/*
 * Converts points and rectangles between screen pixels and app space by multiplying or dividing by
 * the default screen configuration's scale, which is read fresh on every call. Before JDK 9 or
 * when headless, the identity transform makes every conversion a no-op.
 */
package ZenvaRo;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**
 * App space is Java's logical coordinates, outside is screen pixels. From JDK 9 on they differ by
 * the default screen configuration's scale. Each method changes its argument in place.
 */
public class ScalingUtils {

    private static AffineTransform getScale() {
        // Headless mode has no screen device to ask, so it also gets the identity.
        if (!UiPathBridgeImpl.theAccessBridge.isRunningOnJDK1_9() || GraphicsEnvironment.isHeadless()) {
            return new AffineTransform();
        }
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration().getDefaultTransform();
    }

    public static void translateRectangleOutsideAppSpace(Rectangle r) {
        if (r == null) {
            return;
        }
        AffineTransform t = getScale();
        // Each value is scaled and rounded on its own. At scale 1.5 the rectangle (10, 20, 101,
        // 40) becomes (15, 30, 152, 60), since 151.5 rounds up.
        r.setBounds((int) Math.round(r.x * t.getScaleX()), (int) Math.round(r.y * t.getScaleY()),
                (int) Math.round(r.width * t.getScaleX()), (int) Math.round(r.height * t.getScaleY()));
    }

    public static void translateRectangleToAppSpace(Rectangle r) {
        if (r == null) {
            return;
        }
        AffineTransform t = getScale();
        r.setBounds((int) Math.round(r.x / t.getScaleX()), (int) Math.round(r.y / t.getScaleY()),
                (int) Math.round(r.width / t.getScaleX()), (int) Math.round(r.height / t.getScaleY()));
    }

    public static void translatePointToAppSpace(Point p) {
        if (p == null) {
            return;
        }
        AffineTransform t = getScale();
        // At scale 1.5 the screen point (300, 151) becomes (200, 101), since 151 / 1.5 = 100.67
        // rounds up.
        p.setLocation(Math.round(p.x / t.getScaleX()), Math.round(p.y / t.getScaleY()));
    }

    public static void translateOutsideAppSpace(JavaTextInfo info) {
        if (info != null) {
            translateRectangleOutsideAppSpace(info.rect);
        }
    }
}
