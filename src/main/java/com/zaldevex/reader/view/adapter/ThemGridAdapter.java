/*
 * Grid adapter for choosing a reading theme. Each cell is a full-width frame of fixed height with
 * a centred square ImageView, built once and reused through the view tag. On binding, the theme
 * and the image view are handed to ThemeManager, and a check image is set only on the selected
 * theme.
 */
package com.zaldevex.reader.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaldevex.reader.view.manager.ThemeManager;
import com.zaldevex.reader.view.support.ReadTheme;
import com.zaldevex.reader.view.util.ScreenUtils;

import java.util.List;

/**
 * 阅读主题的选择格子：每格是主题色的圆，选中的一格加上勾
 */
public class ThemGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<ReadTheme> list;

    public ThemGridAdapter(Context context, List<ReadTheme> list) {
        this.context = context;
        this.list = list;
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
        ImageView circle;
        if (convertView == null) {
            // Both the cell height and the square side are 36 dp.
            int size = ScreenUtils.dpToPxInt(36);
            FrameLayout frame = new FrameLayout(context);
            // AbsListView.LayoutParams is required because the cell is placed directly in a list
            // or grid view.
            frame.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            circle = new ImageView(context);
            circle.setScaleType(ImageView.ScaleType.CENTER);
            // A fixed-size centred square keeps the circle the same size whatever the column width
            // is.
            frame.addView(circle, new FrameLayout.LayoutParams(size, size, android.view.Gravity.CENTER));
            frame.setTag(circle);
            convertView = frame;
        } else {
            circle = (ImageView) convertView.getTag();
        }
        ReadTheme readTheme = list.get(position);
        // The theme value and the image view go to ThemeManager.setReaderThemeAdapter.
        ThemeManager.setReaderThemeAdapter(readTheme.theme, circle);
        // Resource 0 clears the image, so a reused cell does not keep the check of a theme
        // selected earlier.
        circle.setImageResource(readTheme.isSelect ? android.R.drawable.checkbox_on_background : 0);
        return convertView;
    }
}
