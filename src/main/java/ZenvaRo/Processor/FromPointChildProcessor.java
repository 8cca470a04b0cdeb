/*
 * Tests child accessible contexts one at a time against a fixed screen point and remembers a match
 * in accResult, which is read back through getResult. A child whose on-screen bounds contain the
 * point is recorded, and process returns 1 only when the bridge's context utilities do not flag
 * that child as illegal. A selected page tab is recorded even when it lies outside the point, and
 * 0 is returned. Each recording overwrites the previous one, so getResult reports the last child
 * recorded across all calls.
 */
package ZenvaRo.Processor;

import ZenvaRo.AccessibleUtils.AccessibleComponentUtils;
import ZenvaRo.AccessibleUtils.AccessibleContextUtils;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;

public class FromPointChildProcessor implements IChildProcessor {

    private Point pt;

    public FromPointChildProcessor(Point pt)
    {
        this.pt = pt;
    }

    private AccessibleContext accResult;
    public AccessibleContext getResult(){ return accResult;}

    public int process(AccessibleContext child) {
        if(child != null)
        {
            Rectangle bounds = getAccessibleComponentUtils().getAccessibleBoundsOnScreenFromContext(child);
            if(bounds != null)
            {
                if(bounds.contains(pt))
                {
                    // An illegal context is kept as a candidate but reported with 0, the same
                    // value as no match.
                    if (getAccessibleContextUtils().isIllegalContext(child))
                    {
                        UiPathTrace.trace("getChildFromPoint: possibly skipped because isIllegalContext true" + child.getClass().toString());
                        accResult = child;
                        return 0;
                    }
                    else
                    {
                        accResult = child;
                        return 1;
                    }
                }
            }

            // Reached only when bounds are missing or miss the point, so a tab containing the
            // point has already returned above.
            if(child.getAccessibleRole() == AccessibleRole.PAGE_TAB)
            {
                if(getAccessibleContextUtils().hasAccessibleState(child, AccessibleState.SELECTED))
                {
                    accResult = child;
                    return 0;
                }
            }
        }

        return 0;
    }

    public UiPathBridgeImpl getAccessBridge(){
        return UiPathBridgeImpl.theAccessBridge;
    }

    private AccessibleComponentUtils getAccessibleComponentUtils(){
        return getAccessBridge().getAccComponentUtils();
    }

    private AccessibleContextUtils getAccessibleContextUtils(){
        return getAccessBridge().getAccContextUtils();
    }
}
