/*
 * Connects a CartoonActivity to the views of its layout and undoes that connection later. The
 * constructor finds each required view by id, casts it to the field's type and stores it on the
 * activity. For clickable views it also attaches a debouncing listener that forwards to the
 * activity's single onClick(View). unbind clears those fields and listeners, and it may be called
 * only once per binding.
 */
package com.zaldevex.literature.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;
import com.zaldevex.literature.uiview.CartoonVIewPager;
import com.zaldevex.literature.uiview.ZoomRecyclerView;

/**
 * Implements Unbinder, so the owner keeps this object from binding and calls unbind when the views
 * should be let go.
 */
public class CartoonActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null in unbind, and that null marks the binding as
   * cleared.
   */
  private CartoonActivity target;

  /**
   * Each of these fields keeps one view that got a click listener, so unbind can remove the
   * listener later; there are 15 of them.
   */
  private View view2131755327;

  private View view2131755356;

  private View view2131755324;

  private View view2131755330;

  private View view2131755326;

  private View view2131755353;

  private View view2131755317;

  private View view2131755328;

  private View view2131755329;

  private View view2131755341;

  private View view2131755333;

  private View view2131755343;

  private View view2131755323;

  private View view2131755322;

  private View view2131755339;

  @UiThread
  public CartoonActivity_ViewBinding(CartoonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CartoonActivity_ViewBinding(final CartoonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field in its message,
    // when the id is missing or the view has the wrong type.
    target.cartoonRecyclerView = Utils.findRequiredViewAsType(source, R.id.cartoonRecyclerView, "field 'cartoonRecyclerView'", ZoomRecyclerView.class);
    target.cartoonVIewPager = Utils.findRequiredViewAsType(source, R.id.cartoonViewPager, "field 'cartoonVIewPager'", CartoonVIewPager.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.cartoon_drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    // Clickable views take two steps: findRequiredView finds a plain View, then castView checks
    // the type before the field is assigned. The same view is also stored for unbind.
    view = Utils.findRequiredView(source, R.id.carToon_catalog, "field 'cataLog' and method 'onClick'");
    target.cataLog = Utils.castView(view, R.id.carToon_catalog, "field 'cataLog'", TextView.class);
    view2131755327 = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread
    // re-enables it, so quick double taps do not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same target.onClick, so CartoonActivity must branch on
        // the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivcloce' and method 'onClick'");
    target.ivcloce = Utils.castView(view, R.id.iv_close, "field 'ivcloce'", ImageView.class);
    view2131755356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlPopAddMark = Utils.findRequiredViewAsType(source, R.id.rl_pop_addmark, "field 'rlPopAddMark'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvBookReadIntroduce, "field 'tvBookReadIntriduce' and method 'onClick'");
    target.tvBookReadIntriduce = Utils.castView(view, R.id.tvBookReadIntroduce, "field 'tvBookReadIntriduce'", TextView.class);
    view2131755324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field called mode is bound to R.id.ll_add_book_tag. The view with id R.id.mode only gets
    // a click listener further down and has no field.
    target.mode = Utils.findRequiredViewAsType(source, R.id.ll_add_book_tag, "field 'mode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cartoon_nexthua, "field 'nextHua' and method 'onClick'");
    target.nextHua = Utils.castView(view, R.id.cartoon_nexthua, "field 'nextHua'", TextView.class);
    view2131755330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cartoon_tophua, "field 'topHua' and method 'onClick'");
    target.topHua = Utils.castView(view, R.id.cartoon_tophua, "field 'topHua'", TextView.class);
    view2131755326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cartoon_title = Utils.findRequiredViewAsType(source, R.id.cartoon_title, "field 'cartoon_title'", TextView.class);
    target.dialog_lv_dir = Utils.findRequiredViewAsType(source, R.id.dialog_lv_dir, "field 'dialog_lv_dir'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_order1, "field 'tvOrder' and method 'onClick'");
    target.tvOrder = Utils.castView(view, R.id.tv_order1, "field 'tvOrder'", TextView.class);
    view2131755353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cartoonTvHua = Utils.findRequiredViewAsType(source, R.id.cartoon_tv_hua, "field 'cartoonTvHua'", TextView.class);
    target.cartoonTvHuaFen = Utils.findRequiredViewAsType(source, R.id.cartoon_tv_huafen, "field 'cartoonTvHuaFen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cartoon_rl_titleBack, "field 'titleBack' and method 'onClick'");
    target.titleBack = Utils.castView(view, R.id.cartoon_rl_titleBack, "field 'titleBack'", RelativeLayout.class);
    view2131755317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitlesChapter = Utils.findRequiredViewAsType(source, R.id.cartoon_tv_titles, "field 'tvTitlesChapter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvBookReadReading, "field 'tvBookReadReading' and method 'onClick'");
    target.tvBookReadReading = Utils.castView(view, R.id.tvBookReadReading, "field 'tvBookReadReading'", TextView.class);
    view2131755328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cartoon_chongzhi, "field 'cartoon_chongzhi' and method 'onClick'");
    target.cartoon_chongzhi = Utils.castView(view, R.id.cartoon_chongzhi, "field 'cartoon_chongzhi'", TextView.class);
    view2131755329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_book, "field 'share_book' and method 'onClick'");
    target.share_book = Utils.castView(view, R.id.share_book, "field 'share_book'", LinearLayout.class);
    view2131755341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View without a type check, because the field's type is View.
    target.share_book_view = Utils.findRequiredView(source, R.id.share_book_view, "field 'share_book_view'");
    view = Utils.findRequiredView(source, R.id.rl_img, "field 'rl_img' and method 'onClick'");
    target.rl_img = Utils.castView(view, R.id.rl_img, "field 'rl_img'", RelativeLayout.class);
    view2131755333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBookReadCommunity, "field 'tvBookReadCommunity' and method 'onClick'");
    target.tvBookReadCommunity = Utils.castView(view, R.id.tvBookReadCommunity, "field 'tvBookReadCommunity'", LinearLayout.class);
    view2131755343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_pinglun = Utils.findRequiredViewAsType(source, R.id.tv_pinglun, "field 'tv_pinglun'", TextView.class);
    view = Utils.findRequiredView(source, R.id.download_book, "field 'downLoadBook' and method 'onClick'");
    target.downLoadBook = Utils.castView(view, R.id.download_book, "field 'downLoadBook'", TextView.class);
    view2131755323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.book_iv = Utils.findRequiredViewAsType(source, R.id.book_iv, "field 'book_iv'", ImageView.class);
    target.book_name = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'book_name'", TextView.class);
    target.book_author = Utils.findRequiredViewAsType(source, R.id.book_author, "field 'book_author'", TextView.class);
    target.main2_all = Utils.findRequiredViewAsType(source, R.id.main2_all, "field 'main2_all'", RelativeLayout.class);
    target.cartoonYindao = Utils.findRequiredViewAsType(source, R.id.cartoonYindao, "field 'cartoonYindao'", ImageView.class);
    target.cartoonVerticalYindao = Utils.findRequiredViewAsType(source, R.id.cartoonVerticalYindao, "field 'cartoonVerticalYindao'", ImageView.class);
    target.cartoonRlddmrakYindao = Utils.findRequiredViewAsType(source, R.id.cartoonRlddmrakYindao, "field 'cartoonRlddmrakYindao'", ImageView.class);
    target.sanjiao = Utils.findRequiredViewAsType(source, R.id.sanjiao, "field 'sanjiao'", ImageView.class);
    target.activity_addtag = Utils.findRequiredViewAsType(source, R.id.activity_addtag, "field 'activity_addtag'", ImageView.class);
    target.activity_shared = Utils.findRequiredViewAsType(source, R.id.activity_shared, "field 'activity_shared'", ImageView.class);
    target.activity_buttonmsg = Utils.findRequiredViewAsType(source, R.id.activity_buttonmsg, "field 'activity_buttonmsg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wenman, "field 'wenman' and method 'onClick'");
    target.wenman = Utils.castView(view, R.id.wenman, "field 'wenman'", ImageView.class);
    view2131755322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only binding: this view is kept just in its stored field so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.mode, "method 'onClick'");
    view2131755339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartoonActivity target = this.target;
    // A second unbind call throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding counts as released even before the fields below
    // are reset.
    this.target = null;

    // Nulls each bound field on the activity, so it does not hold on to views once they are
    // released.
    target.cartoonRecyclerView = null;
    target.cartoonVIewPager = null;
    target.drawerLayout = null;
    target.cataLog = null;
    target.ivcloce = null;
    target.rlPopAddMark = null;
    target.tvBookReadIntriduce = null;
    target.mode = null;
    target.nextHua = null;
    target.topHua = null;
    target.cartoon_title = null;
    target.dialog_lv_dir = null;
    target.tvOrder = null;
    target.cartoonTvHua = null;
    target.cartoonTvHuaFen = null;
    target.titleBack = null;
    target.tvTitlesChapter = null;
    target.tvBookReadReading = null;
    target.cartoon_chongzhi = null;
    target.share_book = null;
    target.share_book_view = null;
    target.rl_img = null;
    target.tvBookReadCommunity = null;
    target.tv_pinglun = null;
    target.downLoadBook = null;
    target.book_iv = null;
    target.book_name = null;
    target.book_author = null;
    target.main2_all = null;
    target.cartoonYindao = null;
    target.cartoonVerticalYindao = null;
    target.cartoonRlddmrakYindao = null;
    target.sanjiao = null;
    target.activity_addtag = null;
    target.activity_shared = null;
    target.activity_buttonmsg = null;
    target.wenman = null;

    // Removing the listeners matters because each anonymous listener captures the activity. A view
    // that outlives it would otherwise keep the activity reachable.
    view2131755327.setOnClickListener(null);
    view2131755327 = null;
    view2131755356.setOnClickListener(null);
    view2131755356 = null;
    view2131755324.setOnClickListener(null);
    view2131755324 = null;
    view2131755330.setOnClickListener(null);
    view2131755330 = null;
    view2131755326.setOnClickListener(null);
    view2131755326 = null;
    view2131755353.setOnClickListener(null);
    view2131755353 = null;
    view2131755317.setOnClickListener(null);
    view2131755317 = null;
    view2131755328.setOnClickListener(null);
    view2131755328 = null;
    view2131755329.setOnClickListener(null);
    view2131755329 = null;
    view2131755341.setOnClickListener(null);
    view2131755341 = null;
    view2131755333.setOnClickListener(null);
    view2131755333 = null;
    view2131755343.setOnClickListener(null);
    view2131755343 = null;
    view2131755323.setOnClickListener(null);
    view2131755323 = null;
    view2131755322.setOnClickListener(null);
    view2131755322 = null;
    view2131755339.setOnClickListener(null);
    view2131755339 = null;
  }
}
