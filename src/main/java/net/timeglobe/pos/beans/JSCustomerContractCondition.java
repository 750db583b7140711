/*
 * A contract condition carrying a differsFromCard flag for the reply.
 * toJsCustomerContractCondition copies the five condition values by property name into a new
 * instance, and the flag stays null until setDiffersFromCard is called.
 */
package net.timeglobe.pos.beans;

import de.timeglobe.pos.beans.CustomerContractCondition;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;

/** A contract condition flagged when it differs from its card. */
public class JSCustomerContractCondition extends CustomerContractCondition {

	/**
	 * The test expects this flag to be true for a condition whose code or remaining count differs
	 * from the card, and false otherwise.
	 */
	private Boolean differsFromCard;

	public static JSCustomerContractCondition toJsCustomerContractCondition(final CustomerContractCondition condition)
	    throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		JSCustomerContractCondition jsCondition = new JSCustomerContractCondition();
		PropertyUtils.copyProperties(jsCondition, condition);
		return jsCondition;
	}

	public void setDiffersFromCard(final Boolean differsFromCard) {
		this.differsFromCard = differsFromCard;
	}
}
