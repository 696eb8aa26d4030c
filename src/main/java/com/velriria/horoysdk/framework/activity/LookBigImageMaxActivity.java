/*
 * Shows a list of images full screen, one per swipeable page, and lets the user save the current
 * image or read a QR code from it. The static launcher puts the image list and start index into an
 * Intent, and onCreate reads them back, hides the system bars and fills a ViewPager whose adapter
 * inflates one zoomable PhotoView per entry. The title shows "current/total" and is updated as
 * pages change. A tap on an image closes the screen, and a long press opens a bottom sheet whose
 * two actions reload the current image as a Bitmap through Glide, showing a loading dialog until
 * the result arrives.
 */
package com.velriria.horoysdk.framework.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.annotation.AuthRequest;
import com.velriria.horoysdk.framework.base.Initor;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.dialog.IOSBottomDialog;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.PhotoView;
import com.velriria.horoysdk.util.FileUtils;
import com.velriria.horoysdk.util.PhotoUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;
import com.velriria.horoysdk.util.ZXingUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览，提供保存图片及扫码识别
 */
public class LookBigImageMaxActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnLongClickListener {

    /**
     * Starts nothing when the activity or list is null or the list is empty; position is not
     * range-checked here.
     */
    public static void startPreview(@NonNull Activity activity, @NonNull List<String> imageList, int position) {
        if (activity == null || imageList == null || imageList.size() == 0) {
            return;
        }
        Intent intent = new Intent(activity, LookBigImageMaxActivity.class);
        // Intent extras carry an ArrayList, so any other List type is copied into one and an
        // ArrayList is passed as is.
        intent.putExtra("EXTRA_IMAGE_LIST", imageList instanceof ArrayList ? (ArrayList<String>) imageList : new ArrayList<>(imageList));
        intent.putExtra("EXTRA_POS", position);
        activity.startActivity(intent);
        // The same fade pair is applied again in finish, so opening and closing look alike.
        activity.overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
    }

