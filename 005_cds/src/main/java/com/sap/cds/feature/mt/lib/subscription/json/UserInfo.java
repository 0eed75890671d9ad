/*
 * User details read from JSON, with unknown properties ignored. It has a copy constructor and a
 * toString that lists every field.
 */
package com.sap.cds.feature.mt.lib.subscription.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo {
  public String userId;
  public String userName;
  public String email;
  public String subIdp;
  public String sub;

  public UserInfo() {
    // empty
  }

  /**
   * Copies all five fields from the given instance; the values are immutable Strings, so the copy
   * is independent.
   */
  public UserInfo(UserInfo userInfo) {
    this.userId = userInfo.userId;
    this.userName = userInfo.userName;
    this.email = userInfo.email;
    this.subIdp = userInfo.subIdp;
    this.sub = userInfo.sub;
  }

  @Override
  public String toString() {
    // Each field is printed quoted, and a null field prints as 'null'.
    return "UserInfo{" +
        "userId='" + userId + '\'' +
        ", userName='" + userName + '\'' +
        ", email='" + email + '\'' +
        ", subIdp='" + subIdp + '\'' +
        ", sub='" + sub + '\'' +
        '}';
  }
}
