/*
 * Links a contact to a company's customer under a master code, with an update counter and a
 * deleted flag. Apart from the master code, values only go in, and getKey is the one way out.
 */
package de.timeglobe.pos.beans;

import java.io.Serializable;

/** A contact/customer pair linked to a master code (table customer_master). */
public class CustomerMaster implements Serializable {

	private Integer tenantNo;
	private Integer companyNo;
	private Integer contactNo;
	private Integer customerNo;
	private String masterCd;
	private Long updateCnt;
	private Boolean deleted;

	public void setTenantNo(final Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public void setCompanyNo(final Integer companyNo) {
		this.companyNo = companyNo;
	}

	public void setContactNo(final Integer contactNo) {
		this.contactNo = contactNo;
	}

	public void setCustomerNo(final Integer customerNo) {
		this.customerNo = customerNo;
	}

	public String getMasterCd() {
		return masterCd;
	}

	public void setMasterCd(final String masterCd) {
		this.masterCd = masterCd;
	}

	public void setUpdateCnt(final Long updateCnt) {
		this.updateCnt = updateCnt;
	}

	public void setDeleted(final Boolean deleted) {
		this.deleted = deleted;
	}

	/** The four key values joined by "_". */
	public String getKey() {
		// String concatenation turns a null part into "null". Example: tenant 1, company 2,
		// contact 10 and customer 20 give "1_2_10_20".
		return tenantNo + "_" + companyNo + "_" + contactNo + "_" + customerNo;
	}
}
