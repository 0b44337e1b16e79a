/*
 * Holds the reader app's server endpoints as String constants, most built by appending a path that
 * starts with a slash and ends in a question mark to the base host, so callers can add query pairs
 * directly. Interface fields are implicitly public, static and final. Entries built only from
 * literals and other such constants are compile-time constants, so the compiler copies their
 * values into each caller. DOWN_LOAD is different: it calls SharedPreferencesUtil, so it is
 * computed once, when the interface is initialized, from the stored latest version and channel.
 * Later changes to those preferences do not alter it, and any key absent at that moment leaves the
 * default in its place. VIPLEVELEXPLAIN and LVINTRODUCEEXPLAIN end without the question mark, so
 * any code that appends parameters to them must add it.
 */
package com.zaldevex.reader.view.constant;

import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;

/**
 * Declares no methods; every member is a String field, so the interface serves only as a namespace
 * read as UrlConstant.NAME.
 */
public interface UrlConstant {
    /**
     * Has no trailing slash, so every URL + "..." entry must supply its own leading slash.
     * Changing this host moves those entries but not the ones below that spell the host out in
     * full, such as CHECKLASTORDER, GETRECLIST and GETINDEXBOOK.
     */
    String URL="https://api.reader.example";

    /**
     * Being a literal, this value is inlined into each class that reads it, so changing it takes
     * effect only in classes that are recompiled.
     */
    String TOKEN="YOUR_API_TOKEN";
    //app下载地址
    String DOWN_LOAD= "https://img1.reader.example/apk/"+ SharedPreferencesUtil.getInstance().getString(AppBean.LATEST_VERSION,"")+"/reader-" + SharedPreferencesUtil.getInstance().getString(AppBean.CHANNEL_SOURCE,"") + ".apk";

    // 初始化函数接口
    String INIT_FUNCTION = URL + "/function/init?";
    //apk 安装量
    String ADDCOUNTER = URL + "/function/addCounter?";



    //banner
    String GET_TOP_BANNER = URL + "/bestChoice/getTopbanner?";
    /**
     * Shares the /bestChoice prefix with the top, middle, cartoon and bottom banner paths; only
     * the final segment tells these endpoints apart.
     */
    String GET_BANNER = URL + "/bestChoice/getBanner?";
    //banner点击数
    String GETBESTCHOICEVIEW=URL + "/bestChoice/addBestChoiceView?";

    /**
     * Because the value ends in ?, a caller writes GET_CENTER_BANNER + "a=1&b=2" to get URL +
     * "/bestChoice/getMidbanner?a=1&b=2", with & joining further pairs.
     */
    String GET_CENTER_BANNER = URL + "/bestChoice/getMidbanner?";
    //漫画banner
    String GETCARTOONBANNER = URL + "/bestChoice/getCartoonBanner?";
    //每日推荐
    String GET_EVERYDAY_RECOMMEND = URL + "/bestChoice/getEverydayRecommend?";
    //精彩完本
    String GET_FINISH_RECOMMEND = URL + "/bestChoice/getFinishRecommend?";

    /**
     * Another /bestChoice endpoint; like the others, it carries no parameters of its own, so the
     * caller supplies every query pair.
     */
    String GET_LAST_CHAPTER_RECOMMEND = URL + "/bestChoice/getLastChapterRecommend?";
    //特色版块/精编短篇 /经典原创
    String GET_BEST_CHOICE_LIST = URL + "/bestChoice/getList?";
    //推荐款banner
    String GET_BAG_BANNER = URL + "/discover/getBagMiddleBanner?";
    //小说库
    String GET_BOOK_LIBRARY = URL + "/discover/bookLibrary?";
    //月度完本上架意向金排行榜
    String GET_MONTH_PAYMENT = URL + "/discover/monthPayment?";
    //年度完本上架意向金排行榜
    String GET_YEAR_PAYEMNT = URL + "/discover/yearPayment?";
    //公用分类
    String GET_BOOK_CATEGORY = URL + "/discover/getCategory?";
    //排行榜菜单
    String GETTOPMENU = URL + "/bookTop/getTopMenu?";
    //排行榜(新)
    String RANKING = URL + "/bookTop/getBookTop?";

