/*
 * Shows a list of OrderDetailsModel entries as a timeline, with notes, a description, and a date
 * and time taken from a numeric createDate string. The first row is highlighted with its own color
 * and status image, and every later row is gray with the other image. The divider under each row
 * is hidden only for the last one.
 */
package com.velriria.horoyoffice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.OrderDetailsModel;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;

import java.util.List;

public class OrderDetailsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<OrderDetailsModel> list;
    private Context context;

    public OrderDetailsAdapter(Context context, List<OrderDetailsModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list passed to the constructor must be non-null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the OrderDetailsModel at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        ViewHolder holder;
        if (null == view) {
            // The inflater comes from the parent's context and is cached in a field. The context
            // field is still used below for colors and drawables.
            inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.item_trace_layout, null);
            holder = new ViewHolder();
            holder.notesView = view.findViewById(R.id.dealNotes);
            holder.descriptionView = view.findViewById(R.id.description);
            holder.dateView = view.findViewById(R.id.dealdate);
            holder.timeView = view.findViewById(R.id.dealtime);
            holder.statusImage = view.findViewById(R.id.image);
            holder.dividerView = view.findViewById(R.id.view_2);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        OrderDetailsModel model = list.get(position);
        holder.notesView.setText(model.getDealNotes());
        holder.descriptionView.setText(model.getDescription());
        // createDate is parsed with Long.parseLong, so non-numeric text throws
        // NumberFormatException. A blank date clears both fields.
        if (false == StringUtils.isBlank(model.getCreateDate())) {
            // The same timestamp string is parsed twice: once for the month-day text and once for
            // the hour-minute text.
            holder.dateView.setText(TimeUtils.formatTime(Long.parseLong(model.getCreateDate()), TimeUtils.TimeFormat.MM_DD));
            holder.timeView.setText(TimeUtils.formatTime(Long.parseLong(model.getCreateDate()), TimeUtils.TimeFormat.HH_MM));
        } else {
            holder.dateView.setText("");
            holder.timeView.setText("");
        }
        // Only position 0, the first entry in the list, gets the highlight. Every other branch
        // resets all four views, so a recycled row does not keep the highlight.
        if (0 == position) {
            holder.dateView.setTextColor(context.getResources().getColor(R.color.look_all_color));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.look_all_color));
            holder.descriptionView.setTextColor(context.getResources().getColor(R.color.look_all_color));
            holder.statusImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.jin));
        } else {
            holder.dateView.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.descriptionView.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.statusImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.wan));
        }
        // For 3 entries, positions 0 and 1 show the divider and position 2 hides it.
        holder.dividerView.setVisibility(list.size() - 1 == position ? View.GONE : View.VISIBLE);
        return view;
    }

    private static class ViewHolder {
        public ImageView statusImage;
        public TextView notesView;
        public TextView descriptionView;
        public TextView dateView;
        public TextView timeView;
        public View dividerView;
    }
}
