/*
 * Holds an immutable key for a tenant's model, created only through create and the Builder because
 * the constructor is private. Equality and hash code cover all five fields, including the
 * protocol. The protocol has no getter and is read only by equals, hashCode and toString. The
 * builder copies features into a sorted, unmodifiable set, so two keys with the same features in a
 * different order are equal.
 */
package com.sap.cds.services.utils.lib.mtx;

import java.util.Collections;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

/**
 * Identifies a tenant-specific model: tenant, enabled features, and optionally a service and a language.
 * Used as a cache key.
 */
public final class ModelId {

	private final String tenantId;
	/**
	 * Never null: the builder starts with an empty set and also turns features(null) into one, so
	 * equals can call features.equals without a null check.
	 */
	private final Set<String> features;
	private final String serviceName;
	private final String language;
	/**
	 * Set only by the odata builder method; it otherwise stays null.
	 */
	private final String protocol;

	private ModelId(String tenantId, Set<String> features, String serviceName, String language, String protocol) {
		this.tenantId = tenantId;
		this.features = features;
		this.serviceName = serviceName;
		this.language = language;
		this.protocol = protocol;
	}

	public static Builder create(String tenantId) {
		return new Builder(tenantId);
	}

	public String getTenantId() {
		return tenantId;
	}

	public Set<String> getFeatures() {
		return features;
	}

	public Optional<String> getServiceName() {
		return Optional.ofNullable(serviceName);
	}

	public Optional<String> getLanguage() {
		return Optional.ofNullable(language);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ModelId)) {
			return false;
		}
		ModelId other = (ModelId) o;
		return Objects.equals(tenantId, other.tenantId) && features.equals(other.features)
				&& Objects.equals(serviceName, other.serviceName) && Objects.equals(language, other.language)
				&& Objects.equals(protocol, other.protocol);
	}

	@Override
	public int hashCode() {
		return Objects.hash(tenantId, features, serviceName, language, protocol);
	}

	@Override
	public String toString() {
		return "ModelId[" + tenantId + ", " + features + ", " + serviceName + ", " + language + ", " + protocol + "]";
	}

	public static final class Builder {
		private final String tenantId;
		private Set<String> features = Collections.emptySet();
		private String serviceName;
		private String language;
		private String protocol;

		private Builder(String tenantId) {
			this.tenantId = tenantId;
		}

		public Builder features(Set<String> features) {
			// Copying into a TreeSet sorts the names and drops duplicates, and the copy keeps
			// later changes to the caller's set out of the key; for example, {b, a} becomes [a,
			// b].
			this.features = features == null ? Collections.emptySet() : Collections.unmodifiableSet(new TreeSet<>(features));
			return this;
		}

		public Builder service(String serviceName) {
			this.serviceName = serviceName;
			return this;
		}

		public Builder language(String language) {
			this.language = language;
			return this;
		}

		/**
		 * The EDMX of an OData service in a language and protocol version (e.g. "v2").
		 */
		public Builder odata(String serviceName, String language, String protocol) {
			this.protocol = protocol;
			// Service and language go through the other builder methods, so they are set exactly
			// as those methods set them.
			return service(serviceName).language(language);
		}

		public ModelId build() {
			// Reads the builder's current values, so one builder can produce several keys as it is
			// changed between calls.
			return new ModelId(tenantId, features, serviceName, language, protocol);
		}
	}
}
