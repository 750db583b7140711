/*
 * Holds a row of local cards with no setters. CardsWorker.mapToVRCard copies its four values by
 * property name into a Card, which has a setter for each.
 */
package de.timeglobe.pos.beans;

import java.io.Serializable;

/** A card kept locally (table cards_queue). */
public class CardsQueue implements Serializable {

	private Integer tenantNo;
	private String cardUid;
	private String cardCd;
	private String conditionCd;

	public Integer getTenantNo() {
		return tenantNo;
	}

	public String getCardUid() {
		return cardUid;
	}

	public String getCardCd() {
		return cardCd;
	}

	public String getConditionCd() {
		return conditionCd;
	}
}
