/*
 * Walks the children of accessible elements for hit-testing and element search. getChildFromPoint
 * checks that the point lies inside the parent. It then tries lookups tied to the tree,
 * desktop-pane and table roles, and falls back to a forEachChild scan with a point-matching
 * processor. forEachChild is the shared traversal: it iterates either the AWT components of the
 * parent, for roles the bridge lists, or the accessible children read through the context
 * utilities. It hands each child to an IChildProcessor and stops as soon as the processor returns
 * 1. Element search calls it through pushChildren, which fills a caller's stack with a
 * stack-pushing processor; getValueOfElementDescendents drains such a stack to join descendant
 * values.
 */
package ZenvaRo.AccessibleUtils;

import ZenvaRo.CustomAccessible.CustomAccessible;
import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.Processor.FromPointChildProcessor;
import ZenvaRo.Processor.IChildProcessor;
import ZenvaRo.Processor.PushOnStackChildProcessor;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Stack;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleTable;
import javax.swing.JTable;

public class AccessibleChildrenUtils {

    /**
     * Returns null when the parent is null or does not contain the point. A role-specific lookup
     * that finds nothing falls through to the generic scan, which uses scope 0 and so visits
     * children from the first index upward.
     */
    public AccessibleContext getChildFromPoint(Point pt, AccessibleContext accParent) {
        AccessibleContext currentAC = null;
        if(accParent == null){
            UiPathTrace.error("accParent is null in getChildFromPoint");
            return null;
        }
        Rectangle accParentBounds = getAccessibleComponentUtils().getAccessibleBoundsOnScreenFromContext(accParent);
        boolean foundAccessible = false;
        // PAGE_TAB parents skip the bounds test. Example: with bounds (0,0,100,50) and point
        // (120,10), any other role returns null, as it also does when the bounds are null.
        if(accParent.getAccessibleRole() == AccessibleRole.PAGE_TAB
           || (accParentBounds != null && accParentBounds.contains(pt))){
            foundAccessible = true;
        }
        if(foundAccessible == false){
            UiPathTrace.error("accParent does not contain pt in getChildFromPoint");
            return null;
        }
        currentAC=accParent;

        // special case AccessibleRole.TREE
        if(accParent.getAccessibleRole() == AccessibleRole.TREE){
            currentAC=getAccessibleContextUtils().getChildFromTree(pt, accParent);
            if(currentAC != null){
                return currentAC;
            }
        }

        if(accParent.getAccessibleRole() == AccessibleRole.DESKTOP_PANE){
            AccessibleContext childIF = getAccessibleComponentUtils().getChildInternalFrame(pt, accParent);
            if(childIF != null){
                return childIF;
            }
        }

        if(accParent.getAccessibleRole() == AccessibleRole.TABLE){
            currentAC= getAccessibleTableUtils().getChildFromTable(pt, accParent);
            if(currentAC != null){
                return currentAC;
            }
        }

        FromPointChildProcessor childProcessor = new FromPointChildProcessor(pt);
        forEachChild(accParent, 0, childProcessor);
        return childProcessor.getResult();
    }

    // search elements methods
    public final int UIE_FIND_DESCENDANTS = 1;

    /**
     * A TABLE element with a known row and column contributes only that one cell to the stack;
     * every other element contributes all its children. Example: row 2, col 3 on a TABLE pushes
     * only getAccessibleAt(2,3).
     */
    public void pushChildrenForElementSearch(AccessibleContext crntCtx, Stack elemStack, int tableRow, int tableCol) {
        try {
            if(crntCtx == null) {
                UiPathTrace.error("pushChildrenFromContainer: invalid argument, crntCtx can't be null");
                return;
            }
            boolean alreadyPushedChildren = false;
            // in case of an element coming from a table cell we need to push the corresponding cell
            // tableCol == -1 means element doesn't come from a table cell
            if(isPushChildrenTableEscapeCase(crntCtx, tableRow, tableCol) && crntCtx.getAccessibleTable() != null) {
                // the current parent is a Table, so we need to push the only child we're looking for
                try {
                    Accessible crntAccAtCol = crntCtx.getAccessibleTable().getAccessibleAt(tableRow, tableCol);
                    if(crntAccAtCol != null && crntAccAtCol.getAccessibleContext() != null) {
                        // we will push the child only if it is valid
                        AccessibleContext crntCtxAtCol = crntAccAtCol.getAccessibleContext();
                        if(crntCtxAtCol != null) {
                            // if we got a valid element pointing right at the cell we need,
                            // we push only that
                            elemStack.push(crntCtxAtCol);
                        }

                    }
                    // The flag is set even when the cell or its context is null, so in that case
                    // nothing is pushed and the children are not scanned. If getAccessibleAt
                    // throws, the flag stays false and all children are pushed instead.
                    alreadyPushedChildren = true;
                } catch(Exception ex) {
                    UiPathTrace.exception("pushChildrenFromContainer Failed to get cell using getAccessibleAt for row " + tableRow + ", col " + tableCol, ex);
                }
            }
            // Exceptions from either branch are logged here and leave whatever was already pushed
            // on the stack.
            if(!alreadyPushedChildren) {
                // no table cell was pushed, so we need to push all its children
                pushChildren(crntCtx, elemStack);
            }
        } catch(Exception e) {
            UiPathTrace.exception("pushChildrenFromContainer exception ", e);
        }
    }

