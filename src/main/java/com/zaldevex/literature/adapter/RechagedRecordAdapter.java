/*
 * Shows recharge records in a ListView by inflating the consume-record row layout and filling its
 * three text views from each RechagedRecordBean. The list is held by reference, so after the
 * caller changes it the caller must call notifyDataSetChanged. getView recycles rows through a
 * ViewHolder that is stored in the view tag.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.RechagedRecordBean;

import java.util.List;

/**
 * 充值记录：充值方式、时间、充值的暗夜币（行的样式同消费记录）
 */
public class RechagedRecordAdapter extends BaseAdapter {
    private List<RechagedRecordBean> list;
    private LayoutInflater mInflater;

    public RechagedRecordAdapter(List<RechagedRecordBean> list, Context context) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only fresh rows are inflated and have their views looked up, once each. Recycled rows
        // reuse the holder from the tag, which works only if every convertView was created by this
        // adapter.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.consume_record_item, parent, false);
            holder = new ViewHolder();
            holder.consume_info = (TextView) convertView.findViewById(R.id.consume_info);
            holder.consume_time = (TextView) convertView.findViewById(R.id.consume_time);
            holder.consume_money = (TextView) convertView.findViewById(R.id.consume_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RechagedRecordBean bean = list.get(position);
        holder.consume_info.setText(bean.getChannel_type());
        holder.consume_time.setText(bean.getTime());
        // The coin amount is shown with a leading plus sign, so a coin_num of 30 displays as +30.
        holder.consume_money.setText("+" + bean.getCoin_num());
        return convertView;
    }

    class ViewHolder {
        TextView consume_info, consume_time, consume_money;
    }
}
