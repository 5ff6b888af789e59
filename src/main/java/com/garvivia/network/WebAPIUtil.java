/*
 * Builds HTTP requests for the portal's mobile endpoints and queues them through the caller's
 * VolleyRequest, whose listener later receives each result. Each createVolleyRequestFor method
 * fills a requestParams map under VolleyRequest.VolleyRequestConstants keys (headers, content
 * type) and builds the URL with urlBuilder from URL_HTTP, BASE_URL and an endpoint path. Calls
 * that need a token add an Authorization header of the form "Bearer " plus the token. Any
 * exception inside these methods is logged and no request is queued. A separate private post
 * helper sends JSON through one shared OkHttp client instead of Volley.
 */
package com.garvivia.network;

import android.net.Uri;
import android.util.Log;

import com.garvivia.util.Logger;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static variables containing references to Web API urls.
 *
 */
public class WebAPIUtil {
    private static final String TAG = WebAPIUtil.class.getName();

    /**
     * Host only, with its port if any; urlBuilder adds the scheme from URL_HTTP. The system
     * properties portal.host and portal.scheme point the app at another portal.
     */
    private static final String BASE_URL = System.getProperty("portal.host", "coop-portal.example");
    /**
     * Read once when the class is initialized, so setting the property afterwards changes no URL.
     */
    private static final String URL_HTTP = System.getProperty("portal.scheme", "https");

    /**
     * JSON key names that createVolleyRequestForLogin writes into the request body.
     */
    private static final String LOGIN_USER_ID = "UserName";
    private static final String LOGIN_PASSWORD = "Password";

    /**
     * Endpoint paths relative to the host; urlBuilder prefixes them with scheme and host.
     */
    public static final String TOKEN_URL = "mobile/gettoken";
    public static final String LOGIN_URL = "mobile/login";
    public static final String FILE_URL=   "Mobile/GetFile/";
    public static final String PHOTO_FILE_URL=   "PHOTO";
    public static final String PDF_FILE_URL=   "PDF";

    public static final String NEWS="recent_posts";
    public static final String FileKeyType_passport="Passport";
    public static final String FileKeyType_FamilyBook="FamilyBook";
    public static final String FileKeyType_Emirates="EmiratesID";
    public static final String FileKeyType_photo="Photo";
    public static final String UPDATE_FILE_URL="Mobile/SaveFile";

    /**
     * Key names under which createVolleyRequestForFileUpdate stores its arguments in the request
     * body.
     */
    public static final String UPDATE_FILE_Base64="Base64";
    public static final String UPDATE_FILE_FileKey="FileKey";
    public static final String UPDATE_FILE_FileName="FileName";
    public static final String UPDATE_FILE_EMIRATES_ID="EmiratesID";
    public static final String UPDATE_FILE_ID="Id";
    /**
     * Serves both as the URL path and as the request name passed to the listener in
     * createVolleyRequestForUpdateMember.
     */
    public static final String UPDATE_MEMBER="Mobile/UpdateMember";
    /**
     * A single static client shared by every post call, so its connection pool is reused.
     */
    private static OkHttpClient client = new OkHttpClient();
    private static final String NEWS_URL=URL_HTTP + "://" + BASE_URL + "/Mobile/GetNews";

