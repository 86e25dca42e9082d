/*
 * Extends the generic LeftRight with one action: the constructor hooks the custom button to
 * raspodijeliStavku, which asks for a quantity in a modal dialog and, on commit, has raspodijeli
 * check it and move that part of the selected left item to the right table. Both table models'
 * lists are changed in place and then told to redraw.
 */
package hr.taltalix.gantner.ui;

import hr.taltalix.common.ui.CancelEvent;
import hr.taltalix.common.ui.CommitCancelListener;
import hr.taltalix.common.ui.CommitEvent;
import hr.taltalix.common.ui.table.DynamicTableModel;
import hr.taltalix.common.utilities.UtilitiesSwing;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.plaf.touchscreen.TouchscreenOptionDialog;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.ui.LeftRight;
import hr.taltalix.pos.ui.PromjenaKolicinePanel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.table.TableCellRenderer;

/**
 * The two tables of the wellness payment panel. Its custom button splits the one selected left
 * item: the quantity asked for goes to the right with its share of the amount, the rest stays on
 * the left. The bill's own item is not changed; both sides get copies.
 */
public class WellnessLeftRight extends LeftRight<Stavka> {

	private final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Wellness");
	private final WellnessNaplataPluginPanel panel;

	public WellnessLeftRight(WellnessNaplataPluginPanel panel, DynamicTableModel.ObjectToRow<Stavka> stavkaToRow, String[] cols,
			Collection<Stavka> stavke, Comparator<Stavka> stavkeComparator, TableCellRenderer tableCellRenderer,
			String kolicinaLabel, boolean kolicina, String leftTitle, String rightTitle) {
		super(stavkaToRow, cols, stavke, stavkeComparator, tableCellRenderer, kolicinaLabel, kolicina, leftTitle, rightTitle);
		this.panel = panel;
		getCustomActionButton().addActionListener(e -> raspodijeliStavku());
	}

	private void raspodijeliStavku() {
		// With no left row selected the button does nothing.
		final Stavka stavka = getLeftSelectedObject();
		if (null == stavka) {
			return;
		}
		final PromjenaKolicinePanel kolicinaPanel = new PromjenaKolicinePanel(stavka.getKolicina());
		final JDialog dialog = kolicinaPanel.getDialog(JOptionPane.getFrameForComponent(panel), BUNDLE.getString("title.raspodjelaKolicine"), true);
		// The listener is added before setVisible because a modal dialog blocks in setVisible
		// until onCommit or onCancel disposes it; the split runs after the dialog is gone.
		kolicinaPanel.addCommitCancelListener(new CommitCancelListener<Stavka>() {
			@Override
			public void onCommit(CommitEvent<Stavka> e) {
				dialog.dispose();
				raspodijeli(stavka, kolicinaPanel.getKolicina());
			}

			@Override
			public void onCancel(CancelEvent e) {
				dialog.dispose();
			}
		});
		UtilitiesSwing.centerOnScreen(dialog);
		dialog.setVisible(true);
	}

	private void raspodijeli(Stavka stavka, BigDecimal kolicina) {
		// The quantity must be above zero and at most the item's: for an item of 3, 0 or 4 shows
		// the error and nothing moves, while 3 moves the whole item.
		if (kolicina.signum() <= 0 || kolicina.compareTo(stavka.getKolicina()) > 0) {
			TouchscreenOptionDialog.showMessageDialog(BUNDLE.getString("error.kolicinaZaRaspodjelu"));
			return;
		}
		// The right part's amount is pro rata, rounded half up to cents: 10.00 over 3 units with 1
		// moved gives 3.33. The divisor is positive, since the check above needs 0 < kolicina <=
		// quantity.
		BigDecimal iznos = stavka.getIznos().multiply(kolicina).divide(stavka.getKolicina(), 2, RoundingMode.HALF_UP);
		Stavka desno = new Stavka(stavka);
		desno.setKolicina(kolicina);
		desno.setIznos(iznos);
		getRightTableModel().getList().add(desno);

		// The left side keeps the rest by subtraction, 10.00 - 3.33 = 6.67, so both parts always
		// add up to the item's amount; with nothing left, only the removal happens.
		getLeftTableModel().getList().remove(stavka);
		if (kolicina.compareTo(stavka.getKolicina()) < 0) {
			Stavka lijevo = new Stavka(stavka);
			lijevo.setKolicina(stavka.getKolicina().subtract(kolicina));
			lijevo.setIznos(stavka.getIznos().subtract(iznos));
			getLeftTableModel().getList().add(lijevo);
		}
		// Both lists were changed directly, so both models must be told to redraw.
		getLeftTableModel().fireTableDataChanged();
		getRightTableModel().fireTableDataChanged();
	}
}
