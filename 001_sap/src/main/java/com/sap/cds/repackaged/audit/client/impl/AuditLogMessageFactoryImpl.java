/*
 * Builds typed audit log messages and fixes, at construction, the Communicator they are sent
 * through. Each constructor either assembles credentials for an HttpCommunicator under a
 * "standard" or "oauth2" plan or, when credentials or any required argument is missing, falls back
 * to a ConsoleCommunicator. Each create method hands the factory itself to the new message, whose
 * constructor reads getServiceUrl() once to build its endpoint. The communicator must therefore be
 * in place before messages are created.
 */
package com.sap.cds.repackaged.audit.client.impl;

import com.sap.cds.repackaged.audit.api.AuditLogMessageFactory;
import com.sap.cds.repackaged.audit.api.ConfigurationChangeAuditMessage;
import com.sap.cds.repackaged.audit.api.DataAccessAuditMessage;
import com.sap.cds.repackaged.audit.api.DataModificationAuditMessage;
import com.sap.cds.repackaged.audit.api.SecurityEventAuditMessage;
import com.sap.cds.repackaged.audit.api.exception.AuditLogException;
import com.sap.cds.repackaged.audit.client.impl.v2.AuditLogMessageFactoryImplBase;
import com.sap.xs.env.Credentials;
import com.sap.xs.env.VcapServices;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the AuditLogMessageFactory interface to create audit messages.
 * 
 * 
 */
