/*
 * Extra subscription data holding client id, secret and token URL. Unknown JSON properties are
 * ignored on read.
 */
package com.sap.cds.feature.mt.lib.subscription.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionPayloadAddInfo {
  public String clientid;
  public String clientsecret;
  public String tokenurl;

  public SubscriptionPayloadAddInfo() {
    // empty
  }

  /**
   * Copies all three fields from the given instance; a null argument throws NullPointerException.
   */
  public SubscriptionPayloadAddInfo(SubscriptionPayloadAddInfo subscriptionPayloadAddInfo) {
    this.clientid = subscriptionPayloadAddInfo.clientid;
    this.clientsecret = subscriptionPayloadAddInfo.clientsecret;
    this.tokenurl = subscriptionPayloadAddInfo.tokenurl;
  }

  /**
   * A null secret prints as 'null', and any other value prints as '***', so toString never shows
   * the secret's value.
   */
  @Override
  public String toString() {
    // the client secret is masked so it does not end up in logs
    return "SubscriptionPayloadAddInfo{" +
        "clientid='" + clientid + '\'' +
        ", clientsecret='" + (clientsecret != null ? "***" : null) + '\'' +
        ", tokenurl='" + tokenurl + '\'' +
        '}';
  }
}
