package com.dk.mp.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具
 */
public class ImageUtil {

	/** The image at that url, kept in its local file, or null when it cannot be had. */
	public static Bitmap getImage(String url) {
		String path = getImageSdcardPath(null, url);
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	/**
	 * The local copy of the image at that url (the file StringUtils.filterPath names), downloaded
	 * once; null when it cannot be had. The context is not needed.
	 */
	public static String getImageSdcardPath(Context context, String url) {
		File file = new File(StringUtils.filterPath(url));
		if (!file.isFile()) {
			byte[] bytes = download(url);
			if (bytes == null) {
				return null;
			}
			try {
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				out.write(bytes);
				out.close();
			} catch (Exception e) {
				Logger.error("image not saved: " + e);
				return null;
			}
		}
		return file.getAbsolutePath();
	}

	private static byte[] download(String url) {
		if (!StringUtils.isNotEmpty(url)) {
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			return out.toByteArray();
		} catch (Exception e) {
			Logger.error("image not loaded: " + url + " " + e);
			return null;
		}
	}
}
