/*
 * Holds one book or comic entry as a Serializable data bean. It combines catalogue fields (id,
 * title, author, cover, word count), reading state (bookmark, last read time, percent, local
 * file), purchase and collection flags, and a nested related-book record. Every accessor is a
 * plain get or set of one field with no validation or copying, so getters return the stored object
 * itself and setters keep the caller's reference. Several fields start with defaults (empty
 * strings, "0"/"1" flags, type 1, empty lists, an empty RelatebookBean), so a new Book returns
 * those instead of null; the remaining fields are null, 0 or false until set.
 */
package com.zaldevex.reader.view.bean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes every non-transient field, including ones declared further down the
 * class body. Each value held here (the nested RelatebookBean, the Book lists, the File and the
 * BannerLink) must itself be serializable, or writing a Book fails with NotSerializableException.
 */
public class Book implements Serializable {

    /**
     * Kept as an int here, while RelatebookBean and NoSubReaderBean hold their article ids as
     * Strings, so moving an id between them needs a conversion.
     */
    private int articleid;
    private String title;
    private String author;
    /**
     * Defaults to "" so getDescription() returns null only after setDescription(null).
     */
    private String description = "";
    private String imagefname;
    private int is_vip;
    private int viewType;
    //启动页城轮播
    private BannerLink bannerLink;
    //搜索热词
    private List<String> keyword;
    //推荐语
    private String recommend_text;
    //最新推荐
    private String lastCgaoterRecommend;

    /*动态配置*/
    public String recentlyRead;
    /**
     * star, percent, recentlyRead and finishflag are public and also have getters and setters.
     * Code may write them directly or through the setter; both reach the same field.
     */
    public String star;
    public String percent;
    public String finishflag = "";
    /*今日推荐*/
    //书架类型
    private int bookType = 1;
    //漫画类型1：静态；2：长条漫（快看）
    private int cartoon_type = 1;
    /**
     * Starts as "" rather than null, as do latest_chapter and subhead.
     */
    private String bookMark = "";

    /*上次阅读本地*/
    private String lastreadtime;
    private boolean isLoacl = false;//是否本地书

    /*漫画*/
    //是否收藏1收藏
    private String is_collect = "0";
    //是否被购买
    private String is_paid = "0";
    /**
     * Stays 0 until setExpiration_time is called; the setter stores the long as given.
     */
    private long expiration_time;
    /**
     * Initialised to an empty RelatebookBean, so getRelatebook().getTitle() returns "" on a fresh
     * Book. After setRelatebook(null), that same call chain throws NullPointerException.
     */
    private RelatebookBean relatebook = new RelatebookBean();

    /**
     * These two lists let a Book hold other Book objects, nesting the type inside itself. They
     * start as empty ArrayLists, and the setters swap in the given list without copying, so later
     * changes to that list show through the getter.
     */
    private List<Book> adapterRecBook = new ArrayList<>();
    private List<Book> adapterMyBook = new ArrayList<>();
    private String UpdateStatueArticleids;
    //0为免费 单行本
    private String is_free = "1";
    //漫画 最新按钮
    private int visible = 1;
    //对应于小说详情
    private String subhead = "";
    //发布时间
    private String update_time;
    /*用户信息页*/
    private int pagenum;
    private String receive;
    private boolean isCheck;
    /**
     * Defaults to 1; no range is checked, so the setter keeps any int it receives.
     */
    private int secitonType = 1;//1、2、3、 《4》
    private int voters;
    private String totalviews;
    private int wordtotal;
    private String sortTitle;
    private int id;

    private String content;
    private String latest_chapter = "";
    /**
     * Unlike latest_chapter, which starts as "", unread_chapter has no default and is null until
     * set.
     */
    private String unread_chapter;
    //漫画新数据结构***************************
    //更新时间
    private String lastupdate;

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    /**
     * link is declared further down the class body; Java lets methods use a field wherever it is
     * declared.
     */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Static nested, so it can be created and serialized without an outer Book. Every field starts
     * as "", so its getters return an empty string rather than null until a setter overrides it.
     */
    public static class RelatebookBean implements Serializable {
        private String articleid = "";
        private String title = "";
        private String author = "";
        private String imagefname = "";
        private String subhead = "";
        private String background = "";


        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getArticleid() {
            return articleid;
        }

