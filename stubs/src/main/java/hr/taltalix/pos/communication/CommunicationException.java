// Stands in for the POS host.
package hr.taltalix.pos.communication;

public class CommunicationException extends Exception {

    public CommunicationException(String message) {
        super(message);
    }
}
