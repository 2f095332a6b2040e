/*
 * Shows the loader resource in the ImageView at once, then downloads and decodes the URL's picture
 * on a new thread and posts the bitmap to the main thread to replace it. If the download fails or
 * decoding gives null, the loader picture stays.
 */
package com.zalvario.makeupsalonprincessbanat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

	Handler handler;

	public ImageLoader(Context context)
	{
		// Bound to the main looper so the view is changed only on the UI thread.
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, int loader, final ImageView imageView)
	{
		imageView.setImageResource(loader);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream stream = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(stream);
					stream.close();

					if (bitmap != null)
						handler.post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
