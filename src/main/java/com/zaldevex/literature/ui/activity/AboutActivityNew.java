/*
 * Shows the app version and a list of rows for leaving the screen, reading the user agreement or
 * privacy page in AdvActivity, and rating the app in a store. ButterKnife fills the annotated view
 * fields from the layout and routes clicks on the four rows to onViewClicked.
 */
package com.zaldevex.literature.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.AdvActivity;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.util.ToastUtils;

public class AboutActivityNew extends BaseAppActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.titleBar_Rl)
    RelativeLayout titleBarRl;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @BindView(R.id.rl_user_agreement)
    RelativeLayout rlUserAgreement;
    @BindView(R.id.tv_secrecy)
    TextView tvSecrecy;
    @BindView(R.id.rl_secrecy)
    RelativeLayout rlSecrecy;
    @BindView(R.id.tv_to_evaluation)
    TextView tvToEvaluation;
    @BindView(R.id.rl_to_evaluation)
    RelativeLayout rlToEvaluation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_layout);
        // Must follow setContentView, since binding looks the views up in the inflated layout and
        // fails if a required one is missing.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // A version of 2.1.0, for example, is shown as V2.1.0.
        tvVersion.setText("V" + MyApp.version);
    }

    @OnClick({R.id.rl_back, R.id.rl_user_agreement, R.id.rl_secrecy, R.id.rl_to_evaluation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_secrecy:
                // Both documents open in AdvActivity, which receives the page address as the url
                // extra.
                startActivity(new Intent(this, AdvActivity.class).putExtra("url", UrlConstant.PRIVACY));
                break;
            case R.id.rl_to_evaluation:
                try {
                    // The market scheme opens the store page for this package; with no app to
                    // handle it startActivity throws ActivityNotFoundException, and the toast is
                    // shown instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showSingleToast("没有应用市场，无法点赞呢！");
                }
                break;
            case R.id.rl_user_agreement:
                startActivity(new Intent(this, AdvActivity.class).putExtra("url", "https://api.reader.example/agreement_android.html"));
                break;
        }
    }
}
