/*
 * Declares the app's Retrofit endpoints. Each method names one HTTP call, and Retrofit builds the
 * request from its annotations: arguments go out as query parameters, form fields, multipart parts
 * or a call-time @Url, and the reply is parsed into the declared bean type. Every method returns
 * an RxJava 1 Observable, so the Retrofit instance needs an Rx call adapter, and a request is sent
 * only when the Observable is subscribed. Addresses are either relative paths, resolved against
 * the base URL set where the instance is built, or absolute strings, many of them composed from
 * the constants at the top. The interface holds no state beyond those constants.
 */
package com.melrinia;

import com.melrinia.activity.weathercity.bean.WeatherBean;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.BeanFoodShop;
import com.melrinia.bean.BeanFoodStatus;
import com.melrinia.bean.BeanHotelOrder;
import com.melrinia.bean.ExplorationAppsBean;
import com.melrinia.bean.TrainInfoBean;
import com.melrinia.bean.User;
import com.melrinia.bean.Version;
import com.melrinia.bean.cache.BannerBean;
import com.melrinia.bean.cache.CheCiBean;
import com.melrinia.bean.cache.CheDiBean;
import com.melrinia.bean.cache.CiXunBean;
import com.melrinia.bean.cache.CuoWuChaXuBean;
import com.melrinia.bean.cache.FuXinHaoBean;
import com.melrinia.bean.cache.Mybean;
import com.melrinia.bean.cache.PriceBean;
import com.melrinia.bean.cache.TianQiBean;
import com.melrinia.bean.cache.TimeKeBean;
import com.melrinia.bean.cache.TimeQiCityBean;
import com.melrinia.bean.cache.TimeTranslateBean;
import com.melrinia.bean.cache.TrainNumber;
import com.melrinia.bean.change.AgreeResult;
import com.melrinia.bean.change.ChangeDetail;
import com.melrinia.bean.change.CheckResult;
import com.melrinia.bean.change.DecodeResult;
import com.melrinia.bean.change.MineAcceptDetail;
import com.melrinia.bean.change.MineReleaseDetail;
import com.melrinia.bean.change.VerrifyResult;
import com.melrinia.bean.wrap.BeanAppInitParam;
import com.melrinia.bean.wrap.ChannelWrap;
import com.melrinia.bean.wrap.ContentWrap;
import com.melrinia.bean.wrap.ListWrap;
import com.melrinia.bean.wrap.LoginWrap;
import com.melrinia.bean.wrap.ResComments;
import com.melrinia.bean.wrap.ResCreateFoodOrder;
import com.melrinia.bean.wrap.ResFoodComment;
import com.melrinia.bean.wrap.ResFoodOrderInfo;
import com.melrinia.bean.wrap.ResFoodPaySubmit;
import com.melrinia.bean.wrap.ResFoodShiJing;
import com.melrinia.bean.wrap.ResFoodSubmitParams;
import com.melrinia.bean.wrap.ResFoodZiZhi;
import com.melrinia.bean.wrap.ResGetFoodOrders;
import com.melrinia.bean.wrap.ResGetStationsForFood;
import com.melrinia.bean.wrap.WrapTicketDecode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
====================================================================
铁路总纵横
Api接口定义
====================================================================
 */

public interface ApiService {

    /**
     * Root from which most absolute addresses here are built. HOST_PAY, Ticket_Frontend,
     * FOOD_HOST, HOTEL_HOST, CHANGE_HOST, the login and logout constants and many annotations all
     * concatenate it. Interface fields are implicitly static final, and because this is a
     * compile-time constant, those concatenations stay constant expressions, which Java requires
     * inside annotation values. Editing it moves every such address at once. It does not move
     * methods that hardcode a full address literal, such as getPayMonthCardList, checkVersion and
     * getConfig, or methods with relative paths, which follow the base URL instead.
     */
    String HOST = "https://wifi.12306.cn/wifiapps/";
    /**
     * Prefix for the versioned front-end user endpoints, made of HOST followed by appFrontEnd/v2/.
     * The three user constants below append their own paths; URL_VERIFY_SMS, for example, becomes
     * HOST + appFrontEnd/v2/ + user/verifySms. Several methods, such as getUser, updateUser,
     * upload and the info calls, write the same appFrontEnd/v2/ segment as a relative path
     * instead. Those resolve against the base URL, so they reach the same address as this prefix
     * only when that base URL equals HOST.
     */
    String HOST_PAY = HOST + "appFrontEnd/v2/";

    String left_Ticket = "https://kyfw.12306.cn/otn/leftTicket/";

    String Ticket_Frontend = HOST + "ticket/";


    /**
     * HOST plus meal/. Only getFoodShopInfo composes its address from it. The merchant query,
     * order and payment methods spell out their meal path inline, so changing this constant leaves
     * all of them where they are, and moving them means editing each annotation. Those methods
     * link through orderId: foodDoPay, foodEpayStatus, foodCancelOrder, foodReturnOrder,
     * foodGetOrdersDetail, foodGetOrderLog and foodEvaluateOrder each take an orderId as a plain
     * string.
     */
    String FOOD_HOST = HOST + "meal/";

