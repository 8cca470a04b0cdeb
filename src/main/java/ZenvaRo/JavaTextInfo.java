/*
 * ScalingUtils.translateOutsideAppSpace scales rect to screen pixels in place and leaves text
 * alone.
 */
package ZenvaRo;

import java.awt.Rectangle;

/**
 * A text shown by an element, with the element's (or the text's) bounds on screen.
 */
public class JavaTextInfo {
    public String text;
    public Rectangle rect;
}
