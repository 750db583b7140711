/* Stand-in for the transaction framework's TRead: a read that an agent runs on the database. */
package net.obj.transaction;

import java.io.Serializable;
import java.sql.Connection;

public abstract class TRead implements Serializable {

	public abstract Serializable executeSQL(Connection connection, Cache cache) throws TransactException;

	public abstract Serializable executeCache(Cache cache) throws TransactException;
}
