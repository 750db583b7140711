/*
 * Holds a card's uid, number and condition code for one tenant. Only the uid and the condition
 * code can be read back, and CardsWorker compares that code with a contact's contract condition.
 */
package de.timeglobe.pos.beans;

import java.io.Serializable;

/** A customer card with its condition code. */
public class Card implements Serializable {

	private Integer tenantNo;
	private String cardUid;
	private String cardCd;
	private String conditionCd;

	public void setTenantNo(final Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public String getCardUid() {
		return cardUid;
	}

	public void setCardUid(final String cardUid) {
		this.cardUid = cardUid;
	}

	public void setCardCd(final String cardCd) {
		this.cardCd = cardCd;
	}

	public String getConditionCd() {
		return conditionCd;
	}

	public void setConditionCd(final String conditionCd) {
		this.conditionCd = conditionCd;
	}
}
