/*
 * Exercises the bridge's selection calls against one window holding a combo box, list, tree,
 * tabbed pane and a button, the button standing for a component with no items. Each test calls
 * showAll, changes selections on the dispatch thread through onEdt, and compares the bridge's
 * answers with the components' own state. setSelectedItem, setSelectedItems and clearSelectedItems
 * return a numeric status that the assertions pin down.
 */
package ZenvaRo;

import static org.junit.jupiter.api.Assertions.*;

import javax.accessibility.AccessibleContext;
import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/** Reading, setting and listing the selection, and its paths in getElementValue and setElementValue. */
class SelectionTest extends BridgeTestBase {

    /**
     * JUnit Jupiter creates a new test instance for each test method by default, so these fields
     * give every test fresh components with no selection.
     */
    private final JComboBox<String> combo = new JComboBox<>(new String[] {"Red", "Green", "Blue"});
    private final JList<String> list = new JList<>(new String[] {"one", "two", "three", "four"});
    /**
     * The root is shown and expanded, so rows run root 0, apple 1, banana 2, cherry 3;
     * setSelectionRow(2) therefore selects banana.
     */
    private final JTree tree = new JTree(tree());
    private final JTabbedPane tabs = new JTabbedPane();
    private final JButton button = new JButton("OK");
    private final JLabel page2 = new JLabel("page two");

