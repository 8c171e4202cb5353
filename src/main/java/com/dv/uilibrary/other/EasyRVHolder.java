package com.dv.uilibrary.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * ViewHolder with chainable setters that look up child views by id and cache them.
 */
public class EasyRVHolder extends BaseRVHolder {

    /**
     * Hides BaseRVHolder.mContext. Both hold the same context after construction.
     */
    protected Context mContext;
    /**
     * 存放View数据结构
     */
    private SparseArray<View> mViews = new SparseArray<>();
    /**
     * 设置Item 项的view
     */
    private View mContentView;

    public EasyRVHolder(Context context, View itemView) {
        super(context, itemView);
        mContext = context;
        // mContentView is assigned after super(), so it is still null while initView runs.
        mContentView = itemView;
    }

    @Override
    protected void initView() {

    }

    /**
     * 获取指定Id的View
     * @param id
     * @param <V>
     * @return
     */
    public <V extends View> V getView(int id) {
        // A null lookup result is stored but reads back as a miss, so missing ids are searched
        // again on every call.
        View view = mViews.get(id);
        if (view == null) {
            view = mContentView.findViewById(id);
            mViews.put(id, view);
        }
        // The cast is unchecked. A mismatched V fails with ClassCastException at the caller's
        // assignment.
        return (V) view;
    }

    /**
     * 获取当前Item Content视图
     * @return
     */
    public View getItemView(){
        return mContentView;
    }

    /**
     * 设置Item 项单击事件
     * @param listener
     * @return
     */
    public EasyRVHolder setOnItemViewClickListener(View.OnClickListener listener){
        // mContentView is itemView, so this replaces any listener set through
        // setOnRVItemClickListener.
        mContentView.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置Item 项 长按事件
     * @param listener
     * @return
     */
    public EasyRVHolder setOnItemViewLongClickListener(View.OnLongClickListener listener){
        // Shares itemView with setOnRVItemLongClickListener, so the later call wins.
        mContentView.setOnLongClickListener(listener);
        return this;
    }


    /**
     * 设置文本数据
     * @param id
     * @param text
     * @return
     */
    public EasyRVHolder setText(int id, String text) {
        // All setters throw NullPointerException if the id is not inside this item view, because
        // getView then returns null.
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    /**
     * 设置文本颜色
     * @param id
     * @param color
     * @return
     */
    public EasyRVHolder setTextColor(int id,int color){
        TextView view = getView(id);
        view.setTextColor(color);
        return this;
    }

    public EasyRVHolder setTextColorRes(int id, int colorRes){
        TextView view = getView(id);
        // colorRes is resolved through mContext, which supplies the theme and configuration.
        view.setTextColor(ContextCompat.getColor(mContext,colorRes));
        return this;
    }

    /**
     * 设置图片资源
     * @param id
     * @param resId
     * @return
     */
    public EasyRVHolder setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置背景颜色
     * @param id
     * @param color
     * @return
     */
    public EasyRVHolder setBackgroundColor(int id, int color) {
        View view = getView(id);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置背景资源
     * @param id
     * @param resId
     * @return
     */
    public EasyRVHolder setBackgroundColorRes(int id, int resId) {
        View view = getView(id);
        // Despite the name, this takes any background resource, whether a drawable or a color.
        view.setBackgroundResource(resId);
        return this;
    }

    /**
     * 设置Drawable
     * @param id
     * @param drawable
     * @return
     */
    public EasyRVHolder setImageDrawable(int id, Drawable drawable) {
        ImageView view = getView(id);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置Drawable
     * @param id
     * @param drawableRes
     * @return
     */
    public EasyRVHolder setImageDrawableRes(int id, int drawableRes){
        Drawable drawable = ContextCompat.getDrawable(mContext,drawableRes);
        return setImageDrawable(id,drawable);
    }

    /**
     * 设置图片
     * @param id
     * @param bitmap
     * @return
     */
    public EasyRVHolder setImageBitmap(int id, Bitmap bitmap) {
        ImageView view = getView(id);
        view.setImageBitmap(bitmap);
        return this;
    }

    public EasyRVHolder setImageUrl(int id, String url){

        return this;
    }

    /**
     * 设置当前View 可见或不可见
     * @param id
     * @param visible
     * @return
     */
    public EasyRVHolder setVisible(int id, boolean visible) {
        View view = getView(id);
        // false means GONE, so the view takes no layout space. Use the int overload to get
        // INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置当前View状态
     * @param id
     * @param state
     * @return
     */
    public EasyRVHolder setVisible(int id,int state){
        View view = getView(id);
        // state should be View.VISIBLE, View.INVISIBLE or View.GONE.
        view.setVisibility(state);
        return this;
    }

    /**
     * 设置View的Tag信息
     * @param id
     * @param obj
     * @return
     */
    public EasyRVHolder setTag(int id, Object obj) {
        View view = getView(id);
        view.setTag(obj);
        return this;
    }


    /**
     *  设置View的Tag信息
     * @param viewId
     * @param key
     * @param tag
     * @return
     */
    public EasyRVHolder setTag(int viewId, int key, Object tag) {
        View view = getView(viewId);
        // Android requires key to be a resource id; other values throw IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }

    /**
     * 设置CheckBox Checked 状态
     * @param id
     * @param checked
     * @return
     */
    public EasyRVHolder setChecked(int id, boolean checked) {
        // Accepts any Checkable view, not only CheckBox. Other view types throw
        // ClassCastException.
        Checkable view = (Checkable) getView(id);
        view.setChecked(checked);
        return this;
    }

    /**
     * 设置View Alpha
     * @param viewId
     * @param value
     * @return
     */
    public EasyRVHolder setAlpha(int viewId, float value) {
        // From HONEYCOMB on, setAlpha is used directly. Older versions fall back to a zero-length
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getView(viewId).setAlpha(value);
        } else {
            // Pre-honeycomb hack to set Alpha value
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);//执行时间
            // fillAfter keeps the end alpha after the zero-duration animation finishes.
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    /**
     * 设置 TextView 的字体样式
     * @param viewId
     * @param typeface
     * @return
     */
    public EasyRVHolder setTypeface(int viewId, Typeface typeface) {
        TextView view = (TextView) getView(viewId);
        view.setTypeface(typeface);
        // Adds subpixel positioning on top of the view's existing paint flags.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    /**
     * 设置 TextView 的字体样式
     * @param typeface
     * @param viewIds
     * @return
     */
    public EasyRVHolder setTypeface(Typeface typeface, int... viewIds) {
        // An empty viewIds list changes nothing.
        for (int viewId : viewIds) {
            TextView view = (TextView) getView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * 为View 设置单击事件
     * @param viewId
     * @param listener
     * @return
     */
    public EasyRVHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * 为CheckBox 设置Check事件监听
     * @param viewId
     * @param listener
     * @return
     */
    public BaseRVHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        ((CheckBox) getView(viewId)).setOnCheckedChangeListener(listener);
        // The return type is BaseRVHolder, so chaining further EasyRVHolder setters needs a cast.
        return this;
    }
}
