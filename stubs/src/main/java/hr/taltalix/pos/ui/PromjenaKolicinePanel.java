// Stands in for the POS host.
package hr.taltalix.pos.ui;

import hr.taltalix.common.ui.CancelEvent;
import hr.taltalix.common.ui.CommitCancelListener;
import hr.taltalix.common.ui.CommitEvent;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for a quantity: a field starting at the given value, with OK and cancel.
 */
public class PromjenaKolicinePanel extends JPanel {

    private final JTextField kolicinaField;
    private final List<CommitCancelListener> listeners = new ArrayList<>();

    public PromjenaKolicinePanel(BigDecimal kolicina) {
        super(new BorderLayout());
        kolicinaField = new JTextField(kolicina.toPlainString(), 10);
        JButton ok = new JButton("U redu");
        JButton odustani = new JButton("Odustani");
        ok.addActionListener(e -> listeners.forEach(l -> l.onCommit(new CommitEvent<>(this))));
        odustani.addActionListener(e -> listeners.forEach(l -> l.onCancel(new CancelEvent(this))));
        JPanel gumbi = new JPanel();
        gumbi.add(ok);
        gumbi.add(odustani);
        add(kolicinaField, BorderLayout.CENTER);
        add(gumbi, BorderLayout.SOUTH);
    }

    /**
     * The quantity typed, with a decimal comma or point.
     */
    public BigDecimal getKolicina() {
        return new BigDecimal(kolicinaField.getText().trim().replace(',', '.'));
    }

    public void addCommitCancelListener(CommitCancelListener listener) {
        listeners.add(listener);
    }

    public JDialog getDialog(Frame parent, String title, boolean modal) {
        JDialog dialog = new JDialog(parent, title, modal);
        dialog.getContentPane().add(this);
        dialog.pack();
        return dialog;
    }
}
