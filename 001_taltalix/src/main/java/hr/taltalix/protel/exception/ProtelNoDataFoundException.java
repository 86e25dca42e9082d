/*
 * Checked exception for guest lookups that return no rows, keeping the message.
 */
package hr.taltalix.protel.exception;

public class ProtelNoDataFoundException extends Exception {

    private String message;

    public ProtelNoDataFoundException(String message) {
        super(message);
        this.message = message;
    }
}
