/*
 * Reads and changes selections through a context's AccessibleSelection. For combo boxes and trees
 * it reads the selected item straight from the Swing component, when the component behind the
 * context can be found. A missing AccessibleSelection counts as no selection: counts are 0,
 * lookups give null and changes do nothing. setSelectedTabPage reports its outcome as a number and
 * does not throw.
 */
package ZenvaRo.AccessibleUtils;

import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.Wildcard;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleSelection;
import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class AccessibleSelectionUtils {

    public int getAccessibleSelectionCountFromContext(AccessibleContext ctx) {
        AccessibleSelection selection = ctx.getAccessibleSelection();
        // 0 when the context offers no AccessibleSelection.
        return selection == null ? 0 : selection.getAccessibleSelectionCount();
    }

    public AccessibleContext getAccessibleSelectionFromContext(AccessibleContext ctx, int i) {
        AccessibleSelection selection = ctx.getAccessibleSelection();
        // i is a position among the selected children, not a child index.
        Accessible selected = selection == null ? null : selection.getAccessibleSelection(i);
        return selected == null ? null : selected.getAccessibleContext();
    }

    public void addAccessibleSelectionFromContext(AccessibleContext ctx, int i) {
        AccessibleSelection selection = ctx.getAccessibleSelection();
        if (selection != null) {
            // Here i is a child index, unlike the i of getAccessibleSelectionFromContext.
            selection.addAccessibleSelection(i);
        }
    }

    public void clearAccessibleSelectionFromContext(AccessibleContext ctx) {
        AccessibleSelection selection = ctx.getAccessibleSelection();
        if (selection != null) {
            selection.clearAccessibleSelection();
        }
    }

    /**
     * The selected item of the JComboBox behind ctx as text; null for anything else or when
     * nothing is selected.
     */
    public String getSelectedItemCombo(AccessibleContext ctx) {
        // The selected item is read from the combo box itself rather than from accessible
        // children, and toString gives its text.
        Component c = AccessibleComponentUtils.getComponentFromAccessibleContext(ctx);
        if (!(c instanceof JComboBox)) {
            return null;
        }
        Object item = ((JComboBox) c).getSelectedItem();
        return item == null ? null : item.toString();
    }

    /**
     * The name of the selected node: for a JTree the last node of its selection path as the tree
     * shows it. Null when nothing is selected.
     */
    public String getSelectedTreeItem(AccessibleContext treeCtx) {
        Component c = AccessibleComponentUtils.getComponentFromAccessibleContext(treeCtx);
        // For a JTree the text comes from convertValueToText with the node's expanded and leaf
        // flags and its row, passing true for selected and false for focus.
        if (c instanceof JTree) {
            JTree tree = (JTree) c;
            TreePath path = tree.getSelectionPath();
            if (path == null) {
                return null;
            }
            Object node = path.getLastPathComponent();
            return tree.convertValueToText(node, true, tree.isExpanded(path), tree.getModel().isLeaf(node),
                    tree.getRowForPath(path), false);
        }
        // Other trees fall back to the name of the first selected accessible child.
        AccessibleContext selected = getAccessibleSelectionFromContext(treeCtx, 0);
        return selected == null ? null : selected.getAccessibleName();
    }

    /**
     * Selects the page tab whose name equals or matches text: 1 done, 3 no such page, 2 when the
     * list has no AccessibleSelection.
     */
    public int setSelectedTabPage(AccessibleContext tabListCtx, String text) {
        // Code 2 is returned before any tab is looked at.
        AccessibleSelection selection = tabListCtx.getAccessibleSelection();
        if (selection == null) {
            return 2;
        }
        AccessibleContextUtils contextUtils = UiPathBridgeImpl.theAccessBridge.getAccContextUtils();
        for (int i = 0; i < tabListCtx.getAccessibleChildrenCount(); i++) {
            AccessibleContext tab = contextUtils.getChildFromContextSafe(tabListCtx, i);
            // Wildcard.equalsOrMatch compares each tab's name with text; the first tab that
            // matches is selected and later tabs are not checked.
            if (tab != null && Wildcard.equalsOrMatch(tab.getAccessibleName(), text)) {
                // The tab's child index i is passed, which is the index addAccessibleSelection
                // takes.
                selection.addAccessibleSelection(i);
                return 1;
            }
        }
        return 3;
    }
}
