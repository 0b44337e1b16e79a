/*
 * Connects AuthorDateActivity's annotated fields to views. The constructor looks up the list, the
 * refresh layout and the back container in source, and fails if any of them is missing or of the
 * wrong type. Taps on the back container go to target.onClick through a DebouncingOnClickListener.
 * unbind reverses this by clearing the fields and the listener, and can run only once.
 */
package com.zaldevex.literature.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;
import com.zaldevex.literature.uiview.MSwipeRefreshLayout;
import com.zaldevex.literature.uiview.XCRecyclerView;

public class AuthorDateActivity_ViewBinding implements Unbinder {
  private AuthorDateActivity target;

  private View authorDateRlBackView;

  @UiThread
  public AuthorDateActivity_ViewBinding(AuthorDateActivity target) {
    // Given only the activity, the window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorDateActivity_ViewBinding(final AuthorDateActivity target, View source) {
    this.target = target;

    View view;
    target.authorDateRv = Utils.findRequiredViewAsType(source, R.id.author_date_rv, "field 'authorDateRv'", XCRecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", MSwipeRefreshLayout.class);
    // The same view fills authorDateRlBack and receives the click listener. It is kept in
    // authorDateRlBackView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.author_date_rl_back, "field 'authorDateRlBack' and method 'onClick'");
    target.authorDateRlBack = Utils.castView(view, R.id.author_date_rl_back, "field 'authorDateRlBack'", RelativeLayout.class);
    authorDateRlBackView = view;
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
    AuthorDateActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authorDateRv = null;
    target.swiperefreshlayout = null;
    target.authorDateRlBack = null;

    authorDateRlBackView.setOnClickListener(null);
    authorDateRlBackView = null;
  }
}
