/*
 * Fills the bookshelf grid from a list of books, reusing cells through a ViewHolder stored as each
 * cell's tag. getView resets every indicator view on each call, then picks the cover. Local books
 * show their title over a cover, using a cached bitmap for epub files and a default image
 * otherwise. Other books load their cover URL and retry on failure.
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
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.ACache;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 书架封面模式：我的书籍的九宫格（点击、长按由书架页处理，sumList 只在列表模式用）。
 * 没有最新章节的书（推荐书）显示推荐标签。
 */
public class GridViewAdapter extends BaseAdapter {
    /**
     * The shown list. getCount reads it directly, so it must not be null.
     */
    private List<Book> list;
    private LayoutInflater mInflater;
    private Context context;

    public GridViewAdapter(List<Book> sumList, List<Book> list, Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final Book book = list.get(position);
        final ViewHolder holder;
        // A new cell is inflated only when the grid offers none to reuse. The holder keeps the
        // looked-up views so a reused cell skips findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.book_self_gridview_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_book_photo);
            holder.baoyue = (ImageView) convertView.findViewById(R.id.baoyue_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_book_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_manager);
            holder.view_dark = convertView.findViewById(R.id.view_dark);
            holder.tag_tuijian = (ImageView) convertView.findViewById(R.id.tag_tuijian);
            holder.local_book_name = (TextView) convertView.findViewById(R.id.local_book_name);
            holder.update = (TextView) convertView.findViewById(R.id.listView_singlineTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 封面模式不选择
        holder.checkBox.setVisibility(View.GONE);
        holder.view_dark.setVisibility(View.GONE);
        // Every indicator is set both ways, because a reused cell still carries the previous
        // book's visibility.
        if ("1".equals(book.getBookMark())) {
            holder.baoyue.setVisibility(View.GONE);
        } else {
            holder.baoyue.setVisibility(View.VISIBLE);
        }
        //推荐
        if (TextUtils.isEmpty(book.getLatest_chapter())) {
            holder.tag_tuijian.setVisibility(View.VISIBLE);
        } else {
            holder.tag_tuijian.setVisibility(View.GONE);
        }
        // Hidden first and shown again only in the local branch below, so remote books never
        // display it.
        holder.local_book_name.setVisibility(View.GONE);
        //更新
        if (!TextUtils.isEmpty(book.getUpdateStatueArticleids())) {
            holder.update.setVisibility(View.VISIBLE);
            holder.update.setText(book.getUpdateStatueArticleids());
        } else {
            holder.update.setVisibility(View.GONE);
        }
        holder.tvName.setText(book.getTitle());
        if (book.isLoacl()) {
            holder.local_book_name.setVisibility(View.VISIBLE);
            holder.local_book_name.setText(book.getTitle());
            // epub 书用缓存的封面，其他本地书用默认封面
            Bitmap coverBitmap = null;
            String path = book.getLocalFile().getAbsolutePath();
            // The suffix check matches only all-lowercase or all-uppercase endings. A file ending
            // in "Epub" gets the default cover.
            if (path.endsWith("epub") || path.endsWith("EPUB")) {
                // The key is coverBitmap_ plus the article id, for example coverBitmap_42 for
                // article 42. A cover is found only if it was stored under exactly that key.
                coverBitmap = ACache.get(context).getAsBitmap("coverBitmap_" + book.getArticleid());
            }
            if (coverBitmap != null) {
                // Any Picasso load still pending for this reused ImageView is cancelled first.
                // Otherwise it could finish later and replace the cached cover.
                Picasso.with(context).cancelRequest(holder.imageView);
                holder.imageView.setImageBitmap(coverBitmap);
                // With a real cover shown, the title overlay is emptied so it does not sit over
                // the image.
                holder.local_book_name.setText("");
            } else {
                // Without an epub cover, the default image is loaded through Picasso, which also
                // replaces any earlier request still aimed at this view.
                Picasso.with(context).load(R.mipmap.wifibg_small)
                        .placeholder(R.mipmap.wifibg_small)
                        .error(R.mipmap.wifibg_small).into(holder.imageView);
            }
        } else {
            Picasso.with(context).load(book.getImagefname())
                    .placeholder(R.mipmap.zw_icon)
                    .error(R.mipmap.zw_icon).into(holder.imageView, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    // On failure, the URL is passed to PicassoUtil.loadErrorReload with 4 as its
                    // last argument, the same as in the other grid adapter.
                    PicassoUtil.loadErrorReload(context, holder.imageView, book.getImagefname(), 4);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView imageView;
        public ImageView baoyue;
        public TextView tvName;
        public CheckBox checkBox;
        public View view_dark;
        public TextView local_book_name;
        public TextView update;//更新
        public ImageView tag_tuijian;//推荐
    }
}
