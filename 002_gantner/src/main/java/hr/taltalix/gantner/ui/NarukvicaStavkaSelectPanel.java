/*
 * Lets the user share purchased items out among wristbands in a two-table picker, then hands the
 * grouped result to a callback. setStavke splits every incoming item into quantity-one copies on
 * the left, and getLeftRight lazily builds the shared LeftRight component that the constructor,
 * setStavke, getResult and showDialog all use. On commit, showDialog turns the right-side groups
 * into numbered NarukvicaArtikli, checks how many GANTNER_ARTIKL items each holds, and only then
 * passes the list to onCommitConsumer. setApplication and setOnCommitConsumer must be called
 * before showDialog is used.
 */
package hr.taltalix.gantner.ui;

import hr.taltalix.common.ui.CancelEvent;
import hr.taltalix.common.ui.CommitCancelListener;
import hr.taltalix.common.ui.CommitEvent;
import hr.taltalix.common.ui.table.DynamicTableModel;
import hr.taltalix.common.utilities.TextFormatter;
import hr.taltalix.common.utilities.UtilitiesSwing;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.gantner.data.NARUKVICA_ARTIKL_TIP;
import hr.taltalix.gantner.data.NarukvicaArtikalStavka;
import hr.taltalix.gantner.data.NarukvicaArtikli;
import hr.taltalix.plaf.touchscreen.TouchscreenOptionDialog;
import hr.taltalix.pos.KagApplication;
import hr.taltalix.pos.data.StavkaService;
import hr.taltalix.pos.model.StavkaFactory;
import hr.taltalix.pos.ui.LeftRight;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class NarukvicaStavkaSelectPanel extends JPanel {

    private final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Wellness");
    private static final DecimalFormat KOLICINA_FORMAT = TextFormatter.getCurrencyFormat(3);

    private StavkaFactory stavkaFactory;
    LeftRight<NarukvicaArtikalStavka> leftRight;
    /**
     * Passed into the LeftRight constructor; nothing else in this class reads or fills it.
     */
    private Set<NarukvicaArtikalStavka> stavke = new HashSet<>();
    private StavkaService stavkaService;

    private KagApplication application;
    /**
     * Receives the committed wristband list; it is called only after validation passes and the
     * dialog has been disposed.
     */
    private Consumer<List<NarukvicaArtikli>> onCommitConsumer;

    public void setOnCommitConsumer(Consumer<List<NarukvicaArtikli>> onCommitConsumer) {
        this.onCommitConsumer = onCommitConsumer;
    }

    public void setApplication(KagApplication application) {
        this.application = application;
    }

    public NarukvicaStavkaSelectPanel() {
        setName("Wellness");
        layoutComponents();
    }


    public void showDialog() {
        LeftRight<NarukvicaArtikalStavka> leftRight = getLeftRight();
        // The local variable shadows the field but holds the same lazily created instance.
        JDialog dialog = leftRight.getDialog(BUNDLE.getString("title.odabirStavkiPanel"), true);
        leftRight.addCommitCancelListener(new CommitCancelListener<NarukvicaArtikalStavka>() {
            @Override
            public void onCommit(CommitEvent<NarukvicaArtikalStavka> e) {
                List<NarukvicaArtikli> result = getResult();
                // Returns before dispose, so a rejected confirmation leaves the dialog open for
                // further editing.
                if (!validateStavke(result)) return;
                dialog.dispose();
                try {
                    System.out.println("commited");
                    // Any exception from the consumer is shown as a touchscreen message instead of
                    // propagating out of the listener.
                    onCommitConsumer.accept(result);
                } catch (Exception e1) {
                    TouchscreenOptionDialog.showMessageDialog(e1.getMessage());
                }
            }

            @Override
            public void onCancel(CancelEvent e) {
                dialog.dispose();
            }
        });
        // Dereferences application, so setApplication must have been called first; the dialog
        // takes the main POS window's size.
        UtilitiesSwing.safeSetSize(dialog, application.getPosMainWindow().getSize());
        UtilitiesSwing.centerOnScreen(dialog);
        dialog.setVisible(true);
    }

    /**
     * For example, an item of quantity 2 that cannot go on the QR code yields two quantity-one
     * copies on the left and one quantity-one copy already on the right.
     */
    public void setStavke(List<NarukvicaArtikalStavka> narukvicaArtikalStavke) {
        List<NarukvicaArtikalStavka> lijevo = new LinkedList<>();
        List<NarukvicaArtikalStavka> desno = new LinkedList<>();
        for (NarukvicaArtikalStavka narukvicaArtikalStavka : narukvicaArtikalStavke) {
            // items that cannot go on the QR code are also preset on the right side
            if (!narukvicaArtikalStavka.isCanBeSetOnQRCode()) {
                NarukvicaArtikalStavka stavkaWithKolicina = narukvicaArtikalStavka.getStavkaWithKolicina(1);
                desno.add(stavkaWithKolicina);
            }
            // Every item, whether or not it was preset on the right, is also fully expanded on the
            // left.
            lijevo.addAll(getStavkaWithKolicinaJedan(narukvicaArtikalStavka));
        }
        getLeftRight().setObjects(lijevo, desno);
    }

    /**
     * Quantity 3 gives three separate quantity-one copies; a quantity of 0 or less gives an empty
     * list.
     */
    private List<NarukvicaArtikalStavka> getStavkaWithKolicinaJedan(NarukvicaArtikalStavka stavka) {
        List<NarukvicaArtikalStavka> artikalStavkaList = new LinkedList<>();
        for (int i = stavka.getKolicina(); i > 0; i--) {
            NarukvicaArtikalStavka stavkaWithKolicina = stavka.getStavkaWithKolicina(1);
            artikalStavkaList.add(stavkaWithKolicina);
        }
        return artikalStavkaList;
    }

    public List<NarukvicaArtikli> getResult() {
        List<NarukvicaArtikli> narukvicaArtikliList = new ArrayList<>();
        Collection<Collection<NarukvicaArtikalStavka>> rightObjectsArray = getLeftRight().getRightObjectsArray();
        // Incremented before use, so the first wristband is numbered 1, the second 2, and so on.
        int rbr = 0;
        for (Collection<NarukvicaArtikalStavka> stavkeNarukvice : rightObjectsArray) {
            rbr++;
            // The raw cast requires each right-side group to actually be a List.
            NarukvicaArtikli narukvicaArtikli = new NarukvicaArtikli(rbr, (List) stavkeNarukvice);
            narukvicaArtikliList.add(narukvicaArtikli);
        }
        return narukvicaArtikliList;
    }

    /**
     * Stops at the first wristband with more than one service; only a confirmation result of 1
     * lets the commit continue, and later wristbands are not checked.
     */
    private boolean validateStavke(List<NarukvicaArtikli> narukvicaArtikli) {
        for (NarukvicaArtikli artikli : narukvicaArtikli) {
            if (tooManyServices(artikli)) {
                int confirmation = TouchscreenOptionDialog.showConfirmationDialog("Više od jedne usluge na narukvici " + artikli.getRbr());
                return confirmation == 1;
            }
        }
        return true;
    }

    private boolean tooManyServices(NarukvicaArtikli stavkeNarukvice) {
        List<NarukvicaArtikalStavka> stavke = stavkeNarukvice.getStavke();
        // Counts only GANTNER_ARTIKL entries, so two of them plus any number of other items gives
        // 2 and triggers the warning.
        long numberOfServices = stavke.stream()
                .filter(s -> s.getTipStavke().equals(NARUKVICA_ARTIKL_TIP.GANTNER_ARTIKL)).count();

        return numberOfServices > 1;
    }

    private void layoutComponents() {
        setLayout(new BorderLayout());
        add(getLeftRight());
    }


    private LeftRight<NarukvicaArtikalStavka> getLeftRight() {
        // The constructor already calls this through layoutComponents, so later calls return the
        // same instance.
        if (leftRight != null) return leftRight;

        String[] cols = new String[]{
                BUNDLE.getString("label.kolicina"),
                BUNDLE.getString("label.naziv")
        };

        // Chooses a cell by comparing the column header with the bundle text, so the cell mapping
        // follows the cols array rather than fixed indices.
        DynamicTableModel.ObjectToRow<NarukvicaArtikalStavka> stavkaToRow = (stavka, col) -> {
            // Columns beyond the two headers render as an empty string.
            if (col >= cols.length) return "";

            if (BUNDLE.getString("label.kolicina").equals(cols[col])) {
                return KOLICINA_FORMAT.format(stavka.getKolicina());
            }
            if (BUNDLE.getString("label.naziv").equals(cols[col])) {
                return stavka.getStavka().getNaziv();
            }
            return null;
        };

        TableCellRenderer tableCellRenderer = new DefaultTableCellRenderer(){
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // Right-aligns only the quantity column; other columns keep whatever alignment the
                // shared renderer currently has.
                if (column < cols.length) {
                    if (BUNDLE.getString("label.kolicina").equals(cols[column])) {
                        setHorizontalAlignment(SwingConstants.RIGHT);
                    }
                }

                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        };

        // orders by item sequence number; never reports equality
        Comparator<NarukvicaArtikalStavka> stavkeComparator = (s1, s2) -> {
            // For example, sequence numbers 5 and 3 give 2, so the result is 1, while 3 and 5 give
            // -1; equal numbers also give 1.
            int i = s1.getStavka().getRedniBroj() - s2.getStavka().getRedniBroj();
            return i >= 0 ? 1 : -1;
        };

        leftRight = new LeftRight<>(stavkaToRow, cols, stavke, stavkeComparator, tableCellRenderer,
                BUNDLE.getString("label.prebaciKolicinu"),
                true,
                BUNDLE.getString("title.odabirStavkiPanel.leftPanel"),
                BUNDLE.getString("title.odabirStavkiPanel.rightPanel")) {
            @Override
            protected void leftSideSelectionKolicina(NarukvicaArtikalStavka selectedObject, int kolicina) {
                selectedObject.setKolicina(selectedObject.getKolicina() - kolicina);
                NarukvicaArtikalStavka newStavka = selectedObject.getStavkaWithKolicina(kolicina);

                // Appends the reduced original to the left list and the new copy to the right
                // list, then both tables are refreshed.
                getLeftTableModel().getList().add(selectedObject);
                getRightTableModel().getList().add(newStavka);

                getLeftTableModel().fireTableDataChanged();
                getRightTableModel().fireTableDataChanged();
            }
        };
        return leftRight;
    }

    public void setStavkaFactory(StavkaFactory stavkaFactory) {
        this.stavkaFactory = stavkaFactory;
    }

    public void setStavkaService(StavkaService stavkaService) {
        this.stavkaService = stavkaService;
    }
}
