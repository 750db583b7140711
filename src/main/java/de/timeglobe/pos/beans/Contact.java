/*
 * Holds tenant and contact number. JSContact.setJSContact copies both into itself by property name
 * through these getters and setters.
 */
package de.timeglobe.pos.beans;

import java.io.Serializable;

/** A contact (table contact). */
public class Contact implements Serializable {

	private Integer tenantNo;
	private Integer contactNo;

	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(final Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public Integer getContactNo() {
		return contactNo;
	}

	public void setContactNo(final Integer contactNo) {
		this.contactNo = contactNo;
	}
}
