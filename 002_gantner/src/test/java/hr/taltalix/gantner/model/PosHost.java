/*
 * Sets up the till that each test runs against. One Spring context holds the host's and the
 * plug-in's beans. An optional emulator process has its port written into the plug-in's
 * preferences. A daemon thread answers every dialog. Helpers add articles and bills to the host's
 * data, run code on the Swing event thread, and talk to the emulator directly to read or change
 * the card. Tests open it in try-with-resources, and close undoes each of these steps.
 */
package hr.taltalix.gantner.model;

import hr.taltalix.common.ProxyProcess;
import hr.taltalix.gantner.communication.GartWriterClient;
import hr.taltalix.pos.data.Artikal;
import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.ParametarKaseType;
import hr.taltalix.pos.data.PodaciKase;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.model.KasaController;
import hr.taltalix.pos.model.RacuniController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The host as the tests run it: the host's and the plug-in's beans in one context, the -g emulator
 * for one card (none when card is null), and a person at the till who confirms every question,
 * closes every message (kept in shown) and presses "U redu" in every other dialog.
 */
class PosHost implements AutoCloseable {

    /**
     * The path is relative to the working directory. The folder is removed on close only if it was
     * not there when the host was built.
     */
    static final Path QR = Paths.get("qr");

    /**
     * Field initialisers run before the constructor body, so these beans already exist when the
     * emulator's port is written.
     */
    final ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("pos-host.xml", "gantner-plugin.xml");
    final PodaciKase podaci = context.getBean("podaciKase", PodaciKase.class);
    final RacuniController racuni = context.getBean("racuniController", RacuniController.class);
    final KasaController kasa = context.getBean("kasaController", KasaController.class);
    /**
     * Written on the event thread by the dialog answerer and read from the test thread, hence a
     * concurrent list.
     */
    final List<String> shown = new CopyOnWriteArrayList<>();
    final ProxyProcess emulator;
    /**
     * Sampled at construction, before any test code can create the folder.
     */
    private final boolean qrExisted = Files.exists(QR);
    private final Thread person = new Thread(this::answer);

    PosHost(String card) throws Exception {
        // With a null card no emulator starts, and ask, debt, cardData, setCardData and received
        // cannot be used.
        emulator = null == card ? null : ProxyProcess.start("run", 0, "-g", "-cn", card);
        if (null != emulator) {
            WellnessStorageListener.PREFS.putInt("gatwriter.port", emulator.port);
            // The client was created before the port was set; closing its connection makes its
            // next request start after the new port is stored.
            context.getBean("gartWriterClient", GartWriterClient.class).closeConnection();
        }
        // A daemon thread never keeps the JVM alive; close interrupts it.
        person.setDaemon(true);
        person.start();
    }

    <T> T bean(String name, Class<T> type) {
        return context.getBean(name, type);
    }

    /**
     * The article goes both into the host's data under id and into the default price list, with
     * the same price passed as both amounts.
     */
    ArtikalCjenika artikal(long id, String sifra, String naziv, boolean ulaznica, String cijena) {
        Artikal artikal = new Artikal(sifra, naziv);
        artikal.setVanjskiSustav(ParametarKaseType.GANTNER);
        artikal.setUlaznica(ulaznica);
        podaci.dodajArtikal(id, artikal);
        ArtikalCjenika artikalCjenika = new ArtikalCjenika(artikal, new BigDecimal(cijena), new BigDecimal(cijena));
        kasa.getDefaultCjenik().getArtikli().add(artikalCjenika);
        return artikalCjenika;
    }

    /**
     * A bill of the till, saved without a payment and set as the controller's; items are
     * (price list line id, article, quantity).
     */
    Racun racun(long id, boolean otvoren, Object... stavke) {
        Racun racun = new Racun();
        racun.setId(id);
        racun.setRedniBrojRacuna(id + "/K1/1");
        racun.setOtvoren(otvoren);
        // Items come in groups of three, so the argument count must be a multiple of 3. For
        // example, (2L, masaza, 3) gives item 1 with quantity 3 and amount 15.00 × 3 = 45.00.
        for (int i = 0; i < stavke.length; i += 3) {
            ArtikalCjenika artikal = (ArtikalCjenika) stavke[i + 1];
            Stavka stavka = new Stavka();
            stavka.setRedniBroj(i / 3 + 1);
            stavka.setNaziv(artikal.getArtikal().getNaziv());
            stavka.setArtikalCjenikaId((Long) stavke[i]);
            // Going through toString accepts an Integer or a numeric String as the quantity.
            stavka.setKolicina(new BigDecimal(stavke[i + 2].toString()));
            stavka.setJedinicnaCijenaGartner(artikal.getCijena());
            stavka.setIznos(artikal.getCijena().multiply(stavka.getKolicina()));
            racun.getStavke().add(stavka);
        }
        podaci.spremiRacun(racun, null);
        racuni.setRacun(racun);
        return racun;
    }

