// Stands in for the POS host.
package hr.taltalix.pos.model.functionarguments.builders;

import hr.taltalix.pos.model.functionarguments.FunctionArguments;

public interface FunctionArgumentsBuilder<A extends FunctionArguments> {

    A createArguments();
}