    /**
     * Sends a GET with no Authorization header and no cache fallback, because getCache is false.
     */
    public static void createVolleyRequestForToken(VolleyRequest volleyRequest, JSONObject jsonObject,
                                                   String requestName) {

        try {

            HashMap<String, String> params = new HashMap<>();
            HashMap<Object, Object> requestParams = new HashMap<>();

            String webserviceUrl = urlBuilder(TOKEN_URL, params);

            volleyRequest.requestJsonObject(requestName, webserviceUrl, requestParams, jsonObject, com.android.volley.Request.Method.GET,
                    false);


        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }
    public static void createVolleyRequestForFile(VolleyRequest volleyRequest, JSONObject jsonObject,
                                                  String path,String token,
                                                   String requestName) {

        try {

            HashMap<String, String> params = new HashMap<>();
            HashMap<Object, Object> requestParams = new HashMap<>();
            HashMap<String, String> headers = new HashMap<>();
            // Plain string concatenation: a token "abc" gives "Bearer abc", and a null token gives
            // "Bearer null".
            headers.put(VolleyRequest.VolleyRequestConstants.AUTHORIZATION, "Bearer " + token);
            requestParams.put(VolleyRequest.VolleyRequestConstants.HTTP_HEADERS, headers);

            String url = urlBuilder(FILE_URL, params);
            Log.e(">>>image rul ",url+path);

            // requestName is passed through unchanged so the listener can tell which request
            // completed.
            volleyRequest.requestJsonObject(requestName, url+path, requestParams, jsonObject, com.android.volley.Request.Method.GET,
                    false);

        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }
    /**
     * Adds five keys to the caller's jsonObject, replacing same-named ones. A null object
     * throws, is only logged, and no request is queued.
     */
    public static void createVolleyRequestForFileUpdate(VolleyRequest volleyRequest, JSONObject jsonObject,
                                                  long id,String emirates_ID,String FileName,String FileKey,String Base64,String token,
                                                  String requestName) {

        try {

            HashMap<String, String> params = new HashMap<>();
            HashMap<Object, Object> requestParams = new HashMap<>();
            HashMap<String, String> headers = new HashMap<>();
            headers.put(VolleyRequest.VolleyRequestConstants.AUTHORIZATION, "Bearer " + token);
            requestParams.put(VolleyRequest.VolleyRequestConstants.HTTP_HEADERS, headers);
            // Sets the body content type that VolleyRequest's getBodyContentType override returns
            // instead of its default.
            requestParams.put(VolleyRequest.VolleyRequestConstants.HTTP_CONTENT_TYPE,
                    VolleyRequest.VolleyRequestConstants.HTTP_CONTENT_TYPE_JSON
                   );

            String url = urlBuilder(UPDATE_FILE_URL, params);

            // The id is stored as a JSON number, not a string.
            jsonObject.put(UPDATE_FILE_ID,id);
            jsonObject.put(UPDATE_FILE_EMIRATES_ID,emirates_ID);
            jsonObject.put(UPDATE_FILE_FileName,FileName);
            jsonObject.put(UPDATE_FILE_FileKey,FileKey);
            jsonObject.put(UPDATE_FILE_Base64,Base64);
            // Logs the key and file name but not the base64 content.
            Log.e(TAG, "upload " + FileKey + " " + FileName);

            // POST with getCache false, so a failed upload reports failure instead of replaying a
            // cached response.
            volleyRequest.requestJsonObject(requestName, url, requestParams, jsonObject, com.android.volley.Request.Method.POST,
                    false);

        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Sends the caller's jsonObject as the body unchanged; no request name is taken from the
     * caller.
     */
    public static void createVolleyRequestForUpdateMember(VolleyRequest volleyRequest, JSONObject jsonObject, String token) {

        try {

            HashMap<String, String> params = new HashMap<>();
            HashMap<Object, Object> requestParams = new HashMap<>();
            HashMap<String, String> headers = new HashMap<>();
            headers.put(VolleyRequest.VolleyRequestConstants.AUTHORIZATION, "Bearer " + token);
            requestParams.put(VolleyRequest.VolleyRequestConstants.HTTP_HEADERS, headers);
            requestParams.put(VolleyRequest.VolleyRequestConstants.HTTP_CONTENT_TYPE,
                    VolleyRequest.VolleyRequestConstants.HTTP_CONTENT_TYPE_JSON);
            String url = urlBuilder(UPDATE_MEMBER, params);

            // The listener sees "Mobile/UpdateMember" as the request name.
            volleyRequest.requestJsonObject(UPDATE_MEMBER, url, requestParams, jsonObject, com.android.volley.Request.Method.POST,
                    false);

        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

        /**
         * Sends only a content type, with no Authorization header. Username and password are
         * written into the caller's jsonObject.
         */
        public static void createVolleyRequestForLogin(VolleyRequest volleyRequest, JSONObject jsonObject, String userName,
                                                       String password, String requestName) {

            try {

                HashMap<String, String> params = new HashMap<>();

                HashMap<Object, Object> requestParams = new HashMap<>();
                requestParams.put(VolleyRequest.VolleyRequestConstants.HTTP_CONTENT_TYPE,
                        VolleyRequest.VolleyRequestConstants.HTTP_CONTENT_TYPE_JSON);

                // put replaces any same-named keys already in jsonObject; a null jsonObject throws
                // here and is caught below, so nothing is sent.
                jsonObject.put(LOGIN_USER_ID, userName);
                jsonObject.put(LOGIN_PASSWORD, password);

                String webserviceUrl = urlBuilder(LOGIN_URL, params);

                volleyRequest.requestJsonObject(requestName, webserviceUrl, requestParams, jsonObject, com.android.volley.Request.Method.POST,
                        false);

            } catch (Exception e) {
                Logger.e(TAG, e);
            }

    }

    /**
     * Builds a JSON POST that bypasses caches and runs it asynchronously on OkHttp's dispatcher;
     * callback runs on a background thread, and the returned Call lets the caller cancel it.
     */
    private static Call post(String url, RequestBody body, Callback  callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Cache-Control","no-cache")
                .addHeader("Content-Type","application/json")
                .build();
        Call call= client.newCall(request);
        call.enqueue(callback);

       return call;

    }
    /**
     * Queues an array request with an empty requestParams map, so it sends no extra headers, and
     * with getCache false it has no cache fallback. The response must parse as a JSON array.
     */
    public static void createVolleyRequestForNews(VolleyRequest volleyRequest, JSONObject jsonObject, String requestName) {


        try {

            HashMap<Object, Object> requestParams = new HashMap<>();

            volleyRequest.requestJsonArray(requestName, NEWS_URL, requestParams,
                    false);

        } catch (Exception e) {
            Logger.e(TAG, e);
        }


    }

    /**
     * encodedAuthority keeps BASE_URL as written, and appendEncodedPath does not re-encode the
     * path. Query values are encoded, so {"a":"b c"} adds ?a=b%20c, in HashMap iteration order.
     */
    private static String urlBuilder(String URI, HashMap<String, String> params) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(URL_HTTP).encodedAuthority(BASE_URL).appendEncodedPath(URI);

        // Every caller here passes an empty map, so no query string is added.
        for(Map.Entry<String, String> entry : params.entrySet())
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());

        return uriBuilder.build().toString();
    }

}
