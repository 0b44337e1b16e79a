/*
 * Lists BookRollBean.DataBean records in a RecyclerView, one row per record, with the holder's
 * views injected by ButterKnife through the generated binding class. The isNot flag is fixed at
 * construction and applies to every row: when it is false, rows get a different background and
 * grey text. Each bind writes the record's remain, num, note and status, plus its expire time
 * parsed as a long and formatted as yyyy.MM.dd.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.BookRollBean;
import com.zaldevex.literature.util.TimeUtil;

import java.util.List;

public class BookRollAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<BookRollBean.DataBean> list;
    private boolean isNot;

    /**
     * Takes a raw List, which is kept without type checks; it must be non-null, because
     * getItemCount calls size on it directly.
     */
    public BookRollAdapter(Context context, List list, boolean isNot) {
        this.context = context;
        this.list = list;
        this.isNot = isNot;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new BookRollHolder(LayoutInflater.from(context).inflate(R.layout.adapter_book_roll, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BookRollHolder) holder).setData(list.get(position));

    }

    @Override
    public int getItemCount() {
        // Gives the list size either way; a null list throws here.
        return list.size() == 0 ? 0 : list.size();
    }

    class BookRollHolder extends RecyclerView.ViewHolder {


        public BookRollHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Fills the @BindView fields below through BookRollAdapter$BookRollHolder_ViewBinding,
            // so the fields are set only after this call.
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.tv_bookroll_number)
        TextView Number;
        @BindView(R.id.tv_bookroll_qiandao)
        TextView Qiandao;
        @BindView(R.id.tv_bookroll_time)
        TextView Time;
        @BindView(R.id.tv_bookroll_convert)
        TextView convert;
        @BindView(R.id.rl_bookroll)
        RelativeLayout rlBookroll;
        @BindView(R.id.shiyong)
        TextView shiyong;
        @BindView(R.id.yue)
        TextView yue;
        private View itemView;

        public void setData(BookRollBean.DataBean bookRollBean) {


            // The grey styling is never undone, which is fine because isNot is the same for every
            // row; a recycled holder never needs its colours restored.
            if (!isNot) {
                rlBookroll.setBackgroundResource(R.mipmap.youhuiquansel);
                Number.setTextColor(Color.parseColor("#b2b2b2"));
                convert.setTextColor(Color.parseColor("#b2b2b2"));
                Qiandao.setTextColor(Color.parseColor("#b2b2b2"));
                Time.setTextColor(Color.parseColor("#b2b2b2"));
                shiyong.setTextColor(Color.parseColor("#b2b2b2"));

            }
            yue.setText("余额: " + bookRollBean.getRemain());
            Number.setText(bookRollBean.getNum());
            Qiandao.setText(bookRollBean.getNote());
            shiyong.setText(bookRollBean.getStatus());
            // The expire time must be a numeric string, or Long.parseLong throws
            // NumberFormatException and the bind fails.
            Time.setText("有效期至：" + TimeUtil.date2String(Long.parseLong(bookRollBean.getExpire_time()), "yyyy.MM.dd"));

        }

    }
}
