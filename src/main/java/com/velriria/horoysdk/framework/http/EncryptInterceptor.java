/*
 * OkHttp interceptor that encrypts each outgoing request body with HttpEncryptor and decrypts
 * successful text responses, unless the request opts out through a header. The body is read as
 * UTF-8 and replaced by its Base64 ciphertext. The reply is normalized, decoded and rebuilt as a
 * new ResponseBody. Request-side failures always reach the chain as IOException.
 */
package com.velriria.horoysdk.framework.http;

import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * 加密请求信息
 *
 */
public class EncryptInterceptor implements Interceptor {
    private final String TAG = "HTTP";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //获取是否加密
        final String HEADER_KEY_DONT_ENCRYPT = "HEADER_KEY_DONT_ENCRYPT";
        String dontEncryptStr = request.header(HEADER_KEY_DONT_ENCRYPT);
        // Only the exact value "true" turns encryption off. A missing or blank header, or any
        // other value such as "TRUE", keeps it on, and the header stays on the request either way.
        boolean needEncrypt = StringUtils.isBlank(dontEncryptStr) || !dontEncryptStr.equals("true");
        Response response = null;
        try{
            if(needEncrypt) {
                String body = readRequestBody(request);
                //加密
                String reqEncryStr = HttpEncryptor.encode(body);
                request = request.newBuilder()
                        .headers(request.headers())
                        .method(request.method(), RequestBody.create(request.body().contentType(), reqEncryStr)).build();
            }
            response = chain.proceed(request);
        } catch (IOException e) {
            L.e(TAG,"http error: " + request.url(), e);
            throw e;
        } catch (Exception e) {
            L.e(TAG,"http error: " + request.url(), e);
            // Other failures, such as an encryption error or a null body, are logged and wrapped
            // so that this method only throws IOException.
            throw new IOException(e);
        }
        // Responses are decrypted only when the request was encrypted and the status is 2xx, so
        // error responses pass through untouched.
        if(needEncrypt && response != null && response.isSuccessful()){//需要加密时解密响应
            try{
                ResponseBody body = response.body();
                MediaType mediaType = body.contentType();
                if(mediaType != null && isText(mediaType)) {
                    String respDecryStr = "";
                    try {
                        // string() consumes the body stream, which is why a fresh ResponseBody is
                        // built from the decrypted text below.
                        String originalRespStr = body.string();
                        originalRespStr = HttpEncryptor.normalizeBase64(originalRespStr);
                        respDecryStr = HttpEncryptor.decode(originalRespStr);
                    } catch (Exception e) {
                        L.e(TAG, "http decode error: " + response.request().url(), e);
                        throw new IOException(e);
                    }

                    ResponseBody responseBody = ResponseBody.create(mediaType, respDecryStr);
                    response = response.newBuilder().body(responseBody).build();
                } else {
                    L.e(TAG, "http decode error：no mediaType or mediaType is not Text\n"+ response.request().url() + "\n" + response.code() + " " + response.message());
                }
            } catch (IOException e){
                throw e;
            } catch (Exception e){
                // Non-IO failures here, such as a null body, are only logged, and the response is
                // returned undecrypted.
                L.e(TAG, e);
            }
        }
        return response;
    }

    private String readRequestBody(Request request) {
        String requestBody = "";
        try {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            // Any failure while writing the body yields the empty string instead of an exception.
            requestBody = (buffer.readUtf8());
        } catch (Exception e) {
        }
        return requestBody;
    }

    private boolean isText(MediaType mediaType) {
        // Example: application/json gives true through its subtype, text/plain through its type,
        // and application/octet-stream gives false.
        return (mediaType.type() != null && mediaType.type().equals("text"))
                || (mediaType.subtype() != null && (mediaType.subtype().equals("json") ||
                mediaType.subtype().equals("xml") || mediaType.subtype().equals("html") || mediaType.subtype().equals("webviewhtml")));
    }
}
