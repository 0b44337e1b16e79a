package com.zaldevex.literature.ui.read;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.models.intel.BookReadContract;
import com.zaldevex.literature.models.intel.Function;
import com.zaldevex.literature.ui.read.readView.BaseReadView;
import com.zaldevex.literature.ui.read.readView.ReadTimeCountUtil;
import com.zaldevex.literature.ui.read.support.NetStateChangeObserver;
import com.zaldevex.literature.util.SpUtil;
import com.baidu.tts.client.SpeechSynthesizer;
import com.warkiz.widget.IndicatorSeekBar;

@SuppressLint("WrongConstant")
public class ReadActivity extends BaseActivity implements BookReadContract.View, View.OnClickListener, Function<Void,Object>, NetStateChangeObserver {

    private BaseReadView mPageWidget;
    private SpeechSynthesizer mSpeechSynthesizer;

    private TextView yusu, dingshi, shengyin;
    private LinearLayout llYuyin;
    public LinearLayout yusuLl;
    private TextView yusuTitle;
    private IndicatorSeekBar yusuSeekBar;
    private IndicatorSeekBar seekBar;
    private TextView yuYinTime, shengyin_tv1, shengyin_tv2, shengyin_tv3, shengyin_tv4;
    private LinearLayout shengyinLl;
    private ReadTimeCountUtil time;
    private LinearLayout yuyinLl;
    private TextView jieshuyuyin_btn, jieshu;



