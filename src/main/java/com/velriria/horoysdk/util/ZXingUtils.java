/*
 * Encodes strings into QR code bitmaps and decodes barcodes from bitmaps with the ZXing library.
 * encodeQrCode builds a hint table, asks QRCodeWriter for a square bit matrix, paints each module
 * from a color or from a scaled image, and can overlay a centred picture through overlayBitmap.
 * decodeBitmap reads a bitmap's pixels and decodes them with the shared DECODE_HINTS map, retrying
 * with a second binarizer when the first attempt throws. decodeAsync runs decodeBitmap on a new
 * thread and hands the text back on the main thread. Encoding failures give null and decoding
 * failures give an empty string.
 */
package com.velriria.horoysdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ZXingUtils {

    /**
     * Filled once in the static block and passed to every decode. Because it is public, callers
     * can read or change the hints that all later decodes use.
     */
    public static final Map<DecodeHintType, Object> DECODE_HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        // TRY_HARDER trades decoding speed for accuracy
        DECODE_HINTS.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
        // Formats the decoder may recognise
        List<BarcodeFormat> allFormats = new ArrayList<BarcodeFormat>();
        allFormats.add(BarcodeFormat.AZTEC);
        allFormats.add(BarcodeFormat.CODABAR);
        allFormats.add(BarcodeFormat.CODE_39);
        allFormats.add(BarcodeFormat.CODE_93);
        allFormats.add(BarcodeFormat.CODE_128);
        allFormats.add(BarcodeFormat.DATA_MATRIX);
        allFormats.add(BarcodeFormat.EAN_8);
        allFormats.add(BarcodeFormat.EAN_13);
        allFormats.add(BarcodeFormat.ITF);
        allFormats.add(BarcodeFormat.MAXICODE);
        allFormats.add(BarcodeFormat.PDF_417);
        allFormats.add(BarcodeFormat.QR_CODE);
        allFormats.add(BarcodeFormat.RSS_14);
        allFormats.add(BarcodeFormat.RSS_EXPANDED);
        allFormats.add(BarcodeFormat.UPC_A);
        allFormats.add(BarcodeFormat.UPC_E);
        allFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        // The list names every format the reader may report, so decoding is not limited to QR
        // codes.
        DECODE_HINTS.put(DecodeHintType.POSSIBLE_FORMATS, allFormats);
        //You can use it to specify the character encoding to use, if one is required, like "ISO-8859-1"
        DECODE_HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    /**
     * 生成二维码
     *
     * @param contents  字符串
     * @param dimension 生成的二维码的宽高
     *
     * @return 生成的bitmap
     */
    @Nullable
    public static Bitmap createQrCode(@Nullable String contents, int dimension) {
        // Uses UTF-8, error correction level H (the highest QR level), a zero quiet-zone margin,
        // black modules on white, and no image fill or overlay.
        return encodeQrCode(contents, dimension, "UTF-8", "H", "0", Color.BLACK, Color.WHITE, null, null, 0.0f);
    }

    /**
     * 生成二维码
     *
     * @param contents        二维码内容
     * @param dimension       二维码宽高，单位px
     * @param charset         字符集 utf-8等格式
     * @param errorCorrection 纠错等级，如 H
     * @param margin          边距
     * @param onColor         前景色，所见颜色
     * @param offColor        背景色，除前景色外的颜色
     * @param logo            填充前景的图片
     * @param logoBorder      叠加在中间的图片
     * @param logoScale       中间图片和二维码大小之比
     * @return 生成的bitmap
     */
    @Nullable
    public static Bitmap encodeQrCode(@Nullable String contents, int dimension, @Nullable String charset,
            @Nullable String errorCorrection, @Nullable String margin, @ColorInt int onColor,
            @ColorInt int offColor, @Nullable Bitmap logo, @Nullable Bitmap logoBorder, float logoScale) {
        // Null or empty contents and non-positive sizes return null before any encoding work.
        if (TextUtils.isEmpty(contents)) {
            return null;
        }
        if (dimension <= 0) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // Each hint is added only when it is given, which leaves ZXing's defaults for the
            // rest.
            if (!TextUtils.isEmpty(charset)) {
                hints.put(EncodeHintType.CHARACTER_SET, charset);
            }
            if (!TextUtils.isEmpty(errorCorrection)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            // The matrix is requested at dimension by dimension pixels, which matches the pixel
            // array and the scaled fill image below.
            BitMatrix bitMatrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, dimension, dimension,
                    hints);
            if (logo != null) {
                // Scaling the fill image to the code's size lets getPixel use the same x and y as
                // the matrix.
                logo = Bitmap.createScaledBitmap(logo, dimension, dimension, false);
            }

            int[] pixels = new int[dimension * dimension];
            for (int y = 0; y < dimension; y++) {
                for (int x = 0; x < dimension; x++) {
                    // Pixels are stored row by row at index y * dimension + x. Dark modules take
                    // the fill image's pixel or onColor; light modules take offColor.
                    if (bitMatrix.get(x, y)) {
                        if (logo != null) {
                            pixels[y * dimension + x] = logo.getPixel(x, y);
                        } else {
                            pixels[y * dimension + x] = onColor;
                        }
                    } else {
                        pixels[y * dimension + x] = offColor;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, dimension, 0, 0, dimension, dimension);

            // The centre overlay is drawn from logoBorder at logoScale of the code's size; logo
            // only recolors the dark modules.
            if (logoBorder != null) {
                bitmap = overlayBitmap(bitmap, logoBorder, logoScale);
            }
            return bitmap;
        } catch (WriterException e) {
            // Encoding errors are printed and reported as null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 合成图片
     *
     * @param qr    二维码
     * @param logo  中间的logo
     * @param scale logo和二维码图片大小之比，例如：二维码240*240，logo40*40，则scale为0.2
     * @return 合成后的图片
     */
    @Nullable
    private static Bitmap overlayBitmap(@Nullable Bitmap qr, @Nullable Bitmap logo, float scale) {
        if (qr == null) {
            return null;
        }
        if (logo == null) {
            return qr;
        }
        // A scale outside the range 0 to 1 falls back to 0.2.
        if (scale < 0 || scale > 1) {
            scale = 0.2f;
        }
        int bgWidth = qr.getWidth();
        int bgHeight = qr.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        // The QR code is drawn first. The canvas is then scaled about its centre by scale ×
        // background size / logo size, and the logo is drawn centred at its own size. With a 240
        // px code, a 40 px logo and scale 0.2, the factor is 1.2, so the logo covers 48 px, from
        // 96 to 144 on each axis.
        Canvas canvas = new Canvas(newmap);
        //先画二维码
        canvas.drawBitmap(qr, 0, 0, null);
        //再画logo
        canvas.scale(scale * bgWidth / logoWidth, scale * bgHeight / logoHeight, bgWidth / 2, bgHeight / 2);
        canvas.drawBitmap(logo, bgWidth / 2 - logoWidth / 2, bgHeight / 2 - logoHeight / 2, null);
        return newmap;
    }

    public interface DecodeQRCodeCallback {
        public void onResult(String result);
    }

    /**
     * 从bitmap中解析出二维码
     */
    public static void decodeAsync(Bitmap bitmap, @NonNull DecodeQRCodeCallback callback) {
        // Decodes on a new thread and posts the result to the main looper for the callback. The
        // result is an empty string when nothing was decoded.
        new Thread(new Runnable() {
            public void run() {
                String result = decodeBitmap(bitmap);
                L.i("图片二维码识别结果：" + result);


                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }

    public static String decodeBitmap(Bitmap bitmap) {
        RGBLuminanceSource source = null;
        String result = "";
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Reads every pixel as ARGB for RGBLuminanceSource. A null bitmap throws here, which
            // leaves source null and skips the retry.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            source = new RGBLuminanceSource(width, height, pixels);
            // HybridBinarizer is tried first; if decoding throws, the catch block retries with
            // GlobalHistogramBinarizer on the same source.
            BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(source));
            Result qrCodeResult = new MultiFormatReader().decode(bb, DECODE_HINTS);
            result = qrCodeResult.getText();
            // A leading byte order mark U+FEFF is removed from the decoded text.
            if (result != null && result.startsWith("\uFEFF")) {
                result = result.replaceFirst("\uFEFF", "");
            }

        } catch (Exception e) {
            L.e(e);
            // The retry runs only when the luminance source was built. Any failure here is logged,
            // and the result stays an empty string.
            try {
                if (source != null) {
                    BinaryBitmap bb = new BinaryBitmap(new GlobalHistogramBinarizer(source));
                    Result qrCodeResult = new MultiFormatReader().decode(bb, DECODE_HINTS);
                    result = qrCodeResult.getText();
                    if (result != null && result.startsWith("\uFEFF")) {
                        result = result.replaceFirst("\uFEFF", "");
                    }
                }

            } catch (Throwable throwable) {
                L.e(throwable);
            }
        }

        return result;
    }
}
