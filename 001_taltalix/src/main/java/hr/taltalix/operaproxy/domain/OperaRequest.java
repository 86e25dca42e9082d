/*
 * Marker interface with no methods; PostInquiry implements it to type itself as a request.
 */
package hr.taltalix.operaproxy.domain;

public interface OperaRequest {
}
