/*
 * Tests three rules of the card payment plug-in, each against a till built by PosHost with its own
 * card emulator. The first refuses payments the card cannot cover, refuses payments by a card that
 * is not active, and refuses initialisation while the card holds an amount. The second shows that
 * the storage text sums quantities per article code. The third shows that a read error is retried.
 * Each PosHost sits in try-with-resources, so its emulator and context close even when an
 * assertion fails.
 */
package hr.taltalix.gantner.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hr.taltalix.gantner.communication.GartWriterClient;
import hr.taltalix.gantner.communication.GatException;
import hr.taltalix.gantner.controller.DataStorageStavkaDecoder;
import hr.taltalix.gantner.controller.DataStorageStavkaEncoder;
import hr.taltalix.pos.data.Artikal;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.model.event.naplata.PreNaplataPluginEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.github.caciocavallosilano.cacio.ctc.junit.CacioExtension;

/**
 * The rules the jobs rest on: balance checks, the card's storage text and the retry on errors
 * 102 to 104. (The EAN-8 check digit is checked on the exit the exit job books.)
 */
@ExtendWith(CacioExtension.class)
class GantnerRulesTest {

    @Test
    void balanceChecksRefuseWhatTheCardDoesNotCover() throws Exception {
        try (PosHost pos = new PosHost("1234")) {
            Racun racun = pos.racun(2, true, 2L, pos.artikal(2, "200", "Masaza", false, "15.00"), 3);
            // An empty list means the action never told its listeners a payment was made, so the
            // payment was refused.
            assertEquals(List.of(), pay(pos, racun));
            // Index 1 is the second message the till showed during this payment.
            assertEquals("Iznos na narukvici nije dovoljan za plaćanje računa.", pos.shown.get(1));

            // The listener must throw rather than pass this prepaid bill.
            Racun prepaid = GantnerJobsTest.prepaidRacun(pos, "-40.00");
            CancelSnimanjeNarukviceException e = assertThrows(CancelSnimanjeNarukviceException.class,
                    () -> pos.bean("narukvicaNaplataListener", NarukvicaNaplataListener.class).consumeEvent(
                            new PreNaplataPluginEvent(prepaid, new NaplataRacuna(), pos.kasa.getDefaultVrstaNaplate(), new HashMap<>())));
            assertEquals(CancelSnimanjeNarukviceException.CANCEL_SNIMANJE_EXCEPTION_REASONS.NEDOVOLJAN_IZNOS, e.getReason());
            // The emulator reports debt in hundredths: 3000 here matches the 30,00 the till shows
            // a few steps below.
            assertEquals("3000", pos.debt("1234"));

            pos.racun(3, false, 2L, pos.artikal(2, "200", "Masaza", false, "15.00"), 1);
            // Cleared so that index 1 below counts only the messages of the initialisation.
            pos.shown.clear();
            pos.onEdt(() -> {
                pos.racuni.executeFunkcija("NARUKVICA_INICIJALIZACIJA", "FUNKCIJA", null);
                return null;
            });
            assertEquals("Na narukvici je iznos 30,00, inicijalizacija nije moguća.", pos.shown.get(1));
            // No clearcard request may reach the emulator once initialisation is refused.
            assertEquals(0, pos.received("clearcard"));

            // The debt is cleared on the emulator directly, not through the plug-in, so the next
            // payment meets an empty card.
            pos.ask("cleardebt", "1234", "", "errorcode");
            pos.shown.clear();
            assertEquals(List.of(), pay(pos, pos.racun(4, true, 2L, pos.artikal(2, "200", "Masaza", false, "15.00"), 1)));
            assertEquals("Na narukvici nema sredstava.", pos.shown.get(1));
        }
        try (PosHost pos = new PosHost("9999")) {
            Racun racun = pos.racun(1, true, 2L, pos.artikal(2, "200", "Masaza", false, "15.00"), 1);
            assertEquals(List.of(), pay(pos, racun));
            assertEquals("Narukvica nije aktivna.", pos.shown.get(1));
            // A refused payment must leave the bill's items as they were.
            assertEquals(1, racun.getStavke().size());
        }
    }

    @Test
    void storageTextAddsQuantitiesPerCode() {
        Map<Artikal, Integer> artikli = new LinkedHashMap<>();
        artikli.put(new Artikal("100", "Sauna"), 1);
        artikli.put(new Artikal("300", "Sok"), 2);

        // Existing text plus new items: 100 becomes 2+1=3, 200 keeps 1, and 300 is added with 2.
        assertEquals("100!3#200!1#300!2#", new DataStorageStavkaEncoder().encode("100!2#200!1#", artikli));
        // With no existing text only the map's items appear, in the map's insertion order.
        assertEquals("100!1#300!2#", new DataStorageStavkaEncoder().encode(null, artikli));
        // A code repeated in the text is summed: 100 gives 2+1=3.
        Map<String, BigDecimal> parsed = new DataStorageStavkaDecoder().parse("100!2#200!1#100!1#");
        assertEquals(Map.of("100", new BigDecimal(3), "200", BigDecimal.ONE), parsed);
        assertTrue(new DataStorageStavkaDecoder().parse("").isEmpty());
    }

    @Test
    void errors102To104AreSentThreeTimesWithAnErrorBeep() throws Exception {
        try (PosHost pos = new PosHost("e103")) {
            GatException e = assertThrows(GatException.class,
                    () -> pos.bean("gartWriterClient", GartWriterClient.class).getCardNumber());

            assertEquals(103, e.getCode());
            assertEquals("GatWriter Device Segment read Error!", e.getMessage());
            // Request counts come from the emulator's own output: three reads and two beeps.
            assertEquals(3, pos.received("getcardnumber"));
            assertEquals(2, pos.received("beep"));
        }
    }

    /**
     * Presses the payment button; gives the payments done (none when refused).
     */
    private static List<Object> pay(PosHost pos, Racun racun) throws Exception {
        NarukvicaNaplataPluginAction action = pos.bean("narukvicaNaplataPluginAction", NarukvicaNaplataPluginAction.class);
        // Each call gets a fresh NaplataRacuna, so payment details from an earlier call do not
        // carry over.
        action.setNaplataRacunaContainer(GantnerJobsTest.container(racun, new NaplataRacuna()));
        List<Object> paid = new ArrayList<>();
        // Records every event the action fires, which happens only when a payment is completed.
        action.addActionListener(paid::add);
        pos.onEdt(() -> {
            action.actionPerformed(null);
            return null;
        });
        return paid;
    }
}
