// Stands in for the POS host.
package hr.taltalix.pos.model.event.naplata;

import hr.taltalix.gantner.communication.GartWriterClient;
import hr.taltalix.gantner.funkcije.builders.IspisUlaznicaFunctionArgumentBuilder;
import hr.taltalix.gantner.model.WellnesComparatorController;
import hr.taltalix.gantner.model.WellnessStorageListener;
import hr.taltalix.pos.KagApplication;
import hr.taltalix.pos.data.Artikal;
import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.DetaljNaplate;
import hr.taltalix.pos.data.DetaljiNaplateEnum;
import hr.taltalix.pos.data.LogPrint;
import hr.taltalix.pos.data.LogType;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.ParametarKaseType;
import hr.taltalix.pos.data.PodaciKase;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.data.persistence.PosLogPrintService;
import hr.taltalix.pos.model.KasaController;
import hr.taltalix.pos.model.NaplataPluginAction;
import hr.taltalix.pos.model.RacuniController;
import hr.taltalix.pos.ui.naplata.NaplataPluginPanel;
import hr.taltalix.pos.ui.naplata.NaplataRacunaContainer;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The POS's part, run beside the -g emulator: loads its beans with the plug-in's, builds a bill and
 * calls each job of the plug-in in turn as the till would, printing what comes back. It sits in
 * this package because the till calls the listeners' consumeEvent from here.
 */
public class PosPrimjer {

    private static ClassPathXmlApplicationContext context;
    private static RacuniController racuniController;

    /**
     * The till works on the event thread, as its buttons do, so a dialog a job opens holds the
     * next job back until it is closed.
     */
    public static void main(String[] args) throws Exception {
        SwingUtilities.invokeAndWait(PosPrimjer::kasa);
        System.exit(0);
    }

