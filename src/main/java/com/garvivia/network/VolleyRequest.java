package com.garvivia.network;

import android.content.Context;
import android.widget.Toast;

import com.garvivia.Alwathbacoop;
import com.garvivia.R;
import com.garvivia.util.Logger;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class contains util methods for making network requests using Volley Library.
 *
 */
public class VolleyRequest {

    private static final String TAG = VolleyRequest.class.getSimpleName();

    /**
     * Used whenever a request method is given a null listener. The public overloads always pass
     * null, so this must be non-null for them.
     */
    private OnRequestCompletedListener mRequestCompletedListener;
    /**
     * Each holds only the most recently built request of its kind, and every call overwrites it.
     */
    JsonObjectRequester jsonObjectRequester;
    JsonArrayRequester jsonArrayRequester;
    StringRequester stringRequester;

    private Context applicationContext;

    /**
     * applicationContext is used only to show the no-connection Toast.
     */
    public VolleyRequest(OnRequestCompletedListener requestCompletedListener, Context applicationContext) {
        mRequestCompletedListener = requestCompletedListener;

        this.applicationContext = applicationContext;
    }


    /**
     * Convenience method for creating the request and adding it to the request queue
     * for execution.
     *
     * @param requestName                 Name of the request for debugging purpose
     * @param webserviceUrl              URL of the webservice
     * @param requestParams              Map containing information about the request such as Param, Headers, Method, Content etc.
     * @param requestCompletedListener    Optional listener passed to this method when a custom handler is preferred.
     */
    private void requestJsonObject(
            final String requestName,
            String webserviceUrl,
            final HashMap<Object, Object> requestParams,
            JSONObject jsonObject,
            int method,
            final boolean getCache,
            final OnRequestCompletedListener requestCompletedListener) {

        // requestParams must be non-null, because every override below calls get on it when Volley
        // builds the request.
        jsonObjectRequester = new JsonObjectRequester(method, webserviceUrl,jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Logger.d(TAG, requestName + " Json Response received");

                // A per-call listener takes precedence over the one given to the constructor.
                if (requestCompletedListener != null) {
                    requestCompletedListener.onRequestCompleted(requestName, true, response, null);
                } else {
                    mRequestCompletedListener.onRequestCompleted(requestName, true, response, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The empty-string prefix turns a null error message into the text "null".
                Logger.e(TAG, "" + error.getMessage());

                // Any exception below, including one thrown by a listener, ends in the empty catch
                // at the bottom. No failure callback and no log follow it.
                try {

                    // The Toast only adds to the failure path; the listener is still called
                    // afterwards.
                    if (error instanceof NoConnectionError) {
                        Toast.makeText(applicationContext, R.string.internet_connection_not_available, Toast.LENGTH_SHORT).show();
                    }

                    // When nothing cached is usable, the failure callback gets this empty object,
                    // not null.
                    JSONObject response = new JSONObject();

                    // With getCache, a cached body for this URL is reported as success=true. The
                    // return skips the failure callback. A cached entry that is not valid JSON
                    // falls through to the failure path.
                    if (getCache) {
                        Cache cache = Alwathbacoop.getInstance().getRequestQueue().getCache();
                        // The cache is looked up by the bare URL string.
                        Cache.Entry entry = cache.get(webserviceUrl);
                        if (entry != null) {
                            try {
                                String data = new String(entry.data, "UTF-8");
                                Logger.d(TAG, requestName + " Cached Data: " + data);
                                response = new JSONObject(data);

                                if (requestCompletedListener != null) {
                                    requestCompletedListener.onRequestCompleted(requestName, true, response, null);
                                } else {
                                    mRequestCompletedListener.onRequestCompleted(requestName, true, response, null);
                                }

                                return;
                            } catch (UnsupportedEncodingException | JSONException e) {
                                Logger.e(TAG, e);
                            }
                        } else {
                            Logger.e(TAG, requestName + " Cache does not exist");
                        }
                    }

                    // Stays null when the error has no networkResponse, such as on no connection.
                    // The dereference throws and the catch below keeps it null. The array and
                    // string variants start from "" instead.
                    String message = null;

                    try {
                        // The server's error body is decoded with the platform default charset. It
                        // goes through VolleyError only to come back as the message.
                        message = new VolleyError(new String(error.networkResponse.data)).getMessage();
                        Logger.e(TAG, requestName + " Json Error Response: " + message);
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    }

                    if (requestCompletedListener != null) {
                        requestCompletedListener.onRequestCompleted(requestName, false, response, message);
                    } else {
                        mRequestCompletedListener.onRequestCompleted(requestName, false, response, message);
                    }

                } catch (Exception e) {

                }
            }
        }) {

            // These overrides read requestParams when Volley asks, so changes made to the map
            // before dispatch still take effect. Each falls back to Volley's default when its key
            // is absent.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap params = (HashMap) requestParams.get(VolleyRequestConstants.HTTP_PARAMS);
                return (params != null ? params : super.getParams());
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap headers = (HashMap) requestParams.get(VolleyRequestConstants.HTTP_HEADERS);

                return (headers != null ? headers : super.getHeaders());
            }

            @Override
            public Priority getPriority() {
                Priority priority = (Priority) requestParams.get(VolleyRequestConstants.HTTP_PRIORITY);
                return (priority != null ? priority : super.getPriority());
            }

            @Override
            public String getBodyContentType() {
                String contentType = (String) requestParams.get(VolleyRequestConstants.HTTP_CONTENT_TYPE);
                return (contentType != null ? contentType : super.getBodyContentType());
            }

            @Override
            public byte[] getBody() {

                // Content may be any object here; its toString() is encoded with the platform
                // default charset. When it is absent, super.getBody() sends jsonObject serialized,
                // or no body when jsonObject is null.
                byte[] body = null;

                try {
                    Object o = requestParams.get(VolleyRequestConstants.HTTP_BODY_CONTENT);
                    body = (o != null ? o.toString().getBytes() : null);
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }

                return (body != null ? body : super.getBody());

            }
        };

