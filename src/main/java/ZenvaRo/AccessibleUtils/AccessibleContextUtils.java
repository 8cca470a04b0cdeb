/*
 * Reads and walks accessible contexts for the bridge: parents and the top of a tree, names, roles
 * and states as US strings, children, and point lookups in trees. Names come in two layers.
 * getVirtualAccessibleNameFromContext falls back to a JTable cell's value, and getVirtualName
 * falls back further to a labelling relation or a preceding label sibling, for the roles the
 * bridge lists. Reads of children share a cache that holds one table parent:
 * calculateCacheIfNecessary must come before the reads and resetCacheIfNecessary after them. While
 * the cache is set, the count and child lookups for that parent come from the array. The bridge is
 * reached through its static field.
 */
package ZenvaRo.AccessibleUtils;

import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.NativeWindow.NativeWindowHelper;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRelation;
import javax.accessibility.AccessibleRelationSet;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JTable;

public class AccessibleContextUtils {

    /**
     * A parent whose children are built anew on every call (a table's cells) keeps one array of
     * them here between calculateCacheIfNecessary and resetCacheIfNecessary.
     */
    private AccessibleContext cachedParent;
    /**
     * Holds the children of cachedParent in index order, with null for any child that failed to
     * read; it has meaning only while cachedParent is set.
     */
    private AccessibleContext[] cachedChildren;

    /**
     * The parent's context; a parent component goes through CustomTranslator. Null at the top.
     */
    public AccessibleContext getAccessibleParentFromContext(AccessibleContext ctx) {
        if (ctx == null) {
            return null;
        }
        // A parent that is a component goes through CustomTranslator, so an override stands in for
        // it and a walk upward stays on overridden contexts.
        Accessible parent = ctx.getAccessibleParent();
        if (parent instanceof Component) {
            parent = CustomTranslator.getAccessible((Component) parent);
        }
        return parent == null ? null : parent.getAccessibleContext();
    }

    /**
     * Steps up through getAccessibleParentFromContext until the parent is null and returns the
     * last context reached: ctx itself when it has no parent, and null for a null ctx.
     */
    public AccessibleContext getTopLevelObject(AccessibleContext ctx) {
        AccessibleContext parent = getAccessibleParentFromContext(ctx);
        while (parent != null) {
            ctx = parent;
            parent = getAccessibleParentFromContext(ctx);
        }
        return ctx;
    }

    public AccessibleContext getTopParentFromWnd(int hWnd) {
        // A handle with no known context gives null without a walk.
        AccessibleContext ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
        return ctx == null ? null : getTopLevelObject(ctx);
    }

    public String getAccessibleNameFromContext(AccessibleContext ctx) {
        // ctx must not be null; the name returned may be null.
        return ctx.getAccessibleName();
    }

    /**
     * The role as its US display string, e.g. "push button".
     */
    public String getAccessibleRoleStringFromContext(AccessibleContext ctx) {
        // Locale.US keeps the string the same whatever the JVM's default locale is.
        return ctx.getAccessibleRole().toDisplayString(Locale.US);
    }

    public AccessibleStateSet getAccessibleStateSetFromContext(AccessibleContext ctx) {
        AccessibleStateSet states = ctx.getAccessibleStateSet();
        // An empty set stands in for null, so callers can call contains without a check.
        return states == null ? new AccessibleStateSet() : states;
    }

    public String getStateSetString(AccessibleStateSet states) {
        // Joins the states' US display strings with commas and no spaces, e.g.
        // "enabled,focusable,visible"; an empty set gives the empty string.
        StringBuilder sb = new StringBuilder();
        for (AccessibleState state : states.toArray()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(state.toDisplayString(Locale.US));
        }
        return sb.toString();
    }

    public boolean hasAccessibleState(AccessibleContext ctx, AccessibleState state) {
        return getAccessibleStateSetFromContext(ctx).contains(state);
    }

