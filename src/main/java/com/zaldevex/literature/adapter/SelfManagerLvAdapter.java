/*
 * Shows a list of books with a checkbox per row, reusing rows through a ViewHolder stored in each
 * view's tag. Tapping a row flips that book's check flag, counts the checked books across the
 * whole shared list, reports the count to the optional CheckListener, and calls
 * notifyDataSetChanged so every checkbox is redrawn from the flags. Books flagged isLoacl take
 * their cover from an ACache bitmap or Picasso and their reading progress from SettingManager.
 * Other books show server-provided chapter fields, and those fields are hidden when CommonApp.user
 * is null.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.intel.CheckListener;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.reader.view.util.ACache;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SelfManagerLvAdapter extends BaseAdapter {

    private List<Book> list;

    private Context context;

    private LayoutInflater mInflater;

    /**
     * Optional; receives the total number of checked books after each tap.
     */
    private CheckListener checkListener;

    public CheckListener getCheckListener() {
        return checkListener;
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public SelfManagerLvAdapter(List<Book> list, Context context) {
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
        // All rows report the same id, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // With a null root, the layout params declared on the row's root element are not
            // applied.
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
            holder.ll_item = view.findViewById(R.id.ll_item);
            holder.local_book_name=view.findViewById(R.id.local_book_name);
            view.setTag(holder);
        } else {
            // A reused row still carries the last book's values, so every branch below resets
            // text, images and visibility.
            holder = (ViewHolder) view.getTag();
        }
        final Book book = list.get(position);
        if (book.getBookMark() != null && book.getBookMark().equals("1")) {
        } else {
        }
        if (book.isCheck()) {
            holder.checkbox_manager.setChecked(true);
        } else {
            holder.checkbox_manager.setChecked(false);
        }

        // The listener is replaced on each bind, so it always captures the book now shown and a
        // recycled row never toggles its previous book.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (book.isCheck()) {
                    book.setCheck(false);
                } else {
                    book.setCheck(true);
                }
                // The count is taken over the whole list, e.g. two of three books checked plus a
                // tap on the third gives 3.
                int count = 0;
                for (Book bookTemp : list) {
                    if (bookTemp.isCheck()) {
                        count++;
                    }
                }
                if (checkListener != null) {
                    checkListener.checkChanged(count);
                }
                notifyDataSetChanged();
            }
        });
        if (book.isLoacl()) {
            holder.statusImage.setVisibility(View.GONE);
            holder.tv_title.setText(book.getTitle());
            holder.tv_author.setText(book.getAuthor());
            holder.un_read_chapter.setVisibility(View.VISIBLE);
            holder.has_read_chapter.setVisibility(View.VISIBLE);
            holder.last_chapter.setVisibility(View.VISIBLE);
            // Only the exact suffixes "epub" and "EPUB" match, so a name ending in "Epub" takes
            // the else branch; local books must have a non-null local file.
            if (book.getLocalFile().getAbsolutePath().endsWith("epub")||book.getLocalFile().getAbsolutePath().endsWith("EPUB")) {
                // The cached cover is keyed by "coverBitmap_" plus the article id; with it the
                // title overlay is cleared, otherwise the title is shown over the placeholder.
                Bitmap bitmap = ACache.get(context).getAsBitmap("coverBitmap_"+book.getArticleid());
                if (bitmap!=null){
                    // Stops a pending Picasso load for the previous book so it cannot replace the
                    // cached bitmap.
                    Picasso.with(context).cancelRequest(holder.best_choice_book_iv);
                    holder.best_choice_book_iv.setImageBitmap(bitmap);
                    holder.local_book_name.setText("");
                }else {
                    Picasso.with(context).load(book.getImagefname()).placeholder(R.mipmap.wifibg_small).error(R.mipmap.wifibg_small).into(holder.best_choice_book_iv);
                    holder.local_book_name.setText(book.getTitle());
                }
            } else {
                holder.local_book_name.setText(book.getTitle());
                Picasso.with(context).load(book.getImagefname()).placeholder(R.mipmap.wifibg_small).error(R.mipmap.wifibg_small).into(holder.best_choice_book_iv);
            }
            String listStr = SettingManager.getInstance().getUnReadEpub("" + book.getArticleid());
            if (listStr == null) {
                holder.un_read_chapter.setText("还未开始阅读");
                holder.has_read_chapter.setText("");
                holder.last_chapter.setText("");
            } else {
                // Element 0 is shown as the unread count and element 2, when present, as the read
                // position; e.g. "12_x_5" shows "12章节未读" and "已读 至5". A string of only underscores
                // such as "_" splits to an empty array, since trailing empty strings are dropped.
                String[] arr = listStr.split("_");
                if (arr == null || arr.length == 0) {
                    holder.un_read_chapter.setText("还未开始阅读");
                    holder.has_read_chapter.setText("");

                } else {
                    holder.un_read_chapter.setText(arr[0] + "章节未读");
                    holder.has_read_chapter.setText(arr.length > 2 ? "已读 至" + arr[2] : "");
                }
                holder.last_chapter.setText("");
            }
        } else {
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.local_book_name.setText("");
            // Remote books use zw_icon as placeholder and, on failure, hand the view and url to
            // PicassoUtil.loadErrorReload.
            Picasso.with(context).load(book.getImagefname()).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(holder.best_choice_book_iv, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    PicassoUtil.loadErrorReload(context, holder.best_choice_book_iv, book.getImagefname(), 4);
                }
            });

            holder.tv_title.setText(book.getTitle());

            holder.tv_author.setText(book.getAuthor());

            // Numeric fields are concatenated as-is, so a missing value appears as its default
            // string form.
            holder.un_read_chapter.setText(book.getUnread_chapter() + "章未读");

            holder.has_read_chapter.setText("已读 至" + book.getPagenum() + "章");

            holder.last_chapter.setText("最新章节：" + book.getLatest_chapter());

            if ("0".equals(book.getFinishflag())) { //0 连载中  1 已完结
                holder.statusImage.setImageResource(R.mipmap.lzz_icon);
            } else {
                holder.statusImage.setImageResource(R.mipmap.ywj_icon);
            }
            // INVISIBLE rather than GONE keeps the row height the same whether or not a user is
            // present.
            if (CommonApp.user==null){
                holder.un_read_chapter.setVisibility(View.INVISIBLE);
                holder.has_read_chapter.setVisibility(View.INVISIBLE);
                holder.last_chapter.setVisibility(View.INVISIBLE);
            }else {
                holder.un_read_chapter.setVisibility(View.VISIBLE);
                holder.has_read_chapter.setVisibility(View.VISIBLE);
                holder.last_chapter.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    /**
     * Views found once when the row is inflated and read back from the tag on reuse.
     */
    class ViewHolder {
        public ImageView best_choice_book_iv;
        public TextView tv_title, tv_author, un_read_chapter, has_read_chapter, last_chapter,local_book_name;
        public CheckBox checkbox_manager;
        public View view_dark;
        private ImageView statusImage;
        public LinearLayout ll_item;
    }
}
