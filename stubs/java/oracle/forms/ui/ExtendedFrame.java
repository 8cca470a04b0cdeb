package oracle.forms.ui;

import javax.swing.JInternalFrame;

/**
 * Stand-in for Oracle Forms' ExtendedFrame, which cannot be had; compiled for the tests only:
 * an internal frame.
 */
public class ExtendedFrame extends JInternalFrame {

    public ExtendedFrame(String title) {
        super(title);
    }
}
