/*
 * Launches the system camera and crop activities and processes the resulting images: subsampled
 * decoding, JPEG saving under a size limit, and EXIF-based rotation. The launch methods accept an
 * Activity or a support Fragment as the client, so the result arrives in that client's
 * onActivityResult under the given request code. A typical flow captures a photo to saveDir +
 * filename, runs fixImageOrientation on that path, then crops it or decodes it with
 * decodeSampledBitmap. fixImageOrientation combines readExifRotation, rotateBitmap and saveBitmap,
 * and saveBitmap in turn uses getCompressQuality when a size limit is given.
 */
package com.velriria.horoysdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtils {
    private static Context appContext;

    protected static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Returns silently when any argument is blank. The output path is saveDir + filename with no
     * separator added, so saveDir must end with one. From Android N on, a FileProvider content URI
     * with authority package name + ".fileProvider" replaces the file URI, so a provider with that
     * authority must be declared. Launch failures, such as having no camera app, are logged and
     * shown as an error toast instead of being thrown.
     */
    public static void startCamera(@NonNull Object client, String saveDir, String filename, int requestCode) {
        if (client == null || StringUtils.isBlank(saveDir) || StringUtils.isBlank(filename)) {
            return;
        }
        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        File fileScapture = new File(saveDir + filename);
        Uri uriScapture = Uri.fromFile(fileScapture);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriScapture = FileProvider.getUriForFile(client instanceof Activity ? (Context) client : ((Fragment) client).getContext(), PacketUtils.getPackageName() + ".fileProvider", fileScapture);
        }
        cameraIntent.putExtra("output", uriScapture);
        try {
            if (client instanceof Activity) {
                ((Activity) client).startActivityForResult(cameraIntent, requestCode);
            }
            if (client instanceof Fragment) {
                ((Fragment) client).startActivityForResult(cameraIntent, requestCode);
            }
        } catch (Exception e) {
            L.e(PhotoUtils.class.getSimpleName(), e);
            To.showError("启动相机应用错误");
        }
    }

    /**
     * Requests a square crop (aspect 1:1) of outputSize by outputSize pixels, written as JPEG to
     * saveDir + filename. Because return-data is false, the result is read from that file rather
     * than from the returned intent. The read and write URI grants let the crop app access the
     * source URI. Error handling matches startCamera.
     */
    public static void startCrop(@NonNull Object client, @NonNull Uri path, String saveDir, String filename, int outputSize, int requestCode) {
        if (client == null || path == null || StringUtils.isBlank(saveDir) || StringUtils.isBlank(filename)) {
            return;
        }
        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(path, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputSize);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("output", Uri.fromFile(new File(saveDir + filename)));
        try {
            if (client instanceof Activity) {
                ((Activity) client).startActivityForResult(intent, requestCode);
            }
            if (client instanceof Fragment) {
                ((Fragment) client).startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            L.e(PhotoUtils.class.getSimpleName(), e);
            To.showError("启动裁剪应用错误");
        }
    }

    /**
     * Decodes in two passes. The first reads only the image bounds, and the second decodes with a
     * power-of-two sample size. Returns null for a blank path or any decoding or IO failure, which
     * is logged.
     */
    @Nullable
    public static Bitmap decodeSampledBitmap(@NonNull String path) {
        Bitmap bitmap = null;
        if (!StringUtils.isBlank(path)) {
            BufferedInputStream bufferedInputStream = null;
            try {
                try {
                    bufferedInputStream = new BufferedInputStream(new FileInputStream(new File(path)));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(bufferedInputStream, null, options);
                    bufferedInputStream.close();
                    // halve the dimensions until the pixel count is at most 2250000
                    int count = 0;
                    while ((options.outWidth >> count) * (options.outHeight >> count) > 2250000) {
                        count++;
                    }
                    // The bounds pass consumed the first stream, so the file is opened again for
                    // the pixel decode.
                    bufferedInputStream = new BufferedInputStream(new FileInputStream(new File(path)));
                    // For a 4000x3000 image the loop stops at count 2 (1000x750 = 750000), so
                    // inSampleSize is 4.
                    options.inSampleSize = (int) Math.pow(2.0d, count);
                    options.inJustDecodeBounds = false;
                    // RGB_565 stores 2 bytes per pixel and no alpha, which halves memory compared
                    // with ARGB_8888.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options);
                    bufferedInputStream.close();
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException e) {
                        }
                    }
                } catch (Exception e) {
                    L.e(PhotoUtils.class.getSimpleName(), e);
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } catch (Throwable e) {
                if (bufferedInputStream != null) {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                throw e;
            }
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG into savePath and returns the file. Returns null when an argument
     * is blank, external storage is not mounted, or writing fails. A maxSizeKb of 0 or less keeps
     * quality 100, and a positive value lets getCompressQuality pick the quality.
     */
    @Nullable
    public static File saveBitmap(@NonNull Bitmap bitmap, @NonNull String savePath, @NonNull String saveName, int maxSizeKb) {
        File imageFile = null;
        if (bitmap != null && !StringUtils.isBlank(savePath) && !StringUtils.isBlank(saveName) && SDCardUtils.isSdCardMounted()) {
            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // ".jpg" is appended unless the name already ends with it, so "photo" is saved as
            // "photo.jpg".
            imageFile = new File(savePath, saveName + (saveName.endsWith(".jpg") ? "" : ".jpg"));
            int options = 100;
            FileOutputStream fileOutputStream = null;
            try {
                try {
                    if (maxSizeKb > 0) {
                        options = getCompressQuality(bitmap, maxSizeKb);
                    }
                    fileOutputStream = new FileOutputStream(imageFile);
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, options, fileOutputStream)) {
                        fileOutputStream.flush();
                    }
                    L.i("final image compress options：" + options);
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                    }
                } catch (Throwable e) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception ignored) {
                    }
                    throw e;
                }
            } catch (Exception e) {
                // On failure the partly written file is deleted and null is returned. The close is
                // wrapped because the stream may never have been opened.
                L.e(PhotoUtils.class.getSimpleName(), e);
                try {
                    imageFile.delete();
                } catch (Exception ignored) {
                }
                imageFile = null;
                try {
                    fileOutputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return imageFile;
    }

    /**
     * Compresses into memory at falling quality, stepping down by 10, until the output size in
     * whole kilobytes is within maxSizeKb or the quality reaches 0. Integer division rounds sizes
     * down, so 1535 bytes counts as 1 KB.
     */
    public static int getCompressQuality(Bitmap bitmap, int maxSizeKb) {
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while (options != 0 && baos.toByteArray().length / 1024 > maxSizeKb) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        return options;
    }

    /**
     * Rotates the image upright in place when its EXIF tag asks for a rotation, re-saving at
     * quality 100. Because saveBitmap appends ".jpg" to names that lack it, a file without that
     * extension gets a new sibling file instead of being overwritten. Errors are logged.
     */
    public static void fixImageOrientation(String imageFilePath) {
        if (!StringUtils.isBlank(imageFilePath)) {
            try {
                File imgFile = new File(imageFilePath);
                int degree = readExifRotation(imgFile.getAbsolutePath());
                if (degree != 0) {
                    FileInputStream imgStream = new FileInputStream(imgFile);
                    try {
                        saveBitmap(rotateBitmap(BitmapFactory.decodeStream(imgStream), degree), imgFile.getParent(), imgFile.getName(), 0);
                    } finally {
                        imgStream.close();
                    }
                }
            } catch (Exception e) {
                L.e(e);
            }
        }
    }

    /**
     * Rotates about the bitmap centre and returns a new bitmap sized to the rotated bounds, so 90
     * or 270 degrees swaps width and height. It returns the input reference unchanged for degree 0
     * or a null bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (degree != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Maps the EXIF rotate tags to 90, 180 or 270 degrees. Any other orientation, including
     * flipped ones, a missing tag or a read failure, yields 0.
     */
    public static int readExifRotation(String imgFilePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imgFilePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (Exception e) {
            L.e(e);
        }
        return degree;
    }
}
