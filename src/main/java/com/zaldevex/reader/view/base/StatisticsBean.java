/*
 * Groups the analytics event identifiers used across the app as String constants, organised by
 * screen: reading page, comic reader bottom menu, recommendation page, launch popup, loading ad,
 * bottom tabs, featured page, ranking and channel guidance. Because they are declared in an
 * interface, each one is implicitly public, static and final and cannot be reassigned. The string
 * value is the identifier: renaming a constant keeps its value, while editing a value changes the
 * ID every caller supplies. Values are case-sensitive and sometimes differ only by underscores, so
 * TAB_DISCOVER, bookdetail_bookTag and the two midnight bottom banner IDs are all distinct
 * strings.
 */
package com.zaldevex.reader.view.base;

/**
 * 统计ID
 */
public interface StatisticsBean {
    /*阅读页-打赏推荐票*/
    String READ_REWARDRECOMMENDS = "read_rewardrecommends";
    /*阅读页-打赏星星*/
    String READ_REWARDSTARS = "read_rewardstars";
    /*阅读页-同类小说引导页*/
    String READ_SAMEBOOK_GUIDANCE = "read_samebook_guidance";
    /*阅读页-同类漫画引导页*/
    String READ_SAMECOMIC_GUIDANCE = "read_samecomic_guidance";

    /*阅读页-漫画阅读页-底部菜单框-立即充值*/
    String COMICREAD_MENU_RECHARGE = "comicread_menu_recharge";
    /*阅读页-漫画阅读页-底部菜单框-上一话*/
    String COMICREAD_MENU_LASTCHAPTER = "comicread_menu_lastchapter";
    /*阅读页-漫画阅读页-底部菜单框-目录*/
    String COMICREAD_MENU_LIST = "comicread_menu_list";
    /*阅读页-漫画阅读页-底部菜单框-下一话*/
    String COMICREAD_MENU_NEXTCHAPTER = "comicread_menu_nextchapter";
    /*阅读页-漫画阅读页-底部菜单框-打赏*/
    String COMICREAD_MENU_REWARD = "comicread_menu_reward";

    /*阅读页-推荐页-小说推荐-同类小说引导页*/
    String BOOKDETAIL_SAMEBOOK_GUIDANCE = "bookdetail_samebook_guidance";
    /*阅读页-推荐页-小说推荐-同类小说引导页-banner*/
    String BOOKDETAIL_SAMEBOOK_BANNERGUIDANCE = "bookdetail_samebook_bannerguidance";
    /*阅读页-推荐页-漫画推荐-同类漫画引导页*/
    String BOOKDETAIL_SAMECOMIC_GUIDANCE = "bookdetail_samecomic_guidance";
    /*阅读页-推荐页-漫画推荐-同类漫画引导页-banner*/
    String BOOKDETAIL_SAMECOMIC_BANNERGUIDANCE = "bookdetail_samecomic_bannerguidance";

    /*阅读页-推荐页-发送推荐票*/
    String BOOKDETAIL_REWARDRECOMMENDS = "bookdetail_rewardrecommends";
    /*阅读页-推荐页-发送星星*/
    String BOOKDETAIL_REWARDSTARS = "bookdetail_rewardstars";
    /*阅读页-推荐页-发送星星-关闭*/
    String BOOKDETAIL_SENDSTAR_CLOSEACTION = "bookdetail_sendstar_closeaction";
    /*阅读页-推荐页-标签*/
    String BOOKDETAIL_BOOKTAG = "bookdetail_bookTag";
    /*启动弹窗-点击*/
    String LAUNCH_ALERTVIEW_CLICKACTION = "launch_alertview_clickaction";
    /*启动弹窗-关闭*/
    String LAUNCH_ALERTVIEW_CLOSEACTION = "launch_alertview_closeaction";
    /*加载页-广告点击*/
    String LOADING_ADVERTISEMENT_CLICK = "loading_advertisement_click";
    /*加载页-广告跳转*/
    String LOADING_ADVERTISEMENT_JUMP = "loading_advertisement_jump";

