// Stands in for the POS host.
package hr.taltalix.pos.data;

public enum DetaljiNaplateEnum {
    BROJ_KARTICE,
    IZNOS,
    IS_PREPAID,
    PREOSTALI_IZNOS_NA_KARTICI,
    WELLNESS_NARUKVICA,
    WELLNESS_INTERNA;

    public String getName() {
        return name();
    }
}
