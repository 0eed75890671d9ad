// Stand-in for OAuth2Options of the cloud SDK: options of OAuth2 destinations (time limit of the token request).
package com.sap.cloud.sdk.cloudplatform.connectivity;

import com.sap.cloud.sdk.cloudplatform.resilience.ResilienceConfiguration.TimeLimiterConfiguration;

public final class OAuth2Options {

	private OAuth2Options() {
	}

	public record TokenRetrievalTimeout(TimeLimiterConfiguration getValue) implements OptionsEnhancer<TimeLimiterConfiguration> {

		public static TokenRetrievalTimeout of(TimeLimiterConfiguration configuration) {
			return new TokenRetrievalTimeout(configuration);
		}
	}
}
