/*
 * Image browser over the photos of SelectMultiPhotoFragment that lets the user tick and untick
 * them. start flattens the fragment's grouped list into a list of paths. onCreate rebuilds the
 * same flattened list of entries, so a page position points to the same photo in both lists.
 * Ticking edits the fragment's shared selectedImages list directly, so the result sent back
 * carries no data.
 */
package com.velriria.horoysdk.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.fragment.SelectMultiPhotoFragment;
import com.velriria.horoysdk.framework.model.ImageModel;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.To;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择时的大图浏览：右上角勾选当前图片（改的是SelectMultiPhotoFragment.selectedImages），
 * "确定"以RESULT_OK返回，由选择页完成选择
 */
public class SelectImageLookBigActivity extends LookBigImageMaxActivity {

    /**
     * @param position  在SelectMultiPhotoFragment.allImages中的位置（含分组标题项）
     * @param maxSelect 最多可选数量
     */
    public static void start(Activity activity, Fragment caller, int position, int maxSelect, int requestCode) {
        // Static list shared with the picker fragment; both this method and onCreate read it.
        List<SectionEntity<ImageModel>> all = SelectMultiPhotoFragment.allImages;
        if (activity == null || caller == null || all == null) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        int startPosition = 0;
        // Header rows and entries without an image are skipped, which shifts positions. For
        // [header, A, B, header, C] and position 4 the paths are [A, B, C] and startPosition is 2.
        for (int i = 0; i < all.size(); i++) {
            SectionEntity<ImageModel> entity = all.get(i);
            if (entity.isHeader || entity.t == null) {
                continue;
            }
            // A position that points at a skipped row leaves startPosition at 0.
            if (i == position) {
                startPosition = paths.size();
            }
            paths.add(entity.t.path);
        }
        Intent intent = new Intent(activity, SelectImageLookBigActivity.class);
        intent.putExtra("EXTRA_IMAGE_LIST", paths);
        intent.putExtra("EXTRA_POS", startPosition);
        intent.putExtra("EXTRA_MAX_SELECT", maxSelect);
        // Launched through the fragment, so the result goes to the fragment's onActivityResult.
        caller.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
    }

    private final List<SectionEntity<ImageModel>> images = new ArrayList<>();
    private int maxSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isFinishing catches a finish already asked for during the base class's setup. The static
        // lists may be null, and then nothing can be browsed.
        if (isFinishing() || SelectMultiPhotoFragment.allImages == null || SelectMultiPhotoFragment.selectedImages == null) {
            finish();
            return;
        }
        // Falls back to a limit of 5 when the extra is missing.
        maxSelect = getIntent().getIntExtra("EXTRA_MAX_SELECT", 5);
        // Same filter as start, so entry i here matches path i in the browser.
        for (SectionEntity<ImageModel> entity : SelectMultiPhotoFragment.allImages) {
            if (!entity.isHeader && entity.t != null) {
                images.add(entity);
            }
        }
        titleView.rightLayout.setVisibility(View.VISIBLE);
        titleView.rightIcon.setVisibility(View.VISIBLE);
        titleView.rightText.setVisibility(View.VISIBLE);
        titleView.rightText.setTextColor(ResourceUtils.getColor(R.color.white));
        titleView.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrent();
            }
        });
        titleView.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        currentPos = startPosition;
        updateSelection();
    }

    private void toggleCurrent() {
        // Does nothing when the current position has no matching entry.
        if (currentPos < 0 || currentPos >= images.size()) {
            return;
        }
        SectionEntity<ImageModel> item = images.get(currentPos);
        List<SectionEntity<ImageModel>> selected = SelectMultiPhotoFragment.selectedImages;
        // Tapping a ticked image unticks it. Otherwise the image is added only while fewer than
        // maxSelect are ticked, and at the limit a message states it.
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() < maxSelect) {
            selected.add(item);
        } else {
            To.showInfo("一次只能选择" + maxSelect + "张图片");
        }
        updateSelection();
    }

    private void updateSelection() {
        List<SectionEntity<ImageModel>> selected = SelectMultiPhotoFragment.selectedImages;
        boolean checked = currentPos >= 0 && currentPos < images.size() && selected.contains(images.get(currentPos));
        titleView.rightIcon.setImageResource(checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        // Shows the count against the limit, for example 确定(2/5).
        titleView.rightText.setText("确定" + "(" + selected.size() + "/" + maxSelect + ")");
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // images is empty when onCreate left early, so no refresh runs then, when selectedImages
        // may be null.
        if (!images.isEmpty()) {
            updateSelection();
        }
    }
}
