/*
 * Grid adapter that shows label strings as text-only cells, capped at ten. Each cell reuses a
 * layout that has both a name and an image, restyles the name as a small padded block on a dark
 * background, and hides the image.
 */
package com.velriria.horoyoffice.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.List;

public class BoardroomGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> labels;

    public BoardroomGridViewAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.labels = data;
    }

    @Override
    public int getCount() {
        // Caps the grid at ten cells: 12 labels show 10, 3 labels show 3, and a null list shows 0.
        return labels == null ? 0 : (labels.size() <= 10 ? labels.size() : 10);
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.label_meetingroom_detail, parent, false);
            holder.nameView = convertView.findViewById(R.id.home_gv_name);
            holder.imageView = convertView.findViewById(R.id.home_gv_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(labels.get(position));
        // Styling is applied again on every bind rather than once at inflation. setPadding takes
        // pixels, while the text size is in dip.
        holder.nameView.setBackgroundResource(R.drawable.tv_black_background);
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        holder.nameView.setPadding(10, 5, 10, 5);
        ViewUtils.setSize(holder.nameView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These cells show only text, so the image view of the shared layout is hidden.
        holder.imageView.setVisibility(View.GONE);
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        ImageView imageView;
    }
}
