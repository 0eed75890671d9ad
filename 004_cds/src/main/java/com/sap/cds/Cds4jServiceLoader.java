package com.sap.cds;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Loads the implementation of a library interface registered in META-INF/services.
 */
public final class Cds4jServiceLoader {

	private Cds4jServiceLoader() {
	}

	/**
	 * @return the first registered provider of the given service
	 * @throws CdsException if none is registered
	 */
	public static <T> T load(Class<T> service) {
		Iterator<T> providers = ServiceLoader.load(service, Cds4jServiceLoader.class.getClassLoader()).iterator();
		if (!providers.hasNext()) {
			throw new CdsException("No implementation of " + service.getName() + " registered");
		}
		return providers.next();
	}

}
