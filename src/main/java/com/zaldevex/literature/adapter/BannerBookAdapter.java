/*
 * Supplies a looping ViewPager of featured books. Each page is inflated from a layout showing the
 * cover, title, description and author over a blurred copy of the cover. instantiateItem picks the
 * book by position modulo the list size, blurs whatever the cover view holds straight away, and
 * blurs again when Picasso finishes loading. boundData swaps in a new list and notifies the pager;
 * tapping a page opens DetailActivity for that book with a fixed count_source tag.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.util.BitmapUtil;
import com.zaldevex.reader.view.bean.Book;
import com.commit451.nativestackblur.NativeStackBlur;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BannerBookAdapter extends PagerAdapter {

    private Context context;
    private List<Book> adList;

    public BannerBookAdapter(final Context mContext, List<Book> mAdList) {
        this.adList = mAdList;
        this.context = mContext;
    }

    /**
     * @return 返回ViewPager的总页数, Integer.MAX_VALUE 表示总页数
     */
    @Override
    public int getCount() {
        // Paired with the modulo in instantiateItem so the books repeat as the user keeps paging.
        return Integer.MAX_VALUE;
    }

    /**
     * Replaces the list reference and asks the pager to refresh. getItemPosition is not
     * overridden, so PagerAdapter treats existing pages as unchanged and they keep their old
     * content until the pager recreates them.
     */
    public void boundData(List<Book> mAdList){
        this.adList = mAdList;
        notifyDataSetChanged();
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

        View view;
        // With an empty list no page is inflated, and the container itself is returned as the page
        // object.
        if (adList.size() > 0) {
            // Wraps the pager position into the list, e.g. position 8 with 3 books shows book 2.
            final int newPosition = position % adList.size();
            view = View.inflate(context, R.layout.adapter_curfullt_bannerbook,null);

            final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.adapter_curfullt_bannerbook_rl);
            final ImageView iv = (ImageView) view.findViewById(R.id.adapter_curfullt_bannerbook_iv);
            // Captured for the click listener, so a tap opens the book this page was built from.
            final Book bannerBook = adList.get(newPosition);
            TextView title = (TextView) view.findViewById(R.id.adapter_curfullt_bannerbook_tv_title);
            TextView content = (TextView) view.findViewById(R.id.adapter_curfullt_bannerbook_tv_content);
            TextView name = (TextView) view.findViewById(R.id.adapter_curfullt_bannerbook_tv_name);

            Picasso.with(context).load(adList.get(newPosition).getImagefname()).placeholder(R.mipmap.zw_icon)
                    .error(R.mipmap.zw_icon).into(iv, new Callback() {
                        @Override
                        public void onSuccess() {
                            // At this point Picasso has put the loaded cover into iv, so the
                            // background is rebuilt from the real cover: compressed by BitmapUtil,
                            // then stack-blurred with radius 80.
                            Bitmap loaded = ((BitmapDrawable) iv.getDrawable()).getBitmap();
                            rl.setBackground(new BitmapDrawable(NativeStackBlur.process(BitmapUtil.compressImage(loaded),80)));
                        }

                        @Override
                        public void onError() {
                        }
                    });
            // The text fields are filled directly from the book and do not wait for the image.
            title.setText(adList.get(newPosition).getTitle());
            content.setText(adList.get(newPosition).getDescription());
            name.setText(adList.get(newPosition).getAuthor());
            // The initial blur source is whatever the ImageView holds right after the Picasso call,
            // which is the placeholder or a cached cover; the callback re-blurs once the cover loads.
            // It must be a BitmapDrawable for this cast to hold.
            Bitmap image = ((BitmapDrawable) iv.getDrawable()).getBitmap();
            Bitmap bitmap = NativeStackBlur.process(BitmapUtil.compressImage(image),80);
            rl.setBackground(new BitmapDrawable(bitmap));

            // The click target is the whole RelativeLayout holding the blurred background, not
            // only the cover image.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context,"jingxuan_lunbo");
                    MobclickAgent.onEvent(context,"bestchoice_topscrollview");
                    // Only the article id is copied into a fresh Book, so DetailActivity receives
                    // the id but not the title, description or cover of the banner book.
                    Book book = new Book();
                    book.setArticleid(bannerBook.getArticleid());
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.putExtra("book",book);
                    // Unlike the other banner adapters, this tag is fixed rather than passed in by
                    // the caller.
                    intent.putExtra("count_source","bestchoicetopbanner");
                    intent.putExtras(bundle);
                    intent.setClass(context, DetailActivity.class);
                    context.startActivity(intent);
                }
            });

            // The page has to be in the container before the pager uses the returned view;
            // destroyItem removes it later.
            container.addView(view);
        } else {
            view = container;
        }
        return view;
    }

    /**
     * @destroyItem 删除一个对象,其中object 是instantitem 返回的对象
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

            // The cast holds for pages this adapter built, since instantiateItem returns only
            // views.
            container.removeView((View) object);
    }

}
