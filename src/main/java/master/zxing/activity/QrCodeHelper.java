/*
 * Static helpers for the scanner with no state of their own. decodeQrFile reads an image file and
 * reports through ResultCallback before it returns. encodeQr draws a QR bitmap with an optional
 * centred logo. setLayoutArgument stores a layout id in a fragment's arguments, and setTorch
 * switches the flash on the camera held by CameraManager.
 */
package master.zxing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;
import java.util.Vector;

import master.zxing.camera.BitmapLuminanceSource;
import master.zxing.camera.CameraManager;
import master.zxing.decoding.BarcodeFormats;

/**
 * ${zxing模块共用方法}
 *
 */
public class QrCodeHelper {

    /**
     * Bundle key under which setLayoutArgument stores the layout id.
     */
    public static final String LAYOUT_ID_KEY = "layout_id";
    public static final String RESULT_TYPE_KEY = "result_type";
    public static final String RESULT_STRING_KEY = "result_string";
    public static final int RESULT_TYPE_STRING = 1;
    public static final int RESULT_TYPE_BITMAP = 2;

    /**
     * decodeQrFile calls exactly one of these per call, on the calling thread, unless the callback
     * is null.
     */
    public interface ResultCallback {
        void onSuccess(Bitmap bitmap, String result);

        void onFailure();
    }

    public static void decodeQrFile(String qrFile, ResultCallback callback) {
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        // 解码的参数
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(2);
        // 可以解析的编码类型
        Vector<BarcodeFormat> decodeFormats = null;
        // decodeFormats is null at this point, so the reader is always given the 1D, QR and Data
        // Matrix formats.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.addAll(BarcodeFormats.ONE_D_FORMATS);
            decodeFormats.addAll(BarcodeFormats.QR_CODE_FORMATS);
            decodeFormats.addAll(BarcodeFormats.DATA_MATRIX_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        multiFormatReader.setHints(hints);

        Result rawResult = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the image size into opts; no pixels are allocated.
        opts.inJustDecodeBounds = true;//设置为true,表示解析Bitmap对象，该对象不占内存
        BitmapFactory.decodeFile(qrFile, opts);
        opts.inJustDecodeBounds = false;//设置为false

        int h = opts.outHeight;//原始图片的高
        float hh = 400f;//设置高度为400f
        // The sample size brings the height down to roughly 400 px. A 1000 px image gives (int)
        // 2.5 = 2, so it decodes at about 500 px. Heights under 400 give 0, which is clamped to 1.
        int be = (int) (h / hh);//计算缩放比
        if (be <= 0) be = 1;
        opts.inSampleSize = be;

        Bitmap bitmap = BitmapFactory.decodeFile(qrFile, opts);

        // Any exception while building or decoding the binary bitmap leaves rawResult null, which
        // leads to onFailure.
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)));
            rawResult = multiFormatReader.decodeWithState(binaryBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (rawResult != null) {

            if (callback != null) {
                // The bitmap passed on is the downsampled one, not the full-size file.
                callback.onSuccess(bitmap, rawResult.getText());
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Returns a widthPix × heightPix bitmap, or null when the content is empty or the writer
     * throws WriterException.
     */
    public static Bitmap encodeQr(String content, int widthPix, int heightPix, Bitmap logoBitmap) {
        if(TextUtils.isEmpty(content)){
            return null;
        }

        try {
            Bitmap newLogo = scaleBitmap(logoBitmap, widthPix, heightPix);

            // With no logo, width and height stay 0, so the logo-region test in the loop never
            // matches and every pixel comes from the matrix.
            int logoWidth = 0;
            int logoHeight = 0;
            int logoLeft = widthPix / 2;
            int logoTop = heightPix / 2;
            if (newLogo != null) {
                logoWidth = newLogo.getWidth();
                logoHeight = newLogo.getHeight();
                // Centres the logo. For a 500×500 code with a 100×100 logo, left = top = 200, so
                // the logo covers 200..299 on both axes.
                logoLeft = (widthPix - logoWidth) / 2;
                logoTop = (heightPix - logoHeight) / 2;
            }
            Hashtable hints = new Hashtable();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H lets the code still decode with roughly 30% of its modules hidden, which
            // leaves room for the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A margin of 0 drops the quiet zone, so the modules fill the whole bitmap.
            hints.put(EncodeHintType.MARGIN, 0);
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // Row-major buffer: pixel (left, top) is at index top * widthPix + left.
            int[] pixelArr = new int[widthPix * heightPix];

            for (int top = 0; top < heightPix; top++) {
                for (int left = 0; left < widthPix; left++) {
                    if (left >= logoLeft && left < logoLeft + logoWidth && top >= logoTop && top < logoTop + logoHeight) {
                        int pixel = newLogo.getPixel(left - logoLeft, top - logoTop);
                        // A value of 0 is a fully transparent pixel, so transparent parts of the
                        // logo show the QR module underneath.
                        if (pixel == 0) {
                            if (bitMatrix.get(left, top)) {
                                pixel = Color.BLACK;
                            } else {
                                pixel = Color.WHITE;
                            }
                        }
                        pixelArr[top * widthPix + left] = pixel;
                    } else {
                        //这里的Color.BLACK（0xff000000）是为了给二维码添加上alpha值，否则扫描不出来
                        if (bitMatrix.get(left, top)) {
                            pixelArr[top * widthPix + left] = Color.BLACK;
                        } else {
                            pixelArr[top * widthPix + left] = Color.WHITE;
                        }
                    }
                }
            }

            // ARGB_8888 keeps the logo's alpha values exactly as written into the array.
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixelArr, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null for a null logo. Otherwise it scales the logo to fit a fifth of each side,
     * keeping its aspect ratio.
     */
    private static Bitmap scaleBitmap(Bitmap logoBitmap, int widthPix, int heightPix) {
        if (logoBitmap == null) {
            return null;
        }

        // Scale the logo to fit within a fifth of the QR code size
        Matrix matrix = new Matrix();
        float wScale = ((float) widthPix / 5f) / (float) logoBitmap.getWidth();
        float hScale = ((float) heightPix / 5f) / (float) logoBitmap.getHeight();

        // The smaller factor keeps both sides within bounds. For a 500×500 code and a 200×100
        // logo: wScale = 100/200 = 0.5, hScale = 100/100 = 1, so scale = 0.5 and the result is
        // 100×50.
        float scale = Math.min(wScale, hScale);

        matrix.postScale(scale, scale);

        Bitmap bitmap = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), matrix, true);

        return bitmap;
    }

    public static void setLayoutArgument(CaptureFragment captureFragment, int layoutId) {
        // A layoutId of -1 means no custom layout, and the fragment's arguments are left
        // untouched. Any other value replaces the fragment's whole argument bundle.
        if(captureFragment == null || layoutId == -1) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(QrCodeHelper.LAYOUT_ID_KEY, layoutId);

        captureFragment.setArguments(bundle);
    }

    /**
     * Does nothing when CameraManager has no open camera. Each branch reads the camera parameters,
     * changes only the flash mode and writes them back.
     */
    public static void setTorch(boolean open) {
        if (open) {
            Camera camera = CameraManager.getInstance().getCamera();

            if (camera != null) {
                Camera.Parameters parameter = camera.getParameters();
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameter);
            }
        } else {
            Camera camera = CameraManager.getInstance().getCamera();

            if (camera != null) {
                Camera.Parameters parameter = camera.getParameters();
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameter);
            }
        }
    }
}
