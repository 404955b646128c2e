/*
 * Shows an image from a content URI. On confirm it cuts out the largest centred square, saves it
 * as a JPEG in the cache directory and returns the file path. Callers start it through
 * startActivity with a request code and read the path from the "image" extra of a RESULT_OK
 * result. Cancel finishes without setting a result.
 */
package com.app.dingdong.client.screenshot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 裁剪头像(正方形)
 */
public class ClipImageActivity extends BaseActivity {

	private Bitmap mBitmap;

	public static void startActivity(Activity activity, Uri uri, int requestCode) {
		Intent intent = new Intent(activity, ClipImageActivity.class);
		intent.setData(uri);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_image);
		try {
			// Decodes the whole image at full size from the URI passed as the intent data.
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			mBitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Covers both a failed open and a stream the decoder cannot read; the activity closes
		// before any click handler could use a null bitmap.
		if (mBitmap == null) {
			showToast("获取图片失败");
			finish();
			return;
		}
		((ImageView) findViewById(R.id.clipImageView)).setImageBitmap(mBitmap);
		findViewById(R.id.clip_cancel).setOnClickListener(this);
		findViewById(R.id.clip_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.clip_cancel:
			finish();
			break;
		case R.id.clip_confirm:
			// The square's side is the shorter edge, so an 800x600 image gives 600.
			int size = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
			// The offsets centre the square: (800 - 600) / 2 = 100 across and (600 - 600) / 2 = 0
			// down, so columns 100 to 699 are kept.
			Bitmap clip = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - size) / 2, (mBitmap.getHeight() - size) / 2, size, size);
			// The millisecond timestamp in the name gives each crop its own file.
			File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				// Saved as a JPEG at quality 90.
				clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (Exception e) {
				// On a write failure the activity stays open, so the user can try again or cancel.
				showToast("获取图片失败");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("image", file.getAbsolutePath());
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