    String URL_VERIFY_LOGIN = HOST + "authApi/login";
    String URL_VERIFY_SMS = HOST_PAY + "user/verifySms";
    /**
     * Absolute form of the path that updateUser declares relatively as
     * appFrontEnd/v2/user/updateUser; HOST_PAY supplies the first part. updateUser sends its nine
     * arguments as form-encoded fields, with the int age written as decimal text. Retrofit skips
     * any field whose value is null, so only non-null profile values are sent, while age is always
     * present because an int cannot be null.
     */
    String URL_UPDATE_USER = HOST_PAY + "user/updateUser";
    /**
     * HOST + authApi/logout, the absolute counterpart of logout's relative path. logout and
     * refreshToken both POST with the token in the query string and an empty body. refreshToken's
     * reply uses the same LoginWrap payload type as login and loginAgent, so the same parsing
     * applies to all three.
     */
    String URL_LOGOUT = HOST + "authApi/logout";
    /**
     * Absolute counterpart of submitComment's relative appFrontEnd/v2/user/postComment path.
     * submitComment sends its appChannel argument under the form name regChannel, because Retrofit
     * names each field from the annotation value, not from the Java parameter. Its reply uses the
     * raw ResultObject type, so the payload carries no declared type.
     */
    String URL_POST_COMMENT = HOST_PAY + "user/postComment";

    /**
     * Full address of the hotel order query. getHotelList declares the same
     * wifihotel/hotel/ysfw/queryHotelOrder path relatively, so it matches this address only when
     * the base URL is HOST. Its query names come from the annotations: the argument named pageSize
     * goes out as pageIndex, the one named Size goes out as pageSize, and Token keeps its capital
     * T. The reply parses straight into BeanHotelOrder rather than into a ResultObject.
     */
    String HOTEL_HOST = HOST + "wifihotel/hotel/ysfw/queryHotelOrder";

    // 议价 换座
    String CHANGE_HOST = HOST + "changeseatfrontend/";
    /**
     * Bare root of the host that HOST lives on, with no path; HOST equals this value followed by
     * wifiapps/. Paths joined to it therefore land outside the wifiapps/ tree, as the literal
     * addresses of checkVersion, getConfig and GetTiemTranslatBean do.
     */
    String CHANGE_TIANQI = "https://wifi.12306.cn/";
    /**
     * Bare root of the host behind left_Ticket, which equals this value followed by
     * otn/leftTicket/. The hardcoded addresses of leftTicket, PoastTiemKe and TimeKet also sit
     * under it. PoastTiemKe and TimeKet name the same address and the same TimeKeBean reply, so
     * for a given map they send identical requests.
     */
    String CHANGE_CZXXJIEGUO = "https://kyfw.12306.cn/";

    // 营销中心
    String CAR_HOST = "http://portal.12306wifi.cn/";


    /**
     * 列车查询
     */
    @GET(Ticket_Frontend + "api/station/getStationList")
    Observable<TrainNumber> ticketFrontend(@QueryMap Map<String, String> map);




    /**
     * 检查是否有新版本
     *
     * @param version 版本号
     */
    @GET(HOST + "cms/api/checkNewVersion")
    Observable<ResultObject<Object, Object>> checkNewVersion(@Query("version") String version);


    /**
     * 检查更新
     */
    @GET("https://wifi.12306.cn/operatemonit/m/appversion/getVersion.do")
    Observable<ResultObject<Version, Object>> checkVersion(@Query("device") int device, @Query("appname") String bundle,
                                                           @Query("version") String oldVersion);

    /**
     * 火车信息
     */
    @GET("http://portal.12306wifi.cn/cms/app/trainInfo")
    Observable<ResultObject<TrainInfoBean, Object>> getCarsStatus();

    /**
     * 发送验证码
     */
    @POST
    Observable<ResultObject<Map<String, Long>, Object>> getCode(@Url String url, @Query("mobile") String mobile);

    /**
     * 版本升级
     */
    @GET(HOST + "/appFrontEnd/v2/appCtrl/initParam")
    Observable<BeanAppInitParam> getAppInitParam(@Query("devOs") String devOs,
                                                 @Query("appVer") String appVer);

    /**
     * 版本升级（与上面为同一接口）
     */
    @GET(HOST + "/appFrontEnd/v2/appCtrl/initParam")
    Observable<BeanAppInitParam> getAppInitParams(@Query("devOs") String devOs,
                                                  @Query("appVer") String appVer);


    /**
     * loginName	手机号
     * verifyCode	短信验证码
     * password	密码
     * type	登录方式 0:验证码登录 1:密码登录
     * returnUser	是否需要返回用户信息 false or true
     *
     */
    @POST
    Observable<ResultObject<LoginWrap, Object>> login(@Url String url, @Query("loginName") String loginName,
                                                      @Query("verifyCode") String verifyCode,
                                                      @Query("password") String password,
                                                      @Query("regChannel") String regChannel,
                                                      @Query("type") String type,
                                                      @Query("returnUser") boolean returnUser,
                                                      @Query("logType") String logType,
                                                      @Query("logAddress") String logAddress,
                                                      @Query("devIp") String devIp,
                                                      @Query("devMac") String devMac,
                                                      @Query("devType") String devType
    );

