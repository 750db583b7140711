/*
 * Stand-in for the remote Planet card service and the CRS, on one local HTTP server.
 * main(port, cardsFile): Planet serves the cards of that JSON file; CRS keeps the pairs it gets.
 */
package remote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlanetCrsServer {

	/** The CRS's pairs: masterCd to crsCustomerId. */
	public static final Map<String, String> CRS_CUSTOMERS = new ConcurrentHashMap<String, String>();

	public static void main(final String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
		System.out.println("Planet and CRS stand-in on http://localhost:" + server.getAddress().getPort());
	}

	public static HttpServer start(final int port, final Path cardsFile) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/planet/cards", x -> planetCards(x, cardsFile));
		server.createContext("/crs/customer-master", PlanetCrsServer::crsCustomerMaster);
		server.start();
		return server;
	}

	/** GET ?tenantNo=&cardCd=&strict=: the tenant's cards whose cardCd equals (strict) or starts with cardCd. */
	private static void planetCards(final HttpExchange x, final Path cardsFile) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : x.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
		}
		String cardCd = query.get("cardCd");
		JsonArray found = new JsonArray();
		for (JsonElement entry : JsonParser.parseString(Files.readString(cardsFile)).getAsJsonArray()) {
			JsonObject card = entry.getAsJsonObject().getAsJsonObject("card");
			String cd = card.get("cardCd").getAsString();
			if (card.get("tenantNo").getAsString().equals(query.get("tenantNo"))
			    && (Boolean.parseBoolean(query.get("strict")) ? cd.equals(cardCd) : cd.startsWith(cardCd))) {
				found.add(entry);
			}
		}
		JsonObject body = new JsonObject();
		body.add("cardList", found);
		reply(x, found.size() == 0 ? 404 : 200, body.toString());
	}

	/** POST {"masterCd","crsCustomerId"}: keeps and prints the pair; 400 when either is missing or empty. */
	private static void crsCustomerMaster(final HttpExchange x) throws IOException {
		JsonObject pair = JsonParser.parseString(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		String masterCd = text(pair, "masterCd");
		String crsCustomerId = text(pair, "crsCustomerId");
		if (masterCd.isEmpty() || crsCustomerId.isEmpty()) {
			reply(x, 400, "{\"error\":\"masterCd and crsCustomerId are required\"}");
			return;
		}
		CRS_CUSTOMERS.put(masterCd, crsCustomerId);
		System.out.println("CRS stored masterCd " + masterCd + " with crsCustomerId " + crsCustomerId);
		reply(x, 200, pair.toString());
	}

	private static String text(final JsonObject o, final String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static void reply(final HttpExchange x, final int status, final String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", "application/json");
		x.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(bytes);
		}
	}
}
