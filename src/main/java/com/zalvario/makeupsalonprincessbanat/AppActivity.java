/*
 * Runs the app's main activity on top of SonarFrameworkActivity and offers static helpers that
 * reach the running activity through the instance saved in onCreate. Six seconds after creation it
 * reads an XML request template from assets and fills it with the package name and two fixed
 * values. It then sends the request through HTTPOST and reads the result fields that the HTTPOST
 * calls fill. When a JSON object comes back, it overlays a large image loaded from the returned
 * URL, plus a close icon when a JSON value is present, and tapping the image opens the returned
 * link. The static helpers share a saved image or open store pages, so they depend on onCreate
 * having run first.
 */
package com.zalvario.makeupsalonprincessbanat;

import android.annotation.SuppressLint;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import sonar.systems.framework.SonarFrameworkActivity;

public class AppActivity extends SonarFrameworkActivity{

	public static String request;
	public static String URL = "http://service.example/service.asmx";
	String strParsedValue = null;

	public static ImageView image1;
	public static ImageView image2;

	/**
	 * Set in onCreate; callShare, OpenUrl and OpenLink use it as their context, so they work only
	 * after an activity has been created.
	 */
	private static AppActivity app = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = this;
		
			// The Runnable runs on the thread that created the Handler, 6000 ms after onCreate.
			Handler handler = new Handler();
	        handler.postDelayed(new Runnable() {
	             @Override
	             public void run() {

	
					callwebservice();
	             }
	        }, 6000);
	}

	public void callwebservice()
	{
			String xml = null;

			try {
				// If reading the asset fails, xml stays null when it reaches String.format below.
				xml = convertStreamToString(getAssets().open("request.xml"));
				Log.d("xml", xml);
			} catch (Exception e) {
				e.printStackTrace();
			}


		    // The template is a format string whose placeholders are filled in order with the
		    // package name, "1" and "0".
		    request = String.format(xml, "com.zalvario.makeupsalonprincessbanat" , "1", "0");

			HTTPOST httpost = new HTTPOST();

			// Both HTTPOST calls run before jsonobject, imageUrl, strJSONValue and link are read
			// below, because these calls fill those fields.
			httpost.getResponseByXML(URL, request);

			httpost.getResponseByFile(URL);

			if(httpost.jsonobject != null)
			{
				// The loader drawable stays visible until ImageLoader puts the downloaded image
				// into image1.
				int imageLoader = R.drawable.loader;

				image1 = new ImageView(this);
				image1.setImageResource(imageLoader);

				image1.setScaleType(ImageView.ScaleType.FIT_XY);

				LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ScreenResolution dims = deviceDimensions();

				image1.setLayoutParams(layoutParam1);
				// On a 1080x1920 screen, the height is 1920/1.1 - 150, which int truncation turns
				// into 1595, and the width is 1080 - 150 = 930, placed at offset 70,50.
				image1.getLayoutParams().height = (int) (dims.height / 1.1 - 150);
				image1.getLayoutParams().width = dims.width - 150;
				image1.setX(70);
				image1.setY(50);

			    addContentView(image1, layoutParam1);

				String image_url = httpost.imageUrl;

				ImageLoader imgLoader = new ImageLoader(getApplicationContext());

				// Whenever you want to load an image from url
				// call DisplayImage function

				// url - image url to load
				// loader - loader image, will be displayed before getting image
				// image - ImageView
				imgLoader.DisplayImage(image_url, imageLoader, image1);

				image2 = new ImageView(this);

				// image2 is always created, but it is sized, added and given a listener only when
				// strJSONValue is non-null.
				if(httpost.strJSONValue != null)
				{
					image2.setImageResource(R.drawable.close_icon);
	
					LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ScreenResolution dims1 = deviceDimensions();
	
					image2.setLayoutParams(layoutParam2);
					// On a 1080x1920 screen, the icon is 67 wide and 120 high and sits at x = 930
					// + 20 = 950, just right of image1.
					image2.getLayoutParams().height = dims1.height / 16;
					image2.getLayoutParams().width = dims1.width / 16;
					image2.setX(image1.getLayoutParams().width + 20);
					image2.setY(30);
	
				    addContentView(image2, layoutParam2);
	
					image2.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
	
							// Both views are disabled and hidden rather than removed, so they stay
							// in the layout as invisible views.
							image1.setClickable(false);
							image2.setClickable(false);
							image1.setEnabled(false);
							image2.setEnabled(false);
							image1.setVisibility(View.INVISIBLE);
							image2.setVisibility(View.INVISIBLE);
						}
					});
				}

			String openpage = httpost.link;

			image1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The link opens first, and then the overlay is hidden the same way the close
					// icon hides it.
					Intent urlintent = new Intent(Intent.ACTION_VIEW);
					urlintent.setData(Uri.parse(openpage));		
					startActivity(urlintent);

					image1.setClickable(false);
					image2.setClickable(false);
					image1.setEnabled(false);
					image2.setEnabled(false);
					image1.setVisibility(View.INVISIBLE);
					image2.setVisibility(View.INVISIBLE);
				}
			});
		}
	}
	
	@SuppressLint("NewApi")
	ScreenResolution deviceDimensions()
	{
		ScreenResolution res = null;

		// API 13 and later fill a Point through getSize, and older levels read width and height
		// from the Display directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Display display = this.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			res = new ScreenResolution(size.x, size.y);
		}
		else
		{
			Display display = this.getWindowManager().getDefaultDisplay(); 
			res = new ScreenResolution(display.getWidth(), display.getHeight());
		}

		return res;
	}

	private class ScreenResolution {

		int width;
		int height;

		public ScreenResolution(int width, int height)
		{
			this.width = width;
			this.height = height;
		}

	}

	/**
	 * Appends "\n" after every line read, so a non-empty result always ends with a newline, and an
	 * empty stream gives "".
	 */
	public static String convertStreamToString(InputStream is)
            throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
        }
        is.close();
        return sb.toString();
	}

	public static void callShare(String url){

		ContextWrapper c = new ContextWrapper(app);
		// url is appended straight onto the internal files path, so it must start with a
		// separator, as in "/shot.png" giving ".../files/shot.png".
		String imagepath = c.getFilesDir().getPath() + url;
		File imagefile = new File(imagepath);

		Bitmap bitmap1 = BitmapFactory.decodeFile(imagefile.getAbsolutePath());

		ArrayList<Uri> uris = new ArrayList<Uri>();
		uris.add(Uri.parse(imagepath));

		File File_Dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/MomMakeoverandDressupFashionSalon/");

		File_Dir.mkdirs();

        File img = new File(File_Dir, url);

        // The stream closes when the try block ends, and if compress returns false or an exception
        // is thrown the method returns without sharing.
        try (OutputStream stream = new FileOutputStream(img)) {

              if (!bitmap1.compress(Bitmap.CompressFormat.PNG, 100, stream))
                    return;
              stream.flush();
        }
        catch (Exception e) // Catch the exception
        {
              e.printStackTrace();
              return;
        }

		Intent shareintent = new Intent(Intent.ACTION_SEND);
		// The chooser receives the copy written to external storage as a file Uri, not the
		// internal path.
		Uri imageUri = Uri.fromFile(img);
		shareintent.setType("image/*");
		shareintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		shareintent.putExtra(Intent.EXTRA_STREAM, imageUri);

		shareintent.putExtra(Intent.EXTRA_TEXT,"Mom Makeover and Dressup Fashion Salon. \n https://play.google.com/store/apps/details?id=com.zalvario.makeupsalonprincessbanat");
		app.startActivity(Intent.createChooser(shareintent,"Share Via"));

	}

	public static void OpenUrl(){

		Intent urlintent = new Intent(Intent.ACTION_VIEW);
		urlintent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Neo+TechnoCraft&hl=en"));		
		app.startActivity(urlintent);
	}

	/**
	 * Numbers 1 to 6 each choose one fixed store page, and any other number leaves the intent
	 * without data.
	 */
	public static void OpenLink(int number){

		Intent urlintent = new Intent(Intent.ACTION_VIEW);

		if(number == 1)
			urlintent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ntc.indiandollfashionsalon"));

		else if(number == 2)
			urlintent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ntc.kidscomputerrepairinghardwarerepairing"));

		else if(number == 3)
			urlintent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ntc.princessbabydollfashion"));

		else if(number == 4)
			urlintent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ntc.promnightfashiondoll"));

		else if(number == 5)
			urlintent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ntc.girlsspasalonmakeover"));

		else if(number == 6)
			urlintent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ntc.edgebalance3d"));
		
		app.startActivity(urlintent);	
	}
}