    private static void kasa() {
        Preferences prefs = WellnessStorageListener.PREFS;
        postavi(prefs, "enabled", "true");
        postavi(prefs, "besplatnaUlaznica.artikl", "300");
        postavi(prefs, "izlaz.artikl", "900");
        System.out.println("Gatwriter: " + prefs.get("gatwriter.host", "localhost") + ":" + prefs.getInt("gatwriter.port", 8080));

        context = new ClassPathXmlApplicationContext("pos-host.xml", "gantner-plugin.xml");
        KagApplication application = context.getBean("kagApplication", KagApplication.class);
        KasaController kasaController = application.getKasaController();
        racuniController = context.getBean("racuniController", RacuniController.class);
        PodaciKase podaci = context.getBean("podaciKase", PodaciKase.class);

        ArtikalCjenika sauna = artikal(podaci, 1L, "100", "Sauna", true, "5.00");
        ArtikalCjenika masaza = artikal(podaci, 2L, "200", "Masaža", false, "4.00");
        ArtikalCjenika sok = artikal(podaci, 3L, "500", "Sok", false, "2.00");
        sok.getArtikal().setVanjskiSustav(null);
        kasaController.setDefaultCjenik(new Cjenik(Arrays.asList(sauna, masaza, sok)));

        Racun racun = new Racun();
        racun.setId(1L);
        racun.setRedniBrojRacuna("1/K1/1");
        racun.setOtvoren(true);
        racun.getStavke().add(stavka(1, 1L, sauna, 2));
        racun.getStavke().add(stavka(2, 2L, masaza, 2));
        racun.getStavke().add(stavka(3, 3L, sok, 1));
        podaci.spremiRacun(racun, null);
        racuniController.setRacun(racun);
        ispisRacuna("Racun", racun);

        NaplataRacuna naplata = new NaplataRacuna();
        korak("Gumb naplate narukvicom", () -> {
            NaplataPluginAction action = context.getBean("narukvicaNaplataPluginAction", NaplataPluginAction.class);
            action.setNaplataRacunaContainer(new NaplataRacunaContainer() {
                public Racun getRacun() {
                    return racun;
                }

                public NaplataRacuna getNaplataRacuna() {
                    return naplata;
                }

                public void updateStavke(List<Stavka> stavke) {
                    System.out.println("  Ekran naplate osvjezen: " + stavke.size() + " stavki");
                }
            });
            action.addActionListener(e -> System.out.println("  Naplata narukvicom gotova."));
            action.actionPerformed(new ActionEvent(PosPrimjer.class, ActionEvent.ACTION_PERFORMED, "Narukvica"));
            ispisRacuna("Racun", racun);
        });

        korak("Prije naplate (NarukvicaNaplataListener)", () -> {
            PreNaplataListener listener = context.getBean("narukvicaNaplataListener", PreNaplataListener.class);
            boolean promijenjeno = listener.consumeEvent(new PreNaplataPluginEvent(racun, naplata,
                    kasaController.getDefaultVrstaNaplate(), new HashMap<>()));
            System.out.println("  consumeEvent: " + promijenjeno);
            for (DetaljNaplate detalj : naplata.getDetalji()) {
                System.out.println("  " + detalj.getNaziv() + " = " + detalj.getVrijednost());
            }
        });
        racun.setOtvoren(false);
        podaci.spremiRacun(racun, naplata);

        korak("Nakon naplate (GantnerPostNaplataListener)", () -> {
            PostNaplataListener listener = context.getBean("gantnerPostNaplataListener", PostNaplataListener.class);
            listener.consumeEvent(new PostNaplataVanjskiSustavEvent(racun));
            ispisRacuna("Racun", racun);
            ispisLogova(racun);
        });

        funkcija("Inicijalizacija narukvica", "NARUKVICA_INICIJALIZACIJA", null);
        ispisRacuna("Racun", racun);
        funkcija("Nadoplata narukvica", "NARUKVICA_NADOPLATA", null);
        ispisRacuna("Racun", racun);
        funkcija("Besplatne ulaznice (2)", "ISPIS_BESPLATNE_ULAZNICE_GAT",
                IspisUlaznicaFunctionArgumentBuilder.getInstance().withKolicina(new BigDecimal(2)).createArguments());
        funkcija("Duplikat ulaznica", "ISPIS_DUPLIKATA_ULAZNICA_GAT", null);
        ispisLogova(racun);
        funkcija("Potvrda izlaza", "GAT_POTVRDA_IZLAZA", null);

        korak("Storno (WellnessStornoListener)", () -> {
            String narukvica = context.getBean("gartWriterClient", GartWriterClient.class).getCardNumber();
            Racun storno = new Racun();
            storno.setId(2L);
            storno.setRedniBrojRacuna("2/K1/1");
            storno.setStorniran(true);
            storno.getStavke().add(stavka(1, 2L, masaza, 1));
            NaplataRacuna povrat = new NaplataRacuna();
            povrat.addDetalj(new DetaljNaplate(DetaljiNaplateEnum.WELLNESS_NARUKVICA.getName(), narukvica));
            povrat.addDetalj(new DetaljNaplate(DetaljiNaplateEnum.WELLNESS_INTERNA.getName(), "true"));
            NaplataListener listener = context.getBean("wellnessStornoListener", NaplataListener.class);
            boolean moze = listener.canAddNaplata(storno, povrat);
            System.out.println("  Narukvica " + narukvica + ", canAddNaplata: " + moze);
            if (moze) {
                System.out.println("  consumeEvent: " + listener.consumeEvent(new NaplataPluginEvent(storno, povrat)));
            }
        });

        korak("Provjera troska na narukvici (WellnesComparatorController)", () -> {
            WellnesComparatorController comparator = new WellnesComparatorController(application);
            System.out.println("  Narukvica " + comparator.getBrojKartice() + ", racun " + comparator.getRacun().getRedniBrojRacuna());
            BigDecimal smanjenje = BigDecimal.ZERO;
            for (var stavka : comparator.getWellnessTrosakStavke()) {
                System.out.println("  " + stavka.getSifraArtikla() + " " + stavka.getNazivArtikla() + ": " + stavka.getKolicina());
                if (smanjenje.signum() == 0) {
                    comparator.smanjiKolicinuOdabranogArtikla(stavka);
                    smanjenje = stavka.getCijena().multiply(new BigDecimal(100));
                    System.out.println("  smanjeno na " + stavka.getKolicina());
                }
            }
            comparator.snimiStanje(smanjenje);
            System.out.println("  Stanje snimljeno, dug smanjen za " + smanjenje.intValue());
        });

        korak("Panel naplate (WellnessNaplataPluginPanel)", () -> {
            PreNaplataListener listener = context.getBean("wellnessStorageListener", PreNaplataListener.class);
            NaplataPluginPanel panel = listener.getNewPanel();
            panel.setRacun(racun);
            ispisTablica((Container) panel);
        });

        context.close();
    }