    //获取书籍分享内容
    String GET_SHARE_CONTENT = URL + "/function/shareBook?";
    //章节分享
    String SHARE_CHAPTER = URL + "/function/shareChapter?";
    //书籍详情
    String GET_BOOK_DETAIL = URL + "/bookDetails/getBookDetails?";
    //获取章节目录
    String GET_BOOK_CHAPTER_LIST = URL + "/chapter/getChapterList?";
    //书本详情推荐
    String GET_BOOK_RECOMMEND = URL + "/bookDetails/getRecommend?";
    //获取选中章节内容
    String GET_BOOK_CONTENT = URL + "/chapter/getContent?";
    //订阅章节
    String GET_SUB_CHAPTER = URL + "/chapter/subChapter?";
    //获取红包信息
    String GETREDPACKET=URL+"/chapter/getRedPacket?";
    //用户签到
    String USER_SIGN = URL + "/bookshelf/signIn?";
    //月签到记录
    String GET_MONTH_SIGN = URL + "/bookshelf/getMonthSign?";

    /**
     * Login and registration share the /user prefix with the username check, verification-code and
     * password-recovery endpoints that follow.
     */
    String LOGIN =URL+"/user/login?" ;

    /**
     * Same form as LOGIN: host, then path, then the question mark that opens the query.
     */
    String REGISTER_USER =URL+"/user/register?" ;
    //书架列表
    String GET_SHELF_LIST = URL + "/bookshelf/bookShelf?";

    //删除收藏书籍
    String DELETE_MY_COLLECT = URL + "/bookshelf/delMyCollect?";
    //添加阅读历史
    String ADD_RECENT_READ = URL + "/chapter/addRecentlyRead?";
    //检查用户名是否已存在
    String CHECK_USERNAME = URL + "/user/checkUsername?";
    //发送注册验证码
    String VERFIY_CODE = URL + "/user/sendVerifyCode?";
    //发送找回密码验证码
    String FORGET_PWD_CODE = URL + "/user/sendForgotPwdCode?";
    //发送密码修改
    String FORGET_PASSOWRD = URL + "/user/forgotPwd?";
    /**
     * Sits with QQ_LOGIN and USER_WECHAT_LOGIN under /user, so all three move together if URL
     * changes.
     */
    String WEI_BO_LOGIN = URL + "/user/weiboLogin?";
    String QQ_LOGIN = URL + "/user/qqLogin?";
    //微信登录
    String USER_WECHAT_LOGIN = URL + "/user/weixinLogin?";
    //阅读记录
    String MY_RECORD = URL + "/my/getMyRecord?";
    /**
     * A second /my record endpoint next to MY_RECORD; the two differ only by path segment.
     */
    String MY_REC_RECORD = URL + "/my/getMyRecRecord?";
    //获取我的信息
    String GET_MY_INFO = URL + "/my/getMyInfo?";
    //获取我的余额
    String GET_MY_REMAINER = URL + "/user/getMyRemainder?";
    //获取消费订单状态
    String CHECKLASTORDER = "https://api.reader.example/pay/checkLastOrder?";

    //获取用户信息
    String GETUSERDATA = URL + "/user/getUserData?";
    //下单
    String PAY_NEWORDER = URL + "/pay/newOrder?";
    //获取章节价格
    String GETARTICLEPRICE = URL + "/chapter/getArticlePrice?";
    //批量订阅章节
    String SUB_CHAPTERS = URL + "/chapter/subChapters?";
    //免费阅读量
    String USER_READ_LENGTH = URL + "/bookshelf/getUserReadLength?";
    //更新用户阅读量
    String UPDATE_USER_READ_LEGTH = URL + "/chapter/updUserReadLength?";

    //自动订阅列表
    String PAID_LIST = URL + "/my/getAutoSubList?";
    //小编 更新公告
    String GETAFFICHE = URL + "/bookshelf/getAffiche?";
    //已累计阅读 XXX ,共X章
    String RECENTLYREAD = URL + "/bookshelf/recentlyRead?";

