/*
 * Holds the fields of a JSON request body, which Gson fills straight into the private fields by
 * name because there are no setters, so JSON keys must match these field names exactly.
 */
package hr.taltalix.operacardcheck.domain;

public class CheckCardRequest {
    private String oznakaKartice; //cardNumber
    private String oznakaRezervacije; //resvNameID
    private String IIIObjekt;
    private String oznakaPOS;
    private String oznakaUniverzalna;

    public String getOznakaKartice() {
        return oznakaKartice;
    }

    public String getIIIObjekt() {
        return IIIObjekt;
    }

    public String getOznakaPOS() {
        return oznakaPOS;
    }

    public String getOznakaRezervacije() {
        return oznakaRezervacije;
    }

    public String getOznakaUniverzalna() {
        return oznakaUniverzalna;
    }
}
