/*
 * Converts between a table's flat child indexes and its rows and columns, reads counts and header
 * names, and writes a JTable cell's value. Index conversion prefers AccessibleExtendedTable and
 * otherwise assumes row-major order. Both paths first check that the index lies within rows times
 * columns, and return -1 outside it. setLabelInJTable and the cell naming in
 * AccessibleContextUtils both rely on this conversion.
 */
package ZenvaRo.AccessibleUtils;

import ZenvaRo.UiPathBridgeImpl;

import java.awt.Point;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleExtendedTable;
import javax.accessibility.AccessibleTable;
import javax.swing.JTable;

public class AccessibleTableUtils {

    /**
     * The cell under the screen point pt; null outside the cells.
     */
    public AccessibleContext getChildFromTable(Point pt, AccessibleContext tableCtx) {
        // a table answers the same lookup at a point as a tree
        return UiPathBridgeImpl.theAccessBridge.getAccContextUtils().getChildFromTree(pt, tableCtx);
    }

    public int getAccessibleTableRowCount(AccessibleContext ctx) {
        AccessibleTable table = ctx.getAccessibleTable();
        // -1 rather than 0 marks a context that has no table, so it can be told apart from an
        // empty table.
        return table == null ? -1 : table.getAccessibleRowCount();
    }

    public int getAccessibleTableColumnCount(AccessibleContext ctx) {
        AccessibleTable table = ctx.getAccessibleTable();
        return table == null ? -1 : table.getAccessibleColumnCount();
    }

    public int getAccessibleTableRow(AccessibleTable table, int index) {
        if (!isCellIndex(table, index)) {
            return -1;
        }
        if (table instanceof AccessibleExtendedTable) {
            return ((AccessibleExtendedTable) table).getAccessibleRow(index);
        }
        // Row-major order: with 4 columns, index 10 is row 2 (10 / 4); the column count is not
        // zero here because isCellIndex passed.
        return index / table.getAccessibleColumnCount();
    }

    public int getAccessibleTableColumn(AccessibleTable table, int index) {
        if (!isCellIndex(table, index)) {
            return -1;
        }
        if (table instanceof AccessibleExtendedTable) {
            return ((AccessibleExtendedTable) table).getAccessibleColumn(index);
        }
        // With 4 columns, index 10 is column 2 (10 % 4).
        return index % table.getAccessibleColumnCount();
    }

    private boolean isCellIndex(AccessibleTable table, int index) {
        // A table with 0 rows or 0 columns accepts no index, which also keeps the division and
        // remainder in the callers from using a zero column count.
        return index >= 0 && index < table.getAccessibleRowCount() * table.getAccessibleColumnCount();
    }

    public AccessibleContext getAccessibleTableCellAccessibleContext(AccessibleTable table, int row, int col) {
        Accessible cell = table.getAccessibleAt(row, col);
        return cell == null ? null : cell.getAccessibleContext();
    }

    /**
     * columnCount names: the header text when getColNames is set and the column has one, else
     * "Column" and the column's position from 1.
     */
    public String[] GetColumnNames(AccessibleContext tableCtx, int columnCount, boolean getColNames) {
        String[] names = new String[columnCount];
        // When getColNames is set, tableCtx must have an AccessibleTable; a missing header table
        // gives generated names for every column.
        AccessibleTable header = getColNames ? tableCtx.getAccessibleTable().getAccessibleColumnHeader() : null;
        for (int i = 0; i < columnCount; i++) {
            AccessibleContext headerCell = header == null ? null : getAccessibleTableCellAccessibleContext(
                    header, Math.max(0, header.getAccessibleRowCount() - 1), i);
            String name = headerCell == null ? null : headerCell.getAccessibleName();
            // E.g. the third column with no header name becomes "Column3".
            names[i] = name == null || name.length() == 0 ? "Column" + (i + 1) : name;
        }
        return names;
    }

    /**
     * Sets value at the row and column of a JTable's cell when the cell is editable.
     */
    public boolean setLabelInJTable(AccessibleContext ctx, String value) {
        Accessible parent = ctx.getAccessibleParent();
        if (!(parent instanceof JTable)) {
            return false;
        }
        JTable table = (JTable) parent;
        AccessibleTable accTable = table.getAccessibleContext().getAccessibleTable();
        int index = ctx.getAccessibleIndexInParent();
        int row = getAccessibleTableRow(accTable, index);
        int col = getAccessibleTableColumn(accTable, index);
        // A read-only cell, or an index that is not a cell, returns false and nothing is written.
        if (row == -1 || col == -1 || !table.isCellEditable(row, col)) {
            return false;
        }
        // setValueAt writes through the table to its model at the view's row and column.
        table.setValueAt(value, row, col);
        return true;
    }
}
