/*
 * Gathers the HTTP addresses the app uses as public string constants on a final class with no
 * methods and no mutable state, so no call order applies. Most API addresses are built as DOMAIN
 * plus a relative route, while others are written out in full, either on the same API host or on a
 * separate portal host that serves web pages, share links and images. Every initializer is a
 * literal or a concatenation of constants, so each field is a compile-time constant that Java
 * copies into the classes reading it, and a changed value reaches only callers that are
 * recompiled. Several names hold identical strings, so editing one leaves its twin unchanged.
 */
package com.app.sxy.http;

/**
 * Function: HTTP请求相关Url.
 */
public final class HttpUrl {
    // 默认的域名
    public static final String DOMAIN = "http://www.app-service.example/";

    // H5 URL
    public static final String COMBO_ = "http://www.app-portal.example/html/orderIndex/combo.html";// 套餐和协议URL
    /**
     * The portal page addresses are full literals that never refer to DOMAIN, so changing DOMAIN
     * leaves them on their own host.
     */
    public static final String RIGHT_LAW = "http://www.app-portal.example/html/commend/index.html";// 申诉URL
    public static final String SEARCH_HOT = "http://www.app-portal.example/html/hotSearch/wordList.html";// 搜索热词
    /**
     * DOMAIN ends with a slash and each relative route starts without one, so the concatenation
     * yields exactly one separator, with html/config/list.html following directly after the host
     * root. A route written with a leading slash would produce a double slash.
     */
    public static final String GLOBAL_VAR = DOMAIN + "html/config/list.html";// 全局变量
    /**
     * UPDATE_VERSION and VERSION_UPDATE are separate strings on different hosts despite their
     * similar names.
     */
    public static final String UPDATE_VERSION = "http://www.app-portal.example/html/updateApp/data.html";// 获取更新地址
    /**
     * Unlike the other constants, this one already contains a query after '?', so any further
     * parameter a caller adds has to be joined with '&' rather than a second '?'.
     */
    public static final String VERSION_UPDATE = "http://melaka.fir.im/api/v2/app/version/YOUR_FIR_APP_ID?token=YOUR_FIR_API_TOKEN";// fir.im版本检查
    /**
     * Ends with the bare segment topic and has no .html extension, unlike the neighbouring page
     * addresses, so any text appended to it becomes part of that last path segment.
     */
    public static final String STATIC_TOPIC = "http://www.app-portal.example/html/topic/topic";// 静态的答疑

    /**
     * The route keeps its capital letters, and URI paths compare case-sensitively, so it must not
     * be lowercased to match the other user routes.
     */
    public static final String GET_BALANCE = DOMAIN + "User/GetUserMoney"; // 获取个人账户信息
    /**
     * This API route sits on the portal host rather than under DOMAIN, so moving DOMAIN does not
     * move it.
     */
    public static final String GET_AGORA_KEY = "http://www.app-portal.example/app/newOrder/agora";// 获取声网的通话key
    // 用户信息认证相关URL
    public static final String REGISTER = "http://www.app-service.example/user/register";// 注册
    /**
     * REGISTER above and REGIST below resolve to the same string, as do GET_COED and GET_CODE_NEW.
     * The literal forms ignore DOMAIN while the concatenated forms follow it, so editing DOMAIN
     * would put each pair on two different hosts.
     */
    public static final String GET_COED = "http://www.app-service.example/user/send-mobile-msg";// 注册获取验证码
    public static final String GET_CODE_NEW = DOMAIN + "user/send-mobile-msg";// 获取验证码
    public static final String RESET_PWD = "http://www.app-service.example/user/reset-password";// 忘记密码
    public static final String IN_RESET_PWD = "http://www.app-service.example/user/in-reset-password";// 登录状态下修改密码
    public static final String EDIT_INFO = "http://www.app-service.example/user/edit-info";// 编辑个人信息
    /**
     * Same literal as EXIT_LOGIN further down, so both names must be edited together to keep
     * logout on one route.
     */
    public static final String LOGOUT_APP = "http://www.app-service.example/user/update-offline";// 退出app
    /**
     * The matching check route, CHECK_EMAIL_COED, is built from DOMAIN while this send route is a
     * full literal, so moving the host requires updating both.
     */
    public static final String GET_COED_BY_EMAIL = "http://www.app-service.example/newUser/send-mail";
    public static final String REGIST = DOMAIN + "user/register";// 用户注册
    public static final String SEND_SYSMSG = DOMAIN + "new-user/sent-sys-msg";
    public static final String VISIT_ZONE = DOMAIN + "user-zone/visit-zone";// 访问他的空间
    public static final String GET_NEW_CHAT = DOMAIN + "user-zone/user-chat";// 得到聊天的约见和课程
    /**
     * Holds the same value as APPLY_LISTENER_ACTION, while LECTURER_RENZHENG is the separate
     * hyphenated new-user/apply-listener route.
     */
    public static final String USER_APPLY = DOMAIN + "newUser/applyListener";// 申请成为一个示例
    public static final String USER_APPLY_EDIT = DOMAIN + "User/editApplyInfo";// 重新编辑个人信息
    public static final String GET_USERINFO = DOMAIN + "user/get-user-info";
    public static final String GET_USER_INFO_DETAIL = DOMAIN + "user/get-user-extra";// 用户详细信息
    public static final String GET_PAYVIEW_INFO = DOMAIN + "user/get-pay-view-info";// 支付页面信息
    public static final String GET_INVITE = DOMAIN + "invite/InviteCode";// 邀请码

