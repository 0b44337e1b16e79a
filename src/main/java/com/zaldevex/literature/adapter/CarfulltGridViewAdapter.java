/*
 * Feeds a GridView of book cards in one of two modes chosen by the type string. For "漫画", each
 * cell shows only a cover image from getCoverimg. For any other type, it shows a rotated cover
 * from getImagefname with two text lines. In that case, when PackageNameUtils.getPackageNames
 * returns false, the text colours are also set and the first four cards get fixed background
 * tints. getView reuses cells through a holder stored in the view tag.
 */
package com.zaldevex.literature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.uiview.MyImageView;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.PicassoUtil;

import java.util.List;

/**
 * 名称：CarfulltGridViewAdapter
 * 描述：每日精书
 */
public class CarfulltGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<Book> books;
    /**
     * Compared with "漫画" on every getView call, so it must not be null.
     */
    private String type;

    public CarfulltGridViewAdapter(Context context, List<Book> books, String type) {
        this.context = context;
        this.books = books;
        this.type = type;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        // Item lookups return null and ids return 0, so callers must read books by position from
        // their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        if (convertView == null) {
            itemViewHolder = new ItemViewHolder();
            convertView = View.inflate(context, R.layout.adapter_carfully_gridview_item, null);
            itemViewHolder.gridViewCartoonImg = (ImageView) convertView.findViewById(R.id.gridViewCartoonImg);
            itemViewHolder.gridViewItemLl = (LinearLayout) convertView.findViewById(R.id.gridView_itemLl);
            itemViewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.adapter_carfully_gridview_item);
            itemViewHolder.imageView = (MyImageView) convertView.findViewById(R.id.adapter_carfully_gridview_item_iv);
            // The 15 degree rotation is applied once at inflation and stays on the view through
            // reuse.
            itemViewHolder.imageView.setRotation(15);
            itemViewHolder.name = (TextView) convertView.findViewById(R.id.adapter_carfully_gridview_item_tv_name);
            itemViewHolder.title = (TextView) convertView.findViewById(R.id.adapter_carfully_gridview_item_tv_title);
            // Text colours are set only when a view is first inflated, not on reuse. They apply
            // only when getPackageNames returns false and the type is not "漫画".
            if (!PackageNameUtils.getPackageNames(context) && !type.equals("漫画")) {
                itemViewHolder.name.setTextColor(Color.parseColor("#999999"));
                itemViewHolder.title.setTextColor(Color.parseColor("#333333"));
                // The layout's background state is saved before any tint is applied, so the
                // default case can rebuild an untinted copy from it later.
                itemViewHolder.background = itemViewHolder.linearLayout.getBackground().getConstantState();
            }
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        if (!PackageNameUtils.getPackageNames(context) && !type.equals("漫画")) {
            // Only the first four positions get a tint. From position 4 on, the background
            // from the layout is used.
            switch (position) {
                case 0:
                    // mutate() gives this view its own drawable state, so setColor does not change
                    // other views that share the layout's background state.
                    GradientDrawable myGrad = (GradientDrawable) itemViewHolder.linearLayout.getBackground().mutate();
                    myGrad.setColor(Color.parseColor("#ffece3"));
                    break;
                case 1:
                    GradientDrawable myGrad1 = (GradientDrawable) itemViewHolder.linearLayout.getBackground().mutate();
                    myGrad1.setColor(Color.parseColor("#d5f8ff"));
                    break;
                case 2:
                    GradientDrawable myGrad2 = (GradientDrawable) itemViewHolder.linearLayout.getBackground().mutate();
                    myGrad2.setColor(Color.parseColor("#ffecd1"));
                    break;
                case 3:
                    GradientDrawable myGrad3 = (GradientDrawable) itemViewHolder.linearLayout.getBackground().mutate();
                    myGrad3.setColor(Color.parseColor("#d3e9ff"));
                    break;
                default:
                    // Uses the state saved at inflation. That state is taken from the background
                    // before any mutate or tint, so newDrawable yields the original layout look.
                    itemViewHolder.linearLayout.setBackgroundDrawable(itemViewHolder.background.newDrawable());
                    break;
            }
        }
        if (type.equals("漫画")) {
            itemViewHolder.gridViewItemLl.setVisibility(View.GONE);
            itemViewHolder.gridViewCartoonImg.setVisibility(View.VISIBLE);
            // Comic mode hides the text block and shows only the cover.
            PicassoUtil.setPiscassoLoadImage(context, books.get(position).getCoverimg(), R.mipmap.zw_icon, itemViewHolder.gridViewCartoonImg);
        } else {
            itemViewHolder.gridViewItemLl.setVisibility(View.VISIBLE);
            itemViewHolder.gridViewCartoonImg.setVisibility(View.GONE);
            PicassoUtil.setPiscassoLoadImage(context, books.get(position).getImagefname(), R.mipmap.zw_icon, itemViewHolder.imageView);
            itemViewHolder.title.setText(books.get(position).getName());
            // The name view gets the book title wrapped in 《》, and the title view gets getName.
            itemViewHolder.name.setText("《" + books.get(position).getTitle() + "》");
        }
        return convertView;
    }

    class ItemViewHolder {
        private LinearLayout linearLayout;
        private ImageView gridViewCartoonImg;
        private LinearLayout gridViewItemLl;
        private MyImageView imageView;
        private TextView name;
        private TextView title;
        /**
         * Untinted background state, set only on inflation when the tint condition held.
         */
        private Drawable.ConstantState background;

    }
}
