/*
 * Supplies grid cells for a list of PhotoBean entries. An entry with a path shows that image at 80
 * dp square with a delete button. An entry whose path is null shows the add_dis_photo tile, which
 * calls the OptionsAddNewOnClickListener. Deleting removes the entry from the caller's list itself
 * and redraws, so that list is shared and changed in place. Cell views are reused through a
 * ViewHolder stored as each view's tag.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.PhotoBean;
import com.zaldevex.literature.intel.OptionsAddNewOnClickListener;
import com.zaldevex.reader.view.util.ScreenUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 图片适配器
 */
public class PhotoAdapter extends BaseAdapter {
    private Context context;
    private List<PhotoBean> photoBeanList;

    public OptionsAddNewOnClickListener getOptionsAddNewOnClickListener() {
        return optionsAddNewOnClickListener;
    }

    public void setOptionsAddNewOnClickListener(OptionsAddNewOnClickListener optionsAddNewOnClickListener) {
        this.optionsAddNewOnClickListener = optionsAddNewOnClickListener;
    }

    /**
     * Optional; while it is null, tapping the add tile does nothing.
     */
    private OptionsAddNewOnClickListener optionsAddNewOnClickListener;

    private LayoutInflater mInflater;
    private int width;
    private int height;

    public PhotoAdapter(List<PhotoBean> photos, Context context) {
        photoBeanList = photos;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        // Both sizes are 80 dp converted to pixels once, then used to resize every image loaded
        // into a cell.
        width = ScreenUtils.dpToPxInt(80);
        height = ScreenUtils.dpToPxInt(80);
    }

    /**
     * Counts every entry, including add tiles whose path is null.
     */
    @Override
    public int getCount() {

        return photoBeanList.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        PhotoBean photoBean = photoBeanList.get(position);
        // A fresh cell is inflated only when no view is offered for reuse. Otherwise the holder
        // saved in its tag supplies the child views.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.select_image_item, null);
            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.iv_photo);
            viewHolder.ib_delete = (ImageButton) convertView
                    .findViewById(R.id.ib_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility, the image click listener and the delete listener are all set again on each
        // call, because a reused view may still carry another position's state.
        viewHolder.ib_delete.setVisibility(View.GONE);

        if (null != photoBean.path) {
            viewHolder.ib_delete.setVisibility(View.VISIBLE);
            Picasso.with(context).load(photoBean.path).placeholder(R.mipmap.add_dis_photo).resize(width,height).error(R.mipmap.add_dis_photo).into(viewHolder.imageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
            // Clears any add listener left over from when this reused view showed the add tile.
            viewHolder.imageView.setOnClickListener(null);
        } else {
            viewHolder.ib_delete.setVisibility(View.GONE);
            Picasso.with(context).load(R.mipmap.add_dis_photo).placeholder(R.mipmap.add_dis_photo).resize(width,height).error(R.mipmap.zw_icon).into(viewHolder.imageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (optionsAddNewOnClickListener != null) {
                        optionsAddNewOnClickListener.addNewOnClick();
                    }
                }
            });

        }
        viewHolder.ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this cell was bound. notifyDataSetChanged
                // rebinds every cell, so later taps see the new positions.
                photoBeanList.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Child views of one cell, stored as that cell's tag.
     */
    class ViewHolder {
        public ImageView imageView;

        public ImageButton ib_delete;

    }

}
