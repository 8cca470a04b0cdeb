/*
 * Runs a named accessibility action on an element by matching the name, ignoring case, against the
 * descriptions its AccessibleAction reports and invoking the first match by index. Before
 * matching, it walks up the element's ancestors through the bridge's shared context utilities and
 * gives focus to the nearest OverridenExtendedFrame. Every helper reaches those utilities through
 * the static bridge instance, so that instance must exist before any call.
 */
package ZenvaRo.AccessibleUtils;

import ZenvaRo.CustomAccessible.Override.Oracle.OverridenExtendedFrame;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleContext;

public class AccessibleActionUtils {

    /**
     * Returns false when either argument is null, when the element exposes no AccessibleAction, or
     * when no description matches; otherwise it returns what doAccessibleAction reports. The focus
     * step runs before the lookup, so a frame is focused even when the action turns out to be
     * absent.
     */
    public boolean doAccessibleActions(AccessibleContext ac, String actionName){
        boolean retVal = false;

        UiPathTrace.debug("doAccessibleActions: action name = " + actionName);

        if(ac != null && actionName!=null){

            // make sure the frame to which this element belongs is in the foreground
            focusParentIfNeeded(ac);

            AccessibleAction aa;

            aa = ac.getAccessibleAction();

            if(aa == null){
                return false;
            }

            int availableActionsCount = aa.getAccessibleActionCount();
            int actionID=-1;

            for(int i = 0; i<availableActionsCount;i++){
                String availableActionName = aa.getAccessibleActionDescription(i);
                UiPathTrace.debug("doAccessibleActions: Comparing available action name = " + availableActionName);

                // The first matching index wins, so "click" matches a description "Click" and any
                // later duplicate description is never reached.
                if(actionName.compareToIgnoreCase(availableActionName) == 0){
                    actionID = i;
                    break;
                }
            }

            if(actionID == -1){
                UiPathTrace.debug("  no such action: " + actionName);
                return false;
            }

            UiPathTrace.debug(" doing action #" + actionID + ": " + actionName);
            retVal = aa.doAccessibleAction(actionID);
            UiPathTrace.debug(" action " + actionName + ": " + retVal);
        }

        return retVal;
    }

    /**
     * The search starts at the parent, so an element that is itself an OverridenExtendedFrame is
     * not focused. It stops at the first matching ancestor, or when the parent lookup returns null
     * above the root. Reassigning ac only changes the local copy.
     */
    private void focusParentIfNeeded(AccessibleContext ac) {
        AccessibleContextUtils tempContextUtils=getAccessibleContextUtils();
        ac = tempContextUtils.getAccessibleParentFromContext(ac);
        while(ac != null){
            if(ac instanceof OverridenExtendedFrame) {
                UiPathTrace.trace("clickElement: requesting focus on parent internal frame");
                OverridenExtendedFrame parentFrame = (OverridenExtendedFrame)ac;
                parentFrame.requestFocus();
                break;
            }
            ac = tempContextUtils.getAccessibleParentFromContext(ac);
        }
    }

    private AccessibleContextUtils getAccessibleContextUtils(){
        return getAccessBridge().getAccContextUtils();
    }

    private UiPathBridgeImpl getAccessBridge(){
        return UiPathBridgeImpl.theAccessBridge;
    }
}