    /**
     * 通过代理登录
     */
    @FormUrlEncoded
    @POST("https://portal.12306wifi.cn/cms/app/wifi2AppProxy")
    Observable<ResultObject<LoginWrap, Object>> loginAgent(@Field("url") String url, @Field("param") String param,
                                                           @Field("method") String method);

    /**
     * 通过代理请求
     */
    @FormUrlEncoded
    @POST("https://portal.12306wifi.cn/cms/app/wifi2AppProxy")
    Observable<ResultObject<Object, Object>> fromAgent(@Field("url") String url, @Field("param") String param,
                                                       @Field("method") String method);

    /**
     * getUser  获取用户信息
     */
    @GET("appFrontEnd/v2/user/getUserInfo")
    Observable<ResultObject<User, Object>> getUser();

    /**
     * 更新用户信息
     */
    @FormUrlEncoded
    @POST("appFrontEnd/v2/user/updateUser")
    Observable<ResultObject<User, Object>> updateUser(@Field("userName") String userName,
                                                      @Field("realName") String realName,
                                                      @Field("age") int age,
                                                      @Field("gender") String gender,
                                                      @Field("birthDate") String birthDate,
                                                      @Field("country") String country,
                                                      @Field("constellation") String constellation,
                                                      @Field("mobile") String mobile,
                                                      @Field("email") String email);

    /**
     * comment	评论内容
     * appChannel	二维码来源渠道
     */
    @FormUrlEncoded
    @POST("appFrontEnd/v2/user/postComment")
    Observable<ResultObject> submitComment(@Field("comment") String comment, @Field("regChannel") String appChannel);

    /**
     * logout
     */
    @POST("authApi/logout")
    Observable<ResultObject> logout(@Query("token") String token);

    /**
     * Fetches the root channel nodes from an absolute address, which bypasses the base URL, and
     * sends no parameters. Its reply puts List<ChannelWrap> in ResultObject's second type argument
     * and Object in the first. That is the reverse of most methods here, which keep their typed
     * payload in the first argument. The three listing methods after it use the same host and
     * leave both type arguments as Object, so their nodeList and infoList arrive untyped.
     */
    @GET("http://portal.12306wifi.cn/cms/app/rootNodes")
    Observable<ResultObject<Object, List<ChannelWrap>>> trainChannelList();

    /**
     * [动态内容API]获取二级栏目和三级栏目的同一接口
     * 获取栏目下的子栏目列表，带分页
     * nodeId：栏目id；pageIndex：页号，pageLength：页长度
     * 数组类型的字段为: nodeList  infoList
     */
    @GET("http://portal.12306wifi.cn/cms/api/listNodesAndInfosPage")
    Observable<ResultObject<Object, Object>> trainChannelOrContentList(@Query("nodeId") String channelNodeId,
                                                                       @Query("pageIndex") int pageIndex,
                                                                       @Query("pageLength") int pageLength);

    /**
     * [动态内容API]获取四级栏目的内容 带分页
     * nodeId：栏目id;getAttr：是否返回TAG标签信息 true /false；pageIndex：页号，pageLength：页长度
     * 数组类型的字段为: nodeList  infoList
     */
    @GET("http://portal.12306wifi.cn/cms/api/listInfosPage")
    Observable<ResultObject<Object, Object>> trainContentList(@Query("nodeId") String channelNodeId,
                                                              @Query("getAttr") boolean getAttr,
                                                              @Query("pageIndex") int pageIndex,
                                                              @Query("pageLength") int pageLength);

    /**
     * [动态内容API]获取二级栏目和三级栏目的同一接口
     * 获取栏目下的子栏目列表，带分页
     * nodeId：栏目id
     * getAttr：是否返回TAG标签信息 true /false；pageIndex：页号，pageLength：页长度
     * 数组类型的字段为: nodeList  infoList
     */
    @GET("http://portal.12306wifi.cn/cms/api/listSubNodesPage")
    Observable<ResultObject<Object, Object>> trainSubChannelList(@Query("nodeId") String nodeId,
                                                                 @Query("getAttr") boolean getAttr,
                                                                 @Query("pageIndex") int pageIndex,
                                                                 @Query("pageLength") int pageLength);

    /**
     * [上车记录API]查询上车记录
     * nodeId,infold
     */
    @GET("http://portal.12306wifi.cn/app/viewTraceRecord")
    Observable<ResultObject> trainRecord(@Query("nodeId") String nodeId,
                                         @Query("infold") String infold);

