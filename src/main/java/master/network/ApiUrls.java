/*
 * A catalogue of HTTP endpoint addresses shared across the app, plus two fixed cache names. Almost
 * every constant is a full absolute URL on one host. The route is passed as the value of a single
 * urlparam query parameter, not as a URL path. The class keeps no state and needs no call order.
 * Because each field is a static final String set from a literal, it is a compile-time constant,
 * and Java copies its value into every class that reads it. After editing a value, recompile the
 * callers as well, or they keep the old string.
 */
package master.network;

/**
 * Holds only static members, but it declares no constructor, so Java's default public constructor
 * still lets it be instantiated. No instance adds anything, so reach every member through the
 * class name.
 */
public class ApiUrls {
    /**
     * The route sits after "?urlparam=", so the URL already has a query string. Any extra
     * parameter must be appended with "&": USER_INFO + "&a=1" yields
     * ".../?urlparam=mobile3/my/userinfo&a=1". Appending "?a=1" instead leaves a second question
     * mark inside the query, and standard parsing reads it as part of the urlparam value,
     * "mobile3/my/userinfo?a=1".
     */
    public static final String USER_INFO= "http://203.0.113.10/?urlparam=mobile3/my/userinfo";
    public static final String REGISTER_VERIFY_CODE= "http://203.0.113.10/?urlparam=user/register/verifycode";
    public static final String FIND_PASSWORD= "http://203.0.113.10/?urlparam=user/register/findpwd";
    public static final String UNLOGIN= "http://203.0.113.10/?urlparam=user/login/unlogin";
    /**
     * UPDATE_USER_INFO and MY_UPDATE_USER_INFO differ only in the first route segment (mobile3
     * versus mobile4000), so they are separate endpoints. The same holds for USER_INFO and
     * MY_USER_INFO. Pick the constant whose exact route the caller needs, not the one with the
     * closer name.
     */
    public static final String UPDATE_USER_INFO= "http://203.0.113.10/?urlparam=mobile3/my/updateuserinfo";
    /**
     * SHOP_PAY_INFO, PAY_INFO, GRADE_PAY_INFO and ALL_ONLY_PAY_INFO each target a different
     * payinfo route, under shop, pay, grade and allonlypayorder. They cannot stand in for one
     * another.
     */
    public static final String SHOP_PAY_INFO= "http://203.0.113.10/?urlparam=mobile4000/shop/payinfo";
    public static final String PAY_INFO= "http://203.0.113.10/?urlparam=pay/mobile3/payinfo";
    public static final String MYCENTER_ORDER= "http://203.0.113.10/?urlparam=mobile4000/mycenter/order";
    public static final String SHOP_ADD_LIVE_ORDER= "http://203.0.113.10/?urlparam=mobile4000/shop/addliveorder";
    /**
     * Several add-order routes exist under different prefixes: ADD_ORDER, ADD_ORDER_VIP,
     * MASTER_ADD_ORDER, GRADE_ADD_ORDER, ALL_ONLY_ADD_ORDER and SHOP_ADD_LIVE_ORDER. Each constant
     * maps to exactly one of them.
     */
    public static final String ADD_ORDER= "http://203.0.113.10/?urlparam=pay/mobile3/addorder";
    /**
     * The server compares route text character for character. When editing a value, keep every
     * segment exactly as written, even where it differs from the constant's name.
     */
    public static final String WEB_ADD_RECHARGE_ORDER= "http://203.0.113.10/?urlparam=pay/mobile3/webaddrechangeorder";
    public static final String CASH_INFO= "http://203.0.113.10/?urlparam=pay/mobile3/cashinfo";
    public static final String PAY_ORDER= "http://203.0.113.10/?urlparam=pay/mobile3/payorder";
    /**
     * CHECK_ORDER_RESULT, CHECK_ORDER, MASTER_CHECK_ORDER and GRADE_ORDER_CHECK are four distinct
     * check routes under different prefixes.
     */
    public static final String CHECK_ORDER_RESULT= "http://203.0.113.10/?urlparam=pay/mobile3/checkorderresult";
    public static final String ABOUT_US= "http://203.0.113.10/?urlparam=mobile3/about/us";

