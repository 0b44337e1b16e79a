/*
 * Renders each book of a single list as a bookshelf row and takes one of two branches: a
 * local-file book or an online book. A local book gets a cached epub cover or a default image, and
 * its progress comes from a string kept by SettingManager. An online book loads its cover through
 * Picasso and shows a serial or finished badge. Its progress appears only when a user is logged in
 * and the book has a latest chapter. Rows are recycled through a ViewHolder, and both branches set
 * the same views, so a recycled row keeps nothing from the book it showed before.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.reader.view.util.ACache;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 书架列表模式：所有书（推荐书在前，我的书在后），点击、长按由书架页处理。
 * 推荐书（没有最新章节）不显示阅读进度。
 */
public class SelfRecyViewAdapter extends BaseAdapter {
    private List<Book> list;
    private Context context;
    private LayoutInflater mInflater;

    /**
     * Only the first list backs getCount, getItem and getView. It is held by reference, so callers
     * must call notifyDataSetChanged after changing it.
     */
    public SelfRecyViewAdapter(List<Book> list, List<Book> myList, List<Book> recList, Context context) {
        this.list = list;
        this.context = context;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.bookself_lv_manager_item, null);
            holder = new ViewHolder();
            holder.best_choice_book_iv = view.findViewById(R.id.best_choice_book_iv);
            holder.tv_title = view.findViewById(R.id.tv_title);
            holder.tv_author = view.findViewById(R.id.tv_content);
            holder.un_read_chapter = view.findViewById(R.id.un_read_chapter);
            holder.has_read_chapter = view.findViewById(R.id.has_read_chapter);
            holder.last_chapter = view.findViewById(R.id.last_chapter);
            holder.checkbox_manager = view.findViewById(R.id.checkbox_manager);
            holder.view_dark = view.findViewById(R.id.view_dark);
            holder.statusImage = view.findViewById(R.id.choice_status_tv);
            holder.local_book_name = view.findViewById(R.id.local_book_name);
            holder.update = view.findViewById(R.id.listView_singlineTextView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Book book = list.get(position);
        // 列表模式不选择
        holder.checkbox_manager.setVisibility(View.GONE);
        // view_dark is hidden on every bind together with the checkbox, so a recycled row never
        // keeps it visible.
        holder.view_dark.setVisibility(View.GONE);
        holder.tv_title.setText(book.getTitle());
        holder.tv_author.setText(book.getAuthor());
        //更新
        if (!TextUtils.isEmpty(book.getUpdateStatueArticleids())) {
            holder.update.setVisibility(View.VISIBLE);
            holder.update.setText(book.getUpdateStatueArticleids());
        } else {
            // The label is hidden rather than left as it is, because a recycled row may still hold
            // another book's update text. TextUtils.isEmpty treats null and empty the same.
            holder.update.setVisibility(View.GONE);
        }
        // Local book: the status badge is hidden and the title is drawn over the cover in
        // local_book_name. That title is cleared again only when a real cover bitmap is found.
        if (book.isLoacl()) {
            holder.statusImage.setVisibility(View.GONE);
            holder.local_book_name.setText(book.getTitle());
            String path = book.getLocalFile().getAbsolutePath();
            Bitmap bitmap = null;
            // Only paths ending in epub or EPUB look up a cached cover, under the key coverBitmap_
            // plus the article id. Other local files and cache misses fall through to the default
            // image.
            if (path.endsWith("epub") || path.endsWith("EPUB")) {
                bitmap = ACache.get(context).getAsBitmap("coverBitmap_" + book.getArticleid());
            }
            if (bitmap != null) {
                // Cancelling any pending Picasso request first stops an earlier load into this
                // recycled ImageView from overwriting the bitmap that is set next.
                Picasso.with(context).cancelRequest(holder.best_choice_book_iv);
                holder.best_choice_book_iv.setImageBitmap(bitmap);
                holder.local_book_name.setText("");
            } else {
                Picasso.with(context).load(R.mipmap.wifibg_small).placeholder(R.mipmap.wifibg_small).error(R.mipmap.wifibg_small).into(holder.best_choice_book_iv);
            }
            // 本地 epub 的进度："未读数_x_最后读到的章节"
            String listStr = SettingManager.getInstance().getUnReadEpub("" + book.getArticleid());
            // A null string gives an empty array, and fewer than three parts counts as not yet
            // started. For example, "12_5_Chapter 9" splits into three parts and shows 12 unread
            // and read up to Chapter 9; the middle part is not shown.
            String[] arr = listStr == null ? new String[0] : listStr.split("_");
            if (arr.length < 3) {
                holder.un_read_chapter.setText("还未开始阅读");
                holder.has_read_chapter.setText("");
            } else {
                holder.un_read_chapter.setText(arr[0] + "章节未读");
                holder.has_read_chapter.setText("已读 至" + arr[2]);
            }
            // Local books have no latest-chapter text. The three progress views are still made
            // visible again, because an online row may have hidden them before this view was
            // recycled.
            holder.last_chapter.setText("");
            setProgressVisibility(holder, View.VISIBLE);
        } else {
            // Online book: the badge is shown, and the local title text is cleared so it does not
            // lie over the downloaded cover.
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.local_book_name.setText("");
            // The zw_icon placeholder shows while the image loads and when it fails. On error the
            // same URL is passed to PicassoUtil.loadErrorReload with the argument 4; success needs
            // no action.
            Picasso.with(context).load(book.getImagefname()).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(holder.best_choice_book_iv, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    PicassoUtil.loadErrorReload(context, holder.best_choice_book_iv, book.getImagefname(), 4);
                }
            });
            if ("0".equals(book.getFinishflag())) { //0 连载中  1 已完结
                holder.statusImage.setImageResource(R.mipmap.lzz_icon);
            } else {
                // Any value other than "0", null included, gets the finished badge, because the
                // check calls equals on the literal.
                holder.statusImage.setImageResource(R.mipmap.ywj_icon);
            }
            // Progress text is set even when it is hidden below. For example, unread 3 and pagenum
            // 10 give "3章未读" and "已读 至10章".
            holder.un_read_chapter.setText(book.getUnread_chapter() + "章未读");
            holder.has_read_chapter.setText("已读 至" + book.getPagenum() + "章");
            holder.last_chapter.setText("最新章节：" + book.getLatest_chapter());
            // 未登录或推荐书没有阅读进度
            if (CommonApp.user == null || TextUtils.isEmpty(book.getLatest_chapter())) {
                // INVISIBLE rather than GONE keeps the same row height whether or not progress is
                // shown.
                setProgressVisibility(holder, View.INVISIBLE);
            } else {
                setProgressVisibility(holder, View.VISIBLE);
            }
        }
        return view;
    }

    /**
     * Applies one visibility to the unread, read-up-to and latest-chapter views together, so the
     * three always agree.
     */
    private void setProgressVisibility(ViewHolder holder, int visibility) {
        holder.un_read_chapter.setVisibility(visibility);
        holder.has_read_chapter.setVisibility(visibility);
        holder.last_chapter.setVisibility(visibility);
    }

    /**
     * Holds the row's views, found once when the row is inflated, so binding a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        public ImageView best_choice_book_iv;
        public TextView tv_title, tv_author, un_read_chapter, has_read_chapter, last_chapter, local_book_name, update;
        public CheckBox checkbox_manager;
        public View view_dark;
        private ImageView statusImage;
    }
}