        public void setArticleid(String articleid) {
            this.articleid = articleid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getImagefname() {
            return imagefname;
        }

        public void setImagefname(String imagefname) {
            this.imagefname = imagefname;
        }

        public String getSubhead() {
            return subhead;
        }

        public void setSubhead(String subhead) {
            this.subhead = subhead;
        }
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public RelatebookBean getRelatebook() {
        return relatebook;
    }

    public void setRelatebook(RelatebookBean relatebook) {
        this.relatebook = relatebook;
    }
    //漫画新数据结构***************************

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    private String titleName;
    private String coverimg;
    private String link;

    public String getCoverimg() {
        return coverimg;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public int getLength_type() {
        return length_type;
    }

    public void setLength_type(int length_type) {
        this.length_type = length_type;
    }

    /**
     * Like gridViewType and displayorder, this int has no initializer, so it reads 0 until set.
     */
    private int length_type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Book> getAdapterRecBook() {
        return adapterRecBook;
    }

    public void setAdapterRecBook(List<Book> adapterRecBook) {
        this.adapterRecBook = adapterRecBook;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Book> getAdapterMyBook() {
        return adapterMyBook;
    }

    public void setAdapterMyBook(List<Book> adapterMyBook) {
        this.adapterMyBook = adapterMyBook;
    }

    private String name;

    public int getGridViewType() {
        return gridViewType;
    }

    public void setGridViewType(int gridViewType) {
        this.gridViewType = gridViewType;
    }

    private int gridViewType;

    public String getUpdateStatueArticleids() {
        return UpdateStatueArticleids;
    }

    /**
     * UpdateStatueArticleids is the only field with a capitalised name. The parameter differs from
     * it in case, so the assignment needs no this. prefix.
     */
    public void setUpdateStatueArticleids(String updateStatueArticleids) {
        UpdateStatueArticleids = updateStatueArticleids;
    }


    public String getBookMark() {
        return bookMark;
    }

    public void setBookMark(String bookMark) {
        this.bookMark = bookMark;
    }


    public String getTitleRigthName() {
        return titleRigthName;
    }

    public void setTitleRigthName(String titleRigthName) {
        this.titleRigthName = titleRigthName;
    }

    private String titleRigthName;

    public long getExpiration_time() {
        return expiration_time;
    }

    public void setExpiration_time(long expiration_time) {
        this.expiration_time = expiration_time;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }


    public String getLastreadtime() {
        return lastreadtime;
    }

    public void setLastreadtime(String lastreadtime) {
        this.lastreadtime = lastreadtime;
    }


    public File getLocalFile() {
        return localFile;
    }

    public void setLocalFile(File localFile) {
        this.localFile = localFile;
    }

    /**
     * java.io.File implements Serializable, so the file's path is written along with a serialized
     * Book.
     */
    private File localFile;

    public boolean isLoacl() {
        return isLoacl;
    }

    /**
     * The getter for isLoacl is named isLoacl() and the setter setLoacl(); both act on the same
     * boolean, which defaults to false.
     */
    public void setLoacl(boolean loacl) {
        isLoacl = loacl;
    }

    public String getRecentlyRead() {
        return recentlyRead;
    }

    public void setRecentlyRead(String recentlyRead) {
        this.recentlyRead = recentlyRead;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getFinishflag() {
        return finishflag;
    }

    public void setFinishflag(String finishflag) {
        this.finishflag = finishflag;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getReceive() {
        return receive;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    public String getUnread_chapter() {
        return unread_chapter;
    }

    public void setUnread_chapter(String unread_chapter) {
        this.unread_chapter = unread_chapter;
    }

    public String getLatest_chapter() {
        return latest_chapter;
    }

    public void setLatest_chapter(String latest_chapter) {
        this.latest_chapter = latest_chapter;
    }

    public int getPagenum() {
        return pagenum;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }


    public boolean isCheck() {
        return isCheck;
    }

    /**
     * isCheck has no initializer, so it starts false until this setter runs.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getSecitonType() {
        return secitonType;
    }

    public void setSecitonType(int secitonType) {
        this.secitonType = secitonType;
    }

    public int getVoters() {
        return voters;
    }

    public void setVoters(int voters) {
        this.voters = voters;
    }

    public String getTotalviews() {
        return totalviews;
    }

    public void setTotalviews(String totalviews) {
        this.totalviews = totalviews;
    }

    public int getWordtotal() {
        return wordtotal;
    }

    public void setWordtotal(int wordtotal) {
        this.wordtotal = wordtotal;
    }


    public String getSortTitle() {
        return sortTitle;
    }

    public void setSortTitle(String sortTitle) {
        this.sortTitle = sortTitle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    private int displayorder;

    public int getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(int displayorder) {
        this.displayorder = displayorder;
    }

    public void setArticleid(int articleid) {
        this.articleid = articleid;
    }

    public int getArticleid() {
        return articleid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setImagefname(String imagefname) {
        this.imagefname = imagefname;
    }

    public String getImagefname() {
        return imagefname;
    }


    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public BannerLink getBannerLink() {
        return bannerLink;
    }

    public void setBannerLink(BannerLink bannerLink) {
        this.bannerLink = bannerLink;
    }

    /**
     * keyword has no default, so this returns null, not an empty list, until setKeyword is called.
     */
    public List<String> getKeyword() {
        return keyword;
    }

    public void setKeyword(List<String> keyword) {
        this.keyword = keyword;
    }

    public String getRecommend_text() {
        return recommend_text;
    }

    public void setRecommend_text(String recommend_text) {
        this.recommend_text = recommend_text;
    }

    public String getLastCgaoterRecommend() {
        return lastCgaoterRecommend;
    }

    public void setLastCgaoterRecommend(String lastCgaoterRecommend) {
        this.lastCgaoterRecommend = lastCgaoterRecommend;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    /**
     * The field comment names 1 and 2 as values and 1 is the default, but the setter accepts any
     * int.
     */
    public int getCartoon_type() {
        return cartoon_type;
    }

    public void setCartoon_type(int cartoon_type) {
        this.cartoon_type = cartoon_type;
    }
}
