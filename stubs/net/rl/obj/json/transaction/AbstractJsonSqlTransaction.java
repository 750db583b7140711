/* Stand-in for the JSON transaction server's base of transactions that run on its connection. */
package net.rl.obj.json.transaction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class AbstractJsonSqlTransaction implements IJsonTransaction {

	public void execute(final Session session, final IResponder response) throws Exception {
		executeSql(session, response, response.getConnection());
	}

	public abstract void executeSql(Session session, IResponder response, Connection c) throws Exception;

	protected void close(final ResultSet r) {
		try {
			if (r != null) {
				r.close();
			}
		}
		catch (SQLException e) {
			/* ignored */
		}
	}

	protected void close(final PreparedStatement ps) {
		try {
			if (ps != null) {
				ps.close();
			}
		}
		catch (SQLException e) {
			/* ignored */
		}
	}
}
