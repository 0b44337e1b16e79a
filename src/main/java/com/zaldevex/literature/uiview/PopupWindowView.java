package com.zaldevex.literature.uiview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.PopViewBean;
import com.zaldevex.literature.intel.PopDismallListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down list of one book-library tag (class, sort, progress, filter). The list is built
 * once by onCreate and its items swapped by update; the selected item is shown in the theme
 * colour. Which tag it currently serves is kept in filterType by the caller.
 *
 * It neither takes focus nor closes on outside touches, so a tap on a tag title still reaches the
 * activity, which decides whether to swap the list or close it.
 */
public class PopupWindowView extends PopupWindow {
    private Context context;
    private List<PopViewBean> list = new ArrayList<>();
    private PopAdapter adapter;
    private boolean isCreate = false;
    // 0 分类，1 排序，2 进度，3 过滤，4 筛选
    private int filterType;
    private PopDismallListener popDismallListener;

    /**
     * channelValue is the channel the screen starts with; the selected item is taken from the
     * items' select flags, so it is not needed here.
     */
    public PopupWindowView(Context context, String channelValue) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popDismallListener != null) {
                    popDismallListener.OnMyDismiss();
                }
            }
        });
    }

    /**
     * Builds the list with its items and the listener for item clicks.
     */
    public void onCreate(List<PopViewBean> data, AdapterView.OnItemClickListener itemClickListener) {
        list = data;
        ListView listView = new ListView(context);
        adapter = new PopAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        setContentView(listView);
        isCreate = true;
    }

    /**
     * Shows other items in the list already built.
     */
    public void update(List<PopViewBean> data, String s) {
        list = data;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isCreate() {
        return isCreate;
    }

    /**
     * The items shown now; positions of item clicks index this list.
     */
    public List<PopViewBean> getList() {
        return list;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setPopDismallListener(PopDismallListener popDismallListener) {
        this.popDismallListener = popDismallListener;
    }

    /**
     * Shows the list below the anchor.
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    private class PopAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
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
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(context);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
                textView.setPadding(padding * 2, padding, padding * 2, padding);
                textView.setTextSize(14);
                textView.setGravity(Gravity.CENTER_VERTICAL);
            }
            PopViewBean bean = list.get(position);
            textView.setText(bean.getData());
            textView.setTextColor(bean.isSelect() ? context.getResources().getColor(R.color.common) : Color.parseColor("#333333"));
            return textView;
        }
    }
}
