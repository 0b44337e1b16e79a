/*
 * Binds ChapterCommentActivity's views. The constructor finds each view by id under a root view,
 * stores it in the activity's field, and attaches the activity's onClick to the edit-comment area
 * and both back buttons through a debouncing listener. The three clickable views are kept in
 * fields so that unbind can detach their listeners. unbind then nulls every bound field and may
 * run only once.
 */
package com.zaldevex.literature.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;
import com.zaldevex.literature.uiview.XCRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChapterCommentActivity_ViewBinding implements Unbinder {
  private ChapterCommentActivity target;

  /**
   * Each of these fields holds one clickable view so that unbind can remove its listener.
   */
  private View view7f09044e;

  private View view7f09043b;

  private View view7f090260;

  @UiThread
  public ChapterCommentActivity_ViewBinding(ChapterCommentActivity target) {
    // With only the activity given, the window's decor view is the root, so any id in the
    // activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChapterCommentActivity_ViewBinding(final ChapterCommentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwLayout, "field 'mSwipeRefreshLayout'", SmartRefreshLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.bg_imagview, "field 'imageView'", ImageView.class);
    target.chapterCommentConver = Utils.findRequiredViewAsType(source, R.id.chapterComment_conver, "field 'chapterCommentConver'", ImageView.class);
    target.chapterCommentBookName = Utils.findRequiredViewAsType(source, R.id.chapterComment_bookName, "field 'chapterCommentBookName'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.all_comment_lv = Utils.findRequiredViewAsType(source, R.id.all_comment_lv, "field 'all_comment_lv'", XCRecyclerView.class);
    // rl_edit_comment serves both as a field and as a click target, so it is looked up once, cast
    // for the field, and then kept for its listener.
    view = Utils.findRequiredView(source, R.id.rl_edit_comment, "field 'xiepinglun' and method 'onClick'");
    target.xiepinglun = Utils.castView(view, R.id.rl_edit_comment, "field 'xiepinglun'", RelativeLayout.class);
    view7f09044e = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pingfenTvFen = Utils.findRequiredViewAsType(source, R.id.pingfen_tvfen, "field 'pingfenTvFen'", TextView.class);
    target.pingfenTv = Utils.findRequiredViewAsType(source, R.id.pingfen_tv, "field 'pingfenTv'", TextView.class);
    target.numComment = Utils.findRequiredViewAsType(source, R.id.jitiaopinglun, "field 'numComment'", TextView.class);
    target.titlBar = Utils.findRequiredViewAsType(source, R.id.titleBar_Rl, "field 'titlBar'", RelativeLayout.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    view7f09043b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f090260 = view;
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
    ChapterCommentActivity target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so any later use of them fails.
    target.mSwipeRefreshLayout = null;
    target.imageView = null;
    target.chapterCommentConver = null;
    target.chapterCommentBookName = null;
    target.ratingBar = null;
    target.all_comment_lv = null;
    target.xiepinglun = null;
    target.pingfenTvFen = null;
    target.pingfenTv = null;
    target.numComment = null;
    target.titlBar = null;
    target.nsv = null;
    target.rlBack = null;
    target.ivBack = null;

    // The listeners hold the activity, so they are removed before the view references are dropped.
    view7f09044e.setOnClickListener(null);
    view7f09044e = null;
    view7f09043b.setOnClickListener(null);
    view7f09043b = null;
    view7f090260.setOnClickListener(null);
    view7f090260 = null;
  }
}