    /**
     * [推荐API]-首页Banner 获取导读信息内容列表(轮播图）
     * nodeId,advert_position_id(0表示首页推荐，1表示频道导读推荐),trainNo,getAttr
     */
    @GET("appFrontEnd/v2/info/getBannerRecommendInfo")
    Observable<ResultObject<ListWrap<ContentWrap>, Object>> webBannerList(@Query("nodeId") String nodeId,
                                                                           @Query("advert_position_id") String advertPositionId,
                                                                           @Query("trainNo") String trainNo,
                                                                           @Query("getAttr") boolean getAttr);

    /**
     * [动态内容API]-获取第四级的栏目下面的内容列表
     * nodeId,trainNo,getAttr,pageIndex,pageLength,appVer
     */
    @GET("appFrontEnd/v2/info/getContentList")
    Observable<ResultObject<ListWrap<ContentWrap>, Object>> webContentList(@Query("nodeId") String nodeId,
                                                                           @Query("trainNo") String trainNo,
                                                                           @Query("getAttr") boolean getAttr,
                                                                           @Query("pageIndex") int pageIndex,
                                                                           @Query("pageLength") int pageLength,
                                                                           @Query("appVer") String appVer);

    /**
     * [动态内容API]-获取内容详情
     * infoId：信息id,trainNo
     */
    @GET("appFrontEnd/v2/info/getContentDetailInfo")
    Observable<ResultObject<ListWrap<ContentWrap>, Object>> webContentDetail(@Query("infoId") String infoId,
                                                                             @Query("trainNo") String trainNo);

    /**
     * [导读API]-获取二级、三级栏目列表
     * nodeId,templetClass(0 表列表模板，1 表 图集模板，2 表瀑布流模板 3 表富文本非首页,4 表富文本首页),trainNo,pageIndex,pageLength,getAttr
     */
    @GET(HOST + "appFrontEnd/v2/node/getNodeList")
    Observable<ResultObject<ListWrap<ChannelWrap>, Object>> webChannelList(@Query("nodeId") String nodeId,
                                                                           @Query("templetClass") String templetClass,
                                                                           @Query("trainNo") String trainNo,
                                                                           @Query("pageIndex") int pageIndex,
                                                                           @Query("pageLength") int pageLength,
                                                                           @Query("getAttr") boolean getAttr,
                                                                           @Query("appVer") String appVer,
                                                                           @Query("devOs") String devOs);

    /**
     * [推荐API]-获取第四级栏目下请求热门内容列表（猜你喜欢）0首页的接口
     * nodeId,trainNo,getAttr,pageIndex,pageLength
     */
    @GET("appFrontEnd/v2/info/getGuessLikeInfo")
    Observable<ResultObject<ListWrap<ContentWrap>, Object>> webLikeList(@Query("nodeId") String nodeId,
                                                                        @Query("trainNo") String trainNo,
                                                                        @Query("getAttr") boolean getAttr,
                                                                        @Query("pageIndex") int pageIndex,
                                                                        @Query("pageLength") int pageLength);

    /**
     * 流量中心
     */
    @FormUrlEncoded
    @POST("http://portal.12306wifi.cn/cms/api/queryExtraCount")
    Observable<ResultObject<Object, Object>> queryAddExraFlowCount(@Field("phone") String phone);

    /**
     * 上传头像
     */
    @Multipart
    @POST("appFrontEnd/v2/user/uploadHeaderImg")
    Observable<ResultObject<String, Object>> upload(@Part("imgFile\"; filename=\"1.png") okhttp3.RequestBody file);

    /**
     * 复兴号Poast
     */
    @GET(HOST + "ticket/api/trainType/getRevivalTrain")
    Observable<FuXinHaoBean> Revival_Train(@QueryMap Map<String, String> map);

    /**
     * 车站 （billboard）
     */
    @GET(HOST + "ticket/api/station/getStationList")
    Observable<TrainNumber> CheZhanBean(@QueryMap Map<String, String> map);

    /**
     * 首页Banner
     */
    @GET(HOST + "appFrontEnd/v2/appCtrl/banner")
    Observable<BannerBean> PoastBannerBean(@QueryMap Map<String, String> map);

    /**
     * 自定义天气
     */
    @GET(HOST + "ticket/api/weatherByCityName/queryWeatherByCityNameAndDate")
    Observable<TianQiBean> PoastTianQiBean(@QueryMap Map<String, String> map);

    /**
     * 自定义天气 selectCity
     */
    @GET (HOST+"ticket/api/weatherByCityName/getAllCity")
    Observable<TimeQiCityBean> PoastTiemKeCity(@QueryMap Map<String, String> map);

    /**
     * 查询天气（billboard）
     */
    @GET (HOST+"ticket/api/weatherByCityName/queryWeatherByCityNameAndDate")
    Observable<WeatherBean> PoastWeatherByNameAndDate(@QueryMap Map<String, String> map);

    /**
     * 车次
     */
    @GET (HOST+"ticket/api/trainNo/getTrainNo")
    Observable<CheCiBean> PoastCheCiBean(@QueryMap Map<String, String> map);