    public static final String GET_USER_REPLY = DOMAIN + "comment/list-by-theme";// 获取用户
    // 打赏相关URL
    public static final String GIVE_GIFT = DOMAIN + "gift/add";// 打赏一个礼物
    public static final String GIFT_PURCHASE = DOMAIN + "gift/giftPurchase";// 获取自己礼物列表
    public static final String MY_GIFT = DOMAIN + "gift/myGiftList";// 获取自己打赏的礼物

    // 支付相关RUL
    public static final String CREATE_ORDER = DOMAIN + "order/create-order";// 创建订单【老版】
    /**
     * Routes under DOMAIN mix naming styles, such as orderSmart/CreateOrder in camel case and
     * order/create-order hyphenated. Each string is sent exactly as written, so neither style can
     * be normalised without changing the request path.
     */
    public static final String CREATE_RECHARGE = DOMAIN + "orderSmart/CreateOrder";// 网站端充值
    public static final String NEW_REFUND_ONE = DOMAIN + "newOrder/tasteRefun";// 首单申请退款
    /**
     * Resolves to the same string as CREATE_ORDER above, so both names reach one route.
     */
    public static final String POST_CreateOrder = DOMAIN + "order/create-order";// 创建充值订单
    /**
     * Differs from REWARD_, which is purchase/create-order, even though the two differ only in
     * word style.
     */
    public static final String PURCHASE_CREATE_ORDER = DOMAIN + "purchase/CreateOrder";
    // 发现相关接口URL
    public static final String ZICHAN_DETAIL = "http://www.app-service.example/property/myGainListV16";// 资产详情
    public static final String MY_GAINLIST = DOMAIN + "property/myGainList";// 收益列表
    public static final String PROPERTY_GIFTV16 = "http://www.app-service.example/property/myGiftV16";// 礼物详情
    public static final String PROPERTY_GIFT = "http://www.app-service.example/property/myGiftV12";// 我的打赏
    public static final String PROPERTY_ORDER = DOMAIN + "property/myOrderV12";// 我的订单收益
    /**
     * One page per star level from 0 to 2, with no constant here for a level above 2.
     */
    public static final String PROPERTY_0 = "http://www.app-portal.example/html/listenerIndex/detail_normal.html";// 0星用户权益
    public static final String PROPERTY_1 = "http://www.app-portal.example/html/listenerIndex/detail_v1.html";// 1星用户权益
    public static final String PROPERTY_2 = "http://www.app-portal.example/html/listenerIndex/detail_v2.html";// 2星用户权益
    /**
     * Differs from WITHDRAW_GIFT only by the V16 suffix, and the two carry the same label, so the
     * suffix is what tells them apart.
     */
    public static final String WITHDRAW_GIFTV16 = "http://www.app-service.example/withdraw/rewardWithdrawV16";// 打赏提现
    public static final String MY_ZICHAN = "http://www.app-service.example/property/myPropertyV16";// 我的资产（V16版本）
    public static final String IS_FOLLOW = "http://www.app-service.example/follow/isFollow";// 是否已关注
    /**
     * Resolves to the same string as DEL_FOLLOW further down, so the URL alone does not
     * distinguish following from unfollowing.
     */
    public static final String FOCUS_USER = "http://www.app-service.example/follow/do";// 关注用户
    /**
     * Distinct from MY_FAN, which uses the camel-case follow/myFan route instead of this
     * hyphenated one.
     */
    public static final String FANS = "http://www.app-service.example/follow/my-fan";// 我的粉丝
    public static final String GET_INFO = "http://www.app-service.example/new-user/get-listener-edit-info";// 获取讲师的一个基本信息
    public static final String SAVE_INFO = "http://www.app-service.example/new-user/listener-edit-info";// 讲师编辑自己的信息
    /**
     * Distinct from MY_FOLLOW, whose route is follow/myFollow rather than follow/my-follow.
     */
    public static final String FOUCUS = "http://www.app-service.example/follow/my-follow";// 关注
    public static final String VISITOR_LIST = "http://www.app-service.example/userZone/visitor";// 访问列表
    /**
     * Differs from VISITOR_LIST, which uses userZone/visitor. This constant uses the hyphenated
     * user-zone and is built from DOMAIN.
     */
    public static final String FANGKE = DOMAIN + "user-zone/visitor";// 访客
    public static final String SHARE_COUNT = "http://www.app-service.example/userZone/countShare";
    public static final String SHARE_CALLBACK = DOMAIN + "new-user/share-call-back";// 分享回调
    public static final String MY_NEED_FIND = "http://www.app-service.example/demand/my";// 我的发布的需求们
    public static final String MY_NEED_DELETE = "http://www.app-service.example/demand/delete";// 删除一个需求
    public static final String VOUCHER = "http://www.app-service.example/user-promo-code/my-promo-code";// 代金券
    /**
     * Same resolved string as VOUCHER above, but VOUCHER is a literal and this one follows DOMAIN.
     */
    public static final String GET_coupon = DOMAIN + "user-promo-code/my-promo-code";// 我的优惠券
    public static final String GET_take_coupon = DOMAIN + "user-promo-code/add";// 领取优惠券
    public static final String WITHDRAW_GIFT = "http://www.app-service.example/withdraw/rewardWithdraw";// 打赏提现
    public static final String GET_withdraw = "http://www.app-service.example/withdraw/giftApply";// 申请打赏提现
    public static final String GET_withdrawinfo = "http://www.app-service.example/withdraw/giftApplyList";// 获取打赏提现列
    /**
     * Unlike the neighbouring withdraw routes, which are full literals, this one follows DOMAIN.
     */
    public static final String GET_GIFTNUM_INFO = DOMAIN + "withdraw/giftInfoByUid";// 礼物数量信息
    public static final String BANKINFO = "http://www.app-service.example/bankInfo/infoByUid";// 获取银行信息
    public static final String POST_BANKINFO = "http://www.app-service.example/bankInfo/add";// 添加银行
    public static final String GET_FINANCE_INFO = "http://www.app-service.example/finance/myFinanceList";
    /**
     * V16 counterpart of GET_FINANCE_INFO, which is a separate string with no suffix.
     */
    public static final String ZHANGDAN_JILU = "http://www.app-service.example/finance/myFinanceListV16";// 账单

