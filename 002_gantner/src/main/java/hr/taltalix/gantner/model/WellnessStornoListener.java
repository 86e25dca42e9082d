/*
 * Handles the wellness refund payment type: for a cancelled bill marked as an internal wellness
 * payment, it puts the bill's articles back into the wristband's storage and lowers the card's
 * debt. canAddNaplata decides whether the listener applies and requires a wristband number on the
 * payment. consumeEvent then does the write through a data-storage service built on the injected
 * client. The three setters must be called before consumeEvent, since every service it uses comes
 * through them.
 */
package hr.taltalix.gantner.model;

import hr.taltalix.common.UserException;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.gantner.communication.GatWriterClient;
import hr.taltalix.gantner.controller.DataStorageService;
import hr.taltalix.gantner.controller.impl.GatDataStorageServiceImpl;
import hr.taltalix.pos.data.Artikal;
import hr.taltalix.pos.data.ArtikalCjenikaService;
import hr.taltalix.pos.data.DetaljNaplate;
import hr.taltalix.pos.data.DetaljiNaplateEnum;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.NaplataDataHolder;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.data.StavkaService;
import hr.taltalix.pos.model.event.naplata.NaplataListener;
import hr.taltalix.pos.model.event.naplata.NaplataPluginEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;

public class WellnessStornoListener extends NaplataListener {
  private final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Wellness");

  private static final Log LOGGER = LogFactory.getLog(WellnessStornoListener.class);

  private StavkaService stavkaService;

  private ArtikalCjenikaService artikalCjenikaService;

  private GatWriterClient client;

  @Override
  protected boolean isCorrectType(int tip) {
    // 5 POVRAT (STORNO) u wellnessu
    if (tip != 5) { return false; }
    return true;
  }

  public boolean canAddNaplata(Racun racun, NaplataRacuna naplataRacuna) throws HibernateException {
    // The listener applies only when the bill is cancelled and the WELLNESS_INTERNA detail holds
    // exactly the string "true"; any other value, or no detail at all, returns false without
    // validation.
    DetaljNaplate detaljNaplate = naplataRacuna.getDetaljById(DetaljiNaplateEnum.WELLNESS_INTERNA.getName());

    if (!(racun.isStorniran() && null != detaljNaplate && null != detaljNaplate.getVrijednost() && detaljNaplate.getVrijednost().equals("true"))) { return false; }

    // TODO Provjeriti da li je zatvoren rn u gartneru !!!
    checkValidRacun(racun, naplataRacuna);

    return true;
  }

  public boolean consumePostNaplataEvent(Kasa kasa, Racun racun, List<NaplataDataHolder> naplate) throws HibernateException {

    // This always returns false and does no work after payment.
    return false;
  }

  private void checkValidRacun(Racun racun, NaplataRacuna naplataRacuna) {
    if (null == racun) { throw new IllegalArgumentException(BUNDLE.getString("error.racunNeSmijeBitiNull")); }
    if (null == naplataRacuna) { throw new IllegalArgumentException(BUNDLE.getString("error.naplataRCNeSmijeBitiNull")); }

    DetaljNaplate brojNarukvice = naplataRacuna.getDetaljById(DetaljiNaplateEnum.WELLNESS_NARUKVICA.getName());
    // A payment without a wristband number cannot be reversed, because consumeEvent reads the card
    // number from this detail.
    if (null == brojNarukvice) { throw new UserException(BUNDLE, "error.nijeMoguceStorniratiRcNePostojiBrNarukvice"); }

  }

  /**
   * Every article on the bill must already be on the wristband, or nothing is written. The stored
   * quantity is the bill quantity, and a repeated article adds its quantities. Any failure is
   * rethrown as UserException with its message.
   */
  public boolean consumeEvent(NaplataPluginEvent naplataPluginEvent) throws HibernateException {
    NaplataRacuna naplata = naplataPluginEvent.getNaplataRacuna();
    Racun racun = naplataPluginEvent.getRacun();

    String greska = "";
    // The card number comes from the same WELLNESS_NARUKVICA detail that checkValidRacun requires
    // in canAddNaplata.
    String cardNumber = naplata.getDetaljById(DetaljiNaplateEnum.WELLNESS_NARUKVICA.getName()).getVrijednost();

    //vrati trošak na ruci.
    DataStorageService wellnessDataStorageService = new GatDataStorageServiceImpl(client);

    // This is read outside the try block, so a failure here is not wrapped in the refund error.
    List<Stavka> stavkeSaRacuna = this.stavkaService.findByRacun(racun);
    try {
      //dohvati listu proizvoda sa wellness narukvice:

      //TODO ne mora bit ovako složeno -> neka metoda u client klasi koja samo prepucava na odvojeni wellnessClient

      Map<String, Integer> artikliSaNarukviceList = wellnessDataStorageService.findArtikliMap(cardNumber);
      Map<Artikal, Integer> artikli = new HashMap<Artikal, Integer>();
      BigDecimal totalDebtDecreaseIznos = BigDecimal.ZERO;
      for (Stavka stavka : stavkeSaRacuna) {
        Artikal artikal = this.artikalCjenikaService.findArtikalByArtikalCjenikaId(stavka.getArtikalCjenikaId());
        Integer kolicina = artikliSaNarukviceList.get(artikal.getSifra());
        Integer kolicinaSaStavkeRacuna = stavka.getKolicina().intValue();

        // The debt reduction adds quantity × getJedinicnaCijenaGartner × 100 for each line, for
        // example 2 × 3.50 × 100 = 700.
        totalDebtDecreaseIznos = totalDebtDecreaseIznos.add(stavka.getKolicina().multiply(stavka.getJedinicnaCijenaGartner()).multiply(new BigDecimal(100)));
        // An article code that is missing from the wristband aborts the whole refund before
        // anything is written.
        if (null == kolicina) {
          throw new UserException(BUNDLE, "error.nijeMoguceStorniratiRcNarukvicaNeSadrzavaZeljeneArtikle");
        }
        // merge adds the quantities of repeated articles, so two lines of 1 and 2 give 3; intValue
        // drops any fraction first.
        artikli.merge(artikal, kolicinaSaStavkeRacuna, Integer::sum);
      }

      // A bill with no items writes nothing and returns false.
      if (artikli.size() <= 0) { return false; }

      // Storage is written before the debt is lowered, so if decreaseDebt fails the articles have
      // already been saved.
      wellnessDataStorageService.saveArtikli(cardNumber, artikli);
      client.decreaseDebt(cardNumber, totalDebtDecreaseIznos);
      return true;

    } catch (Exception e) {
      // Every failure, including the missing-article UserException above, is rethrown under the
      // general refund error key with the inner message.
      throw new UserException(BUNDLE, "error.nijeMoguceStorniratiRc", e.getMessage());
    }

  }

  public Collection<DetaljNaplate> getHumanReadableDetalji(NaplataRacuna naplataRacuna) {
    // No readable details are shown for this payment type.
    return new ArrayList<DetaljNaplate>(0);
  }

  public void setStavkaService(StavkaService stavkaService) {
    this.stavkaService = stavkaService;
  }

  public void setArtikalCjenikaService(ArtikalCjenikaService artikalCjenikaService) {
    this.artikalCjenikaService = artikalCjenikaService;
  }

  public void setGatWriterClient(GatWriterClient client) {
    this.client = client;
  }

}
