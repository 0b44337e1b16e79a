/*
 * Runs book searches by keyword and loads hot-search tags, delegating both to a
 * BookSearchExecuteImpl that reports back through the listener methods here. Each instance holds
 * one of two views, chosen by the constructor. Error callbacks go to whichever view is set.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.bean.SearchHot;
import com.zaldevex.literature.intel.SearchHotPresenterListener;
import com.zaldevex.literature.intel.SearchPresenterListener;
import com.zaldevex.literature.listener.ISearchHotView;
import com.zaldevex.literature.listener.ISearchView;
import com.zaldevex.literature.model.BookSearchExecuteImpl;
import com.zaldevex.literature.model.IBookSearchExecute;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

public class SearchPresenter implements SearchPresenterListener,SearchHotPresenterListener{
    private ISearchView searchView;
    private ISearchHotView searchHotView;
    private IBookSearchExecute iBookSearchExecute;
    /**
     * Only this constructor sets searchView, so searchByKey results reach a view only when it is
     * used. Errors go to whichever view was set.
     */
    public SearchPresenter(ISearchView iSearchView){
        this.searchView=iSearchView;
        iBookSearchExecute=new BookSearchExecuteImpl();
    }
    /**
     * Use this constructor for searchHot only, because getSearchBook sends results to searchView,
     * which stays null here.
     */
    public SearchPresenter(ISearchHotView iSearchHotView){
        this.searchHotView=iSearchHotView;
        iBookSearchExecute=new BookSearchExecuteImpl();
    }
    /**
     * Tags arrive in getHotSearchBook.
     */
    public void searchHot(){
        iBookSearchExecute.getBookTagList(this);
    }
    /**
     * count_source is passed through unchanged, and results arrive in getSearchBook.
     */
    public void searchByKey(String keyWord,String count_source){
        iBookSearchExecute.getBookListByKey(keyWord,count_source,this);
    }
    @Override
    public void getSearchBook(List<Book> list) {
        searchView.searchResult(list);
    }

    @Override
    public void getHotSearchBook(List<SearchHot> list) {
        searchHotView.searchResult(list);
    }

    @Override
    public void netError(String msg) {
        // Errors go to the search-results view, or else to the hot-search view.
        if (searchView!=null){
            searchView.netError(msg);
        } else if (searchHotView!=null){
            searchHotView.netError(msg);
        }
    }

    @Override
    public void getFailure(String msg) {
        // Routed the same way as netError, preferring searchView.
        if (searchView!=null){
            searchView.getFailure(msg);
        } else if (searchHotView!=null){
            searchHotView.getFailure(msg);
        }
    }

}
