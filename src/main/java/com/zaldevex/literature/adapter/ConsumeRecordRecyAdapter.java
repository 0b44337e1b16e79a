/*
 * Shows a list of ConsumeBean entries, one row per entry, with its subject, its time, and its
 * price prefixed by a minus sign.
 */
package com.zaldevex.literature.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.ConsumeBean;

import java.util.List;

public class ConsumeRecordRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ConsumeBean> consumeBeanList;
    /**
     * Keeps the given list reference; later changes to it show only after the caller notifies the
     * adapter.
     */
    public ConsumeRecordRecyAdapter(List<ConsumeBean> lsit) {
     consumeBeanList=lsit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.consume_record_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConsumeBean consumeBean = consumeBeanList.get(position);
        ItemViewHolder itemViewHolder= (ItemViewHolder) holder;
        itemViewHolder.consume_info.setText(consumeBean.getSubject());
        itemViewHolder.consume_time.setText(consumeBean.getTime());
        // The minus sign is joined as text and nothing is parsed, e.g. price "5" shows as "-5".
        itemViewHolder.consume_money.setText("-"+consumeBean.getPrice());
    }

    @Override
    public int getItemCount() {
        return consumeBeanList.size();
    }

    /**
     * Caches the three text views once per inflated row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        public TextView consume_info;
        public TextView consume_time;
        public TextView consume_money;
        public ItemViewHolder(View itemView) {
            super(itemView);
            consume_info=(TextView)itemView.findViewById(R.id.consume_info);
            consume_time=(TextView)itemView.findViewById(R.id.consume_time);
            consume_money=(TextView)itemView.findViewById(R.id.consume_money);

        }
    }
}