    /**
     * Both indices must differ from -1 and the role must be TABLE. If evaluating the role throws,
     * for example on a null context, the exception is logged and false is returned.
     */
    public boolean isPushChildrenTableEscapeCase(AccessibleContext accCtx, int tableRow, int tableCol) {
        try {
            return  (tableCol != -1 && tableRow != -1 && accCtx.getAccessibleRole().equals(AccessibleRole.TABLE));
        } catch(Exception e) {
            UiPathTrace.exception("isPushChildrenTableEscapeCase exception ", e);
        }
        return false;
    }

    /**
     * Passes UIE_FIND_DESCENDANTS as the scope, so children are handed to the stack processor from
     * the last index down to the first.
     */
    public void pushChildren(AccessibleContext crntContext, Stack searchStack) {
        forEachChild(crntContext, UIE_FIND_DESCENDANTS, new PushOnStackChildProcessor(searchStack));
    }

    /**
     * A scope of 0 visits children in ascending index order, and any other value visits them in
     * descending order. A processor result of 1 ends the walk at once. Exceptions are logged and
     * swallowed, so callers get no signal of a partial walk.
     */
    public void forEachChild(AccessibleContext accParent, int searchScope, IChildProcessor processor)
    {
        UiPathTrace.trace("Start forEachChild. Accessible context is: " + accParent);
        try{
            AccessibleRole accParentRole = accParent.getAccessibleRole();
            // A collapsed LABEL or UNKNOWN element is treated as childless, and the processor is
            // never called.
            if((accParentRole == AccessibleRole.LABEL || accParentRole == AccessibleRole.UNKNOWN)
                    && getAccessibleContextUtils().hasAccessibleState(accParent, AccessibleState.COLLAPSED)){
                return;
            }

            //searching by component
            boolean usesAsComponentParent = getAccessBridge().getUseComponentChildrenSearchRoles().contains(accParent.getAccessibleRole());
            Component parent = null;
            if(usesAsComponentParent){
                parent = AccessibleComponentUtils.getComponentFromAccessibleContext(accParent);
            }

            if(parent instanceof Accessible && parent instanceof Container){
                Component []components=((Container)parent).getComponents();

                int highestIndex=components.length-1;
                if(highestIndex>=0){
                    UiPathTrace.trace("ForEachChild component side: Will iterate through " + (highestIndex+1) + " elements");
                }

                int crtIndex=0;
                if(searchScope == 0){
                    crtIndex=0;
                } else {
                    crtIndex=highestIndex;
                }

                // One condition serves both directions: with no components, highestIndex is -1, so
                // an ascending start of 0 and a descending start of -1 both skip the body.
                while(crtIndex>=0 && crtIndex <= highestIndex)
                {
                    Component crtComponent = components[crtIndex];
                    // Each component goes through CustomTranslator, so processors see the
                    // translated accessible. Components with no accessible or no context are
                    // skipped.
                    Accessible accCrtComp = CustomTranslator.getAccessible(crtComponent);
                    if(accCrtComp!=null){
                        AccessibleContext crtAccContext =  accCrtComp.getAccessibleContext();
                        if(crtAccContext!=null){
                            AccessibleContext tableHeader = null;
                            try{
                                // Only a TABLE-role component that is not a JTable gets this
                                // treatment: its column header, when it is a CustomAccessible, is
                                // visited as an extra entry beside the table. That entry comes
                                // before the table in ascending scope and after it in descending
                                // scope.
                                if(crtAccContext.getAccessibleRole() == AccessibleRole.TABLE && !(crtComponent instanceof JTable)){
                                    AccessibleTable accessTable = crtAccContext.getAccessibleTable();
                                    if(accessTable!=null){
                                        AccessibleTable tableAccessHeader = accessTable.getAccessibleColumnHeader();
                                        if(tableAccessHeader instanceof CustomAccessible){
                                            tableHeader = (AccessibleContext)tableAccessHeader;
                                        }
                                    }
                                }
                            } catch (Exception ex){
                                UiPathTrace.exception("forEachChild table header exception. ", ex);
                            }

                            if(tableHeader !=null && searchScope == 0){
                                if(processor.process(tableHeader) == 1){
                                    return;
                                }
                            }
                            if(processor.process(crtAccContext) == 1){
                                return;
                            }
                            if(tableHeader !=null && searchScope == UIE_FIND_DESCENDANTS){
                                if(processor.process(tableHeader) == 1){
                                    return;
                                }
                            }
                        }
                    }
                    if(searchScope == 0){
                        crtIndex++;
                    } else {
                        crtIndex--;
                    }
                }

                // Once the component path is taken, the accessible children are never consulted,
                // even when the container has no components.
                return;
            }

            // For roles the translator marks overridable, each non-custom child is swapped for the
            // translated accessible of its underlying component. If no component or no translation
            // is found, the original child is kept.
            boolean shouldOverrideChildren = CustomTranslator.isChildContextOverridable(accParentRole);

            AccessibleContextUtils tempContextUtils = getAccessibleContextUtils();

            // determine the total number of children in the parent element
            int highestIndex = tempContextUtils.getAccessibleChildrenCountFromContext(accParent) - 1;
            if(highestIndex >= 0){
                UiPathTrace.trace("ForEachChild accessible side: Will iterate through " + (highestIndex+1) + " elements");
            }

            // calculate caches before iterating the children
            tempContextUtils.calculateCacheIfNecessary(accParent);

            // loop through each of the children
            int crtIndex = 0;
            if(searchScope == 0){
                crtIndex=0;
            } else {
                crtIndex=highestIndex;
            }
            while(crtIndex >=0 && crtIndex<=highestIndex)
            {
                // A null child is skipped, but the index still advances, so the remaining children
                // are still visited.
                AccessibleContext childAC = tempContextUtils.getChildFromContextSafe(accParent, crtIndex);
                if(childAC != null) {
                    // got the child, check if it is a custom element: need to override
                    if(shouldOverrideChildren && !(childAC instanceof CustomAccessible)) {
                        Component childComponent = AccessibleComponentUtils.getComponentFromAccessibleContext(childAC);
                        if(childComponent != null) {
                            Accessible overridenAccessible = CustomTranslator.getAccessible(childComponent);
                            if(overridenAccessible != null) {
                                childAC = overridenAccessible.getAccessibleContext();
                            }
                        }
                    }
                    // has the search been completed ?
                    if(processor.process(childAC) == 1) {
                        // found it, no need to continue
                        return;
                    }
                }
                if(searchScope == 0){
                    crtIndex++;
                } else {
                    crtIndex--;
                }
            }

            tempContextUtils.resetCacheIfNecessary(accParent);
        } catch (Exception ex) {
            UiPathTrace.exception("forEachChild failed to parse all children, an exception occured. ", ex);
        }
    }

