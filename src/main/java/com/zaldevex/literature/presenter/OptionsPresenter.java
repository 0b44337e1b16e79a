/*
 * Passes feedback submissions and notice requests from an IOptionsView to FeedOptionsExecuteImpl,
 * and relays the model's results back to that view. The presenter hands itself to each model call
 * as the OptionsPresenterListener, so feedSuccess, feedFailure, netError and getNoticeInfo arrive
 * here and are forwarded unchanged.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.intel.OptionsPresenterListener;
import com.zaldevex.literature.listener.IOptionsView;
import com.zaldevex.literature.model.FeedOptionsExecuteImpl;
import com.zaldevex.literature.model.IFeedOptionsExecute;

import java.io.File;

public class OptionsPresenter implements OptionsPresenterListener {
    private IOptionsView iOptionsView;
    private IFeedOptionsExecute iFeedOptionsExecute;

    public OptionsPresenter(IOptionsView iOptionsView) {
        this.iOptionsView = iOptionsView;
        this.iFeedOptionsExecute=new FeedOptionsExecuteImpl();
    }

    /**
     * This sends text-only feedback. The overloads below upload one file or an array of files
     * along with the same message and contacts.
     */
    public void feed(String message, String contacts) {
        iFeedOptionsExecute.feedOptions(message, contacts, this);
    }

    public void feedFile(String message, String contacts, File file) {
        iFeedOptionsExecute.upLoadFile(message, contacts, file, this);
    }

    public void feedFile(String message, String contacts, File[] files) {
        iFeedOptionsExecute.upLoadFile(message, contacts, files, this);
    }

    public void getFeedNotice() {
        iFeedOptionsExecute.getFeedNotice(this);
    }

    @Override
    public void feedSuccess(String msg) {
        iOptionsView.feedSuccess(msg);
    }

    @Override
    public void feedFailure(String msg) {
        iOptionsView.feedFailure(msg);
    }

    @Override
    public void netError(String msg) {
        iOptionsView.netError(msg);
    }

    @Override
    public void getNoticeInfo(String data) {
        iOptionsView.getNoticeInfo(data);
    }
}
