package de.timeglobe.pos.client;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import net.rl.obj.json.transaction.IResponder;
import net.timeglobe.pos.beans.JSCardList;

/** Client of Planet, the remote card service at the planet-url setting. */
public class PosWebClient {

	private final IResponder response;

	public PosWebClient(final IResponder response) {
		this.response = response;
	}

	/** The tenant's cards with that card number (strict) or starting with it; null when Planet has none. */
	public JSCardList getPlanetCard(final Integer tenantNo, final String cardCd, final boolean strict)
	    throws IOException, InterruptedException {
		URI uri = URI.create(response.getProperty("planet-url") + "/cards?tenantNo=" + tenantNo + "&cardCd="
		    + URLEncoder.encode(cardCd, StandardCharsets.UTF_8) + "&strict=" + strict);
		HttpResponse<String> reply = HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri).GET().build(),
		    HttpResponse.BodyHandlers.ofString());
		if (reply.statusCode() == 404) {
			return null;
		}
		if (reply.statusCode() != 200) {
			throw new IOException("Planet answered " + reply.statusCode() + ": " + reply.body());
		}
		return new Gson().fromJson(reply.body(), JSCardList.class);
	}
}
