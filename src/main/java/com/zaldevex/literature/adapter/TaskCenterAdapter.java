/*
 * Lists task-center tasks for one tab: tab 0 shows the daily tasks of a TaskCenterBean, and any
 * other tab shows its activity tasks. boundData sets the bean and the tab, then refreshes, and
 * both getItemCount and each holder's setData read tabPosition to pick the list and layout. Each
 * row's status string styles the button: "2" is shown claimed and disabled, "1" is claimable, and
 * anything else is "go complete". Claim taps go to the RecyclerItemBtClickListener with the row
 * position, "go complete" taps post "goComplete" to "TaskCenterActivity" through
 * ObservableManager, and tapping an activity row opens TaskDetailsActivity.
 */
package com.zaldevex.literature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.TaskDetailsActivity;
import com.zaldevex.literature.bean.TaskCenterBean;
import com.zaldevex.literature.intel.RecyclerItemBtClickListener;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

@SuppressLint("WrongConstant")
public class TaskCenterAdapter extends RecyclerView.Adapter {
    /**
     * Receives claim taps from every holder, and each holder keeps its own reference to it.
     */
    private RecyclerItemBtClickListener recyclerItemBtClickListener;
    private Context context;
    /**
     * 0 selects the daily-task list, and any other value selects the activity-task list. Both the
     * constructor and boundData set it.
     */
    private int tabPosition;
    /**
     * Stays null until boundData is called, so the list shows no rows before then.
     */
    private TaskCenterBean bean;

    public TaskCenterAdapter(Context context, int tabPosition, RecyclerItemBtClickListener recyclerItemBtClickListener) {
        this.context = context;
        this.tabPosition = tabPosition;
        this.recyclerItemBtClickListener = recyclerItemBtClickListener;
    }

