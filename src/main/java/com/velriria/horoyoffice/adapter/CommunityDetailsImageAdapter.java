/*
 * Grid adapter that shows one image per URL in the list, loaded with Glide, with a placeholder
 * drawable. Rows reuse the view holder stored in the view tag.
 */
package com.velriria.horoyoffice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velriria.horoyoffice.R;

import java.util.List;

public class CommunityDetailsImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> imageUrls;


    public CommunityDetailsImageAdapter(Context context, List<String> urls) {
        mContext = context;
        imageUrls = urls;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 cells. Otherwise each URL gives one cell.
        return null == imageUrls || imageUrls.size() == 0 ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.community_details_image_adapter, parent, false);
            holder.imageView = convertView.findViewById(R.id.community_details_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide replaces any earlier load on the same ImageView, so a recycled cell shows the
        // placeholder until its own image arrives.
        Glide.with(mContext).load(imageUrls.get(position)).placeholder(R.drawable.default_image).into(holder.imageView);
        return convertView;
    }

    // 内部类 ViewHolder
    private class ViewHolder {
        ImageView imageView;

    }
}
