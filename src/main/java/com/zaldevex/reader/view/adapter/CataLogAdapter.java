package com.zaldevex.reader.view.adapter;

import android.content.Context;

import com.zaldevex.literature.adapter.CataLogDetailAdapter;
import com.zaldevex.reader.view.bean.CataLogBean;

import java.util.List;

/**
 * 阅读页侧栏的目录，与详情页目录的列表相同
 */
public class CataLogAdapter extends CataLogDetailAdapter {

    public CataLogAdapter(List<CataLogBean> cataLogBeanList, Context context) {
        super(cataLogBeanList, context);
    }
}
