/*
 * Lets an Activity or Fragment host obtain photos. showSourceDialog offers album and camera
 * entries, a chosen entry asks for storage (and camera) permission and launches the picker or
 * camera, and the host must forward its onActivityResult here. Album results are processed on a
 * worker thread, while camera and crop results are handled directly in onActivityResult. In single
 * mode the picture goes to a cropper before delivery; otherwise files over 600 KB are recompressed
 * and handed to the callback. The directory and file names are static, so every instance shares
 * them, and release interrupts a running album worker.
 */
package com.velriria.horoysdk.framework.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.dialog.IOSBottomDialog;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.fragment.SelectMultiPhotoFragment;
import com.velriria.horoysdk.util.ContextUtils;
import com.velriria.horoysdk.util.FileUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.PacketUtils;
import com.velriria.horoysdk.util.PhotoUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.SDCardUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;
import com.qw.soul.permission.bean.Permission;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/**
 * 选择照片工具类（相册多选、拍照，单张时进行裁剪，大于600kb的图片进行压缩）
 * 需要的权限：
 * android.permission.CAMERA
 * android.permission.WRITE_EXTERNAL_STORAGE
 */
public class RequestPhoto {
    /**
     * Kept public so the host can reach the source dialog; it stays null until showSourceDialog
     * builds it.
     */
    public IOSBottomDialog dialog;

    /**
     * Captured once when the class loads, so every instance builds the same default file names
     * from it.
     */
    private static final long startTime = System.currentTimeMillis();

    /**
     * Activity and Fragment hosts use separate codes (140x versus 141x), and onActivityResult
     * accepts both sets whatever the host type is.
     */
    private final int albumActivityRequestCode = 1401;
    private final int cameraActivityRequestCode = 1402;
    private final int cropActivityRequestCode = 1403;
    private final int albumFragmentRequestCode = 1411;
    private final int cameraFragmentRequestCode = 1412;
    private final int cropFragmentRequestCode = 1413;

    /**
     * Either an Activity or a support Fragment; bindHost leaves it null for anything else, and
     * then an item click launches nothing.
     */
    private Object host;
    private boolean isActivityHost;

    /**
     * Upper bound passed to the album picker; selectSingle forces it to 1.
     */
    private int maxCount = 5;
    /**
     * When true, one picture goes through the cropper instead of being returned directly.
     */
    private boolean singleSelect = false;

    private RequestPhotoCallback callback;
    private Thread worker;

    /**
     * Used both as a directory argument and as a plain string prefix (photoDir + name), so it
     * should end with a separator for both forms to point at the same file.
     */
    public static String photoDir = BaseConfig.uploadPath;
    /**
     * Rewritten with a fresh timestamp before each camera launch and read back in
     * onActivityResult, so it must not change between those two calls.
     */
    public static String tempPhotoName = "temp_photo_" + startTime + ".jpg";
    public static String rotatePhotoName = "rotate_photo_" + startTime + ".jpg";
    /**
     * Output name given to the cropper; handleCropResult looks for exactly this file in photoDir.
     */
    public static String cropPhotoName = "cropPhoto_" + startTime + ".jpg";
    /**
     * Album pictures are copied to this name before cropping, so the cropper works on the copy
     * rather than on the picked file.
     */
    public static String scheduleCropPhotoName = "scheduleCropPhoto_" + startTime + ".jpg";


    /**
     * 图片来源：0 相册，1 拍照
     */
    public @interface ImageSource {
    }

    /**
     * Ordered list of source ids; a dialog item's position is used as an index into this array, so
     * the order here decides what each item does.
     */
    private final int[] sources;

    /**
     * Album results reach onPhotosSelected through a post to the main thread, while camera and
     * crop results call it directly from onActivityResult.
     */
    public abstract static class RequestPhotoCallback {
        /**
         * 处理图片选择结果
         */
        public abstract void onPhotosSelected(@NonNull File[] files);

