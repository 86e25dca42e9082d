// Stands in for the POS host.
package hr.taltalix.pos.model.functionarguments;

/**
 * What a function runs with.
 */
public interface FunctionArguments {
}