    // 专享账户相关资产信息
    public static final String MY_ACCOUNT = "http://www.app-service.example/newOrder/myClient";// 帐号
    public static final String DELETE_ACCOUNT = "http://www.app-service.example/newOrder/delClient";// 账号退订
    public static final String ADD_CLIENT = "http://www.app-service.example/demand/addClient";// 添加一个用户
    public static final String MY_KEHU = DOMAIN + "newUser/clientCard";// 我的客户
    public static final String MY_GUANZHU = DOMAIN + "newUser/followCard";// 我的关注
    /**
     * The segment duraction is part of the path string, so respelling it would change which route
     * is requested.
     */
    public static final String CALL_TIME_USED = "http://www.app-service.example/newOrder/duraction";// 通话时间使用情况
    /**
     * The three call callbacks here share one path prefix and are written as literals, so they do
     * not move with DOMAIN.
     */
    public static final String AGORA_START_CALL = "http://www.app-service.example/agora-duration/start-call";// 声网的开始通话回调
    public static final String UPDATE_TIME = "http://www.app-service.example/agora-duration/update-dur";// 声网的结束通话回调
    public static final String UPLOAD_ERROR = "http://www.app-service.example/agora-duration/error-callback";// 声网的错误回调
    /**
     * Unlike its call-callback neighbours, this route is built from DOMAIN.
     */
    public static final String PHONE_ERROR_LOG = DOMAIN + "updateLog/write";// 上传手机错误日志

    // 订单流程
    public static final String GET_ORDER_INFO = "http://www.app-service.example/order/orderList";// 获得我的订单
    public static final String NEW_GET_ORDER_INFO = "http://www.app-service.example/newOrder/orderListV12";// 获取我的订单老主播
    /**
     * Distinct from NEW_GET_ORDER_INFO, a V12 order list in camel case (newOrder/orderListV12),
     * whereas this one is hyphenated.
     */
    public static final String NEW_ORDER = "http://www.app-service.example/new-order/order-list-v12";// 我的订单【全新接口】
    public static final String UPDATE_ORDER_STATUE = "http://www.app-service.example/order/update-order";// 更改订单状态
    public static final String GET_ORDER_BY_ID = "http://www.app-service.example/new-order/get-order-info";// 根据orderID来获取订单
    public static final String NEW_GET_ORDER_VIEW = "http://www.app-service.example/new-order/order-view";// 详情页面
    public static final String ISPAYMENT = "http://www.app-service.example/live/isPayment";// 是否付费
    /**
     * Spelled apply-refun within the new-order group, while NEW_REFUND_ONE uses
     * newOrder/tasteRefun. The two spellings belong to separate routes.
     */
    public static final String PAY_BACK = "http://www.app-service.example/new-order/apply-refun";// 申请退单
    public static final String ORDER_FINISH = "http://www.app-service.example/order/order-finish";// 完成订单
    public static final String ORDER_GUOBI_FINISH = "http://www.app-service.example/orderGold/orderFinish";// 完成果币充值订单
    public static final String TRANSORDER = "http://www.app-service.example/newOrder/transOrder";// 订单转让
    public static final String REFUND_ONE = "http://www.app-service.example/order/refundOne";// 精选单退款
    /**
     * This route and the following one are built from DOMAIN, while most order routes above are
     * literals.
     */
    public static final String REFUND_RECOMMEND = DOMAIN + "newOrder/commendListener";// 订单退单时向用户推荐知心菇凉
    public static final String BALANCE_WITHDRAW = DOMAIN + "withdraw/balance-withdraw";// 钱包余额提现
    public static final String GET_ORDER_STATU = DOMAIN + "order/OrderBySid";