        /**
         * 取消或没有得到图片时回调
         */
        public void onCancel() {
        }
    }

    /**
     * 构造函数
     *
     * @param host     持有该对象的Activity或者Fragment对象
     * @param count    最大照片数，如果值小于等于0，自动修正为1
     * @param sources  图片输入源：0（相册）、1（相机）
     * @param callback 回调
     */
    public RequestPhoto(@NonNull Object host, int count, @ImageSource int[] sources,
                        @NonNull RequestPhotoCallback callback) {
        this.callback = callback;
        // Example: a count of 0 or -3 becomes 1, and a count of 9 stays 9.
        this.maxCount = count <= 0 ? 1 : count;
        this.sources = sources;
        bindHost(host);
    }

    public RequestPhoto(@NonNull Object host, int count, @NonNull RequestPhotoCallback callback) {
        this(host, count, new int[]{0, 1}, callback);
    }

    /**
     * Only Activity and support Fragment hosts are stored; isActivityHost then picks the request
     * codes and tells getActivity how to find the window.
     */
    private void bindHost(@NonNull Object host) {
        if (!(host == null ||
                !(host instanceof Activity || host instanceof Fragment))) {
            this.host = host;
            if (host instanceof Activity) {
                isActivityHost = true;
            }
        }
    }

    /**
     * 设置为请求单张图片
     */
    public RequestPhoto selectSingle() {
        // Sets single mode and shows the dialog in one call, so callers should not also call
        // showSourceDialog.
        this.singleSelect = true;
        this.maxCount = 1;
        return showSourceDialog();
    }

    /**
     * 初始化显示图片来源选择器
     */
    public RequestPhoto showSourceDialog() {
        // Each failed check shows an error and returns this unchanged; only the blank-directory
        // case also calls onCancel.
        if (sources == null || sources.length == 0) {
            To.showError("请传入明确的图片来源");
            return this;
        }
        if (callback == null) {
            To.showError("请先赋值callback");
            return this;
        }
        if (StringUtils.isBlank(photoDir)) {
            To.showError("请先赋值TAKE_PHOTO_FILE_PATH");
            callback.onCancel();
            return this;
        }

        // Any exception while building or showing the dialog is only logged; the caller still gets
        // this back and the callback hears nothing.
        try {
            dialog = new IOSBottomDialog(getActivity())
                    .setTitle("选择图片")
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setOnCancelClickListener(new IOSBottomDialog.OnCancelClickListener() {
                        @Override
                        public void onClick() {
                            callback.onCancel();
                        }
                    });

            // Each 0 or 1 adds exactly one item in array order, which keeps item positions aligned
            // with sources for the click handler; other values add nothing.
            for (int sourceId : sources) {
                if (sourceId == 0) {
                    dialog.addItem("相册",
                            IOSBottomDialog.TextColor.Blue,
                            itemClickListener);
                }

                if (sourceId == 1) {
                    dialog.addItem("拍照",
                            IOSBottomDialog.TextColor.Blue,
                            itemClickListener);
                }
            }

            dialog.show();
        } catch (Exception e) {
            L.e("RequestPhoto", e);
        }

        return this;
    }

