package network;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Plain HTTP requests for the promo fetch. POST sends the params form-encoded in the body, any
 * other method sends them in the query.
 */
public class HttpHelper {

	/**
	 * Returns the response body, or null when the request fails or the server answers with an
	 * error status.
	 */
	public static String makeHttpRequest(String url, String method, List<NameValuePair> params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair pair : params) {
				if (query.length() > 0)
					query.append('&');
				query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			boolean post = "POST".equals(method);
			if (!post && query.length() > 0)
				url = url + (url.contains("?") ? "&" : "?") + query;
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod(method);
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() >= 400)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1)
				body.write(buffer, 0, read);
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
