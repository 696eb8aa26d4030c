/*
 * Sends the SDK's HTTP requests through the shared OkHttpUtils client, which the private
 * constructor sets up once when getInstance first runs. Each request goes through postJson,
 * uploadFiles or get. Each of these resolves a relative URL against BaseConfig.baseUrl, tags the
 * request with the HttpFrom's tag when one is given, adds the x-user-agent header and hands the
 * request and callback to OkHttpUtils. postJson and uploadFiles also append getCommonParams to the
 * query string and carry the HttpHeader from Initor, while get puts its params only in the URL. If
 * building or dispatching throws, the callback gets onError with a null call, id 0 and a numbered
 * message.
 */
package com.velriria.horoysdk.framework.http;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velriria.horoysdk.framework.base.Initor;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.util.FileUtils;
import com.velriria.horoysdk.util.GsonUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * 发送http请求的方法
 */
@SuppressWarnings("unused")
public class HttpUtils {

    private static HttpUtils instance;

    /**
     * Creating the instance is also what installs the configured client into OkHttpUtils, so that
     * happens once, on the first call.
     */
    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    private HttpUtils() {
        // All three timeouts are 25 seconds, and the hostname verifier only delegates to the
        // platform's default HttpsURLConnection verifier.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(25000L, TimeUnit.MILLISECONDS)
                .readTimeout(25000L, TimeUnit.MILLISECONDS)
                .writeTimeout(25000L, TimeUnit.MILLISECONDS)
                .hostnameVerifier(new HostnameVerifier() {
                    //  使用系统默认的主机名校验
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });

        /**
         * 积分日志
         */
        builder.addInterceptor(new IntegralToastInterceptor());

        /**
         * 日志拦截
         */
        if (L.isDebug()) {
            // LogInterceptor is added only in debug builds. Interceptors run in the order they are
            // added, so IntegralToastInterceptor sees the request first and the response last,
            // after LogInterceptor and EncryptInterceptor have handed it back.
            builder.addInterceptor(new LogInterceptor());
        }

        /**
         * 加密拦截
         */
        builder.addInterceptor(new EncryptInterceptor());

        /*************其他配置*************/
        OkHttpUtils.initClient(builder.build());
    }

    /**
     * Content type for the Gson-serialized body that postJson sends.
     */
    public final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    public void postJson(@Nullable HttpFrom httpFrom, @NonNull String url, @Nullable Callback callback, @Nullable Map<String, Object> params) {
        // Defaults needEncrypt to true, so no HEADER_KEY_DONT_ENCRYPT marker is added.
        postJson(httpFrom, url, callback, params, true);
    }

    public void postJson(@Nullable HttpFrom httpFrom, @NonNull String url, @Nullable Callback callback, @Nullable Map<String, Object> params, boolean needEncrypt) {
        if (url == null) url = "";
        // A relative URL gets BaseConfig.baseUrl prefixed, and the common params are joined with
        // "&" if a "?" is already present. For example, "a?x=1" ends with
        // "a?x=1&shareType=horoy_share".
        url = (url.startsWith("http") ? "" : BaseConfig.baseUrl) + url + (StringUtils.contains(url, "?") ? "&" : "?") + getCommonParams();
        // A null params becomes an empty map. A given map is changed in place: "head" is put into
        // the caller's own map and replaces any "head" key it already had.
        if (params == null) params = new HashMap<>();
        params.put("head", getHttpHeader());
        // The whole map, head included, becomes the JSON request body.
        PostStringBuilder builder = OkHttpUtils.postString().url(url).mediaType(jsonMediaType).content(GsonUtils.toJson(params));
        if (httpFrom != null) builder.tag(httpFrom.getReqTag());
        addCommonHeaders(builder);
        // The marker is added here only when needEncrypt is false, while uploadFiles and get
        // always add it.
        if (!needEncrypt) builder.addHeader("HEADER_KEY_DONT_ENCRYPT", "true");
        // Only exceptions thrown while building or dispatching land here, and the callback then
        // gets onError with the code 0303.
        try {
            builder.build().execute(callback);
        } catch (Exception e) {
            L.e(e);
            if (callback != null)
                callback.onError(null, new Exception("请求错误 0303"), 0);
        }
    }

