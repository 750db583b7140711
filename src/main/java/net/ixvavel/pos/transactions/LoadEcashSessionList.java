/*
 * Loads the e-cash terminals assigned to one drawer of a POS and, for each terminal, its session
 * transactions within a time window. The result is a vector of JSEcashTerminal objects, each
 * holding its transactions. execute fills tenant and POS code from the responder, passes itself to
 * executeAgent and returns the vector it gets back as data. executeSQL runs one terminal query and
 * then one transaction query per terminal. It keeps the result in resultTerminals, which
 * executeCache returns. drawerNo, dateFromTs and dateToTs must be set beforehand, since they are
 * unboxed or dereferenced without checks.
 */
package net.ixvavel.pos.transactions;

import de.timeglobe.pos.beans.EcashTerminal;
import de.timeglobe.pos.beans.EcashTransaction;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import net.obj.transaction.Cache;
import net.obj.transaction.CacheTable;
import net.obj.transaction.TRead;
import net.obj.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSResult;
import net.timeglobe.pos.beans.JSEcashTerminal;
import net.timeglobe.pos.beans.JSEcashTransaction;

public class LoadEcashSessionList extends TRead implements IJsonTransaction {


	private static final long serialVersionUID = 1L;

	private String sessionHash;

	private Integer tenantNo;
	private String posCd;
	private Integer drawerNo;
	private Date dateFromTs;
	private Date dateToTs;
	
  /**
   * Stays an empty vector until executeSQL succeeds, so executeCache returns nothing before that.
   */
  private Vector<JSEcashTerminal> resultTerminals = new Vector<JSEcashTerminal>();

	public String getSessionHash() {
		return this.sessionHash;
	}

	public void setSessionHash(final String sessionHash) {
		this.sessionHash = sessionHash;
	}

	public boolean requiresSession() {
		return true;
	}

	@SuppressWarnings("unchecked")
	public void execute(final Session session, final IResponder response) throws Exception {
		// Unlike the other transactions here, the tenant defaults to 1 when the property is
		// missing.
		this.tenantNo = response.getIntProperty("tenant-no", 1);
		this.posCd = response.getProperty("pos-cd");
		
    Vector<JSEcashTerminal> sessions = (Vector<JSEcashTerminal>) response.executeAgent(this);

		JSResult result = new JSResult();
		result.setData(sessions);
		response.respond(result);
	}

