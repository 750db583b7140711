/* Stand-in for the JSON transaction server's Session: holds the request's session hash. */
package net.rl.obj.json.transaction;

import java.io.Serializable;

public class Session implements Serializable {

	private final String sessionHash;

	public Session(final String sessionHash) {
		this.sessionHash = sessionHash;
	}
}
