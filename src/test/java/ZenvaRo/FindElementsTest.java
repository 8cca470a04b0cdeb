/*
 * Builds small Swing layouts and checks how the bridge finds elements and reports on them. It
 * covers lookup by screen point with and without a purpose, screen bounds, role, name, state,
 * virtual and class names, and parent chains. It also covers the index among equally tagged
 * siblings, the nth match and collections below a parent, and the identity of table cell contexts.
 * Tag queries share one pattern: saveTagAttributes returns a handle, a search uses it, and
 * removeTagAttributes releases it. Helpers turn component-relative rectangles into screen points,
 * so items inside lists, trees and tables can be hit.
 */
package ZenvaRo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ZenvaRo.Search.SearchResult;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

/** Finding elements and reading them. */
class FindElementsTest extends BridgeTestBase {

    /**
     * A subclass, so the component's class name and full class name differ from its base class in
     * the class-name test.
     */
    static class OkButton extends JButton {
        OkButton() {
            super("OK");
        }
    }

    private static AccessibleContext ac(Component c) {
        return c.getAccessibleContext();
    }

    /** Screen centre of r, given relative to c. */
    private static Point at(Component c, Rectangle r) throws Exception {
        Point o = onEdt(c::getLocationOnScreen);
        // Example: with c at (60, 80) on screen and r = (0, 18, 100, 18), the result is (60 + 0 +
        // 50, 80 + 18 + 9) = (110, 107).
        return new Point(o.x + r.x + r.width / 2, o.y + r.y + r.height / 2);
    }

    private static JPanel titled(String title) {
        JPanel p = new JPanel();
        // Swing uses a titled border's title as the panel's accessible name. That is what makes a
        // panel count as a named parent in the ancestry test.
        p.setBorder(BorderFactory.createTitledBorder(title));
        return p;
    }

    @Test
    void pointGivesTheDeepestElementOrTheRelatedOne() throws Exception {
        JButton ok = new JButton("OK");
        JTextField field = new JTextField(8);
        JTree tree = new JTree();
        JList<String> list = new JList<>(new String[] {"a", "b", "c"});
        JButton deep = new JButton("Deep");
        JFrame frame = show("Point", f -> {
            JDesktopPane desk = new JDesktopPane();
            // A fixed preferred size gives pack room for the internal frame, which is placed at
            // explicit bounds below.
            desk.setPreferredSize(new Dimension(200, 120));
            JInternalFrame inner = new JInternalFrame("Inner");
            inner.add(deep);
            inner.setBounds(10, 10, 160, 90);
            // Internal frames start hidden, so without this deep would not be on screen to hit.
            inner.setVisible(true);
            desk.add(inner);
            // Two columns with as many rows as needed, so the five components fill three rows.
            JPanel p = new JPanel(new GridLayout(0, 2));
            for (Component c : new Component[] {ok, field, tree, list, desk}) {
                p.add(c);
            }
            f.add(p);
        });
        assertSame(ac(ok), elemAt(frame, centre(ok), ElementPurpose.ANY));
        assertSame(ac(field), elemAt(frame, centre(field), ElementPurpose.ANY));
        assertSame(ac(deep), elemAt(frame, centre(deep), ElementPurpose.ANY));
        // show puts the frame at (50, 50), so the screen point (5, 5) lies above and left of every
        // child. The expected answer is the frame's own context.
        assertSame(ac(frame), elemAt(frame, new Point(5, 5), ElementPurpose.ANY));
        // Row 1 of JTree's default model is the first node below the root, named "colors". The
        // point hits that node, not the tree.
        assertEquals("colors", elemAt(frame, at(tree, onEdt(() -> tree.getRowBounds(1))), ElementPurpose.ANY)
                .getAccessibleName());

        Point item = at(list, onEdt(() -> list.getCellBounds(1, 1)));
        AccessibleContext b = elemAt(frame, item, ElementPurpose.ANY);
        assertEquals("b", b.getAccessibleName());
        // With SELECT_ITEM the same point gives the list, the ancestor that offers a selection,
        // instead of item b.
        assertSame(ac(list), elemAt(frame, item, ElementPurpose.SELECT_ITEM));
    }

