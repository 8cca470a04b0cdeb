package oracle.ewt.lwAWT.lwText;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleEditableText;
import javax.swing.JTextField;

/**
 * Stand-in for Oracle EWT's lightweight text component, which cannot be had; compiled for the
 * tests only. Its own accessible context (role text) offers its text through AccessibleText but
 * has no AccessibleEditableText: only the bridge's override makes it writable, through setText.
 */
public class LWTextComponent extends JTextField {

    public LWTextComponent(String text) {
        super(text, 12);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new AccessibleJTextField() {
                @Override
                public AccessibleEditableText getAccessibleEditableText() {
                    return null;
                }
            };
        }
        return accessibleContext;
    }
}
