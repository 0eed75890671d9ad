package com.sap.cds.services.utils.cert;

import java.util.List;

/**
 * Checks the client certificate that the platform's router forwards: its subject and issuer must
 * be among the trusted ones. Without trusted subjects, no certificate is required.
 */
public class CertValidator {

  private final List<String> trustedSubjects;
  private final List<String> trustedIssuers;

  CertValidator(List<String> trustedSubjects, List<String> trustedIssuers) {
    this.trustedSubjects = trustedSubjects;
    this.trustedIssuers = trustedIssuers;
  }

  boolean requiresCertificate() {
    return !trustedSubjects.isEmpty();
  }

  boolean isTrusted(String subject, String issuer) {
    return subject != null && trustedSubjects.contains(normalize(subject))
        && (trustedIssuers.isEmpty() || (issuer != null && trustedIssuers.contains(normalize(issuer))));
  }

  static String normalize(String dn) {
    return dn.replaceAll("\\s*,\\s*", ",").trim();
  }
}
