/*
 * Records analytics events and uploads them in batches. recordEvent sends each event to Umeng's
 * MobclickAgent and also appends a MoudleRecord to a JSON list kept in shared preferences.
 * uploadRecords later reads that list, removes duplicates, keeps at most the newest 2000, empties
 * the stored copy and posts the batch. If the post fails or returns a code other than 10000, the
 * batch is written back ahead of records added meanwhile. A static uploading flag skips new
 * uploads while one is in flight.
 */
package com.velriria.horoysdk.framework.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velriria.horoysdk.framework.base.Initor;
import com.velriria.horoysdk.framework.http.CommonHttpApi;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.model.MoudleRecord;
import com.velriria.horoysdk.util.ContextUtils;
import com.velriria.horoysdk.util.GsonUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.NetworkUtils;
import com.velriria.horoysdk.util.SpUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import okhttp3.Call;

public class MobClick {
    /**
     * Set when a post starts and cleared in onAfter; while it is true, uploadRecords does nothing.
     */
    private static boolean uploading = false;

    @NonNull
    private static MoudleRecord createRecord() {
        MoudleRecord record;
        if (Initor.initor == null) {
            record = null;
        } else {
            record = new MoudleRecord();
            record.userId = Initor.initor.getUserId();
            record.projectCode = Initor.initor.getProjectCode();
            record.createTime = System.currentTimeMillis();
        }
        return record;
    }

    public static void recordEvent(String eventId) {
        // Blank event ids, and calls made before Initor.initor is set, are ignored entirely,
        // including the Umeng call.
        if (Initor.initor != null && !StringUtils.isBlank(eventId)) {
            MobclickAgent.onEvent(ContextUtils.getAppContext(), eventId);
            MoudleRecord record = createRecord();
            record.targetModule = eventId;
            appendRecord(record);
            L.i("MobClick", eventId);
        }
    }

    /**
     * Merges records back into the stored list: saveToLocal true puts them in front of what is
     * stored, and false puts them after it. For example, stored [C] and records [A, B] give [A, B,
     * C] or [C, A, B].
     */
    private static void saveRecords(List<MoudleRecord> records, boolean saveToLocal) {
        if (records != null) {
            List<MoudleRecord> list = SpUtils.getList("SP_RECORD",
                    "RECORD_DATA", new TypeToken<ArrayList<MoudleRecord>>() {
                    }.getType());
            if (list == null)
                list = new ArrayList<>();
            if (saveToLocal)
                list.addAll(0, records);
            else
                list.addAll(records);
            SpUtils.putSpString("SP_RECORD",
                    "RECORD_DATA", GsonUtils.toJson(list));
        }
    }

    /**
     * Reads and rewrites the whole stored list for each record; when getList returns null, a new
     * list is started.
     */
    private static void appendRecord(MoudleRecord record) {
        if (Initor.initor != null && record != null) {
            List<MoudleRecord> list = SpUtils.getList("SP_RECORD",
                    "RECORD_DATA", new TypeToken<ArrayList<MoudleRecord>>() {
                    }.getType());
            if (list == null)
                list = new ArrayList<>();
            list.add(record);
            SpUtils.putSpString("SP_RECORD",
                    "RECORD_DATA", GsonUtils.toJson(list));
        }
    }

    public static void uploadRecords() {
        if (Initor.initor != null && !NetworkUtils.isNetworkBroken() && !uploading) {
            final List<MoudleRecord> records = SpUtils.getList("SP_RECORD",
                    "RECORD_DATA", new TypeToken<ArrayList<MoudleRecord>>() {
                    }.getType());
            if (records != null) {
                uploading = true;
                // LinkedHashSet drops records that MoudleRecord.equals finds equal (same user,
                // project, module and createTime), keeping the first copy and the original order.
                LinkedHashSet<MoudleRecord> set = new LinkedHashSet<>(records);
                records.clear();
                records.addAll(set);
                // With 2500 records, subList(0, 500) is cleared, leaving the former indices 500 to
                // 2499.
                if (records.size() > 2000) {
                    // keep only the last 2000 records
                    records.subList(0, records.size() - 2000).clear();
                }
                // The stored list is emptied before posting, so events recorded during the upload
                // collect separately and are not sent again with this batch.
                SpUtils.putSpString("SP_RECORD",
                        "RECORD_DATA", "");
                CommonHttpApi.postMoudleData(null, records, new GenCallback<BaseResultModel>() {
                    @Override
                    public void onResponse(BaseResultModel response, int id) throws Exception {
                        // Any code other than 10000 counts as failure, and the batch goes back in
                        // front of newer records.
                        if (response.code != 10000) {
                            saveRecords(records, true);
                        }
                    }

                    @Override
                    public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                        saveRecords(records, true);
                    }

                    @Override
                    public void onAfter(int id) {
                        // Clearing the flag here, not in the two branches above, lets a later
                        // uploadRecords start after either outcome.
                        uploading = false;
                    }
                });
            }
        }
    }
}