    /**
     * GET_VERSION and PATCHING_INFO share the upgrade/android prefix and differ only in the last
     * segment.
     */
    public static final String GET_VERSION= "http://203.0.113.10/?urlparam=upgrade/android/getversion";
    public static final String STATIC_INFO= "http://203.0.113.10/?urlparam=user/android/staticinfo";
    public static final String COURSE_DETAILS= "http://203.0.113.10/?urlparam=mobile3054/index/coursedetails";
    public static final String GET_TV_COURSE_COMMENT= "http://203.0.113.10/?urlparam=mobile4000/course/gettvcoursecomment";
    public static final String ADD_TV_COURSE_COMMENT= "http://203.0.113.10/?urlparam=mobile4000/course/addtvcoursecomment";
    public static final String ADD_REPLAY= "http://203.0.113.10/?urlparam=mobile3/index/addreplay";
    public static final String ADD_WATCHER= "http://203.0.113.10/?urlparam=user/android/addwatcher";
    /**
     * UPDATE_WATCH_TIME, UPDATE_LIVE_WATCH_TIME, UPDATE_RELIVE_WATCH_TIME and
     * ODEUM_UPDATE_WATCH_TIME all end in a watch-time segment, but each has its own prefix, so
     * they are separate endpoints.
     */
    public static final String UPDATE_WATCH_TIME= "http://203.0.113.10/?urlparam=user/android/updatewatchtime";
    /**
     * ADD_BARRAGE and GET_BARRAGE share the barrage/index prefix and differ only in add versus
     * get.
     */
    public static final String ADD_BARRAGE= "http://203.0.113.10/?urlparam=barrage/index/add";
    public static final String INVITE= "http://203.0.113.10/?urlparam=mobile4000/index/invite";
    public static final String GET_ADDRESS_LIST= "http://203.0.113.10/?urlparam=mobile4000/index/getaddresslist";
    /**
     * The bare host root with a trailing slash and no query. None of the other constants are built
     * from it: each repeats the host in its own literal. Changing the host therefore means editing
     * every literal here, not just this one. A field defined as BASE_URL + "x" would still be a
     * compile-time constant and would also be copied into callers.
     */
    public static final String BASE_URL= "http://203.0.113.10/";
    public static final String CASE_INCREASE= "http://203.0.113.10/?urlparam=mobile4000/course/caseincrease";
    public static final String BLIND_PHONE= "http://203.0.113.10/?urlparam=mobile4000/user/blindphone";
    public static final String LIVE_LESSON_AUTO_SET= "http://203.0.113.10/?urlparam=mobile4000/course/livelessonautoset";
    /**
     * SCHEDULE and SCHEDULE_INCREASE_MORE both sit under mobile4000/course and differ only in the
     * final segment.
     */
    public static final String SCHEDULE_INCREASE_MORE= "http://203.0.113.10/?urlparam=mobile4000/course/scheduleincreasemore";
    public static final String SCHEDULE= "http://203.0.113.10/?urlparam=mobile4000/course/schedule";
    public static final String SHOP_LESSON_LIVE= "http://203.0.113.10/?urlparam=mobile4000/shop/lessonlive";
    public static final String SHOP_LESSON_TV= "http://203.0.113.10/?urlparam=mobile4000/shop/lessontv";
    public static final String CHANGE_IDENTIFY= "http://203.0.113.10/?urlparam=mobile4000/my/changeidentify";
    public static final String PROFESSION_SELECT_DO= "http://203.0.113.10/?urlparam=mobile4000/my/professionselectdo";
    public static final String TEACH_CONTENT_SELECT_DO= "http://203.0.113.10/?urlparam=mobile4000/my/teachcontentselectdo";
    /**
     * The select routes come in pairs. PROFESSION_SELECT and TEACH_CONTENT_SELECT each have a
     * matching "do" variant whose last segment ends in "do", and LABEL pairs with LABEL_DO in the
     * same way.
     */
    public static final String PROFESSION_SELECT= "http://203.0.113.10/?urlparam=mobile4000/my/professionselect";
    public static final String TEACH_CONTENT_SELECT= "http://203.0.113.10/?urlparam=mobile4000/my/teachcontentselect";
    public static final String GET_CERTIFY_ADVANTAGE= "http://203.0.113.10/?urlparam=mobile4000/my/getcertifyadvantage";
    public static final String MYCENTER_HOME= "http://203.0.113.10/?urlparam=mobile4000/mycenter/home";
    public static final String WALLET= "http://203.0.113.10/?urlparam=mobile4000/mycenter/wallet";
    public static final String COURSE_INDEX= "http://203.0.113.10/?urlparam=mobile4000/course/index";
    public static final String SEARCH_HOME= "http://203.0.113.10/?urlparam=mobile4000/course/searchhome";
    public static final String GET_SEARCH_KEYWORDS= "http://203.0.113.10/?urlparam=mobile4000/course/getsearchkeyswords";
    public static final String SEARCH_RESULT= "http://203.0.113.10/?urlparam=mobile4000/course/searchresult";
    public static final String OPERATING= "http://203.0.113.10/?urlparam=mobile4000/index/operating";
    public static final String MY_USER_INFO= "http://203.0.113.10/?urlparam=mobile4000/my/userinfo";
    public static final String LABEL= "http://203.0.113.10/?urlparam=mobile4000/my/label";
    public static final String MY_UPDATE_USER_INFO= "http://203.0.113.10/?urlparam=mobile4000/my/updateuserinfo";
    public static final String LABEL_DO= "http://203.0.113.10/?urlparam=mobile4000/my/labeldo";
    /**
     * GET_MISSION, MISSION_LIST and MISSION_COMPLETED all sit under mobile4000/mission.
     */
    public static final String GET_MISSION= "http://203.0.113.10/?urlparam=mobile4000/mission/getmission";
    public static final String MISSION_LIST= "http://203.0.113.10/?urlparam=mobile4000/mission/missionlist";

