/*
 * Logs each request's URL and body under the tag HTTP before passing the request on, then logs the
 * response with either its status or the elapsed time. For text-like responses the body is read as
 * a string for the log and then put back as a new body with the same content type, since reading
 * consumes it. Other responses are logged only by URL, code and message. I/O errors from the
 * network or from reading the body are logged and rethrown, and other failures are logged and the
 * response returned.
 */
package com.velriria.horoysdk.framework.http;

import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LogInterceptor implements Interceptor {
    private final String TAG = "HTTP";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Taken before the request is logged, so the reported time covers logging, the later
        // interceptors and the network.
        long startTime = System.currentTimeMillis();
        Request request = chain.request();
        if (request != null) {
            String bodyString = readRequestBody(request);
            // For example, a 1500-character body logs its first 1000 characters followed by an
            // ellipsis line.
            if (bodyString.length() > 1000) {
                L.i(TAG, "request --> " + request.url() + "\n" +
                        bodyString.substring(0, 1000) + "\n\n...\n\n");
            } else {
                L.i(TAG, "request --> " + request.url() + "\n" +
                        bodyString);
            }
        }
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // An exception whose message holds "Socket closed" is logged at info level as a
            // canceled request instead of as an error.
            if (StringUtils.contains(e.getMessage(), "Socket closed")) {
                L.i(TAG, "request canceled --> " + request.url());
            } else {
                L.e(TAG, "http error: " + request.url(), e);
            }
            throw e;
        }

        try {
            //先要读出数据
            ResponseBody responseBody = response.body();
            MediaType mediaType = responseBody.contentType();
            // This check is case-sensitive, unlike IntegralToastInterceptor's: "text/html" and
            // "application/xml" are logged, and "image/png" is not.
            if (mediaType != null && isText(mediaType)) {
                String responseBodyString = "";
                try {
                    // string() consumes the body, which is why a new body is built below. A failed
                    // read fails the call.
                    responseBodyString = response.body().string();
                } catch (IOException e) {
                    throw e;
                } catch (Exception ignore) {
                }
                // Both branches log at error level. Failures add the code and message, and
                // successes add the elapsed time and pass the body as a separate argument.
                if (!response.isSuccessful()) {
                    L.e(TAG, "response --> " + "\n" + response.code() + " url:" + response.request().url() + "\n" + response.message() + " " + responseBodyString);
                } else {
                    L.e(TAG, "response --> " + "\n" + "spend time:" + (System.currentTimeMillis() - startTime) + "\n" + "url:" + response.request().url(), responseBodyString);
                }
                //再要重新放进去
                ResponseBody newResponseBody = ResponseBody.create(mediaType, responseBodyString);
                response = response.newBuilder().body(newResponseBody).build();
            } else {
                L.e(TAG, "http log error：no mediaType or mediaType is not Text\n " + response.request().url() + "\n" + response.code() + " " + response.message());
            }
        } catch (IOException e) {
            L.e(TAG, "http error: " + response.request().url(), e);
            throw e;
        } catch (Exception e) {
            L.e(TAG, e);
        }

        return response;
    }

    /**
     * Returns "" when the body cannot be written, including a request such as a GET, whose body()
     * is null.
     */
    private String readRequestBody(Request request) {
        String requestBodyString = "";
        try {
            Buffer requestbuffer = new Buffer();
            request.body().writeTo(requestbuffer);
            requestBodyString = requestbuffer.readUtf8();
        } catch (Exception ignore) {
        }
        return requestBodyString;
    }

    private boolean isText(MediaType mediaType) {
        // Besides json, xml and html, the subtype "webviewhtml" also counts, and the type is
        // checked only for "text".
        return mediaType.type() != null && mediaType.type().equals("text") ||
                mediaType.subtype() != null &&
                        (mediaType.subtype().equals("json") || mediaType.subtype().equals("xml") || mediaType.subtype().equals("html") || mediaType
                                .subtype().equals("webviewhtml"));
    }
}
