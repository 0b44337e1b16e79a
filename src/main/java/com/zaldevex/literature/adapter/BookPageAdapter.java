/*
 * Shows comic pages in a RecyclerView with two kinds of row, chosen by getItemViewType: items
 * whose isVip is 1 become image pages (PageView), and all others become a purchase prompt
 * (TextViewHolder). An image page fills the whole screen when readmode is 0, or takes the screen
 * width with a wrapped height otherwise. It then loads its picture with Picasso from a local file
 * or a URL. When a load fails, a GIF view is shown and loadErrorReload retries up to four times.
 * The purchase prompt passes its button click to the OnRecyclerViewItemClickListener and toggles
 * the shared recommendBooks.isPaid flag between "0" and "1". Binding reads readmode, so
 * setReadmode takes effect on rows bound after it is called.
 */
package com.zaldevex.literature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.zaldevex.literature.uiview.MImageView;
import com.zaldevex.reader.view.bean.Recommend;
import com.zaldevex.reader.view.util.ScreenUtils;
import com.cunoraz.gifview.library.GifView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

@SuppressLint("WrongConstant")
public class BookPageAdapter extends RecyclerView.Adapter {
    private List<CartoonBean.DataBean.ContentBean> carContent;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Holds the position bound most recently, which getPosition returns; RecyclerView also binds
     * rows just off screen, so this is not necessarily a visible row.
     */
    private int mPosition;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private int OneView = 1;
    private int TWoView = 2;
    private int loadingCount = 0;

    /**
     * Shared object rather than a copy; TextViewHolder reads and flips its isPaid field, so the
     * change is seen by anyone holding the same instance.
     */
    private Recommend.RecommendBooks recommendBooks;