    /**
     * Only PANEL elements yield a value; null and other roles give "". The element's own value is
     * not read, only those of its descendants, collected depth-first by popping one element and
     * pushing its children. Non-null values are joined with "; ", for example A, null, B gives "A;
     * B". On an exception, the text built so far is returned.
     */
    public String getValueOfElementDescendents(AccessibleContext accParent){
        String retVal="";
        try {
            if(accParent == null) {
                UiPathTrace.error("Start getValueOfElementDescendents: invalid argument");
                return retVal;
            }

            if(accParent.getAccessibleRole() != AccessibleRole.PANEL){
                return "";
            }

            Stack elemStack = new Stack();
            pushChildren(accParent,elemStack);

            while(!elemStack.isEmpty()){
                AccessibleContext crntCtx = (AccessibleContext)elemStack.pop();
                String val = getAccessBridge().getElementValue(crntCtx);
                if(val!=null){
                    // The separator depends on the text built so far, not on a count of values: if
                    // the first value is "", the text stays empty and the next value "X" is
                    // appended with no separator, giving "X".
                    if(!retVal.isEmpty()){
                        retVal+="; "+val;
                    }
                    else{
                        retVal+=val;
                    }
                }
                pushChildren(crntCtx,elemStack);
            }
        } catch (Exception e) {
            UiPathTrace.exception("getValueOfElementDescendents exception: ", e);
        }
        return retVal;
    }

    /**
     * All helpers read the static bridge instance on each call, so they follow whatever instance
     * it currently holds.
     */
    private UiPathBridgeImpl getAccessBridge(){
        return UiPathBridgeImpl.theAccessBridge;
    }

    private AccessibleContextUtils getAccessibleContextUtils(){
        return getAccessBridge().getAccContextUtils();
    }

    private AccessibleComponentUtils getAccessibleComponentUtils(){
        return getAccessBridge().getAccComponentUtils();
    }

    private AccessibleTableUtils getAccessibleTableUtils(){
        return getAccessBridge().getAccTableUtils();
    }
}
