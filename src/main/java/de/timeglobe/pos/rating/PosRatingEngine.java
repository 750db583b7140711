package de.timeglobe.pos.rating;

import de.timeglobe.pos.db.beans.ConditionSettings;

import java.sql.Connection;

import net.obj.transaction.Cache;
import net.obj.transaction.TransactException;

/** The rating engine of one tenant; it serves the condition settings from the database. */
public class PosRatingEngine {

	private final Connection connection;
	private final Cache cache;
	private final Integer tenantNo;

	public PosRatingEngine(final Connection connection, final Cache cache, final Integer tenantNo) {
		this.connection = connection;
		this.cache = cache;
		this.tenantNo = tenantNo;
	}

	/** The tenant's settings of that condition code; null when there are none. */
	public ConditionSettings getConditionSettings(final String conditionCd) throws TransactException {
		ConditionSettings search = new ConditionSettings();
		search.setTenantNo(tenantNo);
		search.setConditionCd(conditionCd);
		try {
			return (ConditionSettings) cache.getCacheTable(ConditionSettings.class.getName()).read(connection, search,
			    new ConditionSettings());
		}
		catch (TransactException e) {
			if (e.getCode() == 11) {
				return null;
			}
			throw e;
		}
	}
}
