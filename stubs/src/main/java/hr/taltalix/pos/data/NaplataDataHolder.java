// Stands in for the POS host.
package hr.taltalix.pos.data;

/**
 * One payment of a bill as the host passes it to listeners after payment.
 */
public class NaplataDataHolder {
}
