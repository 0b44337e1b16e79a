/*
 * Shows the user's weekly reading time against a target in a header above a list of rewards, and
 * lets the user claim a reward by tapping its row. Data comes from PlanReadPresenter, which
 * answers through the PlanReadView callbacks. A successful load stores the bean that later reward
 * taps index into. A successful claim shows a dialog prepared in advance with the reward text and
 * then reloads the plan. The activity also registers with ObservableManager, but its function
 * callback returns null.
 */
package com.zaldevex.literature.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.PlanReadAdapter;
import com.zaldevex.literature.bean.PlanReadBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.intel.RecyclerItemBtClickListener;
import com.zaldevex.literature.listener.PlanReadView;
import com.zaldevex.literature.model.PlanReadPresenter;
import com.zaldevex.literature.uiview.CircleImageView;
import com.zaldevex.literature.uiview.XCRecyclerView;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.TimeUtil;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.inter.Function;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;

public class PlanReadActivity extends BaseAppActivity implements Function, PlanReadView, DialogInterface.OnKeyListener, RecyclerItemBtClickListener {

    @BindView(R.id.plan_read_content)
    RelativeLayout planReadContent;
    @BindView(R.id.planRad_ll)
    LinearLayout planReadLl;
    @BindView(R.id.planRead_rv)
    XCRecyclerView planReadRv;
    @BindView(R.id.taskCenter_iv_back)
    ImageView ivBack;
    @BindView(R.id.taskCenter_tv_back)
    TextView tvBack;
    /**
     * Source tag taken from the launching intent and sent with every plan request.
     */
    private String count_source;
    private PlanReadPresenter planReadPresenter;
    private PlanReadAdapter planReadAdapter;
    private View inflate;
    private TextView planReadTvTimelength;
    private TextView planReadTvReadtime;
    private TextView planReadTvReadtarget;
    private TextView dialogContent;
    private TextView planReadTvMsg;
    private ProgressBar planReadPb;
    private TextView dialogTitle;
    private Button dualogBt;
    private DialogUtils dialogUtils;
    private CircleImageView userCircleIv;
    /**
     * Last loaded plan. onTitleClick reads its reward list, so a tap has no data until a load has
     * succeeded.
     */
    private PlanReadBean.DataBean bean;
    /**
     * Analytics event names indexed by reward row position: position 0 sends the first name and
     * position 6 the last of the seven.
     */
    private String[] array = {"missioncenter_readplan_10min", "missioncenter_readplan_30min",
            "missioncenter_readplan_90min", "missioncenter_readplan_180min", "missioncenter_readplan_360min",
            "missioncenter_readplan_666min", "missioncenter_readplan_baoxiang"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_read);
        ButterKnife.bind(this);
        ObservableManager.newInstance().registerObserver("PlanReadActivity", this);
        count_source = getIntent().getStringExtra("count_source");
        // initView must run before any data arrives, because getPlanReadSuc writes into the header
        // views and adapter that it creates.
        initView();
        initDialog();
        initData();

    }

    private void initData() {
        planReadPresenter = new PlanReadPresenter(this);
        // Without a logged-in user no request is made, so setHeaderData, which reads the user's
        // logo, is never reached.
        if (CommonApp.user != null)
            planReadPresenter.getPlanRead(count_source);
    }

    private void initDialog() {
        dialogUtils = new DialogUtils();
        // The dialog is built once here and only shown later from getReadPlanLogSuc, with the
        // reward text filled in.
        View sign_dialog = getLayoutInflater().inflate(R.layout.sign_dialogview, null);
        dialogUtils.displayDialogIsCancel(this, sign_dialog, Gravity.CENTER, 0, true, false);
        // Sends the dialog's key events to onKey below.
        dialogUtils.setKeyBack(this);
        dualogBt = sign_dialog.findViewById(R.id.sign_in_button);
        dialogTitle = sign_dialog.findViewById(R.id.tv1);
        dialogTitle.setText("恭喜您成功");
        dialogContent = sign_dialog.findViewById(R.id.get_book_coups);
        dualogBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUtils.dismissDialog();
            }
        });
    }

    private void initView() {
        inflate = getLayoutInflater().inflate(R.layout.activity_plan_read_head, null);
        userCircleIv = inflate.findViewById(R.id.user_circle_iv);
        planReadTvTimelength = inflate.findViewById(R.id.planRead_tv_timelength);
        planReadTvReadtime = inflate.findViewById(R.id.planRead_tv_readtime);
        planReadTvReadtarget = inflate.findViewById(R.id.plan_read_tv_readtarget);
        planReadTvMsg = inflate.findViewById(R.id.planRead_tv_msg);
        planReadPb = inflate.findViewById(R.id.planRead_pb);
        planReadRv.setLayoutManager(new LinearLayoutManager(this));
        // The guard keeps the header from being added a second time if initView runs again.
        if (planReadRv.getHeaderViewsCount() == 0) {
            planReadRv.addHeaderView(inflate);
        }
        // The activity is passed as both arguments; it also implements
        // RecyclerItemBtClickListener, whose onTitleClick is defined below.
        planReadAdapter = new PlanReadAdapter(this, this);
        planReadRv.setAdapter(planReadAdapter);

    }

    @SuppressLint("WrongConstant")
    private void setHeaderData(final PlanReadBean.DataBean bean) {
        // A blank logo skips loading and leaves the image view unchanged; a failed load hands the
        // image view and URL to PicassoUtil to load again.
        if (!StringUtils.isBlank(CommonApp.user.getLogo())) {
            Picasso.with(getApplicationContext()).load(CommonApp.user.getLogo()).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(userCircleIv, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    PicassoUtil.loadErrorReload(getApplicationContext(), userCircleIv, CommonApp.user.getLogo(), 4);
                }
            });
        }
        planReadTvTimelength.setText(TimeUtil.getRemindStr(bean.getWeekreadtime()));
        planReadTvReadtime.setText(TimeUtil.getRemindStr(bean.getReadtime()));
        // Both values arrive as strings and must be whole numbers, or parseInt throws. The bar's
        // maximum is the target and its progress is the week's time, so a target of "90" with a
        // time of "45" fills half the bar.
        planReadPb.setMax(Integer.parseInt(bean.getReadtarget()));
        planReadPb.setProgress(Integer.parseInt(bean.getWeekreadtime()));
        ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.common));
        // The text is the week's time, a slash, then the target. The span colours only the leading
        // week time, so in "45/90" only the first two characters, "45", are coloured.
        SpannableStringBuilder builder = new SpannableStringBuilder(bean.getWeekreadtime() + "/" + bean.getReadtarget());
        builder.setSpan(contentColorSpan, 0, bean.getWeekreadtime().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        planReadTvReadtarget.setText(builder);
        if (!TextUtils.isEmpty(bean.getMsg())) {
            planReadTvMsg.setVisibility(View.VISIBLE);
            planReadTvMsg.setText(bean.getMsg());
        } else {
            // INVISIBLE rather than GONE keeps the message's space, so the header does not shift
            // when there is no message.
            planReadTvMsg.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.taskCenter_iv_back, R.id.taskCenter_tv_back, R.id.planRad_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            //阅读参考规则：
            case R.id.planRad_ll:
                // Records an analytics event, then opens AdvActivity with the rules page address
                // in its "url" extra.
                MobclickAgent.onEvent(getApplicationContext(), "missioncenter_readplans_toseerules");
                Intent intent = new Intent();
                intent.putExtra("url", "https://reader.example/task/readPlanExplain");
                intent.setClass(getApplicationContext(), AdvActivity.class);
                startActivity(intent);
                break;
            case R.id.taskCenter_iv_back:
            case R.id.taskCenter_tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public Object function(Object[] objects) {
        return null;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void getPlanReadSuc(PlanReadBean.DataBean bean) {
        // Stored before rendering so that later reward taps can look up the tapped row's type.
        this.bean = bean;
        planReadContent.setVisibility(View.VISIBLE);
        setHeaderData(bean);
        planReadAdapter.boundData(bean);
    }

    @Override
    public void getPlanReadFul(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getReadPlanLogSuc(String msg) {
        // An empty result is ignored: no dialog is shown and nothing is reloaded.
        if (!TextUtils.isEmpty(msg)) {
            dialogContent.setText("获得" + msg);
            dialogUtils.showDialog();
            // Reloading fetches the plan again so the header and list show the state after the
            // claim; it also replaces the presenter with a new one.
            initData();
        }
    }

    @Override
    public void getReadPlanLogFul(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Returning false lets the dialog handle the back key as usual; returning true consumes
        // every other key.
        if (i == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return true;
    }

    @Override
    public void onTitleClick(View view, int position) {
        // The same position picks both the analytics name and the reward whose type is claimed,
        // taken from the plan stored by getPlanReadSuc.
        MobclickAgent.onEvent(this, array[position]);
        planReadPresenter.getReadPlanLog(bean.getRewardlist().get(position).getType());
    }
}
