/*
 * Supplies a looping ViewPager of full-size banner images built from a list of TopBanner entries.
 * instantiateItem maps each pager position onto the list by modulo, loads the cover with Picasso
 * and attaches a click handler. destroyItem later removes the same view, which isViewFromObject
 * matches by identity. A tap logs an analytics event and opens either DetailActivity for a book or
 * AdvActivity for a link, passing along the count_source given to the constructor.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.AdvActivity;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.bean.TopBanner;
import com.zaldevex.reader.view.bean.Book;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private Context context;
    private List<TopBanner> adList;
    /**
     * Tag forwarded as the count_source extra on every intent this adapter starts, whichever
     * screen it opens.
     */
    private String count_source;

    public BannerAdapter(Context mContext, List<TopBanner> mAdList,String source) {
        this.adList = mAdList;
        this.context = mContext;
        this.count_source = source;
    }

    /**
     * @return 返回ViewPager的总页数, Integer.MAX_VALUE 表示总页数
     */
    @Override
    public int getCount() {
        // Reporting Integer.MAX_VALUE lets the pager keep scrolling; the real banners repeat
        // because instantiateItem folds each position back into the list with modulo.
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
        View view;
        // With an empty list no page is created or added, and the container itself is returned as
        // the page object.
        if (adList.size() > 0) {
            // Folds the unbounded pager position into the list, e.g. position 7 with 3 banners
            // gives index 1, so banners repeat in order.
            final int newPosition = position % adList.size();
            ImageView mImageView = new ImageView(context);
            view = mImageView;
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Shows the local banner background at once, before Picasso resolves the remote cover.
            mImageView.setImageResource(R.mipmap.bigbanner_bj);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context,"bestchoice_bottomscrollview");
                    Book book = new Book();
                    TopBanner topBanner = adList.get(newPosition);
                    // An article id of "0" marks a banner with no book; such banners open their
                    // link and title in AdvActivity instead of the detail screen.
                    if (!topBanner.getArticleid().equals("0")) {
                        // Only the id is set on the new Book, and DetailActivity receives it
                        // through the book extra; the id text must parse as an int or parseInt
                        // throws NumberFormatException.
                        book.setArticleid(Integer.parseInt(adList.get(newPosition).getArticleid()));
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.putExtra("book", book);
                        intent.putExtras(bundle);
                        intent.putExtra("count_source", count_source);
                        intent.setClass(context, DetailActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("url", topBanner.getLink());
                        intent.putExtra("title",topBanner.getTitle());
                        intent.putExtra("count_source", count_source);
                        intent.setClass(context, AdvActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            // The same drawable serves as the placeholder while loading and as the fallback if the
            // cover fails to load.
            Picasso.with(context).load(adList.get(newPosition).getCoverimg()).placeholder(R.mipmap.bigbanner_bj)
                    .error(R.mipmap.bigbanner_bj).into(mImageView);

            // The page has to be added to the container here, because the pager only keeps the
            // returned object and destroyItem removes it later.
            container.addView(mImageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.setFitsSystemWindows(true);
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
        // The cast holds for pages this adapter built, since instantiateItem returns only views.
        container.removeView((View) object);

    }

}
