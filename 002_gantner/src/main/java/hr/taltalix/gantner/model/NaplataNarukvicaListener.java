/*
 * Payment listener for wellness wristband payments, marked deprecated. consumeEvent always lets a
 * payment pass on. canAddNaplata refuses new payments on reversed bills and throws when a bill
 * carries any discount. consumePostNaplataEvent takes no part after payment.
 * getHumanReadableDetalji turns a payment's details into two readable entries: the wristband
 * number and an internal flag set to true. The setters only store the services and the application
 * context.
 */
package hr.taltalix.gantner.model;

import hr.taltalix.common.model.event.PluginException;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.pos.data.ArtikalCjenikaService;
import hr.taltalix.pos.data.DetaljNaplate;
import hr.taltalix.pos.data.DetaljiNaplateEnum;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.NaplataDataHolder;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.StavkaService;
import hr.taltalix.pos.model.event.naplata.NaplataListener;
import hr.taltalix.pos.model.event.naplata.NaplataPluginEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

@Deprecated
public class NaplataNarukvicaListener extends NaplataListener implements ApplicationContextAware {

    private final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Wellness");

    private static final Log LOG = LogFactory.getLog(NaplataNarukvicaListener.class);

    private StavkaService stavkaService;
    private ArtikalCjenikaService artikalCjenikaService;
    private ApplicationContext applicationContext;

    /**
     * @param naplataPluginEvent naplata event
     * @return TRUE, naplata se proslijeđuje dalje
     */
    public boolean consumeEvent(NaplataPluginEvent naplataPluginEvent) throws HibernateException, PluginException {
        naplataPluginEvent.getNaplataRacuna();
        naplataPluginEvent.getRacun();
        if (null == naplataPluginEvent) {
            throw new IllegalArgumentException();
        }
        return true;
    }

    /**
     * A reversed bill returns false before the discount check, so its discount is never looked at.
     * Any non-zero discount rate, such as 10, throws a RuntimeException with the Wellness bundle
     * message instead of returning false.
     */
    public boolean canAddNaplata(Racun racun, NaplataRacuna naplataRacuna) throws HibernateException {
        if (racun.isStorniran()) {
            return false;
        }
        if (racun.getStopaPopust().compareTo(BigDecimal.ZERO) != 0) {
            throw new RuntimeException(BUNDLE.getString("error.popustVeciOd0"));
        }
        return true;
    }

    /**
     * Returns false for every bill, register and payment list.
     */
    public boolean consumePostNaplataEvent(Kasa kasa, Racun racun, List<NaplataDataHolder> naplate) throws HibernateException {
        return false;
    }

    /**
     * The card number is read from this payment's details. When several details match, the last
     * one wins.
     */
    public Collection<DetaljNaplate> getHumanReadableDetalji(NaplataRacuna naplataRacuna) {
        // The result always holds exactly two entries. If the payment has no details, or none is
        // named as the wristband, the wristband entry's value is null.
        List<DetaljNaplate> detalji = new ArrayList<>();
        String cardNumber = null;
        if (null != naplataRacuna.getDetalji()) {
            for (DetaljNaplate detaljNaplate : naplataRacuna.getDetalji()) {
                if (detaljNaplate.getNaziv().equals(DetaljiNaplateEnum.WELLNESS_NARUKVICA.getName())) {
                    cardNumber = detaljNaplate.getVrijednost();
                }
            }
        }
        detalji.add(new DetaljNaplate(DetaljiNaplateEnum.WELLNESS_NARUKVICA.getName(), cardNumber));
        detalji.add(new DetaljNaplate(DetaljiNaplateEnum.WELLNESS_INTERNA.getName(), "true"));
        return detalji;
    }

    public void setStavkaService(StavkaService stavkaService) {
        this.stavkaService = stavkaService;
    }

    public void setArtikalCjenikaService(ArtikalCjenikaService artikalCjenikaService) {
        this.artikalCjenikaService = artikalCjenikaService;
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

}
