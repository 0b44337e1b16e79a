package com.zaldevex.literature.comstant;

/**
 * The reader module's UrlConstant plus the entries only the newer screens use; URL and every other
 * entry are inherited from it.
 */
public interface UrlConstant extends com.zaldevex.reader.view.constant.UrlConstant {
    //书籍信息
    String GETBOOKINFO = URL + "/bookshelf/getBookInfo?";
    //章节评论
    String GETCHAPTERCOMMENT = URL + "/bookDetails/getChapterComment?";
    //评论点赞
    String COMMENTLIKE = URL + "/bookDetails/commentLike?";
    //章末推荐书籍
    String GETRECOMMENDBOOK = URL + "/bookshelf/getRecommendBook?";
    //书城活动
    String STOREACTIVITY = URL + "/activity/storeActivity?";
    //立即阅读
    String IMMEDIATELY_READ = URL + "/backend/ocena/user-read?";
    //短信验证码
    String SMSCODE = URL + "/user/phone_send_code?";
    //隐私政策，和 agreement_android.html 同样的页面
    String PRIVACY = URL + "/privacy_android.html";
    //邀请好友页面，分享页按 activity/invite 认出它
    String INVITE = URL + "/activity/invite?";
    //充值页面，调用方在后面接 money=…
    String NEWPAY = URL + "/pay/payIndexH5?";
    //积分商城
    String DUIBAAUTOLOGIN = URL + "/duiba/autoLogin?";
}