public class AuditLogMessageFactoryImpl extends AuditLogMessageFactoryImplBase
    implements AuditLogMessageFactory {
  private static final Logger LOGGER = LoggerFactory.getLogger("/System/AuditLog");
  /**
   * Appended to the credentials URL for any plan other than oauth2: credentials URL U gives
   * U/audit-log/v1/. The trailing slash lets message classes append resource names such as
   * configuration-changes directly.
   */
  static final String AUDIT_SERVICE_URL_PATH_STANDARD_PLAN = "/audit-log/v1/";
  /**
   * Used only when the plan is exactly oauth2: credentials URL U gives U/audit-log/oauth2/v1/.
   */
  static final String AUDIT_SERVICE_URL_PATH_OAUTH2_PLAN = "/audit-log/oauth2/v1/";

  /**
   * The communicator used to send the messages.
   */
  private Communicator communicator = null;

  /**
   * Create an AuditLogMessageFactoryImpl object to generate {@link AuditLogMessage} objects.
   *
   * @throws AuditLogException
   *             in case the service configuration cannot be read.
   */
  public AuditLogMessageFactoryImpl() throws AuditLogException {
    // Delegates with no VcapServices and leaves the credential and plan lookup to the base class
    // helpers.
    this(null);
  }

  /**
   * Create an AuditLogMessageFactoryImpl object to generate {@link AuditLogMessage} objects.
   * Falls back to console output if no service credentials are found.
   *
   * @throws AuditLogException
   *             in case the service configuration cannot be read.
   */
  public AuditLogMessageFactoryImpl(VcapServices vcapServices) throws AuditLogException {
    Credentials credentials = getCredentials(vcapServices, null);
    // Without credentials the plan is never looked up and messages go to console output.
    if (credentials == null) {
      communicator = new ConsoleCommunicator();
    } else {
      String plan = getServicePlan(vcapServices, null);
      String urlFromCredentials = credentials.getUrl();
      String auditlogServiceUrl = null;
      // Matching is exact and case-sensitive, so any other plan name, including a differently
      // cased oauth2, gets the standard path.
      if (plan.equals("oauth2")) {
        auditlogServiceUrl = urlFromCredentials + AUDIT_SERVICE_URL_PATH_OAUTH2_PLAN;
      } else {
        auditlogServiceUrl = urlFromCredentials + AUDIT_SERVICE_URL_PATH_STANDARD_PLAN;
      }
      communicator = new HttpCommunicator(credentials, plan, auditlogServiceUrl);
    }
  }

  /**
   * User and password setup: all three arguments must be non-null, or an error is logged and
   * console output is used. serviceUrl is used as given, with no plan path appended, and the plan
   * is fixed to standard.
   */
  public AuditLogMessageFactoryImpl(String serviceUrl, String serviceUser, String servicePassword) {
    if (serviceUrl != null && serviceUser != null && servicePassword != null) {
      Credentials credentials = new Credentials();
      credentials.setUser(serviceUser);
      credentials.setPassword(servicePassword);
      credentials.setUrl(serviceUrl);
      communicator = new HttpCommunicator(credentials, "standard", serviceUrl);
    } else {
      LOGGER.error(
          "Missing audit log service credentials parameters. Cannot send audit log message to the backend.");
      communicator = new ConsoleCommunicator();
    }
  }

  /**
   * OAuth2 setup with client id and secret: the UAA data built by the base class is stored under
   * the uaa key. As in the other string constructors, serviceUrl gets no plan path appended.
   */
  public AuditLogMessageFactoryImpl(String serviceUrl, String xsuaaClientId, String xsuaaSecret,
      String xsuaaUrl) {
    if (serviceUrl != null && xsuaaClientId != null && xsuaaSecret != null
        && xsuaaUrl != null) {
      Credentials credentials = new Credentials();
      credentials.set("uaa", assembleUaaObject(xsuaaClientId, xsuaaSecret, xsuaaUrl));
      credentials.setUrl(serviceUrl);
      communicator = new HttpCommunicator(credentials, "oauth2", serviceUrl);
    } else {
      LOGGER.error(
          "Missing audit log service credentials parameters. Cannot send audit log message to the backend.");
      communicator = new ConsoleCommunicator();
    }
  }

  /**
   * Certificate-based OAuth2 setup: all five arguments must be non-null, otherwise it falls back
   * to console output.
   */
  public AuditLogMessageFactoryImpl(String serviceUrl, String xsuaaClientId, String xsuaaCertUrl,
      byte[] certificate, byte[] key) {
    if (serviceUrl != null && xsuaaClientId != null && certificate != null && key != null
        && xsuaaCertUrl != null) {
      Credentials credentials = new Credentials();
      credentials.set("uaa",
          assembleUaaObject(xsuaaClientId, xsuaaCertUrl, certificate, key));
      credentials.setUrl(serviceUrl);
      communicator = new HttpCommunicator(credentials, "oauth2", serviceUrl);
    } else {
      LOGGER.error(
          "Missing audit log service credentials parameters. Cannot send audit log message to the backend.");
      communicator = new ConsoleCommunicator();
    }
  }

  /**
   * Retrieves the auditlog endpoint.
   *
   * @return the endpoint
   */
  String getServiceUrl() {
    // Message constructors call this once, so messages created before a setCommunicator call keep
    // the endpoint they built then.
    return communicator.getServiceUrl();
  }

  Communicator getCommunicator() {
    return this.communicator;
  }

  void setCommunicator(Communicator httpCommunicator) {
    // Replaces the communicator for later calls only; endpoint strings already built by existing
    // messages are not rebuilt.
    this.communicator = httpCommunicator;
  }

  @Override
  public DataAccessAuditMessage createDataAccessAuditMessage() {
    // Each call returns a new message with its own random UUID, bound to this factory.
    return new DataAccessMessageImpl(this);
  }

  @Override
  public DataModificationAuditMessage createDataModificationAuditMessage() {
    return new DataModificationMessageImpl(this);
  }

  @Override
  public ConfigurationChangeAuditMessage createConfigurationChangeAuditMessage() {
    return new ConfigurationChangeMessageImpl(this);
  }

  @Override
  public SecurityEventAuditMessage createSecurityEventAuditMessage() {
    return new SecurityEventMessageImpl(this);
  }
}
