/*
 * A Toolbar that, once inflated, looks up three child views by id (a share image, a back text view
 * and a relative layout) and offers setters that style them or make the back view close an
 * activity. Other setters forward straight to the Toolbar's own title, subtitle and navigation
 * APIs. The child-view setters use fields that stay null until onFinishInflate has found them, so
 * they need the toolbar to come from XML whose children carry those ids.
 */
package com.zaldevex.literature.uiview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;

@SuppressLint("WrongConstant")
public class CustomToolbar extends Toolbar {
    private RelativeLayout mRelat;
    private ImageView mShare;
    private TextView mBankLeft;

    public CustomToolbar(Context context) {
        super(context);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups search only this toolbar's own children, so the layout placed inside it must
        // define share, back and relat.
        mShare = (ImageView) this.findViewById(R.id.share);
        mBankLeft = (TextView) this.findViewById(R.id.back);
        mRelat = (RelativeLayout) this.findViewById(R.id.relat);
    }

    /**
     * 设置标题背景
     */
    public void setRelatBackground(int jumpBackgroundResource) {
        mRelat.setBackgroundResource(jumpBackgroundResource);
    }

    /**
     * 设置左边返回功能实现
     */
    @SuppressLint("WrongConstant")
    public void setBackOclick(final Activity activity) {
        // The back view is made visible here, and its click ends the given activity; the listener
        // keeps that activity reference for as long as the view holds the listener.
        mBankLeft.setVisibility(View.VISIBLE);
        mBankLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                activity.finish();
            }
        });
    }

    /**
     * 布置返回的样式
     */
    public void setBackDrawable(int back_selector) {
        mBankLeft.setBackgroundResource(back_selector);
    }

    /**
     * 设置back的字体颜色
     */
    public void setBackTextColor(int color_back) {
        // The argument goes to TextView.setTextColor, which takes a color value rather than a
        // resource id.
        mBankLeft.setTextColor(color_back);
    }


    /**
     * 设置右面的button的图片
     */
    public void setMainTitleRightDrawable(int res) {
        mShare.setBackgroundResource(res);
    }


    /**
     * 显示左边按钮，点击时关闭activity
     */
    public void setShareOclick(final Activity activity) {
        // Acts on the back view in the same way as setBackOclick: it shows it and finishes the
        // activity on click.
        mBankLeft.setVisibility(View.VISIBLE);
        mBankLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                activity.finish();
            }
        });
    }


    /**
     * 设置整个toolbar的背景
     */
    public void setToolbarBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void setToolbarLeftBackImageRes(int resId) {
        setNavigationIcon(resId);
    }

    public void setToolbarLeftText(String text) {
        // Sets the navigation button's content description, the text read by accessibility
        // services, not text drawn on screen.
        setNavigationContentDescription(text);
    }

    public void setToolbarTitle(String text) {
        setTitle(text);
    }

    public void setToolbarTitleColor(int resId) {
        setTitleTextColor(resId);
    }

    public void setToolbarSubTitleText(String text) {


        setSubtitle(text);
    }
    public void setToolbarSubTitleTextColor(int resid) {


        setSubtitleTextColor(resid);
    }
}
