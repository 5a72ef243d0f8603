/*
 * Declares the app's server API through AndroidAnnotations' REST support. Each method is one GET
 * or POST relative to the root URL; each {name} in the URL is filled from the @Path parameter of
 * the same name, and each @Body map is sent as the request body. Responses are decoded by the
 * listed converters into the model wrappers named as return types. Every call passes through
 * MyInterceptor and is sent by the OkHttp factory with its fixed timeouts, and error statuses go
 * to MyResponseErrorHandlerBean. The extended interfaces let callers replace the root URL,
 * headers, RestTemplate and error handler at run time.
 */
package com.example.oceanpowerchemical.rest;

import com.example.oceanpowerchemical.model.BalanceBillListModel;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.BaseModelJsonDoubleT;
import com.example.oceanpowerchemical.model.ClassClassifyFirst;
import com.example.oceanpowerchemical.model.ClassListModel;
import com.example.oceanpowerchemical.model.ClassifyFirst;
import com.example.oceanpowerchemical.model.CodeModel;
import com.example.oceanpowerchemical.model.EditPostInfoModel;
import com.example.oceanpowerchemical.model.Ext;
import com.example.oceanpowerchemical.model.FeedbackAndHelp;
import com.example.oceanpowerchemical.model.IntegralLevelModel;
import com.example.oceanpowerchemical.model.IntegralModel;
import com.example.oceanpowerchemical.model.IntegralRecordModel;
import com.example.oceanpowerchemical.model.LoginModel;
import com.example.oceanpowerchemical.model.MyPostReusmeModel;
import com.example.oceanpowerchemical.model.NewMailModel;
import com.example.oceanpowerchemical.model.ReceiveResumeModel;
import com.example.oceanpowerchemical.model.RecrutmentDetailModel;
import com.example.oceanpowerchemical.model.RenZhengModel;
import com.example.oceanpowerchemical.model.ResumeBuyRecordModel;
import com.example.oceanpowerchemical.model.ResumeModel;
import com.example.oceanpowerchemical.model.TalentDetailModel;
import com.example.oceanpowerchemical.model.TaskModel;
import com.example.oceanpowerchemical.model.UserEditModel;
import com.example.oceanpowerchemical.model.UserInfoModel;
import com.example.oceanpowerchemical.model.VipCenterModel;
import com.example.oceanpowerchemical.model.VipModel;
import com.example.oceanpowerchemical.model.WxPayData;
import com.example.oceanpowerchemical.model.phoneLoginModel;

import java.util.List;
import java.util.Map;

import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.androidannotations.rest.spring.api.RestClientHeaders;
import org.androidannotations.rest.spring.api.RestClientRootUrl;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * RestTemplate tries these converters in the listed order and uses the first that can read the
 * declared return type or write the body type. String results are therefore taken by the string
 * converter before Gson sees them, and model classes go to Gson. Map bodies also reach Gson before
 * the form converter and are written as JSON, unless a Content-Type header rules Gson out. The
 * interceptor, request factory and error handler classes are built as beans with the client's
 * Context and apply to every method below.
 */
@Rest(rootUrl = "https://api.board.example/index.php/",
        converters = {StringHttpMessageConverter.class, GsonHttpMessageConverter.class, FormHttpMessageConverter.class, ByteArrayHttpMessageConverter.class},
        interceptors = {MyInterceptor.class},
        requestFactory = MyOkHttpClientHttpRequestFactory.class,
        responseErrorHandler = MyResponseErrorHandlerBean.class)
public interface MyRestClient extends RestClientRootUrl, RestClientSupport, RestClientHeaders, RestClientErrorHandling {

    // ---------------------------shangcheng---------------------------------

    @Get("api/learning/getGoodsClassList")
    BaseModelJson<List<ClassClassifyFirst>> getGoodsClassList();

    // Placeholders are matched to parameters by name, not position, so reordering the Java
    // parameters leaves the URL unchanged, but renaming one without its placeholder breaks the
    // mapping. RestTemplate percent-encodes each value as it expands it, so callers pass raw text;
    // classid is a String while type and page are ints.
    @Get("api/learning/getGoodsList?type={type}&classid={classid}&page={page}")
    BaseModelJson<List<ClassListModel>> getGoodsList(@Path int type, @Path String classid, @Path int page);

    // Named getBuyGoodsList, but it requests the getMyLearingGoodsList path, one user_id and one
    // page per call, and decodes into the same ClassListModel list as getGoodsList.
    @Get("api/learning/getMyLearingGoodsList?user_id={user_id}&page={page}")
    BaseModelJson<List<ClassListModel>> getBuyGoodsList(@Path int user_id, @Path int page);

