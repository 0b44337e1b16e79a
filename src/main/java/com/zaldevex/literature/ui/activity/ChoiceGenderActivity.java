/*
 * Offers two images for choosing a reading channel. A tap logs a MobclickAgent event, stores the
 * choice under "ISWOMAN" through SpUtil ("1" for the man image, "2" for the woman image), and
 * opens LinkViewDialogActivity. Only the woman path forwards the incoming msg1 and loginMsg
 * extras. This activity is not finished, so Back returns to it.
 */
package com.zaldevex.literature.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.LinkViewDialogActivity;
import com.zaldevex.literature.ui.loadding.DialogLoadingView;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.literature.util.SpUtil;
import com.umeng.analytics.MobclickAgent;

public class ChoiceGenderActivity extends BaseAppActivity {
    @BindView(R.id.gender_man)
    ImageView genderMan;
    @BindView(R.id.gender_woman)
    ImageView genderWoman;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_gender);
        mContext = this;
        ButterKnife.bind(this);
        // Dismisses any DialogLoadingView dialog that is still showing when this screen opens.
        DialogLoadingView.disLoadingDialog();
    }

    @OnClick({R.id.gender_man, R.id.gender_woman})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gender_man:
                MobclickAgent.onEvent(mContext, "guidance_choicechannel_man");
                // The man image stores "1" and opens the next screen without forwarding any
                // extras.
                SpUtil.getInstance().putString("ISWOMAN", "1");
                Intent intent2 = new Intent();
                intent2.setClass(mContext, LinkViewDialogActivity.class);
                startActivity(intent2);

                break;
            case R.id.gender_woman:
                MobclickAgent.onEvent(mContext, "guidance_choicechannel_woman");
                SpUtil.getInstance().putString("ISWOMAN", "2");

                Intent intent1 = new Intent();
                // Each extra is copied only when it is non-empty, so an absent or empty value is
                // not passed on.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("msg1"))){
                    intent1.putExtra("msg1", getIntent().getStringExtra("msg1"));
                }
                if (!TextUtils.isEmpty(getIntent().getStringExtra("loginMsg"))){
                    intent1.putExtra("loginMsg", getIntent().getStringExtra("loginMsg"));
                }
                intent1.setClass(mContext, LinkViewDialogActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

}
