package hr.taltalix.gantner.funkcije.arguments;

import hr.taltalix.pos.model.functionarguments.FunctionArguments;

/**
 * No arguments for topping up wristbands; the bill is the controller's.
 */
public class NarukvicaNadoplataFunctionArguments implements FunctionArguments {
}
