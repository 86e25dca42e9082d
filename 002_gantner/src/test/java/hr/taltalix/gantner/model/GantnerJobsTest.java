/*
 * Runs each plug-in job through the host's own entry points inside a PosHost, which holds the card
 * emulator and the POS beans, and checks the card's data, its balance in cents, the bill's used
 * quantities, the QR image files and the GANTNER print logs. Each test opens its own PosHost in
 * try-with-resources; its argument is the card number the client reads, or null where no card is
 * used. CacioExtension lets the Swing panels and dialogs run without a screen, and UI work goes
 * through pos.onEdt. pos.shown collects the messages shown at the till, and some tests write
 * settings into WellnessStorageListener.PREFS that the code under test reads.
 */
package hr.taltalix.gantner.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hr.taltalix.common.model.event.PluginException;
import hr.taltalix.gantner.communication.GartWriterClient;
import hr.taltalix.gantner.controller.WellnessCheckStavka;
import hr.taltalix.gantner.controller.impl.GatDataStorageServiceImpl;
import hr.taltalix.gantner.domain.Excess;
import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.DetaljNaplate;
import hr.taltalix.pos.data.DetaljiNaplateEnum;
import hr.taltalix.pos.data.LogPrint;
import hr.taltalix.pos.data.LogType;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.ParametarKaseType;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.data.persistence.PosLogPrintService;
import hr.taltalix.pos.model.event.naplata.NaplataPluginEvent;
import hr.taltalix.pos.model.event.naplata.PostNaplataVanjskiSustavEvent;
import hr.taltalix.pos.model.event.naplata.PreNaplataPluginEvent;
import hr.taltalix.pos.ui.naplata.NaplataPluginPanel;
import hr.taltalix.pos.ui.naplata.NaplataRacunaContainer;
import hr.taltalix.pos.KagApplication;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.github.caciocavallosilano.cacio.ctc.junit.CacioExtension;

/**
 * Each job of the plug-in, called the way the host calls it, against the -g emulator.
 */
@ExtendWith(CacioExtension.class)
class GantnerJobsTest {

    @Test
    void paymentButtonAddsThePrepaidItemForTheBill() throws Exception {
        // Card 1234 is on the reader; bill 1 holds 2 Sauna at 5.00 and 1 Masaza at 10.00.
        try (PosHost pos = new PosHost("1234")) {
            Racun racun = pos.racun(1, true, 1L, pos.artikal(1, "100", "Sauna", true, "5.00"), 2,
                    2L, pos.artikal(2, "200", "Masaza", false, "10.00"), 1);
            NarukvicaNaplataPluginAction action = pos.bean("narukvicaNaplataPluginAction", NarukvicaNaplataPluginAction.class);
            action.setNaplataRacunaContainer(container(racun, new NaplataRacuna()));
            List<ActionEvent> paid = new ArrayList<>();
            // Each ActionEvent the action fires is collected, so paid.size() counts completed
            // payments.
            action.addActionListener(paid::add);

            pos.onEdt(() -> {
                action.actionPerformed(null);
                return null;
            });

            assertEquals(1, paid.size(), pos.shown.toString());
            Stavka prepaid = racun.getStavke().get(2);
            assertTrue(prepaid.isPrepaid());
            // -20.00 is the negative of the bill's total, 2 × 5.00 + 1 × 10.00, added as a third
            // item at index 2.
            assertEquals(new BigDecimal("-20.00"), prepaid.getIznos());
            assertEquals("1234", racun.getPrepaidCard());
            // The balance is still 3000 cents, the emulator's starting value: the button only adds
            // the item, and the card is charged in the pre-payment listener.
            assertEquals("3000", pos.debt("1234"));

            // A bill built with false in that second place ends with the cancel message: no event
            // is fired and no item is added.
            Racun zatvoren = pos.racun(2, false, 2L, pos.artikal(2, "200", "Masaza", false, "10.00"), 1);
            action.setNaplataRacunaContainer(container(zatvoren, new NaplataRacuna()));
            pos.onEdt(() -> {
                action.actionPerformed(null);
                return null;
            });
            assertEquals(1, paid.size());
            assertEquals(1, zatvoren.getStavke().size());
            assertEquals("Naplata narukvicom je prekinuta.", pos.shown.get(pos.shown.size() - 1));
        }
    }

