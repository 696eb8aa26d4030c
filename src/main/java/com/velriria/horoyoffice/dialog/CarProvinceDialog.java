/*
 * Shows an AlertDialog with a grid of licence-plate province abbreviations. Tapping a cell reports
 * that abbreviation and closes the dialog. Every dismissal, including the one after a selection,
 * runs the callback's onDismiss. A selection therefore reaches the callback as onProvinceSelected
 * followed by onDismiss.
 */
package com.velriria.horoyoffice.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.velriria.horoyoffice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarProvinceDialog extends AlertDialog {

    //车牌的省份简称
    private static String[] provinces = {"京", "津", "冀", "鲁", "晋", "蒙", "辽", "吉", "黑",
            "沪", "苏", "浙", "皖", "闽", "赣", "豫", "鄂", "湘", "粤",
            "桂", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "琼",
            "新", "港", "澳", "台", "宁"
    };

    /**
     * One map per province under the key "province", which the adapter maps onto tv_province. The
     * list follows the order of the provinces array.
     */
    private List<Map<String, Object>> provinceData = new ArrayList<Map<String, Object>>();

    public interface Callback {
        void onProvinceSelected(String province);
        void onDismiss();
    }

    public CarProvinceDialog(@NonNull Activity activity, Callback callback) {
        super(activity, R.style.LoadingDialog);
        // Filled before the adapter is created, so the grid starts populated.
        loadProvinces();
        View view = View.inflate(activity, R.layout.dialog_province, null);
        GridView gv_province = view.findViewById(R.id.gridview);
        SimpleAdapter dataAdapter = new SimpleAdapter(activity, provinceData,
                R.layout.item_province, new String[]{"province"}, new int[]{R.id.tv_province});
        gv_province.setAdapter(dataAdapter);
        gv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    // The position indexes the provinces array directly; this works because
                    // provinceData is built from that array in the same order. For example,
                    // position 9 yields the tenth entry.
                    callback.onProvinceSelected(provinces[position]);
                }
                // This dismiss also fires the dismiss listener below, so onDismiss follows every
                // selection.
                dismiss();
            }
        });
        setView(view);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        // Any exception from showing is caught and ignored, so in that case the dialog simply does
        // not appear.
        try {
            super.show();
        } catch (Exception ex) {

        }
    }

    public void loadProvinces() {
        // Clearing first stops repeated calls from duplicating grid entries and breaking the
        // position-to-array mapping.
        provinceData.clear();
        for (String province : provinces) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("province", province);

            provinceData.add(map);
        }
    }

}
