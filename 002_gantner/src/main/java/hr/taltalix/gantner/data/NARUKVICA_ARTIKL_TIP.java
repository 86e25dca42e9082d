package hr.taltalix.gantner.data;

/**
 * GANTNER_ARTIKL is a bill's service written to a wristband or ticket; BESPLATNA_ULAZNICA a free
 * ticket that belongs to no bill.
 */
public enum NARUKVICA_ARTIKL_TIP {
    GANTNER_ARTIKL,
    BESPLATNA_ULAZNICA
}
