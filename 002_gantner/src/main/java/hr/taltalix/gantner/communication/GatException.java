package hr.taltalix.gantner.communication;

/**
 * An error answered by the gatwriter (code above 0), or code 0 when it could not be reached.
 */
public class GatException extends Exception {

    private final int code;

    public GatException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
