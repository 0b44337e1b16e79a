/*
 * Relays book-detail requests from several kinds of screen to an IBookDetailExecute and routes its
 * callbacks back to whichever views were supplied. Each constructor creates its own
 * BookDetailExecuteImpl and stores only the views it is given, leaving the others null. Request
 * methods pass this presenter as the listener, so replies arrive through the
 * BookDetailPresenterListener overrides below. Error callbacks go to every non-null view. Success
 * callbacks call one specific view without a null check, so a request should only be made from a
 * presenter built with the view that will receive its reply.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.bean.Comment;
import com.zaldevex.literature.intel.BookDetailPresenterListener;
import com.zaldevex.literature.listener.IBookDetailView;
import com.zaldevex.literature.listener.ICollectView;
import com.zaldevex.literature.listener.IRecommandView;
import com.zaldevex.literature.listener.IRewardView;
import com.zaldevex.literature.model.BookDetailExecuteImpl;
import com.zaldevex.literature.model.IBookDetailExecute;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.FirstPayUserBean;

import java.util.List;

public class BookDetailPresenter  implements BookDetailPresenterListener{
    private IBookDetailView iBookDetailView;
    private IBookDetailExecute iBookDetailExecute;
    private IRewardView iRewardView;
    private IRecommandView iRecommandView;
    private ICollectView iCollectView;

    /**
     * Detail-only presenter. It must not be used for reward, collect or subscription requests,
     * because their result callbacks dereference iRewardView or iCollectView directly.
     */
    public BookDetailPresenter(IBookDetailView iBookDetailView) {
        iBookDetailExecute = new BookDetailExecuteImpl();
        this.iBookDetailView = iBookDetailView;
    }

    /**
     * 获取文章推荐
     * @param iRecommandView
     */
    public BookDetailPresenter(IRecommandView iRecommandView){
        iBookDetailExecute = new BookDetailExecuteImpl();
        this.iRecommandView = iRecommandView;
    }

    /**
     * 获取文章详情和评论和推荐
     * @param iBookDetailView
     * @param iRecommandView
     * @param iCollectView
     */
   public BookDetailPresenter(IBookDetailView iBookDetailView,IRecommandView iRecommandView,ICollectView iCollectView) {
        iBookDetailExecute = new BookDetailExecuteImpl();
        this.iRecommandView = iRecommandView;
        this.iBookDetailView = iBookDetailView;
        this.iCollectView = iCollectView;
   }

    /**
     * Reward-only presenter. reward() replies reach rewardSuccess or rewardFailure, and errors
     * reach this view through netError and getFailure.
     */
    public BookDetailPresenter(IRewardView rewardView){
        this.iRewardView = rewardView;
        iBookDetailExecute = new BookDetailExecuteImpl();
    }
    /**
     * Collect-only presenter, used with collectBook and addSubAuto, whose four result callbacks
     * all go to iCollectView.
     */
    public BookDetailPresenter(ICollectView collectView){
        this.iCollectView = collectView;
        iBookDetailExecute = new BookDetailExecuteImpl();
    }

    public void getDetail(String bookid,String userid,String source,String count_source){
        iBookDetailExecute.getDetailById(bookid,userid,source,count_source,this);
    }

    public void getComment(String bookId){
        iBookDetailExecute.getBookComment(bookId,this);
    }

    public void getRecommand(){
        iBookDetailExecute.getRecommand(this);
    }

    public void collectBook(String userId,String bookId){
        iBookDetailExecute.collectBook(userId,bookId,this);
    }

    public void addSubAuto(String userId, String articleid){
        iBookDetailExecute.addSubAuto(userId,articleid,this);
    }

    @Override
    public void getBookDetail(Book book) {
        iBookDetailView.getDetailBook(book);
    }

    @Override
    public void getComment(List<Comment> commentList) {
        iBookDetailView.getComment(commentList);
    }

    @Override
    public void getRecommand(List<Book> bookList) {
        // Null-checked because the detail-only, reward-only and collect-only constructors leave
        // iRecommandView unset; in that case the list is dropped.
        if (iRecommandView != null){
            iRecommandView.getRecommand(bookList);
        }
    }

    @Override
    public void noComment(String msg) {
        if (iBookDetailView != null){
            iBookDetailView.noComment(msg);
        }
    }

    @Override
    public void netError(String msg) {
        // Every supplied view hears the error, so a presenter built with three views reports one
        // network failure three times, once per view.
        if (iBookDetailView != null){
            iBookDetailView.netError(msg);
        }
        if (iRecommandView != null){
            iRecommandView.netError(msg);
        }
        if (iRewardView!=null){
            iRewardView.netError(msg);
        }
        if (iCollectView!=null){
            iCollectView.netError(msg);
        }
    }

    @Override
    public void getFailure(String msg) {
        if (iBookDetailView != null){
            iBookDetailView.failure(msg);
        }
        if (iRecommandView != null){
            iRecommandView.failure(msg);
        }
        if (iRewardView!=null){
            iRewardView.failure(msg);
        }
        if (iCollectView!=null){
            iCollectView.failure(msg);
        }

    }

    /**
     * Like getBookDetail and getComment, this assumes iBookDetailView is set, since it is not
     * null-checked.
     */
    @Override
    public void getTotalComment(String total) {
        iBookDetailView.getTotalComment(total);
    }

    public void reward(String articleid,String userid,String num,String comment,String itemid){
        iBookDetailExecute.reward(articleid,userid,num,comment,itemid,this);
    }

    @Override
    public void rewardSuccess(String msg,FirstPayUserBean payUserBean) {
        iRewardView.rewardSuccess(msg,payUserBean);
    }

    @Override
    public void rewardFailure(String msg) {
        iRewardView.rewardFailure(msg);
    }

    @Override
    public void collectSuccess(String msg) {
        iCollectView.collectSuccess(msg);
    }

    /**
     * A failed collect is shown through the collect view's generic failure method, the same one
     * getFailure uses, rather than a dedicated callback.
     */
    @Override
    public void collectFailure(String msg) {
        iCollectView.failure(msg);
    }

    @Override
    public void addSubAutoSuccess(String msg) {
        iCollectView.addSubAutoSuccess(msg);
    }

    @Override
    public void addSubAutoFailure(String msg) {
        iCollectView.addSubAutoFailure(msg);
    }

    /**
     * addPaArticlerate and voteMonth reply through the addPaArticle and voteMonth callbacks below,
     * which all go to iBookDetailView.
     */
    public void addPaArticlerate(String bookid,String userid){
        iBookDetailExecute.addPaArticlerate(bookid,userid,this);
    }

    public void voteMonth(String bookid,String userid){
        iBookDetailExecute.voteMonth(bookid,userid,this);
    }

    @Override
    public void addPaArticleSuccess(String msg) {
        iBookDetailView.addPaArticleSuccess(msg);
    }

    @Override
    public void addPaArticleFailure(String msg) {
        iBookDetailView.addPaArticleFailure(msg);
    }

    /**
     * num is passed unchanged from the executor to the view together with the message.
     */
    @Override
    public void voteMonthSuccess(String msg,String num) {
        iBookDetailView.voteMonthSuccess(msg,num);
    }

    @Override
    public void voteMonthFailure(String msg) {
        iBookDetailView.voteMonthFailure(msg);
    }


}
