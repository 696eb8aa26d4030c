/*
 * Shows the images in the device's media store as a three-column grid grouped by album, lets the
 * user tick up to a maximum count, and returns the chosen file paths through the host activity's
 * result. queryImages builds the section list, which reaches the base list fragment through both
 * getCachedData and loadPage. MyAdapter renders that list and reports clicks to handleItemClick,
 * which keeps the static selectedImages list in selection order. The album button scrolls the grid
 * to an album's header. Tapping the confirm text in the title bar, or getting an OK result from
 * the large-image browser, finishes the activity with RESULT_OK and the paths; leaving any other
 * way sets RESULT_CANCELED in onDetach.
 */
package com.velriria.horoysdk.framework.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.activity.SelectImageLookBigActivity;
import com.velriria.horoysdk.framework.dialog.IOSBottomDialog;
import com.velriria.horoysdk.framework.model.ImageModel;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.GridDecoration;
import com.velriria.horoysdk.framework.view.YdjyGridLayoutManager;
import com.velriria.horoysdk.util.CollectionUtil;
import com.velriria.horoysdk.util.ContextUtils;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
* 多图选择器
 */
public class SelectMultiPhotoFragment extends BaseListFragment<SectionEntity<ImageModel>> {
    /**
     * Public statics that outlive the fragment instance. init points allImages at the adapter's
     * data list and starts a new empty selection, and onDestroy sets both to null. selectedImages
     * keeps insertion order, which the grid's badges display.
     */
    public static List<SectionEntity<ImageModel>> selectedImages = null;
    public static List<SectionEntity<ImageModel>> allImages = null;
    TextView albumButton;
    /**
     * Request code for the large-image browser; an OK result from it is treated as confirming the
     * selection.
     */
    private final static int REQUEST_IMAGE_BROWSER = 330;
    private int maxSelectCount = 5;
    /**
     * Albums found by queryImages, later sorted newest first; the album dialog takes its entries
     * and their positions from this list.
     */
    List<Bucket> buckets = new ArrayList<>();
    /**
     * Set only when the confirm action puts RESULT_OK; onDetach checks it to decide whether to
     * report a cancel.
     */
    private boolean resultDelivered = false;

