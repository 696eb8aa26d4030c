/*
 * Grid adapter for choosing one image: each cell shows either an add button or a picked image with
 * a delete control. The constructor sets addOnly, so the first count and the first getView show
 * only the add cell. After that the count follows imagePaths, with a trailing add cell until
 * maxImages is reached. Deleting removes the path from the caller's list and refreshes the grid.
 */
package com.velriria.horoyoffice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velriria.horoyoffice.R;

import java.util.ArrayList;

public class AuthenticationCompanyAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<String> imagePaths;
    /**
     * Cap on the number of images. Once imagePaths reaches it, getCount stops adding the add cell.
     */
    private int maxImages = 1;
    /**
     * True only from construction until the first getView call. While it is true, getCount reports
     * 1.
     */
    private boolean addOnly = false;

    public AuthenticationCompanyAdapter(Context context, ArrayList<String> images) {
        mContext = context;
        imagePaths = images;
        addOnly = true;
    }

    public int getMaxImages() {
        return maxImages;
    }

    @Override
    public int getCount() {
        // With addOnly false: 0 paths give 1 cell (the add cell), and 1 path equals maxImages, so
        // it gives 1 cell (the image only).
        return addOnly ? 1 : (imagePaths.size() == maxImages ? imagePaths.size() : imagePaths.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (null == view) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.report_repair_adapter, viewGroup, false);
            holder.imageView = view.findViewById(R.id.complete_gv_item_image);
            holder.deleteView = view.findViewById(R.id.complete_gv_delete);
            holder.multiLayout = view.findViewById(R.id.multi_rl);
            holder.addButton = view.findViewById(R.id.ibAdd);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The first bind shows the add button whatever the list holds, then clears the flag so
        // later binds follow imagePaths.
        if (addOnly) {
            holder.addButton.setVisibility(View.VISIBLE);
            holder.multiLayout.setVisibility(View.GONE);
            addOnly = false;
        } else {
            // A position equal to the list size is the trailing add cell.
            if (position == imagePaths.size()) {
                if (imagePaths.size() != maxImages) {
                    holder.addButton.setVisibility(View.VISIBLE);
                    holder.multiLayout.setVisibility(View.GONE);
                } else {
                    holder.addButton.setVisibility(View.GONE);
                    holder.multiLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.addButton.setVisibility(View.GONE);
                holder.multiLayout.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(imagePaths.get(position)).into(holder.imageView);
            }
        }
        // The handler is attached on every bind. It removes the path at this cell's position from
        // the caller's list and refreshes the grid, which brings back the add cell.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePaths.remove(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    // 内部类 ViewHolder
    private class ViewHolder {
        ImageView imageView;
        ImageView deleteView;
        ImageView addButton;

        FrameLayout multiLayout;
    }
}
