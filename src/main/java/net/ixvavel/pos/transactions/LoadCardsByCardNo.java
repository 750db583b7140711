/*
 * Finds cards by card code through the remote PosWebClient, with an optional fallback to the local
 * cards queue table, and enriches each card. Each card gets its condition name from the rating
 * engine and the contacts whose contract conditions reference that card. executeSql drives the
 * steps: fetch the list, name the conditions, put the list into the result, then attach contacts.
 * Failures in the fetch and in the contact step are printed and the response is still sent. The
 * tenant number is read from the responder into a field that both SQL queries bind.
 */
package net.ixvavel.pos.transactions;

import de.timeglobe.pos.beans.Card;
import de.timeglobe.pos.beans.CardsQueue;
import de.timeglobe.pos.beans.CardsUsage;
import de.timeglobe.pos.beans.Contact;
import de.timeglobe.pos.beans.CustomerContractCondition;
import de.timeglobe.pos.client.PosWebClient;
import de.timeglobe.pos.db.CardsWorker;
import de.timeglobe.pos.db.beans.ConditionSettings;
import de.timeglobe.pos.rating.IRatingEngineProvider;
import de.timeglobe.pos.rating.PosRatingEngine;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import net.obj.transaction.Cache;
import net.obj.transaction.CacheTable;
import net.obj.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSResult;
import net.ixvavel.common.beans.Paging;
import net.timeglobe.pos.beans.JSCardList;
import net.timeglobe.pos.beans.JSContact;
import net.timeglobe.pos.beans.JSCustomerContractCondition;
import net.timeglobe.pos.beans.VRCard;

/**
 * Request for cards and related customers by common cardNo.
 */
public class LoadCardsByCardNo extends AbstractJsonSqlTransaction {

	private Integer tenantNo;
	private String cardNo;
	/**
	 * paging is only carried through its getter and setter; no query here applies it.
	 */
	private Paging paging;
	private String sessionHash;
	private static final long serialVersionUID = 1L;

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

