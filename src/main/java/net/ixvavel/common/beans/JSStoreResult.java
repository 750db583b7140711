package net.ixvavel.common.beans;

/** The reply of a storing transaction: stored, or an error with its message. */
public class JSStoreResult extends JSResult {

	private Boolean stored;
	private Boolean error;
	private String errorMessage;

	public void setStored(final Boolean stored) {
		this.stored = stored;
	}

	public Boolean getError() {
		return error;
	}

	/** Also marks the result as an error. */
	public void setErrorMessage(final String errorMessage) {
		this.errorMessage = errorMessage;
		this.error = true;
	}
}
