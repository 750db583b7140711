/*
 * Reply form of an ecash transaction. setEcashTransactionValues copies all five values from a
 * plain transaction by property name and adds no fields of its own.
 */
package net.timeglobe.pos.beans;

import de.timeglobe.pos.beans.EcashTransaction;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;

/** An ecash transaction as replied. */
public class JSEcashTransaction extends EcashTransaction {

	public void setEcashTransactionValues(final EcashTransaction transaction)
	    throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		PropertyUtils.copyProperties(this, transaction);
	}
}
