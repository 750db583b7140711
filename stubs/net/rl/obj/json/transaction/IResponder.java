/* Stand-in for the JSON transaction server's responder: settings, cache, database and reply. */
package net.rl.obj.json.transaction;

import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;

import net.obj.transaction.Cache;
import net.obj.transaction.TRead;
import net.obj.transaction.TransactException;

public interface IResponder {

	String getProperty(String name);

	int getIntProperty(String name, int defaultValue);

	Cache getCache();

	Connection getConnection();

	void respond(Object reply) throws IOException;

	Serializable executeAgent(TRead read) throws TransactException;
}
