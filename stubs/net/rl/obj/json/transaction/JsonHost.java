/*
 * Stand-in for the JSON transaction server that hosts the transactions, and its responder.
 * main(propertiesFile) reads one request from stdin, runs it on jdbc-url and prints the reply.
 */
package net.rl.obj.json.transaction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.timeglobe.pos.rating.IRatingEngineProvider;
import de.timeglobe.pos.rating.PosRatingEngine;

import java.io.FileReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collections;
import java.util.Properties;

import net.obj.transaction.Cache;
import net.obj.transaction.TRead;
import net.obj.transaction.TransactException;

public class JsonHost implements IResponder, IRatingEngineProvider {

	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
	private final Properties properties;
	private final Connection connection;
	private final PrintStream out;
	private final Cache cache = new Cache();

	public JsonHost(final Properties properties, final Connection connection, final PrintStream out) {
		this.properties = properties;
		this.connection = connection;
		this.out = out;
	}

	public static void main(final String[] args) throws Exception {
		Properties properties = new Properties();
		try (Reader r = new FileReader(args[0], StandardCharsets.UTF_8)) {
			properties.load(r);
		}
		String request = new String(System.in.readAllBytes(), StandardCharsets.UTF_8);
		try (Connection c = DriverManager.getConnection(properties.getProperty("jdbc-url"))) {
			new JsonHost(properties, c, System.out).run(request);
		}
	}

	/** The request's member transaction names the class; its other members are that class's fields. */
	public void run(final String request) throws Exception {
		JsonObject json = JsonParser.parseString(request).getAsJsonObject();
		Class<?> type = Class.forName(json.get("transaction").getAsString());
		IJsonTransaction transaction = (IJsonTransaction) GSON.fromJson(json, type);
		if (transaction.requiresSession() && transaction.getSessionHash() == null) {
			respond(Collections.singletonMap("error", "Session required: the request has no sessionHash"));
			return;
		}
		transaction.execute(new Session(transaction.getSessionHash()), this);
	}

	public String getProperty(final String name) {
		return properties.getProperty(name);
	}

	public int getIntProperty(final String name, final int defaultValue) {
		String value = properties.getProperty(name);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public Cache getCache() {
		return cache;
	}

	public Connection getConnection() {
		return connection;
	}

	public void respond(final Object reply) {
		out.println(GSON.toJson(reply));
	}

	public Serializable executeAgent(final TRead read) throws TransactException {
		return read.executeSQL(connection, cache);
	}

	public PosRatingEngine getRatingEngine() {
		return new PosRatingEngine(connection, cache, getIntProperty("tenant-no", 0));
	}
}
