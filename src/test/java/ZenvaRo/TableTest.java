/*
 * Builds a JTable over a two-row, three-column model inside a scroll pane and checks the bridge's
 * view of cells found by screen point. It covers roles, row and column, headers, values,
 * extraction and writing. cell turns a view row and column into a screen point and resolves it
 * with elemAt, so every lookup takes the same point-based path a client does. The last test sorts
 * rows and moves a column, checking that indices and values follow view order while writes land on
 * the right model cell.
 */
package ZenvaRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** Table geometry, headers and contents, and the table paths of finding and setting, on a JTable with a header. */
class TableTest extends BridgeTestBase {

    /**
     * The column classes make JTable render Member as a check box and Age as a number.
     * isCellEditable leaves only Age read-only, which the setElementValue test relies on.
     */
    private final DefaultTableModel model = new DefaultTableModel(
            new Object[][] {{"Ann", true, 30}, {"Bob", false, 41}}, new Object[] {"Name", "Member", "Age"}) {
        @Override
        public Class<?> getColumnClass(int c) {
            return c == 0 ? String.class : c == 1 ? Boolean.class : Integer.class;
        }

        @Override
        public boolean isCellEditable(int r, int c) {
            return c != 2;
        }
    };
    /**
     * table and frame are assigned in showTable and must be set before cell is called.
     */
    private JTable table;
    private JFrame frame;

    private void showTable() throws Exception {
        frame = show("Table", f -> {
            table = new JTable(model);
            f.add(new JScrollPane(table));
        });
    }

    /** The element at the centre of a cell, as the client finds it. */
    private AccessibleContext cell(int row, int col) throws Exception {
        Point p = onEdt(() -> {
            Rectangle r = table.getCellRect(row, col, false);
            Point o = table.getLocationOnScreen();
            // getCellRect is relative to the table, so the table's screen origin is added. A cell
            // at x 100 with width 60, in a table at screen x 200, gives centre x 330.
            return new Point(o.x + r.x + r.width / 2, o.y + r.y + r.height / 2);
        });
        return elemAt(frame, p, ElementPurpose.ANY);
    }

    private static boolean checked(AccessibleContext ctx) {
        // Splits the comma-separated state list and compares whole entries, so "unchecked" does
        // not count as containing "checked".
        return Arrays.asList(bridge().getElemState(0, ctx).split(",")).contains("checked");
    }

    @Test
    void pointInsideACellGivesThatCell() throws Exception {
        showTable();
        AccessibleContext bob = cell(1, 0);
        assertEquals("label", bridge().getElemRole(0, bob));
        assertEquals("Bob", bridge().getElemName(0, bob));
        assertEquals(1, bridge().getElemTableRow(bob));
        assertEquals(0, bridge().getElemTableCol(bob));
    }

    @Test
    void tableGeometryAndHeaders() throws Exception {
        showTable();
        AccessibleContext tableCtx = table.getAccessibleContext();
        assertEquals(2, bridge().getTableRowCount(tableCtx));
        assertEquals(3, bridge().getTableColCount(tableCtx));
        AccessibleContext age = cell(1, 2);
        assertEquals(1, bridge().getElemTableRow(age));
        assertEquals(2, bridge().getElemTableCol(age));
        // The column header is the column name; the row header is the value in the row's first
        // view column, here Bob.
        assertEquals("Age", bridge().getElemHeaderCol(0, age));
        assertEquals("Bob", bridge().getElemHeaderRow(0, age));
        // outside a table
        assertEquals(-1, bridge().getElemTableRow(tableCtx));
        assertEquals(-1, bridge().getElemTableCol(tableCtx));
        assertEquals(-1, bridge().getTableRowCount(frame.getAccessibleContext()));
        assertNull(bridge().getElemHeaderCol(0, tableCtx));
    }

    @Test
    void extractDataGivesARowPerRowAndAColumnPerColumn() throws Exception {
        showTable();
        AccessibleContext tableCtx = table.getAccessibleContext();
        // With true, columns are named by header; with false, Column1 to Column3 in order.
        // Booleans read as checked or unchecked. endsWith ignores whatever comes before the
        // extract element.
        assertTrue(bridge().extractData(tableCtx, true).endsWith("<extract>"
                + "<row><column name=\"Name\">Ann</column><column name=\"Member\">checked</column>"
                + "<column name=\"Age\">30</column></row>"
                + "<row><column name=\"Name\">Bob</column><column name=\"Member\">unchecked</column>"
                + "<column name=\"Age\">41</column></row></extract>"));
        assertTrue(bridge().extractData(tableCtx, false).endsWith("<extract>"
                + "<row><column name=\"Column1\">Ann</column><column name=\"Column2\">checked</column>"
                + "<column name=\"Column3\">30</column></row>"
                + "<row><column name=\"Column1\">Bob</column><column name=\"Column2\">unchecked</column>"
                + "<column name=\"Column3\">41</column></row></extract>"));
        // A component that is not a table yields null.
        assertNull(bridge().extractData(frame.getAccessibleContext(), true));
    }

    @Test
    void booleanCellIsCheckedExactlyWhenTrue() throws Exception {
        showTable();
        AccessibleContext ann = cell(0, 1);
        AccessibleContext bob = cell(1, 1);
        assertTrue(checked(ann));
        assertFalse(checked(bob));
        assertEquals("checked", bridge().getElementValue(ann));
        assertEquals("unchecked", bridge().getElementValue(bob));
    }

    @Test
    void setElementValueWritesAnEditableCellOnly() throws Exception {
        showTable();
        assertTrue(bridge().setElementValue(cell(0, 0), "Cy"));
        assertEquals("Cy", onEdt(() -> model.getValueAt(0, 0)));
        // Age is not editable, so the write fails and the model still holds 30.
        assertFalse(bridge().setElementValue(cell(0, 2), "5"));
        assertEquals(30, onEdt(() -> model.getValueAt(0, 2)));
    }

    @Test
    void sortedAndMovedTableIsReadAndWrittenInViewOrder() throws Exception {
        showTable();
        onEdt(() -> {
            table.setAutoCreateRowSorter(true);
            table.getRowSorter().toggleSortOrder(0);
            table.getRowSorter().toggleSortOrder(0); // descending: Bob first
            table.moveColumn(2, 0); // Age, Name, Member
            return null;
        });
        idle();
        // View row 0, column 2 is now Bob's Member cell; its row header is 41 because Age is the
        // first view column.
        AccessibleContext bobMember = cell(0, 2);
        assertEquals("Member", bridge().getElemHeaderCol(0, bobMember));
        assertEquals("41", bridge().getElemHeaderRow(0, bobMember));
        assertEquals("unchecked", bridge().getElementValue(bobMember));
        assertFalse(checked(bobMember));
        assertEquals("checked", bridge().getElementValue(cell(1, 2)));
        assertTrue(checked(cell(1, 2)));
        // View cell (0,1) is Bob's Name, which is model row 1, column 0, so the write is mapped
        // from view to model.
        assertTrue(bridge().setElementValue(cell(0, 1), "Bo"));
        assertEquals("Bo", onEdt(() -> model.getValueAt(1, 0)));
        // Splitting on "<row>" leaves the text before the first row at index 0, so index 1 is the
        // first view row, Bob's, with its columns in view order.
        List<String> rows = Arrays.asList(bridge().extractData(table.getAccessibleContext(), true).split("<row>"));
        assertEquals("<column name=\"Age\">41</column><column name=\"Name\">Bo</column>"
                + "<column name=\"Member\">unchecked</column></row>", rows.get(1));
    }
}