    /**
     * 车次车厢图
     */
    @GET (HOST+"ticket/api/trainNumber/getTrainNumber")
    Observable<CheDiBean> PoastCheDiBean(@QueryMap Map<String, String> map);

    /**
     * 中转换乘Poast
     */
    @GET ("https://wifi.12306.cn/operatemonit/wifiapps/ticket/api/station/getStationAndTime")
    Observable<TimeTranslateBean> GetTiemTranslatBean(@QueryMap Map<String, String> map);

    /**
     * 车序
     */
    @GET (HOST+"ticket/api/trainInformation/getTrainInformation")
    Observable<CiXunBean> PoastCiXunBean(@QueryMap Map<String, String> map);

    /**
     * 时刻
     */
    @GET ("https://kyfw.12306.cn/otn/czxx/queryByTrainNo")
    Observable<TimeKeBean> PoastTiemKe(@QueryMap Map<String, String> map);

    /**
     * 余票查询
     */
    @GET ("https://kyfw.12306.cn/otn/leftTicket/query")
    Observable<Mybean> leftTicket(@QueryMap Map<String, String> map);

    /**
     * 余票查询（指定地址）
     */
    @GET
    Observable<Mybean> PoastJieGouBean(@Url String url, @QueryMap Map<String, String> map);

    /**
     * 余票查询（表单提交）
     */
    @FormUrlEncoded
    @POST(left_Ticket + "query")
    Observable<CuoWuChaXuBean> PoastJieGouCuoWoBean(@FieldMap Map<String, String> map);

    /**
     * 票价
     */
    @GET (HOST+"ticket/api/trainTicketList/queryTrainTicketPriceList")
    Observable<PriceBean> TrainTicketPriceList(@QueryMap Map<String, String> map);

    /**
     * 查看行程
     */
    @GET("https://kyfw.12306.cn/otn/czxx/queryByTrainNo")
    Observable<TimeKeBean> TimeKet(@QueryMap Map<String, String> map);

    /**
     * 发现 应用配置列表
     */
    @GET("https://wifi.12306.cn/timertask/m_v2/file/list.do")
    Observable<ResultObject<List<ExplorationAppsBean>, Object>> getConfig();

    /**
     * 月卡剩余
     */
    @GET(HOST + "appFrontEnd/v2/ecommerce/MonthCardRemain")
    Observable<ResultObject> MonthCardRemain();

    /**
     * 月卡支付记录
     */
    @GET("https://wifi.12306.cn/wifiapps/appFrontEnd/v2/ecommerce/getPayMonthCardList")
    Observable<ResultObject> getPayMonthCardList(@Query("pageIndex") int pageIndex,
                                                        @Query("pageLength") int pageLength);
    /**
     * 取消订单
     */
    @POST(HOST + "appFrontEnd/v2/ecommerce/cancelOrder")
    Observable<ResultObject> cancelOrder(@Query("orderId") String paySeri);

    /**
     * 上传日志
     */
    @Multipart
    @POST(HOST + "logApi/appActionBatchLog")
    Observable<ResultObject<String, Object>> uploadlogfile(@Part("actionLog\"; filename=\"log.txt") okhttp3.RequestBody file);

    /**
     * 上传日志
     */
    @Multipart
    @POST(HOST + "appFrontEnd/v2/logApi/batchLog")
    Observable<ResultObject<String, Object>> uploadlogfile2(@Part("actionLog\"; filename=\"log.txt") okhttp3.RequestBody file);

    /**
     * 断开网络
     */
    @FormUrlEncoded
    @POST("http://portal.12306wifi.cn/cms/app/offInterNet")
    Observable<ResultObject> offInterNet(@Field("phone") String phone, @Field("mac") String mac,
                                         @Field("ip") String ip);

    /**
     * 刷新token
     */
    @POST("authApi/refreshToken")
    Observable<ResultObject<LoginWrap, Object>> refreshToken(@Query("token") String token);

    /*
     * 换座议价Api
     */

    /**
     * 发布议价
     */
    @FormUrlEncoded
    @POST(CHANGE_HOST + "api/publish/savePublishSeatInfo")
    Observable<ResultObject> publishChange(@Field("publishContent") String publishContent,
                                           @Field("seatInfoDTO.departureTime") String departureTime,
                                           @Field("seatInfoDTO.arrivedTime") String arrivedTime,
                                           @Field("seatInfoDTO.trainNo") String trainNo,
                                           @Field("seatInfoDTO.carriageNo") String carriageNo,
                                           @Field("seatInfoDTO.seatNo") String seatNo,
                                           @Field("seatInfoDTO.startStation") String startStation,
                                           @Field("seatInfoDTO.arriveStation") String arriveStation,
                                           @Field("seatInfoDTO.startStationCode") String startStationCode,
                                           @Field("seatInfoDTO.arriveStationCode") String arriveStationCode,
                                           @Field("seatInfoDTO.seatType") String seatType,
                                           @Field("seatInfoDTO.idNo") String idNo,
                                           @Field("seatInfoDTO.idType") String idType,
                                           @Field("goalSeat") String goalSeat,
                                           @Field("tip") String tip,
                                           @Field("decodedString") String decodedString);

