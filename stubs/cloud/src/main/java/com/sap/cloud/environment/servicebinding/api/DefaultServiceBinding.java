// Stand-in for DefaultServiceBinding of the cloud environment service-binding API: an immutable map-backed
// binding with a builder (copy a raw map, then set name, service, plan, tags and credentials).
package com.sap.cloud.environment.servicebinding.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

public final class DefaultServiceBinding implements ServiceBinding {

	private final Map<String, Object> map;
	private final String name;
	private final String serviceName;
	private final String servicePlan;
	private final List<String> tags;
	private final Map<String, Object> credentials;

	private DefaultServiceBinding(Builder b) {
		this.map = Collections.unmodifiableMap(new LinkedHashMap<>(b.map));
		this.name = b.name;
		this.serviceName = b.serviceName;
		this.servicePlan = b.servicePlan;
		this.tags = Collections.unmodifiableList(new ArrayList<>(b.tags));
		this.credentials = Collections.unmodifiableMap(new LinkedHashMap<>(b.credentials));
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public Set<String> getKeys() {
		return map.keySet();
	}

	@Override
	public boolean containsKey(String key) {
		return map.containsKey(key);
	}

	@Override
	public Optional<Object> get(String key) {
		return Optional.ofNullable(map.get(key));
	}

	@Override
	public Optional<String> getName() {
		return Optional.ofNullable(name);
	}

	@Override
	public Optional<String> getServiceName() {
		return Optional.ofNullable(serviceName);
	}

	@Override
	public Optional<String> getServicePlan() {
		return Optional.ofNullable(servicePlan);
	}

	@Override
	public List<String> getTags() {
		return tags;
	}

	@Override
	public Map<String, Object> getCredentials() {
		return credentials;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DefaultServiceBinding other && other.map.equals(map) && Objects.equals(other.name, name)
				&& Objects.equals(other.serviceName, serviceName) && Objects.equals(other.servicePlan, servicePlan)
				&& other.tags.equals(tags) && other.credentials.equals(credentials);
	}

	@Override
	public int hashCode() {
		return Objects.hash(map, name, serviceName, servicePlan, tags, credentials);
	}

	@Override
	public String toString() {
		// credentials are left out on purpose
		return "DefaultServiceBinding(name=" + name + ", service=" + serviceName + ", plan=" + servicePlan + ", tags=" + tags + ")";
	}

	public static final class Builder {
		private final Map<String, Object> map = new LinkedHashMap<>();
		private String name;
		private String serviceName;
		private String servicePlan;
		private List<String> tags = new ArrayList<>();
		private Map<String, Object> credentials = new LinkedHashMap<>();

		private Builder() {
		}

		/**
		 * Takes a raw binding map (as in VCAP_SERVICES): keys {@code name}, {@code label}, {@code plan},
		 * {@code tags} and {@code credentials} fill the typed properties; every key stays readable.
		 */
		@SuppressWarnings("unchecked")
		public Builder copy(Map<String, Object> raw) {
			if (raw != null) {
				map.putAll(raw);
				if (raw.get("name") instanceof String s) {
					name = s;
				}
				if (raw.get("label") instanceof String s) {
					serviceName = s;
				}
				if (raw.get("plan") instanceof String s) {
					servicePlan = s;
				}
				if (raw.get("tags") instanceof List<?> l) {
					tags = new ArrayList<>();
					l.forEach(t -> tags.add(String.valueOf(t)));
				}
				if (raw.get("credentials") instanceof Map<?, ?> m) {
					credentials = new LinkedHashMap<>((Map<String, Object>) m);
				}
			}
			return this;
		}

		public Builder withName(String name) {
			this.name = name;
			putOrRemove("name", name);
			return this;
		}

		public Builder withServiceName(String serviceName) {
			this.serviceName = serviceName;
			putOrRemove("label", serviceName);
			return this;
		}

		public Builder withServicePlan(String servicePlan) {
			this.servicePlan = servicePlan;
			putOrRemove("plan", servicePlan);
			return this;
		}

		public Builder withTags(List<String> tags) {
			this.tags = tags == null ? new ArrayList<>() : new ArrayList<>(tags);
			map.put("tags", this.tags);
			return this;
		}

		public Builder withCredentials(Map<String, Object> credentials) {
			this.credentials = credentials == null ? new LinkedHashMap<>() : new LinkedHashMap<>(credentials);
			map.put("credentials", this.credentials);
			return this;
		}

		private void putOrRemove(String key, Object value) {
			if (value == null) {
				map.remove(key);
			} else {
				map.put(key, value);
			}
		}

		public DefaultServiceBinding build() {
			return new DefaultServiceBinding(this);
		}
	}
}
