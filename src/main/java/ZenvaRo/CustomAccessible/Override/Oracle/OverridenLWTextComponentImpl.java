/*
 * Wraps an accessible source object so that it presents itself as both its own AccessibleText and
 * AccessibleEditableText. Read queries such as character count, caret, selection and text around
 * an index are forwarded to accText. That field is taken from the base context's getAccessibleText
 * or, failing that, from the base context itself when it implements AccessibleText. Setting the
 * whole text instead goes straight to the source object through a reflective setText call. When no
 * text delegate is available, reads answer -1 for positions and counts and null for strings,
 * bounds and attributes.
 */
package ZenvaRo.CustomAccessible.Override.Oracle;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

public class OverridenLWTextComponentImpl extends OverridableAccessible
    implements AccessibleEditableText {
    /**
     * The accText field initializer runs after super(source) returns and before the fallback
     * below, so baseAccessibleContext is already set when it is read, and the fallback only
     * replaces a null result.
     */
    public OverridenLWTextComponentImpl(Object source) {
        super(source);

        // Fall back to the base context itself when it does not expose a separate AccessibleText
        if(accText == null && baseAccessibleContext instanceof AccessibleText){
            accText = (AccessibleText)baseAccessibleContext;
        }
    }

    /**
     * Returns the wrapper rather than accText so that text reads keep going through the null
     * checks below.
     */
    @Override
    public AccessibleText getAccessibleText() {
        return this;
    }

    @Override
    public AccessibleEditableText getAccessibleEditableText() {
        return this;
    }

    /**
     * Bypasses accText and passes the source, the method name setText and the new string as the
     * only argument to the reflection helper.
     */
    @Override
    public void setTextContents(String s) {
        ReflectionHelpers.callDeclaredMethod(source, "setText", new Object[]{s});
    }

    @Override
    public void insertTextAtIndex(int index, String s) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getTextRange(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void delete(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void cut(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void paste(int startIndex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void replaceText(int startIndex, int endIndex, String s) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void selectText(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setAttributes(int startIndex, int endIndex, AttributeSet as) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Shared delegate for every read method below; it stays null when neither the base context nor
     * its getAccessibleText supplies text.
     */
    AccessibleText accText = baseAccessibleContext.getAccessibleText();
    @Override
    public int getIndexAtPoint(Point point) {
        // Without a delegate the point maps to no index, signalled as -1.
        if(accText != null)
            return accText.getIndexAtPoint(point);
        
        return -1;
    }

    @Override
    public Rectangle getCharacterBounds(int i) {
        if(accText != null)
            return accText.getCharacterBounds(i);
            
        return null;
    }

    /**
     * This returns -1 rather than 0 when there is no delegate, so callers must treat a negative
     * count as no text.
     */
    @Override
    public int getCharCount() {
        if(accText != null)
            return accText.getCharCount();
        
        return -1;
    }

    @Override
    public int getCaretPosition() {
        if(accText != null)
            return accText.getCaretPosition();
        
        return -1;
    }

    @Override
    public String getAtIndex(int part, int index) {
        if(accText != null)
            return accText.getAtIndex(part, index);
        
        return null;
    }

    @Override
    public String getAfterIndex(int part, int index) {
        if(accText != null)
            return accText.getAfterIndex(part, index);
        
        return null;
    }

    @Override
    public String getBeforeIndex(int part, int index) {
        if(accText != null)
            return accText.getBeforeIndex(part, index);
        
        return null;
    }

    @Override
    public AttributeSet getCharacterAttribute(int i) {
        if(accText != null)
            return accText.getCharacterAttribute(i);
        
        return null;
    }

    @Override
    public int getSelectionStart() {
        if(accText != null)
            return accText.getSelectionStart();
        
        return -1;
    }

    @Override
    public int getSelectionEnd() {
        if(accText != null)
            return accText.getSelectionEnd();
        
        return -1;
    }

    @Override
    public String getSelectedText() {
        if(accText != null)
            return accText.getSelectedText();
        
        return null;
    }
}
