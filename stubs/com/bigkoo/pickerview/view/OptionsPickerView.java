// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView of Android-PickerView (not served):
// three linked platform NumberPickers (level 2 follows level 1, level 3 follows level 2) under a
// cancel / title / submit bar, shown in a Dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder b;
    private final Dialog dialog;
    private final LinearLayout container;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final int[] selected = new int[3];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        b = builder;
        Context ctx = builder.context;
        System.arraycopy(builder.selectOptions, 0, selected, 0, 3);
        container = new LinearLayout(ctx);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(b.bgColor);
        LinearLayout bar = new LinearLayout(ctx);
        bar.setBackgroundColor(b.titleBgColor);
        TextView cancel = label(ctx, b.cancelText, b.subCalSize, b.cancelColor);
        TextView title = label(ctx, b.titleText, b.titleSize, b.titleColor);
        TextView submit = label(ctx, b.submitText, b.subCalSize, b.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        LinearLayout row = new LinearLayout(ctx);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            NumberPicker wheel = new NumberPicker(ctx);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker has setTextSize only from API 29, so contentTextSize is ignored on
            // older devices; the library's wheels always apply it.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentTextSize,
                        ctx.getResources().getDisplayMetrics()));
            }
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (level < 2) {
                    fill(level + 1, new int[3]);
                }
            });
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        container.addView(bar);
        container.addView(row);
        FrameLayout root = new FrameLayout(ctx);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(ctx);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            b.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
            dialog.dismiss();
        });
    }

    private static TextView label(Context ctx, String text, int sizeSp, int color) {
        TextView view = new TextView(ctx);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    public Dialog getDialog() {
        return b.isDialog ? dialog : null;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    /** Kept until data is set when called before setPicker (as the library does). */
    public void setSelectOptions(int o1, int o2, int o3) {
        selected[0] = o1;
        selected[1] = o2;
        selected[2] = o3;
        if (items1 != null) {
            fill(0, selected);
        }
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        fill(0, selected);
    }

    /**
     * Always opens the Dialog, even when the builder's isDialog is false; in that case the library
     * adds the picker to the activity's decor view instead.
     */
    public void show() {
        dialog.show();
    }

    private List<?> itemsOf(int level) {
        int o1 = wheels[0].getValue();
        int o2 = wheels[1].getValue();
        if (level == 0) {
            return items1;
        }
        if (level == 1) {
            return items2 == null || o1 >= items2.size() ? null : items2.get(o1);
        }
        if (items3 == null || o1 >= items3.size() || o2 >= items3.get(o1).size()) {
            return null;
        }
        return items3.get(o1).get(o2);
    }

    private void fill(int level, int[] select) {
        List<?> data = itemsOf(level);
        int n = data == null ? 0 : data.size();
        String[] texts = new String[Math.max(n, 1)];
        texts[0] = "";
        for (int i = 0; i < n; i++) {
            Object item = data.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        NumberPicker wheel = wheels[level];
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(b.cyclic[level]);
        wheel.setValue(Math.max(0, Math.min(select[level], texts.length - 1)));
        wheel.setVisibility(data == null ? View.GONE : View.VISIBLE);
        if (level < 2) {
            fill(level + 1, select);
        }
    }
}
