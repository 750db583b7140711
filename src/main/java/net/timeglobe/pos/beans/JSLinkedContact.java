package net.timeglobe.pos.beans;

import java.io.Serializable;

/** A request's contact/customer pair to link, with its master code and CRS customer id. */
public class JSLinkedContact implements Serializable {

	private Integer contactNo;
	private Integer customerNo;
	private String masterCd;
	private String crsCustomerId;

	public Integer getContactNo() {
		return contactNo;
	}

	public Integer getCustomerNo() {
		return customerNo;
	}

	public String getMasterCd() {
		return masterCd;
	}

	public void setMasterCd(final String masterCd) {
		this.masterCd = masterCd;
	}

	public String getCrsCustomerId() {
		return crsCustomerId;
	}
}
