/*
 * Displays the reward list of a single PlanReadBean.DataBean in a RecyclerView, one row per list
 * entry. A caller hands the data in through boundData, which replaces the bean and redraws every
 * row; the item count and each row's contents are read straight from that shared bean. Each row
 * holder gets its views through ButterKnife, and setData picks the row's background, labels,
 * visibility and dot image from the entry's status and dot-status strings, with the last row drawn
 * differently. Tapping a row's Rl container reports the bound position to the listener given to
 * the constructor.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.PlanReadBean;
import com.zaldevex.literature.intel.RecyclerItemBtClickListener;

public class PlanReadAdapter extends RecyclerView.Adapter {
    /**
     * Current data; it stays null until boundData is first called, and while it is null
     * getItemCount returns 0.
     */
    private PlanReadBean.DataBean dataBean;
    private Context context;
    /**
     * Shared by every holder created in onCreateViewHolder, and it receives the row taps.
     */
    private RecyclerItemBtClickListener recyclerItemBtClickListener;

    public PlanReadAdapter(Context context, RecyclerItemBtClickListener recyclerItemBtClickListener) {
        this.context = context;
        this.recyclerItemBtClickListener = recyclerItemBtClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout root's layout_ attributes are not turned into
        // LayoutParams, and RecyclerView gives the row default ones when it attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_activity_planread, null);
        PlanReadHolder planReadHolder = new PlanReadHolder(view, recyclerItemBtClickListener);
        return planReadHolder;
    }

    /**
     * Replaces the whole bean and redraws all rows; passing null empties the list.
     */
    public void boundData(PlanReadBean.DataBean dataBean) {
        this.dataBean = dataBean;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PlanReadHolder) holder).setData(position);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Once a bean is set, getRewardlist() must return a list, because its size is read
        // directly.
        return dataBean != null ? dataBean.getRewardlist().size() : 0;
    }


    /**
     * Non-static inner class, so setData reads whatever dataBean the adapter holds at bind time.
     */
    class PlanReadHolder extends RecyclerView.ViewHolder {
        View inflate;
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
        /**
         * Same listener instance the adapter was built with.
         */
        RecyclerItemBtClickListener recyclerItemBtClickListener;

        public PlanReadHolder(View inflate, RecyclerItemBtClickListener recyclerItemBtClickListener) {
            super(inflate);
            this.inflate = inflate;
            this.recyclerItemBtClickListener = recyclerItemBtClickListener;
            // Fills the annotated fields through the generated binding class, and it must run
            // before setData touches any of them.
            ButterKnife.bind(this, inflate);

        }

        public void setData(final int position) {
            TvTitle.setText(dataBean.getRewardlist().get(position).getTitle());
            tvReward.setText(dataBean.getRewardlist().get(position).getReward());
            // The divider view is hidden only under the last row; with 5 entries, position 4 hides
            // it and positions 0 to 3 show it. Both branches set it because holders are reused.
            if (position == dataBean.getRewardlist().size() - 1) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            // Statuses "2", "1" and "0" each set the background, icon and text; any other status
            // leaves whatever a recycled row showed before. Only status "2" disables the Rl tap.
            if (dataBean.getRewardlist().get(position).getStatus().equals("2")) {
                //已领取
                Rl.setBackgroundResource(R.mipmap.shujuan_dianliangzhuangtai_yiling);
                iv2.setImageResource(R.mipmap.shujuan_xiaobiaoqian);
                tv.setText("已领");
                iv2.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                TvState.setVisibility(View.VISIBLE);
                TvState.setText(dataBean.getRewardlist().get(position).getRewardnum());
                Rl.setEnabled(false);
            } else if (dataBean.getRewardlist().get(position).getStatus().equals("1")) {
                //可领取
                Rl.setBackgroundResource(R.mipmap.shujuan_dianliangzhuangtai_sel);
                iv2.setImageResource(R.mipmap.shujuan_xiaobiaoqian);
                tv.setText("领取");
                iv2.setVisibility(View.VISIBLE);
                TvState.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                TvState.setText(dataBean.getRewardlist().get(position).getRewardnum());
                Rl.setEnabled(true);
            } else if (dataBean.getRewardlist().get(position).getStatus().equals("0")) {
                //不可领取
                Rl.setBackgroundResource(R.mipmap.shujuan_dianliangzhuangtai);
                iv2.setVisibility(View.INVISIBLE);
                tv.setVisibility(View.INVISIBLE);
                TvState.setVisibility(View.VISIBLE);
                TvState.setText(dataBean.getRewardlist().get(position).getRewardnum());
                Rl.setEnabled(true);
            }
            //宝箱状态
            if (position == dataBean.getRewardlist().size() - 1) {
                if (dataBean.getRewardlist().get(position).getStatus().equals("1")) {
                    Rl.setBackgroundResource(R.mipmap.baoxian_dianliangzhuangtai);
                    TvState.setVisibility(View.INVISIBLE);
                    iv2.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("领取");
                    Rl.setEnabled(true);
                } else if (dataBean.getRewardlist().get(position).getStatus().equals("2")) {
                    Rl.setBackgroundResource(R.mipmap.baoxian_dianliangzhuangtai);
                    iv2.setImageResource(R.mipmap.shujuan_xiaobiaoqian);
                    tv.setText("已领");
                    iv2.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.VISIBLE);
                    TvState.setVisibility(View.INVISIBLE);
                    Rl.setEnabled(false);
                } else {
                    Rl.setBackgroundResource(R.mipmap.baoxian_dianliangzhuangtai_sel);
                    TvState.setVisibility(View.INVISIBLE);
                    iv2.setVisibility(View.INVISIBLE);
                    tv.setVisibility(View.INVISIBLE);
                    Rl.setEnabled(false);
                }

            }
            //阅读进度

            if (dataBean.getRewardlist().get(position).getDotstatus().equals("2")) {
                IvCircle.setImageResource(R.mipmap.yuedujihua_xianzaiweizhi);
            } else if (dataBean.getRewardlist().get(position).getDotstatus().equals("0")) {
                IvCircle.setImageResource(R.drawable.shape_adapter_activity_planread);
            } else {
                IvCircle.setImageResource(R.drawable.shape_adapter_activity_planread_sel);
            }
            // A new listener is set on every bind and captures this bind's position. It passes the
            // holder's view field (the divider), not the clicked Rl, to onTitleClick.
            Rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Rl，点击事件回掉
                    recyclerItemBtClickListener.onTitleClick(view, position);
                }
            });


        }
    }
}