    // 认证讲师相关功能
    public static final String SUB_USER = DOMAIN + "user/user-list-by-sub-new";// 新版讲师列表
    /**
     * GET_PACKAGE and SET_PACKAGE share the package/ prefix and differ only in their final
     * segment.
     */
    public static final String GET_PACKAGE = DOMAIN + "package/getPackage";// 获取套餐
    public static final String SET_PACKAGE = DOMAIN + "package/setPackage";// 设置套餐

    // 知知相关接口
    public static final String ZHIBO_INDEX = DOMAIN + "live/foreshow"; // 直播首页
    public static final String ZHIBO_MY_LIST = DOMAIN + "live/my"; // 我的直播
    public static final String HOMEPAGE_ZHIBO = DOMAIN + "homePage/zhiBo"; // 首页直播接口
    public static final String ISLIVE = DOMAIN + "live/isLive"; // 是否直播
    public static final String APPLY_LIVE = DOMAIN + "live/apply";// 申请直播
    public static final String ZHIBO_LIVE_ING = DOMAIN + "live/into"; // 进入直播间
    public static final String ZHIBO_LIVE_LEAVE = DOMAIN + "live/quick"; // 离开直播间
    public static final String ZHIBO_LIVE_CLOSE = DOMAIN + "live/finish"; // 关闭直播间
    public static final String ZHIBO_LIVE_GIFT_LIST = DOMAIN + "live/gift"; // 直播发礼物
    public static final String ZHIBO_LIVE_PAUSE = DOMAIN + "live/pause"; // 暂停直播
    public static final String ZHIBO_LIVE_PRAISE = DOMAIN + "live/praise"; // 直播点赞
    /**
     * Ends with &id=, so the caller's id is appended directly and an id of 42 makes the link end
     * in &id=42. No '?' precedes the pairs, so the whole tail is written as part of the path
     * string.
     */
    public static final String ZHIBO_SHARE = "http://www.app-portal.example/index/liveShare&id="; // 直播分享
    public static final String ZHIBO_CONMENT = DOMAIN + "live/addComment"; // 发表评论
    public static final String GET_ZHIBO_CONMENT = DOMAIN + "live/comment-list";// 获取评论
    public static final String ZHIBO_BLACKLIST = DOMAIN + "live/block"; // 加入黑名单
    public static final String ZHIBO_BLOCK = DOMAIN + "report/liveReport"; // 封团并举报
    /**
     * LIVE_REC and LIVE_FINISH both sit under live/ and differ only in their last segment.
     */
    public static final String LIVE_REC = DOMAIN + "live/rec";// 存网易云录制的key
    public static final String LIVE_FINISH = DOMAIN + "live/recFinish";// 结束网易云录制
    /**
     * Already carries two '&'-joined pairs after the route and no '?', so text appended here
     * extends that same tail. GET_AUDIO near the end is the separate camel-case zhibo/getAudio
     * route without these pairs.
     */
    public static final String GET_AUDIO_NEW = DOMAIN + "zhibo/get-audio&auth=no&d=1";// 获取音频
    public static final String DIANTAI_GIFT_LIST = DOMAIN + "zhibo/giftList";// 主播打赏礼物列表
    public static final String SET_ONLINE = DOMAIN + "new-user/set-online";// 用户进入直播
    public static final String GET_NEWNEWNEWHOMEPAGE_INFO = DOMAIN + "home-page/get-page-v15";// 首页接口
    /**
     * Holds the same home-page/get-page-v15 string as the constant above, so either name reaches
     * it.
     */
    public static final String GET_HOMEPAGE_INFO_NEW = DOMAIN + "home-page/get-page-v15";// 首页接口
    /**
     * The V14, V11 and unversioned home routes use the camel-case homePage/ prefix, while v15 uses
     * hyphenated home-page/, so these are different paths and not a rename.
     */
    public static final String GET_NEWNEWHOMEPAGE_INFO = DOMAIN + "homePage/getPageV14";// 首页接口(V14)

