/*
 * Stand-in server for the app's two outside servers, reached as media.example through the JVM's
 * http.proxyHost/http.proxyPort settings (the proxy gets the full URL; the path is what counts).
 * - The promo server: a POST to /promo/app_info with app=<package> answers one entry for that app,
 *   chosen from a small table by the package name, with ad ids made from it; without app there is
 *   no "data".
 * - The picture host: /quotes_all/<category folder>/a (<id>).jpg is a solid picture whose colour
 *   comes from the id, for every id of that category; /promo/logos/<logo> is a promo logo.
 *   Anything else is 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class StandInServer {
	/** Category folders and their page counts. */
	static final Map<String, Integer> FOLDERS = Map.of("rochak_tathya", 1796, "sacchi_baate", 1442, "hindi_chutkule_jokes", 647);
	/** Promo entries: name, package, logo. */
	static final String[][] PROMOS = {
			{"Hindi Love Shayari", "com.shayari.latesthindiloveshayari", "love_shayari.png"},
			{"Good Night Images & Quotes", "com.images.goodnightapp", "good_night.png"},
			{"Latest Hindi Jokes", "com.funny.chutkulejokes", "hindi_jokes.png"}};
	private static final Pattern PAGE = Pattern.compile("/quotes_all/([a-z_]+)/a \\((\\d+)\\)\\.jpg");

	private final HttpServer server;
	/** The paths asked for, in order, as a server's access log has them. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

	private StandInServer(HttpServer server) {
		this.server = server;
	}

	/** Starts on a free loopback port and points http.proxyHost/http.proxyPort at it. */
	public static StandInServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		StandInServer standIn = new StandInServer(server);
		server.createContext("/", standIn::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return standIn;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The entry that the promo server gives this app. */
	public static String[] promoFor(String app) {
		return PROMOS[Math.floorMod(app.hashCode(), PROMOS.length)];
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(path);
		byte[] body = null;
		String type = "image/jpeg";
		if (path.equals("/promo/app_info")) {
			String query = "POST".equals(exchange.getRequestMethod())
					? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
					: exchange.getRequestURI().getRawQuery();
			body = promo(form(query).get("app")).getBytes(StandardCharsets.UTF_8);
			type = "application/json";
		} else if (path.startsWith("/promo/logos/")) {
			String logo = path.substring("/promo/logos/".length());
			for (String[] promo : PROMOS)
				if (promo[2].equals(logo))
					body = picture(logo.hashCode(), "png");
			type = "image/png";
		} else {
			Matcher page = PAGE.matcher(path);
			if (page.matches() && FOLDERS.containsKey(page.group(1))) {
				int id = Integer.parseInt(page.group(2));
				if (id >= 1 && id <= FOLDERS.get(page.group(1)))
					body = picture(id * 7919 + page.group(1).hashCode(), "jpg");
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String promo(String app) {
		if (app == null || app.isEmpty())
			return "{\"error\":\"no app given\"}";
		String[] promo = promoFor(app);
		return "{\"data\":[{\"name\":" + quote(promo[0]) + ",\"package\":" + quote(promo[1]) + ",\"logo\":" + quote(promo[2])
				+ ",\"banner\":" + quote("banner/" + app) + ",\"interstitial\":" + quote("interstitial/" + app) + "}]}";
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static Map<String, String> form(String query) {
		Map<String, String> values = new TreeMap<>();
		if (query != null)
			for (String pair : query.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0)
					values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		return values;
	}

	private static byte[] picture(int seed, String format) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor(Math.floorMod(seed, 360) / 360f, 0.6f, 0.9f);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				image.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}
}
