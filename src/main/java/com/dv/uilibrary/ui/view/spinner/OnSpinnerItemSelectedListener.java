package com.dv.uilibrary.ui.view.spinner;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    /**
     * The user picked the item at position from the spinner's list.
     */
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
