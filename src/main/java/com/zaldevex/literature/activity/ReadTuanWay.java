/*
 * Lets the user choose how reader pages turn and stores the choice as an integer under
 * read_turn_way: 0 for the fangzhen row, 1 for slip and 2 for cover. initview wires the rows and
 * shows the check for the saved value, defaulting to 1. Each row click hides all checks through
 * initImageView, shows its own check and saves its code. onResume and onPause report page start
 * and end to the analytics agent.
 */
package com.zaldevex.literature.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldevex.literature.R;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 阅读翻转方式
 */
public class ReadTuanWay extends BaseAppActivity implements View.OnClickListener {
    private RelativeLayout rl_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_tuan_way);
        initview();

    }

    /**
     * Rows and check images pair up by name: clicking a row shows the image with the matching
     * suffix.
     */
    private RelativeLayout rl_fangzhen;
    private RelativeLayout rl_left_right_slip;
    private RelativeLayout rl_left_right_cover;

    private ImageView iv_fangzhen;
    private ImageView iv_left_right_slip;
    private ImageView iv_left_right_cover;

    private void initview() {
        rl_fangzhen = (RelativeLayout) findViewById(R.id.rl_fangzhen);
        rl_left_right_slip = (RelativeLayout) findViewById(R.id.rl_left_right_slip);
        rl_left_right_cover = (RelativeLayout) findViewById(R.id.rl_left_right_cover);
        rl_fangzhen.setOnClickListener(this);
        rl_left_right_slip.setOnClickListener(this);
        rl_left_right_cover.setOnClickListener(this);

        iv_fangzhen = (ImageView) findViewById(R.id.iv_fangzhen);
        iv_left_right_slip = (ImageView) findViewById(R.id.iv_left_right_slip);
        iv_left_right_cover = (ImageView) findViewById(R.id.iv_left_right_cover);

        // Default 1 checks the slip option when nothing is saved; a value outside 0 to 2 leaves
        // every check hidden, because initImageView runs first.
        int read_turn_way = SharedPreferencesUtil.getInstance().getInt("read_turn_way", 1);
        initImageView();
        switch (read_turn_way) {
            case 0:
                iv_fangzhen.setVisibility(View.VISIBLE);
                break;
            case 1:
                iv_left_right_slip.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv_left_right_cover.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
    }

    /**
     * Hides all three checks so that exactly one can be shown afterwards.
     */
    private void initImageView() {
        iv_fangzhen.setVisibility(View.GONE);
        iv_left_right_slip.setVisibility(View.GONE);
        iv_left_right_cover.setVisibility(View.GONE);
    }

    /**
     * Each choice is saved the moment its row is tapped, without a confirm step, and back only
     * closes the screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_fangzhen:
                initImageView();
                iv_fangzhen.setVisibility(View.VISIBLE);
                SharedPreferencesUtil.getInstance().putInt("read_turn_way", 0);
                break;
            case R.id.rl_left_right_slip:
                initImageView();
                iv_left_right_slip.setVisibility(View.VISIBLE);
                SharedPreferencesUtil.getInstance().putInt("read_turn_way", 1);
                break;
            case R.id.rl_left_right_cover:
                initImageView();
                iv_left_right_cover.setVisibility(View.VISIBLE);
                SharedPreferencesUtil.getInstance().putInt("read_turn_way", 2);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end are paired with onPause and keyed by class name, so each screen is tracked
        // as its own page.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