    protected List<String> imageList;
    protected int startPosition;
    protected int currentPos = 0;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bars are hidden before super.onCreate, and the listener hides them again whenever
        // the system makes them visible, so the screen returns to full screen after the user
        // reveals them.
        hideSystemUi(getWindow());
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemUi(getWindow());
            }
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_picture);
        Intent intent = getIntent();
        startPosition = intent.getIntExtra("EXTRA_POS", 0);

        // Without the list there is nothing to page through, so the screen closes and returns
        // before any view is touched.
        imageList = intent.getStringArrayListExtra("EXTRA_IMAGE_LIST");
        if (imageList == null) {
            finish();
            return;
        }
        viewPager = findViewById(R.id.view_pagers);
        // The title is 1-based, e.g. start index 2 of 5 images shows "3/5".
        titleView.setTitle((startPosition + 1) + "/" + imageList.size());
        titleView.backButton.setVisibility(View.GONE);
        titleView.titleText.setTextColor(ResourceUtils.getColor(R.color.white));
        titleView.rightLayout.setVisibility(View.GONE);
        ViewUtils.setBackground(titleView.titleLayout, ResourceUtils.getDrawable(R.drawable.shape_look_image_title_bg));
        initViewPager();
    }

    /**
     * The immersive flags exist only from KITKAT on; on older versions the bars stay visible.
     */
    public void hideSystemUi(Window window) {
        //隐藏状态栏及底部导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    @Override
    protected void initState() {
        //本页在onCreate中自行设置SystemUI样式，故这里复写此方法且空实现
    }

    /**
     * The image comes from the pager's current item rather than currentPos. A blank decode result
     * reports an error; otherwise the decoded text is handed to urlJump and the viewer closes.
     * Every path dismisses the loading dialog.
     */
    private void recognizeQrCode() {
        loadDialog.show();
        Glide.with(this).load(imageList.get(viewPager.getCurrentItem())).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                ZXingUtils.decodeAsync(bitmap, result -> {
                    loadDialog.dismiss();
                    if (StringUtils.isBlank(result)) {
                        To.showError("抱歉，图片解析失败，03557");
                    } else {
                        Initor.initor.urlJump(LookBigImageMaxActivity.this, result);
                        finish();
                    }
                });
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                loadDialog.dismiss();
                To.showError("抱歉，图片解析失败，03556");
            }
        });
    }

    @AuthRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private void saveCurrentImage() {
        // Names the storage permission needed for saving; the image saved is the pager's current
        // item.
        final LookBigImageMaxActivity activity = this;
        activity.loadDialog.show();
        Glide.with(activity).load(activity.imageList.get(activity.viewPager.getCurrentItem())).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                activity.loadDialog.dismiss();
                if (bitmap == null) {
                    To.showError("抱歉，保存图片失败，0668");
                } else {
                    // The file name comes from the current millisecond time, so saves made one
                    // after another get different names.
                    String name = System.currentTimeMillis() + ".jpg";
                    // insertImage adds the bitmap to the system gallery and returns the new
                    // entry's content URI string, or null when the insert fails; that null case
                    // falls back to a direct file write.
                    String s = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, name, "");
                    String path = null;
                    Uri imageUrl = null;
                    if (!StringUtils.isBlank(s)) {
                        imageUrl = Uri.parse(s);
                        path = FileUtils.getPathFromUri(imageUrl);
                    } else {
                        //保存到本地
                        File file = PhotoUtils.saveBitmap(bitmap, BaseConfig.imagesPath, name, 0);
                        // The fallback writes into BaseConfig.imagesPath, and a null file leaves
                        // imageUrl null.
                        if (file != null) {
                            imageUrl = Uri.fromFile(file);
                            path = file.getAbsolutePath();
                        }
                    }
                    // imageUrl is null only when both the gallery insert and the file write
                    // failed.
                    if (imageUrl == null) {
                        To.showError("抱歉，保存图片失败，0669");
                    } else {
                        // A save can succeed while its path stays blank, for example when the
                        // content URI cannot be resolved to a file, so a generic message is shown
                        // then.
                        if (!StringUtils.isBlank(path)) {
                            To.showSuccess("图片已保存到：" + path);
                        } else {
                            To.showSuccess("图片已保存到相册");
                        }
                        // Asks the media scanner to index the new image so the gallery can show
                        // it.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(imageUrl));
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                activity.loadDialog.dismiss();
                To.showError("抱歉，保存图片失败");
            }
        });
    }

    /**
     * The listener is added before setCurrentItem, so a non-zero start index fires onPageSelected
     * and sets currentPos; for index 0 no change fires, and the default of 0 already matches.
     */
    private void initViewPager() {
        viewPager.addOnPageChangeListener(this);
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(startPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Same 1-based title as in onCreate, e.g. page 0 of 4 shows "1/4".
        titleView.setTitle((position + 1) + "/" + imageList.size());
        currentPos = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Provides one page per image, in list order.
     */
    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own inflated view, so matching is by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated without a parent and added to the container by hand below, as a
            // PagerAdapter must do.
            View item = LayoutInflater.from(container.getContext()).inflate(R.layout.item_look_image, null);
            PhotoView image = item.findViewById(R.id.photoview);
            image.enable();
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The loader's callback drives this page's own loading and failed indicators, with
            // black as the placeholder.
            ImageLoader.loadImage(LookBigImageMaxActivity.this, imageList.get(position), image, R.color.black, new LoadCallback(item.findViewById(R.id.loading), item.findViewById(R.id.load_failed)));
            image.setOnClickListener(LookBigImageMaxActivity.this);
            image.setOnLongClickListener(LookBigImageMaxActivity.this);
            container.addView(item);
            item.setTag(position);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page the pager has dropped, once it lies outside the retained range.
            container.removeView((View) object);
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the image itself close the viewer.
        if (v instanceof PhotoView) {
            finish();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Both sheet items act on the image of the page showing when the item is picked.
        new IOSBottomDialog(this, true)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addItem("保存到本地", null, new IOSBottomDialog.OnDialogItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        //已经配置了权限校验
                        saveCurrentImage();
                    }
                })
                .addItem("识别图中的二维码", null, new IOSBottomDialog.OnDialogItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        recognizeQrCode();
                    }
                })
                .show();
        // Returning false does not mark the long press as consumed.
        return false;
    }

    @Override
    public void finish() {
        // The fade is applied after every close, whether from a tap, a QR jump or the back key.
        super.finish();
        overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
    }

    /**
     * Holds the indicator views through weak references so a slow load does not keep a discarded
     * page's views in memory; each callback checks for cleared references.
     */
    private static class LoadCallback implements ImageLoader.LoadCallback {
        WeakReference<View> loadingRef, failedRef;

        public LoadCallback(View loading, View failed) {
            this.loadingRef = new WeakReference<>(loading);
            this.failedRef = new WeakReference<>(failed);
        }

        @Override
        public void onStart() {
            View view = loadingRef.get();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadFailed() {
            View loading = loadingRef.get();
            View failed = failedRef.get();
            // Both views must still exist; if either has been collected, neither is changed.
            if (loading != null && failed != null) {
                failed.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadSuccess() {
            View loading = loadingRef.get();
            View failed = failedRef.get();
            if (loading != null && failed != null) {
                loading.setVisibility(View.GONE);
                failed.setVisibility(View.GONE);
            }

        }
    }
}
