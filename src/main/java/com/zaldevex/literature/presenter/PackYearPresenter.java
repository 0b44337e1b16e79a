/*
 * Requests year and month package book lists, further pages of the year list, and banners through
 * PackYearMonthExecuteImpl, then relays the results to a PackYearView. The presenter passes itself
 * to the model as PackYearPresenterListener, and each callback forwards its arguments unchanged to
 * a view method, sometimes under a different name.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.intel.PackYearPresenterListener;
import com.zaldevex.literature.listener.PackYearView;
import com.zaldevex.literature.model.PackYearMonthExecute;
import com.zaldevex.literature.model.PackYearMonthExecuteImpl;
import com.zaldevex.reader.view.bean.BannerLink;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

public class PackYearPresenter implements PackYearPresenterListener {
    private PackYearMonthExecute packYearExecute;
    private PackYearView packYearView;

    public PackYearPresenter(PackYearView packYearView) {
        this.packYearView = packYearView;
        this.packYearExecute = new PackYearMonthExecuteImpl();
    }

    /**
     * section and count_source are handed straight to the model. The list callback
     * getPackMonthYear also carries a section number, which the view receives together with the
     * books.
     */
    public void requestPackYear(int section,String count_source) {
        packYearExecute.getPackYear(this,section,count_source);
    }

    public void reqeustYearNextPage(int page) {
        packYearExecute.reqeustYearNextPage(page,this);
    }

    public void requestPackMonth(int section,String count_source) {
        packYearExecute.getPackMonth(this,section,count_source);
    }

    public void requestBanner(int type,String count_source) {
        packYearExecute.getBanner(this,type,count_source);
    }

    @Override
    public void getPackMonthYear(List<Book> list, int section) {
        packYearView.getPackYearMonth(list,section);
    }

    @Override
    public void netError(String msg) {
        packYearView.netError(msg);
    }

    @Override
    public void getFailure(String msg) {
        packYearView.getFailure(msg);
    }

    @Override
    public void getPackYear(List<Book> books, int page) {
        packYearView.getPackYearPage(books,page);
    }

    @Override
    public void noData(String msg) {
        packYearView.noData(msg);
    }

    @Override
    public void getCneterBanner(BannerLink bannerLink) {
        packYearView.getCenterBanner(bannerLink);
    }
}
