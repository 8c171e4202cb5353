/*
 * Shows a popup with the terms text and turns the two 《》-bracketed agreement names into tappable
 * links that open web pages. Accepting saves TERM_AGREEMENT as the string "true" in the DRANEVIO
 * store, runs the static listener and closes the popup. Rejecting shows a toast and finishes the
 * host activity. The base popup calls getContentViewLayoutId, initView and initData to build the
 * content. The static listener must be set before accept is tapped.
 */
package com.dranevio.usermodule;

import static com.dranevio.usermodule.constans.Constans.DRANEVIO;
import static com.dranevio.usermodule.constans.Constans.TERM_AGREEMENT;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dv.baselibrary.SPUtils;
import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.dranevio.usermodule.CallBack.CallBack;

public class TermAgreementPopWindow extends BaseNormalPopWindow implements View.OnClickListener{

    private TextView mTextView;
    private TextView mAccept;
    private TextView mReject;

    private final int SDK_PERMISSION_REQUEST = 127;

    /**
     * Static, so one listener is shared by every instance and stays until it is replaced.
     */
    private static CallBack callBackListener;

    public static void setCallBackListener(CallBack callBackListener) {
        TermAgreementPopWindow.callBackListener = callBackListener;
    }


    /**
     * Sizes the popup from the display width only: on a display 1080 pixels wide, the width is 540
     * and the height is 432.
     */
    public TermAgreementPopWindow(Activity mContext, Object... object) {
        super(mContext, object);
        Point size = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(size);
        setHeightNEW((int) (size.x * 0.4));
        setWidthNEW((int) (size.x * 0.5));
        setBackgroundAlpha(false);
        setBackgroundAlpha(0.8f);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.accept) {
            //存储协议状态
            SPUtils.getInstance(DRANEVIO).put(TERM_AGREEMENT, "true");
            // Runs after the flag is saved, so the listener can already read it; a null listener
            // would throw here, before dismiss is reached.
            callBackListener.callBack();
            dismiss();
        } else if (id == R.id.reject) {
            Toast.makeText(mContext, "抱歉，由于您拒绝了我们的协议，程序即将退出", Toast.LENGTH_LONG).show();
            // Only the host activity is finished; the popup itself is not dismissed here.
            mContext.finish();
        }

    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_term_agreement;
    }

    @Override
    protected void initView(View view) {
        mTextView = view.findViewById(R.id.agreement_text);
        mAccept = view.findViewById(R.id.accept);
        mReject = view.findViewById(R.id.reject);

        mAccept.setOnClickListener(this);
        mReject.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both agreement names must appear as 《》 pairs in this text, because updateTextStyle finds
        // them by these brackets.
        mTextView.setText(updateTextStyle(
                "您将要开始使用的大唐掌柜应用是由示例网络科技有限公司开发、拥有、运营的收银系统。本应用的使用需要联网，接入互联网产生的流量费用请咨询当地的网络运营商。\n" +
                        "我们承诺会采取业界先进的安全措施保护您的信息安全，在您使用本应用时，我们会向您申请或获取定位、相机、相册、日历、麦克风、通知等权限，请知悉。同时，我们需要您的设备信息、应用安装列表、日志信息用于信息发布、打击违法违规行为及防止用户个人信息泄露等功能。点击\"同意\"，视为您已阅读并同意大唐掌柜《用户协议》、《隐私协议》及上述内容。"

        ));
        // Without this movement method, taps on the ClickableSpans would not be delivered.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());//声明这是一个超链接
    }


    /**
     * 修改文字：为《》中的协议名设置颜色和点击链接
     */
    private SpannableStringBuilder updateTextStyle(String text) {
        // Marks the first and last 《》 pairs with a click action and a colour change; for this text
        // the first pair is 《用户协议》 and the last is 《隐私协议》, brackets included.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(text);

        // Overrides the underline span so that it only recolours the link text and turns
        // underlining off.
        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#41A6FF"));
                ds.setUnderlineText(false);
            }
        };
        UnderlineSpan underlineSpan1 = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#41A6FF"));
                ds.setUnderlineText(false);
            }
        };

        // Each end index adds one so the closing 》 falls inside the span. With a single pair both
        // ranges are the same, and with no 《 the start is -1, which setSpan rejects.
        int start1 = text.indexOf("《");
        int end1 = text.indexOf("》") + 1;
        int end3 = text.lastIndexOf("》") + 1;
        int start2 = text.lastIndexOf("《");

        // Opens the first document's page through any activity that handles a view intent.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse("http://manage.cashier.example/#/protocol");
                intent.setData(uri);
                mContext.startActivity(intent);
            }
        };


        // Same as above, for the last document's page.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse("http://cashier.example/protocol/");
                intent.setData(uri);
                mContext.startActivity(intent);
            }
        };

        // EXCLUSIVE_INCLUSIVE lets text inserted right after a span's end join that span, while
        // text inserted before its start does not.
        spannableString.setSpan(clickableSpan, start1, end1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpan1, start2, end3,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(underlineSpan, start2, end3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(underlineSpan1, start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return spannableString;
    }

}
