// Stand-in for ServiceBindingDestinationOptions of the cloud SDK: the service binding to build a destination
// for, on whose behalf, and further typed options.
package com.sap.cloud.sdk.cloudplatform.connectivity;

import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

import io.vavr.control.Option;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class ServiceBindingDestinationOptions {

	private final ServiceBinding serviceBinding;
	private final OnBehalfOf onBehalfOf;
	private final Map<Class<?>, OptionsEnhancer<?>> options;

	private ServiceBindingDestinationOptions(Builder builder) {
		this.serviceBinding = builder.serviceBinding;
		this.onBehalfOf = builder.onBehalfOf;
		this.options = new LinkedHashMap<>(builder.options);
	}

	public static Builder forService(ServiceBinding serviceBinding) {
		return new Builder(Objects.requireNonNull(serviceBinding, "serviceBinding"));
	}

	public ServiceBinding getServiceBinding() {
		return serviceBinding;
	}

	public OnBehalfOf getOnBehalfOf() {
		return onBehalfOf;
	}

	@SuppressWarnings("unchecked")
	public <T> Option<T> getOption(Class<? extends OptionsEnhancer<T>> optionType) {
		OptionsEnhancer<?> option = options.get(optionType);
		return option == null ? Option.none() : Option.of((T) option.getValue());
	}

	public static final class Builder {
		private final ServiceBinding serviceBinding;
		private OnBehalfOf onBehalfOf = OnBehalfOf.TECHNICAL_USER_CURRENT_TENANT;
		private final Map<Class<?>, OptionsEnhancer<?>> options = new LinkedHashMap<>();

		private Builder(ServiceBinding serviceBinding) {
			this.serviceBinding = serviceBinding;
		}

		public Builder onBehalfOf(OnBehalfOf onBehalfOf) {
			this.onBehalfOf = Objects.requireNonNull(onBehalfOf);
			return this;
		}

		/** Adds an option; a later option of the same kind replaces an earlier one. */
		public Builder withOption(OptionsEnhancer<?> option) {
			options.put(option.getClass(), option);
			return this;
		}

		public ServiceBindingDestinationOptions build() {
			return new ServiceBindingDestinationOptions(this);
		}
	}
}
