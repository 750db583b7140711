/*
 * A terminal together with its transactions for the session list reply. setEcashTerminalValues
 * copies tenant, pos and terminal code from a plain terminal, and addTransaction appends in call
 * order.
 */
package net.timeglobe.pos.beans;

import de.timeglobe.pos.beans.EcashTerminal;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.apache.commons.beanutils.PropertyUtils;

/** An ecash terminal with its session transactions. */
public class JSEcashTerminal extends EcashTerminal {

	/**
	 * Never null, so a terminal without sessions replies an empty list.
	 */
	private Vector<JSEcashTransaction> transactions = new Vector<JSEcashTransaction>();

	public void setEcashTerminalValues(final EcashTerminal terminal)
	    throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		PropertyUtils.copyProperties(this, terminal);
	}

	public void addTransaction(final JSEcashTransaction transaction) {
		transactions.add(transaction);
	}
}
