// Stands in for the POS host.
package hr.taltalix.pos.model;

/**
 * Makes bill items; the plug-in's panels only hold it.
 */
public class StavkaFactory {
}
