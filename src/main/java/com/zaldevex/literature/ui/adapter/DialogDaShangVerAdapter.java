/*
 * Binds "打赏" reward entries into dialog_dashang_list rows through BaseQuickAdapter, which owns the
 * list given to the constructor and takes the row count from it. convert fills a row only when the
 * type string is "打赏". It loads the sender avatar, sets the sender name, builds the gift line from
 * the count and item name, and shows the gift image only when one is present. For any other type,
 * rows stay as inflated.
 */
package com.zaldevex.literature.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.models.bean.ReWardListBean;
import com.zaldevex.literature.uiview.CircleImageView;
import com.zaldevex.literature.util.PicassoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DialogDaShangVerAdapter extends BaseQuickAdapter<ReWardListBean.DataBean.RewardlistBean, BaseViewHolder> {

    private String mType;

    public DialogDaShangVerAdapter(String type, List<ReWardListBean.DataBean.RewardlistBean> dashanglist) {
        // The list is handed to BaseQuickAdapter, which sizes and indexes it.
        super(R.layout.dialog_dashang_list, dashanglist);
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReWardListBean.DataBean.RewardlistBean item) {
        // Every other type skips binding entirely.
        if (mType.equals("打赏")) {
            CircleImageView civ = helper.getView(R.id.bulletView_civ);
            ImageView ivHuo = helper.getView(R.id.bulletView_iv_huo);
            PicassoUtil.setPiscassoLoadImage(mContext
                    , item.getLogo()
                    , R.mipmap.icon_default_avatar
                    , civ);
            helper.setText(R.id.textView, item.getSender_username());
            // For example, with num 2 the line reads "送来2个" followed by the item name.
            helper.setText(R.id.bulletView_tv_songli, "送来" + item.getNum() + "个" + item.getItem());
            // Both branches set visibility, so a recycled row that was hidden for an empty image
            // becomes visible again when the next item has one.
            if (TextUtils.isEmpty(item.getItem_image())){
                ivHuo.setVisibility(View.GONE);
            }else {
                ivHuo.setVisibility(View.VISIBLE);
                PicassoUtil.setPiscassoLoadImage(mContext
                        , item.getItem_image()
                        , R.mipmap.default_dashang
                        , ivHuo);
            }
        }
    }
}
