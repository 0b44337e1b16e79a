/*
 * Fills each row of a book ranking list from a Book. The first three positions get a rank badge
 * image. Local books and online books take separate branches that set the description, author,
 * keyword chips and cover. Online rows may also run a per-row countdown, and those timers are kept
 * in leftTimeMap keyed by the row's text view. Before a recycled row starts a new countdown, the
 * timer it started on its last bind is cancelled. initTags rebuilds up to three keyword chips per
 * row.
 */
package com.zaldevex.literature.ui.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zaldevex.literature.R;
import com.zaldevex.literature.comstant.AppBean;
import com.zaldevex.literature.models.bean.Book;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.literature.ui.view.SingLeLineZoomTextView;
import com.zaldevex.literature.util.ACache;
import com.zaldevex.literature.util.PicassoUtil;
import com.zaldevex.literature.util.TextViewTimeCountUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingListContentAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {

    /**
     * Keyed by the reused text view, so there is one entry per row view; rebinding that view
     * overwrites its entry.
     */
    private Map<TextView, TextViewTimeCountUtil> leftTimeMap = new HashMap<>();

    public RankingListContentAdapter(@Nullable List<Book> data) {
        super(R.layout.adapter_ranking_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Book item) {
        ImageView tvPai = (ImageView) helper.getView(R.id.iv_top);
        ImageView ivImage = (ImageView) helper.getView(R.id.best_choice_book_iv);
        ImageView tagTuijian = (ImageView) helper.getView(R.id.tag_tuijian);
        SingLeLineZoomTextView listViewSinglineTextView = helper.getView(R.id.listView_singlineTextView);

        TextView localBookName = helper.getView(R.id.local_book_name);
        TextView name = helper.getView(R.id.tv_title);
        TextView choiceStatus = helper.getView(R.id.choice_status_tv);

        LinearLayout llNameTag = helper.getView(R.id.tv_title_liner);
        TextView tvInf = helper.getView(R.id.tv_content);
        LinearLayout llTags = helper.getView(R.id.ll_tags);
        TextView tvLast = helper.getView(R.id.last_chapter);
        TextView tvToBookRead = helper.getView(R.id.tv_to_read);
        ImageView ivEndTag = helper.getView(R.id.iv_bookStatus);
        RelativeLayout rlInfo = helper.getView(R.id.rl_info);
        CardView cardviewBookCover = helper.getView(R.id.cardview_book_cover);
        int position = helper.getAdapterPosition();
        // Positions 0, 1 and 2 show the one, two and three badges. Any other position uses GONE so
        // a recycled row never keeps an old badge or its space.
        switch (position){
            case 0:
                tvPai.setVisibility(View.VISIBLE);
                tvPai.setImageResource(R.mipmap.one);
                break;

            case 1:
                tvPai.setVisibility(View.VISIBLE);
                tvPai.setImageResource(R.mipmap.two);
                break;

            case 2:
                tvPai.setVisibility(View.VISIBLE);
                tvPai.setImageResource(R.mipmap.three);
                break;

            default:
                tvPai.setVisibility(View.GONE);
                break;
        }
        // Every row shows the info block and hides the card cover, whichever branch follows.
        rlInfo.setVisibility(View.VISIBLE);
        cardviewBookCover.setVisibility(View.GONE);

        // The recommend tag appears only when the book has no latest chapter text (null or empty).
        if (TextUtils.isEmpty(item.getLatest_chapter())){
            tagTuijian.setVisibility(View.VISIBLE);
        }else {
            tagTuijian.setVisibility(View.GONE);
        }
        // The branch for local books hides the countdown, serial and end-tag views and shows the
        // author in the last-chapter slot.
        if (item.isLoacl()) {
            tvToBookRead.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.getDescription())) {
                tvInf.setText("");
            } else {
                tvInf.setText(item.getDescription());
            }
            int wordtotal = item.getWordtotal();
            String word = "";
            if (wordtotal > 10000) {
                int wan = wordtotal / 10000;
                int kwan = wordtotal % 10000;
                String substring = String.valueOf(kwan / 1000);
                word = wan + "." + substring + "万";
            } else {
                word = wordtotal + "";
            }

            tvLast.setText(item.getAuthor());
            initTags(item, llTags);
            choiceStatus.setVisibility(View.GONE);
            listViewSinglineTextView.setVisibility(View.GONE);
            ivEndTag.setVisibility(View.GONE);

            // The suffix test is case-sensitive: only "epub" or "EPUB" counts, so a name ending in
            // "Epub" takes the placeholder path.
            if (item.getLocalFile().getAbsolutePath().endsWith("epub") || item.getLocalFile().getAbsolutePath().endsWith("EPUB")){
                localBookName.setText(item.getTitle());
                // The cached cover is looked up by article id. When it is found, the title text
                // over the cover is cleared so only the image shows; otherwise the placeholder is
                // loaded and the title stays as text.
                Bitmap asBitmap = ACache.get(mContext).getAsBitmap("bookShelfSelfcoverBitmap_" + item.getArticleid());
                if (asBitmap != null) {
                    ivImage.setImageBitmap(asBitmap);
                    localBookName.setText("");
                } else {
                    PicassoUtil.setPiscassoLoadImage(mContext, "", R.mipmap.wifibg_small, ivImage);
                }
            }else {
                PicassoUtil.setPiscassoLoadImage(mContext, "", R.mipmap.wifibg_small, ivImage);
                localBookName.setText(item.getTitle());
            }

            name.setText(item.getTitle());
            String unReadEpub = SettingManager.getInstance().
                    getUnReadEpub("" + item.getArticleid());
            if (unReadEpub == null) {
                return;
            }
            String[] split = unReadEpub.split("_");

        } else {
            tvToBookRead.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.getDescription())) {
                tvInf.setText("");
            } else {
                tvInf.setText(item.getDescription());
            }
            int wordtotal = item.getWordtotal();
            String word = "";
            if (wordtotal > 10000) {
                int wan = wordtotal / 10000;
                int kwan = wordtotal % 10000;
                String substring = String.valueOf(kwan / 1000);
                word = wan + "." + substring + "万";
            } else {
                word = wordtotal + "";
            }

            tvLast.setText(item.getAuthor());
            initTags(item, llTags);

            //终止并清除上次统计构造器
            TextViewTimeCountUtil tc = leftTimeMap.get(listViewSinglineTextView);
            // Rows are recycled, so this view may still be ticking for the book it showed before;
            // cancelling first keeps two timers from writing into the same text view.
            if (tc != null) {
                tc.cancel();
            }
            // A non-zero expiration starts a countdown that ticks every 1000 ms. A non-zero
            // AppBean.time takes precedence over the book's own value. Otherwise the book value is
            // multiplied by 1000, e.g. 3600 becomes 3,600,000.
            if (item.getExpiration_time() != 0) {
                if (AppBean.time != 0) {
                    TextViewTimeCountUtil textViewTimeCountUtil = new TextViewTimeCountUtil(AppBean.time, 1000, listViewSinglineTextView, "shujia");
                    textViewTimeCountUtil.start();
                    leftTimeMap.put(listViewSinglineTextView, textViewTimeCountUtil);
                } else {
                    TextViewTimeCountUtil textViewTimeCountUtil = new TextViewTimeCountUtil(item.getExpiration_time() * 1000, 1000, listViewSinglineTextView, "shujia");
                    textViewTimeCountUtil.start();
                    leftTimeMap.put(listViewSinglineTextView, textViewTimeCountUtil);
                }
                listViewSinglineTextView.setVisibility(View.VISIBLE);
            } else {
                // With no expiration, the same text view shows the update text when there is some,
                // and is GONE when there is none.
                if (!TextUtils.isEmpty(item.getUpdateStatueArticleids())) {
                    listViewSinglineTextView.setVisibility(View.VISIBLE);
                    listViewSinglineTextView.setText(item.getUpdateStatueArticleids());
                } else {
                    listViewSinglineTextView.setVisibility(View.GONE);
                }
            }

            // Clearing the overlay title matters because this row view may last have shown a local
            // book with text over its cover.
            PicassoUtil.setPiscassoLoadImage(mContext, item.getImagefname(), R.mipmap.zw_icon, ivImage);
            localBookName.setText("");
            // Book status "2" or "3" shows the end tag; a null status throws here.
            if (item.getBookStatus().equals("2") || item.getBookStatus().equals("3")) {
                ivEndTag.setVisibility(View.VISIBLE);
            } else {
                ivEndTag.setVisibility(View.GONE);
            }
            name.setText(item.getTitle());
            // Comparing from the constant keeps a null finish flag safe; null hides the serial
            // label like any value other than "0".
            if ("0".equals(item.getFinishflag())) {
                choiceStatus.setVisibility(View.VISIBLE);
                choiceStatus.setText("连载中");
            } else {
                choiceStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null or empty keyword list hides the row of chips. Otherwise the old chips are removed and
     * one chip is added for each of at most the first three keywords, e.g. five keywords give
     * three chips. Each chip is 14 dp tall with 10 sp centred text, 4 dp side margins and 3 dp
     * side padding.
     */
    private void initTags(Book item, LinearLayout llTags) {
        List<String> keyword = item.getKeyword();
        if (keyword == null || keyword.size() == 0) {
            llTags.setVisibility(View.GONE);
        } else {
            llTags.setVisibility(View.VISIBLE);
            // Needed because a recycled row still holds the chips from its previous book.
            llTags.removeAllViews();
            int len = keyword.size() > 3 ? 3 : keyword.size();
            for (int i = 0; i < len; i++) {
                String s = keyword.get(i);
                TextView textView = new TextView(mContext);
                textView.setText(s);
                textView.setTextSize(10);
                textView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(14));
                textView.setLayoutParams(layoutParams);
                // Setting margins after setLayoutParams still works, because the view holds this
                // same params object.
                layoutParams.setMargins(SizeUtils.dp2px(4), 0, SizeUtils.dp2px(4), 0);
                textView.setPadding(SizeUtils.dp2px(3), 0, SizeUtils.dp2px(3), 0);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.blue_6FA0DE));
                textView.setBackgroundResource(R.drawable.shape_blue_tag);
                llTags.addView(textView);
            }
        }
    }
}
