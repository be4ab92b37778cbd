// Replacement for the app's QR scanner (com.ertanhydro.zxing): there is no camera, so it asks for an image
// through ACTION_GET_CONTENT, reads the QR code in it with zxing core's QRCodeReader and shows the text.
package com.ertanhydro.zxing;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Once an image is picked, it is decoded into a bitmap, passed to QRCodeReader with the TRY_HARDER
 * and UTF-8 hints, and the QR text is shown. An unreadable stream, an image that cannot be decoded
 * or an image with no QR code shows a fixed message. Cancelling the picker closes the activity,
 * and so does an empty result.
 */
public class CaptureActivity extends Activity {

	private static final int PICK_IMAGE = 1;

	private TextView mText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mText = new TextView(this);
		setContentView(mText);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		try {
			startActivityForResult(pick, PICK_IMAGE);
		} catch (ActivityNotFoundException e) {
			mText.setText("没有可选择图片的应用");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE) {
			return;
		}
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			decode(data.getData());
		} else {
			finish();
		}
	}

	private void decode(Uri uri) {
		String text = null;
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null) {
				text = decodeQRCode(bitmap);
			}
		} catch (IOException e) {
			text = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		mText.setText(text == null ? "未识别到二维码" : text);
	}

	private static String decodeQRCode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			return new QRCodeReader().decode(binary, hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
