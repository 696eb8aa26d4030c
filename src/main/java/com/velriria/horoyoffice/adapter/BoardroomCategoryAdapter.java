/*
 * RecyclerView adapter that shows CategoryBean titles with at most one marked as checked.
 * selectItem is the single way to change the selection: it clears every checked flag, sets the one
 * at pos, scrolls the RecyclerView passed to the constructor to that position, and refreshes. A
 * row click goes through selectItem first and then calls the optional OnItemClickListener. Bound
 * rows show either the full title or the third dash-separated part of it.
 */
package com.velriria.horoyoffice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.CategoryBean;
import com.velriria.horoysdk.util.ResourceUtils;

import java.util.List;

public class BoardroomCategoryAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<CategoryBean> categories;
    /**
     * -1 until selectItem sets it.
     */
    private int selectedPosition = -1;
    /**
     * Needed only so that selectItem can scroll the selected row into view.
     */
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;

    public BoardroomCategoryAdapter(Context context, RecyclerView recyclerView, List<CategoryBean> data) {
        this.mContext = context;
        this.recyclerView = recyclerView;
        this.categories = data;
    }

    /**
     * Changes the CategoryBean objects in the list in place, so the caller's list reflects the
     * checked state too.
     */
    public void selectItem(int pos) {
        clearChecked();
        CategoryBean typeBean = categories.get(pos);
        typeBean.setChecked(true);
        categories.set(pos, typeBean);
        selectedPosition = pos;
        recyclerView.smoothScrollToPosition(pos);
        notifyDataSetChanged();
    }

    private void clearChecked() {
        for (int i = 0; i < categories.size(); i++) {
            CategoryBean typeBean = categories.get(i);
            typeBean.setChecked(false);
            categories.set(i, typeBean);
        }
    }

    public static class LeftViewHolder extends RecyclerView.ViewHolder {
        TextView categoryText;

        public LeftViewHolder(View convertView) {
            super(convertView);
            categoryText = convertView.findViewById(R.id.tv_category);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLeftViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates LeftViewHolder.
        bindLeftViewHolder((LeftViewHolder) holder, position);
    }

    public LeftViewHolder createLeftViewHolder(ViewGroup parent, int viewType) {
        return new LeftViewHolder(LayoutInflater.from(mContext).inflate(R.layout.boardroom_corporrate_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public void bindLeftViewHolder(LeftViewHolder holder, final int position) {
        // The checked row gets a colored text and a top-border background. Every other row is
        // reset to gray text on a transparent background, which clears styling left over from a
        // recycled holder.
        if (categories.get(position).isChecked()) {
            holder.categoryText.setTextColor(mContext.getResources().getColor(R.color.community_bulletin_color));
            holder.categoryText.setBackgroundResource(R.drawable.boardroom_corporate_top_border);
        } else {
            holder.categoryText.setTextColor(Color.GRAY);
            holder.categoryText.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        }
        // New layout params are built on each bind. setMargins takes pixels, so the 60 and 10
        // margins do not scale with screen density.
        RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvlp.setMargins(60, 10, 60, 10);
        holder.categoryText.setLayoutParams(tvlp);
        holder.categoryText.setGravity(Gravity.CENTER_VERTICAL);

        String category = categories.get(position).getTitle();

        // This literal title is shown as it is. Any other title is split on '-'.
        if (category.equals("今天")) {
            holder.categoryText.setText(category);
        } else try {
            // For a title "x-y-z" this shows "z". With fewer than three parts, s[2] throws, the
            // catch swallows it, and the text keeps whatever the holder showed before.
            String[] s = category.split("-");
            holder.categoryText.setText(s[2]);
        } catch (Exception e) {

        }

        // selectItem runs before the listener, so the listener sees the new checked state and
        // selectedPosition.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