    /*（底部菜单）-书架*/
    String TAB_BOOKSHELF = "tab_bookshelf";    //页面进行统计
    /**
     * The bookshelf tab has one page-level ID (TAB_BOOKSHELF above) and separate click-level IDs
     * for its sections. Each click ID is the page value plus a suffix, for example "tab_bookshelf"
     * + "_rec".
     */
    String TAB_BOOKSHELF_REC = "tab_bookshelf_rec"; //推荐 点击事件统计
    /**
     * Keep this value distinct from TAB_BOOKSHELF_REC and the page ID, since two constants holding
     * identical strings would produce events that cannot be told apart.
     */
    String TAB_BOOKSHELF_LAST = "tab_bookshelf_last"; //最新阅读 点击事件统计
    /*（底部菜单）-书架-漫画*/
    String TAB_BOOKSHELF_CARTOON = "tab_bookshelf_cartoon";    //页面进行统计
    /**
     * The comic bookshelf repeats the same three-part scheme with "_cartoon" appended to each
     * novel value, so "tab_bookshelf_rec" becomes "tab_bookshelf_rec_cartoon". Adding a section to
     * one set without the other breaks this one-to-one pairing.
     */
    String TAB_BOOKSHELF_REC_CARTOON = "tab_bookshelf_rec_cartoon"; //推荐 点击事件统计
    String TAB_BOOKSHELF_LAST_CARTOON = "tab_bookshelf_last_cartoon"; //最新阅读 点击事件统计
    /*（底部菜单）-发现*/
    String TAB_DISCOVER = "TAB_DISCOVER";

    /*（顶部）-书架/排名-搜索*/
    String BESTCHOICESEARCH = "bestchoicesearch";
    //书架-搜索
    String BOOKSHELFSEARCH = "bookshelfsearch";


