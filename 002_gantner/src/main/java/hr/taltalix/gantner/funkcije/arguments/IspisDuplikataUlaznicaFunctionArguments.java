package hr.taltalix.gantner.funkcije.arguments;

import hr.taltalix.pos.model.functionarguments.FunctionArguments;

/**
 * No arguments for reprinting a bill's tickets; the bill is the controller's.
 */
public class IspisDuplikataUlaznicaFunctionArguments implements FunctionArguments {
}
