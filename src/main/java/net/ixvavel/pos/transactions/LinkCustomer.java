/*
 * Links a POS contact and customer pair to a master code, stores that link locally, copies it into
 * CRS and answers the request with a store result. executeSql reads tenant, company and POS code
 * from the responder into fields. storeCustomerMasterIDLocal then uses those fields as the lookup
 * key and as the prefix for generated codes. The CRS store runs only when the local step returns a
 * record with a master code. Every local insert or update takes a fresh update counter, one past
 * the table's current maximum. jsLinkedContact must be set before execution, and the final master
 * code is written back into it.
 */
package net.ixvavel.pos.transactions;

import de.timeglobe.pos.beans.CustomerMaster;
import de.timeglobe.pos.crs.transactions.StoreCRSCustomerMaster;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import net.obj.transaction.Cache;
import net.obj.transaction.CacheTable;
import net.obj.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.timeglobe.pos.beans.JSLinkedContact;

import org.apache.commons.codec.binary.Base64;

public class LinkCustomer extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	private String sessionHash;
	private JSLinkedContact jsLinkedContact;
	
	private Integer tenantNo;
	private Integer companyNo;
	private String posCd;
	private JSStoreResult result;
	
	/**
	 * When set to false, executeSql still builds the result but does not send it; the result stays
	 * readable through getResult.
	 */
	private Boolean respondDirectly = true;

	@Override
	public boolean requiresSession() {
		return true;
	}

	public String getSessionHash() {
		return sessionHash;
	}

	public void setSessionHash(final String sessionHash) {
		this.sessionHash = sessionHash;
	}

	public void executeSql(final Session session, final IResponder response, final Connection c) throws TransactException {
		// Tenant and company default to 0 when the property is missing. They become part of the
		// lookup key in storeCustomerMasterIDLocal, so they must be read before that call.
		this.tenantNo = response.getIntProperty("tenant-no", 0);
		this.posCd = response.getProperty("pos-cd");
		this.companyNo = response.getIntProperty("company-no", 0);
		this.result = new JSStoreResult();
		
		// store the local CustomerMaster record and the related CRS customer master record
		final CustomerMaster customerMaster = this.storeCustomerMasterIDLocal(this.jsLinkedContact.getContactNo(), this.jsLinkedContact.getCustomerNo(), c, response.getCache());
		if (customerMaster != null && customerMaster.getMasterCd() != null) {
			// Writes the persisted master code, including a generated one, back into the request
			// object before it goes to CRS.
			jsLinkedContact.setMasterCd(customerMaster.getMasterCd());
			try {
        StoreCRSCustomerMaster storeCRSCustomerMaster = new StoreCRSCustomerMaster(response, customerMaster.getMasterCd(), this.jsLinkedContact.getCrsCustomerId());
        storeCRSCustomerMaster.store();
        
			} catch (TransactException e) {
				// A CRS failure is only recorded as an error message on the result; the local
				// record written above is left as stored.
				System.err.println("Error while storing customerMaster record in CRS " + e.message);
				result.setErrorMessage("Fehler beim Speichern im CRS");
			}
		} else {
			System.err.println("No customerMaster record retrieved ");
			result.setErrorMessage("Verlinkung wurde nicht angelegt");
		}

		try {
			// stored and the message code are set only when the result's error flag is null or
			// false.
			if (result.getError() == null || result.getError() == false) {
				result.setStored(true);
				result.setMessageCd("Data stored");
			}
			if (this.respondDirectly) {
				response.respond(result);
			}
		}
		catch (IOException e) {
			// A failed respond is printed, not rethrown, so the transaction itself completes
			// normally.
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the record keyed by tenant, company, contact and customer. It inserts the record if
	 * absent, otherwise updates it. On SQLException it returns null, so nothing is stored in CRS.
	 */
	@SuppressWarnings("unchecked")
  private CustomerMaster storeCustomerMasterIDLocal(Integer contactNo, Integer customerNo, final Connection c, final Cache cache) throws TransactException {
		CacheTable ctCustomerMaster = cache.getCacheTable(CustomerMaster.class.getName());
		CustomerMaster customerMasterDatabase = null;
		CustomerMaster customerMasterSearch = new CustomerMaster();

		customerMasterSearch.setTenantNo(tenantNo);
		customerMasterSearch.setCompanyNo(companyNo);
		customerMasterSearch.setContactNo(contactNo);
		customerMasterSearch.setCustomerNo(customerNo);
		
		// check for already existing customerMaster record
		try {
			// Read failures with code 11 are swallowed and leave the record null, which leads to
			// the insert branch; any other code is rethrown with the same code and message.
			customerMasterDatabase = (CustomerMaster) ctCustomerMaster.read(c, customerMasterSearch, new CustomerMaster());
		} catch ( TransactException e ) {
			if (e.getCode() != 11) {
				throw new TransactException(e.getCode(), e.getMessage());
			}
		}

		try {
			if (customerMasterDatabase == null) {
				// no record found - create new CustomerMaster record
				if (jsLinkedContact.getMasterCd() != null && !jsLinkedContact.getMasterCd().isEmpty()) {
				  // create Master record with given masterCd
				  customerMasterSearch.setMasterCd(jsLinkedContact.getMasterCd());
          // The new record gets the next counter value, computed by getNextUpdateCnt from the
          // table's current maximum.
          customerMasterSearch.setUpdateCnt(getNextUpdateCnt(c, "SELECT MAX(update_cnt) FROM " + ctCustomerMaster.getTableName()));
				} else {
				  // create random masterCd
				  UUID uuid = UUID.randomUUID();
				  // The generated code is the POS code, an underscore, then the Base64 text of the
				  // UUID string; for POS code P1 it starts with "P1_".
				  customerMasterSearch.setMasterCd(posCd + "_" + Base64.encodeBase64String(uuid.toString().getBytes()));
          customerMasterSearch.setUpdateCnt(getNextUpdateCnt(c, "SELECT MAX(update_cnt) FROM " + ctCustomerMaster.getTableName()));
				}
				// The search object, now carrying key, master code and counter, is inserted and
				// the inserted record is returned.
				return (CustomerMaster) ctCustomerMaster.insert(c, customerMasterSearch, false);
			}
			else {
				// CustomerMaster record already exists - update existing entry
				customerMasterDatabase.setDeleted(false);
				if (jsLinkedContact.getMasterCd() != null && !jsLinkedContact.getMasterCd().isEmpty()) {
          // link to given masterCd  
				  customerMasterDatabase.setMasterCd(jsLinkedContact.getMasterCd());
				} else {
          // derive masterCd from posCd and record key
  				customerMasterDatabase.setMasterCd(posCd + "_" + customerMasterSearch.getKey());
				}
        // Updates also take a new counter value, so every write moves update_cnt past all existing
        // rows.
        customerMasterDatabase.setUpdateCnt(getNextUpdateCnt(c, "SELECT MAX(update_cnt) FROM " + ctCustomerMaster.getTableName()));
				return (CustomerMaster) ctCustomerMaster.update(c, customerMasterDatabase, customerMasterDatabase);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// Set explicitly so the record read earlier is not returned after a failed insert or
			// update; SQLExceptions from getNextUpdateCnt end up here too.
			customerMasterDatabase = null;
		}
		return customerMasterDatabase;
	}


  /**
   * Returns MAX(update_cnt) + 1, so a maximum of 41 gives 42. On an empty table MAX yields SQL
   * NULL, getLong reads that as 0, and the result is 1; it is also 1 if no row comes back.
   */
  private Long getNextUpdateCnt(Connection connection, String sql) throws SQLException {
    PreparedStatement ps = null;
    ResultSet r = null;

    try {
      ps = connection.prepareStatement(sql);
      r = ps.executeQuery();
      Long nextId = new Long(1);
      if (r.next()){
        nextId = new Long(r.getLong(1) + 1);
      }
      return nextId;
    } finally {
      close(r);
      close(ps);
    }
  }
	
	public JSLinkedContact getJsLinkedContact() {
		return jsLinkedContact;
	}

	public void setJsLinkedContact(JSLinkedContact jsLinkedContact) {
		this.jsLinkedContact = jsLinkedContact;
	}

	public JSStoreResult getResult() {
		return result;
	}

	public void setResult(JSStoreResult result) {
		this.result = result;
	}

	public Boolean getRespondDirectly() {
		return respondDirectly;
	}

	public void setRespondDirectly(Boolean respondDirectly) {
		this.respondDirectly = respondDirectly;
	}

	
}
