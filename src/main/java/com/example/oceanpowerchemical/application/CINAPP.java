/*
 * Holds one application-wide object that keeps session and settings values in the "CINAPP"
 * SharedPreferences file, owns the Volley queue and builds signed request parameters. onCreate
 * must run first: it sets the static instance and the preferences handle that every accessor
 * reads, so getInstance returns null and accessors fail before then. Requests are built by passing
 * a body through getMethodPostMap or a url through getMethodGETUrl; both merge authParams, which
 * combines HttpModel's fields with the stored newToken. The object cache serializes values to
 * files under files/catch, and clearApplicationData wipes that along with caches, databases and
 * the preferences.
 */
package com.example.oceanpowerchemical.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.blankj.utilcode.util.Utils;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.circle.CircleClassifyModel;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.PostFriendModel;
import com.example.oceanpowerchemical.prefs.MyPrefs_;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.UMShareAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import org.litepal.LitePal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The application: the logged-in session and the user's settings (kept in SharedPreferences, so
 * they survive a restart), the shared Volley queue, the parameters every request carries, and a
 * small object cache for lists shown before their request answers.
 */
public class CINAPP extends Application {

    /**
     * Log tag used by logE for every message this class writes.
     */
    public static final String TAG = "CINAPP";
    /** rows a list page asks for; fewer rows in an answer means the last page */
    public static final int page_size = 20;
    /**
     * Screen metrics are set from outside; screenWidth stays 0 until then, and screenWidthPx falls
     * back to the display metrics in that case.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    /** when true MainActivity saves the log to a file */
    public static boolean isWriteLog = false;

    /**
     * Prefix of the set_read endpoint used by setRead.
     */
    private static final String BASE_URL = "https://app.forum.example/index.php/";

    /**
     * Assigned in onCreate; getInstance and getUMShareAPI see null before that.
     */
    private static CINAPP instance;

    /**
     * These three are created in onCreate and are null before it runs.
     */
    public MyPrefs_ prefs;
    public RequestQueue requestQueue;
    public IWXAPI iWXApi;

    /**
     * Backing store for every session and settings accessor below; clearApplicationData empties
     * it.
     */
    private SharedPreferences sp;

    /** friends picked to be told of a new post */
    public List<PostFriendModel> postfriendlist = new ArrayList<>();
    /** a circle's classifies while the manager edits them */
    private final List<CircleClassifyModel.DataBean.ClassifyModel> circlelist = new ArrayList<>();
    /** the cloud disk's files picked for upload, and those not uploaded yet */
    private final List<SelectMediaData> upLoadMedia = new ArrayList<>();
    /**
     * The final lists are handed out by reference through their getters, so screens share and edit
     * the same instances in place.
     */
    private final List<SelectMediaData> upLoadNew = new ArrayList<>();

