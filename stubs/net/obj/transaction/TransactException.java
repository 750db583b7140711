/* Stand-in for the transaction framework's TransactException, which is not available here. */
package net.obj.transaction;

public class TransactException extends Exception {

	public String message;
	private final int code;

	public TransactException(final int code, final String message) {
		super(message);
		this.code = code;
		this.message = message;
	}

	public TransactException(final int code, final Throwable cause) {
		super(cause);
		this.code = code;
		this.message = String.valueOf(cause);
	}

	public int getCode() {
		return code;
	}
}
