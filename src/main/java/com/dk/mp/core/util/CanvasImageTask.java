package com.dk.mp.core.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Loads into an ImageView the image whose url is the view's tag.
 */
public class CanvasImageTask extends AsyncTask<ImageView, Void, Bitmap> {
	private ImageView view;

	@Override
	protected Bitmap doInBackground(ImageView... views) {
		view = views[0];
		return ImageUtil.getImage(String.valueOf(view.getTag()));
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