    public static CINAPP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // instance and sp are set before the library setup calls, so getInstance and the
        // preference accessors work by the time those calls run.
        super.onCreate();
        instance = this;
        sp = getSharedPreferences("CINAPP", Context.MODE_PRIVATE);
        prefs = new MyPrefs_(this);
        Utils.init(this);
        requestQueue = Volley.newRequestQueue(this);
        iWXApi = WXAPIFactory.createWXAPI(this, null);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        LitePal.initialize(this);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Joins the arguments with spaces and trims the trailing one; logE("setRead", 404) logs
     * "setRead 404", and a null argument prints as "null".
     */
    public void logE(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object m : msg) {
            sb.append(m).append(' ');
        }
        Log.e(TAG, sb.toString().trim());
    }

    // ---- request parameters ----

    /** The signing fields every request carries, and the app token of the session. */
    private Map<String, String> authParams() {
        // A fresh HttpModel is built on each call, so its fields are read anew for every request.
        HttpModel httpModel = new HttpModel();
        Map<String, String> map = new HashMap<>();
        map.put("access_token", httpModel.access_token);
        map.put("timestamp", httpModel.timestamp);
        map.put("identification", httpModel.identification);
        map.put("sign", httpModel.sign);
        // The app token comes from preferences and is the empty string until setNewToken has
        // stored one.
        map.put("appapi_token", getNewToken());
        return map;
    }

    /** Adds the common parameters to a POST body; the caller's own values stay. */
    public Map<String, String> getMethodPostMap(Map<String, String> map) {
        // Works on a copy, so the caller's map is left unchanged. A key the caller already set
        // wins: {"id":"5","sign":"x"} keeps sign "x" and gains the other four fields.
        Map<String, String> result = new HashMap<>(map);
        for (Map.Entry<String, String> e : authParams().entrySet()) {
            if (!result.containsKey(e.getKey())) {
                result.put(e.getKey(), e.getValue());
            }
        }
        return result;
    }

    /** Appends the common parameters to a GET url's query. */
    public String getMethodGETUrl(String url) {
        StringBuilder sb = new StringBuilder(url);
        // "a/list" gets "?access_token=..." appended, while "a/list?p=1" continues with
        // "&access_token=...".
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> e : authParams().entrySet()) {
            // A key counts as already present only when it starts a parameter, either "?key=" or
            // "&key=". That way a longer name that merely ends in the key does not hide it.
            if (!url.contains("?" + e.getKey() + "=") && !url.contains("&" + e.getKey() + "=")) {
                sb.append(sep).append(e.getKey()).append('=').append(e.getValue());
                // After the first appended pair, every later pair is joined with '&'.
                sep = '&';
            }
        }
        return sb.toString();
    }

    /**
     * Each of these four reads one field from a new HttpModel, which is the same source authParams
     * uses.
     */
    public String getAccess_token() {
        return new HttpModel().access_token;
    }

    public String getTimestamp() {
        return new HttpModel().timestamp;
    }

    public String getIdentification() {
        return new HttpModel().identification;
    }

    public String getSign1() {
        return new HttpModel().sign;
    }

    /**
     * Asks for a new app token: the token service (started at login) refreshes at once on the
     * sticky "newtokenguoqile" and posts "newtokenchongxinhuoqu" when the new token is stored.
     */
    public void getNewTokenData() {
        // Posted sticky, so a subscriber that registers after this call still receives the request
        // when it registers.
        EventBus.getDefault().postSticky(new FirstEvent("newtokenguoqile", ""));
    }

    /** Tells the server that a message (type 1 chat, 2 comment, 3 system) has been read. */
    public void setRead(final String id, final String type) {
        StringRequest request = new StringRequest(Request.Method.POST, BASE_URL + "api/user_message/set_read",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any answer counts as success here; the body is not inspected, and the
                        // event tells message screens to reload.
                        EventBus.getDefault().post(new FirstEvent("Refresh MyMessage", ""));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged; no retry or event follows.
                logE("setRead", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // When nobody is logged in the uid is sent as "-1".
                map.put("user_id", getUId() + "");
                map.put("id", id);
                map.put("type", type);
                map.put("accessToken", getAccessToken());
                map.put("accessSecret", getAcessSecret());
                // Passing through getMethodPostMap adds the signing fields and appapi_token
                // without overriding the five values set above.
                return getMethodPostMap(map);
            }
        };
        requestQueue.add(request);
    }

    /** Opens the message screen addressed to a user. */
    public void registerJmessage(String uid, String username) {
        // The target is named by a string, so a wrong class name only shows up at startActivity as
        // ActivityNotFoundException.
        Intent intent = new Intent().setClassName(this, "com.example.oceanpowerchemical.activity.FirstChatActivity");
        intent.putExtra("title", "发消息");
        intent.putExtra("username", username);
        // NEW_TASK is needed because startActivity is called on the Application context, not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Hands a shared file (sid) on to the target that setImFlag chose: a friend (0) gets the message
     * screen addressed to them; groups (1) and rooms (2) have no chat here, so that is only logged.
     */
    public void shareJmessage(String id, String name, String sid) {
        // imFlag defaults to 0 when it was never set, which selects the friend path.
        if (num("imFlag", 0) == 0) {
            registerJmessage(id, name);
        } else {
            logE("shareJmessage", "no chat for", id, name, sid);
        }
    }

    // ---- object cache ----

    private File catchDir() {
        // mkdirs is called on every access so that the directory exists again after clearCatch or
        // clearApplicationData has removed it.
        File dir = new File(getFilesDir(), "catch");
        dir.mkdirs();
        return dir;
    }

    public void saveCatch(String key, Serializable data) {
        // The key is used as the file name, so saving under the same key overwrites the previous
        // value. A non-serializable value or an I/O error is logged and not thrown.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(catchDir(), key)))) {
            out.writeObject(data);
        } catch (Exception e) {
            logE("saveCatch", key, e.toString());
        }
    }

    public Object getCatch(String key) {
        File file = new File(catchDir(), key);
        // A missing file and a failed read both yield null, so callers cannot tell the two apart.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The result is an Object; the caller casts it to the type that was saved under this
            // key.
            return in.readObject();
        } catch (Exception e) {
            logE("getCatch", key, e.toString());
            return null;
        }
    }

    public void clearCatch() {
        // Removes the cached files; the catch directory itself is left in place.
        deleteFiles(catchDir());
    }

    /** Deletes what the app stored: caches, files, databases and preferences. */
    public void clearApplicationData() {
        // The files directory holds the catch directory, so the object cache is wiped here too.
        deleteFiles(getCacheDir());
        deleteFiles(getFilesDir());
        // The parent of the files directory is the app's data directory; its databases folder is
        // where SQLite databases such as LitePal's are kept.
        File data = getFilesDir().getParentFile();
        deleteFiles(new File(data, "databases"));
        // commit writes synchronously, so the preferences are already empty when this method
        // returns.
        sp.edit().clear().commit();
    }

    /**
     * Deletes everything below dir depth-first but not dir itself. A null dir, or one whose
     * listing fails, is skipped.
     */
    private static void deleteFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteFiles(f);
            }
            // This runs after the recursive call because a directory can be deleted only once it
            // is empty.
            f.delete();
        }
    }

    public File getDiskCacheDir() {
        // The external cache is null when shared storage is unavailable; in that case the internal
        // cache is used.
        File dir = getExternalCacheDir();
        return dir != null ? dir : getCacheDir();
    }

    // ---- static helpers ----

    public static String ms2Date(long ms) {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe;
        // times are shown in the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }

    public static String ms2DateDD(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms));
    }

    /** how long ago: 刚刚, minutes, hours or days ago, the date after a week */
    public static String ms2DateDistance(long ms) {
        // For example, 90 seconds ago gives "1分钟前", 3 hours 20 minutes gives "3小时前", and 8 days
        // falls through to the date. A time in the future makes ago negative and yields "刚刚".
        long ago = System.currentTimeMillis() - ms;
        if (ago < 60 * 1000L) {
            return "刚刚";
        } else if (ago < 60 * 60 * 1000L) {
            return ago / (60 * 1000L) + "分钟前";
        } else if (ago < 24 * 60 * 60 * 1000L) {
            return ago / (60 * 60 * 1000L) + "小时前";
        } else if (ago < 7 * 24 * 60 * 60 * 1000L) {
            return ago / (24 * 60 * 60 * 1000L) + "天前";
        }
        return ms2DateDD(ms);
    }

    public static UMShareAPI getUMShareAPI() {
        return UMShareAPI.get(instance);
    }

    /**
     * Joins entries as key=value with '&' in the map's iteration order, without encoding: {a=1,
     * b=2} gives "a=1&b=2", and an empty map gives "".
     */
    public static String transMapToString(Map map) {
        StringBuilder sb = new StringBuilder();
        for (Object key : map.keySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(map.get(key));
        }
        return sb.toString();
    }

    public static String getIPAddress(Context context) {
        // The service is looked up through the application context, so the passed Context is not
        // kept by the WifiManager.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "";
        }
        WifiInfo info = wifi.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /** 16:9 video height for the screen's width */
    public int getVideoHeight() {
        // Integer math: a width of 1080 gives 1080 * 9 / 16 = 607.
        return screenWidthPx() * 9 / 16;
    }

    /** cell height of a two-column short-video grid (3:4 cells) */
    public int getVideoHeight2() {
        // Dividing first gives the column width; for 1080 that is 540 * 4 / 3 = 720.
        return screenWidthPx() / 2 * 4 / 3;
    }

    /** cell height of a three-column short-video grid (3:4 cells) */
    public int getVideoHeight3() {
        // For 1080 the column is 360 wide and the cell 360 * 4 / 3 = 480 high.
        return screenWidthPx() / 3 * 4 / 3;
    }

    private int screenWidthPx() {
        return screenWidth > 0 ? screenWidth : getResources().getDisplayMetrics().widthPixels;
    }

    public List<PostFriendModel> getPostfriendlist() {
        // Returns the live list, not a copy; callers add and remove entries directly.
        return postfriendlist;
    }

    public List<CircleClassifyModel.DataBean.ClassifyModel> getCirclelist() {
        return circlelist;
    }

    public List<SelectMediaData> getUpLoadMedia() {
        return upLoadMedia;
    }

    public List<SelectMediaData> getUpLoadNew() {
        return upLoadNew;
    }

    // ---- session and settings, stored under the name they are set with ----

    private String str(String key) {
        // A key that was never stored reads as the empty string.
        return sp.getString(key, "");
    }

    private void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // a put already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    /**
     * def is returned for a missing key; a key stored with a different type makes
     * SharedPreferences throw ClassCastException.
     */
    private int num(String key, int def) {
        return sp.getInt(key, def);
    }

    private void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    private boolean flag(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    private void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * -1 means no user is logged in; AddPoolFragment sends the user to login on that value.
     */
    public int getUId() { return num("uid", -1); }
    public void setUId(int uid) { put("uid", uid); }
    public String getAccessToken() { return str("accessToken"); }
    public void setAccessToken(String v) { put("accessToken", v); }
    public String getAcessSecret() { return str("accessSecret"); }
    public void setAcessSecret(String v) { put("accessSecret", v); }
    public String getNewToken() { return str("newToken"); }
    public void setNewToken(String v) { put("newToken", v); }
    public long getMissTime() { return sp.getLong("missTime", 0L); }
    public void setMissTime(long v) { sp.edit().putLong("missTime", v).apply(); }
    public int getLoginType() { return num("loginType", -1); }
    public void setLoginType(int v) { put("loginType", v); }
    public String getUserAccount() { return str("userAccount"); }
    public void setUserAccount(String v) { put("userAccount", v); }
    public String getUserPassword() { return str("userPassword"); }
    public void setUserPassword(String v) { put("userPassword", v); }
    public void setPassword(String v) { put("password", v); }
    public String getUserName() { return str("userName"); }
    public void setUserName(String v) { put("userName", v); }
    public void setNickName(String v) { put("nickName", v); }
    public String getHeadImg() { return str("headImg"); }
    public void setHeadImg(String v) { put("headImg", v); }
    public String getMobile() { return str("mobile"); }
    public void setMobile(String v) { put("mobile", v); }
    public String getToken() { return str("token"); }
    public void setToken(String v) { put("token", v); }
    public String getSign() { return str("sign"); }
    public void setSign(String v) { put("sign", v); }
    public int getAlias() { return num("alias", 0); }
    public void setAlias(int v) { put("alias", v); }
    public void setVersonCode(int v) { put("versonCode", v); }
    public String getVMobile() { return str("vMobile"); }
    public void setVMobile(String v) { put("vMobile", v); }
    public void setUserinfoId(String v) { put("userinfoId", v); }
    public void setUserinfoTid(String v) { put("userinfoTid", v); }

    public String getAccessKeyId() { return str("accessKeyId"); }
    public void setAccessKeyId(String v) { put("accessKeyId", v); }
    public String getAccessKeySecret() { return str("accessKeySecret"); }
    public void setAccessKeySecret(String v) { put("accessKeySecret", v); }
    public String getSecurityToken() { return str("securityToken"); }
    public void setSecurityToken(String v) { put("securityToken", v); }
    public void setExpiration(String v) { put("expiration", v); }

    /**
     * With nothing stored, a search opens on SEARCH_THEME.
     */
    public int getSearchType() { return num("searchType", Constant.SEARCH_THEME); }
    public void setSearchType(int v) { put("searchType", v); }
    public String getSearchName() { return str("searchName"); }
    public void setSearchName(String v) { put("searchName", v); }

    public boolean isChooseInit() { return flag("chooseInit", false); }
    public void setChooseInit(boolean v) { put("chooseInit", v); }
    public boolean isChooseDirection() { return flag("chooseDirection", false); }
    public void setChooseDirection(boolean v) { put("chooseDirection", v); }
    public int getIsReloadChannel() { return num("isReloadChannel", 0); }
    public void setIsReloadChannel(int v) { put("isReloadChannel", v); }
    /**
     * Both alert values read -1 until they are first stored.
     */
    public int getIs_alert() { return num("is_alert", -1); }
    public void setIs_alert(int v) { put("is_alert", v); }
    public int getAlert_refresh_num() { return num("alert_refresh_num", -1); }
    public void setAlert_refresh_num(int v) { put("alert_refresh_num", v); }
    public boolean isTongbu() { return flag("tongbu", false); }
    public void setTongbu(boolean v) { put("tongbu", v); }

    public String getPostTitle() { return str("postTitle"); }
    public void setPostTitle(String v) { put("postTitle", v); }
    public String getPostContent() { return str("postContent"); }
    public void setPostContent(String v) { put("postContent", v); }
    public String getVideoPostTitle() { return str("videoPostTitle"); }
    public void setVideoPostTitle(String v) { put("videoPostTitle", v); }
    public String getVideoPostContent() { return str("videoPostContent"); }
    public void setVideoPostContent(String v) { put("videoPostContent", v); }
    public boolean getSwContent() { return flag("swContent", false); }
    public void setSwContent(boolean v) { put("swContent", v); }
    /**
     * Font scale defaults to 1.0, which is the unscaled size.
     */
    public float getFloatFont() { return sp.getFloat("floatFont", 1.0f); }
    public void setFloatFont(float v) { sp.edit().putFloat("floatFont", v).apply(); }
    /**
     * Reads true until setFirstApp(false) is stored.
     */
    public boolean isFirstApp() { return flag("firstApp", true); }
    public void setFirstApp(boolean v) { put("firstApp", v); }
    public String getXuekeCache() { return str("xuekeCache"); }
    /**
     * The setter writes the same "xuekeCache" key that getXuekeCache reads.
     */
    public void setXuekCache(String v) { put("xuekeCache", v); }
    public String getSignDate() { return str("signDate"); }
    public void setSignDate(String v) { put("signDate", v); }
    public String getAwardDownApp() { return str("awardDownApp"); }
    public void setAwardDownApp(String v) { put("awardDownApp", v); }
    public void setCtime(String v) { put("ctime", v); }

    public int getAddFriendFlag() { return num("addFriendFlag", 0); }
    public void setAddFriendFlag(int v) { put("addFriendFlag", v); }
    public int getmPosition() { return num("mPosition", 0); }
    public void setmPosition(int v) { put("mPosition", v); }
    public int getWxStatus() { return num("wxStatus", 0); }
    public void setWxStatus(int v) { put("wxStatus", v); }
    public String getWxName() { return str("wxName"); }
    public void setWxName(String v) { put("wxName", v); }
    public int getJmessageFlag() { return num("jmessageFlag", 0); }
    public void setJmessageFlag(int v) { put("jmessageFlag", v); }
    public int getDisk() { return num("disk", -1); }
    public void setDisk(int v) { put("disk", v); }
    /**
     * Read by shareJmessage through num("imFlag", 0); there is no public getter.
     */
    public void setImFlag(int v) { put("imFlag", v); }
    public int getResume_id() { return num("resume_id", -1); }
    public void setResume_id(int v) { put("resume_id", v); }
    public int getUploadPid() { return num("uploadPid", 0); }
    public void setUploadPid(int v) { put("uploadPid", v); }
}
