/*
 * ListView adapter for bookmarks that builds each row in code and binds a title, a description and
 * a time. The list passed in is kept by reference, so addAll and clear change the caller's list
 * and refresh the view. Row views are reused through a tag holding their three TextViews.
 */
package com.zaldevex.reader.view.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevex.reader.view.support.BookMark;
import com.zaldevex.reader.view.util.ScreenUtils;

import java.util.List;

/**
 * 阅读页侧栏的书签：章节名、书签处的文字和添加时间
 */
public class BookMarkAdapter extends BaseAdapter {

    private final Context context;
    private final List<BookMark> list;

    public BookMarkAdapter(List<BookMark> list, Context context) {
        // Not copied: changes made to this list elsewhere show up after the next
        // notifyDataSetChanged.
        this.list = list;
        this.context = context;
    }

    public void addAll(List<BookMark> marks) {
        list.addAll(marks);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public BookMark getData(int position) {
        // Returns null for an out-of-range position, whereas getItem throws.
        return position >= 0 && position < list.size() ? list.get(position) : null;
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
        // Holds the three TextViews of a row: title, description and time, in that order.
        TextView[] holder;
        if (convertView == null) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            // 10 dp of padding on every side, converted once when the row is built.
            int padding = ScreenUtils.dpToPxInt(10);
            item.setPadding(padding, padding, padding, padding);
            holder = new TextView[3];
            for (int i = 0; i < holder.length; i++) {
                holder[i] = new TextView(context);
                // The title at index 0 is 14 sp; description and time are 12 sp.
                holder[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, i == 0 ? 14 : 12);
                item.addView(holder[i]);
            }
            // The bookmarked text is cut to two lines so long passages keep rows short.
            holder[1].setMaxLines(2);
            item.setTag(holder);
            convertView = item;
        } else {
            // Reused rows are always ones built above, so the tag is always the three-view array.
            holder = (TextView[]) convertView.getTag();
        }
        BookMark mark = list.get(position);
        holder[0].setText(mark.title);
        holder[1].setText(mark.desc);
        holder[2].setText(mark.time);
        return convertView;
    }
}
