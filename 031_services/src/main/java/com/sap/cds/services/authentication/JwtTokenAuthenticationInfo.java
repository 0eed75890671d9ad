package com.sap.cds.services.authentication;

/** The bearer token of a request. */
public interface JwtTokenAuthenticationInfo extends AuthenticationInfo {

  String getToken();
}