    /**
     * The constant's name and its last route segment use different words. To find the endpoint on
     * the server side, search by the route text "live/hetong", not by the constant name.
     */
    public static final String LIVE_CONTRACT= "http://203.0.113.10/?urlparam=mobile4000/live/hetong";
    public static final String GET_BARRAGE= "http://203.0.113.10/?urlparam=barrage/index/get";

    public static final String SUBJECT_VIDEO= "http://203.0.113.10/?urlparam=video/subject/video";
    public static final String SHARE_COURSE_DETAIL= "http://203.0.113.10/?urlparam=share/index/coursedetail";
    public static final String ACTIVITY_AFTER_PAY= "http://203.0.113.10/?urlparam=pay/mobile3/activityafterpay";
    public static final String TOGETHER_CONFIG= "http://203.0.113.10/?urlparam=together/index/config";
    public static final String GRADE_SUB_VIDEO= "http://203.0.113.10/?urlparam=mobile4001/grade/subvideo";

    public static final String GRADE_ORDER_PAY= "http://203.0.113.10/?urlparam=mobile3/grade/orderpay";
    public static final String GRADE_ORDER_CHECK= "http://203.0.113.10/?urlparam=mobile3/grade/ordercheck";
    public static final String EXAMINEE_APPLY= "http://203.0.113.10/?urlparam=mobile3/grade/examineeapply";
    /**
     * The mobile3052 routes go with the user path and the mobile3053 routes with the master path.
     * Each path has its own checkorder/addorder pair.
     */
    public static final String GET_VIP_LIST= "http://203.0.113.10/?urlparam=mobile3052/user/getviplist";
    public static final String CHECK_ORDER= "http://203.0.113.10/?urlparam=mobile3052/user/checkorder";
    public static final String ADD_ORDER_VIP= "http://203.0.113.10/?urlparam=mobile3052/user/addorder";
    public static final String MASTER_CHECK_ORDER= "http://203.0.113.10/?urlparam=mobile3053/master/checkorder";
    public static final String MASTER_ADD_ORDER= "http://203.0.113.10/?urlparam=mobile3053/master/addorder";
    public static final String LIST_OFFLINE_COURSE_INFO= "http://203.0.113.10/?urlparam=mobile3057/index/listofflinecurseinfo";
    public static final String STARTUP_CONFIG= "http://203.0.113.10/?urlparam=mobile4000/index/startupconfig";
    public static final String PATCHING_INFO= "http://203.0.113.10/?urlparam=upgrade/android/patchinginfo";
    public static final String UPDATE_GROUP= "http://203.0.113.10/?urlparam=mobile4000/live/updategroup";
    public static final String GET_CSID_INFO= "http://203.0.113.10/?urlparam=mobile4000/course/getcsidinfo";
    public static final String MANAGER_IN_GROUP= "http://203.0.113.10/?urlparam=mobile4000/live/manageringroup";
    public static final String LIVE_RESULT= "http://203.0.113.10/?urlparam=mobile4000/live/liveresult";
    public static final String HEARTBEAT= "http://203.0.113.10/?urlparam=mobile4000/live/heartbeat";
    public static final String LISTENER_IN_LIVE= "http://203.0.113.10/?urlparam=mobile4000/live/listenerinlive";

