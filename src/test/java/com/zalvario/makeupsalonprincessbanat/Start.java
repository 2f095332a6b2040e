/*
 * Test helpers that build the service URL for a port, start a fresh local AdService and launch
 * AppActivity against it, then wait until the ad picture has loaded. The start test prints each
 * view on the screen with its place, size, visibility and picture size.
 */
package com.zalvario.makeupsalonprincessbanat;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import adservice.AdService;

// The start: AppActivity under Robolectric, with the stand-in ad service.
@RunWith(RobolectricTestRunner.class)
public class Start {

	static String address(int port)
	{
		return "http://127.0.0.1:" + port + "/service.asmx";
	}

	static String service() throws Exception
	{
		return address(AdService.start().getAddress().getPort());
	}

	static AppActivity startApp(String url) throws Exception
	{
		AppActivity.URL = url;
		// image1 is static and would still hold the previous test's view; clearing it lets the
		// wait below tell whether this launch made one.
		AppActivity.image1 = null;
		AppActivity activity = Robolectric.setupActivity(AppActivity.class);
		// Runs main-thread tasks scheduled within the next six seconds of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Drawable loader = AppActivity.image1 == null ? null : AppActivity.image1.getDrawable();
		// Polls up to 50 times, 100 ms apart (about five seconds), until image1's drawable differs
		// from the loader; skipped when there is no image1 or drawable.
		for (int i = 0; i < 50 && loader != null && AppActivity.image1.getDrawable() == loader; i++)
		{
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	@Test
	public void start() throws Exception
	{
		AppActivity activity = startApp(service());
		ViewGroup screen = activity.findViewById(android.R.id.content);
		for (int i = 0; i < screen.getChildCount(); i++)
		{
			View view = screen.getChildAt(i);
			Drawable picture = ((ImageView) view).getDrawable();
			System.out.println(view.getClass().getSimpleName() + " at " + view.getX() + "," + view.getY()
					+ " size " + view.getWidth() + "x" + view.getHeight() + (view.isShown() ? " shown" : " hidden")
					+ ", picture " + picture.getIntrinsicWidth() + "x" + picture.getIntrinsicHeight());
		}
	}
}
