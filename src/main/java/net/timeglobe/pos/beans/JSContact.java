/*
 * A contact extended with the contract conditions it holds on one card, as stored in VRCard's
 * contact map. setJSContact copies tenant and contact number, and conditions are appended one at a
 * time.
 */
package net.timeglobe.pos.beans;

import de.timeglobe.pos.beans.Contact;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.apache.commons.beanutils.PropertyUtils;

/** A contact with its contract conditions on one card. */
public class JSContact extends Contact {

	/**
	 * Starts empty and never null. Copying from a plain Contact leaves it untouched because
	 * Contact has no such property.
	 */
	private Vector<JSCustomerContractCondition> customerContractConditions = new Vector<JSCustomerContractCondition>();

	public void setJSContact(final Contact contact)
	    throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		PropertyUtils.copyProperties(this, contact);
	}

	public void addCustomerContractCondition(final JSCustomerContractCondition condition) {
		customerContractConditions.add(condition);
	}
}
