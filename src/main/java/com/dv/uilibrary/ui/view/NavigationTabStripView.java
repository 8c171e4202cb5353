/*
 * A view that splits its width into equal columns, one per title, colours the selected title and
 * draws a short strip under it, and turns a tap into a selection. The constructor reads titles,
 * text size and the colour state list from XML attributes. onMeasure asks for the text height plus
 * room for the strip. onDraw and onTouchEvent share the same column-width arithmetic. setTabIndex
 * is the only place tabIndex changes, and it redraws and notifies the listener.
 */
package com.dv.uilibrary.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of tab titles (android:entries) with a strip under the selected one. Titles are drawn in
 * android:textColor; its selected-state colour marks the selected tab and the strip.
 */
public class NavigationTabStripView extends View {

    /**
     * Used when android:textColor is absent or has no selected state.
     */
    private static final int DEFAULT_ACTIVE_COLOR = 0xFF2F80ED;
    private static final int DEFAULT_INACTIVE_COLOR = 0xFF8A8A8A;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence[] titles = new CharSequence[0];
    private int activeColor = DEFAULT_ACTIVE_COLOR;
    private int inactiveColor = DEFAULT_INACTIVE_COLOR;
    private final float stripHeight;
    private int tabIndex;
    private OnTabStripSelectedIndexListener onTabStripSelectedIndexListener;

    public interface OnTabStripSelectedIndexListener {
        void onStartTabSelected(String title, int index);

        void onEndTabSelected(String title, int index);
    }

    public NavigationTabStripView(Context context) {
        this(context, null);
    }

    public NavigationTabStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        // 3 dp, e.g. 9 px at density 3; it is the strip's thickness, and four times it is the room
        // reserved in onMeasure.
        stripHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        if (attrs != null) {
            // One attribute per call: obtainStyledAttributes needs its ids in ascending order.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
            CharSequence[] entries = a.getTextArray(0);
            if (entries != null) {
                titles = entries;
            }
            a.recycle();
            a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize});
            textSize = a.getDimension(0, textSize);
            a.recycle();
            a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
            ColorStateList colors = a.getColorStateList(0);
            if (colors != null) {
                // A state list of selected blue and default grey gives inactive grey and active
                // blue; a single colour gives both the same.
                inactiveColor = colors.getDefaultColor();
                activeColor = colors.getColorForState(new int[]{android.R.attr.state_selected}, activeColor);
            }
            a.recycle();
        }
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The strip colour is set once here, as activeColor does not change after construction.
        stripPaint.setColor(activeColor);
    }

    /**
     * Selects the tab and tells the listener (start, then end). Selecting the tab already
     * selected, or an index without a title, does nothing.
     */
    public void setTabIndex(int index) {
        // tabIndex starts at 0, so selecting 0 first does not notify. With no titles any
        // non-negative index passes and the title reported is "".
        if (index == tabIndex || index < 0 || (titles.length > 0 && index >= titles.length)) {
            return;
        }
        tabIndex = index;
        invalidate();
        String title = index < titles.length ? String.valueOf(titles[index]) : "";
        if (onTabStripSelectedIndexListener != null) {
            onTabStripSelectedIndexListener.onStartTabSelected(title, index);
            onTabStripSelectedIndexListener.onEndTabSelected(title, index);
        }
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        this.onTabStripSelectedIndexListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Text height plus four strip heights plus padding: ascent -15, descent 4 and strip 9 give
        // 19 + 36 = 55 px. Width takes what the parent's spec offers.
        int wanted = (int) (fm.descent - fm.ascent + stripHeight * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles.length == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / titles.length;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text in the area above the strip: height 55, strip 9, ascent -15 and descent
        // 4 give 23 + 5.5 = 28.5.
        float baseline = (getHeight() - stripHeight) / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < titles.length; i++) {
            textPaint.setColor(i == tabIndex ? activeColor : inactiveColor);
            // Each title is centred in its column at x = tabWidth * (i + 0.5).
            canvas.drawText(String.valueOf(titles[i]), tabWidth * (i + 0.5f), baseline, textPaint);
        }
        // The strip covers the middle 60% of the selected column: width 300 with 3 titles gives
        // columns of 100, and tab 1's strip runs from 120 to 180.
        float left = tabWidth * tabIndex + tabWidth * 0.2f;
        canvas.drawRect(left, getHeight() - stripHeight, left + tabWidth * 0.6f, getHeight(), stripPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || titles.length == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Column from x: x 250 on width 300 with 3 titles gives 2. Clamping handles touches
            // that end outside the view.
            int index = (int) (event.getX() / ((float) getWidth() / titles.length));
            setTabIndex(Math.min(Math.max(index, 0), titles.length - 1));
            performClick();
        }
        // Returning true keeps the gesture, so the ACTION_UP reaches this view; a disabled or
        // empty view falls back to View's handling.
        return true;
    }
}
