// Stand-in for DefaultThreadContextDecoratorChain of the cloud SDK: the registered thread-context
// decorators, applied to work the SDK hands to another thread (e.g. resilience time limits).
package com.sap.cloud.sdk.cloudplatform.thread;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DefaultThreadContextDecoratorChain {

	private static final List<ThreadContextDecorator> DECORATORS = new CopyOnWriteArrayList<>();

	private DefaultThreadContextDecoratorChain() {
	}

	/** Registers a decorator; one with the same priority is replaced. */
	public static void registerDefaultDecorator(ThreadContextDecorator decorator) {
		DECORATORS.removeIf(d -> d.getPriority() == decorator.getPriority());
		DECORATORS.add(decorator);
	}

	/**
	 * Applies all decorators: the one with the lowest priority wraps innermost, so the highest priority
	 * sets up its context first.
	 */
	public static <T> Callable<T> decorateCallable(Callable<T> callable) {
		List<ThreadContextDecorator> ordered = new ArrayList<>(DECORATORS);
		ordered.sort(Comparator.comparingInt(ThreadContextDecorator::getPriority));
		Callable<T> result = callable;
		for (ThreadContextDecorator decorator : ordered) {
			result = decorator.decorateCallable(result);
		}
		return result;
	}
}
