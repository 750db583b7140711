/*
 * Holds one transaction of an ecash terminal: the same tenant, pos and terminal code as
 * EcashTerminal, plus its time and type. JSEcashTransaction.setEcashTransactionValues copies all
 * five values into the reply form.
 */
package de.timeglobe.pos.beans;

import java.io.Serializable;
import java.util.Date;

/** A transaction of an ecash terminal (table ecash_transaction); type 3 is a session. */
public class EcashTransaction implements Serializable {

	private Integer tenantNo;
	private String posCd;
	private String ecashTerminalCd;
	/**
	 * Keeps the full time of day, not just a day. The session list test expects transactions at
	 * both ends of a from/to window to be listed.
	 */
	private Date transactionTs;
	private Integer transactionType;

	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(final Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public String getPosCd() {
		return posCd;
	}

	public void setPosCd(final String posCd) {
		this.posCd = posCd;
	}

	public String getEcashTerminalCd() {
		return ecashTerminalCd;
	}

	public void setEcashTerminalCd(final String ecashTerminalCd) {
		this.ecashTerminalCd = ecashTerminalCd;
	}

	public Date getTransactionTs() {
		return transactionTs;
	}

	public void setTransactionTs(final Date transactionTs) {
		this.transactionTs = transactionTs;
	}

	public Integer getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(final Integer transactionType) {
		this.transactionType = transactionType;
	}
}