    /**
     * The accessible name when not empty; for a cell of a JTable the text of its value; else the
     * name as it is.
     */
    public String getVirtualAccessibleNameFromContext(AccessibleContext ctx) {
        // A non-empty accessible name always wins; only a null or empty name falls back to the
        // cell's value.
        String name = ctx.getAccessibleName();
        if (name != null && name.length() > 0) {
            return name;
        }
        Accessible parent = ctx.getAccessibleParent();
        // The parent itself must be a JTable component, so cells of other kinds of table keep
        // their own name.
        if (parent instanceof JTable) {
            JTable table = (JTable) parent;
            AccessibleTableUtils tableUtils = getAccessBridge().getAccTableUtils();
            // The cell's index among the table's children is split into row and column; e.g. index
            // 7 in a table of 3 columns without AccessibleExtendedTable gives row 2, column 1.
            int index = ctx.getAccessibleIndexInParent();
            int row = tableUtils.getAccessibleTableRow(table.getAccessibleContext().getAccessibleTable(), index);
            int col = tableUtils.getAccessibleTableColumn(table.getAccessibleContext().getAccessibleTable(), index);
            // An index outside the cells, such as -1, leaves name as it was.
            if (row != -1 && col != -1) {
                Object value = table.getValueAt(row, col);
                // A null cell value gives the empty string, not null.
                return value == null ? "" : value.toString();
            }
        }
        return name;
    }

    /**
     * The virtual accessible name; when that is empty, for the roles that search further, the
     * name of the label that labels the element.
     */
    public String getVirtualName(AccessibleContext ctx) {
        String name = getVirtualAccessibleNameFromContext(ctx);
        // Stops when a name was found, or when the role is not among the bridge's roles that
        // search further.
        if (name != null && name.length() > 0
                || !getAccessBridge().getExtendedVirtualNameSearchRoles().contains(ctx.getAccessibleRole())) {
            return name;
        }
        AccessibleContext parent = getAccessibleParentFromContext(ctx);
        // A parent whose role the bridge lists as excluded also stops the search, with the empty
        // name.
        if (parent != null
                && getAccessBridge().getNoExtendedVirtualNameSearchParentRoles().contains(parent.getAccessibleRole())) {
            return name;
        }
        AccessibleRelationSet relations = ctx.getAccessibleRelationSet();
        // A LABELED_BY relation is tried first; the first target that is Accessible gives the
        // name, even when that name is empty or null.
        AccessibleRelation labeledBy = relations == null ? null : relations.get(AccessibleRelation.LABELED_BY);
        if (labeledBy != null) {
            for (Object target : labeledBy.getTarget()) {
                if (target instanceof Accessible) {
                    return ((Accessible) target).getAccessibleContext().getAccessibleName();
                }
            }
        }
        if (parent != null) {
            // Else the nearest preceding sibling that is a LABEL with a non-empty name; e.g. an
            // element at index 3 looks at siblings 2, 1 and 0 in that order. An index of 0 or -1
            // skips the loop.
            for (int i = ctx.getAccessibleIndexInParent() - 1; i >= 0; i--) {
                // Reading through getChildFromContextSafe takes a cached table's children from the
                // cache and skips a child that fails.
                AccessibleContext sibling = getChildFromContextSafe(parent, i);
                if (sibling != null && sibling.getAccessibleRole() == AccessibleRole.LABEL) {
                    String label = sibling.getAccessibleName();
                    if (label != null && label.length() > 0) {
                        return label;
                    }
                }
            }
        }
        return name;
    }

    public int getAccessibleChildrenCountFromContext(AccessibleContext ctx) {
        // For the cached parent the count is the array's length, which agrees with
        // getChildFromContextSafe.
        if (ctx == cachedParent) {
            return cachedChildren.length;
        }
        return ctx.getAccessibleChildrenCount();
    }

