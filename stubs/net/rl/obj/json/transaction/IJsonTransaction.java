/* Stand-in for the JSON transaction server's transaction interface. */
package net.rl.obj.json.transaction;

import java.io.Serializable;

public interface IJsonTransaction extends Serializable {

	String getSessionHash();

	void setSessionHash(String sessionHash);

	boolean requiresSession();

	void execute(Session session, IResponder response) throws Exception;
}
