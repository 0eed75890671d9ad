/*
 * Holds a user's values in package-visible fields, which classes of this package set directly. The
 * copy constructor takes over the values of any UserInfo. The no-argument constructor and
 * anonymous start from empty roles and attributes, with every flag false.
 */
package com.sap.cds.services.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sap.cds.services.request.ModifiableUserInfo;
import com.sap.cds.services.request.UserInfo;

/** A user held in fields: a copy of another user, the anonymous, system or privileged user. */
public class UserInfoImpl implements ModifiableUserInfo {

  String id;
  String name;
  String tenant;
  Set<String> roles = new HashSet<>();
  Map<String, List<String>> attributes = new HashMap<>();
  Map<String, Object> additionalAttributes = new HashMap<>();
  boolean systemUser;
  boolean internalUser;
  boolean authenticated;
  boolean privileged;

  UserInfoImpl() {}

  /**
   * Roles, attributes and additional attributes go into this object's own collections, with null
   * treated as empty; the lists inside attributes and the values of additional attributes stay
   * shared with the source.
   */
  UserInfoImpl(UserInfo user) {
    id = user.getId();
    name = user.getName();
    tenant = user.getTenant();
    if (user.getRoles() != null) {
      roles.addAll(user.getRoles());
    }
    if (user.getAttributes() != null) {
      attributes.putAll(user.getAttributes());
    }
    if (user.getAdditionalAttributes() != null) {
      additionalAttributes.putAll(user.getAdditionalAttributes());
    }
    systemUser = user.isSystemUser();
    internalUser = user.isInternalUser();
    authenticated = user.isAuthenticated();
    privileged = user.isPrivileged();
  }

  /**
   * The anonymous user has only a name: it has no id, tenant or roles, and it is not
   * authenticated.
   */
  static UserInfoImpl anonymous() {
    UserInfoImpl user = new UserInfoImpl();
    user.name = "anonymous";
    return user;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getTenant() {
    return tenant;
  }

  @Override
  public void setTenant(String tenant) {
    this.tenant = tenant;
  }

  @Override
  public Set<String> getRoles() {
    // A read-only view; roles change only through the field.
    return Collections.unmodifiableSet(roles);
  }

  @Override
  public boolean isSystemUser() {
    return systemUser;
  }

  @Override
  public boolean isInternalUser() {
    return internalUser;
  }

  @Override
  public boolean isAuthenticated() {
    return authenticated;
  }

  @Override
  public boolean isPrivileged() {
    return privileged;
  }

  @Override
  public Map<String, List<String>> getAttributes() {
    // Returned as the live map, unlike roles, so callers can change attributes in place.
    return attributes;
  }

  @Override
  public Map<String, Object> getAdditionalAttributes() {
    return additionalAttributes;
  }

  @Override
  public String toString() {
    return "User[" + name + ", tenant=" + tenant + "]";
  }
}
