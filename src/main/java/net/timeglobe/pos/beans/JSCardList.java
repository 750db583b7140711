package net.timeglobe.pos.beans;

import java.io.Serializable;
import java.util.Vector;

/** The cards found for a card number. */
public class JSCardList implements Serializable {

	private Vector<VRCard> cardList = new Vector<VRCard>();

	public Vector<VRCard> getCardList() {
		return cardList;
	}

	public void addCard(final VRCard card) {
		cardList.add(card);
	}
}