    /**
     * 响应议价
     */
    @FormUrlEncoded
    @POST(CHANGE_HOST + "api/discuss/requestChangeSeat")
    Observable<ResultObject> acceptChange(@Field("publishId") String publishId, @Field("discussContent") String discussContent,
                                          @Field("departureTime") String departureTime,
                                          @Field("arrivedTime") String arrivedTime,
                                          @Field("trainNo") String trainNo,
                                          @Field("carriageNo") String carriageNo,
                                          @Field("seatNo") String seatNo,
                                          @Field("startStation") String startStation,
                                          @Field("arriveStation") String arriveStation,
                                          @Field("startStationCode") String startStationCode,
                                          @Field("arriveStationCode") String arriveStationCode,
                                          @Field("seatType") String seatType,
                                          @Field("idNo") String idNo,
                                          @Field("idType") String idType,
                                          @Field("decodedString") String decodedString);


    /**
     * 查询救单详情
     */
    @GET(CHANGE_HOST + "api/discuss/queryDiscuss?")
    Observable<MineAcceptDetail> queryDiscuss(@Query("paging") boolean paging, @Query("offSet") String offset,
                                              @Query("limit") String size, @Query("isSort") boolean isSort);

    /**
     * 关闭或者拒绝议价
     */
    @FormUrlEncoded
    @POST(CHANGE_HOST + "api/discuss/cancelOrRefuseDiscuss")
    Observable<ResultObject> cancelOrRefuseDiscuss(@Field("publishId") String publishId, @Field("discussContent") String discussContent,
                                                   @Field("parentDiscussId") String parentDiscussId,
                                                   @Field("seatId") String seatId,
                                                   @Field("discussStatus") String discussStatus);

    /**
     * 确认换座
     */
    @FormUrlEncoded
    @POST(CHANGE_HOST + "api/discuss/confirmDiscuss?")
    Observable<ResultObject> confirmDiscuss(@Field("publishId") String publishId, @Field("discussContent") String discussContent,
                                            @Field("parentDiscussId") String parentDiscussId,
                                            @Field("seatId") String seatId,
                                            @Field("discussStatus") String discussStatus);

    /**
     * 删除议价
     */
    @FormUrlEncoded
    @POST(CHANGE_HOST + "api/discuss/deleteDiscuss")
    Observable<ResultObject> deleteDiscuss(@Field("publishId") String publishId, @Field("discussId") String discussId,
                                           @Field("discussContent") String discussContent,
                                           @Field("seatId") String seatId);

    /**
     * 查询发单详情
     */
    @GET(CHANGE_HOST + "api/publish/queryByUser?")
    Observable<MineReleaseDetail> queryByUser(@Query("pageNum") String offset, @Query("pageSize") String size,
                                              @Query("isSort") boolean isSort);

    /**
     * 更新发单状态
     */
    @FormUrlEncoded
    @POST(CHANGE_HOST + "api/publish/updatePublishSeatInfo")
    Observable<ResultObject> updatePublishSeatInfo(@Field("publishId") String publishId, @Field("discussContent") String discussContent,
                                                   @Field("publishStatus") String pulishStatus);

    /**
     * 议价查询
     */
    @GET(CHANGE_HOST + "api/publish/findPublishBySeatInfo?")
    Observable<ChangeDetail> findPublishBySeatInfo(@Query("departureTime") String trainTime, @Query("trainNo") String train_no,
                                                   @Query("seatType") String seatType,
                                                   @Query("carriageNo") String compartmentCode,
                                                   @Query("pageNum") String pageNum,
                                                   @Query("pageSize") String pageSize,
                                                   @Query("isSort") boolean isSort);

    /**
     * 订单校验
     */
    @GET(CHANGE_HOST + "api/decode/verifyTicket")
    Observable<VerrifyResult> verifyTicket(@Query("departureTime") String departureTime, @Query("trainNo") String trainNo, @Query("startStationCode") String startStationCode
            , @Query("arriveStationCode") String arriveStationCode, @Query("idType") String idType, @Query("idNo") String idNo,
                                           @Query("carriageNo") String carriageNo,
                                           @Query("seatNo") String seatNo,
                                           @Query("seatType") String seatType);

    /**
     * 解析车票
     */
    @GET(CHANGE_HOST + "api/decode/decode")
    Observable<DecodeResult> decode(@Query("decodedString") String decodeString);

    /**
     * 保存免责声明
     */
    @FormUrlEncoded
    @POST(CHANGE_HOST + "/api/disclaimer/saveDisclaimer")
    Observable<AgreeResult> saveDisclaimer(@FieldMap Map<String, String> disclaimerParams);

    /**
     * 查询用户是否已同意免责声明
     */
    @GET(CHANGE_HOST + "/api/disclaimer/selectByUserId")
    Observable<CheckResult> selectByUserId();

