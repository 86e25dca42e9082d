/*
 * Builds a Swing panel that splits a bill's valid items between the left and right tables of a
 * LeftRight component. The constructor lays out the component, which getLeftRight creates once
 * with a column mapper, a cell renderer and an ordinal-based comparator. setRacun uses the
 * StavkaService, so setStavkaService has to be called before it. The custom action button is
 * enabled only while exactly one left-table row is selected. The panel returns no payment result
 * and names WellnessStorageListener as its pre-payment listener class.
 */
package hr.taltalix.gantner.ui;

import hr.taltalix.common.ui.table.DynamicTableModel;
import hr.taltalix.common.utilities.TextFormatter;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.gantner.model.WellnessStorageListener;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.data.StavkaService;
import hr.taltalix.pos.model.StavkaFactory;
import hr.taltalix.pos.ui.LeftRight;
import hr.taltalix.pos.ui.naplata.NaplataPluginPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class WellnessNaplataPluginPanel extends JPanel implements NaplataPluginPanel {

	/**
	 * An instance field, so it is initialized before the constructor body runs and is already set
	 * when layoutComponents reads it.
	 */
	private final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Wellness");
	/**
	 * Quantities are shown with three decimals; amounts use the two-decimal format below.
	 */
	private static final DecimalFormat KOLICINA_FORMAT = TextFormatter.getCurrencyFormat(3);
	private static final DecimalFormat CURRENCY_FORMAT = TextFormatter.getCurrencyFormat(2);
	StavkaFactory stavkaFactory;
	LeftRight<Stavka> leftRight;
	private HashSet<Stavka> stavke = new HashSet<Stavka>();
	private StavkaService stavkaService;

	public WellnessNaplataPluginPanel() {
		setName("Wellness");
		layoutComponents();
	}
	
	@Override
	public void setRacun(Racun racun) {
		// Clears the set that getLeftRight handed to WellnessLeftRight; the local list declared
		// next shadows this field, so the loop reads the service's list instead.
		stavke.clear();
		
		List<Stavka> stavke = stavkaService.findValidneStavke(racun);
		List<Stavka> leftObjects = new LinkedList<>();
		List<Stavka> rightObjects = new LinkedList<>();
		for (Stavka stavka : stavke) {
			if (stavka.isKolicinaInteger()) {
				// one unit stays on the right, each further unit goes left as a separate copy
				rightObjects.add(stavka);
				// The loop runs from 1 up to the distributed quantity minus one, so a quantity of
				// 3 leaves the original on the right and adds two copies on the left.
				if (stavka.getRaspodjelaKolicina().intValue() > 1) {
					for (int i = 1; i < stavka.getRaspodjelaKolicina().intValue(); i++) {
						Stavka kopija = new Stavka(stavka);
						leftObjects.add(kopija);
					}						
				}
			} else {
				// Items with a fractional quantity go to the left whole, without copies.
				leftObjects.add(stavka);
			}
		}
			
		// The component already exists at this point because the constructor created it.
		getLeftRight().setObjects(leftObjects, rightObjects);
	}

	@Override
	public Object getResult() {
		// This plugin hands no result object back to the caller.
		return null;
	}

	@Override
	public Class getPreNaplataListenerClass() {
		return WellnessStorageListener.class;
	}
	
	private void layoutComponents() {
		setLayout(new BorderLayout());
		add(getLeftRight());
		// setCustomActionButton reads the leftRight field directly, so it must run after
		// getLeftRight has created the component on the line above.
		setCustomActionButton();
	}
	
	private void setCustomActionButton() {
		leftRight.getCustomActionButton().setVisible(true);
		leftRight.getCustomActionButton().setText(BUNDLE.getString("label.raspodijeliStavku"));
		
			ListSelectionListener listSelectionListener = new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					// Zero selected rows or several selected rows both disable the button.
					leftRight.getCustomActionButton().setEnabled(leftRight.getLeftSelectedRowsCount() == 1);
				}
			};
			leftRight.addSelectionListenerToLeftTable(listSelectionListener);
	}
	
	private LeftRight<Stavka> getLeftRight() {
		if (leftRight != null) {
			return leftRight;
		}
		// The mapper and the renderer below recognise a column by comparing its title with the
		// bundle text, not by its index.
		final String[] cols = new String[3];
		cols[0] = BUNDLE.getString("label.kolicina");
		cols[1] = BUNDLE.getString("label.naziv");
		cols[2] = BUNDLE.getString("label.cijena");
		
		DynamicTableModel.ObjectToRow stavkaToRow = new DynamicTableModel.ObjectToRow() {
			@Override
			public Object getValue(Object  rowObject, int col) {
				// Columns past the three titles show an empty string, and a title that matches no
				// label gives null.
				if (col >= cols.length) {
					return "";
				} else {
					Stavka stavka = (Stavka) rowObject;
					if (BUNDLE.getString("label.kolicina").equals(cols[col])) {
						return KOLICINA_FORMAT.format(stavka.getKolicina());
					} else if (BUNDLE.getString("label.naziv").equals(cols[col])) {
						return stavka.getNaziv();
					} else if (BUNDLE.getString("label.cijena").equals(cols[col])) {
						return CURRENCY_FORMAT.format(stavka.getIznos());
					}
					return null;
				}
			}
		};
		javax.swing.table.TableCellRenderer tableCellRenderer = new javax.swing.table.DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {

				// The renderer component is reused for every cell, so alignment is reset to
				// leading on each call before quantity and price cells are right-aligned.
				setHorizontalAlignment(SwingConstants.LEADING);
				if (column < cols.length) {
					if (BUNDLE.getString("label.kolicina").equals(cols[column]) || cols[column].equals(BUNDLE.getString("label.cijena"))) {
						setHorizontalAlignment(SwingConstants.RIGHT);
					}
				} 
				
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		};
		// never returns 0, so items with the same ordinal are all kept
		Comparator<Stavka> stavkeComparator = new Comparator<Stavka>() 
		{
			public int compare(Stavka s1, Stavka s2) {
				// For example, ordinals 3 against 7 give -1, 7 against 3 give 1, and 5 against 5
				// give 1.
				int i=s1.getRedniBroj()-s2.getRedniBroj();
				if (i >= 0) {
					return 1;
				} else {
					return -1;
				}
			}
		};
		// Passes this panel, the mapper, the titles, the shared item set, the comparator and the
		// renderer, plus bundle labels for the move-quantity action and the two table captions.
		leftRight = new WellnessLeftRight(this, stavkaToRow, cols, stavke, stavkeComparator, tableCellRenderer, BUNDLE.getString("label.prebaciKolicinu"), true, BUNDLE.getString("label.preostaleStavkeRc"), BUNDLE.getString("label.stavkeNovogRc"));
		return leftRight;
	}

	public void setStavkaFactory(StavkaFactory stavkaFactory) {
		this.stavkaFactory = stavkaFactory;
	}
	
	/**
	 * Needed before setRacun, which calls this service to load the bill's items.
	 */
	public void setStavkaService(StavkaService stavkaService) {
		this.stavkaService = stavkaService;
	}
}
