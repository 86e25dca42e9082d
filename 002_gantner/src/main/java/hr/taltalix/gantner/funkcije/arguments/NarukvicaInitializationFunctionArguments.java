package hr.taltalix.gantner.funkcije.arguments;

import hr.taltalix.pos.model.functionarguments.FunctionArguments;

/**
 * No arguments for initialising wristbands; the bill is the controller's.
 */
public class NarukvicaInitializationFunctionArguments implements FunctionArguments {
}
