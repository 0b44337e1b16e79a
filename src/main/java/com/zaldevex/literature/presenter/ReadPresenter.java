/*
 * Loads book chapters and catalogs for an IReaderView and prefers a chapter file already cached on
 * storage over a network fetch. Network work is delegated to a BookExecuteImpl, which calls back
 * into the listener methods here. Each of those methods forwards to the view unchanged.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.intel.BookReaderPresenterListener;
import com.zaldevex.literature.listener.IReaderView;
import com.zaldevex.literature.model.BookExecuteImpl;
import com.zaldevex.literature.model.IBookExecute;
import com.zaldevex.literature.util.FileUtils;
import com.zaldevex.reader.view.bean.CataLogBean;
import com.zaldevex.reader.view.bean.RederBookBean;
import com.google.gson.Gson;

import java.util.List;

public class ReadPresenter implements BookReaderPresenterListener{
    private IReaderView iReaderView;
    private IBookExecute iBookExecute;
    private Gson gson=new Gson();
    public ReadPresenter(IReaderView iReaderView){
        this.iReaderView=iReaderView;
        iBookExecute=new BookExecuteImpl();
    }
    /**
     * Checks for the cached file by its relative path: for example, articleid "12" and chapterid
     * "5" give "anye/book/12/12|5". If the file is present, the view gets that path prefixed with
     * FileUtils.SDPATH1. Otherwise the chapter is fetched and arrives through getBookRederChapter.
     */
    public void getChapter(String articleid,String chapterid,FileUtils fileUtils){
        String dirName = "anye/book/"+articleid+"/";
        String fileNmae=articleid+"|"+chapterid;
        boolean isExit=fileUtils.isFileExist(dirName+fileNmae);
        if (isExit){
            //读取本地章节文件
            iReaderView.getReaderChapterLocal(FileUtils.SDPATH1+dirName+fileNmae,articleid,chapterid);
        }else {
            iBookExecute.getChapter(articleid,chapterid,this);
        }
    }
    /**
     * Local-only variant that returns "" after handing the cached path to the view. It returns
     * null when no cached file exists, and in that case nothing is fetched.
     */
    public String getChpaterFromLocl(String articleid,String chapterid,FileUtils fileUtils){
        String chpaterCache=null;
        String dirName = "anye/book/"+articleid+"/";
        String fileNmae=articleid+"|"+chapterid;
        boolean isExit=fileUtils.isFileExist(dirName+fileNmae);
        if (isExit){
            //读取本地章节文件
            iReaderView.getReaderChapterLocal(FileUtils.SDPATH1+dirName+fileNmae,articleid,chapterid);
            chpaterCache="";
        }
        return chpaterCache;
    }
    public void getCatalog(String articleid){
        iBookExecute.getCatalog(articleid,this);
    }
    @Override
    public void netError(String msg) {

        iReaderView.netError(msg);
    }

    @Override
    public void getFailure(String msg) {
        iReaderView.failure(msg);
    }

    @Override
    public void getBookRederChapter(RederBookBean rederBookBean,String articleid,String chapterid) {
        iReaderView.getReaderChapter(rederBookBean,articleid,chapterid);
    }

    @Override
    public void getCataLogList(List<CataLogBean> cataLogBeanList) {
        iReaderView.getCataLogList(cataLogBeanList);
    }
}
