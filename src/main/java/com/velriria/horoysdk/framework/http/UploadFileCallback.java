/*
 * Handles the response to an upload. parseUploadResult reads the body into an UploadResult,
 * ToErrorCallback checks its code, and onSuccess passes it on to onUploadSuccess. There the map in
 * result.result is ordered by file name, blank links are dropped, and the remaining links go to
 * onFilesReady in that order, while an empty outcome becomes an error. Every onError reaching this
 * class, business errors included, also shows an upload-failed toast after the base handling.
 */
package com.velriria.horoysdk.framework.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.model.UploadResult;
import com.velriria.horoysdk.util.FileUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

public abstract class UploadFileCallback extends ToErrorCallback {
    @Override
    @NonNull
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        return parseUploadResult(response, id);
    }

    @Override
    public void onSuccess(@NonNull BaseResultModel model) {
        // The cast holds because parseNetworkResponse only returns what parseUploadResult builds,
        // which is an UploadResult.
        UploadResult result = (UploadResult) model;
        onUploadSuccess(result);
    }

    public void onUploadSuccess(@NonNull UploadResult result) {
        // A null result map calls neither onFilesReady nor onError.
        if (result.result != null) {
            Map<String, String> fileMap = sortByFileName(result.result);
            if (fileMap == null) {
                // result.result is non-null at this point, so sortByFileName returns null only for
                // an empty map, and an upload that returned no entries ends in this error.
                onError(null, new Exception("文件排序失败"), 0);
                return;
            }
            List<String> fileUrlList = new ArrayList<>();
            for (String value : fileMap.values()) {
                if (!StringUtils.isBlank(value))
                    fileUrlList.add(value);
            }
            if (fileUrlList.size() > 0)
                onFilesReady(fileUrlList);
            else
                onError(null, new Exception("没有获取到返回的文件"), 0);
        }
    }

    @Override
    public void onError(@Nullable Call call, @Nullable Exception exc, int id) {
        // Plain exceptions raised by onUploadSuccess go through super to onNetworkError, so they
        // show that toast as well as the upload one.
        super.onError(call, exc, id);
        To.showError("图片上传失败");
    }

    public abstract void onFilesReady(@NonNull List<String> urlList);

    /**
     * Returns null for a null or empty map. Keys are ordered by name without extension, and
     * "a1.jpg" and "a1.png" are then ordered by full name, so both entries are kept.
     */
    public static Map<String, String> sortByFileName(Map<String, String> fileLinkMap) {
        if (fileLinkMap == null || fileLinkMap.isEmpty()) return null;
        Map<String, String> treeMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Names are compared as plain strings, so "img10.jpg" sorts before "img2.jpg":
                // "img10" is less than "img2" at the fourth character.
                int c = FileUtils.removeFileExtension(o1).compareTo(FileUtils.removeFileExtension(o2));
                return c != 0 ? c : o1.compareTo(o2);
            }
        });
        treeMap.putAll(fileLinkMap);
        return treeMap;
    }

    @NonNull
    public UploadResult parseUploadResult(Response response, int id) throws Exception {
        // The body can be read only once, so it is taken as a string here before parsing.
        String responseBody = response.body().string();
        UploadResult result;
        try {
            result = (UploadResult) getT(responseBody, UploadResult.class);
        } catch (Exception e) {
            L.e("HTTP", "json error", e);
            throw e;
        }
        // A null from getT becomes an exception too, so callers get either a non-null UploadResult
        // or a throw.
        if (result == null) {
            throw new Exception("转化对象失败");
        }
        return result;
    }
}