    /*精选页-幻灯片广告*/
    String BESTCHOICECENTERSCROLLBANNER = "bestchoicecenterscrollbanner";
    /*精选页-顶部广告*/
    String BESTCHOICETOPBANNER = "bestchoicetopbanner";
    /*精选页-底部广告*/
    String BESTCHOICECENTERBANNER = "bestchoicecenterbanner";
    /*精选页-最近阅读*/
    String ACCOUNT_READLENGTH = "account_readlength";
    /*精选页-最近星星*/
    String ACCOUNT_STARRECORD = "account_starrecord";
    /*精选页-最近推荐票*/
    String ACCOUNT_RECOMMENDRECORD = "account_recommendrecord";
    /*精选页-书包*/
    String BESTCHOICEBOOKPACKAGE = "bestchoicebookpackage";
    /*精选页-书皇*/
    String BESTCHOICEBIGGOD = "bestchoicebiggod";
    /*精选页-书皇更多*/
    String BESTCHOICEBIGGODMORE = "bestchoicebiggodmore";
    /*精选页-书皇更多-详情*/
    String BESTCHOICEBIGGODMORE_GODETAIL = "bestchoicebiggodmore_godetail";
    /*精选页-书库*/
    String BESTCHOICEBOOKLIBRARY = "bestchoicebooklibrary";
    /*书库-筛选*/
    String BOOKLIBRARY_SELECT = "booklibrary_select";
    /*精选页-限时免费*/
    String BESTCHOICETIMELIMITBOOK = "bestchoicetimelimitbook";
    /*精选页-完结推荐*/
    String BESTCHOICEFINISHRECOMMEND = "bestchoicefinishrecommend";
    /*精选页-完结推荐-更多*/
    String BESTCHOICEFINISHRECOMMENDMORE = "bestchoicefinishrecommendmore";
    /*精选页-完结推荐-详情*/
    String BESTCHOICEFINISHRECOMMEND_GODETAIL = "bestchoicefinishrecommend_godetail";
    /*精选页-编辑推荐*/
    String BESTCHOICEEDITERRECOMMEND = "bestchoiceediterrecommend";
    /*精选页-热短*/
    String BESTCHOICE_HOTSHORTSTORY = "bestchoice_hotshortstory";
    /*精选页-每日推荐*/
    String BESTCHOICEDAYSRECOMMEND = "bestchoicedaysrecommend";
    /*精选页-每日推荐-阅读*/
    String BESTCHOICEDAYSRECOMMEND_GODETAIL = "bestchoicedaysrecommend_godetail";
    /*精选页-精品完结*/
    String BESTCHOICEFINISHEDBOOK = "bestchoicefinishedbook";
    /*精选页-精品完结--阅读*/
    String BESTCHOICEFINISHEDBOOK_GODETAIL = "bestchoicefinishedbook_godetail";
    /*推荐页-每日新书*/
    String BESTCHOICENEWBOOKSEND = "bestchoicenewbooksend";
    /*推荐页-每日新书-更多*/
    String BESTCHOICENEWBOOKSENDMORE = "bestchoicenewbooksendmore";
    /*推荐页-每日新书-更多-新书详情*/
    String BESTCHOICENEWBOOKSENDMORE_GODETAIL = "bestchoicenewbooksendmore_godetail";
    /*推荐页-本月热点*/
    String BESTCHOICEHOTBOOK = "bestchoicehotbook";
    /*推荐页-本月热点-更多*/
    String BESTCHOICEHOTBOOKMORE = "bestchoicehotbookmore";
    /*推荐页-本月热点-更多-阅读*/
    String BESTCHOICEHOTBOOKMORE_GODETAIL = "bestchoicehotbookmore_godetail";
    /*排行页-排行*/
    String BESTCHOICERANK = "bestchoicerank";
    /*活动推荐*/
    String BESTCHOICEACTIVITYCENTER = "bestchoiceactivitycenter";
    /*作者推荐*/
    String BESTCHOICEAUTHORCENTER = "bestchoiceauthorcenter";
    /*午夜时段*/
    String BESTCHOICE_MIDNIGHTSECTION = "bestchoice_midnightsection";
    /*午夜时段更多*/
    String BESTCHOICE_MIDNIGHTSECTION_MORE = "bestchoice_midnightsection_more";
    /*午夜时段更多-详情*/
    String BESTCHOICE_MIDNIGHTSECTION_MORE_DETAIL = "bestchoice_midnightsection_more_detail";
    /*午夜时段-底部banner*/
    String BESTCHOICE_MIDNIGHT_BOTTOMBANNER = "bestchoice_midnight_bottombanner";
    /*午夜时段-底部广告*/
    String BESTCHOICEMIDNIGHTBOTTOMBANNER = "bestchoicemidnightbottombanner";
    /*排行页-选择频道*/
    String RANK_SELECTCHANNEL = "rank_selectchannel";

    /*猜你喜欢-领取*/
    String GUESSYOULIKE_COLLECTBOOKS = "guessyoulike_collectbooks";
    /*只更新不审-更多*/
    String BESTCHOICEONLYSUBMIT = "bestchoiceonlysubmit";
    /*只更新不审-更多-阅读*/
    String BESTCHOICEONLYSUBMIT_GODETAIL = "bestchoiceonlysubmit_godetail";
    /*短篇主题-阅读*/
    String BESTCHOICE_SHORTSTORY = "bestchoice_shortstory";
    /*短篇主题-阅读-进阅读详情*/
    String BESTCHOICE_SHORTSTORY_BOOKDETAIL = "bestchoice_shortstory_bookdetail";

    /*男频按钮*/
    String GUIDANCE_CHOICECHANNEL_MAN = "guidance_choicechannel_man";
    /*女频按钮*/
    String GUIDANCE_CHOICECHANNEL_WOMAN = "guidance_choicechannel_woman";
    /*漫画按钮*/
    String GUIDANCE_CHOICECHANNEL_COMIC = "guidance_choicechannel_comic";

    /*未认证弹窗按钮统计*/
    String NONSTAR_ALERTBTNCLICK = "nonstar_alertbtnclick";

    /**
     * Like every constant here, this is a compile-time constant, so its value is inlined into each
     * class that references it. Those classes must be recompiled to pick up a changed value.
     */
    String STARRECOMMEND_BOOKSDETAIL = "starrecommend_booksdetail";

}
