// Stands in for the POS host.
package hr.taltalix.pos.ui;

import hr.taltalix.common.ui.CancelEvent;
import hr.taltalix.common.ui.CommitCancelListener;
import hr.taltalix.common.ui.CommitEvent;
import hr.taltalix.common.ui.table.DynamicTableModel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * Two tables: objects are moved from the left one to the right one and back. The right side is
 * filled in groups: "Nova grupa" closes the group shown and starts an empty one, and
 * getRightObjectsArray gives every group that is not empty. With kolicina on, a left row can be
 * split: leftSideSelectionKolicina gets it (already taken off the left) with the amount to move.
 */
public class LeftRight<T> extends JPanel {

    private final DynamicTableModel<T> leftTableModel;
    private final DynamicTableModel<T> rightTableModel;
    private final JTable leftTable;
    private final JTable rightTable;
    private final Comparator<T> comparator;
    private final List<List<T>> zatvoreneGrupe = new ArrayList<>();
    private final JLabel rightLabel = new JLabel();
    private final String rightTitle;
    private final JButton customActionButton = new JButton();
    private final List<CommitCancelListener<T>> listeners = new ArrayList<>();

    public LeftRight(DynamicTableModel.ObjectToRow<T> objectToRow, String[] cols, Collection<T> objects,
            Comparator<T> comparator, TableCellRenderer renderer, String kolicinaLabel, boolean kolicina,
            String leftTitle, String rightTitle) {
        super(new BorderLayout());
        this.comparator = comparator;
        this.rightTitle = rightTitle;
        leftTableModel = new DynamicTableModel<>(objectToRow, cols, new ArrayList<>(objects));
        rightTableModel = new DynamicTableModel<>(objectToRow, cols, new ArrayList<>());
        leftTable = new JTable(leftTableModel);
        rightTable = new JTable(rightTableModel);
        leftTable.setDefaultRenderer(Object.class, renderer);
        rightTable.setDefaultRenderer(Object.class, renderer);

        JButton desno = new JButton(">");
        JButton lijevo = new JButton("<");
        JButton kolicinaButton = new JButton(kolicinaLabel);
        JButton novaGrupa = new JButton("Nova grupa");
        desno.addActionListener(e -> premjesti(leftTable, leftTableModel, rightTableModel));
        lijevo.addActionListener(e -> premjesti(rightTable, rightTableModel, leftTableModel));
        kolicinaButton.addActionListener(e -> prebaciKolicinu());
        novaGrupa.addActionListener(e -> novaGrupa());
        kolicinaButton.setVisible(kolicina);
        customActionButton.setVisible(false);

        JPanel gumbi = new JPanel(new GridLayout(0, 1));
        gumbi.add(desno);
        gumbi.add(lijevo);
        gumbi.add(kolicinaButton);
        gumbi.add(novaGrupa);
        gumbi.add(customActionButton);

        JPanel lijeviPanel = new JPanel(new BorderLayout());
        lijeviPanel.add(new JLabel(leftTitle), BorderLayout.NORTH);
        lijeviPanel.add(new JScrollPane(leftTable), BorderLayout.CENTER);
        JPanel desniPanel = new JPanel(new BorderLayout());
        desniPanel.add(rightLabel, BorderLayout.NORTH);
        desniPanel.add(new JScrollPane(rightTable), BorderLayout.CENTER);

        JPanel sredina = new JPanel(new GridLayout(1, 2));
        sredina.add(lijeviPanel);
        sredina.add(desniPanel);
        add(sredina, BorderLayout.CENTER);
        add(gumbi, BorderLayout.EAST);
        osvjezi();
    }

    public void setObjects(List<T> left, List<T> right) {
        zatvoreneGrupe.clear();
        leftTableModel.getList().clear();
        leftTableModel.getList().addAll(left);
        rightTableModel.getList().clear();
        rightTableModel.getList().addAll(right);
        osvjezi();
    }

    public Collection<Collection<T>> getRightObjectsArray() {
        Collection<Collection<T>> grupe = new ArrayList<>(zatvoreneGrupe);
        if (!rightTableModel.getList().isEmpty()) {
            grupe.add(new ArrayList<>(rightTableModel.getList()));
        }
        return grupe;
    }

    public DynamicTableModel<T> getLeftTableModel() {
        return leftTableModel;
    }

    public DynamicTableModel<T> getRightTableModel() {
        return rightTableModel;
    }

    public JButton getCustomActionButton() {
        return customActionButton;
    }

    public int getLeftSelectedRowsCount() {
        return leftTable.getSelectedRowCount();
    }

    /**
     * The selected left object, or null unless exactly one row is selected.
     */
    protected T getLeftSelectedObject() {
        return leftTable.getSelectedRowCount() == 1 ? leftTableModel.getList().get(leftTable.getSelectedRow()) : null;
    }

    public void addSelectionListenerToLeftTable(ListSelectionListener listener) {
        leftTable.getSelectionModel().addListSelectionListener(listener);
    }

    public void addCommitCancelListener(CommitCancelListener<T> listener) {
        listeners.add(listener);
    }

    /**
     * Moves the whole object to the right.
     */
    protected void leftSideSelectionKolicina(T selectedObject, int kolicina) {
        rightTableModel.getList().add(selectedObject);
    }

    public JDialog getDialog(String title, boolean modal) {
        JDialog dialog = new JDialog((Frame) null, title, modal);
        JButton ok = new JButton("U redu");
        JButton odustani = new JButton("Odustani");
        ok.addActionListener(e -> new ArrayList<>(listeners).forEach(l -> l.onCommit(new CommitEvent<>(this))));
        odustani.addActionListener(e -> new ArrayList<>(listeners).forEach(l -> l.onCancel(new CancelEvent(this))));
        JPanel gumbi = new JPanel();
        gumbi.add(ok);
        gumbi.add(odustani);
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.getContentPane().add(gumbi, BorderLayout.SOUTH);
        dialog.pack();
        return dialog;
    }

    private void premjesti(JTable table, DynamicTableModel<T> from, DynamicTableModel<T> to) {
        int[] rows = table.getSelectedRows();
        List<T> odabrani = new ArrayList<>();
        for (int row : rows) {
            odabrani.add(from.getList().get(row));
        }
        from.getList().removeAll(odabrani);
        to.getList().addAll(odabrani);
        osvjezi();
    }

    private void prebaciKolicinu() {
        T odabrani = getLeftSelectedObject();
        if (null == odabrani) {
            return;
        }
        String unos = JOptionPane.showInputDialog(this, "Kolicina", "1");
        if (null == unos) {
            return;
        }
        leftTableModel.getList().remove(odabrani);
        leftSideSelectionKolicina(odabrani, Integer.parseInt(unos.trim()));
        osvjezi();
    }

    private void novaGrupa() {
        if (!rightTableModel.getList().isEmpty()) {
            zatvoreneGrupe.add(new ArrayList<>(rightTableModel.getList()));
            rightTableModel.getList().clear();
        }
        osvjezi();
    }

    private void osvjezi() {
        leftTableModel.getList().sort(comparator);
        rightTableModel.getList().sort(comparator);
        leftTableModel.fireTableDataChanged();
        rightTableModel.fireTableDataChanged();
        rightLabel.setText(rightTitle + " " + (zatvoreneGrupe.size() + 1));
    }
}