    @Test
    void rectangleIsTheBoundsOnScreen() throws Exception {
        JButton ok = new JButton("OK");
        JFrame frame = show("Rect", f -> f.add(ok));
        // The expected bounds are the button's screen location and size as Swing reports them, and
        // they must match exactly.
        assertEquals(onEdt(() -> new Rectangle(ok.getLocationOnScreen(), ok.getSize())),
                bridge().getElemRectangle(handle(frame), ac(ok)));
    }

    @Test
    void attributesOfAnElementAndOfTheWindow() throws Exception {
        JButton ok = new JButton("OK");
        JTextField field = new JTextField(8);
        JList<String> list = new JList<>(new String[] {"a"});
        JTable table = new JTable(2, 2);
        JTree tree = new JTree();
        JSlider slider = new JSlider(0, 100, 30);
        JTextField named = new JTextField("typed");
        JSpinner spinner = new JSpinner();
        JFrame frame = show("Attrs", f -> {
            // The component names set here are what getElemComponentName returns below, for the
            // button and for the window.
            f.setName("main");
            ok.setName("okButton");
            JPanel p = new JPanel();
            // Each label sits directly before the control it names. The virtual names asserted
            // below are those label texts.
            for (Component c : new Component[] {new JLabel("User:"), field, ok, list, table, tree,
                new JLabel("Volume"), slider, new JLabel("Name"), named, new JLabel("Count"), spinner}) {
                p.add(c);
            }
            f.add(p);
        });
        UiPathBridgeImpl br = bridge();
        int h = handle(frame);
        assertEquals("push button", br.getElemRole(h, ac(ok)));
        assertEquals("OK", br.getElemName(h, ac(ok)));
        String state = br.getElemState(h, ac(ok));
        // The state is one string of words, so only containment is checked, with the string itself
        // as the failure message.
        assertTrue(state.contains("enabled") && state.contains("focusable"), state);
        assertFalse(state.contains("manages descendants"), state);
        // List, table and tree, which hold items, all report manages descendants, unlike the plain
        // button.
        for (Component c : new Component[] {list, table, tree}) {
            assertTrue(br.getElemState(h, ac(c)).contains("manages descendants"), c.toString());
        }
        assertEquals("User:", br.getElemVirtName(h, ac(field)));
        // the label, not the text contents or the current value
        assertEquals("Volume", br.getElemVirtName(h, ac(slider)));
        assertEquals("Name", br.getElemVirtName(h, ac(named)));
        assertEquals("Count", br.getElemVirtName(h, ac(spinner)));
        assertTrue(br.setElementValue(ac(named), "typed more"));
        // The field's text has just changed, yet the search with a tag holding "Name" still finds
        // it. That match rests on the label, not on the value.
        long tag = br.saveTagAttributes("text", null, "Name", null, null, null, null, null);
        assertSame(ac(named), br.getElementInContainer(h, null, tag, 0x5, -1, -1, 1, 5000));
        br.removeTagAttributes(tag);
        assertEquals("okButton", br.getElemComponentName(h, ac(ok)));

        // A null context stands for the window behind the handle, so the same calls describe the
        // frame.
        assertEquals("frame", br.getElemRole(h, null));
        assertEquals("Attrs", br.getElemName(h, null));
        assertTrue(br.getElemState(h, null).contains("resizable"));
        assertEquals("Attrs", br.getElemVirtName(h, null));
        assertEquals("main", br.getElemComponentName(h, null));
    }

    @Test
    void classNamesOfTheComponentAndOfItsContext() throws Exception {
        OkButton ok = new OkButton();
        JFrame frame = show("Classes", f -> f.add(ok));
        UiPathBridgeImpl br = bridge();
        int h = handle(frame);
        // The simple and full class names come from OkButton, and the base class name from
        // JButton. OkButton keeps JButton's accessible context, so both context names are
        // AccessibleJButton.
        assertArrayEquals(new String[] {"OkButton", "javax.swing.JButton", OkButton.class.getName(),
            "AccessibleJButton", "javax.swing.JButton$AccessibleJButton"}, classNames(h, ac(ok)));
        // A frame with no subclass gives the same name as class and as base class.
        assertArrayEquals(new String[] {"JFrame", "javax.swing.JFrame", "javax.swing.JFrame",
            "AccessibleJFrame", "javax.swing.JFrame$AccessibleJFrame"}, classNames(h, null));
    }

