package com.sap.cds.services.utils.cert;

import java.util.List;

import com.sap.cds.services.ErrorStatuses;
import com.sap.cds.services.request.ParameterInfo;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.ErrorStatusException;

/**
 * Authorization of the ORD and UCL endpoints. With trusted certificate subjects configured
 * ({@code cds.ucl.x509.trustedSubjects}, optionally {@code trustedIssuers}), callers present a
 * client certificate whose subject and issuer the router forwards in the headers
 * {@code x-ssl-client-subject-dn} and {@code x-ssl-client-issuer-dn}; else callers must be
 * authenticated users.
 */
public final class UclAuthUtils {

  static final String SUBJECT_HEADER = "x-ssl-client-subject-dn";
  static final String ISSUER_HEADER = "x-ssl-client-issuer-dn";

  /** How ORD consumers reach the resources: openly or by mutual TLS. */
  public enum AccessStrategy {
    OPEN("open"), MTLS("sap:cmp-mtls:v1");

    private final String value;

    AccessStrategy(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    public static AccessStrategy fromConfig(CdsRuntime runtime) {
      return createCertValidator(runtime).requiresCertificate() ? MTLS : OPEN;
    }
  }

  private UclAuthUtils() {}

  @SuppressWarnings("unchecked")
  public static CertValidator createCertValidator(CdsRuntime runtime) {
    List<String> subjects = runtime.getEnvironment()
        .getProperty("cds.ucl.x509.trustedSubjects", List.class, List.of());
    List<String> issuers = runtime.getEnvironment()
        .getProperty("cds.ucl.x509.trustedIssuers", List.class, List.of());
    return new CertValidator(subjects.stream().map(CertValidator::normalize).toList(),
        issuers.stream().map(CertValidator::normalize).toList());
  }

  /** Throws 401 without a trusted certificate (or, without one configured, without a user). */
  public static void checkAuthorization(CertValidator validator, CdsRuntime runtime) {
    if (validator.requiresCertificate()) {
      ParameterInfo request = runtime.getProvidedParameterInfo();
      if (!validator.isTrusted(request.getHeader(SUBJECT_HEADER), request.getHeader(ISSUER_HEADER))) {
        throw new ErrorStatusException(ErrorStatuses.UNAUTHORIZED);
      }
    } else if (!runtime.getProvidedUserInfo().isAuthenticated()) {
      throw new ErrorStatusException(ErrorStatuses.UNAUTHORIZED);
    }
  }
}
