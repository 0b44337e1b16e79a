/*
 * Shows a list of topic items in a RecyclerView, one card per entry, with a keyword tag, a title
 * and either one image or a row of up to three. boundData() stores the list and asks for a full
 * redraw, getItemCount() reports its size, and onBindViewHolder() hands the position to the
 * holder's setData(). The holder shows or hides views from each entry's keyword and image count,
 * and it loads images with Picasso. Because holders are recycled, every branch sets visibility
 * both ways so that nothing from an earlier item is left on screen.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.TopicHotBean;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TopHotAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until boundData() is first called; the adapter keeps the caller's list rather than
     * copying it.
     */
    private List<TopicHotBean.DataBean> topicHotBean;

    public TopHotAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item is not attached here; RecyclerView attaches it
        // itself.
        RecyclerView.ViewHolder viewHolder
                = new TopicHotHolder(LayoutInflater.from(context).inflate(R.layout.adapter_activity_topichot, null));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TopicHotHolder) holder).setData(position);
    }

    /**
     * Replaces the whole list and redraws every row, with no per-item change animation.
     */
    public void boundData(List<TopicHotBean.DataBean> topicHotBean) {
        this.topicHotBean = topicHotBean;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 before any data is bound, so no holder is asked to read the null list.
        return topicHotBean != null ? topicHotBean.size() : 0;
    }

    class TopicHotHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.topicHot_tv_title)
        TextView topicHotTvTitle;
        @BindView(R.id.topichot_iv_three1)
        ImageView topichotIvThree1;
        @BindView(R.id.topichot_iv_three2)
        ImageView topichotIvThree2;
        @BindView(R.id.topichot_iv_three3)
        ImageView topichotIvThree3;
        @BindView(R.id.topichot_iv_three)
        LinearLayout topichotIvThree;
        @BindView(R.id.topicHot_tv_Top)
        TextView topicHotTvTop;
        @BindView(R.id.topicHot_tv_readNumber)
        TextView topicHotTvReadNumber;
        @BindView(R.id.topichot_iv_one)
        ImageView topichotIvOne;
        @BindView(R.id.view)
        View view;

        public TopicHotHolder(View inflate) {
            super(inflate);
            // Fills the @BindView fields from the inflated item; it must run before setData()
            // touches any of them.
            ButterKnife.bind(this, inflate);
        }

        public void setData(int position) {
            TopicHotBean.DataBean dataBean = topicHotBean.get(position);
            // A keyword that is empty or is the literal text "null" counts as absent; in that case
            // the keyword tag and its companion view are hidden together.
            if (TextUtils.isEmpty(dataBean.getKeyword()) || dataBean.getKeyword().equals("null")){
                view.setVisibility(View.GONE);
                topicHotTvTop.setVisibility(View.GONE);
            }else{
                topicHotTvTop.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                topicHotTvTop.setText(dataBean.getKeyword());
            }

            // The image count picks the layout: 0 hides both image areas, 1 shows the single
            // image, 2 or more shows the three-image row. For example, a count of 2 makes
            // topichotIvThree visible and hides topichotIvOne.
            if (!dataBean.getImage().isEmpty()) {
                if (dataBean.getImage().size() > 1) {
                    topichotIvThree.setVisibility(View.VISIBLE);
                    topichotIvOne.setVisibility(View.GONE);
                }else{
                    topichotIvOne.setVisibility(View.VISIBLE);
                    topichotIvThree.setVisibility(View.GONE);
                }
            }else {
                topichotIvOne.setVisibility(View.GONE);
                topichotIvThree.setVisibility(View.GONE);
            }

            topicHotTvTitle.setText(dataBean.getTitle());
            if (!dataBean.getImage().isEmpty()) {

                // Only counts of 1, 2 and 3 load images. A blank URL skips the load, so the view
                // keeps whatever it already shows. A failed load shows the zw_icon placeholder.
                switch (dataBean.getImage().size()) {
                    case 1:

                        if (!StringUtils.isBlank(dataBean.getImage().get(0))) {
                            Picasso.with(context).load(dataBean.getImage().get(0)).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(topichotIvOne);
                        }
                        break;
                    case 2:

                        if (!StringUtils.isBlank(dataBean.getImage().get(0))) {
                            Picasso.with(context).load(dataBean.getImage().get(0)).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(topichotIvThree1);
                        }
                        if (!StringUtils.isBlank(dataBean.getImage().get(1))) {
                            Picasso.with(context).load(dataBean.getImage().get(1)).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(topichotIvThree2);
                        }
                        // With two images, any load still pending for a recycled third slot is
                        // cancelled and the slot is cleared, so it does not keep a picture from an
                        // earlier three-image item.
                        Picasso.with(context).cancelRequest(topichotIvThree3);
                        topichotIvThree3.setImageDrawable(null);
                        break;
                    case 3:
                        if (!StringUtils.isBlank(dataBean.getImage().get(0))) {
                            Picasso.with(context).load(dataBean.getImage().get(0)).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(topichotIvThree1);
                        }
                        if (!StringUtils.isBlank(dataBean.getImage().get(1))) {
                            Picasso.with(context).load(dataBean.getImage().get(1)).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(topichotIvThree2);
                        }
                        if (!StringUtils.isBlank(dataBean.getImage().get(2))) {
                            Picasso.with(context).load(dataBean.getImage().get(2)).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(topichotIvThree3);
                        }
                        break;
                }
            }

        }
    }
}
