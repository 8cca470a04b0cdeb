/*
 * Reads and writes text through AccessibleText and AccessibleEditableText, and collects the text
 * shown in a subtree. parseObject walks depth-first with the children helper and adds one
 * JavaTextInfo for each showing element that has text and bounds. In find mode it keeps only
 * elements whose text contains the search string, and narrows their rectangle to the match. A
 * hidden element ends the walk for its whole subtree.
 */
package ZenvaRo.AccessibleUtils;

import ZenvaRo.JavaTextInfo;
import ZenvaRo.UiPathBridgeImpl;

import java.awt.Rectangle;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleText;

public class AccessibleTextUtils {

    public boolean setTextContents(AccessibleContext ctx, String value) {
        AccessibleEditableText editableText = ctx.getAccessibleEditableText();
        // false tells the caller the element cannot be edited; nothing is written.
        if (editableText == null) {
            return false;
        }
        editableText.setTextContents(value);
        return true;
    }

    /**
     * The characters from start to end inclusive, read one by one through AccessibleText.
     */
    public String getAccessibleTextRangeFromContext(AccessibleContext ctx, int start, int end) {
        AccessibleText text = ctx.getAccessibleText();
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // end is inclusive: start 0 and end 4 read five characters. An index that gives no
        // character is skipped and the read goes on.
        for (int i = start; i <= end; i++) {
            String c = text.getAtIndex(AccessibleText.CHARACTER, i);
            if (c != null) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Adds to out a JavaTextInfo for ctx (unless skipRoot) and each showing descendant, in child
     * order, that shows text: its text contents, else its name. With findText only those whose
     * text contains text, with the rect narrowed to its first occurrence where character bounds
     * are known.
     */
    public void parseObject(AccessibleContext ctx, boolean skipRoot, final boolean findText, final String text,
            final List out) {
        UiPathBridgeImpl bridge = UiPathBridgeImpl.theAccessBridge;
        if (!bridge.getAccContextUtils().hasAccessibleState(ctx, AccessibleState.SHOWING)) {
            return;
        }
        if (!skipRoot) {
            AccessibleText accText = ctx.getAccessibleText();
            // Text contents come first; the name is used only when there is no AccessibleText or
            // it holds no characters.
            String shown = accText != null && accText.getCharCount() > 0
                    ? getAccessibleTextRangeFromContext(ctx, 0, accText.getCharCount() - 1)
                    : ctx.getAccessibleName();
            Rectangle rect = bridge.getAccComponentUtils().getAccessibleBoundsOnScreenFromContext(ctx);
            // An element is reported only with text and bounds on screen; in find mode its text
            // must also contain text.
            if (shown != null && shown.length() > 0 && rect != null && (!findText || shown.contains(text))) {
                if (findText && accText != null) {
                    // indexOf finds the first occurrence only; later matches in the same element
                    // get no rectangle of their own.
                    narrowToText(accText, shown.indexOf(text), text.length(), rect);
                }
                JavaTextInfo info = new JavaTextInfo();
                info.text = shown;
                info.rect = rect;
                out.add(info);
            }
        }
        // Each child is parsed with skipRoot false, so only the starting context can be skipped;
        // the callback returns 0 for every child.
        bridge.getAccChildrenUtils().forEachChild(ctx, 0, child -> {
            parseObject(child, false, findText, text, out);
            return 0;
        });
    }

    private void narrowToText(AccessibleText accText, int start, int length, Rectangle rect) {
        Rectangle textBounds = null;
        // Unions the bounds of each character of the match; characters without bounds are left
        // out.
        for (int i = start; i < start + length; i++) {
            Rectangle charBounds = accText.getCharacterBounds(i);
            if (charBounds != null) {
                textBounds = textBounds == null ? charBounds : textBounds.union(charBounds);
            }
        }
        // If no character had bounds, rect keeps the element's whole bounds.
        if (textBounds != null) {
            // The character bounds are treated as relative to the element and shifted by its
            // screen origin; e.g. (12, 3) in an element at (400, 200) becomes (412, 203).
            textBounds.translate(rect.x, rect.y);
            rect.setBounds(textBounds);
        }
    }
}