    /**
     * Used as written. The route segment is getencentinfo.
     */
    public static final String GET_ENCENT_INFO= "http://203.0.113.10/?urlparam=mobile4000/user/getencentinfo";

    public static final String CASE_BY_UID= "http://203.0.113.10/?urlparam=mobile4000/course/casebyuid";
    /**
     * Unlike the host constants, this is an HTTPS address on an external service, with no query
     * string. The first parameter appended must start with "?", not "&".
     */
    public static final String WECHAT_ACCESS_TOKEN_URL= "https://api.weixin.qq.com/sns/oauth2/access_token";

    public static final String RELIVE_IN= "http://203.0.113.10/?urlparam=mobile4000/live/relivein";
    public static final String PICTURE_CERTIFY_SHOW= "http://203.0.113.10/?urlparam=mobile4000/certify/pictruecertifyshow";

    public static final String ADD_PICTURES= "http://203.0.113.10/?urlparam=mobile4000/certify/addpictures";

    public static final String GET_GIFT_NUM_BY_TYPE= "http://203.0.113.10/?urlparam=mobile4000/gift/getgiftnumbytype";

    /**
     * The numeric suffix matches the number in the route prefix. GRADE_EXAMINEE_4005 targets
     * mobile4005/grade/examinee and GRADE_EXAMINEE_4001 targets mobile4001/grade/examinee, so the
     * two are not interchangeable.
     */
    public static final String GRADE_EXAMINEE_4005= "http://203.0.113.10/?urlparam=mobile4005/grade/examinee";
    public static final String GRADE_PAY_INFO= "http://203.0.113.10/?urlparam=mobile4001/grade/payinfo";
    public static final String GRADE_ADD_ORDER= "http://203.0.113.10/?urlparam=mobile4001/grade/addorder";

    /**
     * GET_COUNTRY and GET_ETHNIC share the mobile3/grade prefix with GRADE_ORDER_PAY,
     * GRADE_ORDER_CHECK and EXAMINEE_APPLY.
     */
    public static final String GET_COUNTRY= "http://203.0.113.10/?urlparam=mobile3/grade/getcountry";
    public static final String GET_ETHNIC= "http://203.0.113.10/?urlparam=mobile3/grade/getethnic";

    public static final String GRADE_INTRODUCTION= "http://203.0.113.10/?urlparam=mobile4005/grade/introduction";
    public static final String GRADE_LOOK_COURSE= "http://203.0.113.10/?urlparam=mobile4005/grade/lookcourse";
    /**
     * SEND_COUPON_LIST, GIVE_BY_SELLER, SEND_COUPON and TICKET all sit under
     * mobile4000/youhuiquan.
     */
    public static final String SEND_COUPON_LIST= "http://203.0.113.10/?urlparam=mobile4000/youhuiquan/sendcouponlist";

    public static final String EDIT_MEMBER_AUTH_IDENTITY= "http://203.0.113.10/?urlparam=mobile4000/live/editmemberauthoridentity";

    public static final String GIVE_BY_SELLER= "http://203.0.113.10/?urlparam=mobile4000/youhuiquan/givebyseller";

