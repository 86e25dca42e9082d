// Stands in for the POS host.
package hr.taltalix.pos.model;

import hr.taltalix.pos.data.Funkcija;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Konobar;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.model.functionarguments.FunctionArguments;

import java.util.List;
import java.util.Set;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * The open bill at a till, with its waiter. Functions are the Funkcija beans of the context, run
 * by bean name with the given arguments.
 */
public class RacuniController implements ApplicationContextAware {

    private ApplicationContext applicationContext;
    private KasaController kasaController;
    private Konobar konobar;
    private Racun racun;
    private Set<String> prava;

    public boolean canExecuteFunkcija(String naziv, String tip, FunctionArguments arguments) {
        return getFunkcija(naziv, arguments).isEnabled(this);
    }

    public void executeFunkcija(String naziv, String tip, FunctionArguments arguments) {
        getFunkcija(naziv, arguments).execute(this);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private Funkcija getFunkcija(String naziv, FunctionArguments arguments) {
        Funkcija funkcija = applicationContext.getBean(naziv, Funkcija.class);
        funkcija.setFunctionArguments(arguments);
        return funkcija;
    }

    /**
     * Whether the waiter holds that right.
     */
    public boolean findCanDo(String pravo) {
        return prava.contains(pravo);
    }

    public List<Stavka> getStavke() {
        return racun.getStavke();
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

    public Konobar getKonobar() {
        return konobar;
    }

    public void setKonobar(Konobar konobar) {
        this.konobar = konobar;
    }

    public Racun getRacun() {
        return racun;
    }

    public void setRacun(Racun racun) {
        this.racun = racun;
    }

    public void setPrava(Set<String> prava) {
        this.prava = prava;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
