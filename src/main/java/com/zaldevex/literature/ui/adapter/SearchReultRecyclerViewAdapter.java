/*
 * Binds search result books into a RecyclerView list and colors every literal occurrence of the
 * current search keyword in each title and author. onBindViewHolder sets the bookmark icon, the
 * description, the cover image, up to two keyword tags through updateUi, the highlighted text and
 * the finish-status icon. keyWrold is shared by all rows, so after setKeyWrold the caller must
 * refresh the adapter before rows repaint. A click on a row hands its book and its current cover
 * bitmap to the registered listener.
 */
package com.zaldevex.literature.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.models.bean.Book;
import com.zaldevex.literature.models.intel.RecycleItemClickListener;
import com.zaldevex.literature.ui.view.FlowLayout;
import com.zaldevex.literature.util.PicassoUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class SearchReultRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must not be null because onBindViewHolder calls equals on it; an empty value turns
     * highlighting off.
     */
    private String keyWrold = "";
    /**
     * Held by reference; the click handler reads positions from this same list, so changes to it
     * need a notify call to keep rows in step.
     */
    private List<Book> list;
    private Context context;
    private RecycleItemClickListener recycleItemClickListener;

    public String getKeyWrold() {
        return keyWrold;
    }

    public void setKeyWrold(String keyWrold) {
        this.keyWrold = keyWrold;
    }

    public SearchReultRecyclerViewAdapter(List<Book> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public RecycleItemClickListener getRecycleItemClickListener() {
        return recycleItemClickListener;
    }

    public void setRecycleItemClickListener(RecycleItemClickListener recycleItemClickListener) {
        this.recycleItemClickListener = recycleItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached to it, as RecyclerView requires.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_recycle_item, parent, false));
    }


    /**
     * ResourceType is suppressed because a color resource is read below with getString and parsed
     * as a color string.
     */
    @Override
    @SuppressLint("ResourceType")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Book book = list.get(position);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;


        // The icon is hidden when the bookmark is "1" and shown otherwise.
        if (!TextUtils.isEmpty(book.getBookMark())&&book.getBookMark().equals("1")){
            // Only a bookmark value of exactly "1" hides the icon; null, empty or any other value
            // shows it.
            itemViewHolder.baoyue.setVisibility(View.GONE);
        }else {
            itemViewHolder.baoyue.setVisibility(View.VISIBLE);
        }

        itemViewHolder.tv_content.setText(book.getDescription());
        // A blank image URL skips loading and shows the default cover. A failed load is handed to
        // loadErrorReload for another attempt.
        if (!StringUtils.isBlank(book.getImagefname())) {
            Picasso.with(context).load(book.getImagefname()).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(itemViewHolder.best_choice_book_iv, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    PicassoUtil.loadErrorReload(context, itemViewHolder.best_choice_book_iv, book.getImagefname(), 4);
                }
            });
        } else {
            // A reused row may still have a load running for an earlier book, and that load could
            // finish later and replace the default cover, so the request is cancelled first.
            Picasso.with(context).cancelRequest(itemViewHolder.best_choice_book_iv);
            itemViewHolder.best_choice_book_iv.setImageResource(R.mipmap.zw_icon);
        }
        updateUi(book.getKeyword(), itemViewHolder);
        String title=  book.getTitle();
        // A keyword containing *, ?, a parenthesis or a brace first sets the plain title; the
        // quoted pattern below still matches it literally.
        if (!keyWrold.equals("")){
            String regex = ""+keyWrold;
            if (regex.contains("*")||regex.contains(":)")||regex.contains("{}")||regex.contains("()")||regex.contains("{")||regex.contains("}")||regex.contains("(")||regex.contains(")")||regex.contains("?")){
                itemViewHolder.tv_title.setText(title);
            }
            // the keyword is matched literally
            Pattern pattern = Pattern.compile(Pattern.quote(regex));

            if (!TextUtils.isEmpty(title)){
                Matcher matcher = pattern.matcher(title);

                SpannableString m_TextSpannableString = new SpannableString(title);
                // Each non-overlapping match gets its own span, and matching is case-sensitive.
                // For the title "Sea and Sea" with the keyword "Sea", characters 0–3 and 8–11 are
                // colored.
                while (matcher.find()){


                    String temp =  matcher.group();
                    if (title.contains(temp)){
                        m_TextSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(context.getString(R.color.common))),
                                matcher.start(),
                                matcher.end(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                    }

                }
                // The spannable replaces any plain title set by the special-character check above.
                itemViewHolder.tv_title.setText(m_TextSpannableString);
            } else {
                itemViewHolder.tv_title.setText(title);
            }



        }else {
            if (!TextUtils.isEmpty(title)){
                SpannableString m_TextSpannableString = new SpannableString(title);
                m_TextSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                        0,
                        title.length()-1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            }
            // With no keyword the title is set as plain text.
            itemViewHolder.tv_title.setText(title);
        }

        String author=  book.getAuthor();
        // The author uses the same literal, case-sensitive matching and coloring as the title,
        // without the special-character check.
        if (!keyWrold.equals("")){
            String regex = ""+keyWrold;
            Pattern pattern = Pattern.compile(Pattern.quote(regex));

            if (!TextUtils.isEmpty(author)){
                Matcher matcher = pattern.matcher(author);

                SpannableString m_TextSpannableString = new SpannableString(author);
                while (matcher.find()){


                    String temp =  matcher.group();
                    if (author.contains(temp)){
                        m_TextSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(context.getString(R.color.common))),
                                matcher.start(),
                                matcher.end(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                    }

                }
                itemViewHolder.tv_author.setText(m_TextSpannableString);
            } else {
                itemViewHolder.tv_author.setText(author);
            }



        }else {
            if (!TextUtils.isEmpty(title)){
                SpannableString m_TextSpannableString = new SpannableString(title);
                m_TextSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                        0,
                        title.length()-1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            }
            // With no keyword the author is set as plain text.
            itemViewHolder.tv_author.setText(author);
        }

        // finishflag "0" picks lzz_icon; any other value, including null, picks ywj_icon.
        if ("0".equals(book.getFinishflag())){
            itemViewHolder.statusImage.setImageResource(R.mipmap.lzz_icon);
        }else {
            itemViewHolder.statusImage.setImageResource(R.mipmap.ywj_icon);
        }
    }


    @Override
    public int getItemCount() {
        // The count follows the held list, so that list must not be null.
        return list.size();
    }


    /**
     * A non-static inner class, so its click handler can read the adapter's list and listener.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_author;
        public ImageView best_choice_book_iv;
        private FlowLayout flowLayout;
        private ImageView statusImage;
        private TextView choice_vip_tv;
        public ImageView baoyue;

        public ItemViewHolder(View view) {
            super(view);
            statusImage = view.findViewById(R.id.choice_status_tv);
            best_choice_book_iv = view.findViewById(R.id.best_choice_book_iv);
            baoyue= view.findViewById(R.id.baoyue_icon);
            tv_title  = view.findViewById(R.id.tv_title);
            // tv_content is bound to the view with id tv_author, and tv_author to user_name_tv;
            // the description is written into the former.
            tv_content = view.findViewById(R.id.tv_author);
            tv_author = view.findViewById(R.id.user_name_tv);
            flowLayout = view.findViewById(R.id.fl);
            choice_vip_tv = view.findViewById(R.id.choice_vip_tv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time rather than captured at bind time, so the
                    // book matches the row's current place in the list. NO_POSITION, which occurs
                    // during layout changes or after a removal, is skipped.
                    int position = getAdapterPosition();
                    if (recycleItemClickListener!=null&&position!=RecyclerView.NO_POSITION){
                       // The cover is passed as a bitmap when a drawable is present and as null
                       // otherwise; the third argument is always an empty string.
                       if (best_choice_book_iv.getDrawable()!=null){
                           Bitmap bitmap = ((BitmapDrawable) best_choice_book_iv.getDrawable()).getBitmap();
                           recycleItemClickListener.onRecycleItemClick(list.get(position),bitmap,"");
                       }else {
                           recycleItemClickListener.onRecycleItemClick(list.get(position),null,"");
                       }

                    }
                }
            });
        }
    }

    /**
     * Rebuilds the row's tag container with at most the first two tags. The container is cleared
     * before the empty check, so a row reused for a book with no tags shows none.
     */
    private void updateUi(List<String> tags, ItemViewHolder viewHolder) {

        viewHolder.flowLayout.removeAllViews();
        if (tags == null || tags.size() == 0) {

            return;
        }
        for (int j = 0, size = tags.size(), length = size > 2 ? 2 : size; j < length; j++) {
            String articalType = tags.get(j);
            TextView tag = new TextView(context);
            tag.setText(articalType);
            tag.setTextSize(10);
            LinearLayout.LayoutParams paramsMer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tag.setLayoutParams(paramsMer);
            // These margins and paddings are raw pixel values, unlike the dp-converted values in
            // SearchRecommendBookAdapter.
            paramsMer.setMargins(8, 0, 8, 0);
            tag.setPadding(10, 0, 10, 0);
            tag.setTextSize(10);
            tag.setTextColor(Color.parseColor("#95C1e3"));
            tag.setBackgroundResource(R.drawable.carfull_choice);
            viewHolder.flowLayout.addView(tag);
        }
    }

}
