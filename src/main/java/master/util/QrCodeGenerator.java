/*
 * Renders text as a square QR code bitmap with ZXing, with black modules on a chosen background
 * color. Returns null for null or empty text or any encoding failure.
 */
package master.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class QrCodeGenerator {
	private static int defaultSize = 240;

	public static Bitmap createQrCode(String url) {
		return createQrCodeWithSize(url, 0, Color.WHITE);
	}

	public static Bitmap createQrCodeWithSize(String url, int width, int backColor) {
		try {
			// A width of zero or less falls back to 240, so createQrCode always gives a 240-by-240
			// white-backed code.
			int widthCode = width > 0 ? width : defaultSize;

			if (url == null || "".equals(url) || url.length() < 1)
				return null;
			// 把输入的文本转为二维码
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// UTF-8 lets non-ASCII text encode, and a margin of 1 keeps the border around the code
			// narrow.
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new MultiFormatWriter().encode(url,
					BarcodeFormat.QR_CODE, widthCode, widthCode, hints);

			int[] pixels = new int[widthCode * widthCode];

			for (int y = 0; y < widthCode; y++) {
				for (int x = 0; x < widthCode; x++) {
					if (matrix.get(x, y)) {
						// Pixels are row-major: module (x, y) lands at index y * width + x, which
						// matches setPixels with the stride equal to the width.
						pixels[y * widthCode + x] = Color.BLACK;
					} else {
						pixels[y * widthCode + x] = backColor;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthCode, widthCode,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthCode, 0, 0, widthCode, widthCode);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
