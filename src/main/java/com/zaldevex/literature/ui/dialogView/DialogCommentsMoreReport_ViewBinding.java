/*
 * Wires the dialog's three TextViews to its fields and its click handler, and later undoes that
 * wiring. The constructor looks up each view by id in the source view. It assigns delete and
 * report to the target's fields and routes all three clicks to the target's onClick through
 * debouncing listeners. The views are also kept here so that unbind can detach their listeners and
 * drop every reference, after which a second unbind fails.
 */
package com.zaldevex.literature.ui.dialogView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;

public class DialogCommentsMoreReport_ViewBinding implements Unbinder {

    @UiThread
    public DialogCommentsMoreReport_ViewBinding(final DialogCommentsMoreReport target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the description names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
        target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
        deleteView = view;
        // The debouncing listener guards against rapid repeated clicks before forwarding to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_report, "field 'tv_report' and method 'onClick'");
        target.tv_report = Utils.castView(view, R.id.tv_report, "field 'tv_report'", TextView.class);
        reportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Cancel has no field, only the click handler, so it is looked up but not cast.
        view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onClick'");
        cancleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogCommentsMoreReport target = this.target;
        // A null target marks the binding as already cleared, so a repeated unbind fails loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_delete = null;
        target.tv_report = null;

        // Each listener captures the target, so removing them lets the fragment be released.
        deleteView.setOnClickListener(null);
        deleteView = null;
        reportView.setOnClickListener(null);
        reportView = null;
        cancleView.setOnClickListener(null);
        cancleView = null;
    }

    private DialogCommentsMoreReport target;

    private View deleteView;
    private View reportView;
    private View cancleView;
}
