/*
 * RecyclerView that shows picked image files in a four-column grid and lets the user add, remove,
 * preview and upload them. The files list is the adapter's only data: picked photos are appended
 * up to maxCount, delete buttons remove by adapter position, and each change refreshes the whole
 * adapter. While fewer than maxCount are picked, the adapter shows one extra add cell after the
 * photos. Picking goes through the host BaseActivity's requestPhoto, preview opens the image
 * viewer with file URIs, and uploadPhotos sends all files in one call.
 */
package com.velriria.horoysdk.framework.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.activity.LookBigImageMaxActivity;
import com.velriria.horoysdk.framework.http.CommonHttpApi;
import com.velriria.horoysdk.framework.http.HttpFrom;
import com.velriria.horoysdk.framework.http.UploadFileCallback;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.util.RequestPhoto;
import com.velriria.horoysdk.util.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择：4列网格显示已选图片（右上角可删除，点击看大图），未满maxCount时末尾是添加按钮。
 * 所在页面须为BaseActivity（选择图片经由它的requestPhoto）。
 */
public class PickMultiPhotoView extends RecyclerView {

    private static final int SPAN_COUNT = 4;

    /**
     * 最多可选图片数
     */
    public int maxCount = 5;
    /**
     * Picked files in display order; the adapter, preview and upload all read this one list.
     */
    private final List<File> files = new ArrayList<>();

    public PickMultiPhotoView(Context context) {
        this(context, null);
    }

    public PickMultiPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new YdjyGridLayoutManager(context, SPAN_COUNT));
        // This 8dp spacing must match the gap used to size cells in onCreateViewHolder.
        addItemDecoration(new GridDecoration(SPAN_COUNT, DensityUtils.dpToPx(8), DensityUtils.dpToPx(8)));
        // Keeps the grid out of nested scrolling with a scrolling parent.
        setNestedScrollingEnabled(false);
        setAdapter(new PhotoAdapter());
    }

    public boolean hasPhotos() {
        return files.size() > 0;
    }

    /**
     * 上传已选图片，所在页面作为请求来源（页面销毁时取消）
     */
    public void uploadPhotos(UploadFileCallback callback) {
        // When the context is not an HttpFrom, null is passed as the request source.
        HttpFrom from = getContext() instanceof HttpFrom ? (HttpFrom) getContext() : null;
        // All picked files go in one call; hasPhotos lets callers check first that there is
        // anything to send.
        CommonHttpApi.uploadFiles(from, callback, files.toArray(new File[files.size()]));
    }

    /**
     * Requests only the remaining capacity; e.g. maxCount 5 with 2 picked asks for 3.
     */
    private void pickPhotos() {
        // Without a BaseActivity host, tapping the add cell does nothing.
        if (!(getContext() instanceof BaseActivity)) {
            return;
        }
        ((BaseActivity) getContext()).requestPhoto(maxCount - files.size(), new RequestPhoto.RequestPhotoCallback() {
            @Override
            public void onPhotosSelected(@NonNull File[] selected) {
                for (File file : selected) {
                    // Checks the limit again in case more files come back than were requested.
                    if (files.size() < maxCount) {
                        files.add(file);
                    }
                }
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void previewPhoto(int position) {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add("file://" + file.getAbsolutePath());
        }
        LookBigImageMaxActivity.startPreview((Activity) getContext(), paths, position);
    }

    private class PhotoAdapter extends Adapter<PhotoHolder> {

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cell side = (usable width - 3 gaps) / 4, so cells come out about square; e.g. 1080px
            // wide with no padding and 8dp = 24px gives (1080 - 72) / 4 = 252. Before layout the
            // width is 0, the result is negative, and the 75dp fallback is used.
            int size = (parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight() - DensityUtils.dpToPx(8) * (SPAN_COUNT - 1)) / SPAN_COUNT;
            FrameLayout item = new FrameLayout(parent.getContext());
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : DensityUtils.dpToPx(75)));
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView delete = new ImageView(parent.getContext());
            delete.setImageResource(android.R.drawable.ic_delete);
            FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(22), DensityUtils.dpToPx(22));
            deleteParams.gravity = android.view.Gravity.RIGHT | android.view.Gravity.TOP;
            item.addView(delete, deleteParams);
            return new PhotoHolder(item, image, delete);
        }

        @Override
        public void onBindViewHolder(final PhotoHolder holder, int position) {
            // Positions below files.size() are photos; the one after them is the add cell.
            if (position < files.size()) {
                // Background and scale type are set on both branches because holders are recycled
                // between photo and add cells.
                holder.image.setBackgroundColor(Color.TRANSPARENT);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadFile(files.get(position), holder.image);
                holder.delete.setVisibility(VISIBLE);
                holder.delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's current position at click time, since the bound
                        // position can be stale after earlier removals.
                        int index = holder.getAdapterPosition();
                        if (index >= 0 && index < files.size()) {
                            files.remove(index);
                            // A full refresh also brings back the add cell once the count drops
                            // below maxCount.
                            notifyDataSetChanged();
                        }
                    }
                });
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        previewPhoto(holder.getAdapterPosition());
                    }
                });
            } else {
                holder.image.setBackgroundColor(Color.parseColor("#F2F2F2"));
                holder.image.setScaleType(ImageView.ScaleType.CENTER);
                holder.image.setImageResource(android.R.drawable.ic_input_add);
                holder.delete.setVisibility(GONE);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickPhotos();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // E.g. maxCount 5: 3 files give 4 items, 5 files give 5 with no add cell; raising
            // files past maxCount is not possible through picking.
            return files.size() < maxCount ? files.size() + 1 : files.size();
        }
    }

    private static class PhotoHolder extends ViewHolder {
        ImageView image;
        ImageView delete;

        PhotoHolder(View itemView, ImageView image, ImageView delete) {
            super(itemView);
            this.image = image;
            this.delete = delete;
        }
    }
}
