/*
 * Holds the app-wide constants: package and broadcast action names, server addresses, endpoint
 * page names, date patterns, polling delays and a few chart counts. All members are static, so
 * callers read them straight through the class, as MarketServices does by statically importing the
 * broadcast action, the user code and the two wait times.
 */
package com.pellato;

public class FX168Setting {
    public static final String PACKAGE_NAME = "com.pellato";

    /**
     * apkUrl_fx168_2 names an .apk file directly, while apkUrl_fx168 and GRADEURL point to web
     * pages that take the package id as a query parameter.
     */
    public static final String apkUrl_fx168_2 = "http://ftp.newsapp.example/mobile/newsapp.apk";
    public static final String GRADEURL = "https://play.google.com/store/apps/details?id=com.pellato";
    public static final String apkUrl_fx168 = "http://a.app.qq.com/o/simple.jsp?pkgname=com.pellato";
    public static final String SERVER_STARURL = "http://www.newsapp.example/app_home/appqidong/";

    /**
     * MarketServices sends quotation, price and user-list updates under this single action, so
     * receivers tell them apart by their extras (Quotation, Article or UserMarketType) rather than
     * by the action.
     */
    public static final String BROADCAST_ACTION = "com.pellato.SHOWRATE";
    public static final String BROADCAST_SUBSCRIPTION_ACTION = "com.pellato.SUBSCRIPTION";
    public static final int TIMEOUT = 30;
    /**
     * This is the name of the standard HTTP header, not a version value.
     */
    public static final String CLIENT_VERSION_HEADER = "User-Agent";
    public static final String DEFAULT_CLIENT_VERSION = "com.fx168.infotrade";

    public static final String SERVER_URL3 = "http://t.newsapp.example/bar/Handler/";

    public static final String ClientType = "1";
    public static final String FX168_API_DOMAIN01 = "http://service.newsapp.example/IDataPlatform/Quote/";
    public static final String FX168_API_DOMAINQUO = "http://service.newsapp.example/graph/WebServices/";

    /**
     * MarketServices sends this constant as the userCode parameter of each quotation request.
     */
    public static final String FX168_WEBSTRVICES_USERCODE = "YOUR_USER_CODE";

    public static final String CURRENCY_URL = "http://i.newsapp.example/edu/";
    public static final String PWD_KEY = "12345678";

    /* Date format */
    public static final String DATE_FOR_MAT = "yyyy-MM-dd";
    /**
     * The patterns use SimpleDateFormat letters: HH is the 0–23 hour, mm the minutes and ss the
     * seconds; the short form drops the seconds.
     */
    public static final String DATE_TIME_FOR_MAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TIME_SHORT_FOR_MAT = "yyyy-MM-dd HH:mm";

    public static final String kAccountChanged = "kAccountChanged";
    /**
     * MarketServices passes both values to Object.wait, so they are milliseconds: 3000 ms between
     * polls on Wi-Fi and 6000 ms on other connections, which polls mobile data half as often.
     */
    public static final int NETWAITTIME = 6000; //网络轮询延时时间
    public static final int WIFIWAITTIME = 3000; //网络轮询延时时间
    public static final int QUOTATION_CUT_COUNT = 320;

    /**
     * Volatile so that a write from one thread is visible to reads on others; unlike the constants
     * above, it can be reassigned at runtime.
     */
    public static volatile long LAST_CLICK_TIME = 0L;
    /**
     * These three counts are not final, so code elsewhere may reassign them; the values here are
     * only their starting values.
     */
    public static int QUOTATION_DISPLAY_COUNT = 209;
    public static int ALLDATACOUNT = 180;
    public static int DISPLAYCOUNT = 120;

    public static final boolean DEBUG = true;
/**
 * Base address; the URL_API_* entries below are bare page names with no host, so a caller has to
 * join them onto a base address to form a request.
 */
public static final String SERVER_URL = "http://i.newsapp.example/app3/";
    public static final String URL_API_START = "AdvertisementTemplate.aspx";//启动页广告
    public static final String URL_API_ADVERTISEMENT = "AdvertisementGeneral.aspx";