    //我的界面阅读历史
    String RECETN_READ = URL + "/my/recentlyRead?";
    //删除阅读历史
    String DEL_RECENTLAY_READ = URL + "/my/delRecentlyRead?";

    //删除自动订阅
    String DEL_AUTO_SUB = URL + "/my/delAutoSub?";
    //更新用户信息
    String UPDATE_USER_INFO = URL + "/my/setMyInfo?";


    /**
     * Even this page endpoint ends in ?, so a query string can be appended the same way as for the
     * data endpoints.
     */
    String HELP_PAGE = URL + "/my/help?";

    //关于页面
    String ABOUT_PAGE = URL + "/my/about?";
    //注册帮助
    String REG_HELP = URL + "/user/regHelp?";
    //绑定手机请求短信验证码
    String SENDBINDPHONECODE = URL + "/user/sendBindPhoneCode?";
    //绑定手机(未绑定手机)
    String BINDUSERPHONE = URL + "/user/bindUserPhone?";
    /**
     * Built on URL, unlike GETRECLIST and GETREWARDLIST a few entries below, which name the host
     * literally.
     */
    String FEED_BACK = URL + "/my/addFeedback?";
    //反馈公告
    String GETFEED_NOTICE = URL + "/function/getFeedbackNotice?";
    //获取加入书架及推荐票动态
    String GETRECLIST = "https://api.reader.example/bookDetails/getRecList?";
    //打赏记录
    String GETREWARDLIST = "https://api.reader.example/bookDetails/getRewardList?";
    //获取打赏FirstPayUser，判断是否通知
    String CHECKFIRSTPAYUSER = "https://api.reader.example/pay/checkFirstPayUser?";
    //给书籍打赏
    String BOOK_DETAIL_REWARD = URL + "/bookDetails/reward?";
    //加入书架
    String BOOK_DETAIL_ADD_COLLECT = URL + "/bookDetails/addMyCollect?";
    //添加自动订阅
    String BOOK_ADD_SUB_AUTO = URL + "/bookDetails/addAutoSub?";
    //阅读意向值
    String ADD_PA_ARTICLERATE = URL + "/bookDetails/addPaArticlerate?";
    //添加评论
    String ADD_COMMENT = URL + "/bookDetails/addComment?";
    //给书籍投票
    String VOTE_MONTH_TICKET = URL + "/bookDetails/voteMonthTicket?";
    //热搜
    String GET_HOT_SEARCH = URL + "/search/getHotSearch?";
    //本周热搜
    String GET_WEEK_THIS_HOTSEARCH = URL + "/search/getOneWeekHotSearch?";
    //关键词搜索
    String SEARCH_GETBOOK = URL + "/search/getBook?";
    //我的推荐
    String GET_SELF_RECOMMAND = URL + "/bookshelf/getOneRecommendBook?";
    //获取我的作品列表
    String GETMYXSBLIST = URL + "/my/getMyXsbList?";
    /**
     * This entry and the next spell the host out in full, so they keep pointing at it even if URL
     * is edited.
     */
    String GETXSBBYCODE = "https://api.reader.example/activity/getXsbByCode?";
    String GETMYSTARRECORD = "https://api.reader.example/my/getMyStarRecord?";
    //获取单条评论及其回复
    String GET_COMMENT_ALL_REPLY = "https://api.reader.example/bookDetails/getBookOneComment?";
    /**
     * Literal host again; its neighbour GET_BOOK_COMMENT uses URL, so the two can diverge if only
     * URL is changed.
     */
    String GETCOMMENTCOUNT = "https://api.reader.example/bookDetails/getCommentCount?";
    //获取更多评论
    String GET_BOOK_COMMENT = URL + "/bookDetails/getBookComment?";
    //获取更多我的评论
    String GETBOOKCOMMENTLIST = URL + "/bookDetails/getBookCommentList?";