    private interface Korak {
        void run() throws Exception;
    }

    private static void korak(String naziv, Korak korak) {
        System.out.println();
        System.out.println("== " + naziv);
        try {
            korak.run();
        } catch (Exception e) {
            System.out.println("  " + e.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void funkcija(String naziv, String funkcija, hr.taltalix.pos.model.functionarguments.FunctionArguments arguments) {
        korak(naziv + " (" + funkcija + ")", () -> {
            if (!racuniController.canExecuteFunkcija(funkcija, "FUNKCIJA", arguments)) {
                System.out.println("  Funkcija nije dozvoljena.");
                return;
            }
            racuniController.executeFunkcija(funkcija, "FUNKCIJA", arguments);
        });
    }

    private static void postavi(Preferences prefs, String kljuc, String vrijednost) {
        if (null == prefs.get(kljuc, null)) {
            prefs.put(kljuc, vrijednost);
        }
    }

    private static ArtikalCjenika artikal(PodaciKase podaci, Long id, String sifra, String naziv, boolean ulaznica, String cijena) {
        Artikal artikal = new Artikal(sifra, naziv);
        artikal.setVanjskiSustav(ParametarKaseType.GANTNER);
        artikal.setUlaznica(ulaznica);
        podaci.dodajArtikal(id, artikal);
        return new ArtikalCjenika(artikal, new BigDecimal(cijena), new BigDecimal(cijena));
    }

    private static Stavka stavka(int redniBroj, Long artikalCjenikaId, ArtikalCjenika artikal, int kolicina) {
        Stavka stavka = new Stavka();
        stavka.setRedniBroj(redniBroj);
        stavka.setNaziv(artikal.getArtikal().getNaziv());
        stavka.setArtikalCjenikaId(artikalCjenikaId);
        stavka.setKolicina(new BigDecimal(kolicina));
        stavka.setJedinicnaCijenaGartner(artikal.getCijena());
        stavka.setIznos(artikal.getCijena().multiply(new BigDecimal(kolicina)));
        return stavka;
    }

    private static void ispisRacuna(String naslov, Racun racun) {
        System.out.println("  " + naslov + " " + racun.getRedniBrojRacuna() + ", ukupno " + racun.getTotal()
                + (racun.isPrepaid() ? ", prepaid narukvicom " + racun.getPrepaidCard() : ""));
        for (Stavka stavka : racun.getStavke()) {
            System.out.println("    " + stavka.getRedniBroj() + ". " + stavka.getNaziv() + " x " + stavka.getKolicina()
                    + " = " + stavka.getIznos() + ", iskoristeno " + stavka.getIskoristenaKolicina());
        }
    }

    private static void ispisLogova(Racun racun) {
        PosLogPrintService logovi = context.getBean("posLogPrintService", PosLogPrintService.class);
        for (LogPrint log : logovi.findAllByRacunAndType(racun.getId(), LogType.GANTNER)) {
            System.out.println("  Log ispisa: " + log.getNapomena() + ", primjerak " + log.getBrPrimjeraka());
        }
    }

    private static void ispisTablica(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JTable) {
                JTable table = (JTable) component;
                System.out.println("  Tablica:");
                for (int row = 0; row < table.getRowCount(); row++) {
                    System.out.println("    " + table.getValueAt(row, 0) + " " + table.getValueAt(row, 1) + " " + table.getValueAt(row, 2));
                }
            } else if (component instanceof Container) {
                ispisTablica((Container) component);
            }
        }
    }
}
