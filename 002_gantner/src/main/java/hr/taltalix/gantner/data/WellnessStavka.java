package hr.taltalix.gantner.data;

/**
 * An item of a wristband's own card data, as WellnesComparatorController lists them.
 */
public class WellnessStavka {
}