    /**
     * Of these four list routes, the two tv ones sit under shop and the two live ones under live.
     * One of each pair ends in "buyed", the other in "my".
     */
    public static final String SHOP_LESSON_TV_BUYED= "http://203.0.113.10/?urlparam=mobile4000/shop/lessontvbuyed";
    public static final String LESSON_LIVE_BOUGHT= "http://203.0.113.10/?urlparam=mobile4000/live/lessonlivebuyed";
    public static final String SHOP_LESSON_TV_MY= "http://203.0.113.10/?urlparam=mobile4000/shop/lessontvmy";
    public static final String LESSON_LIVE_MY= "http://203.0.113.10/?urlparam=mobile4000/live/lessonlivemy";
    public static final String UPDATE_LIVE_WATCH_TIME= "http://203.0.113.10/?urlparam=mobile4000/live/updatelivewatchtime";
    public static final String UPDATE_RELIVE_WATCH_TIME= "http://203.0.113.10/?urlparam=mobile4000/live/updaterelivewatchtime";

    /**
     * The odeum routes all share the mobile4006/odeum prefix, including ODEUM_UPDATE_WATCH_TIME,
     * ODEUM_SUB_VIDEO, ODEUM_VIDEO_INFO and ODEUM_SHOW further down.
     */
    public static final String ODEUM_MUSIC_ROOM= "http://203.0.113.10/?urlparam=mobile4006/odeum/musicroom";
    public static final String ODEUM_PLAYED= "http://203.0.113.10/?urlparam=mobile4006/odeum/played";
    public static final String ODEUM_UPLOAD= "http://203.0.113.10/?urlparam=mobile4006/odeum/upload";

    public static final String MY_CLASSROOM= "http://203.0.113.10/?urlparam=mobile4006/live/myclassroom";
    public static final String GET_COURSE_INFO_BY_TENCENT_GID= "http://203.0.113.10/?urlparam=mobile4006/live/getcourseinfobytencentgid";

    public static final String ODEUM_UPDATE_WATCH_TIME= "http://203.0.113.10/?urlparam=mobile4006/odeum/updatewatchtime";

    public static final String MISSION_COMPLETED= "http://203.0.113.10/?urlparam=mobile4000/mission/missioncompleted";

    public static final String RECOMMEND_TV= "http://203.0.113.10/?urlparam=mobile4000/my/recommendtv";
    /**
     * Collection routes are spread over several prefixes: collection/together (here, plus
     * COLLECT_LIVE and DEL_COLLECT_LIVE), collection/android for the course add/delete pair, and
     * mobile4000/course for COLLECT_COURSE.
     */
    public static final String COLLECT_COURSE_MORE= "http://203.0.113.10/?urlparam=collection/together/collectcoursemore";

    public static final String GRADE_EXAMINEE_4001= "http://203.0.113.10/?urlparam=mobile4001/grade/examinee";
    /**
     * ADD_EXAMINEE, EXAMINEE_INFO and EDIT_EXAMINEE follow the same mobile4001/grade prefix as
     * GRADE_EXAMINEE_4001.
     */
    public static final String ADD_EXAMINEE= "http://203.0.113.10/?urlparam=mobile4001/grade/addexaminee";
    public static final String EXAMINEE_INFO= "http://203.0.113.10/?urlparam=mobile4001/grade/examineeinfo";
    public static final String EDIT_EXAMINEE= "http://203.0.113.10/?urlparam=mobile4001/grade/editexaminee";
    public static final String BILL= "http://203.0.113.10/?urlparam=mobile4000/mycenter/bill";

    public static final String POSTS_INDEX= "http://203.0.113.10/?urlparam=mobile4000/posts/index";
    public static final String COURSE_TV= "http://203.0.113.10/?urlparam=mobile4000/course/tv";
    public static final String LIST_GROUP= "http://203.0.113.10/?urlparam=mobile4000/live/listgroup";
    public static final String GET_CERTIFY_TEACHER= "http://203.0.113.10/?urlparam=mobile4000/course/getcertifyteacher";

    /**
     * WITHDRAW_MONEY_INDEX and DO_WITHDRAW_MONEY differ only by the "do" at the start of the last
     * segment.
     */
    public static final String WITHDRAW_MONEY_INDEX= "http://203.0.113.10/?urlparam=mobile4000/mycenter/withdrawmoneyindex";
    public static final String DO_WITHDRAW_MONEY= "http://203.0.113.10/?urlparam=mobile4000/mycenter/dowithdrawmoney";

    /**
     * The last segment reads "rechange", not "recharge". Keep it as written when editing.
     */
    public static final String CARD_RECHARGE= "http://203.0.113.10/?urlparam=act/card/rechange";

