package com.zaldevex.literature.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldevex.literature.models.bean.FindNewTaskBean;
import com.zaldevex.literature.models.intel.RecyclerItemFindNewTaskClickListener;

/**
 * The task rows of one group of FindNewAdapter (position 0 日常任务, 1 阅读计划, 2 活动任务).
 * FindNewTaskBean.DataBean carries no task fields, so a group has no rows to show.
 */
public class FindNewTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private FindNewTaskBean.DataBean dataBean;
    private int position;
    private RecyclerItemFindNewTaskClickListener recyclerItemBtClickListener;

    public FindNewTaskAdapter(Context context, FindNewTaskBean.DataBean dataBean, int position, RecyclerItemFindNewTaskClickListener recyclerItemBtClickListener) {
        this.context = context;
        this.dataBean = dataBean;
        this.position = position;
        this.recyclerItemBtClickListener = recyclerItemBtClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
