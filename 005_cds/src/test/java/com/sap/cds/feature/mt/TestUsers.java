/*
 * Plugs a user-info provider into the CDS runtime that derives the current user from request
 * headers, read through the runtime's provided parameter info at each lookup. A request without a
 * roles header yields no user at all; otherwise a User is built with the tenant header as given,
 * which may be null.
 */
package com.sap.cds.feature.mt;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sap.cds.services.request.ModifiableUserInfo;
import com.sap.cds.services.request.ParameterInfo;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfiguration;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.runtime.UserInfoProvider;

/** The host's authentication in the tests: the user of a request from headers x-test-tenant and x-test-roles. */
public class TestUsers implements CdsRuntimeConfiguration {

  @Override
  public void providers(CdsRuntimeConfigurer configurer) {
    CdsRuntime runtime = configurer.getCdsRuntime();
    configurer.provider((UserInfoProvider) () -> {
      ParameterInfo parameters = runtime.getProvidedParameterInfo();
      String roles = parameters.getHeader("x-test-roles");
      // Roles are split at commas, e.g. "admin,viewer" gives {admin, viewer}; Set.of throws
      // IllegalArgumentException on a repeated role such as "a,a", and "a,,b" yields an empty
      // role.
      return roles == null ? null : new User(parameters.getHeader("x-test-tenant"), Set.of(roles.split(",")));
    });
  }

  static final class User implements ModifiableUserInfo {
    private String tenant;
    private final Set<String> roles;

    User(String tenant, Set<String> roles) {
      this.tenant = tenant;
      // Copied into a HashSet, so the set handed out by getRoles can be changed, which the Set.of
      // argument would refuse.
      this.roles = new HashSet<>(roles);
    }

    @Override public String getId() { return "test"; }
    @Override public String getName() { return "test"; }
    @Override public String getTenant() { return tenant; }
    @Override public void setTenant(String tenant) { this.tenant = tenant; }
    @Override public Set<String> getRoles() { return roles; }
    @Override public boolean isSystemUser() { return false; }
    @Override public boolean isInternalUser() { return false; }
    @Override public boolean isAuthenticated() { return true; }
    @Override public boolean isPrivileged() { return false; }
    @Override public Map<String, List<String>> getAttributes() { return Map.of(); }
    @Override public Map<String, Object> getAdditionalAttributes() { return Map.of(); }
  }
}
