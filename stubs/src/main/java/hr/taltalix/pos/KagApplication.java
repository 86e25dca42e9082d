// Stands in for the POS host.
package hr.taltalix.pos;

import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.model.KasaController;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * The POS program: its context, its till and its main window (none when there is no screen).
 */
public class KagApplication implements ApplicationContextAware {

    private ApplicationContext applicationContext;
    private KasaController kasaController;
    private JFrame posMainWindow;

    public synchronized Frame getPosMainWindow() {
        if (null == posMainWindow && !GraphicsEnvironment.isHeadless()) {
            posMainWindow = new JFrame("POS");
            posMainWindow.setSize(1024, 768);
        }
        return posMainWindow;
    }

    public Object getBean(String name) {
        return applicationContext.getBean(name);
    }

    public Kasa getKasa() {
        return kasaController.getKasa();
    }

    public KasaController getKasaController() {
        return kasaController;
    }

    public void setKasaController(KasaController kasaController) {
        this.kasaController = kasaController;
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