    // ---------------------------zhiyan--------------------------------------

    @Get("api/Video/curriculumClassification?access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}")
    BaseModelJson<List<ClassifyFirst>> getVideoClassify(@Path String access_token, @Path String timestamp, @Path String identification,
                                                        @Path String sign);

    //    ----------------jiangshi--------------------

    @Get("api/Talking_skill_recruit/GetAljzpPosition")
    BaseModelJson<List<ClassifyFirst>> getAljzpPosition();

    //    ----------------rencai----------------------
    @Get("api/Talking_skill_recruit/recruitDetails?recruit_id={recruit_id}&user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&appapi_token={appapi_token}")
    BaseModelJson<RecrutmentDetailModel> getRecruitDetails(@Path int recruit_id, @Path int user_id, @Path String access_token, @Path String timestamp, @Path
            String identification, @Path String sign, @Path String appapi_token);

    // Most calls from here on repeat one query group: access_token, timestamp, identification and
    // sign, then accessToken, accessSecret and appapi_token. These are passed through verbatim, so
    // the caller must compute and supply each value. This call adds user_id and uid and decodes a
    // single ResumeModel.
    @Get("api/Talking_skill_recruit/talentPoolDetails?user_id={user_id}&uid={uid}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}")
    BaseModelJson<ResumeModel> getPoolDetails(@Path int user_id, @Path int uid, @Path String access_token, @Path String timestamp, @Path String identification,
                                              @Path String sign, @Path String accessToken, @Path String accessSecret, @Path String appapi_token);

    // Same parameters and response type as getPoolDetails but a different path, so a caller can
    // switch between the two without changing its arguments.
    @Get("api/Talking_skill_recruit/talentPoolDetailsRencai?user_id={user_id}&uid={uid}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}")
    BaseModelJson<ResumeModel> getRencaiPoolDetails(@Path int user_id, @Path int uid, @Path String access_token, @Path String timestamp, @Path String identification,
                                                    @Path String sign, @Path String accessToken, @Path String accessSecret, @Path String appapi_token);

    // Returns a list of MyPostReusmeModel entries for one user_id, one page per call; page is the
    // last parameter and the last query key.
    @Get("api/Talking_skill_recruit/getSendregionList?user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}&page={page}")
    BaseModelJson<List<MyPostReusmeModel>> getSendregionList(@Path int user_id, @Path String access_token, @Path String timestamp, @Path String identification,
                                                             @Path String sign, @Path String accessToken, @Path String accessSecret, @Path String appapi_token, @Path
                                                                     int page);

    // Decodes one ResumeBuyRecordModel rather than a List, so Gson expects the wrapped value in
    // the reply to be a JSON object here; an array in that place would fail to parse.
    @Get("api/Talking_skill_recruit/getResumeLogList?user_id={user_id}&page={page}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}")
    BaseModelJson<ResumeBuyRecordModel> getResumeLogList(@Path int user_id, @Path int page, @Path String access_token, @Path String timestamp, @Path String
            identification, @Path String sign, @Path String accessToken, @Path String accessSecret, @Path String appapi_token);

    // Uses the same talentPoolDetails path as getPoolDetails but without uid, and decodes into
    // TalentDetailModel instead of ResumeModel; the server's reply must fit whichever of the two
    // models the caller picks.
    @Get("api/Talking_skill_recruit/talentPoolDetails?user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}")
    BaseModelJson<TalentDetailModel> getTallentDetails(@Path int user_id, @Path String access_token, @Path String timestamp, @Path String identification,
                                                       @Path String sign, @Path String accessToken, @Path String accessSecret, @Path String appapi_token);

    // POST calls send the Map as the body. The raw Map type gives no compile-time check of keys or
    // values, so each caller must build the exact field set the endpoint expects.
    @Post("api/Talking_skill_recruit/updateTalentPool")
    BaseModel updateTalentPool(@Body Map params);

    // The result is the bare BaseModel, so only the fields that class declares are read from the
    // reply.
    @Post("api/Talking_skill_recruit/payTel")
    BaseModel payTel(@Body Map params);

    // Same body-map-in, BaseModel-out shape as updateTalentPool and payTel.
    @Post("api/Talking_skill_recruit/addCollection")
    BaseModel addCollection(@Body Map params);

    // Gson writes only the entries present in the map, so a key the caller leaves out is simply
    // absent from the JSON body.
    @Post("api/Talking_skill_recruit/sendResume")
    BaseModel sendResume(@Body Map params);