    public static final String NEW_MY_ZONE = DOMAIN + "userZone/myZone";// 专享：我的空间的个人信息
    public static final String ADD_ROLE = DOMAIN + "new-user/add-role";// 激活角色(讲师/侍从/知心菇凉)
    public static final String CHANGE_USER = DOMAIN + "user/change-role";// 用户切换角色(讲师/侍从)
    public static final String GUOBI_TOPUP_RECORD = DOMAIN + "gold/rechargeList";// 果币充值记录
    public static final String GOLD_CONSUME = DOMAIN + "gold/consumeList";// 果币充值消耗记录
    public static final String HOMEPAGE_LIST = DOMAIN + "topic/topicList";// 首页列表【OLD老版】
    /**
     * Separate from HOMEPAGE_LIST, with topic/homeTopicList in place of topic/topicList.
     */
    public static final String NEW_HOMEPAGE_LIST = DOMAIN + "topic/homeTopicList";//首页列表【NEW】
    public static final String TOPIC_DETAIL = DOMAIN + "topic/viewTopicById";// 首页详情
    public static final String TOPIC_DATA = DOMAIN + "topic/viewArticleById";// 首页H5
    public static final String GET_NEWHOMEPAGE_INFO = DOMAIN + "homePage/getPageV11";// 获取新首页接口
    public static final String GET_HOMEPAGE_INFO = DOMAIN + "homePage/getPage";// 获取首页接口
    public static final String SPOKESMAN_INFO = DOMAIN + "agent/agentHome";// 代言人正常版首页
    /**
     * Distinct from MY_ZICHAN, which is the literal property/myPropertyV16 route, while this one
     * follows DOMAIN.
     */
    public static final String INCOME_PAGE = DOMAIN + "property/my-property";// 我的资产(不是V16版本)
    // 需求广场相关的URL
    public static final String FIND_NEED_PLAZA = DOMAIN + "demand/list";
    public static final String NEED_PLAZA_COMMENT = DOMAIN + "demand/commentList";
    public static final String SEND_NEED_COMMENT = DOMAIN + "demand/addComment";
    public static final String NEWUSER_ADD_BOOK = DOMAIN + "newUser/addBook";// 添加预约
    public static final String SPOKESMAN_OFFLINE = DOMAIN + "agent/subuserList";// 代言人下线
    public static final String NEWUSER_ORDER_CURRENT = DOMAIN + "newOrder/orderCurrent";// 获取我的订单最新退款状态【老版主播】
    public static final String NEWUSER_USERLIST_TEST = DOMAIN + "newUser/userListTest";// 精选推荐列表
    public static final String NEWUSER_UPDATE_LOGIN_TIME = DOMAIN + "newUser/update-login-time";// 更新主播登陆时间
    public static final String VIP_NOTICE = DOMAIN + "assistant/inform";// 请一个知心菇凉提醒接口

