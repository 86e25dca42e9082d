package hr.taltalix.gantner.funkcije.arguments;

import hr.taltalix.pos.model.functionarguments.FunctionArguments;

/**
 * No arguments for printing an exit confirmation; the till is the controller's.
 */
public class IspisPotvrdeIzlazaFunctionArguments implements FunctionArguments {
}