    private static String[] classNames(int h, AccessibleContext c) {
        UiPathBridgeImpl br = bridge();
        return new String[] {br.getElemClassName(h, c), br.getElemBaseClassName(h, c),
            br.getElemFullClassName(h, c), br.getElemAccessibleContextClassName(h, c),
            br.getElemAccessibleContextFullClassName(h, c)};
    }

    @Test
    void ancestryListsNamedParentsNearestFirst() throws Exception {
        JPanel outer = titled("Outer");
        JPanel middle = new JPanel();
        JPanel inner = titled("Inner");
        JButton ok = new JButton("OK");
        JFrame frame = show("Ancestry", f -> {
            inner.add(ok);
            middle.add(inner);
            outer.add(middle);
            f.add(outer);
        });
        UiPathBridgeImpl br = bridge();
        assertSame(ac(inner), br.getParentElement(ac(ok)));
        // Only named ancestors appear, nearest first. inner and outer carry border titles and
        // middle has none; neither the frame's panes nor the frame are listed.
        assertArrayEquals(new AccessibleContext[] {ac(inner), ac(outer)}, br.getParentHierarchy(ac(ok), null));
        assertArrayEquals(new AccessibleContext[] {ac(inner)}, br.getParentHierarchy(ac(ok), ac(inner)));
        // With a stop ancestor the list ends there. Stopping at middle still gives only inner,
        // since middle has no name.
        assertArrayEquals(new AccessibleContext[] {ac(inner)}, br.getParentHierarchy(ac(ok), ac(middle)));

        // Every slot starts at 9, so the asserts show which slots the call writes.
        int[] indices = {9, 9, 9, 9, 9};
        AccessibleContext[] all = br.getAncestryInfo(ac(ok), indices);
        assertEquals(Arrays.asList(ac(inner), ac(middle), ac(outer), ac(frame.getContentPane()),
                ac(frame.getLayeredPane()), ac(frame.getRootPane()), ac(frame)), Arrays.asList(all));
        // All seven ancestors come back nearest first. indices receives the positions of the named
        // ones (inner 0, outer 2, the frame 6), then -1, and the fifth slot keeps its 9.
        assertArrayEquals(new int[] {0, 2, 6, -1, 9}, indices);
        int[] full = {9, 9, 9};
        br.getAncestryInfo(ac(ok), full);
        // With exactly three slots, the three positions fill the array and no -1 is written.
        assertArrayEquals(new int[] {0, 2, 6}, full);
    }

    /**
     * By default JUnit makes a new instance for each test method, so every test gets fresh buttons
     * and a fresh panel.
     */
    private final JButton ok1 = new JButton("OK");
    private final JButton ok2 = new JButton("OK");
    private final JButton cancel = new JButton("Cancel");
    private final JPanel buttons = new JPanel();

    private JFrame showButtons() throws Exception {
        return show("Buttons", f -> {
            buttons.add(ok1);
            buttons.add(ok2);
            buttons.add(cancel);
            f.add(buttons);
        });
    }

    @Test
    void indexAmongEquallyNamedElements() throws Exception {
        int h = handle(showButtons());
        long ok = bridge().saveTagAttributes("push button", "OK", null, null, null, null, null, null);
        long cn = bridge().saveTagAttributes("push button", "Cancel", null, null, null, null, null, null);
        // The two OK buttons count from 1 in the order they were added. Cancel, the only button
        // with its name, gets 0. Passing buttons as parent gives the same index as the window-wide
        // search.
        assertEquals(1, bridge().getIndexInParent(h, ac(ok1), null, ok, 0x3, -1, -1, 5000));
        assertEquals(2, bridge().getIndexInParent(h, ac(ok2), null, ok, 0x3, -1, -1, 5000));
        assertEquals(2, bridge().getIndexInParent(h, ac(ok2), ac(buttons), ok, 0x3, -1, -1, 5000));
        assertEquals(0, bridge().getIndexInParent(h, ac(cancel), null, cn, 0x3, -1, -1, 5000));
        bridge().removeTagAttributes(ok);
        bridge().removeTagAttributes(cn);
    }

