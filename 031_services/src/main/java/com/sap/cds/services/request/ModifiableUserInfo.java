package com.sap.cds.services.request;

/** A user whose values can be changed, in {@code RequestContextRunner.modifyUser}. */
public interface ModifiableUserInfo extends UserInfo {

  void setTenant(String tenant);
}
