/*
 * Supplies a looping ViewPager in which each page is a four-column GridView of books, taken from a
 * list of book groups. instantiateItem picks a group by position modulo the number of groups and
 * binds it through the inner ChoiceGirdAdapter. It also wires item taps to DetailActivity, passing
 * the tapped book and the count_source tag. The inner adapter reads the outer context and
 * isShowFree whenever it builds a cell, so the free badge follows the flag's value at the moment
 * each cell is drawn.
 */
package com.zaldevex.literature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.PicassoUtil;

import java.util.List;

public class BannerAdapterFour extends PagerAdapter {

    private Context context;
    private String count_source;
    private List<List<Book>> adList;
    private boolean isShowFree = false;//是否显示免费

    /**
     * Takes effect only for cells drawn after the call, because getView reads the flag each time
     * it builds a cell; cells already on screen keep their badge state.
     */
    public void setShowFree(boolean isShowFree){
        this.isShowFree = isShowFree;
    }

    public BannerAdapterFour(Context mContext, List<List<Book>> mAdList,String source) {
        this.adList = mAdList;
        this.context = mContext;
        this.count_source = source;
    }

    /**
     * @return 返回ViewPager的总页数, Integer.MAX_VALUE 表示总页数
     */
    @Override
    public int getCount() {
        // Paired with the modulo in instantiateItem so the groups repeat as the user keeps paging.
        return Integer.MAX_VALUE;
    }

    /**
     * @return view 和obj 的关系
     */
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * @return 返回要显示的对象
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ViewGroup group;
        // With no groups nothing is added, and the container itself is returned as the page
        // object.
        if (adList.size() > 0) {
            // Wraps the pager position into the group list, e.g. position 5 with 2 groups shows
            // group 1.
            final int newPosition = position % adList.size();
            GridView mGridView = new GridView(context);
            group = mGridView;
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT);
            mGridView.setLayoutParams(lp);
            mGridView.setNumColumns(4);
            mGridView.setHorizontalSpacing(10);
            // Kept final so the click listener looks up the tapped book in the same group this
            // grid shows.
            final List<Book> books = adList.get(newPosition);
            ChoiceGirdAdapter choiceGirdAdapter = new ChoiceGirdAdapter(books);
            mGridView.setAdapter(choiceGirdAdapter);

            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    Book book = books.get(position);
                    intent.putExtra("book",book);
                    intent.putExtra("count_source",count_source);
                    intent.putExtras(bundle);
                    intent.setClass(context, DetailActivity.class);
                    context.startActivity(intent);
                }
            });

            // The grid is attached here; the pager only holds the returned reference, which
            // destroyItem later removes.
            container.addView(mGridView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.setFitsSystemWindows(true);
        } else {
            group = container;
        }
        return group;
    }

    /**
     * @destroyItem 删除一个对象,其中object 是instantitem 返回的对象
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds for pages this adapter built, since instantiateItem returns only views.
        container.removeView((View) object);

    }

    /**
     * Binds one group of books to grid cells. getItem returns null and getItemId returns 0 for
     * every cell, so the click listener indexes the book list directly.
     */
    class ChoiceGirdAdapter extends BaseAdapter {
        private List<Book> list;

        public ChoiceGirdAdapter(List<Book> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("WrongConstant")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final Book book = list.get(position);
            // A new cell is inflated on every call and convertView is never reused.
            View view = View.inflate(context, R.layout.carfull_gridview_layou, null);
            final ImageView iv_book_photo = (ImageView) view.findViewById(R.id.iv_book_photo);
            ImageView baoyue = (ImageView) view.findViewById(R.id.baoyue_icon);
            // A bookmark value of "1" hides the baoyue icon; any other value leaves it as the
            // layout declares, and getBookMark must not return null for this comparison.
            if (book.getBookMark().equals("1")) {
                baoyue.setVisibility(View.GONE);
            }
            // Hands the cover URL, the zw_icon drawable and the cover view to PicassoUtil for
            // loading.
            PicassoUtil.setPiscassoLoadImage(context,book.getImagefname(),R.mipmap.zw_icon,iv_book_photo);
            TextView tv_book_name = (TextView) view.findViewById(R.id.tv_book_name);
            TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            tv_book_name.setText(book.getTitle());
            tv_user_name.setText(book.getAuthor());
            final ImageView freeiv = (ImageView) view.findViewById(R.id.iv_time_free);
            // Both branches set the visibility, so the badge reflects the current flag whatever
            // the layout's default is.
            if (isShowFree){
                freeiv.setVisibility(View.VISIBLE);
            }else{
                freeiv.setVisibility(View.GONE);
            }
            return view;
        }

    }

}
