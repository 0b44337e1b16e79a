/*
 * Feeds a chapter catalog list, turning each CataLogBean into a row that shows its subhead,
 * colored and badged by its flags. getView reuses rows through a ViewHolder kept in the view tag,
 * so each branch sets the text color and both badge views again. setCurrentChapter stores the
 * reading position and calls notifyDataSetChanged, so the list rebinds and the highlight moves.
 */
package com.zaldevex.literature.adapter;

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
 *
 *目录的baseadapter
 */
public class CataLogDetailAdapter extends BaseAdapter {
	private List<CataLogBean> cataLogBeanList;//明细实体类的list
	private LayoutInflater mInflater;
	/**
	 * Compared with the row position in getView. It defaults to 0, so the first row is highlighted
	 * until setCurrentChapter runs.
	 */
	private int currentChapter;//当前阅读的章节
	private Context context;
	public CataLogDetailAdapter(List<CataLogBean> cataLogBeanList,
			Context context) {
		this.cataLogBeanList = cataLogBeanList;
		mInflater = LayoutInflater.from(context);
		this.context=context;
	}

	@Override
	public int getCount() {
		// The list is kept by reference, so changes to it show once notifyDataSetChanged is
		// called.
		return cataLogBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CataLogBean cataLogBean = cataLogBeanList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.catalog_item,null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.cataLog_anme);
			holder.catalog_vip=(ImageView)convertView.findViewById(R.id.catalog_vip);
			holder.catalog_has_purch=(TextView)convertView.findViewById(R.id.catalog_has_purch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(cataLogBean.getSubhead());
		holder.tvName.setTextColor(Color.parseColor("#333333"));
		if(currentChapter ==position){
			holder.tvName.setTextColor(Color.parseColor(context.getString(R.color.common)));
		}else{
			holder.tvName.setTextColor(Color.parseColor("#333333"));
		}
		// Red-packet chapters take priority: the red icon shows and the purchase label hides
		// whatever the VIP or paid flags say. Each flag must be non-null because equals is called
		// on it.
		if(cataLogBean.getIs_redpacket().equals("1")){
			holder.catalog_vip.setVisibility(View.VISIBLE);
			holder.catalog_vip.setImageResource(R.mipmap.zhangjiered);
			holder.catalog_has_purch.setVisibility(View.GONE);
		}else{
		// VIP rows are grayed after the highlight color was chosen, so a VIP row stays gray even
		// when it is the current chapter.
		if(cataLogBean.getIs_vip().equals("1")){
			holder.catalog_vip.setVisibility(View.VISIBLE);
			holder.catalog_vip.setImageResource(R.mipmap.tag_vip);
			//判断是否购买过 购买过不显示  未购买 显示（设置字体颜色）
			holder.tvName.setTextColor(Color.parseColor("#999999"));
			// A paid VIP row swaps the VIP icon for the purchased label, and an unpaid one shows
			// the icon.
			if(cataLogBean.getIs_paid().equals("1")){
				holder.catalog_vip.setVisibility(View.GONE);
				holder.catalog_has_purch.setVisibility(View.VISIBLE);
			}else{
				holder.catalog_vip.setVisibility(View.VISIBLE);
				holder.catalog_vip.setImageResource(R.mipmap.tag_vip);
				holder.catalog_has_purch.setVisibility(View.GONE);
			}

		}else{
			// Ordinary chapters hide both badges, which clears state left by a recycled row.
			holder.catalog_has_purch.setVisibility(View.GONE);
			holder.catalog_vip.setVisibility(View.GONE);
		}
		}
		return convertView;
	}
	//设置当前阅读章节路章节
	public void setCurrentChapter(int currentChapter) {
		this.currentChapter = currentChapter;
		notifyDataSetChanged();
	}
	/**
	 * Caches the three child views of one catalog_item, so findViewById runs only when a row is
	 * first inflated.
	 */
	class ViewHolder {
		public TextView tvName;
		public ImageView catalog_vip;
		public TextView catalog_has_purch;
	}
}