    // Returns one ReceiveResumeModel, not a list; user_id and page come before the shared token
    // group.
    @Get("api/Talking_skill_recruit/getMyReceivedList?user_id={user_id}&page={page}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}")
    BaseModelJson<ReceiveResumeModel> getMyReceivedList(@Path int user_id, @Path int page, @Path String access_token, @Path String timestamp, @Path String
            identification, @Path String sign, @Path String accessToken, @Path String accessSecret, @Path String appapi_token);

    //    ----------------xunxun-----------------------
    @Get("api/User/feedbackAndHelp?access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}")
    BaseModelJson<List<FeedbackAndHelp>> feedbackAndHelp(@Path String access_token, @Path String timestamp, @Path String identification,
                                                         @Path String sign);

    //    ---------------------mail-------------------
    @Get("api/user_message/pm_message_list?user_id={user_id}&accessToken={accessToken}&accessSecret={accessSecret}&page={page}&page_size={page_size}")
    BaseModelJson<List<NewMailModel>> getMailList(@Path int user_id, @Path String accessToken, @Path String accessSecret, @Path int page, @Path int page_size);

    //    ---------------------task-------------------
    @Get("api/User_task/info?user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}")
    BaseModelJson<TaskModel> getTask(@Path int user_id, @Path String access_token, @Path String timestamp, @Path String identification, @Path String sign,
                                     @Path String accessToken, @Path String accessSecret, @Path String appapi_token);

    // Takes the same eight parameters as getTask and getUserInfo; only the path and the decoded
    // type RenZhengModel differ.
    @Get("api/User/getAuthentication?user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}")
    BaseModelJson<RenZhengModel> getAuthentication(@Path int user_id, @Path String access_token, @Path String timestamp, @Path String identification,
                                                   @Path String sign, @Path String accessToken, @Path String accessSecret, @Path String appapi_token);

    // Decodes into UserInfoModel; getmemberProfile below takes the same arguments but decodes into
    // UserEditModel.
    @Get("api/User/userInfo?user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}")
    BaseModelJson<UserInfoModel> getUserInfo(@Path int user_id, @Path String access_token, @Path String timestamp, @Path String identification,
                                             @Path String sign, @Path String accessToken, @Path String accessSecret, @Path String appapi_token);

    //    --------------------vip----------------------
    @Get("api/User_vip/getVipGroupList?access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}")
    BaseModelJson<List<VipCenterModel>> getVipGroupList(@Path String access_token, @Path String timestamp, @Path String identification, @Path String sign);

    //    ----------个人信息--------------
    @Get("api/user/memberProfile?user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}")
    BaseModelJson<UserEditModel> getmemberProfile(@Path int user_id, @Path String access_token, @Path String timestamp, @Path String identification,
                                                  @Path String sign, @Path String accessToken, @Path String accessSecret, @Path String appapi_token);

    // Writes profile changes as a body map, whereas getmemberProfile above reads the current
    // values through GET query parameters.
    @Post("api/user/updateMemberProfile")
    BaseModel updateMemberProfile(@Body Map params);

    //    ----------账单-----------------
    @Get("api/User_integral/myBalanceBill?user_id={user_id}&page={page}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}")
    BaseModelJson<BalanceBillListModel> balanceBill(@Path int user_id, @Path int page, @Path String access_token, @Path String timestamp, @Path String identification,
                                                    @Path String sign, @Path String accessToken, @Path String accessSecret, @Path String appapi_token);

    //    ----------二维码--------------
    @Post("api/User/getErWeiMa?user_id={user_id}&appapi_token={appapi_token}")
    BaseModelJson<CodeModel> getErWeiMa(@Path int user_id, @Path String appapi_token);

    //    ----------积分----
    @Get("api/User_integral/integralCorrespondence?access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}")
    BaseModelJson<List<IntegralLevelModel>> integralCorrespondence(@Path String access_token, @Path String timestamp, @Path String identification, @Path String sign);

    // Decodes into BalanceBillListModel, the same type as balanceBill, so a change to that model
    // affects both calls.
    @Get("api/User_integral/integralDetailed?user_id={user_id}&page={page}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}")
    BaseModelJson<BalanceBillListModel> integralDetailed(@Path int user_id, @Path int page, @Path String access_token, @Path String timestamp,
                                                         @Path String identification, @Path String sign, @Path String accessToken, @Path String accessSecret,
                                                         @Path String appapi_token);

    // The wrapper takes two type arguments, a List of IntegralModel and a List of Ext, so one
    // reply carries two separately typed parts, both decoded by Gson.
    @Get("api/User_integral/integralRule?access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}")
    BaseModelJsonDoubleT<List<IntegralModel>, List<Ext>> integralRule(@Path String access_token, @Path String timestamp, @Path String identification, @Path
            String sign);

