/*
 * Feeds key codes and key events to the scanner from DeviceManager and collects each code it hands
 * to its listener. The tests check how key codes become characters, how ENTER ends a code and how
 * the pay path builds a code from key events.
 */
package com.dranevio.devicelibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.dranevio.devicelibrary.service.IScanDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanDeviceTest {

    @Test
    public void keyCodesMakeACodeEndedByEnter() {
        List<String> codes = new ArrayList<>();
        IScanDevice scanner = DeviceManager.getScanDevice();
        scanner.setScanListener(codes::add);
        // The expected "69A1" means the keypad 9 counts as the digit 9, A as the letter, and the
        // shift key adds nothing; ENTER then ends the code.
        for (int key : new int[]{KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_NUMPAD_9, KeyEvent.KEYCODE_A,
                KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_ENTER}) {
            scanner.scanWithKeyEvent(key);
        }
        // ENTER with nothing collected is passed on only for the keypad enter
        scanner.scanWithKeyEvent(KeyEvent.KEYCODE_ENTER);
        scanner.scanWithKeyEvent(KeyEvent.KEYCODE_NUMPAD_ENTER);
        // a code longer than 10 characters is delivered without ENTER once the keys are handled
        for (char c : "69012345678".toCharArray()) {
            // Android's digit key codes run in order from KEYCODE_0, so adding the digit turns '6'
            // into KEYCODE_6.
            scanner.scanWithKeyEvent(KeyEvent.KEYCODE_0 + c - '0');
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("69A1", "ENTER", "69012345678"), codes);
    }

    @Test
    public void payCodeFromKeyCharacters() {
        List<String> codes = new ArrayList<>();
        IScanDevice scanner = DeviceManager.getScanDevice();
        scanner.setScanListener(codes::add);
        for (int key : new int[]{KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_ENTER}) {
            // Each key goes in as both a down and an up event, and the single expected "28" shows
            // that one press yields one character.
            scanner.scanPayWithKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            scanner.scanPayWithKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals(List.of("28"), codes);
    }
}