	@SuppressWarnings("resource")
	public Serializable executeSQL(final Connection connection, final Cache cache) throws TransactException {

		Vector<JSEcashTerminal> terminals = new Vector<JSEcashTerminal>();
		String sql;
		PreparedStatement ps = null;
		ResultSet r = null;
		PreparedStatement psSessions = null;
		ResultSet rSessions = null;

		try {

			// Load EcashTerminals
			CacheTable ctEcashTerminal = cache.getCacheTable(EcashTerminal.class.getName());
			sql = "SELECT "
			    + ctEcashTerminal.getColumnList("et")
			    + " FROM " + ctEcashTerminal.getTableName();
			// The join to the drawer assignment table restricts terminals to the given drawer,
			// matching on tenant, POS and terminal code.
			sql += " et "
			    + " join pos_drawer_ecash_terminals pdet"
          + " on et.tenant_no = pdet.tenant_no"
          + " AND et.pos_cd = pdet.pos_cd"
          + " AND et.ecash_terminal_cd = pdet.ecash_terminal_cd ";
			
      String where = "";
			where += "  WHERE ";
			where += " et.tenant_no = ? ";
			where += " AND et.pos_cd = ? ";
			where += " AND pdet.drawer_no = ? ";
			

			ps = connection.prepareStatement(sql + where);
			int qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setString(qp++, this.posCd);
			// setInt unboxes drawerNo, so a missing drawer number fails here with a
			// NullPointerException, not a TransactException.
			ps.setInt(qp++, this.drawerNo);

			System.err.println(new Date() + ">> SQL: " + sql + where);
			r = ps.executeQuery();
			while (r.next()) {
				EcashTerminal obj = new EcashTerminal();
				ctEcashTerminal.getResult(obj, r, 1);
				JSEcashTerminal jsEcashTerminal = new JSEcashTerminal();
				jsEcashTerminal.setEcashTerminalValues(obj);
				terminals.add(jsEcashTerminal);
			}
			

			// Load EcashTransactions of EcashTerminals
			for (JSEcashTerminal jsEcashT : terminals) {
        // Runs once per terminal, so N terminals cost N+1 queries in total.
        CacheTable ctEcashTransactions = cache.getCacheTable(EcashTransaction.class.getName());
        sql = "SELECT "
            + ctEcashTransactions.getColumnList("es")
            + " FROM " + ctEcashTransactions.getTableName();
        sql += " es ";
        where = "";
        where += "  WHERE ";
        where += " es.tenant_no = ? ";
        where += " AND es.pos_cd = ? ";
        where += " AND es.ecash_terminal_cd =  ? ";
        where += " AND es.transaction_ts >= ? ";
        where += " AND es.transaction_ts <= ? ";
        where += " AND es.transaction_type  = ? ";
        
  
        psSessions = connection.prepareStatement(sql + where);
        qp = 1;
        psSessions.setInt(qp++, this.tenantNo);
        psSessions.setString(qp++, this.posCd);
        psSessions.setString(qp++, jsEcashT.getEcashTerminalCd());
        psSessions.setTimestamp(qp++, new Timestamp(this.dateFromTs.getTime()));
        psSessions.setTimestamp(qp++, new Timestamp(this.dateToTs.getTime()));
        // Only sessions
        psSessions.setInt(qp++, 3);

        System.err.println(new Date() + ">> SQL: " + sql + where);
        rSessions = psSessions.executeQuery();
        while (rSessions.next()) {
          EcashTransaction ecashSession = new EcashTransaction();
          ctEcashTransactions.getResult(ecashSession, rSessions, 1);
          JSEcashTransaction jsEcashSession = new JSEcashTransaction();
          jsEcashSession.setEcashTransactionValues(ecashSession);
          jsEcashT.addTransaction(jsEcashSession);
        }			  
        // Closing and nulling here frees each terminal's statement before the next loop pass, and
        // the finally block then skips them.
        close(rSessions);
        close(psSessions);
        rSessions = null;
        psSessions = null;
			  
			}
			System.err.println(new Date() + ">> SQL: DONE.");

		}
		catch (SQLException ex) {
			// SQL and reflective failures alike are wrapped with code 14.
			throw new TransactException(14, ex);
		}
		catch (SecurityException e) {
			throw new TransactException(14, e);
		}
		catch (NoSuchMethodException e) {
			throw new TransactException(14, e);
		}
		catch (IllegalArgumentException e) {
			throw new TransactException(14, e);
		}
		catch (IllegalAccessException e) {
			throw new TransactException(14, e);
		}
		catch (InvocationTargetException e) {
			throw new TransactException(14, e);
		}
		finally {
			close(r);
			close(ps);
			close(rSessions);
			close(psSessions);
		}

		// Stored only on success, so executeCache sees either the last full result or the initial
		// empty vector.
		this.resultTerminals = terminals;
		return terminals;
	}

	public Serializable executeCache(final Cache cache) throws TransactException {
		return this.resultTerminals;
	}

	/**
	 * Closing errors are ignored so that cleanup in finally never hides the original exception.
	 */
	protected void close(final PreparedStatement ps) {
		if (ps != null) {
			try {
				ps.close();
			} catch (SQLException e) {
				/* ignored */
			}
		}
	}

	protected void close(final ResultSet r) {
		if (r != null) {
			try {
				r.close();
			} catch (SQLException e) {
				/* ignored */
			}
		}
	}

	public String getPosCd() {
		return posCd;
	}

	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	public Integer getDrawerNo() {
		return drawerNo;
	}

	public void setDrawerNo(Integer drawerNo) {
		this.drawerNo = drawerNo;
	}

	public Date getDateFromTs() {
		return dateFromTs;
	}

	public void setDateFromTs(Date dateFromTs) {
		this.dateFromTs = dateFromTs;
	}

	public Date getDateToTs() {
		return dateToTs;
	}

	public void setDateToTs(Date dateToTs) {
		this.dateToTs = dateToTs;
	}

	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}
}