    public static final String ADD_POST= "http://203.0.113.10/?urlparam=mobile4000/posts/add";

    public static final String LIST_MEMBER= "http://203.0.113.10/?urlparam=mobile4000/live/listmember";
    public static final String GIFT_TYPE_LIST= "http://203.0.113.10/?urlparam=mobile4000/gift/gifttypelist";

    public static final String MESSAGE= "http://203.0.113.10/?urlparam=mobile4000/my/message";
    public static final String GET_TYPE= "http://203.0.113.10/?urlparam=mobile3/my/gettype";

    public static final String GIFT_GIVING= "http://203.0.113.10/?urlparam=mobile4000/gift/giftgiving";
    public static final String SIGN_IN= "http://203.0.113.10/?urlparam=mobile4000/mycenter/signin";
    public static final String BLIND_WEIXIN= "http://203.0.113.10/?urlparam=mobile4000/user/blindweixin";
    public static final String SUB_ADDITIONAL= "http://203.0.113.10/?urlparam=mobile4000/live/subadditional";

    public static final String COLLECT_LIVE= "http://203.0.113.10/?urlparam=collection/together/collectlive";
    public static final String DEL_COLLECT_LIVE= "http://203.0.113.10/?urlparam=collection/together/delcollectlive";

    /**
     * Like the access-token address above, this is an external HTTPS endpoint with no query
     * string.
     */
    public static final String WECHAT_USER_INFO_URL= "https://api.weixin.qq.com/sns/userinfo";
    /**
     * GET_GOODS_LIST and GET_GOODS_LIST_NEW are two separate routes. The second is not an alias
     * for the first.
     */
    public static final String GET_GOODS_LIST= "http://203.0.113.10/?urlparam=mobile4000/shop/getgoodslist";
    public static final String GET_GOODS_LIST_NEW= "http://203.0.113.10/?urlparam=mobile4000/shop/getgoodslistnew";
    public static final String GET_GOODS_INTRO_LIST= "http://203.0.113.10/?urlparam=mobile4000/shop/getgoodsintrolist";

    /**
     * Every constant in this group and in the following list group shares the mobile4000/shouyi
     * prefix. Only the final segment differs.
     */
    public static final String GET_ADMIN_GOODS_LIST= "http://203.0.113.10/?urlparam=mobile4000/shouyi/getadmingoodslist";
    public static final String MY_QRCODE_PAGE= "http://203.0.113.10/?urlparam=mobile4000/shouyi/myqrcodepage";
    public static final String DO_JINCHANG= "http://203.0.113.10/?urlparam=mobile4000/shouyi/dojinchang";
    public static final String EXIT_CHANG_ALL= "http://203.0.113.10/?urlparam=mobile4000/shouyi/exitchangall";
    public static final String GET_GOODS_DETAIL_BY_ID= "http://203.0.113.10/?urlparam=mobile4000/shop/getgoodsdatailbyid";

    public static final String LIST_MY_USER= "http://203.0.113.10/?urlparam=mobile4000/shouyi/listmyuser";
    public static final String LIST_SHOUYI= "http://203.0.113.10/?urlparam=mobile4000/shouyi/listshouyi";
    public static final String GET_SELLER_INFO= "http://203.0.113.10/?urlparam=mobile4000/shouyi/getsellerinfo";

    /**
     * REFUND_ORDER and DO_REFUND_ORDER pair up, as do the three refundsagreement routes below. In
     * each case the "do" variant has its own endpoint.
     */
    public static final String REFUND_ORDER= "http://203.0.113.10/?urlparam=mobile4000/shop/refundorder";
    public static final String DO_REFUND_ORDER= "http://203.0.113.10/?urlparam=mobile4000/shop/dorefundorder";

    public static final String REFUND_AGREEMENT= "http://203.0.113.10/?urlparam=mobile4000/shop/refundsagreement";
    public static final String SHOW_REFUND_AGREEMENT= "http://203.0.113.10/?urlparam=mobile4000/shop/showrefundsagreement";
    public static final String DO_SHOW_REFUND_AGREEMENT= "http://203.0.113.10/?urlparam=mobile4000/shop/doshowrefundsagreement";
    