    @Test
    void prePaymentChargesThePrepaidItemToTheCard() throws Exception {
        try (PosHost pos = new PosHost("1234")) {
            // A bill already carrying the -20.00 prepaid item for card 1234, as the payment button
            // leaves it.
            Racun racun = prepaidRacun(pos, "-20.00");
            NaplataRacuna naplata = new NaplataRacuna();
            NarukvicaNaplataListener listener = pos.bean("narukvicaNaplataListener", NarukvicaNaplataListener.class);

            boolean changed = listener.consumeEvent(new PreNaplataPluginEvent(racun, naplata, pos.kasa.getDefaultVrstaNaplate(), new HashMap<>()));

            assertTrue(changed);
            // 3000 cents less 2000 leaves 1000, which the payment detail shows as 10.00.
            assertEquals("1000", pos.debt("1234"));
            assertEquals("1234", naplata.getDetaljById("BROJ_KARTICE").getVrijednost());
            assertEquals("10.00", naplata.getDetaljById("PREOSTALI_IZNOS_NA_KARTICI").getVrijednost());

            // With the emulator gone the card can't be reached, and the listener reports this as a
            // PluginException.
            pos.emulator.close();
            assertThrows(PluginException.class, () -> listener.consumeEvent(
                    new PreNaplataPluginEvent(racun, new NaplataRacuna(), pos.kasa.getDefaultVrstaNaplate(), new HashMap<>())));
        }
    }

    @Test
    void postPaymentPrintsTicketsOrTheExit() throws Exception {
        try (PosHost pos = new PosHost("1234")) {
            // Exit article code, used by the second half of this test.
            WellnessStorageListener.PREFS.put("izlaz.artikl", "900");
            Racun racun = pos.racun(1, false, 1L, pos.artikal(1, "100", "Sauna", true, "5.00"), 2,
                    2L, pos.artikal(2, "200", "Masaza", false, "10.00"), 1);
            GantnerPostNaplataListener listener = pos.bean("gantnerPostNaplataListener", GantnerPostNaplataListener.class);

            listener.consumeEvent(new PostNaplataVanjskiSustavEvent(racun));

            // Only Sauna, created with the flag true, counts 2 of 2 as used; Masaza, created with
            // false, stays at zero.
            assertEquals(new BigDecimal(2), racun.getStavke().get(0).getIskoristenaKolicina());
            assertEquals(BigDecimal.ZERO, racun.getStavke().get(1).getIskoristenaKolicina());
            List<LogPrint> logs = pos.bean("posLogPrintService", PosLogPrintService.class).findAllByRacunAndType(1L, LogType.GANTNER);
            // The GANTNER print log of bill 1 keeps the ticket codes joined by '|', one per Sauna
            // unit.
            String[] codes = logs.get(0).getNapomena().split("\\|");
            assertEquals(2, codes.length);
            for (String code : codes) {
                // Each code is 1 followed by six digits, is active on the emulator and has a QR
                // image.
                assertTrue(code.matches("1\\d{6}"), code);
                assertEquals("1", pos.ask("getcardstatus", code, "", "status"));
                assertTrue(Files.exists(PosHost.QR.resolve(code + ".png")));
            }

            // Bill 2 has no items, prepaid card -1 and the GANTNER system; handling it brings the
            // emulator to three writecard requests, counting the two ticket writes above.
            Racun izlaz = pos.racun(2, false);
            izlaz.setPrepaid(true);
            izlaz.setPrepaidCard("-1");
            izlaz.setVanjskiSustav(ParametarKaseType.GANTNER);
            listener.consumeEvent(new PostNaplataVanjskiSustavEvent(izlaz));
            assertEquals(3, pos.received("writecard"));
        }
    }

