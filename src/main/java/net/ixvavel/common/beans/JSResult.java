package net.ixvavel.common.beans;

import java.io.Serializable;

/** A transaction's reply: its data and a message code. */
public class JSResult implements Serializable {

	private Object data;
	private String messageCd;

	public void setData(final Object data) {
		this.data = data;
	}

	public void setMessageCd(final String messageCd) {
		this.messageCd = messageCd;
	}
}
