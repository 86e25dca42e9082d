// Stands in for the POS host.
package hr.taltalix.common.ui.table;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table over a list of objects; each cell comes from ObjectToRow.
 */
public class DynamicTableModel<T> extends AbstractTableModel {

    public interface ObjectToRow<T> {
        Object getValue(T rowObject, int col);
    }

    private final ObjectToRow<T> objectToRow;
    private final String[] cols;
    private final List<T> list;

    public DynamicTableModel(ObjectToRow<T> objectToRow, String[] cols, List<T> list) {
        this.objectToRow = objectToRow;
        this.cols = cols;
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getRowCount() {
        return list.size();
    }

    @Override
    public int getColumnCount() {
        return cols.length;
    }

    @Override
    public String getColumnName(int col) {
        return cols[col];
    }

    @Override
    public Object getValueAt(int row, int col) {
        return objectToRow.getValue(list.get(row), col);
    }
}