    @Test
    void initialisationWritesTheChosenItemsAndBooksThem() throws Exception {
        try (PosHost pos = new PosHost("9999")) {
            // Card 9999 and one open Masaza item of quantity 2.
            Racun racun = pos.racun(1, false, 2L, pos.artikal(2, "200", "Masaza", false, "10.00"), 2);

            pos.onEdt(() -> {
                pos.racuni.executeFunkcija("NARUKVICA_INICIJALIZACIJA", "FUNKCIJA", null);
                return null;
            });

            // One wristband prompt, then the success message; the function asks nothing else.
            assertEquals("[Stavite narukvicu broj 1 na čitač i potvrdite. , Inicijalizacija narukvica je uspješno završena.]", pos.shown.toString());
            // 200!1# holds article code 200 with count 1: only one of the two units is written,
            // and the item books just that one as used.
            assertEquals("200!1#", pos.cardData("9999"));
            assertEquals("1", pos.ask("getcardstatus", "9999", "", "status"));
            assertEquals(1, pos.received("writecard"));
            assertEquals(BigDecimal.ONE, racun.getStavke().get(0).getIskoristenaKolicina());
        }
    }

    @Test
    void topUpAddsToTheWristband() throws Exception {
        try (PosHost pos = new PosHost("1234")) {
            // The wristband already holds 2 of article 200; topping up one Masaza raises it to 3.
            pos.setCardData("1234", "200!2#");
            Racun racun = pos.racun(1, false, 2L, pos.artikal(2, "200", "Masaza", false, "10.00"), 1);

            pos.onEdt(() -> {
                pos.racuni.executeFunkcija("NARUKVICA_NADOPLATA", "FUNKCIJA", null);
                return null;
            });

            // shown.get(1) is the message after the wristband prompt.
            assertEquals("Nadoplata narukvica je uspješno završena.", pos.shown.get(1));
            assertEquals("200!3#", pos.cardData("1234"));
            assertEquals(BigDecimal.ONE, racun.getStavke().get(0).getIskoristenaKolicina());
        }
    }

    @Test
    void freeTicketIsWrittenAndPrinted() throws Exception {
        try (PosHost pos = new PosHost("1234")) {
            // Article code for free tickets, which the emulator sees as service 300.
            WellnessStorageListener.PREFS.put("besplatnaUlaznica.artikl", "300");
            pos.racun(1, false);

            pos.onEdt(() -> {
                pos.racuni.executeFunkcija("ISPIS_BESPLATNE_ULAZNICE_GAT", "FUNKCIJA", null);
                return null;
            });

            // The code is 1 followed by the ulaznica.brojac counter padded to six digits, e.g. 42
            // gives 1000042, so the function has advanced the counter before this read.
            String code = String.format("1%06d", WellnessStorageListener.PREFS.getInt("ulaznica.brojac", 0));
            assertEquals("1", pos.ask("getcardstatus", code, "", "status"));
            assertTrue(pos.emulator.output().contains("<serviceid>300</serviceid>"));
            assertTrue(Files.exists(PosHost.QR.resolve(code + ".png")));
            // A free ticket is written and printed but leaves no GANTNER log for bill 1.
            assertTrue(pos.bean("posLogPrintService", PosLogPrintService.class).findAllByRacunAndType(1L, LogType.GANTNER).isEmpty());
        }
    }

    @Test
    void duplicateReprintsTheLoggedTickets() throws Exception {
        // No card is used: the codes come only from the saved log.
        try (PosHost pos = new PosHost(null)) {
            pos.racun(1, false);
            PosLogPrintService logs = pos.bean("posLogPrintService", PosLogPrintService.class);
            logs.save(LogPrint.LogPrintBuilder.getInstance().setRacunId(1L).setLogType(LogType.GANTNER)
                    .setNapomena("1000001|1000002").setBrPrimjeraka(1).build());

            pos.racuni.executeFunkcija("ISPIS_DUPLIKATA_ULAZNICA_GAT", "FUNKCIJA", null);

            assertTrue(Files.exists(PosHost.QR.resolve("1000001.png")));
            assertTrue(Files.exists(PosHost.QR.resolve("1000002.png")));
            // Reprinting saves a second log entry, at index 1, with getBrPrimjeraka 2 and the same
            // codes.
            LogPrint copy = logs.findAllByRacunAndType(1L, LogType.GANTNER).get(1);
            assertEquals(2, copy.getBrPrimjeraka());
            assertEquals("1000001|1000002", copy.getNapomena());
        }
    }

