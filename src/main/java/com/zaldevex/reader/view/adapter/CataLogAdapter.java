/*
 * Table-of-contents adapter for the reader that reuses the detail page's adapter and hides its
 * first entry by shifting every position up by one.
 */
package com.zaldevex.reader.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaldevex.literature.adapter.CataLogDetailAdapter;
import com.zaldevex.reader.view.bean.CataLogBean;

import java.util.List;

/**
 * 阅读页侧栏的目录，与详情页目录的列表相同。
 * 阅读页的目录第0项是占位，不显示：第position行是第position+1项
 */
public class CataLogAdapter extends CataLogDetailAdapter {

    public CataLogAdapter(List<CataLogBean> cataLogBeanList, Context context) {
        super(cataLogBeanList, context);
    }

    @Override
    public int getCount() {
        // Without the max an empty list would report -1 rows; 11 entries give 10 rows.
        return Math.max(0, super.getCount() - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row 0 shows entry 1, so the parent's getView is asked for the shifted position.
        return super.getView(position + 1, convertView, parent);
    }
}
