package de.timeglobe.pos.db;

import de.timeglobe.pos.beans.Card;
import de.timeglobe.pos.beans.CardsQueue;
import de.timeglobe.pos.beans.CardsUsage;
import de.timeglobe.pos.beans.CustomerContractCondition;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

import net.timeglobe.pos.beans.VRCard;

import org.apache.commons.beanutils.PropertyUtils;

/** Card helpers shared by the card transactions. */
public class CardsWorker {

	/** A VRCard whose Card carries the queue row's values. */
	public static VRCard mapToVRCard(final CardsQueue cardsQueue)
	    throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		Card card = new Card();
		PropertyUtils.copyProperties(card, cardsQueue);
		VRCard vrCard = new VRCard();
		vrCard.setCard(card);
		return vrCard;
	}

	/** True when the condition's code differs from the card's, or a usage is given whose remaining count differs. */
	public static boolean differsCustomerContractConditionFromCard(final CustomerContractCondition ccc, final Card card,
	    final CardsUsage cardsUsage) {
		return !Objects.equals(ccc.getConditionCd(), card.getConditionCd())
		    || (cardsUsage != null && !Objects.equals(cardsUsage.getRemainingCnt(), ccc.getRemainingCnt()));
	}
}