        // The tag lets callers cancel by requestName through the request queue's cancelAll(tag).
        jsonObjectRequester.setTag(requestName);
        jsonObjectRequester
                .setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        // The application-wide queue also owns the cache that the error listener consults.
        Alwathbacoop.getInstance().addToRequestQueue(jsonObjectRequester);

    }

    /**
     * Convenience method for creating the request and adding it to the request queue
     * for execution.
     *
     * @param requestName                 Name of the request for debugging purpose
     * @param webserviceUrl              URL of the webservice
     * @param requestParams              Map containing information about the request such as Param, Headers, Method, Content etc.
     * @param requestCompletedListener    Optional listener passed to this method when a custom handler is preferred.
     */
    public void requestJsonArray(
            final String requestName,
            String webserviceUrl,
            final HashMap<Object, Object> requestParams,
            final boolean getCache,
            final OnRequestCompletedListener requestCompletedListener) {
        // This constructor always issues a GET. requestParams must be non-null for the overrides
        // below.
        jsonArrayRequester = new JsonArrayRequester(webserviceUrl, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Logger.d(TAG, requestName + " Json Array Response: " + response.toString());

                if (requestCompletedListener != null) {
                    requestCompletedListener.onRequestCompleted(requestName, true, response, null);
                } else {
                    // Without a per-call listener, mRequestCompletedListener must be set or this
                    // throws NullPointerException.
                    mRequestCompletedListener.onRequestCompleted(requestName, true, response, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NoConnectionError) {
                    Toast.makeText(applicationContext, R.string.internet_connection_not_available, Toast.LENGTH_SHORT).show();
                }

                // The failure callback receives this empty array rather than null when no cached
                // copy parses.
                JSONArray response = new JSONArray();

                if (getCache) {
                    Cache cache = Alwathbacoop.getInstance().getRequestQueue().getCache();
                    Cache.Entry entry = cache.get(webserviceUrl);
                    if (entry != null) {
                        try {
                            String data = new String(entry.data, "UTF-8");
                            Logger.d(TAG, requestName + " Cached Data: " + data);
                            response = new JSONArray(data);

                            if (requestCompletedListener != null) {
                                requestCompletedListener.onRequestCompleted(requestName, true, response, null);
                            } else {
                                mRequestCompletedListener.onRequestCompleted(requestName, true, response, null);
                            }

                            return;
                        } catch (UnsupportedEncodingException | JSONException e) {
                            Logger.e(TAG, e);
                        }
                    } else {
                        Logger.e(TAG, requestName + " Cache does not exist");
                    }
                }

                // Starts as "", so listeners of this variant never see a null message.
                String message = "";

                try {
                    message = new VolleyError(new String(error.networkResponse.data)).getMessage();
                    Logger.e(TAG, requestName + " Json Array Error Response: " + message);
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }

                if (requestCompletedListener != null) {
                    requestCompletedListener.onRequestCompleted(requestName, false, response, message);
                } else {
                    mRequestCompletedListener.onRequestCompleted(requestName, false, response, message);
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap params = (HashMap) requestParams.get(VolleyRequestConstants.HTTP_PARAMS);
                return (params != null ? params : super.getParams());
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap headers = (HashMap) requestParams.get(VolleyRequestConstants.HTTP_HEADERS);

                return (headers != null ? headers : super.getHeaders());
            }

            @Override
            public Priority getPriority() {
                Priority priority = (Priority) requestParams.get(VolleyRequestConstants.HTTP_PRIORITY);
                return (priority != null ? priority : super.getPriority());
            }

            @Override
            public String getBodyContentType() {
                String contentType = (String) requestParams.get(VolleyRequestConstants.HTTP_CONTENT_TYPE);
                return (contentType != null ? contentType : super.getBodyContentType());
            }

            @Override
            public byte[] getBody() {
                // Content must be a byte[] here. A String or other object throws
                // ClassCastException when Volley asks for the body.
                byte[] body = (byte[]) requestParams.get(VolleyRequestConstants.HTTP_BODY_CONTENT);
                return (body != null ? body : super.getBody());

            }
        };

        jsonArrayRequester.setTag(requestName);
        jsonArrayRequester
                .setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        Alwathbacoop.getInstance().addToRequestQueue(jsonArrayRequester);

    }

    /**
     * Convenience method for creating the request and adding it to the request queue
     * for execution.
     *
     * @param requestName                 Name of the request for debugging purpose
     * @param webserviceUrl              URL of the webservice
     * @param requestParams              Map containing information about the request such as Param, Headers, Method, Content etc.
     * @param requestCompletedListener    Optional listener passed to this method when a custom handler is preferred.
     */
    private void requestString(
            final String requestName,
            String webserviceUrl,
            final HashMap<Object, Object> requestParams,
            int method,
            final boolean getCache,
            final OnRequestCompletedListener requestCompletedListener) {
        // requestParams must be non-null. On success the raw response text is passed through
        // unparsed.
        stringRequester = new StringRequester(method, webserviceUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Logger.d(TAG, requestName + " String Response Success: " + response);

                if (requestCompletedListener != null) {
                    requestCompletedListener.onRequestCompleted(requestName, true, response, null);
                } else {
                    mRequestCompletedListener.onRequestCompleted(requestName, true, response, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NoConnectionError) {
                    Toast.makeText(applicationContext, R.string.internet_connection_not_available, Toast.LENGTH_SHORT).show();
                }

                // Stays null on failure, so string listeners can get a null response, unlike the
                // JSON variants.
                String response = null;

                if (getCache) {
                    Cache cache = Alwathbacoop.getInstance().getRequestQueue().getCache();
                    Cache.Entry entry = cache.get(webserviceUrl);
                    if (entry != null) {
                        try {
                            // Cached text is used without parsing, and UTF-8 is always supported.
                            // So a present entry always ends as a success.
                            response = new String(entry.data, "UTF-8");
                            Logger.d(TAG, requestName + " Cached Data: " + response);

                            if (requestCompletedListener != null) {
                                requestCompletedListener.onRequestCompleted(requestName, true, response, null);
                            } else {
                                mRequestCompletedListener.onRequestCompleted(requestName, true, response, null);
                            }

                            return;
                        } catch (UnsupportedEncodingException e) {
                            Logger.e(TAG, e);
                        }
                    } else {
                        Logger.e(TAG, requestName + " Cache does not exist");
                    }
                }

                String message = "";

                // Connection problems get a fixed English message. The server body is read only
                // for other errors, and is left "" when there is no networkResponse.
                if (error instanceof NoConnectionError || error instanceof TimeoutError || error instanceof NetworkError) {

                    message = "Please check your internet connection.";
                } else {
                    try {
                        message = new VolleyError(new String(error.networkResponse.data)).getMessage();
                        Logger.e(TAG, requestName + " String Error Response: " + message);
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    }
                }
                if (requestCompletedListener != null) {
                    requestCompletedListener.onRequestCompleted(requestName, false, response, message);
                } else {
                    mRequestCompletedListener.onRequestCompleted(requestName, false, response, message);
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap params = (HashMap) requestParams.get(VolleyRequestConstants.HTTP_PARAMS);
                return (params != null ? params : super.getParams());
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap headers = (HashMap) requestParams.get(VolleyRequestConstants.HTTP_HEADERS);

                return (headers != null ? headers : super.getHeaders());
            }

            @Override
            public Priority getPriority() {
                Priority priority = (Priority) requestParams.get(VolleyRequestConstants.HTTP_PRIORITY);
                return (priority != null ? priority : super.getPriority());
            }

            @Override
            public String getBodyContentType() {
                String contentType = (String) requestParams.get(VolleyRequestConstants.HTTP_CONTENT_TYPE);
                return (contentType != null ? contentType : super.getBodyContentType());
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Content must be a byte[]. When it is absent, Volley's default body is built from
                // getParams(), that is the Params map.
                byte[] body = (byte[]) requestParams.get(VolleyRequestConstants.HTTP_BODY_CONTENT);
                return (body != null ? body : super.getBody());
            }

        };

        stringRequester.setTag(requestName);
        stringRequester
                .setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        Alwathbacoop.getInstance().addToRequestQueue(stringRequester);

    }

    /**
     * Passes a null listener, so results go to the listener given to the constructor.
     */
    public void requestJsonObject(String requestName,
                                  String webserviceUrl,
                                  HashMap<Object, Object> requestParams,
                                  JSONObject jsonObject,
                                  int method,
                                  boolean getCache) {
        requestJsonObject(requestName, webserviceUrl, requestParams, jsonObject, method, getCache, null);
    }

    /**
     * Always a GET, and results go to the constructor's listener.
     */
    public void requestJsonArray(
            String requestName, String webserviceUrl,
            HashMap<Object, Object> requestParams,
            boolean getCache) {
        requestJsonArray(requestName, webserviceUrl, requestParams, getCache, null);
    }

    /**
     * Results go to the constructor's listener.
     */
    public void requestString(String requestName, String webserviceUrl, HashMap<Object, Object> requestParams, int method, boolean getCache) {
        requestString(requestName, webserviceUrl, requestParams, method, getCache, null);
    }


    /**
     * Callback interface for when requests completed.
     */
    public interface OnRequestCompletedListener {
        /**
         * Callback method for which is called by the VolleyRequest class when the request completed.
         * Class that instantiates the Volley request and implements this listener method  will be notified.
         * @param requestName Contains name of the request. Class checks which request is completed using this parameter
         *                    and executes code required to handle the response.
         * @param success Boolean indicating success of the response.
         * @param response Contains response object returned by the webservice.
         * @param message Contains any message provided by the web service about the operation
         */
        public void onRequestCompleted(String requestName, boolean success, String response, String message);

        /**
         * Callback method for which is called by the VolleyRequest class when the request completed.
         * Class that instantiates the Volley request and implements this listener method  will be notified.
         * @param requestName Contains name of the request. Class checks which request is completed using this parameter
         *                    and executes code required to handle the response.
         * @param success Boolean indicating success of the response.
         * @param jsonObject Contains response object returned by the webservice.
         * @param message Contains any message provided by the web service about the operation
         */
        public void onRequestCompleted(String requestName,
                                       boolean success, JSONObject jsonObject, String message);

        /**
         * Callback method for which is called by the VolleyRequest class when the request completed.
         * Class that instantiates the Volley request and implements this listener method  will be notified.
         * @param requestName Contains name of the request. Class checks which request is completed using this parameter
         *                    and executes code required to handle the response.
         * @param success Boolean indicating success of the response.
         * @param jsonArray Contains response object returned by the webservice.
         * @param message Contains any message provided by the web service about the operation
         */
        public void onRequestCompleted(String requestName, boolean success, JSONArray jsonArray,
                                       String message);
    }

    /**
     * Keys for the requestParams map. Params and Headers take HashMap<String, String>, Priority
     * takes Request.Priority, and ContentType takes a String. Content takes a byte[] for array and
     * string requests, or any object for JSON object requests.
     */
    public interface VolleyRequestConstants {

        public final static String HTTP_CONTENT_TYPE_JSON = "application/json";
        public final static String HTTP_CONTENT_TYPE_FORM_URL_ENCODED = "application/x-www-form-urlencoded";

        // Constants for HashMaps used with Volley Requester Class
        final static String HTTP_PARAMS = "Params";
        final static String HTTP_BODY_CONTENT = "Content";
        final static String HTTP_HEADERS = "Headers";
        final static String HTTP_PRIORITY = "Priority";
        final static String HTTP_CONTENT_TYPE = "ContentType";
        /**
         * A header name placed inside the Headers map, not a requestParams key.
         */
        final static String AUTHORIZATION = "Authorization";
    }

    /**
     * Class for making JsonObjectRequest
     */
    private class JsonObjectRequester extends JsonObjectRequest {
        private long startTime;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public JsonObjectRequester(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
        }

    }

    /**
     * Class for making JsonArrayRequest
     */
    private class JsonArrayRequester extends JsonArrayRequest {
        private long startTime;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public JsonArrayRequester(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
            super(url, listener, errorListener);
        }

    }

    /**
     * Class for making StringRequest
     */
    private class StringRequester extends StringRequest {
        private long startTime;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public StringRequester(int method, String url,
                               Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
        }

    }
}
