/*
 * Turns each call on the MyRestClient interface into one HTTP exchange through a shared Spring
 * RestTemplate and returns the decoded response body. The constructor sets that template up once
 * with its converters, interceptor, request factory and response error handler. Each request
 * method then joins rootUrl with a fixed path, or uses a full URL in threadTypes, and asks the
 * template to decode the JSON reply into a model type. GET methods fill {name} placeholders from a
 * map and send no body, while POST methods send a caller's Map or an empty multi-value map. Every
 * request method has the same failure path: a NestedRuntimeException is rethrown when no
 * RestErrorHandler is set, or handed to that handler, in which case the method returns null. The
 * state shared across calls is the template, rootUrl, the authentication value and the cookie and
 * header maps, all kept in public mutable fields.
 */
package com.example.oceanpowerchemical.rest;

import android.content.Context;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * All requests go through the single restTemplate field, so a template swapped in through
 * setRestTemplate or by assigning the public field affects the next request of every method. The
 * class is final, so an endpoint's behaviour cannot be changed by subclassing.
 */
public final class MyRestClient_
    implements MyRestClient
{

    /**
     * Every request method reads this field at call time. A template assigned here has none of the
     * constructor's converters, interceptor or error handler unless the caller sets them up again.
     */
    public RestTemplate restTemplate;
    /**
     * One slot for credentials: setHttpBasicAuth, setBearerAuth and setAuthentication each
     * overwrite it, so whichever of them ran last decides its value.
     */
    public HttpAuthentication authentication;
    /**
     * Joined to each path by plain string concatenation, so it must end with a slash. A base
     * ending in 'index.php/' plus 'api/User/logout' gives '.../index.php/api/User/logout', while a
     * base without the slash would run the path into 'index.php'.
     */
    public String rootUrl;
    /**
     * Name-to-value store behind getCookie and setCookie. It starts empty, so getCookie returns
     * null for any name that has not been set.
     */
    public HashMap<String, String> availableCookies = new HashMap<String, String>();
    /**
     * Name-to-value store behind getHeader and setHeader. It starts empty, and each name holds a
     * single value, so setting a name again replaces the earlier value.
     */
    public HashMap<String, String> availableHeaders = new HashMap<String, String>();
    /**
     * Null until setRestErrorHandler is called, and while it is null every request method rethrows
     * failures instead of returning null.
     */
    public RestErrorHandler restErrorHandler;

    /**
     * The Context is only passed on to the getInstance_ factories of the interceptor, the request
     * factory and the response error handler. Once the constructor returns, the instance is ready
     * to use and rootUrl already points at the default API base.
     */
    public MyRestClient_(Context context) {
        restTemplate = new RestTemplate();
        // Clearing first drops the template's default converters, so only the four added below are
        // used, in this order. To read a response, RestTemplate tries converters in list order
        // against the target type and content type. To write a body with no Content-Type set, it
        // takes the first converter that accepts the body's class, so reordering these lines can
        // change how a POSTed Map is encoded.
        restTemplate.getMessageConverters().clear();
        // Listed before Gson, so a response read into a plain String target gets the raw body text
        // rather than a JSON parse.
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        // Decodes JSON into BaseModel, BaseModelJson and BaseModelJsonDoubleT, using the full
        // generic type that each ParameterizedTypeReference passes in.
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // Reads and writes MultiValueMap bodies and form-encoded content; it comes after Gson in
        // the lookup order.
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ByteArrayHttpMessageConverter());
        // A fresh mutable list is installed first, so the add on the next line works whatever kind
        // of list the template held before.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        // Each outgoing request passes through this interceptor before the request factory sends
        // it.
        restTemplate.getInterceptors().add(MyInterceptor_.getInstance_(context));
        // The request factory from getInstance_ decides how the connection for each exchange is
        // opened.
        restTemplate.setRequestFactory(MyOkHttpClientHttpRequestFactory_.getInstance_(context));
        // This handler checks every response before the body is decoded, and it decides what
        // counts as an error. An exception it throws that extends NestedRuntimeException reaches
        // the catch blocks of the request methods.
        restTemplate.setErrorHandler(MyResponseErrorHandlerBean_.getInstance_(context));
        // Default base. setRootUrl replaces it for every request method except threadTypes, whose
        // URL is written out in full.
        rootUrl = "https://api.chemforum.example/index.php/";
    }

    @Override
    public RestTemplate getRestTemplate() {
        // Returns the live template, so changes the caller makes to it, such as extra
        // interceptors, apply to all later requests.
        return restTemplate;
    }

    @Override
    public void setRestTemplate(RestTemplate restTemplate) {
        // Replaces the template for all later calls. If null is passed, the next request throws a
        // NullPointerException, which is not a NestedRuntimeException and so never reaches
        // restErrorHandler.
        this.restTemplate = restTemplate;
    }

    @Override
    public String getRootUrl() {
        return rootUrl;
    }

    @Override
    public void setRootUrl(String rootUrl) {
        // Takes effect on the next call. The value needs its trailing slash because each method
        // appends a path that starts with 'api/'.
        this.rootUrl = rootUrl;
    }

    @Override
    public void setHttpBasicAuth(String username, String password) {
        // Overwrites any bearer or custom authentication stored earlier, and the username and
        // password are fixed at this call.
        authentication = new HttpBasicAuthentication(username, password);
    }

    @Override
    public void setBearerAuth(String token) {
        // Copied into a final local so the anonymous class below can capture it. A later
        // setBearerAuth call builds a new object instead of changing this one.
        final String bearerToken = token;
        authentication = new HttpAuthentication() {


            @Override
            public String getHeaderValue() {
                // Puts one space between the scheme and the token, so token 'abc123' gives 'Bearer
                // abc123'.
                return "Bearer "+ bearerToken;
            }

        }
        ;
    }

    @Override
    public void setAuthentication(HttpAuthentication authentication) {
        // Stores the caller's object as given, and passing null clears any earlier basic or bearer
        // setting.
        this.authentication = authentication;
    }

    @Override
    public String getCookie(String cookieName) {
        // HashMap.get returns null both for a name never set and for a name set to null, so
        // callers cannot tell the two apart.
        return availableCookies.get(cookieName);
    }

    @Override
    public String getHeader(String headerName) {
        // Names are matched exactly, case included, so 'Accept' and 'accept' are separate entries.
        return availableHeaders.get(headerName);
    }

    @Override
    public void setCookie(String cookieName, String val) {
        // A second call with the same name replaces the earlier value instead of keeping both.
        availableCookies.put(cookieName, val);
    }

    @Override
    public void setHeader(String headerName, String val) {
        // Entries only build up: this class offers no way to remove a header once it is set,
        // though the value can be overwritten.
        availableHeaders.put(headerName, val);
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        // Once a handler is set, every request method reports failures to it and returns null, so
        // callers must null-check results. Passing null brings back rethrowing.
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * GET api/User/userInfo with eight query values. RestTemplate fills each {name} in the URL
     * template by key from urlVariables, so the order of the put calls does not matter; only the
     * template string sets the order of the query. Each value is encoded during expansion, and the
     * int user_id is written as text, so 42 becomes user_id=42.
     */
    @Override
    public BaseModelJson<UserInfoModel> getUserInfo(int user_id, String access_token, String timestamp, String identification, String sign, String accessToken, String accessSecret, String appapi_token) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            // A null entity means a GET with no body and no extra headers, which
            // RestTemplate.exchange accepts.
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("appapi_token", appapi_token);
            urlVariables.put("identification", identification);
            urlVariables.put("user_id", user_id);
            urlVariables.put("sign", sign);
            urlVariables.put("accessToken", accessToken);
            urlVariables.put("timestamp", timestamp);
            urlVariables.put("accessSecret", accessSecret);
            // The anonymous ParameterizedTypeReference subclass keeps BaseModelJson<UserInfoModel>
            // at runtime, which a class literal would lose to erasure, so Gson can build the
            // nested UserInfoModel. getBody() gives null when the reply has no body.
            return restTemplate.exchange(
                            rootUrl+"api/User/userInfo?user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<UserInfoModel>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            // NestedRuntimeException is the parent of Spring's RestClientException family, so
            // transport failures and errors raised by the response error handler arrive here.
            // Other runtime exceptions pass through untouched.
            if (restErrorHandler == null) {
                throw e;
            }
            // The handler is called before null is returned, so a null result alone does not show
            // whether the call failed or the body was empty.
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Same eight query values, template order and failure path as getUserInfo, sent to
     * api/User/getAuthentication and decoded as RenZhengModel. It does not read or change the
     * authentication field.
     */
    @Override
    public BaseModelJson<RenZhengModel> getAuthentication(int user_id, String access_token, String timestamp, String identification, String sign, String accessToken, String accessSecret, String appapi_token) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("appapi_token", appapi_token);
            urlVariables.put("identification", identification);
            urlVariables.put("user_id", user_id);
            urlVariables.put("sign", sign);
            urlVariables.put("accessToken", accessToken);
            urlVariables.put("timestamp", timestamp);
            urlVariables.put("accessSecret", accessSecret);
            return restTemplate.exchange(
                            rootUrl+"api/User/getAuthentication?user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<RenZhengModel>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Sends only the four signing values and no user fields. BaseModelJsonDoubleT takes two type
     * arguments, here a list of IntegralModel and a list of Ext. Both are named in the type
     * reference so Gson fills each list with the right element class.
     */
    @Override
    public BaseModelJsonDoubleT<List<IntegralModel> , List<Ext>> integralRule(String access_token, String timestamp, String identification, String sign) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("identification", identification);
            urlVariables.put("sign", sign);
            urlVariables.put("timestamp", timestamp);
            return restTemplate.exchange(
                            rootUrl+"api/User_integral/integralRule?access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJsonDoubleT<List<IntegralModel>, List<Ext>>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Same four query values as integralRule, but the reply is a single list of IntegralLevelModel
     * inside BaseModelJson.
     */
    @Override
    public BaseModelJson<List<IntegralLevelModel>> integralCorrespondence(String access_token, String timestamp, String identification, String sign) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("identification", identification);
            urlVariables.put("sign", sign);
            urlVariables.put("timestamp", timestamp);
            return restTemplate.exchange(
                            rootUrl+"api/User_integral/integralCorrespondence?access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<List<IntegralLevelModel>>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Paged GET in which page comes last, both as a parameter and in the query after appapi_token.
     * A page of 2 expands to page=2. No bounds check is made, so zero or negative pages reach the
     * server unchanged.
     */
    @Override
    public BaseModelJson<List<IntegralRecordModel>> integralRecord(int user_id, String access_token, String timestamp, String identification, String sign, String accessToken, String accessSecret, String appapi_token, int page) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("appapi_token", appapi_token);
            urlVariables.put("identification", identification);
            urlVariables.put("user_id", user_id);
            urlVariables.put("sign", sign);
            urlVariables.put("page", page);
            urlVariables.put("accessToken", accessToken);
            urlVariables.put("timestamp", timestamp);
            urlVariables.put("accessSecret", accessSecret);
            return restTemplate.exchange(
                            rootUrl+"api/User_integral/integralRecord?user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}&page={page}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<List<IntegralRecordModel>>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Sends only user_id, accessToken, accessSecret and the two paging values, without the
     * access_token, timestamp, identification or sign values the other user calls carry. For
     * example, page 1 with page_size 20 gives page=1&page_size=20.
     */
    @Override
    public BaseModelJson<List<NewMailModel>> getMailList(int user_id, String accessToken, String accessSecret, int page, int page_size) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("user_id", user_id);
            urlVariables.put("page", page);
            urlVariables.put("accessToken", accessToken);
            urlVariables.put("accessSecret", accessSecret);
            urlVariables.put("page_size", page_size);
            return restTemplate.exchange(
                            rootUrl+"api/user_message/pm_message_list?user_id={user_id}&accessToken={accessToken}&accessSecret={accessSecret}&page={page}&page_size={page_size}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<List<NewMailModel>>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * The Java parameter named accessToken is sent under the query name access_token, not under
     * accessToken as in getUserInfo.
     */
    @Override
    public BaseModelJson<List<FeedbackAndHelp>> feedbackAndHelp(String accessToken, String timestamp, String identification, String sign) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            // Only the map key has to match the {access_token} placeholder; the Java parameter
            // name plays no part in expansion.
            urlVariables.put("access_token", accessToken);
            urlVariables.put("identification", identification);
            urlVariables.put("sign", sign);
            urlVariables.put("timestamp", timestamp);
            return restTemplate.exchange(
                            rootUrl+"api/User/feedbackAndHelp?access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<List<FeedbackAndHelp>>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * The URL has no placeholders, so this uses the exchange overload without a variables map. It
     * reads the same FeedbackAndHelp list type as feedbackAndHelp.
     */
    @Override
    public BaseModelJson<List<FeedbackAndHelp>> circleShuoming() {
        try {
            HttpEntity<?> httpEntity = null;
            return restTemplate.exchange(
                            rootUrl+"api/User/circleDescription", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<List<FeedbackAndHelp>>>() {
                    }
                    ).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * GET with ten query values: user_id, the tid and pid pair, the signing values and the tokens.
     * The reply is decoded as a single EditPostInfoModel, and editCommentSubmit posts to the same
     * api/post_comment group.
     */
    @Override
    public BaseModelJson<EditPostInfoModel> editComment(int user_id, int tid, int pid, String access_token, String timestamp, String identification, String sign, String accessToken, String accessSecret, String appapi_token) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("appapi_token", appapi_token);
            urlVariables.put("identification", identification);
            urlVariables.put("user_id", user_id);
            urlVariables.put("sign", sign);
            urlVariables.put("pid", pid);
            urlVariables.put("accessToken", accessToken);
            urlVariables.put("tid", tid);
            urlVariables.put("timestamp", timestamp);
            urlVariables.put("accessSecret", accessSecret);
            return restTemplate.exchange(
                            rootUrl+"api/post_comment/editComment?user_id={user_id}&tid={tid}&pid={pid}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<EditPostInfoModel>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Here page follows user_id in both the parameter list and the query, unlike integralRecord,
     * where it comes last. Callers passing arguments by position must follow this order.
     */
    @Override
    public BaseModelJson<BalanceBillListModel> balanceBill(int user_id, int page, String access_token, String timestamp, String identification, String sign, String accessToken, String accessSecret, String appapi_token) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("appapi_token", appapi_token);
            urlVariables.put("identification", identification);
            urlVariables.put("user_id", user_id);
            urlVariables.put("sign", sign);
            urlVariables.put("page", page);
            urlVariables.put("accessToken", accessToken);
            urlVariables.put("timestamp", timestamp);
            urlVariables.put("accessSecret", accessSecret);
            // Decoded as one BalanceBillListModel object, not a list, so any paging data comes
            // inside that object.
            return restTemplate.exchange(
                            rootUrl+"api/User_integral/myBalanceBill?user_id={user_id}&page={page}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<BalanceBillListModel>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Same response type and query as balanceBill, on its own path.
     */
    @Override
    public BaseModelJson<BalanceBillListModel> integralDetailed(int user_id, int page, String access_token, String timestamp, String identification, String sign, String accessToken, String accessSecret, String appapi_token) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("appapi_token", appapi_token);
            urlVariables.put("identification", identification);
            urlVariables.put("user_id", user_id);
            urlVariables.put("sign", sign);
            urlVariables.put("page", page);
            urlVariables.put("accessToken", accessToken);
            urlVariables.put("timestamp", timestamp);
            urlVariables.put("accessSecret", accessSecret);
            return restTemplate.exchange(
                            rootUrl+"api/User_integral/integralDetailed?user_id={user_id}&page={page}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<BalanceBillListModel>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Same nine values and the same query order as balanceBill, sent to
     * api/Talking_skill_recruit/getResumeLogList and decoded as a single ResumeBuyRecordModel.
     */
    @Override
    public BaseModelJson<ResumeBuyRecordModel> getResumeLogList(int user_id, int page, String access_token, String timestamp, String identification, String sign, String accessToken, String accessSecret, String appapi_token) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("appapi_token", appapi_token);
            urlVariables.put("identification", identification);
            urlVariables.put("user_id", user_id);
            urlVariables.put("sign", sign);
            urlVariables.put("page", page);
            urlVariables.put("accessToken", accessToken);
            urlVariables.put("timestamp", timestamp);
            urlVariables.put("accessSecret", accessSecret);
            return restTemplate.exchange(
                            rootUrl+"api/Talking_skill_recruit/getResumeLogList?user_id={user_id}&page={page}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<ResumeBuyRecordModel>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Same values and order as getResumeLogList, sent to the getMyReceivedList path and decoded as
     * ReceiveResumeModel.
     */
    @Override
    public BaseModelJson<ReceiveResumeModel> getMyReceivedList(int user_id, int page, String access_token, String timestamp, String identification, String sign, String accessToken, String accessSecret, String appapi_token) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("appapi_token", appapi_token);
            urlVariables.put("identification", identification);
            urlVariables.put("user_id", user_id);
            urlVariables.put("sign", sign);
            urlVariables.put("page", page);
            urlVariables.put("accessToken", accessToken);
            urlVariables.put("timestamp", timestamp);
            urlVariables.put("accessSecret", accessSecret);
            return restTemplate.exchange(
                            rootUrl+"api/Talking_skill_recruit/getMyReceivedList?user_id={user_id}&page={page}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<ReceiveResumeModel>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Sends the four signing values only and returns a list of VipCenterModel.
     */
    @Override
    public BaseModelJson<List<VipCenterModel>> getVipGroupList(String access_token, String timestamp, String identification, String sign) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("identification", identification);
            urlVariables.put("sign", sign);
            urlVariables.put("timestamp", timestamp);
            return restTemplate.exchange(
                            rootUrl+"api/User_vip/getVipGroupList?access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<List<VipCenterModel>>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * page comes last both as a parameter and in the query, as in integralRecord. The body is
     * decoded into one VipModel rather than a list.
     */
    @Override
    public BaseModelJson<VipModel> getVipOrderList(int user_id, String access_token, String timestamp, String identification, String sign, String accessToken, String accessSecret, String appapi_token, int page) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("appapi_token", appapi_token);
            urlVariables.put("identification", identification);
            urlVariables.put("user_id", user_id);
            urlVariables.put("sign", sign);
            urlVariables.put("page", page);
            urlVariables.put("accessToken", accessToken);
            urlVariables.put("timestamp", timestamp);
            urlVariables.put("accessSecret", accessSecret);
            return restTemplate.exchange(
                            rootUrl+"api/User_vip/getVipOrderList?user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}&page={page}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<VipModel>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Sends the four signing values to api/Video/curriculumClassification. ClassifyFirst is the
     * element type here and also in getCircleClassList and getAljzpPosition.
     */
    @Override
    public BaseModelJson<List<ClassifyFirst>> getVideoClassify(String access_token, String timestamp, String identification, String sign) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("identification", identification);
            urlVariables.put("sign", sign);
            urlVariables.put("timestamp", timestamp);
            return restTemplate.exchange(
                            rootUrl+"api/Video/curriculumClassification?access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<List<ClassifyFirst>>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Sends no query values and no signing values, so the URL goes out exactly as written. The
     * element type is ClassClassifyFirst, not ClassifyFirst.
     */
    @Override
    public BaseModelJson<List<ClassClassifyFirst>> getGoodsClassList() {
        try {
            HttpEntity<?> httpEntity = null;
            return restTemplate.exchange(
                            rootUrl+"api/learning/getGoodsClassList", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<List<ClassClassifyFirst>>>() {
                    }
                    ).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Takes no arguments and decodes the reply into the same ClassifyFirst list type as
     * getVideoClassify.
     */
    @Override
    public BaseModelJson<List<ClassifyFirst>> getCircleClassList() {
        try {
            HttpEntity<?> httpEntity = null;
            return restTemplate.exchange(
                            rootUrl+"api/circle_news/getCircleClassList", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<List<ClassifyFirst>>>() {
                    }
                    ).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Takes no arguments, sends a plain GET to the Talking_skill_recruit group and decodes the
     * reply into a ClassifyFirst list.
     */
    @Override
    public BaseModelJson<List<ClassifyFirst>> getAljzpPosition() {
        try {
            HttpEntity<?> httpEntity = null;
            return restTemplate.exchange(
                            rootUrl+"api/Talking_skill_recruit/GetAljzpPosition", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<List<ClassifyFirst>>>() {
                    }
                    ).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Same eight values and order as getUserInfo, sent to api/User_task/info. sendTask and
     * sendAdvancedTask post to the same api/User_task group.
     */
    @Override
    public BaseModelJson<TaskModel> getTask(int user_id, String access_token, String timestamp, String identification, String sign, String accessToken, String accessSecret, String appapi_token) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("appapi_token", appapi_token);
            urlVariables.put("identification", identification);
            urlVariables.put("user_id", user_id);
            urlVariables.put("sign", sign);
            urlVariables.put("accessToken", accessToken);
            urlVariables.put("timestamp", timestamp);
            urlVariables.put("accessSecret", accessSecret);
            return restTemplate.exchange(
                            rootUrl+"api/User_task/info?user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<TaskModel>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * This path uses lowercase 'api/user' while getUserInfo uses 'api/User'. Both strings are sent
     * exactly as written, so the server sees the case difference.
     */
    @Override
    public BaseModelJson<UserEditModel> getmemberProfile(int user_id, String access_token, String timestamp, String identification, String sign, String accessToken, String accessSecret, String appapi_token) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("appapi_token", appapi_token);
            urlVariables.put("identification", identification);
            urlVariables.put("user_id", user_id);
            urlVariables.put("sign", sign);
            urlVariables.put("accessToken", accessToken);
            urlVariables.put("timestamp", timestamp);
            urlVariables.put("accessSecret", accessSecret);
            return restTemplate.exchange(
                            rootUrl+"api/user/memberProfile?user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<UserEditModel>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Takes recruit_id first and sends appapi_token but neither accessToken nor accessSecret,
     * seven query values in all.
     */
    @Override
    public BaseModelJson<RecrutmentDetailModel> getRecruitDetails(int recruit_id, int user_id, String access_token, String timestamp, String identification, String sign, String appapi_token) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("appapi_token", appapi_token);
            urlVariables.put("identification", identification);
            urlVariables.put("user_id", user_id);
            urlVariables.put("sign", sign);
            urlVariables.put("recruit_id", recruit_id);
            urlVariables.put("timestamp", timestamp);
            return restTemplate.exchange(
                            rootUrl+"api/Talking_skill_recruit/recruitDetails?recruit_id={recruit_id}&user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&appapi_token={appapi_token}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<RecrutmentDetailModel>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Calls the same talentPoolDetails path as getPoolDetails but without uid, and decodes the
     * reply as TalentDetailModel instead of ResumeModel. Gson fills whichever type is named, so
     * the two methods are not interchangeable.
     */
    @Override
    public BaseModelJson<TalentDetailModel> getTallentDetails(int user_id, String access_token, String timestamp, String identification, String sign, String accessToken, String accessSecret, String appapi_token) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("appapi_token", appapi_token);
            urlVariables.put("identification", identification);
            urlVariables.put("user_id", user_id);
            urlVariables.put("sign", sign);
            urlVariables.put("accessToken", accessToken);
            urlVariables.put("timestamp", timestamp);
            urlVariables.put("accessSecret", accessSecret);
            return restTemplate.exchange(
                            rootUrl+"api/Talking_skill_recruit/talentPoolDetails?user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<TalentDetailModel>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Unsigned GET with three values. classid is a String while type and page are ints, so type 1,
     * classid '7' and page 2 give type=1&classid=7&page=2.
     */
    @Override
    public BaseModelJson<List<ClassListModel>> getGoodsList(int type, String classid, int page) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("classid", classid);
            urlVariables.put("page", page);
            urlVariables.put("type", type);
            return restTemplate.exchange(
                            rootUrl+"api/learning/getGoodsList?type={type}&classid={classid}&page={page}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<List<ClassListModel>>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Sends only user_id and page, with no tokens, so user 5 on page 1 gives
     * getMyLearingGoodsList?user_id=5&page=1.
     */
    @Override
    public BaseModelJson<List<ClassListModel>> getBuyGoodsList(int user_id, int page) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("user_id", user_id);
            urlVariables.put("page", page);
            return restTemplate.exchange(
                            rootUrl+"api/learning/getMyLearingGoodsList?user_id={user_id}&page={page}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<List<ClassListModel>>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Sends two user numbers, user_id and uid, and the template has a placeholder for each, so
     * both go out on every call.
     */
    @Override
    public BaseModelJson<ResumeModel> getPoolDetails(int user_id, int uid, String access_token, String timestamp, String identification, String sign, String accessToken, String accessSecret, String appapi_token) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("uid", uid);
            urlVariables.put("appapi_token", appapi_token);
            urlVariables.put("identification", identification);
            urlVariables.put("user_id", user_id);
            urlVariables.put("sign", sign);
            urlVariables.put("accessToken", accessToken);
            urlVariables.put("timestamp", timestamp);
            urlVariables.put("accessSecret", accessSecret);
            return restTemplate.exchange(
                            rootUrl+"api/Talking_skill_recruit/talentPoolDetails?user_id={user_id}&uid={uid}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<ResumeModel>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Same nine values and order as getPoolDetails and the same ResumeModel reply; only the path
     * differs, ending in talentPoolDetailsRencai.
     */
    @Override
    public BaseModelJson<ResumeModel> getRencaiPoolDetails(int user_id, int uid, String access_token, String timestamp, String identification, String sign, String accessToken, String accessSecret, String appapi_token) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("uid", uid);
            urlVariables.put("appapi_token", appapi_token);
            urlVariables.put("identification", identification);
            urlVariables.put("user_id", user_id);
            urlVariables.put("sign", sign);
            urlVariables.put("accessToken", accessToken);
            urlVariables.put("timestamp", timestamp);
            urlVariables.put("accessSecret", accessSecret);
            return restTemplate.exchange(
                            rootUrl+"api/Talking_skill_recruit/talentPoolDetailsRencai?user_id={user_id}&uid={uid}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<ResumeModel>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Paged GET with page last, in the same layout as integralRecord, decoded into a list of
     * MyPostReusmeModel.
     */
    @Override
    public BaseModelJson<List<MyPostReusmeModel>> getSendregionList(int user_id, String access_token, String timestamp, String identification, String sign, String accessToken, String accessSecret, String appapi_token, int page) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            HttpEntity<?> httpEntity = null;
            urlVariables.put("access_token", access_token);
            urlVariables.put("appapi_token", appapi_token);
            urlVariables.put("identification", identification);
            urlVariables.put("user_id", user_id);
            urlVariables.put("sign", sign);
            urlVariables.put("page", page);
            urlVariables.put("accessToken", accessToken);
            urlVariables.put("timestamp", timestamp);
            urlVariables.put("accessSecret", accessSecret);
            return restTemplate.exchange(
                            rootUrl+"api/Talking_skill_recruit/getSendregionList?user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}&appapi_token={appapi_token}&page={page}", HttpMethod.GET, httpEntity, new ParameterizedTypeReference<BaseModelJson<List<MyPostReusmeModel>>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * POST whose body is the caller's Map, with no Content-Type set, so the first converter in the
     * constructor's list that accepts the Map's class writes it. BaseModel takes no type
     * arguments, so a plain class literal is enough to decode the reply.
     */
    @Override
    public BaseModel logout(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            return restTemplate.exchange(
                            rootUrl+"api/User/logout", HttpMethod.POST, httpEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            // The failure path is the same for POSTs, and exchange throws before getBody is
            // reached, so no partial result comes back.
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Posts the Map to api/User/codeLoginNew and expects a list of phoneLoginModel inside
     * BaseModelJson, not a single object.
     */
    @Override
    public BaseModelJson<List<phoneLoginModel>> phoneLogin(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            return restTemplate.exchange(
                            rootUrl+"api/User/codeLoginNew", HttpMethod.POST, httpEntity, new ParameterizedTypeReference<BaseModelJson<List<phoneLoginModel>>>() {
                    }
                    ).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * POST that sends everything in the query string: seven values fill the URL placeholders, and
     * the body is only an empty multi-value map.
     */
    @Override
    public BaseModelJson<LoginModel> onlyLogin(int user_id, String access_token, String timestamp, String identification, String sign, String accessToken, String accessSecret) {
        try {
            // The empty LinkedMultiValueMap gives the POST a body object even though no fields are
            // sent. The converter that writes it is picked by the order set in the constructor.
            Map parameters = new LinkedMultiValueMap<String, String>();
            HttpEntity<?> httpEntity = new HttpEntity<Object>(parameters);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("access_token", access_token);
            urlVariables.put("identification", identification);
            urlVariables.put("user_id", user_id);
            urlVariables.put("sign", sign);
            urlVariables.put("accessToken", accessToken);
            urlVariables.put("timestamp", timestamp);
            urlVariables.put("accessSecret", accessSecret);
            // Unlike getUserInfo there is no appapi_token. The template has exactly seven
            // placeholders, and each one must have a key in urlVariables for expansion to succeed.
            return restTemplate.exchange(
                            rootUrl+"api/user/unique_Logon_judgment_request?user_id={user_id}&access_token={access_token}&timestamp={timestamp}&identification={identification}&sign={sign}&accessToken={accessToken}&accessSecret={accessSecret}", HttpMethod.POST, httpEntity, new ParameterizedTypeReference<BaseModelJson<LoginModel>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Posts the Map to api/User/regUserNew and decodes the same BaseModelJson<LoginModel> wrapper
     * that onlyLogin returns.
     */
    @Override
    public BaseModelJson<LoginModel> regUserNew(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            return restTemplate.exchange(
                            rootUrl+"api/User/regUserNew", HttpMethod.POST, httpEntity, new ParameterizedTypeReference<BaseModelJson<LoginModel>>() {
                    }
                    ).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Posts the Map to the api/post_comment group, which editComment reads from, and returns a
     * bare BaseModel.
     */
    @Override
    public BaseModel editCommentSubmit(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            return restTemplate.exchange(
                            rootUrl+"api/post_comment/editCommentSubmit", HttpMethod.POST, httpEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * The payload type argument is String, so Gson reads that part of the reply as text rather
     * than as a model object.
     */
    @Override
    public BaseModelJson<String> sendTask(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            return restTemplate.exchange(
                            rootUrl+"api/User_task/sendTask", HttpMethod.POST, httpEntity, new ParameterizedTypeReference<BaseModelJson<String>>() {
                    }
                    ).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Same api/User_task group as sendTask, but the reply decodes into a bare BaseModel instead of
     * BaseModelJson<String>.
     */
    @Override
    public BaseModel sendAdvancedTask(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            return restTemplate.exchange(
                            rootUrl+"api/User_task/sendAdvancedTask", HttpMethod.POST, httpEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Posts to lowercase 'api/user/updateMemberProfile', the same path group that getmemberProfile
     * reads from.
     */
    @Override
    public BaseModel updateMemberProfile(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            return restTemplate.exchange(
                            rootUrl+"api/user/updateMemberProfile", HttpMethod.POST, httpEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Posts the Map to api/user/update_bind_wxuser and returns a bare BaseModel.
     */
    @Override
    public BaseModel BindWx(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            return restTemplate.exchange(
                            rootUrl+"api/user/update_bind_wxuser", HttpMethod.POST, httpEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Same shape as BindWx but sent to api/user/update_jb_wxuser.
     */
    @Override
    public BaseModel unBindWx(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            return restTemplate.exchange(
                            rootUrl+"api/user/update_jb_wxuser", HttpMethod.POST, httpEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Posts to api/Qidou_app_login/appLogin, a different path group from phoneLogin's
     * codeLoginNew, and returns a bare BaseModel rather than a login model.
     */
    @Override
    public BaseModel CodeLogin(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            return restTemplate.exchange(
                            rootUrl+"api/Qidou_app_login/appLogin", HttpMethod.POST, httpEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Posts the Map to the Talking_skill_recruit group and returns a bare BaseModel.
     */
    @Override
    public BaseModel updateTalentPool(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            return restTemplate.exchange(
                            rootUrl+"api/Talking_skill_recruit/updateTalentPool", HttpMethod.POST, httpEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Same POST-and-BaseModel shape as updateTalentPool, sent to the sendResume path.
     */
    @Override
    public BaseModel sendResume(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            return restTemplate.exchange(
                            rootUrl+"api/Talking_skill_recruit/sendResume", HttpMethod.POST, httpEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * LoginModel.newToken is a type nested in LoginModel. Naming it in the type reference lets
     * Gson build that nested class for the payload.
     */
    @Override
    public BaseModelJson<LoginModel.newToken> getAccessToken(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            return restTemplate.exchange(
                            rootUrl+"api/user/getAccessToken", HttpMethod.POST, httpEntity, new ParameterizedTypeReference<BaseModelJson<LoginModel.newToken>>() {
                    }
                    ).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Posts the Map to the Talking_skill_recruit group and returns a bare BaseModel.
     */
    @Override
    public BaseModel addCollection(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            return restTemplate.exchange(
                            rootUrl+"api/Talking_skill_recruit/addCollection", HttpMethod.POST, httpEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Same shape as addCollection, sent to the payTel path.
     */
    @Override
    public BaseModel payTel(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            return restTemplate.exchange(
                            rootUrl+"api/Talking_skill_recruit/payTel", HttpMethod.POST, httpEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Decodes the reply into BaseModelJson<WxPayData>, the same response type that
     * rechargeIntegraluser uses.
     */
    @Override
    public BaseModelJson<WxPayData> buyVip(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            return restTemplate.exchange(
                            rootUrl+"api/User_vip/buyVip", HttpMethod.POST, httpEntity, new ParameterizedTypeReference<BaseModelJson<WxPayData>>() {
                    }
                    ).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Posts to the User_integral group and shares buyVip's WxPayData response type.
     */
    @Override
    public BaseModelJson<WxPayData> rechargeIntegraluser(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            return restTemplate.exchange(
                            rootUrl+"api/User_integral/rechargeIntegraluser", HttpMethod.POST, httpEntity, new ParameterizedTypeReference<BaseModelJson<WxPayData>>() {
                    }
                    ).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Posts the Map to api/User_integral/transformationIntegraluser and returns a bare BaseModel.
     */
    @Override
    public BaseModel transfor(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            return restTemplate.exchange(
                            rootUrl+"api/User_integral/transformationIntegraluser", HttpMethod.POST, httpEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * POST with an empty multi-value body, like onlyLogin, with its two values in the query
     * string. For example, user 9 gives getErWeiMa?user_id=9 followed by the encoded appapi_token.
     */
    @Override
    public BaseModelJson<CodeModel> getErWeiMa(int user_id, String appapi_token) {
        try {
            Map parameters = new LinkedMultiValueMap<String, String>();
            HttpEntity<?> httpEntity = new HttpEntity<Object>(parameters);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("appapi_token", appapi_token);
            urlVariables.put("user_id", user_id);
            return restTemplate.exchange(
                            rootUrl+"api/User/getErWeiMa?user_id={user_id}&appapi_token={appapi_token}", HttpMethod.POST, httpEntity, new ParameterizedTypeReference<BaseModelJson<CodeModel>>() {
                    }
                    , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Posts the Map to api/circle_news/threadTypes and returns a bare BaseModel.
     */
    @Override
    public BaseModel threadTypes(Map variables) {
        try {
            HttpEntity<?> httpEntity = new HttpEntity<Object>(variables);
            // always the fixed host, not rootUrl
            return restTemplate.exchange(
                            "https://api.chemforum.example/index.php/api/circle_news/threadTypes", HttpMethod.POST, httpEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            // The failure rule matches the other methods: rethrow when no handler is set,
            // otherwise report to the handler and return null.
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

}
