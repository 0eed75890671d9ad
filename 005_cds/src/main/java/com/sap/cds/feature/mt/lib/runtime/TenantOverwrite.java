package com.sap.cds.feature.mt.lib.runtime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Can be used to overwrite the tenant. This works only in the same thread.
 * <br>
 * <br>
 * This class holds internally a counter. If it is constructed from within methods
 * existing already as an overwrite the code must call the close() as well.
 * <br>
 * <br>
 * Example:<br>
 * <br>
 * try (TenantOverwrite overwrite = new TenantOverwrite(tenantId)) {<br>
 *   // code<br>
 * }<br>
 * <br>
 * After the block has been passed the overwrite isn't anymore possible.
 *
 */
public class TenantOverwrite implements AutoCloseable {
	private static final Logger logger = LoggerFactory.getLogger(TenantOverwrite.class);
	
	/**
	 * One entry per thread holds the overwritten tenant and the number of open instances sharing
	 * it. An overwrite is never visible to other threads.
	 */
	private final static ThreadLocal<TenantAndCount> overwritePerThread = new ThreadLocal<TenantAndCount>();
	
	/**
	 * Constructs an overwrite instance
	 * @param tenantId the tenant for the overwrite
	 * @throws UnsupportedOperationException if there is already an active overwrite with a different tenant ID
	 */
	public TenantOverwrite(String tenantId) {

		if (logger.isDebugEnabled()) {
			logger.debug("Tenant overwrite called with tenant id {}", tenantId);

			// Logs the direct caller of this constructor; skip(1) drops the constructor's own
			// frame. The stack walk only happens when debug logging is on.
			StackWalker walker = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);
			StackWalker.StackFrame frame = walker.walk(stream -> stream.skip(1).findFirst().orElse(null));
			if (frame != null) {
				logger.debug("class={} method={}", frame.getClassName(), frame.getMethodName());
			}
		}

		TenantAndCount tenantAndCount = overwritePerThread.get();
		if (tenantAndCount != null) {
			logger.debug("There is already a tenant overwrite with count {}", tenantAndCount.callDepth);
			// Nesting is allowed only with the same tenant id. A different id throws before the
			// counter changes.
			if (!tenantAndCount.getTenantId().equals(tenantId)) {
				throw new UnsupportedOperationException("It is not supported to stack overwrites with different tenants");
			}
		} else {
			tenantAndCount = new TenantAndCount(tenantId);
			overwritePerThread.set(tenantAndCount);
		}
		
		// Each constructor call adds one and each close removes one. With nested blocks for the
		// same tenant, the overwrite stays until the outermost close brings the count to zero.
		tenantAndCount.inc();
	}
	
	/**
	 * Checks if a tenant is overwritten in the same thread. 
	 * @return true: if there is an overwrite
	 */
	public static boolean isOverwritten() {
		return overwritePerThread.get() != null;
	}
	
	/**
	 * Retrieves a tenant id from the same thread.
	 * @return the tenant ID; null: nothing is overwritten
	 */
	public static String getTenantId() {
		return overwritePerThread.get() != null ? overwritePerThread.get().getTenantId() : null;
	}
	
	/**
	 * Close the overwrite and stop the tenant overwrite if counter is zero.
	 */
	@Override
	public void close() {
		logger.debug("Tenant overwrite close called");
		// Calling close with no active overwrite on this thread does nothing.
		if (overwritePerThread.get() != null) {
			overwritePerThread.get().dec();
		    if (overwritePerThread.get().counterIsZero()) {
		    	logger.debug("Tenant overwrite is deleted");
		    	overwritePerThread.remove();
		    }
		}
	}
	
	private static class TenantAndCount {
		private String tenantId;
		private int callDepth = 0;
		
		public TenantAndCount(String tenantId) {
			this.tenantId = tenantId;
		}

		public void inc() {
			callDepth++;
		}
		
		public void dec() {
			callDepth--;
		}
		
		public boolean counterIsZero() {
			return callDepth == 0;
		}
		
		public String getTenantId() {
			return tenantId;
		}
	}
}
