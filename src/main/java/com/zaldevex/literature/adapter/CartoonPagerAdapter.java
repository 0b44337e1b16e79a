/*
 * Supplies ViewPager pages for a comic chapter. Each position yields either a pay page or an image
 * page, chosen by the item's isVip value. An image page shows a loading gif on a dark background
 * until Picasso fills the image. Failed network loads go through loadErrorReload, which tries
 * again up to four more times. A pay page shows price and balance, a buy button reported to the
 * item click listener, and an auto-buy toggle kept in the shared recommendBooks.isPaid. A single
 * tap on an image goes to the OnSingleOnClick set through setOnSingleOnClick, which must be set
 * before the first tap.
 */
package com.zaldevex.literature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import androidx.viewpager.widget.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.CartoonBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.OnRecyclerViewItemClickListener;
import com.zaldevex.literature.uiview.TouchImageView;
import com.zaldevex.reader.view.bean.Recommend;
import com.zaldevex.reader.view.util.ScreenUtils;
import com.cunoraz.gifview.library.GifView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

@SuppressLint("WrongConstant")
public class CartoonPagerAdapter extends PagerAdapter {
    private Context context;
    private List<CartoonBean.DataBean.ContentBean> cartoonBean;
    /**
     * These view fields are reassigned by every instantiateItem call, so they always point at the
     * most recently built page. The load and click callbacks use final copies of their own page's
     * views instead.
     */
    private TouchImageView ivPageContent;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private ImageButton purch;
    LinearLayout ll;
    LinearLayout ll_auto_purch;
    Button btn;
    TextView textView;
    TextView totalPrice;
    private RelativeLayout cartoonHorRl;
    private Recommend.RecommendBooks recommendBooks;
    /**
     * Called without a null check from image taps.
     */
    private OnSingleOnClick onSingleOnClick;
    public CartoonPagerAdapter(OnRecyclerViewItemClickListener onItemClickListener, Context context, List<CartoonBean.DataBean.ContentBean> cartoonBean,Recommend.RecommendBooks recommendBooks) {
        mOnItemClickListener = onItemClickListener;
        this.context = context;
        this.cartoonBean = cartoonBean;
        this.recommendBooks = recommendBooks;
    }

    @Override
    public int getCount() {
        return cartoonBean != null ? cartoonBean.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity decides the match.
        return view == object;
    }