    /**
     * Binds the speech-panel views and sends their clicks to this activity's onClick. It then
     * restores the saved voice and speed and wires the speed and sleep-timer seek bars. It must
     * run after the content view is set, because every view is looked up by id.
     */
    @SuppressLint("ResourceType")
    private void initYuyin() {
        llYuyin = findViewById(R.id.ll_speech);
        yusuLl = findViewById(R.id.yusuLl);
        yusuTitle = findViewById(R.id.yusu_time);
        yusuSeekBar = findViewById(R.id.yusu_indicator_SeekBar);
        seekBar = findViewById(R.id.indicator_SeekBar);
        shengyinLl = findViewById(R.id.shengyinLl);
        yuyinLl = findViewById(R.id.yuyinLl);
        yuYinTime = findViewById(R.id.yuyin_time);
        dingshi = findViewById(R.id.dingshi);
        yusu = findViewById(R.id.yusu);
        shengyin = findViewById(R.id.shengyin);
        shengyin_tv1 = findViewById(R.id.shengyin_tv1);
        shengyin_tv2 = findViewById(R.id.shengyin_tv2);
        shengyin_tv3 = findViewById(R.id.shengyin_tv3);
        shengyin_tv4 = findViewById(R.id.shengyin_tv4);
        jieshu = findViewById(R.id.jieshuyuyin);
        jieshuyuyin_btn = findViewById(R.id.jieshuyuyin_btn);
        shengyin.setOnClickListener(this);
        jieshuyuyin_btn.setOnClickListener(this);
        shengyin_tv1.setOnClickListener(this);
        jieshu.setOnClickListener(this);
        dingshi.setOnClickListener(this);
        shengyin_tv2.setOnClickListener(this);
        yusu.setOnClickListener(this);
        shengyin_tv3.setOnClickListener(this);
        shengyin_tv4.setOnClickListener(this);
        // Restores the saved voice and speed before the speed listener is attached. Setting the
        // restored progress therefore does not write the preference back or call restartSyn.
        initShengDaoSp();
        yusuSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {
                // Tick positions 0 to 4 map to speed values 1, 3, 5, 7 and 9, stored under "yusu".
                // Any other position falls back to 5. initShengDaoSp maps these values back to
                // ticks, so both tables must stay in step.
                switch (thumbPosOnTick) {
                    case 0:
                        yusuTitle.setText("语速：慢");
                        yusu.setText("语速：慢");
                        // mSpeechSynthesizer is used without a null check, so it must be set
                        // before the user can move this seek bar.
                        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "1");
                        SpUtil.getInstance().putString("yusu", "1");
                        restartSyn();
                        break;
                    case 1:
                        yusuTitle.setText("语速：较慢");
                        yusu.setText("语速：较慢");
                        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "3");
                        SpUtil.getInstance().putString("yusu", "3");
                        restartSyn();
                        break;
                    case 2:
                        yusuTitle.setText("语速：正常");
                        yusu.setText("语速：正常");
                        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
                        SpUtil.getInstance().putString("yusu", "5");
                        restartSyn();
                        break;
                    case 3:
                        yusuTitle.setText("语速：较快");
                        yusu.setText("语速：较快");
                        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "7");
                        SpUtil.getInstance().putString("yusu", "7");
                        restartSyn();
                        break;
                    case 4:
                        yusuTitle.setText("语速：快");
                        yusu.setText("语速：快");
                        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "9");
                        SpUtil.getInstance().putString("yusu", "9");
                        restartSyn();
                        break;
                    default:
                        yusuTitle.setText("语速：正常");
                        yusu.setText("语速：正常");
                        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
                        SpUtil.getInstance().putString("yusu", "5");
                        restartSyn();
                        break;
                }
            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });

        seekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {
            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // Only the exact values 0, 25, 50, 75 and 100 select a duration. Any other
                // progress switches the timer off and cancels a running countdown.
                switch (progress) {
                    case 100:
                        yuYinTime.setText("定时：90分钟");
                        minute = 90;
                        break;
                    case 75:
                        yuYinTime.setText("定时：60分钟");
                        minute = 60;
                        break;
                    case 50:
                        yuYinTime.setText("定时：30分钟");
                        minute = 30;
                        break;
                    case 25:
                        yuYinTime.setText("定时：15分钟");
                        minute = 15;
                        break;
                    case 0:
                        yuYinTime.setText("未开启");
                        minute = 0;
                        break;
                    default:
                        yuYinTime.setText("未开启");
                        minute = 0;
                        break;
                }
                // The timer runs only for a non-zero duration. Otherwise any countdown is stopped
                // and the label shows that the timer is off.
                if (minute != 0 && progress != 0) {
                    // Any running countdown is cancelled before a new one replaces it, so two
                    // timers never both reach finishProgress.
                    if (time != null) {
                        time.cancel();
                    }
                    // Converts the chosen minutes to milliseconds for the countdown, which ticks
                    // every 1000 ms. For example, 15 minutes gives 900000 ms and 90 minutes gives
                    // 5400000 ms.
                    time = new ReadTimeCountUtil(minute * 60000, 1000);
                    time.setnextText(new ReadTimeCountUtil.TimeProcess() {
                        @Override
                        public void timeProgress(long time) {
                            // The local minute and the time parameter hide the fields of the same
                            // names. Here time is the remaining milliseconds, and minute is the
                            // remaining whole minutes modulo 60.
                            long minute = (time / 1000) / 60 % 60;
                            long second = (time / 1000) % 60;
                            // Above 3600 s the modulo drops an hour, so 60 is added back. For
                            // example, 5400 s remaining gives 90 % 60 = 30, which is shown as 90.
                            if (time / 1000 > 3600) {
                                dingshi.setText("定时:" + (minute + 60) + ":" + second);
                            } else {
                                dingshi.setText("定时:" + minute + ":" + second);
                            }
                        }

                        @Override
                        public void finishProgress() {
                            // When the countdown ends, speech stops, the page view leaves speech
                            // mode and the panel is hidden. The timer seek bar then returns to 0.
                            mSpeechSynthesizer.stop();
                            mPageWidget.isSpeech = false;
                            llYuyin.setVisibility(View.GONE);
                            time.cancel();
                            // time is cleared before the progress is reset. If the reset reaches
                            // the else branch below, that branch finds null and does not cancel
                            // again.
                            time = null;
                            minute = 0;
                            ReadActivity.this.seekBar.setProgress(0);
                            // The label update is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dingshi.setText("定时:未开启");
                                }
                            });
                        }
                    });
                    time.start();
                } else {
                    if (time != null) {
                        time.cancel();
                        time = null;
                    }
                    minute = 0;
                    dingshi.setText("定时:未开启");
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
    }

    /**
     * Duration in minutes chosen on the timer seek bar. It is 0 whenever no countdown is running.
     */
    long minute = 0;

    /**
     * 初始化语音设置
     */
    private void initShengDaoSp() {
        // Clears every option's highlight first, so only the stored voice stays selected.
        huifuSY();
        // Stored voice values "1", "3", "4" and "0" select options one to four. A missing or
        // unknown value highlights the first option.
        switch (SpUtil.getInstance().getString("shengdao", "1")) {
            case "1":
                shengyin_tv1.setTextColor(Color.parseColor("#FFE9611D"));
                shengyin_tv1.setBackgroundResource(R.drawable.circle_oval_yuyin_sel);
                shengyin.setText("普通男声");
                break;
            case "3":
                shengyin_tv2.setTextColor(Color.parseColor("#FFE9611D"));
                shengyin_tv2.setBackgroundResource(R.drawable.circle_oval_yuyin_sel);
                shengyin.setText("磁性男声");
                break;
            case "4":
                shengyin_tv3.setTextColor(Color.parseColor("#FFE9611D"));
                shengyin_tv3.setBackgroundResource(R.drawable.circle_oval_yuyin_sel);
                shengyin.setText("萝莉音");
                break;
            case "0":
                shengyin_tv4.setTextColor(Color.parseColor("#FFE9611D"));
                shengyin_tv4.setBackgroundResource(R.drawable.circle_oval_yuyin_sel);
                shengyin.setText("磁性女声");
                break;
            default:
                shengyin_tv1.setTextColor(Color.parseColor("#FFE9611D"));
                shengyin_tv1.setBackgroundResource(R.drawable.circle_oval_yuyin_sel);
                shengyin.setText("普通男声");
                break;
        }
        // Reads the stored speed, defaulting to "5" (tick 2). A value outside 1, 3, 5, 7, 9 also
        // shows tick 2.
        switch (SpUtil.getInstance().getString("yusu", "5")) {
            case "1":
                yusuSeekBar.setProgress(0);
                yusuTitle.setText("语速：慢");
                yusu.setText("语速：慢");
                break;
            case "3":
                yusuSeekBar.setProgress(1);
                yusuTitle.setText("语速：较慢");
                yusu.setText("语速：较慢");
                break;
            case "5":
                yusuSeekBar.setProgress(2);
                yusuTitle.setText("语速：正常");
                yusu.setText("语速：正常");
                break;
            case "7":
                yusuSeekBar.setProgress(3);
                yusuTitle.setText("语速：较快");
                yusu.setText("语速：较快");
                break;
            case "9":
                yusuSeekBar.setProgress(4);
                yusuTitle.setText("语速：快");
                yusu.setText("语速：快");
                break;
            default:
                yusuSeekBar.setProgress(2);
                yusuTitle.setText("语速：正常");
                yusu.setText("语速：正常");
                break;
        }
    }

    /**
     * 恢复默认文字颜色
     */
    private void huifu() {
        dingshi.setTextColor(Color.parseColor("#4E4E4E"));
        yusu.setTextColor(Color.parseColor("#4E4E4E"));
        shengyin.setTextColor(Color.parseColor("#4E4E4E"));
    }

    /**
     * Resets all four voice options to the unselected text colour and background.
     */
    private void huifuSY() {
        shengyin_tv1.setTextColor(Color.parseColor("#FF454545"));
        shengyin_tv1.setBackgroundResource(R.drawable.circle_oval_yuyin);
        shengyin_tv2.setTextColor(Color.parseColor("#FF454545"));
        shengyin_tv2.setBackgroundResource(R.drawable.circle_oval_yuyin);
        shengyin_tv3.setTextColor(Color.parseColor("#FF454545"));
        shengyin_tv3.setBackgroundResource(R.drawable.circle_oval_yuyin);
        shengyin_tv4.setTextColor(Color.parseColor("#FF454545"));
        shengyin_tv4.setBackgroundResource(R.drawable.circle_oval_yuyin);
    }

}
