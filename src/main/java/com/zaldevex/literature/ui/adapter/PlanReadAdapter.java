/*
 * Shows a reading plan's reward list in a RecyclerView. boundData stores one DataBean and redraws,
 * getItemCount takes its reward-list size, and each holder styles its row from the item at its
 * position. The holder is a non-static inner class, so setData reads the adapter's current
 * dataBean directly. Status and dot-status strings pick backgrounds, labels, visibility and
 * whether the row container is enabled. A tap on that container is forwarded to the listener with
 * the row's position. Until boundData is called the count is 0, so no row is ever bound against a
 * null dataBean.
 */
package com.zaldevex.literature.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.models.bean.PlanReadBean;
import com.zaldevex.literature.models.intel.RecyclerItemBtClickListener;

public class PlanReadAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until boundData runs; getItemCount treats null as an empty list.
     */
    private PlanReadBean.DataBean dataBean;

    private RecyclerItemBtClickListener recyclerItemBtClickListener;

    public PlanReadAdapter(Context context, RecyclerItemBtClickListener recyclerItemBtClickListener) {
        this.context = context;
        this.recyclerItemBtClickListener = recyclerItemBtClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the row root gets no layout params from the RecyclerView at inflate
        // time, so the root's XML layout_ attributes are not applied here.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_activity_planread, null);
        return new PlanReadHolder(view,recyclerItemBtClickListener);
    }

    /**
     * Replaces the whole data set and redraws every row, which also rebinds every click listener
     * with a fresh position.
     */
    public void boundData(PlanReadBean.DataBean dataBean) {
        this.dataBean = dataBean;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlanReadHolder planReadHolder = (PlanReadHolder) holder;
        planReadHolder.setData(position);
        // Stores the position as a boxed Integer tag on the row view.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Once dataBean is set, its reward list must be non-null, or counting throws.
        return dataBean != null ? dataBean.getRewardlist().size():0;
    }

    class PlanReadHolder extends RecyclerView.ViewHolder {
        View rootView;
        RecyclerItemBtClickListener recyclerItemBtClickListener;
        @BindView(R.id.planRead_adapter_iv_circle)
        ImageView IvCircle;
        @BindView(R.id.planRead_adapter_tv_title)
        TextView TvTitle;
        @BindView(R.id.planRead_adapter_tv_state)
        TextView TvState;
        @BindView(R.id.planRead_adapter_rl)
        RelativeLayout Rl;
        @BindView(R.id.iv2)
        ImageView iv2;
        @BindView(R.id.tv)
        TextView tv;
        @BindView(R.id.view)
        View view;
        @BindView(R.id.planRead_adapter_tv_reward)
        TextView tvReward;


        public PlanReadHolder(View rootView, RecyclerItemBtClickListener recyclerItemBtClickListener) {
            super(rootView);
            this.rootView = rootView;
            this.recyclerItemBtClickListener = recyclerItemBtClickListener;
            ButterKnife.bind(this, rootView);
        }

        /**
         * Rebuilds the whole row on every bind because holders are recycled; each branch below
         * resets the backgrounds, texts, visibility and enabled state it relies on.
         */
        public void setData(int postion) {
            TvTitle.setText(dataBean.getRewardlist().get(postion).getTitle());
            tvReward.setText(dataBean.getRewardlist().get(postion).getReward());
            // Only the last row hides this view; INVISIBLE keeps its space in the layout, so the
            // row height does not change.
            if (postion == dataBean.getRewardlist().size()-1){
                view.setVisibility(View.INVISIBLE);
            }else {
                view.setVisibility(View.VISIBLE);
            }
            /** 当前状态: 1 可领取 ；2 已领取*/
            if (dataBean.getRewardlist().get(postion).getStatus().equals("2")) {
                // A claimed reward shows the badge, the claimed label and the reward count. Its
                // container is disabled, so a tap does not fire the click listener set below.
                Rl.setBackgroundResource(R.mipmap.shujuan_dianliangzhuangtai_yiling);
                iv2.setImageResource(R.mipmap.shujuan_xiaobiaoqian);
                tv.setText("已领");
                iv2.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                TvState.setVisibility(View.VISIBLE);
                TvState.setText(dataBean.getRewardlist().get(postion).getRewardnum());
                Rl.setEnabled(false);
            } else if (dataBean.getRewardlist().get(postion).getStatus().equals("1")) {
                // A claimable reward uses the same badge with the claim label, and the container
                // stays enabled so the tap reaches the listener.
                Rl.setBackgroundResource(R.mipmap.shujuan_dianliangzhuangtai_sel);
                iv2.setImageResource(R.mipmap.shujuan_xiaobiaoqian);
                tv.setText("领取");
                iv2.setVisibility(View.VISIBLE);
                TvState.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                TvState.setText(dataBean.getRewardlist().get(postion).getRewardnum());
                Rl.setEnabled(true);
            } else if (dataBean.getRewardlist().get(postion).getStatus().equals("0")) {
                // Status "0" hides badge and label but still shows the reward count and leaves the
                // container enabled.
                Rl.setBackgroundResource(R.mipmap.shujuan_dianliangzhuangtai);
                iv2.setVisibility(View.INVISIBLE);
                tv.setVisibility(View.INVISIBLE);
                TvState.setVisibility(View.VISIBLE);
                TvState.setText(dataBean.getRewardlist().get(postion).getRewardnum());
                Rl.setEnabled(true);
            }
            // The last row runs after the status block above and overrides it. It gets its own
            // backgrounds and always hides the reward count. It is enabled only when status is
            // "1"; "2" shows the claimed label, and any other value, including "0", hides badge
            // and label and disables the container.
            if (postion == dataBean.getRewardlist().size()-1 ){
                if (dataBean.getRewardlist().get(postion).getStatus().equals("1")){
                    Rl.setBackgroundResource(R.mipmap.baoxian_dianliangzhuangtai);
                    TvState.setVisibility(View.INVISIBLE);
                    iv2.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("领取");
                    Rl.setEnabled(true);
                }else if (dataBean.getRewardlist().get(postion).getStatus().equals("2")){
                    Rl.setBackgroundResource(R.mipmap.baoxian_dianliangzhuangtai);
                    iv2.setImageResource(R.mipmap.shujuan_xiaobiaoqian);
                    tv.setText("已领");
                    iv2.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.VISIBLE);
                    TvState.setVisibility(View.INVISIBLE);
                    Rl.setEnabled(false);
                }else {
                    Rl.setBackgroundResource(R.mipmap.baoxian_dianliangzhuangtai_sel);
                    TvState.setVisibility(View.INVISIBLE);
                    iv2.setVisibility(View.INVISIBLE);
                    tv.setVisibility(View.INVISIBLE);
                    Rl.setEnabled(false);
                }

            }

            /** 进度圆点 */
            if (dataBean.getRewardlist().get(postion).getDotstatus().equals("2")){
                // Dot status "2" draws the marker image, "0" one drawable shape, and every other
                // value the alternate shape.
                IvCircle.setImageResource(R.mipmap.yuedujihua_xianzaiweizhi);
            }else if (dataBean.getRewardlist().get(postion).getDotstatus().equals("0")){
                IvCircle.setImageResource(R.drawable.shape_adapter_activity_planread);
            }else {
                IvCircle.setImageResource(R.drawable.shape_adapter_activity_planread_sel);
            }

            // A new listener replaces the previous one on each bind, so the captured position is
            // always the one from this bind. It reports the holder's bound view field together
            // with that position, not the clicked container v.
            Rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerItemBtClickListener.onTitleClick(view,postion);
                }
            });
        }
    }

}
