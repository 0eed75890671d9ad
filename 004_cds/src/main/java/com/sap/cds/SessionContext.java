package com.sap.cds;

import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The session of a request as seen by the data store: the user, the locale and the timestamps
 * that stand for $now, $valid.from and $valid.to.
 */
public class SessionContext {

	private UserContext userContext = new UserContext();
	private Locale locale;
	private Instant now;
	private Instant validFrom;
	private Instant validTo;

	/**
	 * @return a session with an anonymous user, no locale and the current time as $now
	 */
	public static SessionContext create() {
		return new SessionContext();
	}

	public UserContext getUserContext() {
		return userContext;
	}

	public SessionContext setUserContext(UserContext userContext) {
		this.userContext = userContext;
		return this;
	}

	public Locale getLocale() {
		return locale;
	}

	public SessionContext setLocale(Locale locale) {
		this.locale = locale;
		return this;
	}

	/**
	 * @return the time set for the session, or the current time if none is set
	 */
	public Instant getNow() {
		return now != null ? now : Instant.now();
	}

	public SessionContext setNow(Instant now) {
		this.now = now;
		return this;
	}

	/**
	 * @return the start of the validity period, by default $now
	 */
	public Instant getValidFrom() {
		return validFrom != null ? validFrom : getNow();
	}

	public SessionContext setValidFrom(Instant validFrom) {
		this.validFrom = validFrom;
		return this;
	}

	/**
	 * @return the end of the validity period, by default one millisecond after the start
	 */
	public Instant getValidTo() {
		return validTo != null ? validTo : getValidFrom().plusMillis(1);
	}

	public SessionContext setValidTo(Instant validTo) {
		this.validTo = validTo;
		return this;
	}

	/**
	 * The user of a session: id, tenant, locale and attributes.
	 */
	public static class UserContext {

		private String id;
		private String tenant;
		private Locale locale;
		private Map<String, List<String>> attributes = new HashMap<>();

		public static UserContext create() {
			return new UserContext();
		}

		public String getId() {
			return id;
		}

		public UserContext setId(String id) {
			this.id = id;
			return this;
		}

		public String getTenant() {
			return tenant;
		}

		public UserContext setTenant(String tenant) {
			this.tenant = tenant;
			return this;
		}

		public Locale getLocale() {
			return locale;
		}

		public UserContext setLocale(Locale locale) {
			this.locale = locale;
			return this;
		}

		/**
		 * @return the values of the attribute, or null if the user has no such attribute
		 */
		public List<String> getAttribute(String name) {
			return attributes.get(name);
		}

		public UserContext setAttributes(Map<String, List<String>> attributes) {
			this.attributes = new HashMap<>(attributes);
			return this;
		}
	}

}
