/*
 * Shows ConsumeBean records as consume_record_item rows with subject, time and a signed price. A
 * single type chooses the sign for the whole list, and setType redraws every row. The rows and the
 * count come from the list passed in, which the adapter keeps rather than copies; changes to it
 * show only after a notify.
 */
package com.zaldevex.literature.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.models.bean.ConsumeBean;
import com.zaldevex.literature.ui.fragment.GoldHistoryFragment;

import java.util.ArrayList;

/**
 * 充值记录或消费记录：内容、时间、金额。充值的金额前加 "+"，消费的加 "-"（由 setType 决定）
 */
public class GoldHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ConsumeBean> list;
    /**
     * Defaults to recharge, so rows show "+" until setType picks another type.
     */
    private int type = GoldHistoryFragment.TYPE_RECHARGE;

    public GoldHistoryAdapter(ArrayList<ConsumeBean> list) {
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.consume_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConsumeBean consumeBean = list.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.consume_info.setText(consumeBean.getSubject());
        itemViewHolder.consume_time.setText(consumeBean.getTime());
        // Any type other than TYPE_RECHARGE gives "-". A price of 30 shows as "+30" for recharge
        // and "-30" otherwise.
        itemViewHolder.consume_money.setText((type == GoldHistoryFragment.TYPE_RECHARGE ? "+" : "-") + consumeBean.getPrice());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView consume_info;
        TextView consume_time;
        TextView consume_money;

        public ItemViewHolder(View itemView) {
            super(itemView);
            consume_info = (TextView) itemView.findViewById(R.id.consume_info);
            consume_time = (TextView) itemView.findViewById(R.id.consume_time);
            consume_money = (TextView) itemView.findViewById(R.id.consume_money);
        }
    }
}
