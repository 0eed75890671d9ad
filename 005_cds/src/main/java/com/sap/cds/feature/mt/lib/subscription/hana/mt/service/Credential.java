/*
 * Wraps one credential record from parsed JSON as a mutable String-keyed map and reads its known
 * keys through getters. getCredentialsFromPayload turns the payload's "data" list into Credential
 * objects. Each getter returns the value under its fixed key cast to String, or an empty string
 * when the key is absent. isValid checks the record's "state" key.
 */
package com.sap.cds.feature.mt.lib.subscription.hana.mt.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Credential extends HashMap<String,Object> {

  private static final String STATE_NODE = "state";

  private static final String CREATE_SUCCEEDED_STATE = "CREATE_SUCCEEDED";


  private static final String ID_NODE = "id";
  private static final String CERTIFICATE_NODE = "certificate";
  private static final String DATABASE_ID_NODE = "serviceInstanceID";
  private static final String DRIVER_NODE  = "driver";
  private static final String HDI_PASSWORD_NODE = "hdiPassword";
  private static final String HDI_USER_NODE = "hdiUser";
  private static final String HOST_NODE = "host";
  private static final String PASSWORD_NODE = "password";
  private static final String PORT_NODE = "port";
  private static final String SCHEMA_NODE = "schema";
  private static final String URL_NODE = "url";
  private static final String USER_NODE = "user";
  private static final String DATA_NODE = "data";



  /**
   * HashMap's copy constructor takes a shallow copy, so later changes to m itself do not reach
   * this object, while nested values stay shared.
   */
  public Credential(Map<String,Object> m) {
    super(m);
  }


  /**
   * True only when "state" is present and exactly equals CREATE_SUCCEEDED; a record whose state is
   * CREATE_FAILED, or that has no state key, is not valid.
   */
  public boolean isValid() {
    return containsKey(STATE_NODE) && ((String) get(STATE_NODE)).equals(CREATE_SUCCEEDED_STATE);
  }

  public String getId() {
    // An absent key gives an empty string rather than null, as in every getter below; a present
    // value is cast to String, so the map must hold a String there.
    if(!containsKey(ID_NODE)) {
      return "";
    }
    return (String) get(ID_NODE);
  }

  public String getCertificate() {
    if(containsKey(CERTIFICATE_NODE)) {
      return (String) get(CERTIFICATE_NODE);
    }

    return "";
  }

  public String getDatabaseId() {
    if(containsKey(DATABASE_ID_NODE)) {
      return (String) get(DATABASE_ID_NODE);
    }

    return "";
  }

  public String getDriver() {
    if(containsKey(DRIVER_NODE)) {
      return (String) get(DRIVER_NODE);
    }

    return "";
  }

  public String getHdiPassword() {
    if(containsKey(HDI_PASSWORD_NODE)) {
      return (String) get(HDI_PASSWORD_NODE);
    }

    return "";
  }

  public String getHdiUser() {
    if(containsKey(HDI_USER_NODE)) {
      return (String) get(HDI_USER_NODE);
    }

    return "";
  }

  public String getHost() {
    if(containsKey(HOST_NODE)) {
      return (String) get(HOST_NODE);
    }

    return "";
  }

  public String getPassword() {
    if(containsKey(PASSWORD_NODE)) {
      return (String) get(PASSWORD_NODE);
    }

    return "";
  }

  public String getPort() {
    if(containsKey(PORT_NODE)) {
      return (String) get(PORT_NODE);
    }

    return "";
  }

  public String getSchema() {
    if(containsKey(SCHEMA_NODE)) {
      return (String) get(SCHEMA_NODE);
    }

    return "";
  }

  public String getUrl() {
    if(containsKey(URL_NODE)) {
      return (String) get(URL_NODE);
    }

    return "";
  }

  public String getUser() {
    if(containsKey(USER_NODE)) {
      return (String) get(USER_NODE);
    }

    return "";
  }

  public static List<Credential> getCredentialsFromPayload(Map<String,Object> payload) {
    ArrayList<Credential> credentials = new ArrayList<>();

    // With no "data" key, or a null value under it, the result is empty; two maps under "data"
    // give two Credentials in the same order.
    if(payload.containsKey(DATA_NODE)) {
      Tools.asListMap(payload.get(DATA_NODE)).forEach(credential -> credentials.add(new Credential(credential)));
    }

    return credentials;
  }

  /**
   * Returns a new, empty, mutable map on each call.
   */
  public static Map<String, Object> createCreatePayload() {
    return new HashMap<>();
  }
}
