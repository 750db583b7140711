/*
 * Holds the condition code and remaining count that a contact has on a card.
 * CardsWorker.differsCustomerContractConditionFromCard compares the code with the card's and the
 * count with the last usage's, and JSCustomerContractCondition copies all five values by property
 * name.
 */
package de.timeglobe.pos.beans;

import java.io.Serializable;

/** A contact's contract condition on a card (table customer_contract_condition). */
public class CustomerContractCondition implements Serializable {

	private Integer tenantNo;
	private Integer contactNo;
	private String cardUid;
	private String conditionCd;
	/**
	 * Compared only when a card usage is given; Objects.equals makes two nulls count as equal.
	 */
	private Integer remainingCnt;

	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(final Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public Integer getContactNo() {
		return contactNo;
	}

	public void setContactNo(final Integer contactNo) {
		this.contactNo = contactNo;
	}

	public String getCardUid() {
		return cardUid;
	}

	public void setCardUid(final String cardUid) {
		this.cardUid = cardUid;
	}

	public String getConditionCd() {
		return conditionCd;
	}

	public void setConditionCd(final String conditionCd) {
		this.conditionCd = conditionCd;
	}

	public Integer getRemainingCnt() {
		return remainingCnt;
	}

	public void setRemainingCnt(final Integer remainingCnt) {
		this.remainingCnt = remainingCnt;
	}
}
