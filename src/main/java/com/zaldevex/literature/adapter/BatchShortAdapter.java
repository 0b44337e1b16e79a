/*
 * Shows a single-row batch download choice for a short book: one checkbox that selects or clears
 * every chapter in cataLogBeanList at once. The isPaid flag passed to the constructor decides
 * whether the checkbox or the has_down label is shown. Checking the box reports the full chapter
 * count with the constructor's price to BatchDownListener, and unchecking it reports zero for
 * both.
 */
package com.zaldevex.literature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.intel.BatchDownListener;
import com.zaldevex.reader.view.bean.CataLogBean;

import java.util.List;

public class BatchShortAdapter extends RecyclerView.Adapter {

    private Context context;
    private String price;
    private String isPaid;

    private List<CataLogBean> cataLogBeanList;

    private BatchDownListener batchDownListener;

    public BatchShortAdapter(BatchDownListener batchDownListener, Context context, List<CataLogBean> cataLogBeanList, String price, String isPaid) {
        this.batchDownListener = batchDownListener;
        this.context = context;
        this.cataLogBeanList = cataLogBeanList;
        this.price = price;
        this.isPaid = isPaid;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        RecyclerView.ViewHolder viewHolder = new BatchShortHolder(LayoutInflater.from(context).inflate(R.layout.adapter_activity_batchshort, null));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        ((BatchShortHolder) holder).setData(cataLogBeanList.get(position));

    }

    @Override
    public int getItemCount() {
        // The count is fixed at 1, so onBindViewHolder is only called with position 0 and
        // cataLogBeanList must hold at least one chapter.
        return 1;
    }

    private class BatchShortHolder extends RecyclerView.ViewHolder {

        private CataLogBean data;
        private final CheckBox checkBox;
        private final TextView has_down;

        public BatchShortHolder(View inflate) {
            super(inflate);

            checkBox = (CheckBox) inflate.findViewById(R.id.extpand_parent_cb);
            has_down = (TextView) inflate.findViewById(R.id.has_down);
        }

        @SuppressLint("WrongConstant")
        public void setData(final CataLogBean data) {
            this.data = data;
            // isPaid must not be null; when it is "1", the checkbox is disabled and hidden and
            // only the has_down label shows.
            if (isPaid.equals("1")) {
                checkBox.setEnabled(false);
                checkBox.setVisibility(View.GONE);
                has_down.setVisibility(View.VISIBLE);

            } else {
                has_down.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setEnabled(true);
                // The listener is set only in the unpaid branch, so a paid row never changes the
                // chapters' check flags.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        checkBox.setChecked(isChecked);
                        if (isChecked) {
                            for (int i = 0; i < cataLogBeanList.size(); i++) {
                                cataLogBeanList.get(i).setCheck(true);
                            }
                            // The price is parsed as a double and cut down to an int, so "12.8"
                            // reports 12; a non-numeric price throws NumberFormatException.
                            batchDownListener.getGoldAndCheckNum(cataLogBeanList.size(), (int) Double.parseDouble(price));

                        } else {
                            for (int i = 0; i < cataLogBeanList.size(); i++) {
                                cataLogBeanList.get(i).setCheck(false);
                            }
                            // Clearing the box unchecks every chapter and resets both totals to
                            // zero.
                            batchDownListener.getGoldAndCheckNum(0, 0);
                        }
                    }
                });
            }


        }
    }
}
