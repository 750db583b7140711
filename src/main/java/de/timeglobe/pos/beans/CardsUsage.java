package de.timeglobe.pos.beans;

import java.io.Serializable;

/** The last usage of a card with its remaining count. */
public class CardsUsage implements Serializable {

	private String cardUid;
	private Integer remainingCnt;

	public Integer getRemainingCnt() {
		return remainingCnt;
	}
}
