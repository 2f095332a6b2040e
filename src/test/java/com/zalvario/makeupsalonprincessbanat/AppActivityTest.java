/*
 * Robolectric tests that start AppActivity against a local ad service and check what the ad shows
 * and where its taps lead, then call HTTPOST, ImageLoader and AppActivity's static link and share
 * helpers directly. Start.startApp sets the static service URL before each launch.
 */
package com.zalvario.makeupsalonprincessbanat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	static final String STORE = "https://play.google.com/store/apps/details?id=";

	/**
	 * Binds a free port and closes it at once, so the returned address has nothing listening and
	 * connections to it are refused.
	 */
	static String closedPort() throws Exception
	{
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return Start.address(socket.getLocalPort());
	}

	@Test
	public void adShowsItsPictureAndTapOpensItsPage() throws Exception
	{
		AppActivity activity = Start.startApp(Start.service());
		// Casting to BitmapDrawable checks that the loader resource was replaced by the downloaded
		// ad picture.
		assertEquals(240, ((BitmapDrawable) AppActivity.image1.getDrawable()).getBitmap().getHeight());
		assertTrue(AppActivity.image1.isShown() && AppActivity.image2.isShown());

		AppActivity.image1.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The service builds the link from the packageName in the request, so this shows the app
		// asked for an ad for its own package.
		assertEquals(STORE + "com.zalvario.makeupsalonprincessbanat", intent.getDataString());
		assertEquals(View.INVISIBLE, AppActivity.image1.getVisibility());
		assertEquals(View.INVISIBLE, AppActivity.image2.getVisibility());
	}

	@Test
	public void closeIconHidesTheAd() throws Exception
	{
		AppActivity activity = Start.startApp(Start.service());
		AppActivity.image2.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.INVISIBLE, AppActivity.image1.getVisibility());
		assertEquals(View.INVISIBLE, AppActivity.image2.getVisibility());
	}

	@Test
	public void noAdWhenTheServiceIsUnreachable() throws Exception
	{
		AppActivity activity = Start.startApp(closedPort());
		// With the connection refused, nothing is added to the content view.
		assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void replyWithNoResultGivesNoAd() throws Exception
	{
		HTTPOST httpost = new HTTPOST();
		String url = Start.service();
		// The body has no packageName element, so the service answers with an empty GetAdResult;
		// the empty text leaves strJSONValue null and getResponseByFile returns at once.
		httpost.getResponseByXML(url, "<nothing/>");
		httpost.getResponseByFile(url);
		assertNull(httpost.strJSONValue);
		assertNull(httpost.jsonobject);
	}

	@Test
	public void imageThatDoesNotAnswerLeavesTheLoader() throws Exception
	{
		ImageView view = new ImageView(Robolectric.setupActivity(AppActivity.class));
		new ImageLoader(view.getContext()).DisplayImage(closedPort(), R.drawable.loader, view);
		// Gives the download thread time to fail, then runs anything it posted to the main looper;
		// the view must still hold the loader resource.
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(R.drawable.loader, shadowOf(view.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void openUrlOpensTheDevelopersPage()
	{
		AppActivity activity = Robolectric.setupActivity(AppActivity.class);
		AppActivity.OpenUrl();
		assertEquals("https://play.google.com/store/apps/developer?id=Neo+TechnoCraft&hl=en", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void openLinkOpensTheLinkedGame()
	{
		AppActivity activity = Robolectric.setupActivity(AppActivity.class);
		AppActivity.OpenLink(3);
		assertEquals(STORE + "com.ntc.princessbabydollfashion", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void callShareSharesThePicture() throws Exception
	{
		AppActivity activity = Robolectric.setupActivity(AppActivity.class);
		// Makes Robolectric's decoder return null for data it cannot read, so a missing file
		// yields no bitmap and nothing is shared.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// Paths are relative to the activity's files directory, where shot.png is written below.
		AppActivity.callShare("/missing.png");
		assertNull(shadowOf(activity).getNextStartedActivity());
		FileOutputStream stream = new FileOutputStream(new File(activity.getFilesDir(), "shot.png"));
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();

		AppActivity.callShare("/shot.png");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		// The shared copy is expected in this folder of external storage, under the same file
		// name, and must not be empty.
		File written = new File(Environment.getExternalStorageDirectory(), "MomMakeoverandDressupFashionSalon/shot.png");
		assertEquals(Uri.fromFile(written), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(written.length() > 0);
	}
}