    public static final String RELEASE = DOMAIN + "topic/add";// 发帖
    public static final String TIEZIPRAISE = DOMAIN + "topic/praiseComment";// 帖子点赞
    public static final String MY_LIKE_LIST = DOMAIN + "topic/myPraiseListNew";// 我赞过的帖子
    public static final String TOPIC_DELPRAISE = DOMAIN + "topic/delPraise";// 取消帖子点赞
    public static final String TOPIC_PRAISE = DOMAIN + "topic/praise";// 打赏点赞
    /**
     * The capitals and underscore in ShieldUser_new are part of the path and must be kept exactly
     * as written.
     */
    public static final String LAHEI_ = DOMAIN + "blackList/ShieldUser_new";// 拉黑【聊天】
    public static final String CHECk_LAHEI_STATUS = DOMAIN + "blackList/GetStatus";// 查询拉黑状态
    public static final String REWARD_ = DOMAIN + "purchase/create-order";// 创建图片信息
    public static final String RELEASENEED = DOMAIN + "demand/add";// 发布新需求
    /**
     * Separate from RELEASENEED by the V16 suffix, with demand/addV16 in place of demand/add.
     */
    public static final String RELEASENEED_NEW = DOMAIN + "demand/addV16";// 发布新需求
    public static final String ADD_COMMENT = DOMAIN + "topic/addComment";// 发布评置
    public static final String COMMENT_LIST = DOMAIN + "topic/commentList"; //获取评论列表
    public static final String COMMENT_ADD = DOMAIN + "comment/add"; //添加一个评论
    public static final String LONG_LIST = DOMAIN + "topic/longList"; //长文推荐
    public static final String COMMENT_DEL = DOMAIN + "topic/delComment"; //删除一个评论
    /**
     * Share links here end in a separator (&id= or &uid=), so a caller appends only the value, and
     * uid 7 on APP_SHARE gives a link ending in &uid=7.
     */
    public static final String TOPIC_SHARE = "http://www.app-portal.example/index/share&id="; //帖子分享
    /**
     * Ends with a bare '&', so the caller has to append a complete name=value pair rather than
     * just an id.
     */
    public static final String GROUP_SHARE = "http://www.app-portal.example/index/groupShare&";// 群组分享
    /**
     * Same string as LONG_STORY further down, so both names lead to one page.
     */
    public static final String ARTICLE_SHARE = "http://www.app-portal.example/index/article&id=";// 长文分享
    /**
     * Uses a host that differs from both DOMAIN and the portal host used by the other share links.
     */
    public static final String INVITE_FRIEND = "http://wap.app-service.example/index/share&uid=";// 邀请好友
    public static final String APP_SHARE = "http://www.app-portal.example/share/invite&uid=";// APP分享
    public static final String RECORD_SHARE = "http://www.app-portal.example/index/zhiboShare&id="; //直播分享
    /**
     * Has no trailing separator, so anything appended continues the last path segment, as with
     * RETURN_SHOW_ORDER.
     */
    public static final String QIUZHU_SHARE = "http://www.app-portal.example/index/DemandShare";// 求助分享
    public static final String LISTENER_SHARE = "http://www.app-portal.example/index/shareZone&uid=";// 聊天分享
    public static final String ORDER_SHARE = "http://www.app-portal.example/index/showOrder&orderId=";//订单分享
    public static final String SPOKESMAN_SHARE = "http://www.app-portal.example/agent/index&uid=";//代言人分享
    public static final String RELEASE_SHOW_ORDER = DOMAIN + "topic/shareOrder";//帖子显示订单
    public static final String RETURN_SHOW_ORDER = "http://www.app-portal.example/index/returnShowOrder";//返回帖子订单内容
    public static final String MY_RELEASED = DOMAIN + "topic/myList"; //我发布的帖子
    public static final String MY_RELEASED_DEL = DOMAIN + "topic/delTopic";//删除发布过的帖子
    /**
     * Same string as MY_RELEASED_DEL above, so both names reach one route.
     */
    public static final String DEL_RELEASED = DOMAIN + "topic/delTopic";// 删除我发布的动态
    public static final String UPDATE_TOPIC = DOMAIN + "topic/updateTopic";// 编辑动态
    public static final String PINEAL_HUDONG = DOMAIN + "topic/myReplyedList";//我回复过的帖子
    public static final String LONG_STORY = "http://www.app-portal.example/index/article&id="; //我要写长文
    public static final String FOCUS_DYNAMIC = DOMAIN + "topic/focusTrends"; //我关注的动态
    /**
     * Reports are split across several report/ routes for users, demands, live rooms, chats and
     * groups, each with its own constant.
     */
    public static final String REPORT_ADD = DOMAIN + "report/add";// 举报一个用户
    public static final String GET_feedback = DOMAIN + "feedback/add";// 意见反馈

    // 上传图片
    public static final String UPLOAD_THUMB = DOMAIN + "user/upload-user-pic";
    /**
     * The camel-case newUser/ prefix here is a different path from the hyphenated new-user/ used
     * elsewhere.
     */
    public static final String UPLOAD_IDENTITY_PIC_ACTION = DOMAIN + "newUser/uploadIdentityPic";// 上传身份证照片

    // 需求广场的举报
    public static final String REPORT_NEED = DOMAIN + "report/demandReport";
    public static final String MY_FOLLOW = DOMAIN + "follow/myFollow";// 达人iconmodel
    /**
     * The AD segment is uppercase in all three routes, and URI paths compare case-sensitively.
     */
    public static final String AD_GET_SALE_INFO = DOMAIN + "AD/getSaleInfo";
    public static final String AD_GET_SALE_CLICKRATE = DOMAIN + "AD/getSaleClickrate";
    public static final String AD_GET_SALE_HISTORY = DOMAIN + "AD/getSaleHistory";
    public static final String MY_FAN = DOMAIN + "follow/myFan";
    /**
     * Resolves to the same string as FOCUS_USER.
     */
    public static final String DEL_FOLLOW = DOMAIN + "follow/do";// 删除关注

    // 私信
    public static final String MESSAGE_LIST = DOMAIN + "Service/ServiceList";

    // 订阅服务总数
    public static final String GET_SERIVE = DOMAIN + "service/get-service-v13";
    // 开通服务主播ID
    public static final String CREATE_SID = DOMAIN + "service/CreateService";
    // 更新服务状态为已读
    public static final String UPDATE_STATUS = DOMAIN + "service/updateStatus";
    // 删除服务
    public static final String DEL_SERIVE = DOMAIN + "service/removeServices";

