/*
 * Holds the name of a tenant's condition code. PosRatingEngine sets tenant and code as the search
 * key, reads the row into a fresh instance and returns null when no row exists.
 */
package de.timeglobe.pos.db.beans;

import java.io.Serializable;

/** The name of a condition code (table condition_settings). */
public class ConditionSettings implements Serializable {

	private Integer tenantNo;
	private String conditionCd;
	private String conditionNm;

	public void setTenantNo(final Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public void setConditionCd(final String conditionCd) {
		this.conditionCd = conditionCd;
	}

	public String getConditionNm() {
		return conditionNm;
	}
}
