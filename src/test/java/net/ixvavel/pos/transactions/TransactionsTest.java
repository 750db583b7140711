/*
 * End-to-end tests that send JSON requests through JsonHost against a fresh in-memory H2 database
 * for each test. One HTTP server for the whole class answers Planet and CRS calls under /planet
 * and /crs. The server starts before any test so that openDatabase can point planet-url and
 * crs-url at its port. Each test builds a request with run, parses what the host printed, and
 * checks it together with database rows read through query.
 */
package net.ixvavel.pos.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import net.rl.obj.json.transaction.JsonHost;
import net.timeglobe.pos.beans.JSCardList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import remote.PlanetCrsServer;

/** Runs the transactions through the host's responder on H2 in memory, with Planet and CRS stand-ins. */
public class TransactionsTest {

	private static HttpServer server;
	/**
	 * Collects everything the host prints; run resets it so that each parse sees one reply only.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Connection connection;
	private JsonHost host;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which openDatabase reads back. The server gets
		// the path of the cards.json test resource.
		server = PlanetCrsServer.start(0, Path.of(TransactionsTest.class.getResource("/cards.json").toURI()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void openDatabase() throws Exception {
		// An unnamed mem: database belongs to this connection alone and vanishes when
		// closeDatabase closes it, so each test starts from schema.sql plus test-data.sql. The
		// escaped semicolon keeps both scripts inside INIT.
		connection = DriverManager.getConnection(
		    "jdbc:h2:mem:;INIT=RUNSCRIPT FROM 'classpath:schema.sql'\\;RUNSCRIPT FROM 'classpath:test-data.sql'");
		String url = "http://localhost:" + server.getAddress().getPort();
		Properties properties = new Properties();
		// Tenant 1, company 2 and pos P1 are the values the link test expects inside the master
		// code P1_1_2_10_20.
		properties.load(new StringReader("tenant-no=1\ncompany-no=2\npos-cd=P1\nplanet-url=" + url + "/planet\ncrs-url=" + url + "/crs"));
		host = new JsonHost(properties, connection, new PrintStream(out, true, "UTF-8"));
	}

	@After
	public void closeDatabase() throws Exception {
		connection.close();
	}

	/** Runs the named transaction with a session and the given members, quoted with ' for brevity. */
	private JsonObject run(final String transaction, final String members) throws Exception {
		out.reset();
		// Single quotes become double quotes, so member values must not contain a quote of their
		// own. Transaction names are given without their package.
		host.run(("{'transaction':'net.ixvavel.pos.transactions." + transaction + "','sessionHash':'s'," + members + "}").replace('\'', '"'));
		// Parses the whole buffer as one object, so each run must print exactly one JSON reply.
		return JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
	}

	private String query(final String sql) throws Exception {
		// Reads only the first column of the first row. With no rows, next() returns false and
		// getString then throws.
		try (ResultSet r = connection.createStatement().executeQuery(sql)) {
			r.next();
			return r.getString(1);
		}
	}

	/** The contact's conditions as sorted conditionCd=differsFromCard pairs. */
	private static String conditions(final JsonObject contact) {
		List<String> list = new ArrayList<String>();
		for (JsonElement c : contact.getAsJsonArray("customerContractConditions")) {
			list.add(c.getAsJsonObject().get("conditionCd").getAsString() + "=" + c.getAsJsonObject().get("differsFromCard"));
		}
		// Sorting makes the check independent of the order in which conditions were added.
		Collections.sort(list);
		return list.toString();
	}

	@Test
	public void linkCustomerInsertsThenUpdatesTheLinkAndStoresItInCrs() throws Exception {
		String request = "'jsLinkedContact':{'contactNo':10,'customerNo':20,'crsCustomerId':'C1'}";
		JsonObject reply = run("LinkCustomer", request);
		assertTrue(reply.get("stored").getAsBoolean());
		assertEquals("Data stored", reply.get("messageCd").getAsString());
		String masterCd = query("SELECT master_cd FROM customer_master WHERE contact_no = 10");
		// A request without masterCd gets a generated code: P1, an underscore and 48 characters
		// from the base64 alphabet.
		assertTrue(masterCd, masterCd.matches("P1_[A-Za-z0-9+/]{48}"));
		assertEquals("42", query("SELECT update_cnt FROM customer_master WHERE contact_no = 10"));
		assertEquals("C1", PlanetCrsServer.CRS_CUSTOMERS.get(masterCd));

		// Marking the row deleted sends the second run down the update path. That run is expected
		// to set the key-based master code, raise update_cnt by one and reset deleted to FALSE.
		connection.createStatement().execute("UPDATE customer_master SET deleted = TRUE WHERE contact_no = 10");
		assertTrue(run("LinkCustomer", request).get("stored").getAsBoolean());
		assertEquals("P1_1_2_10_20 43 FALSE",
		    query("SELECT master_cd || ' ' || update_cnt || ' ' || deleted FROM customer_master WHERE contact_no = 10"));
		assertEquals("2", query("SELECT COUNT(*) FROM customer_master"));
		assertEquals("C1", PlanetCrsServer.CRS_CUSTOMERS.get("P1_1_2_10_20"));
	}

