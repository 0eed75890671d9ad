// Stand-in for ThreadContextDecorator of the cloud SDK: wraps work that moves to another thread so that
// it runs within the caller's context; decorators run in ascending priority.
package com.sap.cloud.sdk.cloudplatform.thread;

import java.util.concurrent.Callable;

public interface ThreadContextDecorator {

	int getPriority();

	<T> Callable<T> decorateCallable(Callable<T> callable);
}
