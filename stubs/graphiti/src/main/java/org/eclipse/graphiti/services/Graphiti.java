/*
 * Stand-in for Eclipse Graphiti Graphiti (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.services;

import org.eclipse.graphiti.services.impl.Services;

public final class Graphiti {
	private static final Services SERVICES = new Services();

	private Graphiti() {
	}

	public static ICreateService getCreateService() {
		return SERVICES;
	}

	public static IGaCreateService getGaCreateService() {
		return SERVICES;
	}

	public static IGaLayoutService getGaLayoutService() {
		return SERVICES;
	}

	public static IGaService getGaService() {
		return SERVICES;
	}

	public static IPeCreateService getPeCreateService() {
		return SERVICES;
	}

	public static IPeLayoutService getPeLayoutService() {
		return SERVICES;
	}

	public static IPeService getPeService() {
		return SERVICES;
	}
}
