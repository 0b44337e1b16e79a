/*
 * Shows task groups as rows, where each row holds its own RecyclerView driven by
 * FindNewTaskAdapter. A row's position indexes the icons and titles arrays together, and that same
 * position goes to the nested adapter with the shared dataBean and click listener. The count is
 * fixed at 1, so only index 0 is shown. boundData swaps in new data and forces a rebind, which
 * builds a fresh nested adapter.
 */
package com.zaldevex.literature.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.models.bean.FindNewTaskBean;
import com.zaldevex.literature.models.intel.RecyclerItemFindNewTaskClickListener;

public class FindNewAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Parallel to titles: the same position picks both the icon and the title, so the two arrays
     * must stay the same length.
     */
    private int[] icons = {R.mipmap.fragment_findnew_icon_rcrw,
            R.mipmap.fragment_findnew_icon_ydjh,
            R.mipmap.fragment_findnew_icon_hdrw
    };

    private String[] titles = {"日常任务","阅读计划","活动任务"};

    private FindNewTaskBean.DataBean dataBean;

    /**
     * Not used by this adapter; it is only passed on to each nested FindNewTaskAdapter.
     */
    private RecyclerItemFindNewTaskClickListener recyclerItemBtClickListener;


    public FindNewAdapter(Context context,FindNewTaskBean.DataBean dataBean, RecyclerItemFindNewTaskClickListener recyclerItemBtClickListener){
        this.context=context;
        this.dataBean = dataBean;
        this.recyclerItemBtClickListener = recyclerItemBtClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FindNewTaskHolder(LayoutInflater.from(context).inflate(R.layout.adapter_fragment_findnew_task,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FindNewTaskHolder findNewTaskHolder = (FindNewTaskHolder) viewHolder;
        findNewTaskHolder.setData(i);
    }

    @Override
    public int getItemCount() {
        // Fixed at one row, so setData only ever receives position 0 and reads icons[0] and
        // titles[0].
        return 1;
    }

    public void boundData(FindNewTaskBean.DataBean dataBean) {
        this.dataBean = dataBean;
        // Rebinding through setData is what carries the new dataBean into a newly built nested
        // adapter.
        notifyDataSetChanged();
    }

    /**
     * 适配item
     */
    class FindNewTaskHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.task_iv)
        ImageView taskIv;
        @BindView(R.id.task_tv)
        TextView taskTv;
        @BindView(R.id.recyclerview)
        RecyclerView recyclerView;

        public FindNewTaskHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void setData(int position) {
            taskIv.setImageResource(icons[position]);
            taskTv.setText(titles[position]);

            // A new adapter and layout manager are created on every bind, so the nested list
            // always reflects the current dataBean and this row's position.
            FindNewTaskAdapter taskAdapter = new FindNewTaskAdapter(context,dataBean,position,recyclerItemBtClickListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(taskAdapter);
        }
    }

}
