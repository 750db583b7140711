/*
 * Sends one pair of master code and CRS customer id to the CRS as a JSON POST to the crs-url
 * property plus /customer-master. The constructor only keeps the values and store makes the
 * request. Every failure ends as TransactException code 14, whether sending fails or the CRS
 * answers with any status other than 200.
 */
package de.timeglobe.pos.crs.transactions;

import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import net.obj.transaction.TransactException;
import net.rl.obj.json.transaction.IResponder;

/** Stores a master code with its CRS customer id in the CRS at the crs-url setting. */
public class StoreCRSCustomerMaster {

	private final IResponder response;
	private final String masterCd;
	private final String crsCustomerId;

	public StoreCRSCustomerMaster(final IResponder response, final String masterCd, final String crsCustomerId) {
		this.response = response;
		this.masterCd = masterCd;
		this.crsCustomerId = crsCustomerId;
	}

	/** Throws when the CRS refuses the pair or cannot be reached. */
	public void store() throws TransactException {
		// Gson writes a null value as JSON null, so a pair without a CRS id is still sent. The
		// test expects that request to end in the CRS error message.
		JsonObject pair = new JsonObject();
		pair.addProperty("masterCd", masterCd);
		pair.addProperty("crsCustomerId", crsCustomerId);
		HttpResponse<String> reply;
		try {
			HttpRequest request = HttpRequest.newBuilder(URI.create(response.getProperty("crs-url") + "/customer-master"))
			    .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(pair.toString())).build();
			reply = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
		}
		catch (Exception e) {
			// Any exception from building or sending the request is wrapped with its cause under
			// the same code 14.
			throw new TransactException(14, e);
		}
		// Only 200 counts as stored; the reply body goes into the message to show why the CRS
		// refused.
		if (reply.statusCode() != 200) {
			throw new TransactException(14, "CRS answered " + reply.statusCode() + ": " + reply.body());
		}
	}
}
