package hr.taltalix.gantner.model;

import java.util.ResourceBundle;

/**
 * Writing to or charging a wristband was called off: by the person at the till (no message), or
 * for a reason about the card, with the bundle's text as message.
 */
public class CancelSnimanjeNarukviceException extends RuntimeException {

    public enum CANCEL_SNIMANJE_EXCEPTION_REASONS {
        NEAKTIVNA_KARTICA,
        NEMA_SREDSTAVA,
        NEDOVOLJAN_IZNOS
    }

    private final CANCEL_SNIMANJE_EXCEPTION_REASONS reason;

    public CancelSnimanjeNarukviceException() {
        this.reason = null;
    }

    public CancelSnimanjeNarukviceException(ResourceBundle bundle, String key) {
        this(bundle, key, null);
    }

    public CancelSnimanjeNarukviceException(ResourceBundle bundle, String key, CANCEL_SNIMANJE_EXCEPTION_REASONS reason) {
        super(bundle.getString(key));
        this.reason = reason;
    }

    public CANCEL_SNIMANJE_EXCEPTION_REASONS getReason() {
        return reason;
    }
}