    /**
     * Runs on the event thread, as the till's buttons do.
     */
    <T> T onEdt(Callable<T> call) throws Exception {
        // The list holds the result because the lambda cannot assign a local variable.
        List<T> result = new ArrayList<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.add(call.call());
                } catch (Exception e) {
                    // Wraps the exception because a Runnable cannot throw checked exceptions.
                    throw new IllegalStateException(e);
                }
            });
        } catch (InvocationTargetException e) {
            // Unwraps the wrapper from above so that callers, such as assertThrows, see the
            // exception the call really threw.
            Throwable cause = e.getCause() instanceof IllegalStateException && null != e.getCause().getCause() ? e.getCause().getCause() : e.getCause();
            throw cause instanceof Exception ? (Exception) cause : new IllegalStateException(cause);
        }
        // Must not be called from the event thread itself, where invokeAndWait throws an Error.
        return result.get(0);
    }

    /**
     * Sends one request to the emulator on a connection of its own and gives the text of the tag
     * in its answer.
     */
    String ask(String id, String uid, String more, String tag) throws Exception {
        String answer = emulator.gatwriter("<request id=\"" + id + "\"><uid>" + uid + "</uid><mid>MIF</mid>" + more + "</request>")[0];
        // Takes the text of the first occurrence of the tag, which must hold no nested tags. For
        // example, <amount>3000</amount> gives "3000", and a missing tag gives null.
        Matcher matcher = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(answer);
        return matcher.find() ? matcher.group(1) : null;
    }

    String debt(String card) throws Exception {
        return ask("getdebt", card, "", "amount");
    }

    String cardData(String card) throws Exception {
        return ask("getcarddata", card, "<dataid>artikli</dataid>", "value");
    }

    void setCardData(String card, String data) throws Exception {
        ask("setcarddata", card, "<dataid>artikli</dataid><value>" + data + "</value>", "errorcode");
    }

    /**
     * How many requests of that id the emulator received.
     */
    int received(String id) throws Exception {
        // The limit -1 keeps trailing empty parts, so the count of matches is always the part
        // count minus one. For example, three matches split the text into four parts.
        return emulator.output().split("request id=\"" + id + "\"", -1).length - 1;
    }

    private void answer() {
        // An identity set marks each dialog once, so a dialog still showing on the next pass is
        // not answered again.
        Set<Window> handled = Collections.newSetFromMap(new IdentityHashMap<>());
        while (true) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && handled.add(window)) {
                    // The dialog is touched only on the event thread, as Swing requires.
                    SwingUtilities.invokeLater(() -> {
                        JOptionPane pane = find(window, JOptionPane.class, null);
                        if (null != pane) {
                            shown.add(String.valueOf(pane.getMessage()));
                            // Setting a value on the option pane closes the dialog that
                            // JOptionPane built around it.
                            pane.setValue(JOptionPane.YES_OPTION);
                        } else {
                            // Any dialog without an option pane must contain a button labelled "U
                            // redu".
                            find(window, AbstractButton.class, "U redu").doClick();
                        }
                    });
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // close interrupts the thread. If the flag is set during the scan, the next sleep
                // throws at once and ends the loop.
                return;
            }
        }
    }

    /**
     * Searches depth first. The cast to AbstractButton runs only when text is given, so text must
     * only be passed with a button type.
     */
    static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && (null == text || text.equals(((AbstractButton) component).getText()))) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type, text);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void close() throws Exception {
        // The dialog answerer stops first, then the beans, then the emulator process.
        person.interrupt();
        context.close();
        if (null != emulator) {
            emulator.close();
        }
        if (!qrExisted && Files.exists(QR)) {
            try (Stream<Path> files = Files.walk(QR)) {
                // Reverse order visits files before the folders that hold them, so each folder is
                // empty when it is deleted.
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }
}
