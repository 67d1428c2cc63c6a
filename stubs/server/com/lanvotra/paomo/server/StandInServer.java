// Stand-in server: starts the HTTP API with the image host, and the XMPP server, on the loopback, and points the app at them.
package com.lanvotra.paomo.server;

import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.service.UploadService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

public class StandInServer {
	private static StandInServer running;

	public final Store store = new Store();
	/** The HTTP API's and image host's address, "http://127.0.0.1:<port>". */
	public final String baseUrl;
	public final XmppServer xmpp = new XmppServer(store, "localhost", 5222);

	private StandInServer() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/", new HttpApi(store, baseUrl));
		http.start();
		xmpp.start();
		ApiUrls.baseUrl = baseUrl;
		ApiUrls.host = "localhost";
		UploadService.host = baseUrl.substring("http://".length());
		System.setProperty("javax.net.ssl.trustStore", xmpp.getTrustStorePath());
		System.setProperty("javax.net.ssl.trustStorePassword", xmpp.getTrustStorePassword());
		System.setProperty("javax.net.ssl.trustStoreType", xmpp.getTrustStoreType());
	}

	/** Starts the server once per JVM; later calls return the running one. */
	public static synchronized StandInServer start() {
		if (running == null) {
			try {
				running = new StandInServer();
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
		}
		return running;
	}

	public static void main(String[] args) {
		StandInServer server = start();
		System.out.println("HTTP API and image host: " + server.baseUrl);
		System.out.println("XMPP: localhost:5222 (trust store " + server.xmpp.getTrustStorePath() + ")");
	}
}
