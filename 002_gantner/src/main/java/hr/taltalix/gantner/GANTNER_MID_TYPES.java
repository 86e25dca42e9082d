package hr.taltalix.gantner;

/**
 * Kinds of data carrier a gatwriter request addresses: MIF is a wristband (Mifare card), B78 a
 * printed barcode ticket.
 */
public enum GANTNER_MID_TYPES {
    MIF,
    B78
}