    @SuppressLint({"ResourceType"})
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = null;
        // An isVip value of 0 selects the pay page; any other value gets the image page.
        if (cartoonBean.get(position).getIsVip() == 0) {
            view = initPayCartoon(position);
        } else {
            view = initCommonCartoon(position);
        }
        // Both init methods return an inflated view, and only that view is added to the container.
        if (view != null) {
            container.addView(view);
        } else {
            view = container;
        }
        return view;
    }

    private GifView gifView;

    private View initCommonCartoon(final int position) {

        View inflate = View.inflate(context, R.layout.adapter_cartoon_hor, null);
        ivPageContent = (TouchImageView) inflate.findViewById(R.id.cartoon_hor_imageView);
        gifView = (GifView) inflate.findViewById(R.id.ivBookContentGif);
        cartoonHorRl = (RelativeLayout) inflate.findViewById(R.id.cartoon_hor_rl);
        final TouchImageView pageImage = ivPageContent;
        final GifView pageGif = gifView;
        final RelativeLayout pageRl = cartoonHorRl;
        // The gif stays visible and the image hidden until a load succeeds.
        ivPageContent.setVisibility(View.GONE);
        gifView.setVisibility(View.VISIBLE);
        ivPageContent.setOnSingleOnClick(new TouchImageView.OnSingleOnClick() {
            @Override
            public void onSingOnClick(MotionEvent event) {
                onSingleOnClick.onSingOnClick(event,position);
            }
        });
        // A path containing "/storage/emulated" is loaded as a local file, with the icon as
        // placeholder and error image and no retry. Any other path is treated as a URL.
        if (cartoonBean.get(position).getImg_path().contains("/storage/emulated")) {
            Picasso.with(context).load(new File(cartoonBean.get(position).getImg_path())).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(pageImage, new Callback() {
                @Override
                public void onSuccess() {
                    pageRl.setBackgroundColor(Color.parseColor("#ffffff"));
                    pageGif.setVisibility(View.GONE);
                    pageImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    pageRl.setBackgroundColor(Color.parseColor("#2d2f34"));
                    pageGif.setVisibility(View.VISIBLE);
                    pageImage.setVisibility(View.GONE);
                }
            });
        } else {
            Picasso.with(context).load(cartoonBean.get(position).getImg_path()).noPlaceholder().into(pageImage, new Callback() {
                @Override
                public void onSuccess() {
                    pageRl.setBackgroundColor(Color.parseColor("#ffffff"));
                    pageGif.setVisibility(View.GONE);
                    pageImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    pageRl.setBackgroundColor(Color.parseColor("#2d2f34"));
                    pageGif.setVisibility(View.VISIBLE);
                    pageImage.setVisibility(View.GONE);
                    // This passes the page's own views and 4 remaining attempts.
                    loadErrorReload(context,pageImage,cartoonBean.get(position).getImg_path(),4,pageGif,pageRl);
                }
            });
        }
        return inflate;
    }

    private View initPayCartoon(final int position) {
        View view = null;
        /**
         * 初始化付费漫画
         */
        view = View.inflate(context, R.layout.item_book_tv, null);
        totalPrice = (TextView) view.findViewById(R.id.totalPrice);
        ll = (LinearLayout) view.findViewById(R.id.item_book_ll);
        btn = (Button) view.findViewById(R.id.email_sign_in_button);
        textView = (TextView) view.findViewById(R.id.item_book_imageTitle);
        ll_auto_purch = (LinearLayout) view.findViewById(R.id.ll_auto_purch);
        purch = (ImageButton) view.findViewById(R.id.ib_is_auto_purch);
        final ImageButton pagePurch = purch;
        // "0" shows the unchecked button; any other value shows it checked.
        if (recommendBooks.isPaid.equals("0")) {
            purch.setBackgroundResource(R.mipmap.button_choose1_normal);
        } else {
            purch.setBackgroundResource(R.mipmap.button_choose1_pressed);
        }
        //购买某一章的漫画
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the button view and page position, leaving the purchase to the listener.
                mOnItemClickListener.onItemClick(view, position);
            }
        });
        //选择是否自动购买后续章节的漫画
        ll_auto_purch.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View view) {
                // recommendBooks is one object shared by every page, so a toggle here changes what
                // later-built pay pages show. Pages already built keep their button image until
                // they are rebuilt.
                if (recommendBooks.isPaid.equals("0")) {
                    recommendBooks.isPaid = "1";
                    pagePurch.setBackgroundResource(R.mipmap.button_choose1_pressed);
                } else {
                    recommendBooks.isPaid = "0";
                    pagePurch.setBackgroundResource(R.mipmap.button_choose1_normal);
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The pay layout is sized to the full screen, whatever the pager's size.
        layoutParams.height = ScreenUtils.getScreenHeight();
        layoutParams.width = ScreenUtils.getScreenWidth();
        ll.setLayoutParams(layoutParams);
        textView.setText(cartoonBean.get(position).getSubhead());
        // With no user, the balance shows as a fixed "0.0".
        if (CommonApp.user != null) {
            totalPrice.setText("价格: " + cartoonBean.get(position).getTotalPrice() + context.getString(R.string.gold_name) + "  余额: " + CommonApp.user.getRemain() + context.getString(R.string.gold_name));
        } else {
            totalPrice.setText("价格: " + cartoonBean.get(position).getTotalPrice() + context.getString(R.string.gold_name) + "  余额: 0.0" + context.getString(R.string.gold_name));
        }

        return view;
    }

    public void boundData(List<CartoonBean.DataBean.ContentBean> data) {
        // getItemPosition is not overridden, so the default reports existing pages unchanged and
        // pages already built keep their old content.
        cartoonBean = data;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((View) object);
    }

    /**
     * totalCount is the number of attempts left, and 0 stops the chain. Starting from 4 after a
     * first failure, loads run with counts 4, 3, 2 and 1, and the call with 0 makes none. That
     * gives at most four retries.
     */
    public void loadErrorReload(final Context context, final TouchImageView ivPageContent, final String url, int totalCount, final GifView gifView, final RelativeLayout pageRl) {
        if(totalCount != 0){
            final int finalTotalCount = totalCount - 1;
            Picasso.with(context).load(url).noPlaceholder().into(ivPageContent, new Callback() {
                @Override
                public void onSuccess() {
                    // The views are the failed page's own, passed in, so a retry never changes
                    // another page.
                    pageRl.setBackgroundColor(Color.parseColor("#ffffff"));
                    gifView.setVisibility(View.GONE);
                    ivPageContent.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    pageRl.setBackgroundColor(Color.parseColor("#2d2f34"));
                    gifView.setVisibility(View.VISIBLE);
                    ivPageContent.setVisibility(View.GONE);
                    loadErrorReload(context,ivPageContent,url, finalTotalCount,gifView,pageRl);
                }
            });
        }

    }
    /**
     * Single-tap callback carrying the touch event and the tapped page's position.
     */
    public interface OnSingleOnClick{
        public void onSingOnClick(MotionEvent e,int position);
    }

    public void setOnSingleOnClick(OnSingleOnClick onSingleOnClick){
          this.onSingleOnClick = onSingleOnClick;
    }
}
