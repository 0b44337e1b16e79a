/*
 * Shows a list of selectable reward items through BaseQuickAdapter, which inflates
 * adapter_dialog_dashang for each row and calls convert with the item at that position. Each row
 * loads the item image, with zw_icon as the placeholder, and shows the name. Taps on the image go
 * to the adapter's item-child click listener.
 */
package com.zaldevex.literature.ui.adapter;

import android.widget.ImageView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.models.bean.RewardBean;
import com.zaldevex.literature.util.PicassoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DialogDaShangAdapter extends BaseQuickAdapter<RewardBean.DataBean,BaseViewHolder> {

    public DialogDaShangAdapter(List<RewardBean.DataBean> data) {
        super(R.layout.adapter_dialog_dashang,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardBean.DataBean item) {
        ImageView ivIamgeView = (ImageView) helper.getView(R.id.iv_iamgeView);

        PicassoUtil.setPiscassoLoadImage(mContext,item.getImage(),R.mipmap.zw_icon,ivIamgeView);

        helper.setText(R.id.tv_textView,item.getName());
        // "1" gives the sold_round background, and any other value gives the gray one. Both
        // branches set a background, so recycled rows never keep the previous one.
        if(item.getDefaultX().equals("1")){
            ivIamgeView.setBackgroundResource(R.drawable.sold_round);
        }else {
            ivIamgeView.setBackgroundResource(R.drawable.sold_round_white_gray);
        }

        // Registers the image as a child-click target, so the adapter's OnItemChildClickListener
        // receives its taps.
        helper.addOnClickListener(R.id.iv_iamgeView);
    }
}
