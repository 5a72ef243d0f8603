/*
 * Sends HTTP requests through one shared Volley queue and turns each reply into callback calls.
 * Every response body is first bound to ReturnNewData; a null result is reported as a parse
 * failure, otherwise the code decides between success and a server-reported failure. doPost and
 * doGet send JSON, report through VolleyCallBack and accept only Constant.Success. getResponse,
 * getResponse1, postResponse and postNoBody report through CallBackResponse or CallBackNoResponse
 * and accept 201 as well, via isSuccess. getResponse, getResponse1 and postResponse re-serialize
 * the data field with the shared gson under its lock.
 */
package com.example.oceanpowerchemical.netservice;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.json.ReturnNewData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VolleyAPI<T> {

    /**
     * Fetched once, when the class is first initialized, so CINAPP must be able to supply its
     * queue before any method here runs; every request below goes into this same queue.
     */
    public static RequestQueue queue = CINAPP.getInstance().getRequestQueue();

    /**
     * Serializes entity to a JSON body with a fresh Gson and POSTs it; on success the callback
     * receives only the data field, re-serialized, not the whole envelope.
     */
    public static void doPost(final String url, Object entity, final VolleyCallBack callBack)
    {
        CINAPP.getInstance().logE("doPost = " + url + new Gson().toJson(entity));
        // JsonRequest is abstract, so this anonymous subclass must supply parseNetworkResponse,
        // which makes the listener receive the decoded body as a String.
        JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, url, new Gson().toJson(entity), result -> {
            ReturnNewData rData = MyTool.GsonToBean(result.toString(),
                    ReturnNewData.class);

            CINAPP.getInstance().logE("response = " + result.toString());

            // A null from GsonToBean means the body could not be bound to ReturnNewData; that goes
            // to onFailed like a transport error, not to onSuccessFailed.
            if (rData == null){
                callBack.onFailed("返回解析失败");
            }else{
                if (rData.getCode() == Constant.Success){
                    // Complex map key serialization writes maps with non-string keys as arrays of
                    // key/value pairs instead of using each key's toString, so such keys keep
                    // their structure.
                    callBack.onSuccess(new GsonBuilder().enableComplexMapKeySerialization().create().toJson(rData.getData()));
                }else{
                    // The server answered with a code other than Constant.Success; 201 lands here
                    // too, unlike in the methods that use isSuccess.
                    callBack.onSuccessFailed(rData.getCode(), rData.getMsg());
                }
            }
        }, error -> callBack.onFailed("Error")){
            @Override
            protected Response parseNetworkResponse(NetworkResponse response)
            {

                String responseString;

                try
                {
                    // Decodes with the charset named in the Content-Type header; HttpHeaderParser
                    // falls back to ISO-8859-1 when none is given.
                    responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                }
                catch (UnsupportedEncodingException e)
                {
                    // An unsupported charset name falls back to the platform default charset.
                    responseString = new String(response.data);
                }
                // Attaching the parsed cache headers gives Volley's cache the entry's expiry data.
                return Response.success(responseString,
                        HttpHeaderParser.parseCacheHeaders(response));
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        // 5000 ms first timeout, 2 retries, multiplier 1.0: after each timeout Volley adds timeout
        // × multiplier, so the three attempts wait 5 s, 10 s and 20 s before the error listener
        // fires.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5*1000, 2,
                1.0f));
        queue.add(jsonRequest);
    }

    /**
     * Same envelope handling as doPost but with an empty body, and onSuccess gets the full
     * response text including code and msg, not just the data field.
     */
    public static void doGet(final String url, final VolleyCallBack callBack)
    {
        CINAPP.getInstance().logE("doGet = " + url);
        JsonRequest jsonRequest = new JsonRequest(Request.Method.GET, url, "", result -> {
            ReturnNewData rData = MyTool.GsonToBean(result.toString(),
                    ReturnNewData.class);

            CINAPP.getInstance().logE("response = " + result.toString());

            if (rData == null){
                callBack.onFailed("返回解析失败");
            }else{
                if (rData.getCode() == Constant.Success){
                    callBack.onSuccess(result.toString());
                }else{
                    callBack.onSuccessFailed(rData.getCode(), rData.getMsg());
                }
            }
        }, error -> callBack.onFailed("Error")){
            @Override
            protected Response parseNetworkResponse(NetworkResponse response)
            {

                String responseString;

                try
                {
                    responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                }
                catch (UnsupportedEncodingException e)
                {
                    responseString = new String(response.data);
                }
                return Response.success(responseString,
                        HttpHeaderParser.parseCacheHeaders(response));
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        // No retry policy is set here, so this request keeps Volley's default policy instead of
        // the 5 s, 2-retry one used by the other methods.
        queue.add(jsonRequest);
    }

    /**
     * GETs the URL that CINAPP builds for method and hands the callback the data field bound to
     * resultClass; codes rejected by isSuccess go to onFailed with the server's code and message.
     */
    public static <T> void getResponse(final Class<T> resultClass, String method,
            final CallBackResponse<T> callBack) {

        StringRequest sRequest = new StringRequest(Request.Method.GET,  CINAPP.getInstance().getMethodGETUrl(method),
                (Response.Listener<String>) response -> {
                    CINAPP.getInstance().logE("FORUM-getResponse = " + response);
                    ReturnNewData rData = MyTool.GsonToBean(response,
                            ReturnNewData.class);
                    if (rData == null) {
                        callBack.onFailed(-1, "返回解析失败");
                    } else if (isSuccess(rData.getCode())) {
                        // The data field is written back to JSON and bound again, so resultClass
                        // alone decides the structure the caller receives.
                        callBack.onSuccess(MyTool.GsonToBean(toJson(rData.getData()),
                                resultClass));
                    } else {
                        callBack.onFailed(rData.getCode(), rData.getMsg());
                    }
                }, error -> {
                    CINAPP.getInstance().logE("FORUM-getResponse = " + error);
                    // no networkResponse on timeouts or missing connectivity
                    callBack.onFailed(error.networkResponse != null ? error.networkResponse.statusCode : -1, "VolleyError");
                });
        sRequest.setRetryPolicy(new DefaultRetryPolicy(5*1000, 2,
                1.0f));
        queue.add(sRequest);
    }

    /**
     * Shared by toJson, which locks on it; jsonToBeanList builds its own instance instead.
     */
    public static final Gson gson = new Gson( );

    /**
     * Parses list as a JSON array and binds each element to type in order; input that is not an
     * array makes getAsJsonArray throw IllegalStateException. A two-element array yields a
     * two-element list.
     */
    public static <T> List<T> jsonToBeanList(String list, Type type) {
        Gson gson = new Gson();
        List<T> beanList = new ArrayList<>();
        JsonArray array = new JsonParser().parse(list).getAsJsonArray();
        for (JsonElement elem : array) {
            beanList.add(gson.fromJson(elem, type));
        }
        return beanList;
    }

    /**
     * Same request and failure handling as getResponse, but onSuccess receives the JSON string
     * from toJson, cast unchecked to T, so the runtime object is a String whatever T is.
     */
    public static <T> void getResponse1(final T resultClass, String method,
                                       final CallBackResponse<T> callBack) {

        StringRequest sRequest = new StringRequest(Request.Method.GET,  CINAPP.getInstance().getMethodGETUrl(method),
                (Response.Listener<String>) response -> {
                    CINAPP.getInstance().logE("FORUM-getResponse = " + response);
                    ReturnNewData rData = MyTool.GsonToBean(response,
                            ReturnNewData.class);
                    if (rData == null) {
                        callBack.onFailed(-1, "返回解析失败");
                    } else if (isSuccess(rData.getCode())) {
                        callBack.onSuccess((T)toJson(rData.getData()));
                    } else {
                        callBack.onFailed(rData.getCode(), rData.getMsg());
                    }
                }, error -> {
            CINAPP.getInstance().logE("FORUM-getResponse = " + error);
            callBack.onFailed(error.networkResponse != null ? error.networkResponse.statusCode : -1, "VolleyError");
        });
        sRequest.setRetryPolicy(new DefaultRetryPolicy(5*1000, 2,
                1.0f));
        queue.add(sRequest);
    }

    /**
     * POSTs form parameters to a fixed endpoint and binds the data field to resultClass the same
     * way getResponse does.
     */
    public static <T> void postResponse(final Class<T> resultClass, Map<String, String> map,
                                        final CallBackResponse<T> callBack) {

        StringRequest sRequest = new StringRequest(Request.Method.POST,
                "https://api.forum.example/index.php/api/Home_Blog/updateBlog",
                (Response.Listener<String>) response -> {
                    CINAPP.getInstance().logE("postResponse = " + response);
                    ReturnNewData rData = MyTool.GsonToBean(response,
                            ReturnNewData.class);
                    if (rData == null) {
                        callBack.onFailed(-1, "返回解析失败");
                    } else if (isSuccess(rData.getCode())) {
                        callBack.onSuccess(MyTool.GsonToBean(toJson(rData.getData()),
                                resultClass));
                    } else {
                        callBack.onFailed(rData.getCode(), rData.getMsg());
                    }
                }, error -> {
                    callBack.onFailed(error.networkResponse != null ? error.networkResponse.statusCode : -1, "VolleyError");
        }) {
            // Volley calls this when it encodes the body and form-url-encodes the returned map;
            // getMethodPostMap runs once for the log and again for the return, so the log shows a
            // separately built map.
            @Override
            protected Map<String, String> getParams() {
                CINAPP.getInstance().logE("postResponse", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        sRequest.setRetryPolicy(new DefaultRetryPolicy(5*1000, 2,
                1.0f));
        queue.add(sRequest);
    }

    /**
     * Same request as postResponse, but the reply's data is ignored and success is reported as
     * onSuccess(true), the only value this method passes.
     */
    public static void postNoBody(Map<String, String> map,
                                        final CallBackNoResponse callBack) {
        StringRequest sRequest = new StringRequest(Request.Method.POST,
                "https://api.forum.example/index.php/api/Home_Blog/updateBlog",
                (Response.Listener<String>) response -> {
                    CINAPP.getInstance().logE("postResponse = " + response);
                    ReturnNewData rData = MyTool.GsonToBean(response,
                            ReturnNewData.class);
                    if (rData == null) {
                        callBack.onFailed(-1, "返回解析失败");
                    } else if (isSuccess(rData.getCode())) {
                        callBack.onSuccess(true);
                    } else {
                        callBack.onFailed(rData.getCode(), rData.getMsg());
                    }
                }, error -> {
            callBack.onFailed(error.networkResponse != null ? error.networkResponse.statusCode : -1, "VolleyError");
        }) {
            @Override
            protected Map<String, String> getParams() {
                CINAPP.getInstance().logE("postNoBody", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        sRequest.setRetryPolicy(new DefaultRetryPolicy(5*1000, 2,
                1.0f));
        queue.add(sRequest);
    }

    /**
     * Holding the shared gson's monitor means concurrent callers take turns on the one instance.
     */
    public static String toJson(Object object) {
        synchronized (gson) {
            return gson.toJson(object);
        }
    }

    /**
     * Accepts Constant.Success and 201; every other code is a failure. Both are case labels, so
     * Constant.Success must be a compile-time constant and cannot equal 201, which would be a
     * duplicate label.
     */
    public static boolean isSuccess(int code) {
        switch (code) {
            case Constant.Success:
            case 201:
                return true;
        }
        return false;
    }
}
