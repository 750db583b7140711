/* Stand-in for the transaction framework's Cache: one CacheTable per bean class. */
package net.obj.transaction;

import java.util.HashMap;

public class Cache {

	private final HashMap<String, CacheTable> tables = new HashMap<String, CacheTable>();

	public synchronized CacheTable getCacheTable(final String beanClassName) {
		try {
			if (!tables.containsKey(beanClassName)) {
				tables.put(beanClassName, new CacheTable(Class.forName(beanClassName)));
			}
			return tables.get(beanClassName);
		}
		catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
