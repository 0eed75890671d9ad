/*
 * Builds the current request user from an XSUAA JWT. get reads the authentication info provided by
 * the runtime, parses the raw token with XsUaaToken.parse and wraps it in the inner UserInfo
 * implementation. That implementation uses the outer binding's credentials (clientid and
 * xsappname) to decide system and internal status and to strip the application prefix from scopes.
 */
package com.sap.cds.feature.xsuaa;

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

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XsuaaUserInfoProvider implements UserInfoProvider {
  private static final Logger logger = LoggerFactory.getLogger(XsuaaUserInfoProvider.class);

  private final ServiceBinding uaaInstance;

  private final CdsRuntime runtime;

  public XsuaaUserInfoProvider(ServiceBinding uaaInstance, CdsRuntime runtime) {
    this.uaaInstance = uaaInstance;
    this.runtime = runtime;
  }

  @Override
  public UserInfo get() {
    AuthenticationInfo authenticationInfo = runtime.getProvidedAuthenticationInfo();
    // Returns null, rather than failing, when no JWT authentication info was provided.
    if ((authenticationInfo == null) || !authenticationInfo.is(JwtTokenAuthenticationInfo.class)) {
      return null;
    }

    try {
      JwtTokenAuthenticationInfo accessToken = authenticationInfo.as(JwtTokenAuthenticationInfo.class);
      XsUaaToken jwt = XsUaaToken.parse(accessToken.getToken());
      logger.debug("Decoded XSUAA token: {}", jwt.toString());
      UserInfo xsuaaUser = new XsuaaUserInfoImpl(jwt);
      logger.debug("Resolved {}", xsuaaUser);
      return xsuaaUser;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new ErrorStatusException(ErrorStatuses.UNAUTHORIZED, e);
    }
  }

  /**
   * Non-static, so it can read uaaInstance from the enclosing provider.
   */
  private class XsuaaUserInfoImpl implements UserInfo {
    private final XsUaaToken jwt;
    private final String name;
    private final boolean isSystemUser;
    private final boolean isInternalUser;
    private final Set<String> roles;
    private final Map<String, List<String>> attributes;

    private static final String SPECIAL_ATTRIBUTE_TENANT = "tenant";
    private static final String SPECIAL_ATTRIBUTE_LOGON_NAME = "logonName";
    private static final String EXTENSION_ATTRIBUTES = "ext_attr";
    private static final String BINDING_CLIENT_ID = "clientid";
    private static final String SERVICEINSTANCEID_ATTRIBUTE = "serviceinstanceid";
    private static final String SPECIAL_ATTRIBUTE_SERVICEINSTANCEID =
        EXTENSION_ATTRIBUTES + "." + SERVICEINSTANCEID_ATTRIBUTE;
    private static final String SYSTEM_USER_NAME = "system";
    private static final String INTERNAL_USER_NAME = SYSTEM_USER_NAME + "-internal";
    private static final String ORIGIN = "origin";

    private XsuaaUserInfoImpl(XsUaaToken jwt) {
      this.jwt = jwt;

      // Tokens from either the client_credentials or the client_x509 grant count as system users.
      isSystemUser = (jwt.getGrantType() != null) && (jwt.getGrantType().equals(XsUaaToken.GrantType.CLIENT_CREDENTIALS.toString()) || jwt.getGrantType().equals(XsUaaToken.GrantType.CLIENT_X509.toString()));
      // A system token issued to this application's own client id, compared with the binding's
      // clientid, is treated as internal.
      isInternalUser = isSystemUser && (jwt.getClientId() != null) && jwt.getClientId().equals(uaaInstance.getCredentials().get(BINDING_CLIENT_ID));

      // Name precedence is internal, then system, then the token's user_name.
      if (isInternalUser) {
        name = INTERNAL_USER_NAME;
      } else if (isSystemUser) {
        name = SYSTEM_USER_NAME;
      } else {
        name = jwt.getName();
      }

      String scopePrefix = (String) uaaInstance.getCredentials().get("xsappname") + ".";
      roles =
          jwt.getScopes()
              .stream()
              .map(
                  scope -> {
                    // With xsappname "app!t1", the scope "app!t1.Admin" becomes the role "Admin",
                    // while "openid" is kept as is; pos is only ever 0 or -1.
                    int pos = scope.startsWith(scopePrefix) ? 0 : -1;
                    if (pos >= 0) {
                      return scope.substring(pos + scopePrefix.length());
                    }

                    return scope;
                  })
              .collect(Collectors.toSet());
      // The TreeMap keeps attributes sorted by key; the tenant entry is put after the user
      // attributes, so it replaces any user attribute that is also named "tenant".
      attributes = new TreeMap<>();
      if (jwt.getUserAttributes() != null) {
        attributes.putAll(jwt.getUserAttributes());
      }
      attributes.put(SPECIAL_ATTRIBUTE_TENANT, Collections.singletonList(jwt.getTenant()));

      // The service instance id is exposed under the key "ext_attr.serviceinstanceid", and only
      // when it is a string.
      Object serviceInstanceId = jwt.getExtensionAttributes().get(SERVICEINSTANCEID_ATTRIBUTE);
      if ((serviceInstanceId != null) && (serviceInstanceId instanceof String)) {
        attributes.put(
            SPECIAL_ATTRIBUTE_SERVICEINSTANCEID,
            Collections.singletonList((String) serviceInstanceId));
      }

      if (!isSystemUser) {
        Object origin = jwt.getAdditionalAttributes().get(ORIGIN);
        if (origin instanceof String) {
          // This writes into the token's own additional-attributes map; for origin "sap.default"
          // and name "jdoe" the value is "user/sap.default/jdoe".
          getAdditionalAttributes()
              .put(SPECIAL_ATTRIBUTE_LOGON_NAME, String.format("user/%s/%s", origin, name));
        }
      }
    }

    @Override
    public String getId() {
      return jwt.getId();
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public String getTenant() {
      return jwt.getTenant();
    }

    @Override
    public Set<String> getRoles() {
      return roles;
    }

    @Override
    public boolean isSystemUser() {
      return isSystemUser;
    }

    @Override
    public boolean isInternalUser() {
      return isInternalUser;
    }

    @Override
    public boolean isAuthenticated() {
      // Any user built here came from a token that parsed successfully, so this always reports
      // true; isPrivileged always reports false.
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
      return jwt.getAdditionalAttributes();
    }

    @Override
    public <T extends UserInfo> T as(Class<T> userInfoClazz) {
      return ClassMethods.as(userInfoClazz, UserInfo.class, this,
          this::getAdditionalAttributes);
    }

    @Override
    public String toString() {
      // In MessageFormat, '' produces a literal single quote, so each value is printed in quotes.
      return MessageFormat.format(
          "XsuaaUserInfo [id=''{0}'', name=''{1}'', roles=''{2}'', attributes=''{3}''",
          getId(), getName(), getRoles(), getAttributes());
    }
  }
}