    /**
     * Ends in a slash, so a file name is appended without adding one, and a.jpg gives DOMAIN
     * followed by user/a.jpg. Because it is built from DOMAIN, it moves with the API host.
     */
    public static final String PIC_DOMAIN = DOMAIN + "user/";
    /**
     * Image prefixes live on their own cache host as literals and do not follow DOMAIN.
     */
    public static final String PIC_CACHE = "http://cache-img1.app-portal.example/";
    /**
     * Textually extends PIC_CACHE with defaultTopic/ but is written out in full, so editing
     * PIC_CACHE does not update it.
     */
    public static final String DEFAULT_PIC = "http://cache-img1.app-portal.example/defaultTopic/";

    // 聊天组相关接口
    public static final String CHAT_GROUP_APPLY = DOMAIN + "chatGroup/apply";// 申请一个讨论组
    public static final String CHAT_GROUP_LIST = DOMAIN + "chatGroup/my";// 讨论组列表
    public static final String CHAT_GROUP_INFO = DOMAIN + "chatGroup/groupInfo";// 讨论组详情
    public static final String CHAT_GROUP_NOTICE_INFO = DOMAIN + "chatGroup/announce";// 讨论组公告
    public static final String CHAT_GROUP_BUILD = DOMAIN + "chatGroup/add";// 创建一个讨论组
    public static final String GROUP_FREEZE = DOMAIN + "chatGroup/block"; // 群组冻结
    /**
     * The mixed-case segment iMRequest is part of the path as written.
     */
    public static final String IM_LISTENER = DOMAIN + "newOrder/iMRequest"; //随便聊天
    public static final String IM_SWITCH = DOMAIN + "switch/switch"; //聊天开关
    /**
     * IM_SWITCH and SETING_SWITCHLIST share the switch/ prefix, one route for a single switch and
     * one for the list.
     */
    public static final String SETING_SWITCHLIST = DOMAIN + "switch/switchList"; //开关列表
    public static final String GROUP_APPLY = DOMAIN + "chatGroup/audit";// 审核
    public static final String GROUP_RENAME = DOMAIN + "chatGroup/editName"; //群组更名
    public static final String CHAR_FORBID = DOMAIN + "chatGroup/forbidChar"; //禁言
    public static final String CHAT_INFORM = DOMAIN + "report/groupReport"; //聊天举报
    public static final String GROUP_INFORM = DOMAIN + "report/clusterReport"; //群组举报
    public static final String GROUP_DELETE = DOMAIN + "chatGroup/deleteMember"; //解散讨论
    public static final String GROUP_MEMBERS = DOMAIN + "chatGroup/memberList"; //讨论组成员
    public static final String BACKUP_RECORD = DOMAIN + "newUser/chatLog"; //备份聊天记录
    public static final String GROUP_QUIT = DOMAIN + "chatGroup/quitGroup"; //我要退出
    /**
     * Distinct from LECTRUER_LIST, which is the hyphenated new-user/user-list-v13 route.
     */
    public static final String LISTENER_LIST = DOMAIN + "newUser/userListV13";// 聊天的讲师列表
    /**
     * Differs from GET_INFO, which is the full literal new-user/get-listener-edit-info route.
     */
    public static final String LISTENER_EDIT = DOMAIN + "newUser/getListenerEditInfo";// 聊天的讲师编辑信息
    public static final String LECTRUER_LIST = DOMAIN + "new-user/user-list-v13";// 新版讲师列表
    public static final String LISTENER_UPGRADE_ACTION = DOMAIN + "newUser/listenerUpgrade";// 评论
    public static final String ANSWER_VOICE_ACTION = DOMAIN + "newUser/answerVoice";// 回答语音
    public static final String CHECK_EMAIL_COED = DOMAIN + "newUser/checkMail";// 邮箱验证
    /**
     * The hyphenated new-user/apply-listener is a different string from the camel-case
     * newUser/applyListener held by APPLY_LISTENER_ACTION and USER_APPLY.
     */
    public static final String LECTURER_RENZHENG = DOMAIN + "new-user/apply-listener";// 申请知心菇凉
    public static final String LECTURER_DEVIDE = DOMAIN + "reseller/first-list";// 一级客服列表
    /**
     * Paired with LECTURER_DEVIDE, the two differ only in first-list versus second-list.
     */
    public static final String LECTURER_REDEVIDE = DOMAIN + "reseller/second-list";// 二级客服列表
    public static final String APPLY_LISTENER_ACTION = DOMAIN + "newUser/applyListener";// 申请导师
    public static final String LECTURER_SEARCH = DOMAIN + "search/tutors"; // 搜索讲师
    // 用户编号（电话/邮箱 编辑界面）
    public static final String MY_PHONE = DOMAIN + "user/getMobile";// 我的电话
    public static final String EDIT_MOBILE = DOMAIN + "user/editMobile";// 编辑电话
    public static final String DEL_MOBILE = DOMAIN + "user/delMobile";// 删除电话
    /**
     * DEL_ROLE is under user/ while ADD_ROLE is under new-user/, so the two role routes do not
     * share a prefix.
     */
    public static final String DEL_ROLE = DOMAIN + "user/delRole";// 删除角色
    public static final String ADD_AUDIO = DOMAIN + "voice/introVoice";// 申请讲师上传轨迹
    public static final String ADD_AUTH_AUDIO = DOMAIN + "voice/voiceVerify";// 审核轨迹
    /**
     * The voice/ routes here follow DOMAIN, and VOICE_CHOSE and VOICE_MYLIST below extend the same
     * prefix.
     */
    public static final String DEL_VOICE = DOMAIN + "voice/deleteVoice";// 删除语音
    public static final String HUODONG_LIST = DOMAIN + "checkIn/huodongList";// 活动列表
    public static final String SIGNIN = DOMAIN + "checkIn/add";// 签到
    public static final String REDPACKET = DOMAIN + "checkIn/sendPacket";// 红包
    /**
     * The four checkIn/ routes share one prefix and differ only in their last segment.
     */
    public static final String SHARDSUCCEED = DOMAIN + "checkIn/activityPacket";// 打开红包
    public static final String CLOSE_NEED = DOMAIN + "demand/close";// 关闭需求
    public static final String CHAR_VIDEO_CLOSE = DOMAIN + "videoCall/videoPause";
    public static final String CHECK_MOBILE_CODE = DOMAIN + "user/checkMobileCode"; // 校对手机验证码
    // 系统通知
    public static final String OFFLINE_NOTIFICATION = DOMAIN + "notice/OfflineNoticeNew"; //离线通知
    // 检测随机聊天邀请
    public static final String CHECK_INVITE_VI = DOMAIN + "randomChat/checkInvi"; //邀约
    public static final String RANDOM_CHAT_FIND = DOMAIN + "randomChat/lookforListener"; //寻找
    /**
     * The three random-chat routes share the randomChat/ prefix.
     */
    public static final String RANDOM_CHAT_ACCEPT = DOMAIN + "randomChat/acceptInvi"; //接受邀约
    // 我的推广分成
    public static final String SPOKESMAN_INCOME_TWO = DOMAIN + "agent/subIncome"; //二级代言人收入
    public static final String SPOKESMAN_APPLY = DOMAIN + "agent/applyAgent"; //应用代言人
    public static final String SPOKESMAN_WITHDRAW = DOMAIN + "agent/withdraw"; //二级代言人提现
    public static final String SPOKESMAN_EXTRACT_CASH = DOMAIN + "agent/agentFinance"; //代言人提现
    public static final String SPOKESMAN_ORDERLIST = DOMAIN + "agent/orderList";//代言人订单
    public static final String SPOKESMAN_CHECK_MOBILE = DOMAIN + "agent/checkMobile"; //手机通知
    /**
     * The agent/ routes share one prefix, and SPOKESMAN_INFO and SPOKESMAN_OFFLINE above use it
     * too.
     */
    public static final String SPOKESMAN_INCOME = DOMAIN + "agent/myIncome"; //订单收入