    /**
     * Analytics event ids indexed by daily task type minus one. For example, type "1" uses the
     * first entry and type "7" the last of the seven.
     */
    private String array[] = {"missioncenter_login", "missioncenter_reward", "missioncenter_pinglun", "missioncenter_share", "missioncenter_order", "missioncenter_sign", "missioncenter_recharge"};

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the row's root element are not applied.
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_activity_taskcenter, null);
        RecyclerView.ViewHolder holder = new TaskCenterHolder(inflate, recyclerItemBtClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TaskCenterHolder) holder).setData(position);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Counts only the list of the current tab, and reports 0 while bean is null.
        return bean != null ? (tabPosition == 0 ? bean.getDaytask().size() : bean.getActivitytask().size()) : 0;
    }

    class TaskCenterHolder extends RecyclerView.ViewHolder {
        private RecyclerItemBtClickListener recyclerItemBtClickListener;
        @BindView(R.id.adapter_taskCenter_tv_title)
        TextView adapterTaskCenterTvTitle;
        @BindView(R.id.adapter_taskCenter_tv_des)
        TextView adapterTaskCenterTvDes;
        @BindView(R.id.adapter_taskCenter_tv_huodong_des)
        TextView HouDongDes;
        @BindView(R.id.adapter_taskCenter_bt)
        Button adapterTaskCenterBt;
        @BindView(R.id.adapter_taskCenter_pb)
        ProgressBar progressBar;
        @BindView(R.id.adapter_taskCenter_tv_percent)
        TextView percent;
        @BindView(R.id.ll)
        LinearLayout ll;
        @BindView(R.id.adapter_taskCetenter_tv_hint)
        TextView tvHint;
        @BindView(R.id.taskCenterProRl)
        RelativeLayout relativeLayout;
        @BindView(R.id.rl)
        RelativeLayout taskCenterAdapterRl;

        public TaskCenterHolder(View inflate, RecyclerItemBtClickListener recyclerItemBtClickListener) {
            super(inflate);
            ButterKnife.bind(this, inflate);
            this.recyclerItemBtClickListener = recyclerItemBtClickListener;
        }

        /**
         * The row container is clickable only on the activity tab, because only initActivityTask
         * installs a listener on it that opens the task details.
         */
        public void setData(int position) {

            if (tabPosition == 0) {
                if (adapterTaskCenterBt != null) {
                    taskCenterAdapterRl.setClickable(false);
                }
                initDayTask(position);
            } else {
                if (adapterTaskCenterBt != null) {
                    taskCenterAdapterRl.setClickable(true);
                }
                initActivityTask(position);
            }
        }

        /**
         * Reads the activity task at this position and styles the button from its status. A
         * non-empty rate switches the row to progress mode, and both click listeners are replaced
         * so they act on this task.
         */
        private void initActivityTask(int position) {
            final TaskCenterBean.ActivitytaskBean activitytaskBean = bean.getActivitytask().get(position);
            percent.setVisibility(View.VISIBLE);//百分比
            progressBar.setVisibility(View.VISIBLE);//进度条
            // getStatus() is the receiver of equals, so status must not be null here or in the
            // click listener below.
            if (activitytaskBean.getStatus().equals("2")) {
                adapterTaskCenterBt.setBackgroundResource(R.drawable.shape_lijixufei_gray);
                adapterTaskCenterBt.setText("已领取");
                adapterTaskCenterBt.setTextColor(Color.parseColor("#FFFFFF"));
                adapterTaskCenterBt.setEnabled(false);
            } else if (activitytaskBean.getStatus().equals("1")) {
                adapterTaskCenterBt.setBackgroundResource(R.drawable.shape_lijixufei_sel);
                adapterTaskCenterBt.setText("领取");
                adapterTaskCenterBt.setTextColor(Color.parseColor("#FFFFFF"));
                adapterTaskCenterBt.setEnabled(true);
            } else {
                adapterTaskCenterBt.setBackgroundResource(R.drawable.shape_lijixufei);
                adapterTaskCenterBt.setText("去完成");
                adapterTaskCenterBt.setTextColor(Color.parseColor("#D24100"));
                adapterTaskCenterBt.setEnabled(true);
            }
            // A non-empty rate marks a progress task: the progress area, activity reward and hint
            // are shown and the plain reward text is hidden. Without a rate, the row shows only
            // the plain reward.
            if (activitytaskBean.getRate() != null && !TextUtils.isEmpty(activitytaskBean.getRate())) {
                relativeLayout.setVisibility(View.VISIBLE);
                adapterTaskCenterTvDes.setVisibility(View.GONE);//书豆
                HouDongDes.setVisibility(View.VISIBLE);//活动书豆
                tvHint.setVisibility(View.VISIBLE);
                HouDongDes.setText(activitytaskBean.getReward());
                tvHint.setText(activitytaskBean.getMsg());
                // rate is read as a fraction, scaled to a percent and rounded half-up to two
                // places. For example, "0.4567" becomes 45.67, shown as "45.67%", and "0.5"
                // becomes "50.0%" because doubleValue drops trailing zeros.
                percent.setText(new BigDecimal(Double.parseDouble(activitytaskBean.getRate()) * 100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");//百分比
                // The cast truncates, so "0.4567" sets progress 45. A non-numeric rate throws
                // NumberFormatException.
                progressBar.setProgress((int) (Double.parseDouble(activitytaskBean.getRate()) * 100));
            } else {
                relativeLayout.setVisibility(View.GONE);
                tvHint.setVisibility(View.GONE);
                adapterTaskCenterTvDes.setVisibility(View.VISIBLE);//书豆
                HouDongDes.setVisibility(View.GONE);//活动书豆
                adapterTaskCenterTvDes.setText(activitytaskBean.getReward());
            }
            adapterTaskCenterTvTitle.setText(activitytaskBean.getTitle());
            // Opens the task details screen and passes the task's type under the "type" extra.
            taskCenterAdapterRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("type", activitytaskBean.getType());
                    intent.setClass(context, TaskDetailsActivity.class);
                    context.startActivity(intent);
                }
            });

            // Status is read at tap time. "1" reports a claim with this row's position; otherwise
            // a non-empty target is posted together with the task's link. A "2" button is
            // disabled, so it does not get here.
            adapterTaskCenterBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activitytaskBean.getStatus().equals("1")) {
                        recyclerItemBtClickListener.onTitleClick(v, position);
                    } else {
                        if (!TextUtils.isEmpty(activitytaskBean.getTarget())) {
                            ObservableManager.newInstance().notify("TaskCenterActivity", "goComplete", activitytaskBean.getTarget(), activitytaskBean.getLink());
                        }
                    }
                }
            });
        }

        /**
         * Views used only by activity tasks are hidden on every bind, because boundData can switch
         * tabs and rebind holders that last showed an activity task.
         */
        private void initDayTask(int position) {
            final TaskCenterBean.DaytaskBean daytaskBean = bean.getDaytask().get(position);
            tvHint.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            percent.setVisibility(View.GONE);
            adapterTaskCenterTvDes.setVisibility(View.VISIBLE);//书豆
            HouDongDes.setVisibility(View.GONE);//活动书豆

            if (daytaskBean.getStatus().equals("2")) {
                adapterTaskCenterBt.setBackgroundResource(R.drawable.shape_lijixufei_gray);
                adapterTaskCenterBt.setText("已领取");
                adapterTaskCenterBt.setTextColor(Color.parseColor("#FFFFFF"));
                adapterTaskCenterBt.setEnabled(false);
            } else if (daytaskBean.getStatus().equals("1")) {
                adapterTaskCenterBt.setBackgroundResource(R.drawable.shape_lijixufei_sel);
                adapterTaskCenterBt.setText("领取");
                adapterTaskCenterBt.setTextColor(Color.parseColor("#FFFFFF"));
                adapterTaskCenterBt.setEnabled(true);
            } else {
                adapterTaskCenterBt.setBackgroundResource(R.drawable.shape_lijixufei);
                adapterTaskCenterBt.setText("去完成");
                adapterTaskCenterBt.setTextColor(Color.parseColor("#D24100"));
                adapterTaskCenterBt.setEnabled(true);
            }
            adapterTaskCenterBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (daytaskBean.getStatus().equals("1")) {
                        recyclerItemBtClickListener.onTitleClick(v, position);
                    } else {
                        if (!TextUtils.isEmpty(daytaskBean.getTarget())) {
                            // Only the upper bound is checked, so type is expected to be 1 or
                            // more. A type above 7 skips the event but still posts the message,
                            // and a non-numeric type throws NumberFormatException.
                            if (Integer.parseInt(daytaskBean.getType()) - 1 < array.length) {
                                MobclickAgent.onEvent(context, array[Integer.parseInt(daytaskBean.getType()) - 1]);
                            }
                            // Daily tasks post only their target, with no link.
                            ObservableManager.newInstance().notify("TaskCenterActivity", "goComplete", daytaskBean.getTarget());
                        }
                    }
                }
            });
            adapterTaskCenterTvTitle.setText(daytaskBean.getTitle());
            adapterTaskCenterTvDes.setText(daytaskBean.getReward());
        }

    }

    /**
     * Replaces the data and the tab together, then refreshes, so one adapter can switch between
     * the daily and activity lists.
     */
    public void boundData(TaskCenterBean bean, int tabPosition) {
        this.bean = bean;
        this.tabPosition = tabPosition;
        notifyDataSetChanged();
    }
}
