package com.sap.cds.feature.platform;

import java.util.ServiceLoader;
import java.util.stream.Stream;

import com.sap.cds.services.environment.ApplicationInfo;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

/**
 * The platform the application runs on: its application properties and service bindings.
 * Platforms register their implementation in {@code META-INF/services}.
 */
public interface PlatformEnvironment {

	/** The first registered platform that is active here, else one without properties or bindings. */
	PlatformEnvironment INSTANCE = ServiceLoader.load(PlatformEnvironment.class).stream()
			.map(ServiceLoader.Provider::get).filter(PlatformEnvironment::isActiveFeature).findFirst()
			.orElseGet(() -> new PlatformEnvironment() {
				@Override
				public ApplicationInfo getApplicationProperties() {
					return null;
				}

				@Override
				public Stream<ServiceBinding> getServiceBindings() {
					return Stream.empty();
				}

				@Override
				public boolean isActiveFeature() {
					return false;
				}

				@Override
				public String getFeatureName() {
					return "No Platform Environment";
				}
			});

	ApplicationInfo getApplicationProperties();

	Stream<ServiceBinding> getServiceBindings();

	boolean isActiveFeature();

	String getFeatureName();
}
