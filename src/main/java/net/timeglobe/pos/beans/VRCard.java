/*
 * A card as listed in a card search reply. CardsWorker.mapToVRCard sets only the card, so usage,
 * condition and contacts stay null until something else sets them.
 */
package net.timeglobe.pos.beans;

import de.timeglobe.pos.beans.Card;
import de.timeglobe.pos.beans.CardsUsage;

import java.io.Serializable;
import java.util.HashMap;

/** A card with its last usage, its condition's name and the contacts linked to it by contactNo. */
public class VRCard implements Serializable {

	private Card card;
	private CardsUsage lastCardUsage;
	private String conditionCd;
	private String conditionNm;
	/**
	 * Keys are contact numbers. The test expects this map to be absent from the reply for a card
	 * without a condition code.
	 */
	private HashMap<Integer, JSContact> jsPosContacts;

	public Card getCard() {
		return card;
	}

	public void setCard(final Card card) {
		this.card = card;
	}

	public CardsUsage getLastCardUsage() {
		return lastCardUsage;
	}

	public String getConditionCd() {
		return conditionCd;
	}

	public void setConditionCd(final String conditionCd) {
		this.conditionCd = conditionCd;
	}

	public void setConditionNm(final String conditionNm) {
		this.conditionNm = conditionNm;
	}

	public void setJsPosContacts(final HashMap<Integer, JSContact> jsPosContacts) {
		this.jsPosContacts = jsPosContacts;
	}
}
