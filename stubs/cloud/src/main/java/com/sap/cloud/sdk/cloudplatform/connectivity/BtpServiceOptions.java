// Stand-in for BtpServiceOptions of the cloud SDK: options for destinations of identity-service bindings
// (the target URI to call, the IAS application the token is requested for).
package com.sap.cloud.sdk.cloudplatform.connectivity;

import java.net.URI;

public final class BtpServiceOptions {

	private BtpServiceOptions() {
	}

	public static final class AuthenticationServiceOptions {

		private AuthenticationServiceOptions() {
		}

		public static OptionsEnhancer<URI> withTargetUri(String targetUri) {
			return new TargetUri(URI.create(targetUri));
		}

		public static OptionsEnhancer<URI> withTargetUri(URI targetUri) {
			return new TargetUri(targetUri);
		}

		/** The URI the destination points at, instead of a URI taken from the binding. */
		public record TargetUri(URI getValue) implements OptionsEnhancer<URI> {
		}
	}

	public static final class IasOptions {

		private IasOptions() {
		}

		public static OptionsEnhancer<String> withApplicationName(String applicationName) {
			return new ApplicationName(applicationName);
		}

		/** The name of the IAS application (dependency) a token is requested for. */
		public record ApplicationName(String getValue) implements OptionsEnhancer<String> {
		}
	}
}
