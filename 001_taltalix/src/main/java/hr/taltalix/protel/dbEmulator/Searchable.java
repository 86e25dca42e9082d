/*
 * Single-method contract for objects that can test themselves against a DbFilter and return a
 * Boolean match.
 */
package hr.taltalix.protel.dbEmulator;

public interface Searchable {

    public Boolean isEqual(DbFilter filter);

}