    /**
     * 商家资质
     */
    @GET(HOST + "meal//api/query/getMerchantQualification")
    Observable<ResultObject<ResFoodZiZhi, Object>> foodGetMerchantQualification(@Query("companyId") String companyId);

    /**
     * 商家基本信息
     */
    @GET(HOST + "meal//api/query/getMerchantBase")
    Observable<ResultObject<BeanFoodShop, Object>> foodGetMerchantBase(@Query("companyId") String companyId);

    /**
     * 商家商品
     */
    @GET(HOST + "meal//api/query/getMerchantProduct")
    Observable<ResultObject<BeanFoodShop, Object>> foodGetMerchantProduct(@Query("companyId") String companyId,
                                                                           @Query("secret") String secret,
                                                                           @Query("secretMd5") String secretMd5);

    @POST(HOST + "meal//api/query/getMerchantProductTrain")
    Observable<ResultObject<LoginWrap, Object>> foodGetMerchantProductTrain(@Query("companyId") String companyId,
                                                                            @Query("secret") String secret,
                                                                            @Query("secretMd5") String secretMd5);

    /**
     * GET counterpart of the method above, on the same getMerchantProductTrain path with the same
     * query parameters. It shares BeanFoodShop as its payload with foodGetMerchantBase and
     * foodGetMerchantProduct, so its reply and the getMerchantProduct reply arrive in the same
     * bean type. A null secret or secretMd5 is left out of the query string.
     */
    @GET(HOST + "meal//api/query/getMerchantProductTrain")
    Observable<ResultObject<BeanFoodShop, Object>> foodGetMerchantProduct12306(@Query("companyId") String companyId,
                                                                               @Query("secret") String secret,
                                                                               @Query("secretMd5") String secretMd5);

    /**
     * 商家实景图片
     */
    @GET(HOST + "meal//api/query/getMerchantPic")
    Observable<ResultObject<ResFoodShiJing, Object>> foodGetMerchantPic(@Query("companyId") String companyId);

    /**
     * 商家评价
     */
    @GET(HOST + "meal//api/query/getMerchantEvaluate")
    Observable<ResultObject<ResFoodComment, Object>> foodGetMerchantEvaluate(@Query("companyId") String companyId,
                                                                             @Query("pageSize") String pageSize,
                                                                             @Query("page") String page);

    /**
     * 途经车站及商家列表
     */
    @GET(HOST + "meal//api/query/getRoutingStationsAndMerchantList")
    Observable<ResultObject<ResGetStationsForFood, Object>> foodGetStations(@Query("trainDate") String trainDate,
                                                                            @Query("boardTrainCode") String boardTrainCode);


    /**
     * 单站商家列表
     */
    @GET(HOST + "meal//api/query/getMerchantOneStation")
    Observable<ResultObject<ArrayList<BeanFoodShop>, Object>> foodGetShops(@Query("secret") String secret,
                                                                            @Query("secretMd5") String secretMd5);


    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST(HOST + "meal//api/order/cancelOrder")
    Observable<ResultObject<Object, Object>> foodCancelOrder(@Field("orderId") String orderId);

    /**
     * 校验列车订单
     * secret, secretMd5, companyId, pdetailList(JSON)
     */
    @FormUrlEncoded
    @POST(HOST + "meal//api/order/checkNewTrainOrder")
    Observable<ResultObject<Object, Object>> foodCheckSubmit12306(@Field("secret") String secret,
                                                                   @Field("secretMd5") String secretMd5,
                                                                   @Field("companyId") String companyId,
                                                                   @Field("pdetailList") String pdetailList);

    /**
     * 校验车站订单
     * secret, secretMd5, companyId, pdetailList(JSON)
     */
    @FormUrlEncoded
    @POST(HOST + "meal//api/order/checkNewStationOrder")
    Observable<ResultObject<Object, Object>> foodCheckSubmit(@Field("secret") String secret,
                                                              @Field("secretMd5") String secretMd5,
                                                              @Field("companyId") String companyId,
                                                              @Field("pdetailList") String pdetailList);

    /**
     * 评价页参数
     */
    @GET(HOST + "meal//api/order/getCommentPageParam")
    Observable<ResultObject<ResComments, Object>> foodGetCommentsParams();

    /**
     * 订单详情
     */
    @GET(HOST + "meal//api/order/queryOrderDetail")
    Observable<ResultObject<ResFoodOrderInfo, Object>> foodGetOrdersDetail(@Query("orderId") String orderId);

    /**
     * 订单状态记录
     */
    @GET(HOST + "meal//api/order/queryOrderLog")
    Observable<ResultObject<ArrayList<BeanFoodStatus>, Object>> foodGetOrderLog(@Query("orderId") String orderId);

    /**
     * 订单列表
     */
    @GET(HOST + "meal//api/order/queryOrderBase")
    Observable<ResultObject<ResGetFoodOrders, Object>> foodGetOrders(@Query("pageSize") int pageSize,
                                                                  @Query("pageNum") int pageNum);