    public BookPageAdapter(OnRecyclerViewItemClickListener onItemClickListener, Context context, List<CartoonBean.DataBean.ContentBean> carContents, Recommend.RecommendBooks recommendBooks) {
        this.mOnItemClickListener = onItemClickListener;
        this.mContext = context;
        this.carContent = carContents;
        this.recommendBooks = recommendBooks;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Remains null for any view type other than 1 or 2; getItemViewType yields only those
        // while the list is non-null, and an empty count means no holders are created otherwise.
        RecyclerView.ViewHolder viewHolder = null;
        View inflate;
        if (viewType == OneView) {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.item_book_page, parent, false);
            viewHolder = new PageView(inflate);
        } else if (viewType == TWoView) {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.item_book_tv, parent, false);
            viewHolder = new TextViewHolder(inflate);
        }

        return viewHolder;
    }

    public void boundData(List<CartoonBean.DataBean.ContentBean> contentBeans) {
        this.carContent = contentBeans;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        mPosition = position;
        if (holder instanceof PageView) {
            ((PageView) holder).setData(position);
            // Each row's item view is tagged with its bound position, so code holding only the
            // view can find the item.
            holder.itemView.setTag(position);
        } else {
            ((TextViewHolder) holder).setData(position);
            holder.itemView.setTag(position);
        }

    }

    public int getPosition() {
        return mPosition;
    }


    @Override
    public int getItemCount() {
        return carContent != null ? carContent.size() : 0;
    }

    class PageView extends RecyclerView.ViewHolder {
        private final RelativeLayout linearLayout;
        private MImageView ivPageContent;
        private int data;
        private final GifView gifView;

        @RequiresApi(api = Build.VERSION_CODES.M)
        public PageView(View itemView) {
            super(itemView);
            linearLayout = (RelativeLayout) itemView.findViewById(R.id.item_book_page_ll);
            ivPageContent = (MImageView) itemView.findViewById(R.id.ivBookContent);
            gifView = (GifView) itemView.findViewById(R.id.ivBookContentGif);
        }

        public void setData(final int position) {
            this.data = position;
            // The image view is hidden until a load succeeds, so a recycled holder does not show
            // the previous page while the new one loads.
            ivPageContent.setVisibility(View.GONE);
            // Mode 0 makes each page exactly one screen tall, one page per screen; any other value
            // lets the page's height follow its image.
            if (readmode == 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
                layoutParams.width = ScreenUtils.getScreenWidth();
                layoutParams.height = ScreenUtils.getScreenHeight();
                linearLayout.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                layoutParams.width = ScreenUtils.getScreenWidth();
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                linearLayout.setLayoutParams(layoutParams);
            }
            // 路径包含本地存储目录时，加载本地文件
            if (carContent.get(position).getImg_path().contains("/storage/emulated")) {
                Picasso.with(mContext).load(new File(carContent.get(position).getImg_path())).
                        placeholder(R.mipmap.zw_icon).
                        error(R.mipmap.zw_icon).into(ivPageContent, new Callback() {
                    @Override
                    public void onSuccess() {
                        gifView.setVisibility(View.GONE);
                        ivPageContent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        gifView.setVisibility(View.VISIBLE);
                        ivPageContent.setVisibility(View.GONE);
                        //应该重复加载4次
                        if (carContent.size() > position) {
                            loadErrorReload(mContext, ivPageContent, carContent.get(position).getImg_path(), 4, gifView);
                        }
                    }
                });
            } else {
                Picasso.with(mContext).load(carContent.get(position).getImg_path()).
                        placeholder(R.mipmap.zw_icon).
                        error(R.mipmap.zw_icon).into(ivPageContent, new Callback() {
                    @Override
                    public void onSuccess() {

                        gifView.setVisibility(View.GONE);
                        ivPageContent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        gifView.setVisibility(View.VISIBLE);
                        ivPageContent.setVisibility(View.GONE);
                        if (carContent.size() > position) {
                            loadErrorReload(mContext, ivPageContent, carContent.get(position).getImg_path(), 4, gifView);
                        }

                    }
                });
            }
        }
    }

    /**
     * Retries by recursion: each failure calls this again with totalCount minus one. A start value
     * of 4 therefore makes attempts at 4, 3, 2 and 1 and stops at 0, leaving the GIF view shown.
     * noPlaceholder keeps the retries from flashing the placeholder image.
     */
    public void loadErrorReload(final Context context, final MImageView ivPageContent, final String url, final int totalCount, final GifView gifView) {
        if (totalCount != 0) {
            final int finalTotalCount = totalCount - 1;
            (url.contains("/storage/emulated") ? Picasso.with(context).load(new File(url)) : Picasso.with(context).load(url)).
                    noPlaceholder().into(ivPageContent, new Callback() {
                @Override
                public void onSuccess() {
                    gifView.setVisibility(View.GONE);
                    ivPageContent.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {

                    gifView.setVisibility(View.VISIBLE);
                    ivPageContent.setVisibility(View.GONE);

                    loadErrorReload(context, ivPageContent, url, finalTotalCount, gifView);

                }

            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // isVip equal to 1 selects the image page; every other value selects the purchase prompt.
        if (carContent != null)
            return carContent.get(position).getIsVip() == 1 ? OneView : TWoView;
        return 0;
    }

    private class TextViewHolder extends RecyclerView.ViewHolder {


        private final TextView textView;
        private final ImageButton purch;
        private final LinearLayout ll_auto_purch;
        private int position;
        private final TextView totalPrice;
        private final Button btn;
        private View view;
        private final LinearLayout ll;

        public TextViewHolder(View inflate) {
            super(inflate);
            view = inflate;
            totalPrice = (TextView) view.findViewById(R.id.totalPrice);
            ll = (LinearLayout) view.findViewById(R.id.item_book_ll);
            btn = (Button) view.findViewById(R.id.email_sign_in_button);
            textView = (TextView) view.findViewById(R.id.item_book_imageTitle);
            ll_auto_purch = (LinearLayout) view.findViewById(R.id.ll_auto_purch);
            purch = (ImageButton) view.findViewById(R.id.ib_is_auto_purch);
            // The button image is set from isPaid once, when the holder is created; after that,
            // only the toggle below updates it.
            if (recommendBooks.isPaid.equals("0")) {
                purch.setBackgroundResource(R.mipmap.button_choose1_normal);
            } else {
                purch.setBackgroundResource(R.mipmap.button_choose1_pressed);
            }

        }

        public void setData(final int position) {
            this.position = position;
            // The listeners are re-created on every bind so they capture this bind's position
            // rather than one from an earlier item.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });

            ll_auto_purch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the shared flag and its button image together, so the two stay in step
                    // while this holder is on screen.
                    if (recommendBooks.isPaid.equals("0")) {
                        recommendBooks.isPaid = "1";
                        purch.setBackgroundResource(R.mipmap.button_choose1_pressed);
                    } else {
                        recommendBooks.isPaid = "0";
                        purch.setBackgroundResource(R.mipmap.button_choose1_normal);
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            // The prompt is forced to full-screen size, filling the page slot like an image page
            // does in mode 0.
            layoutParams.height = ScreenUtils.getScreenHeight();
            layoutParams.width = ScreenUtils.getScreenWidth();
            ll.setLayoutParams(layoutParams);
            textView.setText(carContent.get(position).getSubhead());
            // With no logged-in user, the balance is shown as the literal 0.0 instead of being
            // read from CommonApp.user.
            if (CommonApp.user != null) {
                totalPrice.setText("价格: " + carContent.get(position).getTotalPrice() + mContext.getString(R.string.gold_name) + "  余额: " + CommonApp.user.getRemain() + mContext.getString(R.string.gold_name));
            } else {
                totalPrice.setText("价格: " + carContent.get(position).getTotalPrice() + mContext.getString(R.string.gold_name) + "  余额:" + " 0.0" + mContext.getString(R.string.gold_name));
            }
        }
    }

    /**
     * Read by PageView.setData on every bind; 0 selects full-screen pages.
     */
    private int readmode;

    public void setReadmode(int read) {
        this.readmode = read;
    }

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
}
