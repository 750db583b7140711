/*
 * Holds an ecash terminal's tenant, pos and terminal code. JSEcashTerminal.setEcashTerminalValues
 * copies all three by property name, and EcashTransaction repeats the same three values.
 */
package de.timeglobe.pos.beans;

import java.io.Serializable;

/** An ecash terminal of a pos (table ecash_terminal). */
public class EcashTerminal implements Serializable {

	private Integer tenantNo;
	private String posCd;
	private String ecashTerminalCd;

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
}
