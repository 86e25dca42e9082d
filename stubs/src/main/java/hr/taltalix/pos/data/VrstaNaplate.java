// Stands in for the POS host.
package hr.taltalix.pos.data;

/**
 * A kind of payment. pluginTip is the type the payment runs under now, realPluginTip its own.
 */
public class VrstaNaplate {

    private int pluginTip;
    private int realPluginTip;

    public int getPluginTip() {
        return pluginTip;
    }

    public void setPluginTip(int pluginTip) {
        this.pluginTip = pluginTip;
    }

    public int getRealPluginTip() {
        return realPluginTip;
    }

    public void setRealPluginTip(int realPluginTip) {
        this.realPluginTip = realPluginTip;
    }
}
