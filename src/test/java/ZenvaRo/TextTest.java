/*
 * Checks how the bridge reads and writes element values and collects visible texts with their
 * screen rectangles. Texts are gathered by whole container, by screen rectangle and by search
 * string. Each test shows a frame of panels built by panel and compares bridge results with Swing
 * state. texts reduces JavaTextInfo results to their strings, and bounds gives screen rectangles
 * to compare with their rect fields.
 */
package ZenvaRo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Arrays;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Reading and setting values, scraping text, texts by rectangle and by content. */
class TextTest extends BridgeTestBase {

    /**
     * Adds the children in order to a JPanel, whose default FlowLayout places them left to right;
     * the rectangle tests depend on that order.
     */
    private static JPanel panel(Component... children) {
        JPanel p = new JPanel();
        for (Component c : children) {
            p.add(c);
        }
        return p;
    }

    private static String value(Component c) {
        return bridge().getElementValue(c.getAccessibleContext());
    }

    /**
     * Location on screen plus size, read on the dispatch thread, in the same form as
     * JavaTextInfo.rect.
     */
    private static Rectangle bounds(Component c) throws Exception {
        return onEdt(() -> new Rectangle(c.getLocationOnScreen(), c.getSize()));
    }

    private static String[] texts(JavaTextInfo[] infos) {
        return Arrays.stream(infos).map(i -> i.text).toArray(String[]::new);
    }

    @Test
    void elementValueOfEachKind() throws Exception {
        JTextField field = new JTextField("Hello world");
        JTextField empty = new JTextField(5);
        JCheckBox on = new JCheckBox("On", true);
        JCheckBox off = new JCheckBox("Off");
        JSlider slider = new JSlider(0, 100, 30);
        JProgressBar bar = new JProgressBar(0, 100);
        bar.setValue(60);
        JButton button = new JButton("OK");
        show("Values", f -> f.add(panel(field, empty, on, off, slider, bar, button)));
        assertEquals("Hello world", value(field));
        // An empty field reads as the empty string, not null.
        assertEquals("", value(empty));
        // Check boxes read as checked or unchecked, the slider and progress bar as their current
        // value in decimal, and a button as its label.
        assertEquals("checked", value(on));
        assertEquals("unchecked", value(off));
        assertEquals("30", value(slider));
        assertEquals("60", value(bar));
        assertEquals("OK", value(button));
        assertThrows(IllegalArgumentException.class, () -> bridge().getElementValue(null));
    }

    @Test
    void setElementValueReplacesText() throws Exception {
        JTextField field = new JTextField("old text");
        show("Set", f -> f.add(field));
        AccessibleContext ctx = field.getAccessibleContext();
        assertTrue(bridge().setElementValue(ctx, "new"));
        assertEquals("new", onEdt(field::getText));
        // A null value is rejected, like a null context, with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> bridge().setElementValue(ctx, null));
        assertThrows(IllegalArgumentException.class, () -> bridge().setElementValue(null, "x"));
    }

    @Test
    void scrapeGivesTextAndScreenBoundsOfShowingElements() throws Exception {
        JLabel label = new JLabel("Name:");
        JTextField field = new JTextField("Ann");
        JButton button = new JButton("Save");
        JLabel hidden = new JLabel("Hidden");
        hidden.setVisible(false);
        JPanel first = panel(label, field, new JTextField(4), hidden, button);
        JPanel second = panel(new JLabel("Other"));
        show("Scrape", f -> f.add(panel(first, second)));
        JavaTextInfo[] infos = bridge().scrapeText(first.getAccessibleContext());
        // The empty JTextField(4) and the hidden label give no entries: only showing elements with
        // text appear, in layout order.
        assertArrayEquals(new String[] {"Name:", "Ann", "Save"}, texts(infos));
        assertEquals(bounds(label), infos[0].rect);
        assertEquals(bounds(field), infos[1].rect);
        assertEquals(bounds(button), infos[2].rect);

        // One result array per input context, in input order, each holding only that container's
        // texts.
        JavaTextInfo[][] both = bridge().scrapeMultipleText(
                new AccessibleContext[] {first.getAccessibleContext(), second.getAccessibleContext()});
        assertEquals(2, both.length);
        assertArrayEquals(new String[] {"Name:", "Ann", "Save"}, texts(both[0]));
        assertArrayEquals(new String[] {"Other"}, texts(both[1]));
        // An empty array of contexts throws rather than returning an empty result.
        assertThrows(IllegalArgumentException.class, () -> bridge().scrapeMultipleText(new AccessibleContext[0]));
        assertThrows(IllegalArgumentException.class, () -> bridge().scrapeText(null));
    }

    @Test
    void textsInsideARectangle() throws Exception {
        JLabel label = new JLabel("Hello");
        JTextField field = new JTextField("World");
        JButton button = new JButton("Go");
        JFrame frame = show("Rect", f -> f.add(panel(label, field, button)));
        Rectangle r = bounds(label);
        // The rectangle is given as left, top, right and bottom in screen coordinates, inset by
        // one pixel so it lies inside the label alone.
        JavaTextInfo[] inLabel = bridge().getTextFromRectInfo(true, handle(frame),
                r.x + 1, r.y + 1, r.x + r.width - 1, r.y + r.height - 1);
        assertArrayEquals(new String[] {"Hello"}, texts(inLabel));
        assertEquals(r, inLabel[0].rect);
        // a rectangle spanning the label's right edge and the field's left edge meets both
        Rectangle fr = bounds(field);
        assertArrayEquals(new String[] {"Hello", "World"}, texts(bridge().getTextFromRectInfo(true, handle(frame),
                r.x + r.width - 2, r.y + 1, fr.x + 2, r.y + 2)));
        // All four coordinates zero take the whole window, giving every component text.
        assertArrayEquals(new String[] {"Hello", "World", "Go"},
                texts(bridge().getTextFromRectInfo(true, handle(frame), 0, 0, 0, 0)));
        // With the first argument false, the frame's title Rect is included ahead of the
        // components.
        assertArrayEquals(new String[] {"Rect", "Hello", "World", "Go"},
                texts(bridge().getTextFromRectInfo(false, handle(frame), 0, 0, 0, 0)));
    }

    @Test
    void whereATextIs() throws Exception {
        JLabel label = new JLabel("Hello");
        JTextField field = new JTextField("Shell game");
        JFrame frame = show("Bell", f -> f.add(panel(label, new JButton("Go"), field)));
        // Matching is by substring: "Hello" and "Shell game" contain "ell". With the first
        // argument true, the title Bell is left out, just as Rect was above.
        JavaTextInfo[] found = bridge().getRectFromTextInfo(true, handle(frame), "ell");
        assertArrayEquals(new String[] {"Hello", "Shell game"}, texts(found));
        // The label's rect only has to lie inside its bounds, not equal them.
        assertTrue(bounds(label).contains(found[0].rect));
        // the field gives character bounds: its rect is narrowed to the occurrence
        Rectangle fieldBounds = bounds(field);
        assertTrue(fieldBounds.contains(found[1].rect));
        assertTrue(found[1].rect.width < fieldBounds.width / 2, found[1].rect + " in " + fieldBounds);
        // No match gives an empty array, not null.
        assertEquals(0, bridge().getRectFromTextInfo(true, handle(frame), "nowhere").length);
    }
}
