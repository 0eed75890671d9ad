/*
 * Resolves the current request's user from a JWT that the runtime provides. get() reads the
 * provided authentication info, parses the token and, depending on the issuing service, wraps it
 * in one of two inner UserInfo implementations: one for XSUAA tokens and one for IAS tokens. Both
 * wrappers read the enclosing provider's service bindings and compare the token's client against
 * the binding's "clientid". This separates a system user of the same instance (named
 * "system-internal") from other system users ("system") and from named users. Any exception while
 * building the user becomes an UNAUTHORIZED error, and a request without JWT authentication yields
 * null.
 */
package com.sap.cds.feature.identity;

import com.sap.cds.services.ErrorStatuses;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.authentication.AuthenticationInfo;
import com.sap.cds.services.authentication.JwtTokenAuthenticationInfo;
import com.sap.cds.services.request.UserInfo;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.UserInfoProvider;
import com.sap.cds.services.utils.ClassMethods;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;
import com.sap.cloud.security.token.GrantType;
import com.sap.cloud.security.token.SecurityContext;
import com.sap.cloud.security.token.Token;
import com.sap.cloud.security.token.XsuaaToken;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IdentityUserInfoProvider implements UserInfoProvider {

	private static final Logger logger = LoggerFactory.getLogger(IdentityUserInfoProvider.class);

	private final CdsRuntime runtime;
	/**
	 * Either binding is null when its Optional was empty; the XSUAA wrapper reads xsuaaBinding and
	 * the IAS wrapper reads iasBinding during construction.
	 */
	private final ServiceBinding iasBinding;
	private final ServiceBinding xsuaaBinding;

	private static final String SYSTEM_USER_NAME             ="system";
	/**
	 * Evaluates to "system-internal", the name given to system users whose client matches the
	 * bound instance.
	 */
	private static final String SYSTEM_INTERNAL_USER_NAME   =SYSTEM_USER_NAME+"-internal";

	public IdentityUserInfoProvider(CdsRuntime runtime, Optional<ServiceBinding> iasBinding, Optional<ServiceBinding> xsuaaBinding) {
		this.runtime = runtime;
		this.xsuaaBinding = xsuaaBinding.orElse(null);
		this.iasBinding = iasBinding.orElse(null);
	}

	@Override
	public UserInfo get() {
		// When authentication info is absent or is not a JWT, the method falls through and returns
		// null instead of a user.
		AuthenticationInfo authenticationInfo = runtime.getProvidedAuthenticationInfo();
		if(authenticationInfo != null && authenticationInfo.is(JwtTokenAuthenticationInfo.class)) {
			try {
				JwtTokenAuthenticationInfo accessToken = authenticationInfo.as(JwtTokenAuthenticationInfo.class);
				Token token = Token.create(accessToken.getToken());
				logger.debug("Creating UserInfo based on token {}", token);
				// The service that issued the token picks the wrapper; a token from any other
				// service is rejected as UNAUTHORIZED.
				switch(token.getService()) {
					case IAS: {
						final UserInfo iasUser = new IasUserInfoImpl(token);
						logger.debug("Resolved {}", iasUser);
						return iasUser;
					}
					case XSUAA: {
						final UserInfo xsuaaUser = new XsuaaUserInfoImpl((XsuaaToken) token);
						logger.debug("Resolved {}", xsuaaUser);
						return xsuaaUser;
					}
					default:
						throw new ErrorStatusException(ErrorStatuses.UNAUTHORIZED);
				}
			} catch(ServiceException e) {
				// ServiceExceptions (including ErrorStatusException) are rethrown unchanged
				throw e;
			} catch(Exception e) {
				// Any other exception from parsing the token or building the wrapper is turned
				// into UNAUTHORIZED, with the original exception kept as the cause.
				throw new ErrorStatusException(ErrorStatuses.UNAUTHORIZED, e);
			}
		}
		return null;
	}

	/**
	 * Copies everything it needs from an XSUAA token into fields at construction, so later getters
	 * (except getId and getTenant) do not touch the token.
	 */
	@SuppressWarnings("unused") private class XsuaaUserInfoImpl implements UserInfo {

		private final XsuaaToken token;
		private final String name;
		private final boolean isSystemUser;
		private final boolean isInternalUser;  // internal means: protected with the same xsuaa/ias instance
		private final Set<String> roles;
		private final Map<String, List<String>> attributes;
		private final Map<String, Object> additionalAttributes;

		private static final String SPECIAL_ATTRIBUTE_LOGON_NAME = "logonName";
		private static final String SPECIAL_ATTRIBUTE_TENANT = "tenant";

		private static final String EXTENSION_ATTRIBUTES = "ext_attr";

		private static final String BINDING_CLIENT_ID = "clientid";

		private static final String SERVICEINSTANCEID_ATTRIBUTE = "serviceinstanceid";
		/**
		 * Evaluates to "ext_attr.serviceinstanceid", the attribute key under which the service
		 * instance id is published.
		 */
		private static final String SPECIAL_ATTRIBUTE_SERVICEINSTANCEID = EXTENSION_ATTRIBUTES + "." + SERVICEINSTANCEID_ATTRIBUTE;

		/**
		 * Claims kept out of additionalAttributes; every other claim is copied there with its raw
		 * value.
		 */
		private final Set<String> KNOWN_CLAIMS = new HashSet<>(Arrays.asList("user_name",
																			 "zid",
																			 "user_id",
																			 "scope",
																			 "xs.user.attributes",
																			 "xs.system.attributes",
																			 "grant_type",
																			 "client_id"));

		/**
		 * A token obtained with either of these grants counts as a system user.
		 */
		private final Set<GrantType> SYSTEM_USER_GRANTS = new HashSet<>(Arrays.asList(GrantType.CLIENT_CREDENTIALS, GrantType.CLIENT_X509));

		private XsuaaUserInfoImpl(XsuaaToken token) {
			this.token = token;
			this.isSystemUser = SYSTEM_USER_GRANTS.contains(token.getGrantType());
			// Internal requires a system grant plus a client id equal to the binding's "clientid";
			// a token without a client id is never internal.
			this.isInternalUser = isSystemUser && (token.getClientId() != null) && token.getClientId().equals(xsuaaBinding.getCredentials().get(BINDING_CLIENT_ID));
			if(isInternalUser)
				this.name = SYSTEM_INTERNAL_USER_NAME;
			else
			if(isSystemUser)
				this.name = SYSTEM_USER_NAME;
			else
				this.name = token.getClaimAsString("user_name");
			// Strips the "<xsappname>." prefix at the start of a scope. For xsappname "app",
			// the scope "app.Admin" becomes role "Admin", and a scope without the prefix is kept
			// as is.
			final String scopePrefix = (String) xsuaaBinding.getCredentials().get("xsappname") + ".";
			// Roles form a set, so two scopes that become the same role after stripping appear
			// only once.
			this.roles = token.getScopes().stream()
					.map(scope -> {
						final int pos = scope.startsWith(scopePrefix) ? 0 : -1;
						if(pos >= 0) {
							return scope.substring(pos + scopePrefix.length());
						}
						return scope;
					})
					.collect(Collectors.toSet());
			// The TreeMap keeps attribute keys sorted, which also fixes their order in toString.
			this.attributes = new TreeMap<>();
			@SuppressWarnings("unchecked")
			final Map<String, List<String>> userAttributes = (Map<String, List<String>>) token.getClaims().get("xs.user.attributes");
			if(userAttributes != null) {
				this.attributes.putAll(userAttributes);
			}
			// The tenant is put after the user attributes, so it replaces any user attribute that
			// is also named "tenant".
			this.attributes.put(SPECIAL_ATTRIBUTE_TENANT, Collections.singletonList(token.getAppTid()));
			final String serviceInstanceId = token.getAttributeFromClaimAsString(EXTENSION_ATTRIBUTES, SERVICEINSTANCEID_ATTRIBUTE);
			if(serviceInstanceId != null) {
				this.attributes.put(SPECIAL_ATTRIBUTE_SERVICEINSTANCEID, Collections.singletonList(serviceInstanceId));
			}
			this.additionalAttributes = new HashMap<>();

			this.additionalAttributes.put("givenName", token.getClaimAsString("given_name"));
			this.additionalAttributes.put("familyName", token.getClaimAsString("family_name"));
			this.additionalAttributes.put("subDomain", token.getAttributeFromClaimAsString(EXTENSION_ATTRIBUTES, "zdn"));
			// This copy runs after the three puts above, so a claim literally named "givenName",
			// "familyName" or "subDomain" overwrites the derived value.
			token.getClaims().entrySet()
				.stream()
				.filter(entry -> !KNOWN_CLAIMS.contains(entry.getKey()))
				.forEach(entry -> this.additionalAttributes.put(entry.getKey(), entry.getValue()));
			
			// Only named users get logonName; system users, whose names are fixed, do not.
			if (!this.isSystemUser) {
				this.additionalAttributes.put(SPECIAL_ATTRIBUTE_LOGON_NAME, token.getPrincipal().getName());
			}
		}

		@Override
		public String getId() {
			// Read from the token on each call; null when the token has no user_id claim.
			return token.getClaimAsString("user_id");
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getTenant() {
			return token.getAppTid();
		}

		@Override
		public Set<String> getRoles() {
			return roles;
		}

		public boolean isSystemUser() {
			return this.isSystemUser;
		}

		public boolean isInternalUser() {
			return this.isInternalUser;
		}

		@Override
		public boolean isAuthenticated() {
			return true;
		}

		@Override
		public boolean isPrivileged() {
			return false;
		}

		@Override
		public Map<String, List<String>> getAttributes() {
			return attributes;
		}

		@Override
		public Map<String, Object> getAdditionalAttributes() {
			return additionalAttributes;
		}

		@Override
		public <T extends UserInfo> T as(Class<T> userInfoClazz) {
			return ClassMethods.as(userInfoClazz, UserInfo.class, this, this::getAdditionalAttributes);
		}

		@Override
		public String toString() {
			// In MessageFormat a doubled single quote prints one literal quote, so each value
			// appears as 'value'.
			return MessageFormat.format("XsuaaUserInfo [id=''{0}'', name=''{1}'', roles=''{2}'', attributes=''{3}''", getId(), getName(), getRoles(), getAttributes());
		}
	}

	/**
	 * Wraps an IAS token. Attributes, roles and the system and internal flags are computed once at
	 * construction, while id, tenant and additional attributes are read from the token on each
	 * call.
	 */
	@SuppressWarnings("unused") private class IasUserInfoImpl implements UserInfo {

		private final Token token;
		private final Map<String, List<String>> attributes;
		private final boolean isSystemUser;
		private final boolean isInternalUser;  // internal means: protected with the same xsuaa/ias instance
		/**
		 * Stays an empty set unless the expose-plans-as-roles property is enabled.
		 */
		private Set<String> roles = Collections.emptySet();

		private static final String BINDING_CLIENT_ID = "clientid";

		private static final String SPECIAL_ATTRIBUTE_TENANT = "tenant";

		private static final String CLAIM_IAS_APIS = "ias_apis";

		/**
		 * Standard token claims excluded from attributes; every remaining claim becomes a list of
		 * strings.
		 */
		private final static Set<String> KNOWN_CLAIMS = new HashSet<>(Arrays.asList("ias_iss", "iss", "exp", "aud", "nbf", "sub",
																					"user_uuid", "zone_uuid", "app_tid", "azp", "cnf", "x5t#S256", "iat", "jti"));

		IasUserInfoImpl(Token token) {
			this.token = token;
			this.attributes = token.getClaims().entrySet().stream()
									.filter(e -> !KNOWN_CLAIMS.contains(e.getKey()))
									.collect(Collectors.toMap(
											Map.Entry::getKey,
											e -> {
												final Object attributeValue = e.getValue();
												// A list claim keeps its elements, each converted
												// with toString and with nulls kept; any other value
												// becomes a one-element list. For example, groups
												// ["a","b"] gives ["a","b"], and a number 5 gives
												// ["5"].
												if (attributeValue instanceof List<?>) {
													@SuppressWarnings("unchecked")
													final List<Object> l = (List<Object>) attributeValue;
													return l.stream().map(v -> v != null ? v.toString() : null).toList();
												} else {
													return Collections.singletonList(e.getValue() != null ? e.getValue().toString() : null);
												}
											}
									));
			// Replaces any "tenant" claim with the token's app tenant.
			this.attributes.put(SPECIAL_ATTRIBUTE_TENANT, Collections.singletonList(getTenant()));

			final List<String> aud = token.getClaimAsStringList("aud");
			String azp = token.getClaimAsString("azp");
			// Without azp, a single audience stands in for the authorized party. With several
			// audiences azp stays null, and the user is then never a system user.
			if (azp == null && aud.size() == 1) {
				azp = aud.get(0);
			}
		    // A system user is one whose authorized party equals its subject. For example, azp
		    // "c1" with sub "c1" is a system user, while azp "c1" with sub "u-42" is a named user.
		    this.isSystemUser = azp != null && azp.equals(token.getClaimAsString("sub"));
			// Only a system user whose client equals the IAS binding's "clientid" is internal.
			this.isInternalUser = isSystemUser && azp.equals(iasBinding.getCredentials().get(BINDING_CLIENT_ID));

			final boolean setRolesFromIasApis = IdentityUserInfoProvider.this.runtime.getEnvironment().getCdsProperties().getSecurity().getIdentity().isExposePlansAsRoles();
			if (setRolesFromIasApis) {
				this.roles = new HashSet<>();
				if (token.hasClaim(CLAIM_IAS_APIS)) {
					// Roles from the ias_apis claim and from the service plans in SecurityContext
					// are trimmed and merged, and duplicates collapse in the set.
					roles.addAll(token.getClaimAsStringList(CLAIM_IAS_APIS).stream().map(String::trim).collect(Collectors.toSet()));
				}
				final List<String> servicePlans = SecurityContext.getServicePlans();
				if (servicePlans != null) {
					roles.addAll(servicePlans.stream().map(String::trim).collect(Collectors.toSet()));
				}
			}
		}

		public boolean isSystemUser() {
			return this.isSystemUser;
		}

		public boolean isInternalUser() {
			return this.isInternalUser;
		}

		@Override
		public String getId() {
			return token.getClaimAsString("user_uuid");
		}

		@Override
		public String getTenant() {
			return token.getAppTid();
		}

		@Override
		public Set<String> getRoles() {
			return roles;
		}

		@Override
		public String getName() {
			// Derived on each call from the flags, in the same order as in the XSUAA wrapper:
			// internal first, then system, then the sub claim.
			if (this.isInternalUser)
				return SYSTEM_INTERNAL_USER_NAME;
			if (this.isSystemUser)
				return SYSTEM_USER_NAME;
			return token.getClaimAsString("sub");
		}

		@Override
		public boolean isAuthenticated() {
			return true;
		}

		@Override
		public boolean isPrivileged() {
			return false;
		}

		@Override
		public Map<String, List<String>> getAttributes() {
			return attributes;
		}

		@Override
		public Map<String, Object> getAdditionalAttributes() {
			// Unlike the XSUAA wrapper, this returns all claims of the token, including those
			// filtered out of attributes.
			return token.getClaims();
		}

		@Override
		public String toString() {
			// Doubled single quotes print literal quotes around each value.
			return MessageFormat.format("IasUserInfo [id=''{0}'', name=''{1}'', roles=''{2}'', attributes=''{3}''", getId(), getName(), getRoles(), getAttributes());
		}
	}
}
