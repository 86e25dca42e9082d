// Stands in for the POS host.
package hr.taltalix.pos.data.persistence;

/**
 * The till settings store; functions only receive it.
 */
public class ParametriKaseService {
}