    public void uploadFiles(@Nullable HttpFrom httpFrom, @NonNull String url, @Nullable Callback callback, List<File> files) {
        if (url == null) url = "";
        // Same URL rule as postJson, common params included.
        url = (url.startsWith("http") ? "" : BaseConfig.baseUrl) + url + (StringUtils.contains(url, "?") ? "&" : "?") + getCommonParams();
        HashMap<String, String> params = new HashMap<>();
        // The header travels as a JSON string form field together with original=true, where
        // postJson nests it as "head" in the JSON body.
        params.put("header", GsonUtils.toJson(getHttpHeader()));
        params.put("original", "true");
        PostFormBuilder builder = OkHttpUtils.post().url(url).params(params);

        String date = TimeUtils.formatNow(TimeUtils.TimeFormat.YYYY_MM_DD);
        // Each existing file is sent under the form name "file" and renamed to today's date plus a
        // counter starting at 1, so three files get names ending in 1, 2 and 3. Missing files are
        // skipped without using up a number, a file with no extension is sent as .jpg, and the
        // list itself must be non-null.
        int loopIndex = 0;
        for (File file : files) {
            if (file.exists()) {
                String fileName = file.getName();
                String extension = FileUtils.getFileExtension(fileName);
                if (StringUtils.isBlank(extension)) extension = "jpg";
                builder.addFile("file", date + ++loopIndex + "." + extension, file);
            }
        }

        if (httpFrom != null) builder.tag(httpFrom.getReqTag());
        addCommonHeaders(builder);
        builder.addHeader("HEADER_KEY_DONT_ENCRYPT", "true");
        try {
            // A second copy of the header, wrapped in PostFileHeader under "head" and passed
            // through HttpEncryptor.encode, goes in the "header" HTTP header. If encoding fails,
            // the failure is only logged and the upload is sent without it.
            builder.addHeader("header", HttpEncryptor.encode(GsonUtils.toJson(new PostFileHeader(Initor.initor.getHttpHeader()))));
        } catch (Exception e) {
            L.e("http", e);
        }
        // Same fallback as postJson, with the code 0304.
        try {
            builder.build().execute(callback);
        } catch (Exception e) {
            L.e(e);
            if (callback != null)
                callback.onError(null, new Exception("请求错误 0304"), 0);
        }
    }

    @Keep
    public static class PostFileHeader {
        public HttpHeader head;

        public PostFileHeader(HttpHeader header) {
            this.head = header;
        }
    }

    /**
     * token defaults to an empty string, so Gson writes "" for it instead of leaving the key out
     * as it does for null fields.
     */
    @Keep
    public static class HttpHeader {
        public long timestamp;
        public String userId;
        public String sessionId;
        public String token = "";
        public String deviceInfo;
    }

    /**
     * Query string appended by postJson and uploadFiles; get does not add it.
     */
    public static String getCommonParams() {
        return "shareType=horoy_share";
    }

    /**
     * Read anew for each request instead of being cached in this class.
     */
    @NonNull
    private HttpHeader getHttpHeader() {
        return Initor.initor.getHttpHeader();
    }

    /**
     * 用于简单的get请求（params只用于拼接到get请求的url中，文件请使用uploadFiles方法）
     */
    public void get(@Nullable HttpFrom httpFrom, @NonNull String url, @Nullable Callback callback, @Nullable Map<String, String> params) {
        if (url == null) url = "";
        // Only the base URL is prefixed here, with no common params; GetBuilder puts params into
        // the query string.
        url = (url.startsWith("http") ? "" : BaseConfig.baseUrl) + url;
        GetBuilder getBuilder = OkHttpUtils.get().url(url).params(params);
        if (httpFrom != null)
            getBuilder.tag(httpFrom.getReqTag());
        addCommonHeaders(getBuilder);
        getBuilder.addHeader("HEADER_KEY_DONT_ENCRYPT", "true");
        // Same fallback as the other methods, with the code 0305.
        try {
            getBuilder.build().execute(callback);
        } catch (Exception e) {
            L.e(e);
            if (callback != null)
                callback.onError(null, new Exception("请求错误 0305"), 0);
        }
    }

    /**
     * Used by all three request methods to send BaseConfig.USER_AGENT as x-user-agent.
     */
    private void addCommonHeaders(@NonNull OkHttpRequestBuilder okHttpRequestBuilder) {
        okHttpRequestBuilder.addHeader("x-user-agent", BaseConfig.USER_AGENT);
    }
}
