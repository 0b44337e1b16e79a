/*
 * Shows a task's log entries, each with its content and a formatted time. boundData replaces the
 * list and refreshes the view; until it runs, getItemCount reports 0 and no row is bound. Each
 * holder finds its two text views once and refills them for whichever position it is bound to.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.TaskDetailsBean;
import com.zaldevex.literature.util.TimeUtil;

import java.util.List;

public class TaskCenterDetailsLogsAdapter extends RecyclerView.Adapter {

    private List<TaskDetailsBean.DataBean.LogsBean> logsBeanList;
    private Context context;

    public TaskCenterDetailsLogsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the row's root element are not applied.
        RecyclerView.ViewHolder holder = new TaskCenterDetailsLogsViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_taskcenterdetails_logs, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TaskCenterDetailsLogsViewHolder) holder).setData(position);
    }

    class TaskCenterDetailsLogsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once in the constructor and reused each time a recycled holder is rebound.
         */
        private TextView title;
        private TextView time;

        public TaskCenterDetailsLogsViewHolder(View inflate) {
            super(inflate);
            title = inflate.findViewById(R.id.adapterCenterDetailsLogsTv_title);
            time = inflate.findViewById(R.id.adapterCenterDetailsLogsTv_time);
        }

        public void setData(int position) {
            title.setText(logsBeanList.get(position).getContent());
            // addtime must be a numeric string; otherwise Long.parseLong throws
            // NumberFormatException. TimeUtil.date2String formats the value with a full date and
            // seconds pattern.
            String date = TimeUtil.date2String(Long.parseLong(logsBeanList.get(position).getAddtime()), "yyyy-MM-dd HH:mm:ss");
            time.setText(date);
        }
    }

    public void boundData(List<TaskDetailsBean.DataBean.LogsBean> logsBeanList) {
        this.logsBeanList = logsBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return logsBeanList != null ? logsBeanList.size() : 0;
    }
}