    private static final String TEST_BASE_URL= "http://staging.example/";
    private static final String SERVER_BASE_URL= "http://203.0.113.10/";
    /**
     * The allonlypayorder pair sits under mobile4006, unlike the other payinfo/addorder pairs.
     */
    public static final String ALL_ONLY_PAY_INFO= "http://203.0.113.10/?urlparam=mobile4006/allonlypayorder/payinfo";
    public static final String ALL_ONLY_ADD_ORDER= "http://203.0.113.10/?urlparam=mobile4006/allonlypayorder/addorder";

    /**
     * Returns the same literal on every call, and Java interns string literals, so callers get the
     * same instance each time. Because this is a method call rather than a constant, its value is
     * not copied into callers, and a change here takes effect without recompiling them.
     */
    public static String getImageCacheName(){
        return "ImageCache";
    }
    /**
     * Works the same way as getImageCacheName, with a different literal. If both names are used
     * side by side in one directory, they stay distinct.
     */
    public static String getVideoCacheName(){
        return "VideoCache";
    }

    /**
     * INCOME and PAY are sibling routes under mobile4000/my.
     */
    public static final String INCOME= "http://203.0.113.10/?urlparam=mobile4000/my/income";
    public static final String PAY= "http://203.0.113.10/?urlparam=mobile4000/my/pay";
    public static final String MEMBER_OF_PUBLIC= "http://203.0.113.10/?urlparam=mobile4006/live/memberofpublic";
    public static final String STUDY_RECORD= "http://203.0.113.10/?urlparam=mobile4006/live/studyrecord";
    public static final String SEND_COUPON= "http://203.0.113.10/?urlparam=mobile4000/youhuiquan/sendcoupon";

    /**
     * The three mobile4010/grade routes are paybycode, check and sendcode.
     */
    public static final String GRADE_PAY_BY_CODE= "http://203.0.113.10/?urlparam=mobile4010/grade/paybycode";
    public static final String GRADE_CHECK= "http://203.0.113.10/?urlparam=mobile4010/grade/check";
    public static final String GRADE_SEND_CODE= "http://203.0.113.10/?urlparam=mobile4010/grade/sendcode";

    public static final String ODEUM_SUB_VIDEO= "http://203.0.113.10/?urlparam=mobile4006/odeum/subvideo";
    public static final String ODEUM_VIDEO_INFO= "http://203.0.113.10/?urlparam=mobile4006/odeum/videoinfo";
    public static final String ODEUM_SHOW= "http://203.0.113.10/?urlparam=mobile4006/odeum/show";

    /**
     * MUSICROOM_PARTNER_2 holds exactly the same string as this field. Both reach one endpoint,
     * and editing one does not change the other.
     */
    public static final String MUSICROOM_PARTNER= "http://203.0.113.10/?urlparam=musicroom/user/partner";
    public static final String MY_WORKS= "http://203.0.113.10/?urlparam=musicroom/index/myworks";
    public static final String ADD_WORKS= "http://203.0.113.10/?urlparam=musicroom/index/addworks";
    public static final String WORKS_LIST= "http://203.0.113.10/?urlparam=musicroom/index/workslist";
    /**
     * REWARD, SCORE and GOOD all sit under musicroom/user. MY_WORKS, ADD_WORKS, WORKS_LIST and
     * MUSICROOM_INDEX use musicroom/index instead.
     */
    public static final String REWARD= "http://203.0.113.10/?urlparam=musicroom/user/reward";

    public static final String SCORE= "http://203.0.113.10/?urlparam=musicroom/user/score";
    public static final String GOOD= "http://203.0.113.10/?urlparam=musicroom/user/good";

    public static final String LIVE_DETAIL= "http://203.0.113.10/?urlparam=mobile4000/live/livedetail";

    /**
     * The three qrcode routes under mobile4000/mycenter are check, blind and list.
     */
    public static final String CHECK_QRCODE= "http://203.0.113.10/?urlparam=mobile4000/mycenter/checkqrcode";
    public static final String BLIND_QRCODE= "http://203.0.113.10/?urlparam=mobile4000/mycenter/blindqrcode";
    public static final String LIST_QRCODE= "http://203.0.113.10/?urlparam=mobile4000/mycenter/listqrcode";