	@Test
	public void linkCustomerReportsCrsFailureAndUnwrittenLink() throws Exception {
		// Without crsCustomerId the CRS call fails, so the reply carries the CRS error and no
		// stored flag.
		JsonObject reply = run("LinkCustomer", "'jsLinkedContact':{'contactNo':10,'customerNo':20}");
		assertEquals("Fehler beim Speichern im CRS", reply.get("errorMessage").getAsString());
		assertNull(reply.get("stored"));
		assertEquals("1", query("SELECT COUNT(*) FROM customer_master WHERE contact_no = 10"));

		// A 130-character master code must fail when the link is written, and the CRS must never
		// receive it.
		String tooLong = "M".repeat(130);
		reply = run("LinkCustomer", "'jsLinkedContact':{'contactNo':10,'customerNo':20,'crsCustomerId':'C1','masterCd':'" + tooLong + "'}");
		assertEquals("Verlinkung wurde nicht angelegt", reply.get("errorMessage").getAsString());
		assertNull(PlanetCrsServer.CRS_CUSTOMERS.get(tooLong));

		reply = run("LinkCustomer", "'jsLinkedContact':{'customerNo':20,'crsCustomerId':'C1'}");
		assertEquals("Verlinkung wurde nicht angelegt", reply.get("errorMessage").getAsString());
		assertNull(reply.get("stored"));
	}

	@Test
	public void loadCardsByCardNoNamesConditionsAndAttachesContacts() throws Exception {
		// Card number 4711 gives two cards in reply order. The second card's expected condition
		// name is its code X9 itself.
		JsonArray cards = run("LoadCardsByCardNo", "'cardNo':'4711'")
		    .getAsJsonObject("data").getAsJsonArray("cardList");
		assertEquals(2, cards.size());
		JsonObject gold = cards.get(0).getAsJsonObject();
		JsonObject unknown = cards.get(1).getAsJsonObject();
		assertEquals("Gold customer", gold.get("conditionNm").getAsString());
		assertEquals("X9", unknown.get("conditionNm").getAsString());
		JsonObject contacts = gold.getAsJsonObject("jsPosContacts");
		// Gson writes the Integer keys of the contact map as JSON string keys.
		assertEquals(Set.of("10", "11"), contacts.keySet());
		// Under differsCustomerContractConditionFromCard, a condition with the same code can be
		// flagged only through its remaining count against the card's last usage.
		assertEquals("[GOLD=false, SILVER=true]", conditions(contacts.getAsJsonObject("10")));
		assertEquals("[GOLD=true]", conditions(contacts.getAsJsonObject("11")));
		assertEquals("[X9=false]", conditions(unknown.getAsJsonObject("jsPosContacts").getAsJsonObject("12")));
	}

	@Test
	public void getCardListByCardNoFallsBackToLocalCards() throws Exception {
		// Calls the lookup directly with card number 9999, bypassing JsonHost. The single expected
		// card has uid Q1.
		JSCardList cards = new LoadCardsByCardNo().getCardListByCardNo(connection, host, "9999", true, true);
		assertEquals(1, cards.getCardList().size());
		assertEquals("Q1", cards.getCardList().get(0).getCard().getCardUid());
	}

	@Test
	public void loadCardsByCardNoStopsAtCardWithoutConditionCd() throws Exception {
		JsonArray cards = run("LoadCardsByCardNo", "'cardNo':'5000'")
		    .getAsJsonObject("data").getAsJsonArray("cardList");
		// Card number 5000 gives three cards. The first carries contact 13, and the third must
		// have no contact map at all.
		assertEquals(3, cards.size());
		assertEquals("[GOLD=false]", conditions(cards.get(0).getAsJsonObject().getAsJsonObject("jsPosContacts").getAsJsonObject("13")));
		assertNull(cards.get(2).getAsJsonObject().get("jsPosContacts"));
	}

	@Test
	public void loadEcashSessionListListsDrawerTerminalsWithSessionsInWindow() throws Exception {
		// Covers one whole day for drawer 1. Sessions at the first and the last second are both
		// expected, so both window ends count.
		JsonArray terminals = run("LoadEcashSessionList", "'drawerNo':1,'dateFromTs':'2026-12-01T00:00:00','dateToTs':'2026-12-01T23:59:59'").getAsJsonArray("data");
		assertEquals(2, terminals.size());
		List<String> sessions = new ArrayList<String>();
		for (JsonElement t : terminals) {
			for (JsonElement s : t.getAsJsonObject().getAsJsonArray("transactions")) {
				sessions.add(t.getAsJsonObject().get("ecashTerminalCd").getAsString() + " " + s.getAsJsonObject().get("transactionTs").getAsString());
			}
		}
		// Sorted terminal-and-time pairs make the check ignore the order of terminals and of their
		// sessions.
		Collections.sort(sessions);
		assertEquals("[T1 2026-12-01T00:00:00, T1 2026-12-01T23:59:59, T2 2026-12-01T08:00:00]", sessions.toString());
	}
}