    @Test
    void nthMatchFromWindowOrParent() throws Exception {
        int h = handle(showButtons());
        // The wildcard "OK*" also matches a bare "OK", and Cancel never matches.
        long tag = bridge().saveTagAttributes("push button", "OK*", null, null, null, null, null, null);
        for (AccessibleContext parent : new AccessibleContext[] {null, ac(buttons)}) {
            // The nth argument counts from 1, so 1 and 2 give the two OK buttons and 3 runs past
            // them to null, both from the window and from the panel.
            assertSame(ac(ok1), bridge().getElementInContainer(h, parent, tag, 0x3, -1, -1, 1, 5000));
            assertSame(ac(ok2), bridge().getElementInContainer(h, parent, tag, 0x3, -1, -1, 2, 5000));
            assertNull(bridge().getElementInContainer(h, parent, tag, 0x3, -1, -1, 3, 5000));
        }
        bridge().removeTagAttributes(tag);
        // a given parent is not a candidate itself
        long panel = bridge().saveTagAttributes("panel", null, null, null, null, null, null, null);
        assertNull(bridge().getElementInContainer(h, ac(buttons), panel, 0x1, -1, -1, 1, 5000));
        bridge().removeTagAttributes(panel);
    }

    @Test
    void collectionBelowParentStopsAtMaxCountAndGivesPositions() throws Exception {
        JButton a = new JButton("A");
        JButton b = new JButton("B");
        JButton c = new JButton("C");
        JPanel parent = new JPanel();
        JFrame frame = show("Collection", f -> {
            JPanel sub = new JPanel();
            sub.add(c);
            parent.add(a);
            parent.add(b);
            parent.add(sub);
            f.add(parent);
        });
        int h = handle(frame);
        long tag = bridge().saveTagAttributes("push button", null, null, null, null, null, null, null);
        // Scope 1 also reaches c inside sub. Results come in layout order, each with the element's
        // bounds on screen.
        SearchResult[] all = bridge().getElemCollectionInContainerEx(1, h, ac(parent), tag, 0x1, -1, -1, 10,
                false, 0, 5000);
        assertEquals(3, all.length);
        Component[] expected = {a, b, c};
        for (int i = 0; i < 3; i++) {
            Component e = expected[i];
            assertSame(ac(e), all[i].element);
            assertEquals(onEdt(() -> new Rectangle(e.getLocationOnScreen(), e.getSize())), all[i].position);
        }
        // A maximum of 2 keeps only the first two matches, a and b.
        SearchResult[] two = bridge().getElemCollectionInContainer(1, h, ac(parent), tag, 0x1, -1, -1, 2,
                false, 0, 5000);
        assertEquals(2, two.length);
        assertSame(ac(b), two[1].element);
        // scope 0 stays among the children
        assertEquals(2, bridge().getElemCollectionInContainer(0, h, ac(parent), tag, 0x1, -1, -1, 10,
                false, 0, 5000).length);
        // no parent and no window: null, not a NullPointerException
        assertNull(bridge().getElemCollectionInContainerEx(1, 0, null, tag, 0x1, -1, -1, 10, false, 0, 5000));
        bridge().removeTagAttributes(tag);
    }

    @Test
    void contextsOfOneTableCellAreTheSameObject() throws Exception {
        JTable table = new JTable(2, 2);
        JTable other = new JTable(2, 2);
        JFrame frame = show("Same", f -> {
            JPanel p = new JPanel();
            p.add(table);
            p.add(other);
            f.add(p);
        });
        // getCellRect with false leaves out the spacing between cells, so the centre lies inside
        // cell (0, 0).
        Point c00 = at(table, onEdt(() -> table.getCellRect(0, 0, false)));
        AccessibleContext one = elemAt(frame, c00, ElementPurpose.ANY);
        AccessibleContext two = elemAt(frame, c00, ElementPurpose.ANY);
        AccessibleContext c01 = elemAt(frame, at(table, onEdt(() -> table.getCellRect(0, 1, false))),
                ElementPurpose.ANY);
        AccessibleContext o00 = elemAt(frame, at(other, onEdt(() -> other.getCellRect(0, 0, false))),
                ElementPurpose.ANY);
        // A cell's context has the table as its accessible parent, which shows the point hit a
        // cell and not the table.
        assertSame(ac(table), one.getAccessibleParent().getAccessibleContext());
        // Two separate lookups of one cell must count as the same element. The neighbouring cell
        // and the same cell of the other table must not.
        assertTrue(bridge().isSameObject(one, two));
        assertFalse(bridge().isSameObject(one, c01));
        assertFalse(bridge().isSameObject(one, o00));
    }
}
