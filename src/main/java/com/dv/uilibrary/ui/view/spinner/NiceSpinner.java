package com.dv.uilibrary.ui.view.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view showing the selected item of a list; a click opens the list below it.
 */
public class NiceSpinner extends AppCompatTextView {

    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private OnSpinnerItemSelectedListener onSpinnerItemSelectedListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setSingleLine(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
    }

    /**
     * Replaces the items and selects the first one.
     */
    public void attachDataSource(List<String> data) {
        items.clear();
        items.addAll(data);
        selectedIndex = 0;
        setText(items.isEmpty() ? "" : items.get(0));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Shows the item at the index; an index outside the list is ignored. The listener is not
     * told, as it hears only the user's picks.
     */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            setText(items.get(index));
        }
    }

    /**
     * The selected item, or null when the list is empty.
     */
    public Object getSelectedItem() {
        return selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.onSpinnerItemSelectedListener = listener;
    }

    @Override
    public boolean performClick() {
        if (isEnabled() && !items.isEmpty()) {
            showDropDown();
        }
        return super.performClick();
    }

    private void showDropDown() {
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                setSelectedIndex(position);
                if (onSpinnerItemSelectedListener != null) {
                    onSpinnerItemSelectedListener.onItemSelected(NiceSpinner.this, view, position, id);
                }
            }
        });
        popup.show();
    }
}