    /**
     * Written with the full host, like the other /bookDetails entries in this group.
     */
    String GETSTARLIST = "https://api.reader.example/bookDetails/getStarList?";

    //获取作家说说和评论
    String GETAUTHORSAY = "https://api.reader.example/chapter/getAuthorSay?";
    /**
     * A /task endpoint on the literal host, as are COMPLETETASK and the later task entries.
     */
    String HOTCONVERSATION="https://api.reader.example/task/hotConversation?";
    //订阅漫画章节
    String SUBCARTOONCHAPTER="https://api.reader.example/chapter/subCartoonChapter?";
    //完成任务
    String COMPLETETASK="https://api.reader.example/task/completeTask?";

    //新增公告查询
    String GETNOTIFYMESSAGE = URL + "/notify/getNotifyMessage?";

    //活动分享完成
    String SHAREFINISH = "https://api.reader.example/activity/shareFinish?";
    //更新浏览量
    String UPDACTIVITYVIEW = "https://api.reader.example/bestChoice/updActivityView?";
    //获取底部banner
    String GETBOTTOMBANNER = URL + "/bestChoice/getBottomBanner?";

    //获取首页书籍
    String GETINDEXBOOK = "https://api.reader.example/bestChoice/getIndexBook?";

    //通过用户Id获取用户创建的专栏作者信息
    String GETAUTHORINFO = "https://api.reader.example/bestChoice/getAuthorInfo?";
    /**
     * Full-host entry among other /bestChoice paths, so it does not follow URL.
     */
    String GETLASTCHAPTERNEWREC = "https://api.reader.example/bestChoice/getLastChapterNewRec?";
    //获取活动列表
    String GETACTIVITYLIST = "https://api.reader.example/bestChoice/getActivityList?";
    //获取更多活动
    String GETACTIVITYMORE = "https://api.reader.example/bestChoice/getActivityMore?";

    //获取活动列表banner图
    String GETBANNERIMG = "https://api.reader.example/bestChoice/getBannerImg?";
    //短篇作品
    String GETSHORTBOOK = "https://api.reader.example/bestChoice/getShortBook?";
    //分享
    String ACTIVITYSHARE = "https://api.reader.example/activity/activityShare?";
    //抽奖
    String LOTTERYDRAW = "https://api.reader.example/activity/getLotteryToken?";

    //获取任务信息
    String GETTASKINFO = "https://api.reader.example/task/getTaskInfo?";

    //每日任务保存
    String ADDREADPLANLOG = "https://api.reader.example/task/addReadPlanLog?";

    //每日任务获取
    String READPLAN = "https://api.reader.example/task/readPlan?";

    //会员等级说明
    String VIPLEVELEXPLAIN = "https://api.reader.example/task/vipLevelExplain";
    //等级介绍说明
    String LVINTRODUCEEXPLAIN = "https://api.reader.example/task/lvIntroduceExplain";
    //获取漫画连载内容
    String GETCARTOONCONTENT = "https://api.reader.example/chapter/getCartoonContent?";
    //获取用户已完成任务
    String GETUSERTASKFIN = "https://api.reader.example/task/getUserTaskFin?";
    //快速分享点击量统计
    String ADDSHAREVIEW = "https://api.reader.example/function/addShareView?";

    //快速分享点击注册量统计
    String ADDSHAREFINISH = "https://api.reader.example/function/addShareFinish?";

    //活动任务
    String ACTIVITYTASK = "https://api.reader.example/task/activityTask?";
    //获取首页猜你喜欢
    String GUESSYOULIKE = "https://api.reader.example/bookshelf/GuessYouLike?";


    //获取自身书籍更新状态 用于书籍刷新
    String GETBOOKUPDATESTATUS = URL + "/bookshelf/getBookUpdateStatus?";
    //获取同步 多设备同步
    String USER_SYNC_UPDATE=URL + "/user/syncUpdate?";

    /**
     * Shares the /bookshelf prefix with USER_SIGN and GET_MONTH_SIGN and, like them, is derived
     * from URL.
     */
    String GETDAYS_THIS_WEEK=URL + "/bookshelf/signTime?";

}
