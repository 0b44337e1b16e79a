/*
 * Binds each Book into the bookshelf item layout for search recommendations, always showing the
 * info panel and hiding the separate cover card. convert splits on whether the book is local:
 * local books get a cached or placeholder cover with the title laid over it, while other books get
 * a network cover, a countdown or update line, and status icons. Both paths format the word count
 * the same way and fill keyword tags through initTags. leftTimeMap links each countdown label to
 * its running timer so that a reused row can stop the old timer before starting a new one.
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

public class SearchRecommendBookAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {
    /**
     * Keyed by the label view rather than the book because row views are reused; each label has at
     * most one timer here, and entries are replaced, never removed.
     */
    private Map<TextView, TextViewTimeCountUtil> leftTimeMap = new HashMap<>();



    public SearchRecommendBookAdapter(@Nullable List<Book> data) {
        super(R.layout.bookself_recycle_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Book item) {

        ImageView best_choice_book_iv= (ImageView) helper.getView(R.id.best_choice_book_iv);
        ImageView tag_tuijian= (ImageView) helper.getView(R.id.tag_tuijian);
        SingLeLineZoomTextView listView_singlineTextView = (SingLeLineZoomTextView) helper.getView(R.id.listView_singlineTextView);
        TextView local_book_name = (TextView) helper.getView(R.id.local_book_name);
        TextView tv_title = (TextView) helper.getView(R.id.tv_title);
        ImageView choice_status_tv = (ImageView) helper.getView(R.id.choice_status_tv);
        LinearLayout tv_title_liner = (LinearLayout) helper.getView(R.id.tv_title_liner);
        TextView tv_content = (TextView) helper.getView(R.id.tv_content);

        LinearLayout ll_tags = (LinearLayout) helper.getView(R.id.ll_tags);
        TextView last_chapter = (TextView) helper.getView(R.id.last_chapter);
        TextView tv_to_read = (TextView) helper.getView(R.id.tv_to_read);
        ImageView iv_bookStatus = (ImageView) helper.getView(R.id.iv_bookStatus);
        RelativeLayout rl_info = (RelativeLayout) helper.getView(R.id.rl_info);
        CardView cardview_book_cover = (CardView) helper.getView(R.id.cardview_book_cover);

        rl_info.setVisibility(View.VISIBLE);
        cardview_book_cover.setVisibility(View.GONE);


        // The recommend tag shows only for books whose latest chapter text is null or empty.
        if (TextUtils.isEmpty(item.getLatest_chapter())) {

            tag_tuijian.setVisibility(View.VISIBLE);
        } else {

            tag_tuijian.setVisibility(View.GONE);
        }

        if (item.isLoacl()) {
            tv_to_read.setVisibility(View.GONE);
            // A null or empty description clears the text so a reused row does not keep the
            // previous book's description.
            if (TextUtils.isEmpty(item.getDescription())) {
                tv_content.setText("");
            } else {
                tv_content.setText(item.getDescription());
            }

            int wordCount = item.getWordtotal();
            String str;
            // Counts above 10000 are shown in units of ten thousand with one truncated decimal:
            // 123456 gives 12 and 3456 / 1000 = 3, so "12.3万"; exactly 10000 takes the else branch
            // and shows "10000".
            if (wordCount > 10000) {
                // one decimal place in units of ten thousand
                str = wordCount / 10000 + "." + String.valueOf(wordCount % 10000 / 1000);

                str += "万";
            } else {
                str = wordCount + "";
            }

            // Reads as author, two spaces, the count and 字, for example "Name  12.3万字".
            last_chapter.setText(item.getAuthor()+"  "+str+"字");

            initTags(item, ll_tags);
            choice_status_tv.setVisibility(View.GONE);
            listView_singlineTextView.setVisibility(View.GONE);
            iv_bookStatus.setVisibility(View.GONE);
            // Only paths ending in lowercase "epub" or uppercase "EPUB" look for a cached cover;
            // every other local file goes straight to the placeholder.
            if (item.getLocalFile().getAbsolutePath().endsWith("epub") || item.getLocalFile().getAbsolutePath().endsWith("EPUB")) {
                local_book_name.setText(item.getTitle());
                // The cover is looked up in ACache under a key built from the article id.
                Bitmap CoverImage = ACache.get(mContext).getAsBitmap("bookShelfSelfcoverBitmap_" + item.getArticleid());


                // With a cached cover the overlaid title is cleared because the cover itself is
                // shown; without one the title stays over the placeholder image.
                if (CoverImage != null) {
                    best_choice_book_iv.setImageBitmap(CoverImage);
                    local_book_name.setText("");

                } else {
                    String path = "";
                    // An empty path is passed with wifibg_small as the placeholder resource.
                    PicassoUtil.setPiscassoLoadImage(mContext, path, R.mipmap.wifibg_small, best_choice_book_iv);
                }

            } else {
                String path = "";
                PicassoUtil.setPiscassoLoadImage(mContext, path, R.mipmap.wifibg_small, best_choice_book_iv);
                local_book_name.setText(item.getTitle());
            }
            tv_title.setText(item.getTitle());
            // Per-book data is read from SettingManager by article id; a null result ends convert
            // at this point.
            String str2 = SettingManager.getInstance().getUnReadEpub(item.getArticleid() + "");

            if (str2==null){
                return;
            }
            String[] str2s = str2.split("_");

        } else {
            tv_to_read.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.getDescription())) {
                tv_content.setText("");
            } else {
                tv_content.setText(item.getDescription());
            }

            int wordCount = item.getWordtotal();
            String str;
            if (wordCount > 10000) {
                // one decimal place in units of ten thousand
                str = wordCount / 10000 + "." + String.valueOf(wordCount % 10000 / 1000);

                str += "万";
            } else {
                str = wordCount + "";
            }

            last_chapter.setText(item.getAuthor()+"  "+str+"字");

            initTags(item, ll_tags);
            //终止并清除上次统计构造器
            TextViewTimeCountUtil tc = leftTimeMap.get(listView_singlineTextView);
            if (tc != null) {
                tc.cancel();
            }
            // A non-zero expiration time shows the countdown. A non-zero shared AppBean.time takes
            // priority; otherwise the book's value is multiplied by 1000, so 3600 becomes 3600000.
            // The second argument is 1000 in both cases.
            if (item.getExpiration_time() != 0) {
                if (AppBean.time != 0) {
                    TextViewTimeCountUtil t = new TextViewTimeCountUtil(AppBean.time, 1000, listView_singlineTextView,"shujia");
                    t.start();
                    leftTimeMap.put(listView_singlineTextView, t);
                } else {
                    TextViewTimeCountUtil t = new TextViewTimeCountUtil(item.getExpiration_time() * 1000, 1000, listView_singlineTextView,"shujia");
                    t.start();
                    leftTimeMap.put(listView_singlineTextView, t);
                }
                listView_singlineTextView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(item.getUpdateStatueArticleids())) {
                listView_singlineTextView.setVisibility(View.VISIBLE);
                listView_singlineTextView.setText(item.getUpdateStatueArticleids());
            } else {
                listView_singlineTextView.setVisibility(View.GONE);
            }
            PicassoUtil.setPiscassoLoadImage(mContext, item.getImagefname(), R.mipmap.zw_icon, best_choice_book_iv);
            // Network books show only the cover image, so the overlaid title is cleared.
            local_book_name.setText("");
            // A status of "2" or "3" shows the status icon; any other value hides it.
            if (item.getBookStatus().equals("2") || item.getBookStatus().equals("3")) {
                iv_bookStatus.setVisibility(View.VISIBLE);
            } else {
                iv_bookStatus.setVisibility(View.GONE);
            }
            tv_title.setText(item.getTitle());
            // The icon stays hidden, but its image is still chosen: finishflag "0" picks lzz_icon
            // and any other value picks ywj_icon.
            choice_status_tv.setVisibility(View.GONE);
            if ("0".equals(item.getFinishflag())) {
                choice_status_tv.setImageResource(R.mipmap.lzz_icon);
            } else {
                choice_status_tv.setImageResource(R.mipmap.ywj_icon);
            }
        }



    }


    /**
     * Shows up to the first three keywords as small blue tag views and hides the container when
     * the list is null or empty. Existing children are removed first so a reused row does not
     * collect tags from earlier books.
     */
    private void initTags(Book book, LinearLayout flowLayout) {
        List<String> tags = book.getKeyword();
        if (tags == null || tags.size() == 0) {
            flowLayout.setVisibility(View.GONE);
        }else {
            flowLayout.setVisibility(View.VISIBLE);
            flowLayout.removeAllViews();
            // The loop bound is min(size, 3): five tags give 3 and two tags give 2.
            for (int i = 0, length = tags.size() > 3 ? 3 : tags.size(); i < length; i++) {
                String text = tags.get(i);
                TextView tag = new TextView(mContext);
                tag.setText(text);
                tag.setTextSize(10);
                tag.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams paramsMer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(14));
                tag.setLayoutParams(paramsMer);
                // The margins are set on the params object after it is attached; they still apply
                // because the view holds that same object.
                paramsMer.setMargins(SizeUtils.dp2px(4), 0, SizeUtils.dp2px(4), 0);
                tag.setPadding(SizeUtils.dp2px(3), 0, SizeUtils.dp2px(3), 0);
                tag.setTextColor(ContextCompat.getColor(mContext, R.color.blue_6FA0DE));
                tag.setBackgroundResource(R.drawable.shape_blue_tag);

                flowLayout.addView(tag);
            }
        }
    }

}
