/*
 * Pairs a resilience configuration with polling parameters. The builder starts from
 * ResilienceConfig.NONE and a default PollingParameters with a two-second interval and a
 * ten-minute timeout, and replaces each only with non-null arguments, so a built specification
 * never holds null.
 */
package com.sap.cds.feature.mt.lib.subscription;

import com.sap.cds.services.utils.lib.tools.api.ResilienceConfig;

/**
 * Retry and polling settings for calls to a service.
 */
public class ServiceSpecification {

	private final ResilienceConfig resilienceConfig;
	private final PollingParameters polling;

	private ServiceSpecification(ResilienceConfig resilienceConfig, PollingParameters polling) {
		this.resilienceConfig = resilienceConfig;
		this.polling = polling;
	}

	public ResilienceConfig getResilienceConfig() {
		return resilienceConfig;
	}

	public PollingParameters getPolling() {
		return polling;
	}

	public static final class Builder {
		private ResilienceConfig resilienceConfig = ResilienceConfig.NONE;
		private PollingParameters polling = PollingParameters.Builder.create().build();

		private Builder() {
		}

		public static Builder create() {
			return new Builder();
		}

		public Builder resilienceConfig(ResilienceConfig resilienceConfig) {
			// A null argument is ignored, leaving the default or an earlier value in place.
			if (resilienceConfig != null) {
				this.resilienceConfig = resilienceConfig;
			}
			return this;
		}

		public Builder polling(PollingParameters polling) {
			if (polling != null) {
				this.polling = polling;
			}
			return this;
		}

		public ServiceSpecification build() {
			return new ServiceSpecification(resilienceConfig, polling);
		}
	}
}
