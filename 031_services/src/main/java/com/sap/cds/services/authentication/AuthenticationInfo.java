/*
 * Type tests and casts on authentication data; as() throws ClassCastException whenever is() with
 * the same class is false.
 */
package com.sap.cds.services.authentication;

public interface AuthenticationInfo {

  default boolean is(Class<? extends AuthenticationInfo> type) {
    return type.isInstance(this);
  }

  default <T extends AuthenticationInfo> T as(Class<T> type) {
    return type.cast(this);
  }
}
