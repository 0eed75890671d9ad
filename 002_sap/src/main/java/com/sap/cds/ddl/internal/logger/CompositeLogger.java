/*
 * Forwards each error report to every logger registered through addLogger, which ignores null and
 * already-present loggers; the set is created on first add, so error does nothing before then.
 */
package com.sap.cds.ddl.internal.logger;

import com.sap.cds.ddl.logger.ICdsLogger;

import java.util.HashSet;

public class CompositeLogger implements ICdsLogger{
	private HashSet<ICdsLogger> list;
	
	public CompositeLogger() {
		
	}
	
	public boolean addLogger(ICdsLogger newLogger) {
		if (list == null) {
			list = new HashSet<ICdsLogger>();
		}
		
		if (newLogger != null && !list.contains(newLogger)) {
			return list.add(newLogger);
		}
		else {
			return false;
		}
	}

	@Override
	public void error(Class<?> location, Throwable e) {
		// no logger registered yet
		if (list == null) {
			return;
		}
		for (ICdsLogger l : list) {
			l.error(location, e);
		}
	}

}
