package com.zaldevex.literature.ui.fragment;

import android.content.Context;

/**
 * The app's lazy-loading fragment base, plus mContext: the activity this fragment is attached to,
 * set in onAttach.
 */
public class BaseFragment extends com.zaldevex.literature.fragment.BaseFragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
