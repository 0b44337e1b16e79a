/*
 * Adapts a List<Book> to an AdapterView: getCount and getItem read the list directly, and getView
 * fills each row with the book's cover image, its title and an icon whose visibility depends on
 * the book mark. Rows are recycled through a ViewHolder kept in the view's tag, so the child
 * lookups run only when a new row is inflated.
 */
package com.zaldevex.literature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.PicassoUtil;

import java.util.List;

public class AudienceAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes made to the caller's list appear only after the
     * adapter is told to refresh.
     */
    private List<Book> list;

    private Context context;

    public AudienceAdapter(Context context, List<Book> list) {
        this.list = list;
        this.context = context;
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
    public long getItemId(int positon) {
        // The position is used as the id, so an item's id changes whenever items before it are
        // added or removed.
        return positon;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int positon, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the inflater does not apply the root layout
            // parameters from the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.find_free_book_horizen_item, null);
            holder.iv_book = (ImageView) convertView.findViewById(R.id.find_free_item_book_iv);
            holder.tv_book = (TextView) convertView.findViewById(R.id.find_free_item_book_name);
            holder.baoyue = (ImageView) convertView.findViewById(R.id.baoyue_icon);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so the same three views are reused and
            // only their contents are overwritten below.
            holder = (ViewHolder) convertView.getTag();
        }


        Book book = list.get(positon);
        // Only BookMark "1" hides the icon. A null BookMark shows it.
        if ("1".equals(book.getBookMark()))
            holder.baoyue.setVisibility(View.GONE);
        else
            holder.baoyue.setVisibility(View.VISIBLE);
        PicassoUtil.setPiscassoLoadImage(context, book.getImagefname(), R.mipmap.zw_icon, holder.iv_book);
        holder.tv_book.setText(book.getTitle());

        return convertView;
    }

    static class ViewHolder {
        ImageView iv_book;
        ImageView baoyue;
        TextView tv_book;
    }
}