    /**
     * 图片选择器点击Item回调
     */
    private IOSBottomDialog.OnDialogItemClickListener itemClickListener = new IOSBottomDialog.OnDialogItemClickListener() {
        @Override
        public void onItemClick(int which) {

            // Checked on every click before permission is requested, because both sources write
            // into photoDir on external storage.
            if (!SDCardUtils.isSdCardMounted()) {
                To.showErrorRes(R.string.sd_card_unavailable);
                callback.onCancel();
                return;
            }

            if (host == null || !(host instanceof Activity || host instanceof Fragment)) {
                return;
            }

            // which is the item position and indexes sources directly; for example sources {1, 0}
            // puts 拍照 at position 0, and sources[0] = 1 selects the camera branch.
            switch (sources[which]) {
                // 相册
                case 0:
                    // The album needs only storage permission; a refusal shows the inherited
                    // permission error and then cancels.
                    SoulPermissionUtil.requestPermissions(new SoulPermissionUtil.PermissionListener() {
                        @Override
                        public void onAllPermissionOk(Permission[] permissions) {
                            SelectMultiPhotoFragment.launch(host, getAlbumRequestCode(), maxCount);
                        }

                        @Override
                        public void onPermissionDenied(Permission[] permissions) {
                            super.onPermissionDenied(permissions);
                            callback.onCancel();
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;

                // 拍照
                case 1:
                    SoulPermissionUtil.requestPermissions(new SoulPermissionUtil.PermissionListener() {
                        @Override
                        public void onAllPermissionOk(Permission[] permissions) {
                            // A new timestamp name for each shot keeps an older file from standing
                            // in for the new photo; onActivityResult rebuilds the path from this
                            // static field.
                            tempPhotoName = System.currentTimeMillis() + ".jpg";
                            PhotoUtils.startCamera(host, photoDir, tempPhotoName, getCameraRequestCode());
                        }

                        @Override
                        public void onPermissionDenied(Permission[] permissions) {
                            super.onPermissionDenied(permissions);
                            callback.onCancel();
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                    break;
            }
        }
    };

    private Activity getActivity() {
        // For a Fragment host this is the Fragment's getActivity(), which Android returns as null
        // while the Fragment is detached.
        return isActivityHost ? ((Activity) host) : ((Fragment) host).getActivity();
    }

    /**
     * The three getters pick the code set by host type, so each result comes back to the kind of
     * object that started it.
     */
    public int getAlbumRequestCode() {
        return isActivityHost ? albumActivityRequestCode : albumFragmentRequestCode;
    }

    public int getCameraRequestCode() {
        return isActivityHost ? cameraActivityRequestCode : cameraFragmentRequestCode;
    }

    public int getCropRequestCode() {
        return isActivityHost ? cropActivityRequestCode : cropFragmentRequestCode;
    }

    /**
     * Activity或者Fragment回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, including a cancelled crop, ends with onCancel whichever request it
        // belongs to.
        if (resultCode != Activity.RESULT_OK) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }

        switch (requestCode) {
            case albumActivityRequestCode:
            case albumFragmentRequestCode:
                // A null album Intent is ignored without calling the callback.
                if (data != null) {
                    handleAlbumResult(data);
                }
                break;

            case cameraActivityRequestCode:
            case cameraFragmentRequestCode:
                // The camera writes to the path chosen before launch, and nothing in data is read
                // for this case.
                handleCameraResult(photoDir + tempPhotoName);
                break;

            case cropActivityRequestCode:
            case cropFragmentRequestCode:
                handleCropResult();
                break;
        }
    }

    private void handleCropResult() {
        try {
            // Looked up with the directory and name as separate arguments, matching the name
            // passed to startCrop.
            File file = new File(photoDir, cropPhotoName);
            if (!file.exists()) {
                throw new Exception("裁剪返回图片不存在");
            }

            // 裁剪完的图片大小<=600kb,直接使用
            if (FileUtils.calculateSize(file) <= 600 * 1024) {
                callback.onPhotosSelected(new File[]{file});
            } else {
                // 裁剪完的图片>600kb,重新压缩
                Bitmap bitmap = PhotoUtils.decodeSampledBitmap(file.getAbsolutePath());
                // 重新压缩后的文件
                File zippedFile = null;
                // 600 * 1024 is 614400 bytes; for example a 700 KB crop is decoded with sampling
                // and saved again under a new temp_zip_ name, passing 600 to saveBitmap.
                if (bitmap != null) {
                    zippedFile = PhotoUtils.saveBitmap(bitmap, photoDir, "temp_zip_" + System.currentTimeMillis() + ".jpg", 600);
                }
                // If decoding or saving fails, the uncompressed crop is delivered instead, so the
                // callback always gets one file once the crop exists.
                if (zippedFile == null) {
                    zippedFile = file;
                }
                callback.onPhotosSelected(new File[]{zippedFile});
            }

        } catch (Exception e) {
            // Failures only show a message and log it; the callback receives neither
            // onPhotosSelected nor onCancel.
            To.showError("裁剪图片失败");
            L.e("RequestPhoto", "photo error", e);
        }
    }

    private void handleAlbumResult(final Intent intent) {
        // Runs on a background thread because orientation fixing and compression touch every file,
        // and UI work is posted back through runOnUiThread; the thread is kept in worker so
        // release can interrupt it.
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> paths = intent.getStringArrayListExtra("EXTRA_RESULT_DATA");
                    // With no callback the thread does nothing at all, not even showing the
                    // progress dialog.
                    if (callback != null) {
                        if (paths == null || paths.size() == 0) {
                            throw new Exception("拍照返回图片不存在");
                        }
                        // 显示处理中提示
                        showProgress();

                        // 修复旋转的图片
                        for (String path : paths) {
                            if (!StringUtils.isBlank(path)) {
                                // Every non-blank path has its orientation fixed before sizes are
                                // checked or copies made; blank paths are skipped here but still
                                // become File objects below.
                                PhotoUtils.fixImageOrientation(path.replaceFirst("file://", ""));
                            }
                        }

                        // Thread.interrupted also clears the flag, so each check only sees an
                        // interrupt raised since the previous one; these checks are how release
                        // stops the work.
                        if (Thread.interrupted()) {
                            return;
                        }

                        if (!singleSelect) {
                            // Keeps the picker's order and length; each slot holds either the
                            // original file or its compressed copy.
                            final File[] photos = new File[paths.size()];
                            for (int i = 0; i < paths.size(); i++) {
                                if (Thread.interrupted()) {
                                    return;
                                }

                                photos[i] = new File(paths.get(i).replaceFirst("file://", ""));

                                // 大于600kb的图片进行压缩
                                if (FileUtils.calculateSize(photos[i]) > 600 * 1024) {
                                    // Only files above 614400 bytes are encoded again; a failed
                                    // decode or save keeps the original file in that slot.
                                    Bitmap bitmap = PhotoUtils.decodeSampledBitmap(photos[i].getAbsolutePath());
                                    if (bitmap != null) {
                                        File tempPhoto = PhotoUtils.saveBitmap(bitmap, photoDir, "temp_zip_" + System.currentTimeMillis() + ".jpg", 600);
                                        if (tempPhoto != null) {
                                            photos[i] = tempPhoto;
                                        }
                                    }
                                }
                            }
                            // Posted before the callback, so on the main looper the dialog goes
                            // away before onPhotosSelected runs.
                            dismissProgress();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onPhotosSelected(photos);
                                }
                            });

                        } else {
                            // Single mode uses only the first path; any further paths are ignored.
                            File[] photos = new File[]{new File(paths.get(0).replaceFirst("file://", ""))};

                            if (!photos[0].exists()) {
                                throw new Exception("拍照返回图片不存在");
                            }

                            // 复制到待裁剪的临时文件
                            FileUtils
                                    .copyStreamToFile(new FileInputStream(photos[0]), photoDir + scheduleCropPhotoName);

                            // The copy now sits at photoDir + scheduleCropPhotoName; the crop is
                            // started on the main thread because it launches another screen
                            // through the host.
                            dismissProgress();
                            // 回到主线程进行裁剪
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cropPhoto(
                                            photoDir + scheduleCropPhotoName);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    dismissProgress();
                    // Messages thrown above are shown as they are, and an exception without a
                    // message falls back to the image_error string; the callback is not notified.
                    To.showError(StringUtils.isBlank(e.getMessage()) ? ResourceUtils.getString(R.string.image_error) : e.getMessage());
                    L.e("RequestPhoto", "photo error", e);
                }
            }
        });

        worker.start();
    }

    private void handleCameraResult(String path) {
        try {
            // Runs on the thread that delivered onActivityResult, so unlike the album path this
            // work is not moved off it.
            File[] photos = new File[]{new File(path)};

            if (!photos[0].exists()) {
                throw new Exception("拍照返回图片不存在");
            }

            // 修复旋转的图片
            PhotoUtils.fixImageOrientation(photos[0].getAbsolutePath());

            // 单选
            if (singleSelect) {
                // In single mode the camera file itself is cropped, without the copy step that the
                // album path uses.
                cropPhoto(photos[0].getAbsolutePath());
                return;
            }

            // 多选不需要裁剪直接返回，大于600kb的图片进行压缩
            if (FileUtils.calculateSize(photos[0]) <= 600 * 1024) {
                // Files up to 614400 bytes go out unchanged; for example a 2 MB shot is decoded
                // with sampling and saved as temp_zip_<time>.jpg, or kept as it is if that fails.
                callback.onPhotosSelected(photos);
            } else {
                Bitmap bitmap = PhotoUtils.decodeSampledBitmap(photos[0].getAbsolutePath());
                if (bitmap != null) {
                    File zippedFile = PhotoUtils.saveBitmap(bitmap, photoDir, "temp_zip_" + System.currentTimeMillis() + ".jpg", 600);
                    if (zippedFile != null) {
                        photos[0] = zippedFile;
                    }
                }
                callback.onPhotosSelected(photos);
            }

        } catch (Exception e) {
            // Any failure, including a missing camera file, shows image_error and logs it without
            // calling the callback.
            To.showErrorRes(R.string.image_error);
            L.e("RequestPhoto", "photo error", e);
        }
    }

    /**
     * 裁剪照片
     *
     * @param path 原始图片路径
     */
    private void cropPhoto(String path) {
        // Fallback crop size, kept when reading the bounds throws.
        int size = 200;// crop minSize
        File file = new File(path);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the header, so outWidth and outHeight are filled without loading the
            // pixels.
            options.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(file);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            // The shorter side becomes the crop size; for example a 3000x4000 photo gives 3000.
            size = Math.min(options.outWidth, options.outHeight);
        } catch (Exception e) {
            // nothing todo
        }

        // The file goes through PacketUtils.getUriForFile before reaching the cropper, and the
        // result comes back under getCropRequestCode().
        PhotoUtils.startCrop(this.host, PacketUtils.getUriForFile(file), photoDir, cropPhotoName, size,
                getCropRequestCode());
    }

    /**
     * 在Android主线程执行
     */
    private void runOnUiThread(Runnable r) {
        // Base hosts post through their own handler, and other hosts use a new Handler on the
        // application's main looper, so callers on any thread reach the UI.
        if (host instanceof BaseActivity) {
            ((BaseActivity) host).handler.post(r);
        } else if (host instanceof BaseFragment) {
            ((BaseFragment) host).handler.post(r);
        } else {
            new Handler(ContextUtils.getAppContext().getMainLooper()).post(r);
        }
    }

    private void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only BaseActivity and BaseFragment hosts have a loadDialog; for other hosts no
                // progress is shown.
                if (host instanceof BaseActivity) {
                    ((BaseActivity) host).loadDialog.showCancellable(false, "处理中，请稍候..");
                } else if (host instanceof BaseFragment) {
                    ((BaseFragment) host).loadDialog.showCancellable(false, "处理中，请稍候..");
                }
            }
        });
    }

    private void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (host instanceof BaseActivity) {
                    ((BaseActivity) host).loadDialog.dismiss();
                } else if (host instanceof BaseFragment) {
                    ((BaseFragment) host).loadDialog.dismiss();
                }
            }
        });
    }

    /**
     * Interrupts a running album worker and should be called when the host is torn down; camera
     * and crop handling are not affected.
     */
    public void release() {
        if (worker != null && worker.isAlive()) {
            worker.interrupt();
        }
    }
}
