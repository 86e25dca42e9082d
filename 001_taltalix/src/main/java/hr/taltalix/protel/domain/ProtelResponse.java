package hr.taltalix.protel.domain;

/**
 * Marker interface for Protel response bodies.
 */
public interface ProtelResponse {

}
