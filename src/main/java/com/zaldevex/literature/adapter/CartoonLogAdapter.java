/*
 * Drives a ListView of comic chapters. Each row shows the chapter subhead and a marker for a
 * red-packet, VIP or bought chapter. The row whose display order equals currentChapter gets the
 * common highlight colour. boundData replaces the list and setCurrentChapter moves the highlight,
 * and both call notifyDataSetChanged so the rows redraw.
 */
package com.zaldevex.literature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.reader.view.bean.CataLogBean;

import java.util.List;

/**
 * 名称：CartoonLogAdapter
 * 描述：漫画的目录
 *
 */
public class CartoonLogAdapter extends BaseAdapter {
    private List<CataLogBean> cataLogBeanList;
    /**
     * Compared as a string with each bean's display order; stays 0 until setCurrentChapter is
     * called.
     */
    private int currentChapter;
    private LayoutInflater mInflater;
    private Context context;

    public CartoonLogAdapter(List<CataLogBean> cataLogBeanList, Context context) {
        this.cataLogBeanList = cataLogBeanList;
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * 绑定数据
     */
    public void boundData(List<CataLogBean> data) {
        cataLogBeanList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty, while a list set to null after rows exist still fails in
        // getView.
        return cataLogBeanList == null ? 0 : cataLogBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"WrongConstant", "ResourceType"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CataLogBean bean = cataLogBeanList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.catalog_item, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.cataLog_anme);
            holder.catalog_vip = (ImageView) convertView.findViewById(R.id.catalog_vip);
            holder.catalog_has_purch = (TextView) convertView.findViewById(R.id.catalog_has_purch);
            convertView.setTag(holder);// 给View添加一个格外的数据
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 判断是否是当前选择的item
        holder.tvName.setTextColor(Color.parseColor("#333333"));
        // For example, currentChapter 5 becomes "5" and matches a bean whose display order is "5".
        if((currentChapter + "").equals(bean.getDisplayorder())){
            holder.tvName.setTextColor(Color.parseColor(context.getString(R.color.common)));
        }else{
            holder.tvName.setTextColor(Color.parseColor("#333333"));
        }
        holder.tvName.setText(bean.getSubhead());
        // The bought label is hidden by default and shown below only for a paid VIP chapter.
        holder.catalog_has_purch.setVisibility(View.GONE);

        // The VIP branches below set their own text colour afterward, so a current VIP chapter
        // ends dark or grey, not highlighted.
        if (bean.getDisplayorder().equals(currentChapter + "")) {
            holder.tvName.setTextColor(Color.parseColor(context.getString(R.color.common)));
        }
        // The marker icon is changed only when is_redpacket is not null. A red packet takes
        // precedence over VIP.
        if (bean.getIs_redpacket() != null) {
            if (bean.getIs_redpacket().equals("1")) {
                holder.catalog_vip.setVisibility(View.VISIBLE);
                holder.catalog_vip.setImageResource(R.mipmap.zhangjiered);
                holder.catalog_has_purch.setVisibility(View.GONE);
            } else if (bean.getIs_vip().equals("1")) {
                holder.catalog_vip.setVisibility(View.VISIBLE);
                holder.catalog_vip.setImageResource(R.mipmap.tag_vip);
                // A paid VIP chapter swaps the VIP icon for the bought label, and an unpaid one
                // keeps the icon with grey text.
                if (bean.getIs_paid().equals("1")) {
                    holder.tvName.setTextColor(Color.parseColor("#333333"));
                    holder.catalog_vip.setVisibility(View.GONE);
                    holder.catalog_has_purch.setVisibility(View.VISIBLE);
                } else {
                    holder.tvName.setTextColor(Color.parseColor("#999999"));
                    holder.catalog_vip.setVisibility(View.VISIBLE);
                    holder.catalog_vip.setImageResource(R.mipmap.tag_vip);
                    holder.catalog_has_purch.setVisibility(View.GONE);
                }
            } else {
                holder.catalog_vip.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tvName;//目录名字
        public ImageView catalog_vip;
        public TextView catalog_has_purch;
    }

    private void initCurrentChapte() {

    }

    public void setCurrentChapter(int chapterid) {
        this.currentChapter =chapterid;
        notifyDataSetChanged();
    }
}
