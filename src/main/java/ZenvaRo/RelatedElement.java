/*
 * Climbs from an element toward the root and stops at the first ancestor that both offers what a
 * purpose asks for and covers a given screen point. IsPurposeFulfilled tests one context. Find
 * converts the point to app space once, then applies that test plus a bounds check to each
 * ancestor in turn.
 */
package ZenvaRo;

import ZenvaRo.AccessibleUtils.AccessibleContextUtils;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

/**
 * Finds, for an element indicated at a point, the element that serves a given purpose.
 */
public class RelatedElement {

    /**
     * Each purpose maps to one test: editable text, a selection, a check box or radio button role,
     * or, for CLICK via the default branch, an action. ctx must not be null unless purpose is null
     * or ANY.
     */
    public static boolean IsPurposeFulfilled(ElementPurpose purpose, AccessibleContext ctx) {
        if (purpose == null || purpose == ElementPurpose.ANY) {
            return true;
        }
        switch (purpose) {
            case TYPE_TEXT:
                return ctx.getAccessibleEditableText() != null;
            case SELECT_ITEM:
                return ctx.getAccessibleSelection() != null;
            case CHECK:
                return ctx.getAccessibleRole() == AccessibleRole.CHECK_BOX
                        || ctx.getAccessibleRole() == AccessibleRole.RADIO_BUTTON;
            default:
                return ctx.getAccessibleAction() != null;
        }
    }

    /**
     * The nearest ancestor of ctx that fulfils the purpose and whose bounds hold the screen point;
     * null if none.
     */
    public static AccessibleContext Find(ElementPurpose purpose, AccessibleContext ctx, Point screenPoint) {
        Point p = new Point(screenPoint);
        ScalingUtils.translatePointToAppSpace(p);
        AccessibleContextUtils contextUtils = UiPathBridgeImpl.theAccessBridge.getAccContextUtils();
        // Starts at the parent, so ctx itself is never returned, even when it fulfils the purpose.
        for (AccessibleContext parent = contextUtils.getAccessibleParentFromContext(ctx); parent != null;
                parent = contextUtils.getAccessibleParentFromContext(parent)) {
            Rectangle bounds = UiPathBridgeImpl.theAccessBridge.getAccComponentUtils()
                    .getAccessibleBoundsOnScreenFromContext(parent);
            if (IsPurposeFulfilled(purpose, parent) && bounds != null && bounds.contains(p)) {
                return parent;
            }
        }
        return null;
    }
}
