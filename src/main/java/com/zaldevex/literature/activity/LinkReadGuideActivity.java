/*
 * Lets a new reader pick a starting channel (male, female or comics) and stores the choice under
 * AppBean.ISWOMAN as "1", "2" or "3". onCreate writes "1" first, so a value exists even if the
 * reader only taps the continue button, and it hides the comics option when the saved
 * CARTOON_STATUS is "0". Each option click swaps the highlighted backgrounds, overwrites the
 * stored choice and logs an analytics event; the button moves on to LinkViewDialogActivity.
 */
package com.zaldevex.literature.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

public class LinkReadGuideActivity extends BaseAppActivity {
    /**
     * These views are injected by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @BindView(R.id.guide_nan_ib)
    ImageButton guideNanIb;
    @BindView(R.id.guide_nv_ib)
    ImageButton guideNvIb;
    @BindView(R.id.guide_cartoon_ib)
    ImageButton guideCartoonIb;
    @BindView(R.id.guide_nan_RLAll)
    RelativeLayout guide_nan_RLAll;
    @BindView(R.id.guide_nv_RLAll)
    RelativeLayout guide_nv_RLAll;
    @BindView(R.id.guide_cartoon_RLAll)
    RelativeLayout guide_cartoon_RLAll;
    @BindView(R.id.link_read_guide_btn)
    Button linkReadGuideBtn;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_read_guide);
        ButterKnife.bind(this);

        SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "1");
        //根据保存的漫画状态判断是否显示
        if (SharedPreferencesUtil.getInstance().getString(AppBean.CARTOON_STATUS, "1").equals("0")) {   //0 隐藏状态
            guide_cartoon_RLAll.setVisibility(View.GONE);
        } else {    //其他 显示状态
            guide_cartoon_RLAll.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    @OnClick({R.id.guide_nan_RLAll, R.id.guide_nv_RLAll, R.id.guide_cartoon_RLAll, R.id.link_read_guide_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            // Exactly one of the three buttons gets the selected background, and the last click
            // wins both on screen and in preferences.
            case R.id.guide_nan_RLAll:
                guideNanIb.setBackgroundResource(R.mipmap.btn_choose1_sel);  //设置背景
                guideNvIb.setBackgroundResource(R.mipmap.button_choose1_normal);
                guideCartoonIb.setBackgroundResource(R.mipmap.button_choose1_normal);
                SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "1");
                MobclickAgent.onEvent(this, "guidance_choicechannel_man");
                break;
            case R.id.guide_nv_RLAll:
                guideNanIb.setBackgroundResource(R.mipmap.button_choose1_normal);
                guideNvIb.setBackgroundResource(R.mipmap.btn_choose1_sel);
                guideCartoonIb.setBackgroundResource(R.mipmap.button_choose1_normal);
                SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "2");
                MobclickAgent.onEvent(this, "guidance_choicechannel_woman");
                break;
            case R.id.guide_cartoon_RLAll:
                guideNanIb.setBackgroundResource(R.mipmap.button_choose1_normal);
                guideNvIb.setBackgroundResource(R.mipmap.button_choose1_normal);
                guideCartoonIb.setBackgroundResource(R.mipmap.btn_choose1_sel);
                SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "3");
                MobclickAgent.onEvent(this, "guidance_choicechannel_comic");
                break;
            case R.id.link_read_guide_btn:
                Intent intent = new Intent();
                intent.setClass(LinkReadGuideActivity.this, LinkViewDialogActivity.class);
                startActivity(intent);
                // Finishing takes the guide off the back stack, so pressing back on the next
                // screen does not return here.
                finish();
                break;
        }
    }


}
