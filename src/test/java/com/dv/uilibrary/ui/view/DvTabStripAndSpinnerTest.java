/*
 * Checks two custom views built on a Robolectric activity. NavigationTabStripView calls its
 * listener only when the tab really changes. NiceSpinner shows and returns the selected item,
 * ignores an out-of-range index and returns null once given an empty list.
 */
package com.dv.uilibrary.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dv.uilibrary.ui.view.spinner.NiceSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DvTabStripAndSpinnerTest {

    @Test
    public void tabStripTellsOnlyAChangeOfTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationTabStripView strip = new NavigationTabStripView(activity);
        final List<String> calls = new ArrayList<>();
        strip.setOnTabStripSelectedIndexListener(new NavigationTabStripView.OnTabStripSelectedIndexListener() {
            @Override
            public void onStartTabSelected(String title, int index) {
                calls.add("start " + index);
            }

            @Override
            public void onEndTabSelected(String title, int index) {
                calls.add("end " + index);
            }
        });
        // The strip is already on tab 0, so this call and the repeated 1 below add nothing; each
        // of the two real changes gives one start/end pair.
        strip.setTabIndex(0);
        strip.setTabIndex(1);
        strip.setTabIndex(1);
        strip.setTabIndex(0);
        assertEquals(Arrays.asList("start 1", "end 1", "start 0", "end 0"), calls);
    }

    @Test
    public void spinnerShowsTheSelectedItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NiceSpinner spinner = new NiceSpinner(activity);
        spinner.attachDataSource(Arrays.asList("9600", "19200"));
        assertEquals("9600", spinner.getText().toString());
        spinner.setSelectedIndex(1);
        // Index 5 is past the two items and leaves the selection at 1.
        spinner.setSelectedIndex(5);
        assertEquals(1, spinner.getSelectedIndex());
        assertEquals("19200", spinner.getSelectedItem());
        // With an empty data source there is no item to select, so getSelectedItem gives null.
        spinner.attachDataSource(new ArrayList<String>());
        assertEquals(null, spinner.getSelectedItem());
    }
}