    @Override
    protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull SectionEntity<ImageModel> item) {
        handleItemClick(adapter, view, item);
    }

    /**
     * @param maxSelectCount 最大可选择数量
     */
    public static void launch(@NonNull Object context, int requestCode, int maxSelectCount) {
        // Only an Activity or a Fragment can start the screen for a result; any other object is
        // ignored.
        if (context != null && (context instanceof Activity || context instanceof Fragment)) {
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_MAX_SELECT_COUNT", maxSelectCount);
            OneFragmentActivity.startFragmentForResult(context, SelectMultiPhotoFragment.class, bundle, requestCode);
        }
    }

    @Override
    protected int getDefaultPageSize() {
        // A page size of Integer.MAX_VALUE means the whole gallery comes back as one page.
        return Integer.MAX_VALUE;
    }

    @Override
    protected void init() {
        // The adapter is created before super.init() so the base class works with this sectioned
        // adapter; allImages is the same list object as data.
        allImages = data;
        selectedImages = new ArrayList<>();
        adapter = new MyAdapter();
        super.init();
        scrollFlagEnabled = false;
        loadStatusView.setNoDataTitle("没有找到图片哦");
        createAlbumButton();
        recyclerView.addItemDecoration(new GridDecoration(3, DensityUtils.dpToPx(3), DensityUtils.dpToPx(3)));
        recyclerView.setPadding(DensityUtils.dpToPx(3), 0, DensityUtils.dpToPx(3), 0);
        // The limit falls back to 5 when the argument is absent.
        maxSelectCount = getArguments().getInt("EXTRA_MAX_SELECT_COUNT", 5);
        showConfirmText("确定" + "(" + "0" + "/" + maxSelectCount + ")");
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Refreshes the counter and the check marks whenever the screen comes back to the
            // front, for example after the large-image browser closes; any exception here is
            // ignored.
            setConfirmText("确定" + "(" + selectedImages.size() + "/" + maxSelectCount + ")");
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        selectedImages = null;
        allImages = null;
    }

    @Override
    public void onDetach() {
        // Reports a cancel to the launching screen unless the confirm path has already set
        // RESULT_OK.
        if (!resultDelivered) {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_IMAGE_BROWSER:
                if (resultCode == Activity.RESULT_OK) {
                    // Simulates a tap on the confirm text, so the browser's OK goes through the
                    // same empty check and result delivery as onClick.
                    rootView.findViewById(R.id.tv_title_right).performClick();
                }
                break;
            default:
                break;
        }
    }

    private void showConfirmText(String content) {
        titleView.setTitle("选择图片").setRightText(content);
        titleView.setRightClickListener(this);
    }

    private void setConfirmText(String content) {
        titleView.setRightText(content);
    }

    /**
     * Round album button anchored to the bottom-right of the root view, using RelativeLayout
     * rules; it stays invisible until at least one image is found.
     */
    private void createAlbumButton() {
        albumButton = new TextView(getActivity());
        albumButton.setId(R.id.btn_fun);
        albumButton.setOnClickListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(60), DensityUtils.dpToPx(60));
        params.setMargins(0, 0, DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ViewUtils.setBackground(albumButton, ResourceUtils.getDrawable(R.drawable.shape_select_photo_multi_bucket));
        albumButton.setGravity(Gravity.CENTER);
        albumButton.setText("相册");
        albumButton.setTextColor(ResourceUtils.getColor(R.color.white));
        albumButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        albumButton.getPaint().setFakeBoldText(true);
        albumButton.setLayoutParams(params);
        albumButton.setVisibility(View.INVISIBLE);
        ((ViewGroup) rootView).addView(albumButton);
    }

    @Nullable
    @Override
    protected List<SectionEntity<ImageModel>> getCachedData() {
        // On a query failure, the error is logged, a message is shown and the host activity
        // finishes with result code -999; the method then returns null.
        List<SectionEntity<ImageModel>> queryResult = null;
        try {
            queryResult = queryImages(ContextUtils.getAppContext());
        } catch (Exception e) {
            L.e(TAG, e);
            To.showError("抱歉，加载图片出错");
            if (getActivity() != null) {
                getActivity().setResult(-999);
                getActivity().finish();
            }
        }
        if (!CollectionUtil.isEmpty(queryResult)) {
            albumButton.setVisibility(View.VISIBLE);
        }
        return queryResult;
    }

    @Override
    protected void loadPage(int page) {
        List<SectionEntity<ImageModel>> queryResult = null;
        try {
            queryResult = queryImages(ContextUtils.getAppContext());
        } catch (Exception e) {
            L.e(TAG, e);
            To.showError("抱歉，加载图片出错");
            if (getActivity() != null) {
                getActivity().setResult(-999);
                getActivity().finish();
            }
        }
        // An empty or failed query passes null to showData and leaves the album button hidden.
        if (queryResult == null || queryResult.size() == 0) {
            showData(null);
        } else {
            showData(queryResult);
            albumButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new YdjyGridLayoutManager(getActivity(), 3);
    }

    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> results = new ArrayList<>();
        if (selectedImages != null && selectedImages.size() > 0) {
            for (SectionEntity<ImageModel> selectedImage : selectedImages) {
                if (selectedImage.t != null && selectedImages.contains(selectedImage)) {
                    results.add(selectedImage.t.path);
                }
            }
        }
        return results;
    }

    private List<SectionEntity<ImageModel>> queryImages(Context context) {
        List<ImageModel> imageList = new ArrayList<>();
        ContentResolver mContentResolver = context.getContentResolver();
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The selection string closes the WHERE clause and appends a GROUP BY on the album name,
        // so this cursor returns one row per album, sorted by name in descending order.
        Cursor bucketCursor = mContentResolver.query(mImageUri,
                new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                " 1=1) group by (" + MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                null,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " desc");

        bucketCursor.moveToFirst();
        int index = bucketCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (!bucketCursor.isAfterLast()) {
            String nameKey = bucketCursor.getString(index);
            Bucket bucketImage = new Bucket();
            bucketImage.name = nameKey;
            buckets.add(bucketImage);
            bucketCursor.moveToNext();
        }
        bucketCursor.close();
        // Second pass: one query per album for its images, newest DATE_TAKEN first. A null album
        // name needs an IS NULL test, because "= ?" cannot match null.
        for (int i = 0; i < buckets.size(); i++) {
            Bucket bucketImage = buckets.get(i);
            String name = bucketImage.name;
            Cursor mCursor = mContentResolver.query(mImageUri,
                    new String[]{
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Images.Media.DATE_TAKEN,
                    },
                    name == null ? "bucket_display_name is null" : "bucket_display_name = ?",
                    name == null ? null : new String[]{name},
                    MediaStore.Images.Media.DATE_TAKEN + " desc");
            int imageIndex = mCursor.getColumnIndex(MediaStore.Images.Media._ID);
            int dataIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketDisplayIndex = mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int dataModifyIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);

            mCursor.moveToFirst();
            long time = 0;
            while (!mCursor.isAfterLast()) {
                String _id = mCursor.getString(imageIndex);
                String path = mCursor.getString(dataIndex);
                String bucketDisplayName = mCursor.getString(bucketDisplayIndex);
                long modifyTime = mCursor.getLong(dataModifyIndex);
                ImageModel imageModel = new ImageModel(_id, "file://" + path, bucketDisplayName, modifyTime);
                imageList.add(imageModel);
                // latestTime is the largest DATE_TAKEN in the album; an album whose images read as
                // 0 keeps 0 and sorts after dated albums.
                time = modifyTime > time ? modifyTime : time;
                mCursor.moveToNext();
            }
            bucketImage.imageList = imageList;
            bucketImage.latestTime = time;
            // Starts a new list for the next album, because the current list now belongs to
            // bucketImage.
            imageList = new ArrayList<>();
            mCursor.close();
        }
        // Newest album first: the comparator swaps its arguments so latestTime sorts in descending
        // order.
        Collections.sort(buckets, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Bucket bucket1 = (Bucket) o1;
                Bucket bucket2 = (Bucket) o2;
                return compareBuckets(bucket1, bucket2);
            }

            public int compareBuckets(Bucket p1, Bucket p2) {
                return Long.compare(p2.latestTime, p1.latestTime);
            }
        });
        // 相册已按照时间排列好.
        ArrayList<SectionEntity<ImageModel>> results = new ArrayList<>();
        for (int i = 0; i < buckets.size(); i++) {
            // Each album opens with three header entries (its name plus two blanks), filling one
            // row of three cells. Its images follow, then blank headers pad the list to a multiple
            // of three so the next album starts a new row. For example, an album of 4 images
            // yields 3 + 4 + 2 = 9 entries.
            results.add(new SectionEntity<ImageModel>(true, buckets.get(i).name));
            results.add(new SectionEntity<ImageModel>(true, ""));
            results.add(new SectionEntity<ImageModel>(true, ""));
            List<ImageModel> list = buckets.get(i).imageList;
            for (int j = 0; j < list.size(); j++) {
                results.add(new SectionEntity<ImageModel>(list.get(j)));
            }

            // 凑够3的倍数个图片
            while (results.size() % 3 != 0) {
                results.add(new SectionEntity<ImageModel>(true, ""));
            }
        }
        return results;
    }

    protected void handleItemClick(BaseQuickAdapter adapter, View view, SectionEntity<ImageModel> item) {
        try {
            // Tapping the thumbnail opens the large-image browser at the item's position in data;
            // tapping the check mark toggles selection.
            if (view.getId() == R.id.image) {
                SelectImageLookBigActivity.start(getActivity(), this, data.indexOf(item), maxSelectCount, REQUEST_IMAGE_BROWSER);
            } else if (view.getId() == R.id.checkbox) {
                if (selectedImages.contains(item)) {
                    selectedImages.remove(item);
                    // Removing one pick changes the order numbers of every later pick, so all
                    // remaining selected cells are redrawn. For example, with picks A, B, C and A
                    // removed, B shows 1 and C shows 2.
                    this.adapter.notifyItemChanged(data.indexOf(item));
                    for (SectionEntity<ImageModel> selectedImage : selectedImages) {
                        this.adapter.notifyItemChanged(data.indexOf(selectedImage));
                    }
                } else {
                    // A new pick is refused once the limit is reached, and a hint is shown
                    // instead.
                    if (selectedImages.size() < maxSelectCount) {
                        this.adapter.notifyItemChanged(data.indexOf(item));
                        selectedImages.add(item);
                    } else {
                        To.showInfo("一次只能选择" + maxSelectCount + "张图片");
                    }
                }
                setConfirmText("确定" + "(" + selectedImages.size() + "/" + maxSelectCount + ")");
            }
        } catch (Exception e) {
            L.e(TAG, e);
            To.showError("抱歉，出错了，77977");
        }
    }

    protected void convertItem(BaseViewHolder helper, SectionEntity<ImageModel> item) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_fun) {
            // Album names are added in bucket order, so a dialog position equals the index into
            // buckets that bucketItemListener uses.
            if (getActivity() != null && buckets != null) {
                IOSBottomDialog dialog = new IOSBottomDialog(getActivity());
                dialog.setTitle("选择相册");
                for (int i = 0; i < buckets.size(); i++) {
                    dialog.addItem(buckets.get(i).name, null, bucketItemListener);
                }
                dialog.show();
            }
        } else if (v.getId() == R.id.tv_title_right) {
            // Confirming with nothing selected only shows a hint.
            if (selectedImages.size() == 0) {
                To.showInfoRes(R.string.at_least_one_pic);
                return;
            }
            try {
                // The confirm text is made unclickable before finishing, to block repeated taps
                // from delivering the result again.
                titleView.rightText.setClickable(false);
                resultDelivered = true;
                Intent intent = new Intent();
                intent.putExtra("EXTRA_RESULT_DATA", getSelectedPaths());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } catch (Exception e) {
                L.e(TAG, e);
                To.showError("图片读取错误");
            }
        }
    }

    /**
     * Sectioned adapter over the fragment's own data list. Header entries use the header layout
     * and show their title; image entries go through convertImage.
     */
    private class MyAdapter extends BaseSectionQuickAdapter {
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            convertImage(helper, (SectionEntity) item);
        }

        public MyAdapter() {
            super(R.layout.item_select_photo_multi, R.layout.item_select_photo_multi_header, SelectMultiPhotoFragment.this.data);
        }

        @Override
        protected void convertHead(final BaseViewHolder helper, final SectionEntity item) {
            helper.setText(R.id.text_title, item.header);
        }

        protected void convertImage(BaseViewHolder helper, SectionEntity<ImageModel> item) {
            ImageView image = helper.getView(R.id.image);
            ImageView ivChecked = helper.getView(R.id.checkbox);
            // The mask, the check mark and the order badge all follow whether this entry is in
            // selectedImages; the badge shows the 1-based pick order, so the third pick shows 3.
            boolean selected = selectedImages.contains(item);
            helper.setGone(R.id.mask, selected);
            // The check mark's state is changed only when it differs from the selection.
            if (ivChecked.isSelected() != selected) {
                ivChecked.setSelected(selected);
            }
            ImageLoader.loadImage(SelectMultiPhotoFragment.this, item.t.path, image);
            helper.addOnClickListener(R.id.checkbox)
                    .addOnClickListener(R.id.image);

            if (selected) {
                helper.setGone(R.id.tv_select_index, true);
                helper.setText(R.id.tv_select_index, "" + (selectedImages.indexOf(item) + 1));
            } else {
                helper.setGone(R.id.tv_select_index, false);
            }
        }
    }

    private IOSBottomDialog.OnDialogItemClickListener bucketItemListener = new IOSBottomDialog.OnDialogItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Scans data for the header entry whose text equals the chosen album name and scrolls
            // it to the top of the grid, skipping blank padding headers; if two albums share a
            // name, the first match wins.
            if (data != null && buckets != null && buckets.size() > position) {
                String name = buckets.get(position).name;
                for (int i = 0; i < data.size(); i++) {
                    SectionEntity entity = data.get(i);
                    if (StringUtils.isBlank(entity.header)) {
                        continue;
                    }
                    if (entity.header.equals(name)) {
                        ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        }
    };

    /**
     * One album: its display name, its images newest first, and the newest DATE_TAKEN among them.
     */
    static class Bucket {
        String name = "";
        List<ImageModel> imageList;
        long latestTime = 0;
    }
}
