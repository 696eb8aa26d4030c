/*
 * Grid adapter for FuncModel entries, where each cell shows the function's icon and name. Icons
 * are loaded through ImageLoader, which needs the adapter context to be an Activity.
 */
package com.velriria.horoyoffice.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.FuncModel;
import com.velriria.horoysdk.framework.util.ImageLoader;

import java.util.List;

public class FunctionalIconsAdapter extends BaseAdapter {
    private Context mContext;
    private List<FuncModel> functions;


    public FunctionalIconsAdapter(Context context, List<FuncModel> data) {
        this.mContext = context;
        this.functions = data;
    }

    @Override
    public int getCount() {
        // Only a null list is treated as empty, so an empty list simply gives 0 cells through
        // size().
        return null == functions ? 0 : functions.size();
    }

    @Override
    public Object getItem(int position) {
        return functions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.functional_icons_adapter, parent, false);
            holder.nameView = convertView.findViewById(R.id.home_gv_name);
            holder.iconView = convertView.findViewById(R.id.home_gv_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FuncModel func = functions.get(position);
        // The context is cast to Activity, so the adapter must be built with an Activity or this
        // line throws ClassCastException.
        ImageLoader.loadImage((Activity) mContext, func.getFunIcon(), holder.iconView);
        holder.nameView.setText(func.getFunName());
        return convertView;
    }

    // 内部类 ViewHolder
    private class ViewHolder {
        TextView nameView;
        ImageView iconView;

    }
}
