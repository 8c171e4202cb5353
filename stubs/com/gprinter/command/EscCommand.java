package com.gprinter.command;

/**
 * Stand-in for com.gprinter.command.EscCommand (Gprinter SDK). Only its ON/OFF switch is used,
 * by LabelCommand.addTear.
 */
public class EscCommand {

    public enum ENABLE {
        OFF,
        ON
    }
}
