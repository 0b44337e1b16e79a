/*
 * Lists Book objects in RecyclerView rows with cover, title, author, description, a badge, a
 * status icon and a section separator. onBindViewHolder only forwards the position to
 * MonthYearHolder.setData, which reads the outer class's list and context directly because the
 * holder is an inner class. A row tap is passed to the RecycleItemClickListener given to the
 * constructor, if it is not null.
 */
package com.zaldevex.literature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.intel.RecycleItemClickListener;
import com.zaldevex.literature.uiview.FlowLayout;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MonthYearlyAdapter extends RecyclerView.Adapter {

    private RecycleItemClickListener recycleItemClickListener;
    private Context                  context;
    List<Book>  packYearMonthBean;

    public MonthYearlyAdapter(Context context, List<Book> packYearMonthBean,RecycleItemClickListener recycleItemClickListener) {
        this.recycleItemClickListener = recycleItemClickListener;
        this.context = context;
        this.packYearMonthBean = packYearMonthBean;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated from the adapter's context rather than the parent's, and attached to the parent
        // later by RecyclerView.
        MonthYearHolder holder = new MonthYearHolder(LayoutInflater.from(context).inflate(R.layout.bestchoice_recycle_item, parent, false),recycleItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MonthYearHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return packYearMonthBean == null ? 0 : packYearMonthBean.size();
    }


    class MonthYearHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView best_choice_book_iv, statusImage, baoyue;
        private TextView  tv_title, tv_content, tv_author, choice_vip_tv;
        private RecycleItemClickListener itemClickListener;
        private FlowLayout flowLayout;
        private View mViewLine,mLine;

        public MonthYearHolder(View itemView, RecycleItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            best_choice_book_iv = itemView.findViewById(R.id.best_choice_book_iv);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_author);
            baoyue = itemView.findViewById(R.id.baoyue_icon);
            tv_author = itemView.findViewById(R.id.user_name_tv);
            choice_vip_tv=itemView.findViewById(R.id.choice_vip_tv);
            flowLayout = itemView.findViewById(R.id.fl);
            statusImage=itemView.findViewById(R.id.choice_status_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener!=null){
                        // The book reported is the one at the adapter position minus one: a tap on
                        // the row at position 3 passes element 2, together with null and an empty
                        // string as the other two arguments.
                        itemClickListener.onRecycleItemClick(packYearMonthBean.get(getAdapterPosition()-1),null,"");
                    }

                }
            });
            mViewLine=itemView.findViewById(R.id.line_tv);
            mLine=itemView.findViewById(R.id.line_v);

        }

        @Override
        public void onClick(View view) {
        }

        @SuppressLint("WrongConstant")
        public void setData(int position) {
            final Book book = packYearMonthBean.get(position);
            // tv_content points at the view with id tv_author and tv_author at user_name_tv, so
            // the description and author land in those views respectively.
            tv_author.setText(book.getAuthor());
            tv_content.setText(book.getDescription());
            tv_title.setText(book.getTitle());
            //处理状态

            if (book.getBookMark().equals("1")){
                // getBookMark is called with equals on its result, so it must not be null; "1"
                // hides the badge, any other value shows it.
                baoyue.setVisibility(View.GONE);
            }else {
                baoyue.setVisibility(View.VISIBLE);
            }
            // The placeholder and error image are both zw_icon; when loading fails the onError
            // callback passes the view and the same URL to PicassoUtil.loadErrorReload.
            Picasso.with(context).load(book.getImagefname()).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(best_choice_book_iv, new Callback() {
                @Override
                public void onSuccess() { }

                @Override
                public void onError() {
                    PicassoUtil.loadErrorReload(context,best_choice_book_iv,book.getImagefname(),4);

                }
            });
            // Only section type 0 shows the line_tv separator; any other value hides it, and both
            // branches are needed because holders are reused.
            if (book.getSecitonType()==0){
                mViewLine.setVisibility(View.VISIBLE);
            }else {
                mViewLine.setVisibility(View.GONE);
            }

            statusImage.setVisibility(View.VISIBLE);
            // Comparing from the literal means a null flag does not throw: "0" picks lzz_icon,
            // null or any other value picks ywj_icon, and the icon is made visible on each bind.
            if ("0".equals(book.getFinishflag())){
                statusImage.setImageResource(R.mipmap.lzz_icon);
            }else {
                statusImage.setImageResource(R.mipmap.ywj_icon);
            }
        }
    }
}
