package com.dranevio.devicelibrary.utils;

import android.view.KeyEvent;

/**
 * Turns the key codes a keyboard-wedge scanner sends into the characters of the code.
 */
public class ConvertKeyCodeUtils {

    /**
     * Digits (main row and keypad) give "0"-"9", letters give "A"-"Z" (a key code carries no
     * shift state; bar codes use capitals), minus and dot give "-" and ".", backslash gives "|",
     * the three enter keys give "ENTER", and every other key gives "".
     */
    public static String convertKeyCode2String(int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            return String.valueOf((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
        }
        if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            return String.valueOf((char) ('0' + keyCode - KeyEvent.KEYCODE_NUMPAD_0));
        }
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            return String.valueOf((char) ('A' + keyCode - KeyEvent.KEYCODE_A));
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return "ENTER";
            case KeyEvent.KEYCODE_MINUS:
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                return "-";
            case KeyEvent.KEYCODE_PERIOD:
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                return ".";
            case KeyEvent.KEYCODE_BACKSLASH:
                // shifted, as the letters: the "|" that separates the fields of member codes
                return "|";
            default:
                return "";
        }
    }
}