    // The Java name transfor differs from the path transformationIntegraluser; callers reach it
    // only by the Java name.
    @Post("api/User_integral/transformationIntegraluser")
    BaseModel transfor(@Body Map params);

    // Decodes a plain List of IntegralRecordModel; page is the last parameter and the last query
    // key.
    @Get("api/User_integral/integralRecord?user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}&page={page}")
    BaseModelJson<List<IntegralRecordModel>> integralRecord(@Path int user_id, @Path String access_token, @Path String timestamp, @Path String identification,
                                                            @Path String sign, @Path String accessToken, @Path String accessSecret, @Path String appapi_token, @Path
                                                                    int page);

    // Unlike the plain POSTs, this returns a WxPayData payload inside the wrapper; buyVip below
    // has the same shape.
    @Post("api/User_integral/rechargeIntegraluser")
    BaseModelJson<WxPayData> rechargeIntegraluser(@Body Map params);

    //    ----------vip----------
    @Get("api/User_vip/getVipOrderList?user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}&page={page}")
    BaseModelJson<VipModel> getVipOrderList(@Path int user_id, @Path String access_token, @Path String timestamp, @Path String identification, @Path String sign,
                                            @Path String accessToken, @Path String accessSecret, @Path String appapi_token, @Path int page);

    // Body map in, WxPayData wrapper out, the same as rechargeIntegraluser.
    @Post("api/User_vip/buyVip")
    BaseModelJson<WxPayData> buyVip(@Body Map params);

    //    ------------------login-----------------
    @Post("api/Qidou_app_login/appLogin")
    BaseModel CodeLogin(@Body Map params);

    // The reply's wrapped value is decoded as a List of phoneLoginModel, so the server must send a
    // JSON array there.
    @Post("api/User/codeLoginNew")
    BaseModelJson<List<phoneLoginModel>> phoneLogin(@Body Map params);

    // Decodes into the nested type LoginModel.newToken rather than into LoginModel itself.
    @Post("api/user/getAccessToken")
    BaseModelJson<LoginModel.newToken> getAccessToken(@Body Map params);

    // The registration reply decodes into the full LoginModel, as onlyLogin's does.
    @Post("api/User/regUserNew")
    BaseModelJson<LoginModel> regUserNew(@Body Map params);

    // A POST with no body, so every value, including the shared token group, travels in the query
    // string. It omits appapi_token, which most other calls carrying accessToken include.
    @Post("api/user/unique_Logon_judgment_request?user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}")
    BaseModelJson<LoginModel> onlyLogin(@Path int user_id, @Path String access_token, @Path String timestamp, @Path String identification,
                                        @Path String sign, @Path String accessToken, @Path String accessSecret);

    // Logout sends its data as a body map and reads only the base wrapper.
    @Post("api/User/logout")
    BaseModel logout(@Body Map params);

    //    ------------------------qiandao-----------------
    @Post("api/User_task/sendTask")
    BaseModelJson<String> sendTask(@Body Map params);

    // sendTask above decodes a String payload, while this call reads only the base wrapper.
    @Post("api/User_task/sendAdvancedTask")
    BaseModel sendAdvancedTask(@Body Map params);

//    -------------------------------wx------------------

    @Post("api/user/update_bind_wxuser")
    BaseModel BindWx(@Body Map params);

    // Mirror of BindWx, with the same body-map-in, BaseModel-out shape.
    @Post("api/user/update_jb_wxuser")
    BaseModel unBindWx(@Body Map params);

//    --------------jiaoliudao---------------------

    @Get("api/circle_news/getCircleClassList")
    BaseModelJson<List<ClassifyFirst>> getCircleClassList();

    // Unlike every other method, the URL here is written in full, with the same host and prefix as
    // rootUrl, rather than relative to it.
    @Post("https://api.board.example/index.php/api/circle_news/threadTypes")
    BaseModel threadTypes(@Body Map params);


//---------------------post ----------------

    @Post("api/post_comment/editCommentSubmit")
    BaseModel editCommentSubmit(@Body Map params);

    // Reads a comment for editing by user_id, tid and pid, together with the shared token group;
    // editCommentSubmit above posts the edited result.
    @Get("api/post_comment/editComment?user_id={user_id}&tid={tid}&pid={pid}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}")
    BaseModelJson<EditPostInfoModel> editComment(@Path int user_id, @Path int tid, @Path int pid, @Path String access_token, @Path String timestamp,
                                                 @Path String identification, @Path String sign, @Path String accessToken, @Path String accessSecret,
                                                 @Path String appapi_token);

    // Takes no parameters and decodes into the same List of FeedbackAndHelp as feedbackAndHelp.
    @Get("api/User/circleDescription")
    BaseModelJson<List<FeedbackAndHelp>> circleShuoming();

}
