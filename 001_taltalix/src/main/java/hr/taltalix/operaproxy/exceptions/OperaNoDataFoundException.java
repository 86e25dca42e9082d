/*
 * Checked exception whose message is also kept in its own private field.
 */
package hr.taltalix.operaproxy.exceptions;

public class OperaNoDataFoundException extends Exception {
    private String message;
    public OperaNoDataFoundException(String message){
        super(message);
        this.message = message;
    }
}
