/*
 * Overrides requestFocus for the Oracle Forms frame, so focusing it raises the frame and makes it
 * the selected internal frame. Everything else goes to the frame's own context through
 * OverridableAccessible.
 */
package ZenvaRo.CustomAccessible.Override.Oracle;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.UiPathTrace;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

/**
 * Stands in for the context of an Oracle Forms ExtendedFrame, an internal frame that must be
 * brought forward before an action inside it.
 */
public class OverridenExtendedFrame extends OverridableAccessible {

    public OverridenExtendedFrame(Object source) {
        super(source);
    }

    /**
     * Brings the frame forward and gives it the focus.
     */
    public void requestFocus() {
        // Only a source that is a JInternalFrame is acted on; for any other source the call does
        // nothing.
        if (source instanceof JInternalFrame) {
            JInternalFrame frame = (JInternalFrame) source;
            frame.toFront();
            try {
                frame.setSelected(true);
            } catch (PropertyVetoException e) {
                UiPathTrace.exception("OverridenExtendedFrame.requestFocus", e);
            }
        }
    }
}
