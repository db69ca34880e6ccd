package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.List;

import standin.StandInServer;

public class HttpHelperTest {
	static final String URL = "http://media.example/promo/app_info";
	StandInServer server;

	@Before
	public void start() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void postSendsTheParamsInTheBodyAndGetInTheQuery() {
		List<NameValuePair> app = Collections.singletonList(new BasicNameValuePair("app", "com.example.some app"));
		// The expected name comes from the same table the server picks from, so it matches
		// whatever entry this package maps to.
		String name = StandInServer.promoFor("com.example.some app")[0];
		assertTrue(HttpHelper.makeHttpRequest(URL, "POST", app).contains("\"name\":\"" + name + "\""));
		assertTrue(HttpHelper.makeHttpRequest(URL, "GET", app).contains("\"name\":\"" + name + "\""));
	}

	@Test
	public void aFailedRequestGivesNull() throws Exception {
		assertNull(HttpHelper.makeHttpRequest("http://media.example/nothing", "GET", Collections.emptyList()));
		server.stop();
		assertNull(HttpHelper.makeHttpRequest(URL, "POST", Collections.emptyList()));
		// Restarted so that the @After stop has a running server.
		server = StandInServer.start();
	}
}
