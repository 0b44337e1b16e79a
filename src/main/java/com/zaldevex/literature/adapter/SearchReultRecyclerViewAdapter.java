/*
 * Binds a list of Book search results into RecyclerView rows: onCreateViewHolder inflates a row
 * and ItemViewHolder looks up its views and installs the click handler, then onBindViewHolder
 * fills the cover, description, keyword chips, title, author and finish-status icon for each
 * position. The keyWrold field, set by the caller before binding, decides whether literal
 * occurrences of that keyword in the title and author are colored with R.color.common. The list
 * given to the constructor is kept by reference and read by getItemCount, onBindViewHolder and the
 * click handler, so changes to it must be followed by an adapter notification. Row clicks go to
 * the optional RecycleItemClickListener together with the cover's current bitmap.
 */
package com.zaldevex.literature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.intel.RecycleItemClickListener;
import com.zaldevex.literature.uiview.FlowLayout;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class SearchReultRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Book> list;
    /**
     * Empty means no highlighting; a null value would throw at keyWrold.equals("") during binding.
     */
    private String keyWrold="";
    public String getKeyWrold() {
        return keyWrold;
    }

    public void setKeyWrold(String keyWrold) {
        this.keyWrold = keyWrold;
    }

    /**
     * Optional; while null, row clicks are ignored.
     */
    private RecycleItemClickListener recycleItemClickListener;
    private Context context;
    public SearchReultRecyclerViewAdapter(List<Book> list, Context context) {
        this.list=list;
        this.context=context;
    }
    public RecycleItemClickListener getRecycleItemClickListener() {
        return recycleItemClickListener;
    }

    public void setRecycleItemClickListener(RecycleItemClickListener recycleItemClickListener) {
        this.recycleItemClickListener = recycleItemClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved.
        RecyclerView.ViewHolder holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_recycle_item, parent, false));
        return holder;
    }
    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Book book=list.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        // The baoyue icon is hidden only when bookMark is exactly "1"; null, empty or any other
        // value shows it.
        if (!TextUtils.isEmpty(book.getBookMark())&&book.getBookMark().equals("1")){
            itemViewHolder.baoyue.setVisibility(View.GONE);
        } else {
            itemViewHolder.baoyue.setVisibility(View.VISIBLE);
        }
        itemViewHolder.tv_content.setText(book.getDescription());
        // Rows are recycled, so cancelRequest stops a load still pending for the previous book,
        // which would otherwise overwrite the default icon set next.
        if (StringUtils.isBlank(book.getImagefname())) {
            Picasso.with(context).cancelRequest(itemViewHolder.best_choice_book_iv);
            itemViewHolder.best_choice_book_iv.setImageResource(R.mipmap.zw_icon);
        } else {
            Picasso.with(context).load(book.getImagefname()).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(itemViewHolder.best_choice_book_iv, new Callback() {
                @Override
                public void onSuccess() {
                }
                @Override
                public void onError() {
                    // The error drawable is already shown at this point; the same view and url are
                    // then handed to PicassoUtil.loadErrorReload.
                    PicassoUtil.loadErrorReload(context, itemViewHolder.best_choice_book_iv, book.getImagefname(), 4);
                }
            });
        }
        // Chips are rebuilt on every bind, since the recycled FlowLayout still holds the previous
        // book's chips.
        updateUi(book.getKeyword(), itemViewHolder);

        String booktitle=book.getTitle();
        SpannableString ss;
        if (!keyWrold.equals("")){
            String patten=""+keyWrold;
            // If the keyword contains a brace, a parenthesis or '?', binding stops here after the
            // title, author and finish status are set without highlighting.
            if (patten.contains(":)")||patten.contains("{}")||patten.contains("()")
                    ||patten.contains("{")||patten.contains("}")||patten.contains("(")||patten.contains(")")||patten.contains("?")){
                itemViewHolder.tv_title.setText(booktitle);
                itemViewHolder.tv_author.setText(book.getAuthor());
                itemViewHolder.statusImage.setImageResource("0".equals(book.getFinishflag()) ? R.mipmap.lzz_icon : R.mipmap.ywj_icon);
                return;
            }
            // the search keyword is matched literally
            Pattern p = Pattern.compile(Pattern.quote(patten));

            if(!TextUtils.isEmpty(booktitle)){

                Matcher m = p.matcher(booktitle);

                SpannableString spannableString = new SpannableString(booktitle);
                while (m.find()) {
                    if (booktitle.contains(m.group())) {
                        // Each find marks one literal occurrence, e.g. keyword "ab" in title
                        // "abcab" colors ranges 0–2 and 3–5; the color resource is read as a
                        // string and parsed, which is why lint's resource-type check is suppressed
                        // on this method.
                        spannableString.setSpan(
                                new ForegroundColorSpan(Color.parseColor(context.getString(R.color.common))),
                                m.start(),
                                m.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    }
                }


                itemViewHolder.tv_title.setText(spannableString);
            } else {
                itemViewHolder.tv_title.setText(booktitle);
            }
        }else {
            if (!TextUtils.isEmpty(booktitle)) {
                ss=new SpannableString(booktitle);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),0,booktitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            itemViewHolder.tv_title.setText(booktitle);
        }

        String author=book.getAuthor();
        // Reached only when the title block did not return early, so the author is highlighted
        // under the same literal-match rule as the title.
        if (!keyWrold.equals("")){
            String patten=""+keyWrold;
            Pattern p = Pattern.compile(Pattern.quote(patten));

            if(!TextUtils.isEmpty(author)){

                Matcher m = p.matcher(author);

                SpannableString spannableString = new SpannableString(author);
                while (m.find()) {
                    if (author.contains(m.group())) {
                        spannableString.setSpan(
                                new ForegroundColorSpan(Color.parseColor(context.getString(R.color.common))),
                                m.start(),
                                m.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    }
                }

                itemViewHolder.tv_author.setText(spannableString);
            } else {
                itemViewHolder.tv_author.setText(author);
            }
        }else {
            if (!TextUtils.isEmpty(author)) {
                ss=new SpannableString(author);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),0,author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            itemViewHolder.tv_author.setText(author);
        }

        // Any value other than "0", including null, gets the finished icon.
        if("0".equals(book.getFinishflag())) { //0 连载中  1 已完结
            itemViewHolder.statusImage.setImageResource(R.mipmap.lzz_icon);
        } else {
            itemViewHolder.statusImage.setImageResource(R.mipmap.ywj_icon);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView best_choice_book_iv;
        private TextView tv_title, tv_content, tv_author,choice_vip_tv;
        private ImageView statusImage;
        private FlowLayout flowLayout;
        public ImageView baoyue;

        public ItemViewHolder(View itemView) {
            super(itemView);
            statusImage=itemView.findViewById(R.id.choice_status_tv);
            best_choice_book_iv=itemView.findViewById(R.id.best_choice_book_iv);
            baoyue=itemView.findViewById(R.id.baoyue_icon) ;
            tv_title=itemView.findViewById(R.id.tv_title);
            // The description goes into the view with id tv_author, and the author name into
            // user_name_tv.
            tv_content=itemView.findViewById(R.id.tv_author);
            tv_author=itemView.findViewById(R.id.user_name_tv);
            flowLayout=itemView.findViewById(R.id.fl);
            choice_vip_tv=itemView.findViewById(R.id.choice_vip_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recycleItemClickListener!=null){
                        // A row that has just been removed or is waiting for a layout pass reports
                        // NO_POSITION (-1), which list.get would reject.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        Bitmap bm = null;
                        if(best_choice_book_iv.getDrawable()!=null){
                            // The cast expects the cover drawable to be a BitmapDrawable; when the
                            // view has no drawable, null is passed as the bitmap instead.
                            bm = ((BitmapDrawable)best_choice_book_iv.getDrawable()).getBitmap();
                            recycleItemClickListener.onRecycleItemClick(list.get(getAdapterPosition()),bm,"");
                        }else{
                            recycleItemClickListener.onRecycleItemClick(list.get(getAdapterPosition()),bm,"");
                        }
                    }

                }
            });
        }
    }

    /**
     * Clears the FlowLayout and adds one chip for each of the first two keywords at most, e.g.
     * five keywords give chips for indexes 0 and 1 only; a null or empty list leaves the layout
     * empty.
     */
    private  void updateUi(List<String> keyword,ItemViewHolder itemViewHolder){
        itemViewHolder.flowLayout.removeAllViews();
        if(keyword==null||keyword.size() == 0){
        }else{

            int length=keyword.size();
            if (length>2){
                length=2;
            }
            for(int i = 0;i<length;i++){
                // 最多添加2个关键词TextView到“流式布局”中
                String data = keyword.get(i);
                TextView view = new TextView(context);
                view.setText(data);
                view.setTextSize(10);
                // 因为是代码动态添加，所以需要使用LayoutParams
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(lp);
                // 设置textView内部的上下左右空白间距
                lp.setMargins(8,0,8,0);
                // Margins and padding are raw pixels while setTextSize(10) is in scaled pixels, so
                // chip spacing does not scale with screen density the way the text does.
                view.setPadding(10, 0, 10, 0);
                view.setTextSize(10);
                view.setTextColor(Color.parseColor("#95C1e3"));
                view.setBackgroundResource(R.drawable.carfull_choice);

                // 将添加好的TextView添加到布局中
                itemViewHolder.flowLayout.addView(view);
            }
        }
    }
}