    // 请知心菇凉
    public final static String ZHULI_XIUGAI = DOMAIN + "assistant/audit";//申请尊享服务

    // 知知心菇凉接口
    public static final String ZHULI_TUIJIAN = DOMAIN + "assistant/commend";// 知心菇凉推荐
    public static final String ZHULI_LIEBIAO = DOMAIN + "assistant/list";//知心菇凉列表
    public static final String ZHULI_CHANGE = DOMAIN + "assistant/change";//知心菇凉切换
    public static final String ZHULI_INVITE = DOMAIN + "assistant/invite";//邀请一个知心菇凉
    /**
     * Holds the same assistant/audit string as ZHULI_XIUGAI above, so both names reach one route.
     */
    public static final String ZHULI_MODIFY = DOMAIN + "assistant/audit";// 二星修改一个服务
    /**
     * Same literal as LOGOUT_APP, written in full rather than from DOMAIN.
     */
    public static final String EXIT_LOGIN = "http://www.app-service.example/user/update-offline";//退出登录

    // 搜索
    public final static String SEARCH_PERSON = DOMAIN + "search/searchSyn";//搜索人
    public final static String SEARCH_SERVICE = DOMAIN + "search/service";//搜索服务
    public final static String SEARCH_USER = DOMAIN + "search/user"; // 搜索user

    public final static String SEARCH_PERSON_RESPOND = DOMAIN + "search/respondSearch";// 用户关注que

    public final static String VOICE_CHOSE = DOMAIN + "voice/editChoose";//轨迹列表
    public final static String VOICE_MYLIST = DOMAIN + "voice/myList";//我的轨迹列表
    public final static String GET_AUDIO = DOMAIN + "zhibo/getAudio";//获取主播轨迹
    /**
     * Distinct from GET_COED, with the camel-case user/SendMobileVoiceMsg route that is built from
     * DOMAIN.
     */
    public final static String GET_VOICE_COED = DOMAIN + "user/SendMobileVoiceMsg";//语音验证码

}