    /**
     * GET_ALL_GREEN_CERTIFY and ADD_GREEN_CERTIFY form a read/add pair under mobile4000/mycenter.
     */
    public static final String GET_ALL_GREEN_CERTIFY= "http://203.0.113.10/?urlparam=mobile4000/mycenter/getallgreencertify";
    public static final String ADD_GREEN_CERTIFY= "http://203.0.113.10/?urlparam=mobile4000/mycenter/addgreencertify";

    public static final String INIT_APP_KEY= "http://203.0.113.10/?urlparam=user/login/initappkey";

    /**
     * The route is mobile3/index/video, a different route from INDEX_VIDEO-like names elsewhere
     * such as SUBJECT_VIDEO or GRADE_SUB_VIDEO.
     */
    public static final String INDEX_VIDEO= "http://203.0.113.10/?urlparam=mobile3/index/video";

    /**
     * GET_OPERATING and OPERATING share the mobile4000/index prefix and differ only in the "get"
     * at the start of the last segment.
     */
    public static final String GET_OPERATING= "http://203.0.113.10/?urlparam=mobile4000/index/getoperating";

    public static final String INSTANT_USER_INFO= "http://203.0.113.10/?urlparam=mobile4000/mycenter/instantuserinfo";
    public static final String GET_BRIEF_INTRO_BY_UID= "http://203.0.113.10/?urlparam=mobile4000/my/getbriefintrobyuid";

    public static final String HOMEPAGE= "http://203.0.113.10/?urlparam=mobile4000/my/homepage";

    /**
     * The three report routes share mobile4005/grade, the same prefix as GRADE_INTRODUCTION and
     * GRADE_LOOK_COURSE.
     */
    public static final String GRADE_REPORT= "http://203.0.113.10/?urlparam=mobile4005/grade/report";
    public static final String GRADE_REPORT_INFO= "http://203.0.113.10/?urlparam=mobile4005/grade/reportinfo";
    public static final String GRADE_SUB_REPORT= "http://203.0.113.10/?urlparam=mobile4005/grade/subreport";

    public static final String LIVE_INTRO= "http://203.0.113.10/?urlparam=mobile4000/live/liveintro";

    public static final String MUSICROOM_INDEX= "http://203.0.113.10/?urlparam=musicroom/index/index";
    /**
     * Same value as MUSICROOM_PARTNER, so either constant reaches the same endpoint.
     */
    public static final String MUSICROOM_PARTNER_2= "http://203.0.113.10/?urlparam=musicroom/user/partner";

    public static final String COLLECT_COURSE= "http://203.0.113.10/?urlparam=mobile4000/course/collect";

    public static final String TICKET= "http://203.0.113.10/?urlparam=mobile4000/youhuiquan/ticket";

    public static final String ANDROID_COLLECT_COURSE= "http://203.0.113.10/?urlparam=collection/android/collectcourse";
    public static final String ANDROID_DEL_COLLECT_COURSE= "http://203.0.113.10/?urlparam=collection/android/delcollectcourse";

    /**
     * These four addresses name a PHP script at the host root and carry no urlparam query. Any
     * first parameter appended must start with "?".
     */
    public static final String NOTIFY_ANDROID_URL= "http://203.0.113.10/notify_android.php";
    public static final String NOTIFY_GRADE_ALIPAY_URL= "http://203.0.113.10/notify_grade_alipay.php";
    public static final String NOTIFY_MOBILE3_WX_URL= "http://203.0.113.10/notify_mobile3_wx.php";
    public static final String NOTIFY_GRADE_WEIXIN_URL= "http://203.0.113.10/notify_grade_weixin.php";

    /**
     * LOGINS, LOGIN_WX and REGISTER share mobile4000/user. Other account routes, such as UNLOGIN,
     * INIT_APP_KEY and REGISTER_VERIFY_CODE, use the user/login and user/register prefixes
     * instead.
     */
    public static final String LOGINS= "http://203.0.113.10/?urlparam=mobile4000/user/logins";

    public static final String LOGIN_WX= "http://203.0.113.10/?urlparam=mobile4000/user/loginwx";

    public static final String REGISTER= "http://203.0.113.10/?urlparam=mobile4000/user/register";
}