    @Test
    void exitIsBookedUnderAValidEan8() throws Exception {
        try (PosHost pos = new PosHost("1234")) {
            WellnessStorageListener.PREFS.put("izlaz.artikl", "900");
            pos.racun(1, false);

            pos.racuni.executeFunkcija("GAT_POTVRDA_IZLAZA", "FUNKCIJA", null);

            // The exit number is taken from the uid in the emulator's request.
            Matcher uid = Pattern.compile("<uid>(\\d{8})</uid>").matcher(pos.emulator.output());
            assertTrue(uid.find());
            String ean = uid.group(1);
            // EAN-8 check: the first seven digits are weighted 3, 1, 3, ... and the last digit
            // must equal (10 - sum % 10) % 10; for 0010000 the sum is 3 and the check digit 7.
            int sum = 0;
            for (int i = 0; i < 7; i++) {
                sum += (ean.charAt(i) - '0') * (i % 2 == 0 ? 3 : 1);
            }
            assertEquals((10 - sum % 10) % 10, ean.charAt(7) - '0', ean);
            // The third digit must be 1.
            assertEquals('1', ean.charAt(2));
            assertEquals("1", pos.ask("getcardstatus", ean, "", "status"));
            assertTrue(pos.emulator.output().contains("<serviceid>900</serviceid>"));
            assertTrue(Files.exists(PosHost.QR.resolve(ean + ".png")));
        }
    }

    @Test
    void refundWritesTheItemsBackAndLowersTheDebt() throws Exception {
        try (PosHost pos = new PosHost("1234")) {
            // The wristband holds 1 of article 200 and 3000 cents.
            pos.setCardData("1234", "200!1#");
            Racun storno = pos.racun(2, false, 2L, pos.artikal(2, "200", "Masaza", false, "4.00"), 1);
            storno.setStorniran(true);
            NaplataRacuna povrat = new NaplataRacuna();
            povrat.addDetalj(new DetaljNaplate(DetaljiNaplateEnum.WELLNESS_NARUKVICA.getName(), "1234"));
            povrat.addDetalj(new DetaljNaplate(DetaljiNaplateEnum.WELLNESS_INTERNA.getName(), "true"));
            WellnessStornoListener listener = pos.bean("wellnessStornoListener", WellnessStornoListener.class);

            assertTrue(listener.canAddNaplata(storno, povrat));
            // Refunding one Masaza at 4.00 writes it back, 1 becomes 2, and lowers the balance by
            // 400 cents to 2600.
            assertTrue(listener.consumeEvent(new NaplataPluginEvent(storno, povrat)));

            assertEquals("200!2#", pos.cardData("1234"));
            assertEquals("2600", pos.debt("1234"));

            // Two items of the same article are both written back, 2 becomes 4, and the balance
            // drops by 2 × 400 to 1800; the same payment record is reused.
            Racun dvaPuta = pos.racun(3, false, 2L, pos.artikal(2, "200", "Masaza", false, "4.00"), 1, 2L, pos.artikal(2, "200", "Masaza", false, "4.00"), 1);
            dvaPuta.setStorniran(true);
            assertTrue(listener.consumeEvent(new NaplataPluginEvent(dvaPuta, povrat)));
            assertEquals("200!4#", pos.cardData("1234"));
            assertEquals("1800", pos.debt("1234"));
        }
    }

