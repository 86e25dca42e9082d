// Stands in for the POS host.
package hr.taltalix.pos.data;

public enum ParametarKaseType {
    GANTNER
}