    /**
     * 下单页参数
     */
    @GET(HOST + "meal//api/order/getOrderPageParam")
    Observable<ResultObject<ResFoodSubmitParams, Object>> foodGetOrderPageParam(@Query("secret") String secret,
                                                                                 @Query("secretMd5") String secretMd5);

    /*
     * 创建订单
     * PARAM:
     * secret, secretMd5, companyId, pdetailList(JSON对象)
     *
     * coachNo - - 车厢号
     * seatNo - - 座位号
     * passengerName-乘客姓名
     * passengerPhone - - 乘客电话
     *
     * commentsInfo - - 列车评价信息(JSON对象)
     * InfoStarRate - -
     * 音像 - -
     * 车壁 - -
     * 座椅 - -
     * 清洁 - -
     * 服务 - -
     *
     * destinationType - - 目的地类型：2非站点送到家(长途) 3非站点收货点自提 4非站点送到其它地点
     *
     * deliverMode - - 配送方式：1送到家 2收货点自提 3送到其它地点
     *
     * serviceTime - - 送达时间
     * serviceTimeEnd - - 送达时间
     *
     * invoiceFlag - - 发票标识：2 纸质 4 电子
     * draweeName - - 抬头名称
     * invoiceEmail - - 发票邮箱
     *
     * fiscalCode - - 纳税人识别号
     *
     * RES:
     * orderId,thirdId
     * thirdId:云闪付ID
     */
    @FormUrlEncoded
    @POST(HOST + "meal//api/order/createOrder")
    Observable<ResultObject<ResCreateFoodOrder, Object>> foodCreateOrder(@Field("secret") String secret,
                                                                          @Field("secretMd5") String secretMd5,
                                                                          @Field("coachNo") String coachNo,
                                                                          @Field("seatNo") String seatNo,
                                                                          @Field("passengerName") String passengerName,
                                                                          @Field("passengerPhone") String passengerPhone,
                                                                          @Field("companyId") String companyId,
                                                                          @Field("pdetailList") String pdetailList,
                                                                          @Field("orderTotalPrice") int orderTotalPrice,
                                                                          @Field("commentsInfo") String commentsInfo,
                                                                          @Field("destinationType") String destinationType,
                                                                          @Field("deliverMode") String deliverMode,
                                                                          @Field("serviceTime") String serviceTime,
                                                                          @Field("serviceTimeEnd") String serviceTimeEnd,
                                                                          @Field("invoiceFlag") String invoiceFlag,
                                                                          @Field("draweeName") String draweeName,
                                                                          @Field("invoiceEmail") String invoiceEmail,
                                                                          @Field("fiscalCode") String fiscalCode);

    /**
     * 退单
     */
    @FormUrlEncoded
    @POST(HOST + "meal//api/order/returnOrder")
    Observable<ResultObject<Object, Object>> foodReturnOrder(@Field("orderId") String orderId);

    /**
     * 评价订单
     * PARAMS:
     *  userName,
     *  orderId, evaluateList(JSON对象)
     */
    @FormUrlEncoded
    @POST(HOST + "meal//api/order/evaluateOrder")
    Observable<ResultObject<Object, Object>> foodEvaluateOrder(@Field("userName") String userName,
                                                                @Field("orderId") String orderId,
                                                                @Field("evaluateList") String evaluateList);

    /**
     * 支付
     * REQ :
     * orderId,
     * payChannel
     */
    @FormUrlEncoded
    @POST(HOST + "meal//api/pay/doPay")
    Observable<ResultObject<ResFoodPaySubmit, Object>> foodDoPay(@Field("orderId") String orderId,
                                                                  @Field("payChannel") String payChannel);

    /*
     * 查询支付状态
     * REQ:
     * orderId
     * */
    @GET(HOST + "meal//api/pay/queryEpayStatus")
    Observable<ResultObject<Boolean, Object>> foodEpayStatus(@Query("orderId") String orderId);


    /**
     * 扫码解析车票信息
     */
    @GET(HOST + "appFrontEnd/v2/kp/ticketDecode")
    Observable<ResultObject<WrapTicketDecode, Object>> foodGetScanUserInfo(@Query("ticketInfo") String ticketInfo);

    /**
     * POSTs orderId as a query parameter, with an empty body, to FOOD_HOST +
     * ecommerce/cancelOrder, which is HOST followed by meal/ecommerce/cancelOrder. This differs
     * from cancelOrder, whose path is HOST + appFrontEnd/v2/ecommerce/cancelOrder, and from
     * foodCancelOrder, which form-posts orderId to the meal api/order path. The reply here is
     * typed with LoginWrap.
     */
    @POST(FOOD_HOST + "ecommerce/cancelOrder")
    Observable<ResultObject<LoginWrap, Object>> getFoodShopInfo(@Query("orderId") String orderId);


    /**
     * 酒店订单列表
     */
    @GET("wifihotel/hotel/ysfw/queryHotelOrder")
    Observable<BeanHotelOrder> getHotelList(@Query("pageIndex") String pageSize,
                                            @Query("pageSize") String Size,
                                            @Query("Token") String Token);
}