    /* 资讯列表 */
    public static final String URL_API_NEWSLIST = "newsFocusListPageCache.aspx";
    //    私有搜索接口
    public static final String URL_API_SEARCH = "newsSearch.aspx";
    public static final String URL_API_BANKLIST = "QuotePjBankListPageCache.aspx";
    public static final String URL_API_QUOTEPJLIST = "QuotePjListPageCache.aspx";//评级
    public static final String URL_API_SUBSCRIPTION = "SubscriptionNumber.aspx";//经济数据订阅

    public static final String URL_API_CALENDAR = "FinanceTimePageCache.aspx";//经济数据日历
    public static final String URL_API_CALENDARCONTENT = "FinancialCalendarDetail.aspx";//经济数据日历内容顶部
    public static final String URL_API_CALENDARCONTENT_MIDDLE = "FinancialCalendarHistoryPageCache.aspx";//经济数据日历 中间
    public static final String URL_PAI_CALENDARCONTENT_BOTTOM = "RelatedNewsFocusListPageCache.aspx";//经济数据日历 底部

    public static final String URL_API_DATA_RATE = "BaseRatePageCache.aspx";//各国利率及通胀数据
    public static final String URL_API_DATA_POSITION = "InterestReportPageCache.aspx";//央行持仓报告
    public static final String URL_API_DATA_LENDING = "BorDataPageCache.aspx";//国际主要银行间拆借利率

    public static final String URL_API_NEWSPHOTO = "newsPhotoPageCache.aspx";//高清图片墙
    /* 我的收藏 */
    public static final String URL_API_COLLECTION = "GetUserCollectBarByUserid.ashx";
    /* 添加收藏 */
    public static final String URL_API_ADDCOLLECTION = "InsertCollectByUserid.ashx";

    public static final String URL_API_ISCOLLECTION = "IsCollectByNewsid.ashx"; //是否已经收藏判断
    /* 删除收藏*/
    public static final String URL_API_DELCOLLECTION = "CancelCollectByUserid.ashx";
    /* 清除收藏*/
    public static final String URL_API_CLEARCOLLECTION = "EliminateCollectByUserid.ashx";
    /*意见反馈*/
    public static final String URL_API_FEEDBACK = "Advice.aspx";
    //     通过userid获取头像
    public static final String URL_API_IMAGE = "GetAvatarByUserid.ashx";
    //    上传头像
    public static final String URL_API_UPLOADIMAGE = "UploadImageByUserid.ashx";
    /* 外汇牌价编辑*/
    public static final String URL_API_EDITOPTIONAL = "ForeignChooseListEditPageCache.aspx";
    /* 外汇牌价编辑 */
    public static final String URL_API_OPTIONAL = "ForeignChooseListEditPageCache.aspx";
    /**
     * URL_API_EDITOPTIONAL and URL_API_OPTIONAL above hold the same page name, so either constant
     * reaches the same endpoint.
     */
    public static final String URL_API_CURRENCYEXCHANGE = "IQuoteConversionToolsPageCache.aspx";
    public static final String URL_API_CURRENCYFXCHANGE = "GetAjaxData.aspx";

    /**用户登录*/
    public static final String URL_API_USERLOGIN = "userlogin.aspx";
    public static final String URL_API_AUTOLOGIN = "defaultlogin1.aspx";
    /**修改用户信息*/
    public static final String URL_API_USERINFO = "UpdateUser.aspx";
    /**
     * 增加选汇牌价
     */
    public static final String URL_API_USERQUOTEADD = "ForeignChooseAddPageCache.aspx";

    /**
     * 删除选汇牌价
     */

    public static final String URL_API_USERQUOTEDELETE = "ForeignChooseDeletePageCache.aspx";

}
