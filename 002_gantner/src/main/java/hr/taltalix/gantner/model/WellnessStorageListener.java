package hr.taltalix.gantner.model;

import hr.taltalix.common.model.event.PluginException;
import hr.taltalix.gantner.ui.WellnessNaplataPluginPanel;
import hr.taltalix.pos.data.StavkaService;
import hr.taltalix.pos.model.event.naplata.PreNaplataListener;
import hr.taltalix.pos.model.event.naplata.PreNaplataPluginEvent;
import hr.taltalix.pos.ui.naplata.NaplataPluginPanel;

import java.util.prefs.Preferences;

/**
 * The wellness payment: its panel splits the bill's items over two tables. PREFS is the plug-in's
 * settings node; "enabled" switches the plug-in's functions on.
 */
public class WellnessStorageListener extends PreNaplataListener {

    public static final Preferences PREFS = Preferences.userRoot().node("hr/taltalix/gantner");

    private StavkaService stavkaService;

    /**
     * The panel gives no result, so the payment is left as it is.
     */
    @Override
    protected boolean consumeEvent(PreNaplataPluginEvent e) throws PluginException {
        return false;
    }

    @Override
    public NaplataPluginPanel getNewPanel() throws PluginException {
        WellnessNaplataPluginPanel panel = new WellnessNaplataPluginPanel();
        panel.setStavkaService(stavkaService);
        return panel;
    }

    @Override
    public boolean isEnabled() throws PluginException {
        return PREFS.getBoolean("enabled", false);
    }

    public void setStavkaService(StavkaService stavkaService) {
        this.stavkaService = stavkaService;
    }
}
