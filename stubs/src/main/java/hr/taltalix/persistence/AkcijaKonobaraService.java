// Stands in for the POS host.
package hr.taltalix.persistence;

/**
 * The waiters' actions store; the plug-in only holds it.
 */
public interface AkcijaKonobaraService {
}
