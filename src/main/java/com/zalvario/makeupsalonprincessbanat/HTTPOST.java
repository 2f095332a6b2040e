/*
 * Posts an XML request to a URL and stores in strJSONValue the text of the last non-empty element
 * whose name ends in "Result". getResponseByFile does nothing until that is set; it then reads the
 * text as JSON and resolves its "image" and "link" entries against a URL. Failures are only
 * printed.
 */
package com.zalvario.makeupsalonprincessbanat;

import android.os.StrictMode;
import android.util.Xml;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPOST {

	public JSONObject jsonobject;
	public String strJSONValue;
	public String imageUrl;
	public String link;

	public void getResponseByXML(String url, String request)
	{
		// Lets network I/O run on whatever thread calls this, the main thread included, without
		// StrictMode throwing.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			OutputStream stream = connection.getOutputStream();
			stream.write(request.getBytes("UTF-8"));
			stream.close();

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(connection.getInputStream(), null);
			while (parser.next() != XmlPullParser.END_DOCUMENT)
			{
				if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().endsWith("Result"))
				{
					String text = parser.nextText();
					if (text.length() > 0)
						strJSONValue = text;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getResponseByFile(String url)
	{
		if (strJSONValue == null)
			return;

		try {
			JSONObject json = new JSONObject(strJSONValue);
			URL base = new URL(url);
			imageUrl = new URL(base, json.getString("image")).toString();
			link = new URL(base, json.getString("link")).toString();
			// Set last, so it is non-null only when both entries were read.
			jsonobject = json;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
