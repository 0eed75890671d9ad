/*
 * Holds the application's exits plus an asynchronous flag, and derives the before and after
 * methods of subscribing and unsubscribing from them.
 */
package com.sap.cds.feature.mt.lib.subscription.exits;

/**
 * The application's exits of the subscription process. Missing exits act neutrally.
 */
@SuppressWarnings("removal")
public class Exits {

	private final UnSubscribeExit unSubscribeExit;
	private final SubscribeExit subscribeExit;
	private final DependencyExit dependencyExit;
	private final InitDbExit initDbExit;
	private final UserProvidedSchemasExit userProvidedSchemasExit;
	private final boolean asynchronous;

	public Exits(UnSubscribeExit unSubscribeExit, SubscribeExit subscribeExit, DependencyExit dependencyExit,
			InitDbExit initDbExit, UserProvidedSchemasExit userProvidedSchemasExit, boolean asynchronous) {
		this.unSubscribeExit = unSubscribeExit;
		// A missing subscribe exit becomes one that returns null creation options, and a missing
		// dependency exit becomes an anonymous one with only default methods. The other three
		// exits may stay null.
		this.subscribeExit = subscribeExit != null ? subscribeExit : (t, p) -> null;
		this.dependencyExit = dependencyExit != null ? dependencyExit : new DependencyExit() {
		};
		this.initDbExit = initDbExit;
		this.userProvidedSchemasExit = userProvidedSchemasExit;
		this.asynchronous = asynchronous;
	}

	public UnSubscribeExit getUnSubscribeExit() {
		return unSubscribeExit;
	}

	public SubscribeExit getSubscribeExit() {
		return subscribeExit;
	}

	public DependencyExit getDependencyExit() {
		return dependencyExit;
	}

	public InitDbExit getInitDbExit() {
		return initDbExit;
	}

	public UserProvidedSchemasExit getUserProvidedSchemasExit() {
		return userProvidedSchemasExit;
	}

	public BeforeSubscribeMethod getBeforeSubscribeMethod() {
		// The flag selects onBeforeAsyncSubscribe or onBeforeSubscribe once, when this method is
		// called.
		return asynchronous ? subscribeExit::onBeforeAsyncSubscribe : subscribeExit::onBeforeSubscribe;
	}

	public AfterSubscribeMethod getAfterSubscribeMethod() {
		return (tenantId, payload, ready) -> {
		};
	}

	public BeforeUnSubscribeMethod getBeforeUnSubscribeMethod() {
		// Without an unsubscribe exit the result is true. Otherwise only a Boolean.TRUE result
		// from the chosen hook gives true, while false or null give false.
		return (tenantId, payload) -> unSubscribeExit == null || Boolean.TRUE.equals(asynchronous
				? unSubscribeExit.onBeforeAsyncUnsubscribe(tenantId, payload)
				: unSubscribeExit.onBeforeUnsubscribe(tenantId, payload));
	}

	public AfterUnSubscribeMethod getAfterUnSubscribeMethod() {
		return (tenantId, payload) -> {
		};
	}
}
