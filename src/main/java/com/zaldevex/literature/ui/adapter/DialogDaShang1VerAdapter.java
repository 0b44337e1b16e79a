/*
 * Shows one of four lists held by a single ReWardListBean.DataBean in a RecyclerView, and the type
 * string given to the constructor picks which list. getItemCount and the holder's setData branch
 * on the same four strings, so the row count and each row's content come from the same list. Each
 * row is inflated from dialog_dashang_list, and its views are filled through Butter Knife. setData
 * loads an avatar through PicassoUtil and then writes a name and a line of text suited to the
 * type. A type outside the four gives zero rows.
 */
package com.zaldevex.literature.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.models.bean.ReWardListBean;
import com.zaldevex.literature.uiview.CircleImageView;
import com.zaldevex.literature.util.PicassoUtil;

public class DialogDaShang1VerAdapter extends RecyclerView.Adapter {

    private android.content.Context mContext;
    /**
     * One of "打赏", "推荐", "星钻" or "留言". It is compared on every count and every bind, so it must
     * not change while the list is shown.
     */
    private String mType;
    /**
     * Read again on every count and bind, so the list that matches mType must be non-null.
     */
    private ReWardListBean.DataBean dataBean;

    public DialogDaShang1VerAdapter(String type, Context context, ReWardListBean.DataBean dataBean) {
        mType = type;
        mContext = context;
        this.dataBean = dataBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed for layout params only; with false, the row is not attached here,
        // because RecyclerView attaches it itself.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_dashang_list, parent, false);
        return new DialogDaShangViewHolder(inflate);
    }


    /**
     * The cast holds because onCreateViewHolder only ever creates DialogDaShangViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((DialogDaShangViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        // For example, with type "推荐" and three entries in getReclist, three rows are shown.
        if (mType.equals("打赏")) {
            return dataBean.getRewardlist().size();
        } else if (mType.equals("推荐")) {
            return dataBean.getReclist().size();
        } else if (mType.equals("星钻")) {
            return dataBean.getStarlist().size();
        } else if (mType.equals("留言")) {
            return dataBean.getCommentList().size();
        }
        return 0;
    }

    /**
     * The class is inner rather than static, so setData can read the adapter's mType, dataBean and
     * mContext directly.
     */
    class DialogDaShangViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bulletView_civ)
        CircleImageView bulletViewCiv;
        @BindView(R.id.textView)
        TextView textView;
        @BindView(R.id.bulletView_tv_songli)
        TextView bulletViewTvSongli;
        @BindView(R.id.bulletView_iv_huo)
        ImageView bulletViewIvHuo;

        public DialogDaShangViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the four @BindView fields through the matching _ViewBinding class.
            ButterKnife.bind(this, itemView);
        }

        /**
         * The lint suppression covers passing a color resource id to getString below.
         */
        @SuppressLint("ResourceType")
        public void setData(int position) {
            // The branch order mirrors getItemCount, so position always falls within the list
            // chosen here.
            if (mType.equals("打赏")) {
                ReWardListBean.DataBean.RewardlistBean rewardlistBean = dataBean.getRewardlist().get(position);

                PicassoUtil.setPiscassoLoadImage(mContext
                        , rewardlistBean.getLogo()
                        , R.mipmap.icon_default_avatar
                        , bulletViewCiv);
                textView.setText(rewardlistBean.getSender_username());
                // Reads the color resource as its text form and then parses it into a color int.
                bulletViewTvSongli.setTextColor(Color.parseColor(mContext.getString(R.color.common)));
                // With num 5, the text becomes "送来5个" followed by the item name.
                bulletViewTvSongli.setText("送来" + rewardlistBean.getNum() + "个" + rewardlistBean.getItem());

                // Visibility is set in both branches because a recycled row may still hold the
                // state from an earlier item.
                if (TextUtils.isEmpty(rewardlistBean.getItem_image())) {
                    bulletViewIvHuo.setVisibility(View.GONE);
                } else {
                    bulletViewIvHuo.setVisibility(View.VISIBLE);
                    PicassoUtil.setPiscassoLoadImage(mContext
                            , rewardlistBean.getItem_image()
                            , R.mipmap.default_dashang
                            , bulletViewIvHuo);
                }
            } else if (mType.equals("推荐")) {
                ReWardListBean.DataBean.ReclistBean reclistBean = dataBean.getReclist().get(position);

                PicassoUtil.setPiscassoLoadImage(mContext
                        , reclistBean.getLogo()
                        , R.mipmap.icon_default_avatar
                        , bulletViewCiv);
                textView.setText(reclistBean.getSender_username());
                bulletViewTvSongli.setTextColor(Color.parseColor(mContext.getString(R.color.common)));
                bulletViewTvSongli.setText("送来" + reclistBean.getNum() + "张推荐票");
                // Uses a fixed local icon instead of a per-item image; the "星钻" branch reuses the
                // same icon.
                bulletViewIvHuo.setImageResource(R.mipmap.tuijianpiao);
            } else if (mType.equals("星钻")) {
                ReWardListBean.DataBean.StarlistBean starlistBean = dataBean.getStarlist().get(position);

                PicassoUtil.setPiscassoLoadImage(mContext
                        , starlistBean.getLogo()
                        , R.mipmap.icon_default_avatar
                        , bulletViewCiv);
                textView.setText(starlistBean.getSender_username());
                bulletViewTvSongli.setTextColor(Color.parseColor(mContext.getString(R.color.common)));
                bulletViewTvSongli.setText("送来" + starlistBean.getNum() + "张星钻");
                bulletViewIvHuo.setImageResource(R.mipmap.tuijianpiao);
            } else if (mType.equals("留言")) {
                ReWardListBean.DataBean.CommentListBean commentListBean = dataBean.getCommentList().get(position);

                PicassoUtil.setPiscassoLoadImage(mContext
                        , commentListBean.getLogo()
                        , R.mipmap.icon_default_avatar
                        , bulletViewCiv);
                // The name is blanked, and the message text takes the place of the gift line, in
                // the book_name color.
                textView.setText("");
                bulletViewTvSongli.setTextColor(Color.parseColor(mContext.getString(R.color.book_name)));
                bulletViewTvSongli.setText(commentListBean.getMessage());
            }
        }
    }
}