    @Test
    void deprecatedListenerLetsPaymentsThroughWithTheCard() throws Exception {
        // No card is on the reader; the wristband number is given in the payment's details.
        try (PosHost pos = new PosHost(null)) {
            Racun racun = pos.racun(1, false);
            NaplataRacuna naplata = new NaplataRacuna();
            naplata.addDetalj(new DetaljNaplate(DetaljiNaplateEnum.WELLNESS_NARUKVICA.getName(), "1234"));
            NaplataNarukvicaListener listener = pos.bean("naplataNarukvicaListener", NaplataNarukvicaListener.class);

            assertTrue(listener.canAddNaplata(racun, naplata));
            assertTrue(listener.consumeEvent(new NaplataPluginEvent(racun, naplata)));
            Map<String, String> detalji = new HashMap<>();
            listener.getHumanReadableDetalji(naplata).forEach(d -> detalji.put(d.getNaziv(), d.getVrijednost()));
            // The readable details gain WELLNESS_INTERNA true beside the given wristband number.
            assertEquals(Map.of("WELLNESS_NARUKVICA", "1234", "WELLNESS_INTERNA", "true"), detalji);
            NaplataRacuna druga = new NaplataRacuna();
            druga.addDetalj(new DetaljNaplate(DetaljiNaplateEnum.WELLNESS_NARUKVICA.getName(), "5678"));
            // A second payment shows its own number, so nothing carries over from the first.
            assertEquals("5678", listener.getHumanReadableDetalji(druga).iterator().next().getVrijednost());
            racun.setStorniran(true);
            // Once the bill is setStorniran(true), the listener no longer accepts the payment.
            assertFalse(listener.canAddNaplata(racun, naplata));
        }
    }

    @Test
    void comparatorLowersTheCostItemsAndTheDebt() throws Exception {
        try (PosHost pos = new PosHost("1234")) {
            pos.setCardData("1234", "200!2#");
            pos.artikal(2, "200", "Masaza", false, "4.00");
            Racun racun = pos.racun(1, false);
            NaplataRacuna naplata = new NaplataRacuna();
            naplata.addDetalj(new DetaljNaplate(DetaljiNaplateEnum.BROJ_KARTICE.getName(), "1234"));
            // Bill 1 is stored with the card number as BROJ_KARTICE, and the controller then finds
            // this bill.
            pos.podaci.spremiRacun(racun, naplata);

            WellnesComparatorController controller = new WellnesComparatorController(pos.bean("kagApplication", KagApplication.class));
            WellnessCheckStavka stavka = controller.getWellnessTrosakStavke().iterator().next();
            assertEquals(racun, controller.getRacun());
            assertEquals("Masaza", stavka.getNazivArtikla());
            assertEquals(new BigDecimal(2), stavka.getKolicina());
            // One Masaza is taken off, and snimiStanje(400) lowers the balance by 400 cents: the
            // card ends with 1 of article 200 and 3000 - 400 = 2600.
            controller.smanjiKolicinuOdabranogArtikla(stavka);
            controller.snimiStanje(new BigDecimal(400));

            assertEquals("200!1#", pos.cardData("1234"));
            assertEquals("2600", pos.debt("1234"));
        }
    }

    @Test
    void paymentPanelSplitsTheItemsOverTwoTables() throws Exception {
        try (PosHost pos = new PosHost(null)) {
            // Bill 1 holds 3 Sauna and 1.5 Sok.
            Racun racun = pos.racun(1, true, 1L, pos.artikal(1, "100", "Sauna", true, "5.00"), 3,
                    3L, pos.artikal(3, "500", "Sok", false, "2.00"), "1.5");

            NaplataPluginPanel panel = pos.bean("wellnessStorageListener", WellnessStorageListener.class).getNewPanel();
            panel.setRacun(racun);

            List<JTable> tables = new ArrayList<>();
            collect((Container) panel, tables);
            // The first table found lists Sauna twice and Sok; the second lists only Sauna.
            assertEquals(List.of("Sauna", "Sauna", "Sok"), names(tables.get(0)));
            assertEquals(List.of("Sauna"), names(tables.get(1)));
        }
    }

