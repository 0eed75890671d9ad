/*
 * Read access to the user of a request, with role and attribute lookups that tolerate null and a
 * typed view built through ClassMethods.
 */
package com.sap.cds.services.request;

import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sap.cds.services.utils.ClassMethods;

/** The user of a request. */
public interface UserInfo {

  String getId();

  String getName();

  String getTenant();

  Set<String> getRoles();

  boolean isSystemUser();

  boolean isInternalUser();

  boolean isAuthenticated();

  boolean isPrivileged();

  Map<String, List<String>> getAttributes();

  Map<String, Object> getAdditionalAttributes();

  default boolean hasRole(String role) {
    Set<String> roles = getRoles();
    // A null role set counts as no roles, so this returns false instead of throwing.
    return roles != null && roles.contains(role);
  }

  default Object getAdditionalAttribute(String name) {
    Map<String, Object> attributes = getAdditionalAttributes();
    return attributes == null ? null : attributes.get(name);
  }

  default <T extends UserInfo> T as(Class<T> type) {
    // Getters of the sub-interface that UserInfo lacks read the additional attributes.
    return ClassMethods.as(type, UserInfo.class, this, this::getAdditionalAttributes);
  }
}