    private static DefaultMutableTreeNode tree() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        root.add(new DefaultMutableTreeNode("apple"));
        root.add(new DefaultMutableTreeNode("banana"));
        root.add(new DefaultMutableTreeNode("cherry"));
        return root;
    }

    private void showAll() throws Exception {
        show("Selection", f -> {
            JPanel p = new JPanel();
            tabs.addTab("General", new JLabel("page one"));
            tabs.addTab("Advanced", page2);
            for (JComponent c : new JComponent[] {combo, list, tree, tabs, button}) {
                p.add(c);
            }
            f.add(p);
        });
    }

    private static AccessibleContext ctx(JComponent c) throws Exception {
        return onEdt(c::getAccessibleContext);
    }

    @Test
    void allItemsOfComboListTreeAndTabs() throws Exception {
        showAll();
        assertArrayEquals(new String[] {"Red", "Green", "Blue"}, bridge().getAllItems(ctx(combo)));
        assertArrayEquals(new String[] {"one", "two", "three", "four"}, bridge().getAllItems(ctx(list)));
        // A tree's items start with the root, followed by its children in order.
        assertArrayEquals(new String[] {"root", "apple", "banana", "cherry"}, bridge().getAllItems(ctx(tree)));
        assertArrayEquals(new String[] {"General", "Advanced"}, bridge().getAllItems(ctx(tabs)));
        // A button has no items, so the result is null rather than an empty array.
        assertNull(bridge().getAllItems(ctx(button)));
    }

    @Test
    void selectedItemOfComboListAndTree() throws Exception {
        showAll();
        onEdt(() -> { combo.setSelectedIndex(1); list.setSelectedIndex(2); tree.setSelectionRow(2); return null; });
        assertEquals("Green", bridge().getSelectedItem(ctx(combo)));
        assertEquals("three", bridge().getSelectedItem(ctx(list)));
        assertEquals("banana", bridge().getSelectedItem(ctx(tree)));
        onEdt(() -> { combo.setSelectedIndex(-1); list.clearSelection(); tree.clearSelection(); return null; });
        // An empty selection reads as the empty string, not null, for all three kinds.
        assertEquals("", bridge().getSelectedItem(ctx(combo)));
        assertEquals("", bridge().getSelectedItem(ctx(list)));
        assertEquals("", bridge().getSelectedItem(ctx(tree)));
    }

    @Test
    void selectedItemsOfAMultiSelectionList() throws Exception {
        showAll();
        // Before any selection the result is an empty array, not null.
        assertArrayEquals(new String[0], bridge().getSelectedItems(ctx(list)));
        // JList's default selection mode allows disjoint intervals, so indices 0 and 3 both stay
        // selected.
        onEdt(() -> { list.setSelectedIndices(new int[] {0, 3}); return null; });
        assertArrayEquals(new String[] {"one", "four"}, bridge().getSelectedItems(ctx(list)));
        // Unlike getAllItems, getSelectedItems rejects a combo box with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> bridge().getSelectedItems(ctx(combo)));
    }

    @Test
    void setSelectedItemByTextAndPattern() throws Exception {
        showAll();
        // Status 1 goes with the selection actually changing, as the reads that follow confirm.
        assertEquals(1, bridge().setSelectedItem(ctx(combo), "Blue"));
        assertEquals("Blue", onEdt(combo::getSelectedItem));
        // "*" matches any run of characters, so "Gr*" picks Green, and "f*r" below matches only
        // four.
        assertEquals(1, bridge().setSelectedItem(ctx(combo), "Gr*"));
        assertEquals("Green", onEdt(combo::getSelectedItem));
        assertEquals(1, bridge().setSelectedItem(ctx(list), "two"));
        assertEquals(1, bridge().setSelectedItem(ctx(list), "f*r"));
        // Only index 3 remains after "two" and then "f*r": each call replaces the selection rather
        // than adding to it.
        assertArrayEquals(new int[] {3}, onEdt(list::getSelectedIndices));
        assertEquals(1, bridge().setSelectedItem(ctx(tree), "banana"));
        assertEquals("banana", onEdt(() -> tree.getSelectionPath().getLastPathComponent().toString()));
        assertEquals(1, bridge().setSelectedItem(ctx(tree), "ch*"));
        assertEquals("cherry", onEdt(() -> tree.getSelectionPath().getLastPathComponent().toString()));
        assertEquals(1, onEdt(tree::getSelectionCount));
        assertEquals(1, bridge().setSelectedItem(ctx(tabs), "Adv*"));
        assertEquals(1, onEdt(tabs::getSelectedIndex));
        // idle lets the tab switch lay out before the test checks that the Advanced page is
        // showing.
        idle();
        assertTrue(onEdt(page2::isShowing));
        assertEquals(1, bridge().setSelectedItem(ctx(tabs), "General"));
        assertEquals(0, onEdt(tabs::getSelectedIndex));
    }

    @Test
    void setSelectedItemFailures() throws Exception {
        showAll();
        for (JComponent c : new JComponent[] {combo, list, tree, tabs}) {
            // Status 3 means no item matched; the class name labels which component failed the
            // assertion.
            assertEquals(3, bridge().setSelectedItem(ctx(c), "missing"), c.getClass().getName());
        }
        // Status 2 comes back for a component without items, even though "OK" is its own text.
        assertEquals(2, bridge().setSelectedItem(ctx(button), "OK"));
        // An empty pattern throws instead of returning a status.
        assertThrows(IllegalArgumentException.class, () -> bridge().setSelectedItem(ctx(list), ""));
    }

    @Test
    void setSelectedItemsAndClear() throws Exception {
        showAll();
        // true replaces the selection and false adds to it: {0,2}, then adding four gives {0,2,3},
        // then "t*" with true gives two and three, {1,2}.
        assertEquals(1, bridge().setSelectedItems(ctx(list), new String[] {"one", "three"}, true));
        assertArrayEquals(new int[] {0, 2}, onEdt(list::getSelectedIndices));
        assertEquals(1, bridge().setSelectedItems(ctx(list), new String[] {"four"}, false));
        assertArrayEquals(new int[] {0, 2, 3}, onEdt(list::getSelectedIndices));
        assertEquals(1, bridge().setSelectedItems(ctx(list), new String[] {"t*"}, true));
        assertArrayEquals(new int[] {1, 2}, onEdt(list::getSelectedIndices));
        // "five" matches nothing, so the call returns 3 and leaves {1,2} unchanged, even though
        // "one" alone would have matched.
        assertEquals(3, bridge().setSelectedItems(ctx(list), new String[] {"one", "five"}, true));
        assertArrayEquals(new int[] {1, 2}, onEdt(list::getSelectedIndices));
        assertEquals(1, bridge().clearSelectedItems(ctx(list)));
        assertArrayEquals(new int[0], onEdt(list::getSelectedIndices));
    }

    @Test
    void elementValueOfAComboIsItsSelection() throws Exception {
        showAll();
        onEdt(() -> { combo.setSelectedIndex(2); return null; });
        assertEquals("Blue", bridge().getElementValue(ctx(combo)));
        // On a combo box, setElementValue selects the item with that text.
        assertTrue(bridge().setElementValue(ctx(combo), "Red"));
        assertEquals("Red", onEdt(combo::getSelectedItem));
    }
}