	public void executeSql(final Session session, final IResponder response, final Connection c)
			throws Exception {

		this.tenantNo = response.getIntProperty("tenant-no", 0);
		JSResult sr = new JSResult();

		JSCardList jsCardList = null;
		try {
			try {
				// strict and local fallback are both off here, so only the remote lookup is tried;
				// an exception leaves jsCardList null and nothing is set as data.
				jsCardList = getCardListByCardNo(c, response, this.cardNo, false, false);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			if (jsCardList != null) {
				PosRatingEngine ratingEngine = null;
				// Condition names are filled only when the responder also provides a rating
				// engine; otherwise the cards keep whatever name they arrived with.
				if (response instanceof IRatingEngineProvider) {
					ratingEngine = ((IRatingEngineProvider) response).getRatingEngine();
				}
				ConditionSettings conditionSettings = null;
				if (ratingEngine != null && jsCardList.getCardList() != null) {
					for (VRCard vrCard : jsCardList.getCardList()) {
						vrCard.setConditionCd(vrCard.getCard().getConditionCd());
						conditionSettings = ratingEngine.getConditionSettings(vrCard.getConditionCd());
						if (conditionSettings != null) {
							vrCard.setConditionNm(conditionSettings.getConditionNm());
						}
						else {
							// Without settings for the code, the code itself serves as the display
							// name.
							vrCard.setConditionNm(vrCard.getConditionCd());
						}
					}
				}

				sr.setData(jsCardList);
				try {
					// Contacts are set on the same VRCard objects the list holds. If this throws
					// on a later card, the cards before it keep their contacts and the error is
					// only printed.
					jsCardList = this.extendPosCustomersAndContractConditionsforCards(response, c, jsCardList);
				}
				catch (Exception e2) {
					System.err.println(e2);
				}
			}
		}
		catch (Exception e) {
			System.err.println(e);
			// Reached only by failures outside the two guarded calls, mainly the condition-naming
			// loop.
			sr.setMessageCd("Kein Planet Abruf möglich");
		}

		// store data in response
		response.respond(sr);
	}

	public JSCardList getCardListByCardNo(final Connection c, final IResponder response,
	    final String cardCd, boolean strict, boolean searchInLocalCards) throws Exception {

		// Overwrites the tenant field, so the local query below uses the responder's tenant even
		// when called directly.
		this.tenantNo = response.getIntProperty("tenant-no", 0);
		JSCardList jsCardList = null;
		try {
			PosWebClient posWebClient = new PosWebClient(response);
			// Any exception from the remote call is printed and treated like no result, which is
			// what enables the local fallback.
			jsCardList = posWebClient.getPlanetCard(tenantNo, cardCd, strict);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		if (jsCardList == null && searchInLocalCards) {
			jsCardList = getLocalCardsFrom(response.getCache(), c, cardCd);
		}

		return jsCardList;
	}

	@SuppressWarnings("resource")
	private JSCardList getLocalCardsFrom(final Cache cache, final Connection connection,
	    String cardCd) throws TransactException {

		CacheTable ctCardsQueue = cache.getCacheTable(CardsQueue.class.getName());

		// With no matching rows an empty list is returned, not null.
		JSCardList jsCardList = new JSCardList();
		PreparedStatement ps = null;
		ResultSet r = null;

		try {

			String sql = "SELECT " + ctCardsQueue.getColumnList("c") +
			    " FROM " + ctCardsQueue.getTableName() + " c " +

			    " WHERE c.tenant_no = ? AND c.card_cd = ? ";

			ps = connection.prepareStatement(sql);
			ps.setInt(1, tenantNo);
			ps.setString(2, cardCd);
			r = ps.executeQuery();

			CardsQueue c = null;
			VRCard vrCard = null;

			int rp = 1;
			while (r.next()) {
				// The column position restarts at 1 for each row; getResult returns the next free
				// position.
				rp = 1;
				// Fill the cardQueue entry and Map to VRCard
				c = new CardsQueue();
				rp = ctCardsQueue.getResult(c, r, rp);
				// Each queue row becomes its own VRCard; duplicate card codes give several
				// entries.
				vrCard = CardsWorker.mapToVRCard(c);
				jsCardList.addCard(vrCard);
			}
			return jsCardList;

		}
		catch (SQLException e) {
			// SQL errors are wrapped with code 8, all other failures with code 14.
			throw new TransactException(8, e);
		}
		catch (Exception e) {
			throw new TransactException(14, e);
		}
		finally {
			close(r);
			close(ps);
		}

	}

	private JSCardList extendPosCustomersAndContractConditionsforCards(
			final IResponder response, final Connection connection,
	    JSCardList jsCardList) throws TransactException {

		// A null list or card list passes through unchanged.
		if (jsCardList != null && jsCardList.getCardList() != null) {
			Card card;
			CardsUsage cardsUsage;

			for (VRCard vrCard : jsCardList.getCardList()) {
				card = vrCard.getCard();
				cardsUsage = vrCard.getLastCardUsage();

				if (card != null) {
					if (card.getConditionCd() != null) {

						vrCard.setJsPosContacts(searchCustomersWithContractConditions(response.getCache(), connection,
						    card, cardsUsage));

					}
					else {
						// The first card lacking a card or condition code aborts the whole pass,
						// so later cards get no contacts.
						throw new TransactException(14,
						    "card conditonCd is null");
					}

				}
				else {
					throw new TransactException(14, "card is null");
				}
			}
		}

		return jsCardList;
	}

	@SuppressWarnings("resource")
	private HashMap<Integer, JSContact> searchCustomersWithContractConditions(final Cache cache, final Connection connection,
	    final Card card, final CardsUsage cardsUsage) throws TransactException {

		CacheTable ctContact = cache.getCacheTable(Contact.class.getName());
		CacheTable ctCustomerContractCondition = cache.getCacheTable(CustomerContractCondition.class.getName());

		HashMap<Integer, JSContact> contactList = new HashMap<Integer, JSContact>();
		PreparedStatement ps = null;
		ResultSet r = null;

		Contact c;
		CustomerContractCondition ccc;

		try {

			// Contact columns come before condition columns, which matches the order the two
			// getResult calls read them below.
			String sql = "SELECT " + ctContact.getColumnList("c") + ", " +
			    ctCustomerContractCondition.getColumnList("ccc") +
			    " FROM " + ctContact.getTableName() + " c " +
			    " JOIN " + ctCustomerContractCondition.getTableName() + " ccc " +

			    " ON c.tenant_no = ccc.tenant_no " +
			    " AND c.contact_no = ccc.contact_no" +

			    " WHERE c.tenant_no = ? AND ccc.card_uid = ? ";

			ps = connection.prepareStatement(sql);
			ps.setInt(1, tenantNo);
			ps.setString(2, card.getCardUid());

			r = ps.executeQuery();
			c = null;
			ccc = null;
			int rp = 1;

			while (r.next()) {
				rp = 1;
				// Fill the contact entry
				c = new Contact();
				rp = ctContact.getResult(c, r, rp);

				// Fill the customerContractCondition entry
				ccc = new CustomerContractCondition();
				rp = ctCustomerContractCondition.getResult(ccc, r, rp);

				// Prepare JSContact
				JSContact jsContact = contactList.get(c.getContactNo());
				if (jsContact == null) {
					jsContact = new JSContact();
					jsContact.setJSContact(c);
					contactList.put(c.getContactNo(), jsContact);
				}
				// Get JSCustomerContractCondition with flag if there is a difference between customer
				// and card
				JSCustomerContractCondition jsccc = JSCustomerContractCondition.toJsCustomerContractCondition(ccc);
				// Each condition is marked when it differs from the card and its last usage, as
				// judged by CardsWorker.
				jsccc.setDiffersFromCard(CardsWorker.differsCustomerContractConditionFromCard(ccc,
				    card, cardsUsage));
				jsContact.addCustomerContractCondition(jsccc);
			}

			return contactList;

		}
		catch (SQLException e) {
			throw new TransactException(8, e);
		}
		catch (Exception e) {
			throw new TransactException(14, e);
		}
		finally {
			close(r);
			close(ps);
		}

	}

	/**
	 * Get value of tenantNo
	 * 
	 * @return tenantNo
	 */
	public Integer getTenantNo() {
		return this.tenantNo;
	}

	/**
	 * Set value of tenantNo
	 * 
	 * @param tenantNo
	 */
	public void setTenantNo(final Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public Paging getPaging() {
		return paging;
	}

	public void setPaging(final Paging paging) {
		this.paging = paging;
	}

	/**
	 * Get value of cardNo
	 * 
	 * @return cardNo
	 */
	public String getCardNo() {
		return cardNo;
	}

	/**
	 * Set value of cardNo
	 * 
	 * @param cardNo
	 */
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
}
