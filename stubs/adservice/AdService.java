// Stand-in for the ad service at AppActivity.URL: answers request.xml with an ad for the package it names.
package adservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdService {

	public static HttpServer start() throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body;
			if (exchange.getRequestURI().getPath().equals("/ad.png"))
				body = Files.readAllBytes(Paths.get("stubs/ad.png"));
			else
			{
				Matcher name = Pattern.compile("<packageName>([^<]+)<").matcher(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
				String result = !name.find() ? "" : "{&quot;image&quot;:&quot;ad.png&quot;,&quot;link&quot;:&quot;https://play.google.com/store/apps/details?id=" + name.group(1) + "&quot;}";
				body = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><GetAdResponse xmlns=\"http://tempuri.org/\"><GetAdResult>"
						+ result + "</GetAdResult></GetAdResponse></soap:Body></soap:Envelope>").getBytes("UTF-8");
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