    @Test
    void clientRequestsAndCardStorage() throws Exception {
        try (PosHost pos = new PosHost("1234")) {
            GartWriterClient client = pos.bean("gartWriterClient", GartWriterClient.class);
            GatDataStorageServiceImpl storage = new GatDataStorageServiceImpl(client);
            ArtikalCjenika sauna = pos.artikal(1, "100", "Sauna", true, "5.00");

            // The client reads the number PosHost was opened with.
            assertEquals("1234", client.getCardNumber());
            assertTrue(client.isCardActive("1234"));
            client.increaseDebt("1234", new BigDecimal(500));
            client.decreaseDebt("1234", new BigDecimal(1000));
            // 3000 + 500 - 1000 = 2500, so a fresh emulator card starts at 3000 cents, the base of
            // every balance checked above.
            assertEquals(2500L, client.getDebt("1234"));
            Map<String, BigDecimal> excess = new HashMap<>();
            for (Excess e : client.getExcessList("1234")) {
                excess.put(e.getServiceId(), e.getQuantity());
            }
            // The emulator's card holds 2 of service 100 and 1 of 200 in its excess list.
            assertEquals(Map.of("100", new BigDecimal(2), "200", BigDecimal.ONE), excess);
            client.clearExcessList("1234");
            assertTrue(client.getExcessList("1234").isEmpty());
            assertFalse(client.isStationary("1234"));
            client.clearLockerNumber("1234", 1);
            assertEquals("1", client.getLockerNumber("1234"));
            client.beepOk();
            storage.saveArtikli("1234", Collections.singletonMap(sauna.getArtikal(), 2));
            // Saving twice adds up: 2 then 1 gives 3.
            storage.saveArtikli("1234", Collections.singletonMap(sauna.getArtikal(), 1));
            assertEquals(Map.of("100", 3), storage.findArtikliMap("1234"));
            storage.saveArtikliTrosak("1234", Collections.singletonMap(sauna.getArtikal(), 1));
            assertEquals(Map.of("100", 4), storage.findArtikliMapTrosak("1234")); // the emulator keeps one data slot per card
            client.clearCard("1234", hr.taltalix.gantner.GANTNER_MID_TYPES.MIF);
            // Clearing the MIF data leaves the card inactive.
            assertFalse(client.isCardActive("1234"));
        }
    }

    /**
     * Builds bill 1 with one prepaid item of the given amount and marks the bill prepaid for card
     * 1234 under GANTNER, matching what the first test checks after the payment button.
     */
    static Racun prepaidRacun(PosHost pos, String iznos) {
        Racun racun = pos.racun(1, true);
        Stavka prepaid = new Stavka();
        prepaid.setIznos(new BigDecimal(iznos));
        prepaid.setPrepaid(true);
        racun.getStavke().add(prepaid);
        racun.setPrepaid(true);
        racun.setPrepaidCard("1234");
        racun.setVanjskiSustav(ParametarKaseType.GANTNER);
        return racun;
    }

    /**
     * Minimal container that returns the given bill and payment; updateStavke does nothing, so
     * item updates sent to it are dropped.
     */
    static NaplataRacunaContainer container(Racun racun, NaplataRacuna naplata) {
        return new NaplataRacunaContainer() {
            public Racun getRacun() {
                return racun;
            }

            public NaplataRacuna getNaplataRacuna() {
                return naplata;
            }

            public void updateStavke(List<Stavka> stavke) {
            }
        };
    }

    /**
     * Walks nested containers depth-first, so tables are collected in component order and
     * tables.get(0) is the first one laid out.
     */
    private static void collect(Container container, List<JTable> tables) {
        for (java.awt.Component component : container.getComponents()) {
            if (component instanceof JTable) {
                tables.add((JTable) component);
            } else if (component instanceof Container) {
                collect((Container) component, tables);
            }
        }
    }

    private static List<Object> names(JTable table) {
        List<Object> names = new ArrayList<>();
        // Column 1 is read as the item name in each row.
        for (int row = 0; row < table.getRowCount(); row++) {
            names.add(table.getValueAt(row, 1));
        }
        return names;
    }
}
