/*
 * Response contract with an error flag, an error code and a full text form, as PostList implements
 * it.
 */
package hr.taltalix.operaproxy.domain;

public interface OperaResponse {

    Boolean hasError();

    String getErrorCode();

    String getFullString();

}
