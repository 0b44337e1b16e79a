package com.zaldevex.literature.models.presenter;

import android.content.Context;

import com.zaldevex.literature.models.intel.IAccountView;

/**
 * Presenter of the account tab (AccountFragmentNew). The tab loads the user's data itself, so this
 * only holds the view.
 */
public class AccountPresenter {

    private Context context;
    private IAccountView iAccountView;

    public AccountPresenter(Context context, IAccountView iAccountView) {
        this.context = context;
        this.iAccountView = iAccountView;
    }
}