    /**
     * The i-th child's context; null for a bad index or a child that throws.
     */
    public AccessibleContext getChildFromContextSafe(AccessibleContext parent, int i) {
        try {
            // For the cached parent the index is checked against the array, and the parent is not
            // asked again.
            if (parent == cachedParent) {
                return i >= 0 && i < cachedChildren.length ? cachedChildren[i] : null;
            }
            // The range check means getAccessibleChild is only called with a valid index; any
            // exception inside is traced and becomes null.
            if (i < 0 || i >= parent.getAccessibleChildrenCount()) {
                return null;
            }
            Accessible child = parent.getAccessibleChild(i);
            return child == null ? null : child.getAccessibleContext();
        } catch (Exception e) {
            UiPathTrace.exception("getChildFromContextSafe", e);
            return null;
        }
    }

    public void calculateCacheIfNecessary(AccessibleContext parent) {
        // Only tables are cached; for any other role the call does nothing and reads go to the
        // context.
        if (parent.getAccessibleRole() != AccessibleRole.TABLE) {
            return;
        }
        // cachedParent is cleared first so the loop below reads the real children rather than an
        // old array, and it is set last so the cache names this parent only once the array is
        // full.
        cachedParent = null;
        AccessibleContext[] children = new AccessibleContext[parent.getAccessibleChildrenCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = getChildFromContextSafe(parent, i);
        }
        cachedChildren = children;
        cachedParent = parent;
    }

    public void resetCacheIfNecessary(AccessibleContext parent) {
        // Only the cached parent clears the cache; a reset for any other context leaves it as it
        // is.
        if (parent == cachedParent) {
            cachedParent = null;
            cachedChildren = null;
        }
    }

    /**
     * True for a context that is not visible or not showing, such as the glass pane.
     */
    public boolean isIllegalContext(AccessibleContext ctx) {
        AccessibleStateSet states = getAccessibleStateSetFromContext(ctx);
        // Both VISIBLE and SHOWING must be present; lacking either makes the context illegal.
        return !states.contains(AccessibleState.VISIBLE) || !states.contains(AccessibleState.SHOWING);
    }

    /**
     * The tree node (or table cell) under the screen point pt; null if none.
     */
    public AccessibleContext getChildFromTree(Point pt, AccessibleContext treeCtx) {
        AccessibleComponent ac = treeCtx.getAccessibleComponent();
        if (ac == null || !ac.isShowing()) {
            return null;
        }
        // getAccessibleAt takes coordinates relative to the component, so the screen point is
        // shifted by the origin; e.g. (250, 120) on a tree at (200, 100) becomes (50, 20).
        Point origin = ac.getLocationOnScreen();
        Accessible node = ac.getAccessibleAt(new Point(pt.x - origin.x, pt.y - origin.y));
        return node == null ? null : node.getAccessibleContext();
    }

    /**
     * True exactly when name is neither null nor empty.
     */
    public boolean isInterestingForSelector(String name, AccessibleRole role) {
        return name != null && name.length() > 0;
    }

    /**
     * True for a label inside a table, tree or list, whose index would take too long to compute.
     */
    public boolean isParentRoleIgnoredForIndex(AccessibleContext obj, AccessibleContext parentCtx) {
        AccessibleRole parentRole = parentCtx.getAccessibleRole();
        return obj.getAccessibleRole() == AccessibleRole.LABEL
                && (parentRole == AccessibleRole.TABLE || parentRole == AccessibleRole.TREE
                || parentRole == AccessibleRole.LIST);
    }

    /**
     * The names of the page tabs of a page tab list.
     */
    public List getAllTabItems(AccessibleContext tabListCtx) {
        // Tabs that fail to read are left out, so positions in the list can differ from tab
        // indexes; a tab with a null name adds null.
        List items = new ArrayList();
        for (int i = 0; i < tabListCtx.getAccessibleChildrenCount(); i++) {
            AccessibleContext tab = getChildFromContextSafe(tabListCtx, i);
            if (tab != null) {
                items.add(tab.getAccessibleName());
            }
        }
        return items;
    }

    private UiPathBridgeImpl getAccessBridge() {
        return UiPathBridgeImpl.theAccessBridge;
    }
}
