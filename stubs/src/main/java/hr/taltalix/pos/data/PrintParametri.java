// Stands in for the POS host.
package hr.taltalix.pos.data;

/**
 * A till's print settings.
 */
public class PrintParametri {
}
