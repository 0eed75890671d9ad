/*
 * Turns an HTTP Authorization header value into a token object by removing an optional bearer
 * prefix, Base64url-decoding the middle dot-separated segment and letting Jackson map the JSON
 * claims onto the fields and the private constructor. Claims that have no mapped field land in
 * additionalAttributes through the any-setter. After deserialization, parse adds givenName,
 * familyName and subDomain to that same map, so parse is the only entry point that yields a fully
 * populated instance.
 */
package com.sap.cds.feature.xsuaa;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * class to parse a JWT token
 */
public class XsUaaToken {
  /**
   * The header's leading characters are lower-cased before the comparison, so "Bearer" and
   * "BEARER" match too.
   */
  private static final String BEARER_TOKEN = "bearer";

  /**
   * The name claims are looked up in ext_attr first and then among the top-level claims; zdn is
   * read from ext_attr only.
   */
  private static final String CLAIM_GIVEN_NAME = "given_name";
  private static final String CLAIM_FAMILY_NAME = "family_name";
  private static final String CLAIM_ZDN = "zdn";

  private String id;
  
  private String tenant;

  private String grantType;

  @JsonProperty("user_name")
  private String name;

  @JsonProperty("scope")
  private List<String> scopes = new ArrayList<>();

  @JsonProperty("client_id")
  private String clientId;

  @JsonProperty("xs.user.attributes")
  private Map<String, List<String>> userAttributes = new HashMap<>();

  @JsonProperty("xs.system.attributes")
  private Map<String, List<String>> systemAttributes = new HashMap<>();

  @JsonProperty("ext_attr")
  private Map<String, Object> extendedAttributes = new HashMap<>();

  /**
   * Holds every top-level claim that has no mapped field, plus the computed givenName, familyName
   * and subDomain entries.
   */
  private Map<String, Object> additionalAttributes = new HashMap<>();

  /**
   * possible grant types
   */
  public static enum GrantType {
    CLIENT_CREDENTIALS("client_credentials"),
    CLIENT_X509("client_x509");

    /**
     * The exact grant_type claim value; the user info code compares the token's grant type against
     * it through toString.
     */
    public final String id;

    private GrantType(String id) {
      this.id = id;
    }

    @Override
    public String toString() {
      return id;
    }
  }

  /**
   * One shared mapper, configured once by createObjectMapper, serves both reading tokens and
   * toString.
   */
  private static ObjectMapper jsonMapper = createObjectMapper();

  /**
   * Jackson builds instances through this creator; user_id is optional, while zid and grant_type
   * are declared required.
   */
  private XsUaaToken(
      @JsonProperty(value = "user_id", required = false) String id,
      @JsonProperty(value = "zid", required = true) String zid,
      @JsonProperty(value = "grant_type", required = true) String grantType) {
    this.id = id;
    this.tenant = zid;
    this.grantType = grantType;
  }

  /**
   * parsed an AUTH header and create Token
   */
  public static XsUaaToken parse(String authorizationHeader) {
    XsUaaToken decodedJwtToken = decodeJwtToken(authorizationHeader);
    // Must run after deserialization, because the fallback lookups read claims the any-setter has
    // already stored.
    decodedJwtToken.initComputedAttributes();
    return decodedJwtToken;
  }

  private void initComputedAttributes() {
    // For example, ext_attr {"given_name":"Ann"} yields "Ann"; a missing or non-string value falls
    // back to a top-level given_name, and if that is absent too, givenName is stored with a null
    // value.
    String givenName = tryCastString(getExtensionAttributes().get(CLAIM_GIVEN_NAME));

    if (givenName == null) {
      givenName = tryCastString(additionalAttributes.get(CLAIM_GIVEN_NAME));
    }
    additionalAttributes.put("givenName", givenName);

    String familyName = tryCastString(getExtensionAttributes().get(CLAIM_FAMILY_NAME));

    if (familyName == null) {
      familyName = tryCastString(additionalAttributes.get(CLAIM_FAMILY_NAME));
    }
    additionalAttributes.put("familyName", familyName);

    String subDomain = tryCastString(getExtensionAttributes().get(CLAIM_ZDN));
    additionalAttributes.put("subDomain", subDomain);
  }

  private String tryCastString(Object value) {
    // Returns null for null and for any non-String value, so numbers or objects in these claims
    // are ignored.
    return value instanceof String ? (String) value : null;
  }
  
  private static XsUaaToken decodeJwtToken(String authorizationHeader) {
    String jwtRaw = authorizationHeader.trim();
    // For "Bearer a.b.c" the first six characters lower-case to "bearer", so they are cut off and
    // the rest is trimmed; a value without the prefix passes through unchanged.
    if (jwtRaw.substring(0, Math.min(BEARER_TOKEN.length(), authorizationHeader.length() - 1))
        .toLowerCase(Locale.ENGLISH).equals(BEARER_TOKEN)) {
      jwtRaw = jwtRaw.substring(BEARER_TOKEN.length());
      jwtRaw = jwtRaw.trim();
    }

    // A JWT has header, payload and signature segments, so anything other than three parts is
    // rejected; only the middle segment is decoded.
    String[] jwtParts = jwtRaw.split("\\.");

    if (jwtParts.length == 3) {
      String base64EncodedBody = jwtParts[1];
      String jwtInfo = new String(Base64.getUrlDecoder().decode(base64EncodedBody), StandardCharsets.UTF_8);

      try {
        return jsonMapper.readValue(jwtInfo, XsUaaToken.class);
      } catch (Exception e) {
        // Any Jackson failure, such as malformed JSON or a claim of the wrong type, is reported as
        // TOKEN_PARSING_FAILED with the cause attached.
        throw new ErrorStatusException(CdsErrorStatuses.TOKEN_PARSING_FAILED, e);
      }

    } else {
      throw new ErrorStatusException(CdsErrorStatuses.TOKEN_PARSING_FAILED);
    }
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getTenant() {
    return tenant;
  }

  public String getGrantType() {
    return grantType;
  }

  public String getClientId() {
    return clientId;
  }

  public List<String> getScopes() {
    return scopes;
  }

  public Map<String, List<String>> getUserAttributes() {
    return userAttributes;
  }

  public Map<String, List<String>> getSystemAttributes() {
    return systemAttributes;
  }

  public Map<String, Object> getExtensionAttributes() {
    return extendedAttributes;
  }

  public Map<String, Object> getAdditionalAttributes() {
    return additionalAttributes;
  }

  /**
   * Jackson calls this for each JSON property that has no matching field or creator parameter.
   */
  @JsonAnySetter
  void setAdditionalAttribute(String key, Object value) {
    additionalAttributes.put(key, value);
  }

  @Override
  public String toString() {
    // Serializes through the getters with null values omitted; a serialization failure gives a
    // fixed text instead of an exception, so logging a token cannot throw.
    try {
      return jsonMapper.writeValueAsString(this);
    } catch (JsonProcessingException e) {
      return "<Failed to convert to JSON string>";
    }
  }

  private static ObjectMapper createObjectMapper() {
    ObjectMapper mapper = new ObjectMapper();

    // Unknown claims are passed to the any-setter and do not fail the read, and a single scope
    // string becomes a one-element list.
    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
    mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

    return mapper;
  }
}
