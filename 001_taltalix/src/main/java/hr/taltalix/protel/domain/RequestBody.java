/*
 * Empty class with no fields or methods, so it carries no data.
 */
package hr.taltalix.protel.domain;

public class RequestBody {

}
