/*
 * Draws a tappable grid of labelled rounded cells and reports which label was tapped. Each draw
 * pass lays cells out from the measured size, paints them, and rebuilds a map from each cell's
 * bounds to its label. Touch handling reads that map, so a tap only resolves after at least one
 * draw. Labels come from the item grid, which can be replaced at runtime, and results go to a
 * single listener.
 */
package com.zenrilix.weigt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenrilix.R;

import java.util.HashMap;
import java.util.Set;

public class CalculationView extends View {
    private int width;
    private int height;
    /**
     * Rows of labels; the column count is taken from the first row, so layout assumes every row
     * has that many cells.
     */
    private String[][] item = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"0",".","清空"}};
    private int marginLeft = 16;
    private int marginTop = 8;
    private int radius = 8;
    private Paint mTextPaint;
    private Paint mBgPaint;
    private int textColor;
    private int bgColor;
    private float textSize;
    private onClickCalculationListener mOnClickCalculationListener;
    /**
     * Rebuilt on every draw; keys are the exact cell bounds last painted.
     */
    private HashMap<RectF, String> map = new HashMap<RectF, String>();

    public CalculationView(Context context) {
        this(context, null);
    }

    public CalculationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalculationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalculationView);
        // Attributes are read by position in the styleable array, each with a fallback when unset;
        // the dimension fallbacks are raw pixels.
        textColor = typedArray.getColor(3, Color.WHITE);
        bgColor = typedArray.getColor(0, Color.BLUE);
        textSize = typedArray.getDimension(4, 30);
        marginLeft = (int) typedArray.getDimension(1, 16);
        marginTop = (int) typedArray.getDimension(5, 8);
        radius = (int) typedArray.getDimension(2, 8);

        // Paints are built once here, so later attribute changes do not reach them.
        initDrawPath();

        typedArray.recycle();
    }

    private void initDrawPath() {
        mBgPaint = new Paint();
        mBgPaint.setColor(bgColor);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setColor(textColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthResult = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The measured size is cached for onDraw's layout.
        width = widthResult;

        int heightResult = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        height = heightResult;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int columns = item[0].length;
        int rows = item.length;
        // Horizontal gaps sit left of every column and after the last, e.g. width 400, 3 columns,
        // margin 16 gives (400 - 64) / 3 = 112.
        int cellWidth = (width - (columns + 1) * marginLeft) / columns;
        // Each row gets an equal share minus one top gap, e.g. height 400, 4 rows, margin 8 gives
        // 92; rows then end exactly at 8*4 + 92*4 = 400.
        int cellHeight = height / item.length - marginTop;

        draw(canvas, cellWidth, cellHeight);
    }

    private void draw(Canvas canvas, int cellWidth, int cellHeight) {
        map.clear();
        for (int i = 0; i < item.length; i++) {
            String[] value = item[i];
            for (int nCell = 0; nCell < value.length; nCell++) {

                RectF rectF = new RectF();
                // Column n starts after n+1 gaps and n cells, e.g. column 1 starts at 16*2 + 112 =
                // 144.
                rectF.left = marginLeft * (1 + nCell) + cellWidth * nCell;
                rectF.top = marginTop * (1 + i) + cellHeight * i;
                rectF.right = rectF.left + cellWidth;
                rectF.bottom = rectF.top + cellHeight;
                canvas.drawRoundRect(rectF,radius, radius, mBgPaint);

                String val = value[nCell];
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                // A third of the text height is added below the cell's middle to push the
                // centred-aligned text down toward vertical centre.
                int baseLine = (int) ((fontMetrics.descent - fontMetrics.ascent) / 3);
                // Same as the rect's left plus half a cell, e.g. 144 + 56 = 200 for column 1.
                int x= marginLeft + cellWidth * nCell + nCell * marginLeft + cellWidth/2;
                int y=marginTop * i + cellHeight * i + marginTop + cellHeight/2 + baseLine;

                canvas.drawText(val, x,y, mTextPaint);

                // remember each cell's bounds so touches can be mapped back to its value
                map.put(rectF, val);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the down event consumed, which is needed for the
        // later up event to arrive here.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            String val = queryValue(x, y);
            // Taps outside every cell, or before the first draw, yield an empty string and no
            // callback.
            if (null != mOnClickCalculationListener && !TextUtils.isEmpty(val)) {
                mOnClickCalculationListener.value(val);
            }
        }

        return true;
    }

    private String queryValue(float x, float y) {
        // Checks every stored cell; on a shared edge the last match in the map's iteration order
        // wins.
        if(map.isEmpty()){return "";}
        String val="";
        Set<RectF> rectFs = map.keySet();
        for (RectF rectF : rectFs) {
            if (x >= rectF.left && x <= rectF.right && y >= rectF.top && y <= rectF.bottom) {
                val = map.get(rectF);
            }
        }
        return val;
    }

    public interface onClickCalculationListener {
        void value(String value);
    }

    public void setItem(String[][] item) {
        this.item = item;
        // Only schedules a redraw; the touch map keeps the old cells until that draw runs.
        invalidate();
    }


    public void setOnClickCalculationListener(onClickCalculationListener onClickCalculationListener) {
        this.mOnClickCalculationListener = onClickCalculationListener;
    }
}
