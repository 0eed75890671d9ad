/*
 * Manages tenant databases through a remote HANA multitenancy REST API, covering HANA tenants, the
 * HDI containers inside them, and the credentials of each container. The constructor validates the
 * service binding, turns it into an OAuth-backed HTTP destination and builds one endpoint per
 * resource path, each with its own accepted status codes and retry rules. createInstance polls
 * through three stages in a fixed order (tenant, then container, then credential); deleteInstance
 * walks the same chain backwards. Every HTTP call goes through execute, which runs it as the
 * system user when a CDS runtime is present, and a shared set caches the database ids seen so far.
 */
package com.sap.cds.feature.mt.lib.subscription.hana.mt.service;

import com.sap.cds.feature.mt.lib.subscription.BindingParameters;
import com.sap.cds.feature.mt.lib.subscription.HanaAccess;
import com.sap.cds.feature.mt.lib.subscription.PollingParameters;
import com.sap.cds.feature.mt.lib.subscription.ProvisioningParameters;
import com.sap.cds.feature.mt.lib.subscription.ServiceInstance;
import com.sap.cds.feature.mt.lib.subscription.ServiceSpecification;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.lib.tools.api.QueryParameter;
import com.sap.cds.services.utils.lib.tools.api.ServiceCall;
import com.sap.cds.services.utils.lib.tools.api.ServiceEndpoint;
import com.sap.cds.services.utils.lib.tools.api.ServiceResponse;
import com.sap.cds.services.utils.lib.tools.exception.InternalException;
import com.sap.cds.services.utils.lib.tools.exception.ServiceException;
import com.sap.cds.services.utils.lib.tools.impl.Wrap;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;
import com.sap.cloud.sdk.cloudplatform.connectivity.HttpDestination;
import com.sap.cloud.sdk.cloudplatform.connectivity.OAuth2Options;
import com.sap.cloud.sdk.cloudplatform.connectivity.OnBehalfOf;
import com.sap.cloud.sdk.cloudplatform.connectivity.ServiceBindingDestinationLoader;
import com.sap.cloud.sdk.cloudplatform.connectivity.ServiceBindingDestinationOptions;
import com.sap.cloud.sdk.cloudplatform.resilience.ResilienceConfiguration;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HanaMtService implements HanaAccess {

  static {
    HanaMtPropertySupplier.initialize();
  }

  private static final Logger logger = LoggerFactory.getLogger(HanaMtService.class);
  /**
   * Each %s placeholder in these paths is filled, in order, from the values handed to
   * pathParameter. TENANTS_ENDPOINT also serves as the prefix that createHanaTenant looks for in
   * the Location header.
   */
  private static final String TENANTS_ENDPOINT = "/tenants/v2/tenants";
  private static final String CONTAINERS_ENDPOINT = "/tenants/v2/tenants/%s/containers";
  private static final String CONTAINER_ENDPOINT = "/tenants/v2/tenants/%s/containers/%s";
  private static final String CREDENTIALS_ENDPOINT = "/tenants/v2/tenants/%s/containers/%s/credentials";
  private static final String CREDENTIAL_ENDPOINT = "/tenants/v2/tenants/%s/containers/%s/credentials/%s";
  private static final String UNEXPECTED_RETURN_CODE = "unexpected return code %d";
  private static final String BASEURL = "baseurl";
  /**
   * This is both the name of the paging query parameter sent in readHanaTenants and the payload
   * key from which the next page's token is read.
   */
  private static final String SKIPTOKEN = "$skiptoken";
  private static final String LOCATION = "location";
  private static final String IF_MATCH = "If-Match";
  private static final String NO_ETAG_RETURNED = "No etag returned";
  /**
   * This is the key in the provisioning parameters for an explicit HANA tenant id, which must then
   * be a UUID and takes precedence over the prefix-derived id.
   */
  private static final String HANA_TENANT_ID_IN_PROVISIONING = "hana_tenant_id";

  private final ServiceEndpoint hanaTenantsEndpoint;
  private final ServiceEndpoint containersEndpoint;
  private final ServiceEndpoint containerEndpoint;
  private final ServiceEndpoint credentialsEndpoint;
  private final ServiceEndpoint credentialEndpoint;
  private final ServiceSpecification serviceSpecification;
  /**
   * This flag records whether getDatabaseIds has loaded the full id list at least once. clearCache
   * empties dbIds but leaves this flag set.
   */
  private final AtomicBoolean dbIdsInitialized = new AtomicBoolean(false);
  /**
   * This is a concurrent set of database ids that getInstance, createInstance and getDatabaseIds
   * fill. Entries leave it only through clearCache.
   */
  private final Set<String> dbIds = ConcurrentHashMap.newKeySet();
  private final String serviceBindingName;
  /**
   * When no explicit HANA tenant id is provisioned, this prefix is combined with the BTP tenant id
   * and hashed into a stable HANA tenant id. If it is blank, creation fails unless an explicit id
   * is given.
   */
  private final String hanaTenantPrefix;
  private final CdsRuntime cdsRuntime;

  /**
   * Fails with InternalError if the binding has no name, if getDestination rejects the binding, or
   * if any endpoint cannot be built.
   */
  public HanaMtService(final ServiceBinding serviceBinding,
      final ServiceSpecification serviceSpecification, final Duration oauthTimeout,
      final String hanaTenantPrefix, final CdsRuntime cdsRuntime)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {

    this.serviceSpecification = serviceSpecification;
    this.serviceBindingName = serviceBinding.getName().orElseThrow(
        () -> new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
            "Service binding name is missing"));
    this.hanaTenantPrefix = hanaTenantPrefix;
    this.cdsRuntime = cdsRuntime;
    // These statuses (502, 504, 500, 503 and 429) are retried under the resilience configuration
    // of the service specification. The same set is shared by all five endpoints.
    final Set<Integer> retryCodes = new HashSet<>();
    retryCodes.add(HttpStatus.SC_BAD_GATEWAY);
    retryCodes.add(HttpStatus.SC_GATEWAY_TIMEOUT);
    retryCodes.add(HttpStatus.SC_INTERNAL_SERVER_ERROR);
    retryCodes.add(HttpStatus.SC_SERVICE_UNAVAILABLE);
    retryCodes.add(HttpStatus.SC_TOO_MANY_REQUESTS);

    final HttpDestination destination = getDestination(serviceBinding, oauthTimeout);

    try {
      // The tenants endpoint, unlike the four endpoints below, does not list 409 as expected, so a
      // conflict on a tenant call becomes an InternalError from the return-code checker.
      hanaTenantsEndpoint = createEndpoint(destination,
          TENANTS_ENDPOINT, new HashSet<>(List.of(HttpStatus.SC_OK,
              HttpStatus.SC_ACCEPTED, HttpStatus.SC_NO_CONTENT)), retryCodes);
      // On the container and credential endpoints, 409 passes the return-code checker so that the
      // polling closures can see a conflict and retry with a fresh etag.
      containersEndpoint = createEndpoint(destination,
          CONTAINERS_ENDPOINT, new HashSet<>(List.of(HttpStatus.SC_OK,
              HttpStatus.SC_ACCEPTED, HttpStatus.SC_NO_CONTENT, HttpStatus.SC_CONFLICT)), retryCodes);
      containerEndpoint = createEndpoint(destination,
          CONTAINER_ENDPOINT, new HashSet<>(List.of(HttpStatus.SC_OK,
              HttpStatus.SC_ACCEPTED, HttpStatus.SC_NO_CONTENT, HttpStatus.SC_CONFLICT)), retryCodes);
      credentialsEndpoint = createEndpoint(destination,
          CREDENTIALS_ENDPOINT, new HashSet<>(List.of(HttpStatus.SC_OK,
              HttpStatus.SC_ACCEPTED, HttpStatus.SC_NO_CONTENT, HttpStatus.SC_CONFLICT)), retryCodes);
      credentialEndpoint = createEndpoint(destination,
          CREDENTIAL_ENDPOINT, new HashSet<>(List.of(HttpStatus.SC_OK,
              HttpStatus.SC_ACCEPTED, HttpStatus.SC_NO_CONTENT, HttpStatus.SC_CONFLICT)), retryCodes);
    } catch (final InternalException e) {
      throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(e);
    }

  }

  /**
   * Looks up the HANA tenant by BTP tenant id (with containers and credentials expanded), records
   * its database id, and returns the one container whose BTP tenant matches. It returns empty when
   * there is no tenant or no matching container.
   */
  @Override
  public Optional<ServiceInstance> getInstance(final String tenantId, final boolean forceCacheUpdate)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {

    checkTenantId(tenantId);
    final Optional<HanaTenant> hanaTenantOpt = getOneHanaTenantViaBtpTenantId(tenantId);
    if (hanaTenantOpt.isEmpty()) {
      return Optional.empty();
    }
    final HanaTenant hanaTenant = hanaTenantOpt.get();
    dbIds.add(hanaTenant.getDatabaseId());
    // A tenant can hold containers for other BTP tenants, so only containers tagged with the
    // requested id count. More than one match is treated as an error, not resolved by choice.
    final List<Container> containers = hanaTenant.getContainers().stream()
        .filter(c -> tenantId.equals(c.getBtpTenant())).toList();
    if (containers.size() > 1) {
      throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
          "Multiple HDI containers found for BTP tenant id %s".formatted(tenantId));
    }
    if (containers.isEmpty()) {
      logger.debug("No container found for HANA tenant {}", hanaTenant.getId());
      return Optional.empty();
    }
    final Container container = containers.get(0);
    logger.debug("Container {} read with {} credentials", container.getId(),
        container.getCredentials().size());
    container.getCredentials().forEach(
        c -> logger.debug("user = {} ,  hdiUser = {} , schema = {}", c.getUser(), c.getHdiUser(),
            c.getSchema()));
    // This maps the single matching container, together with the credentials that came with the
    // expanded read, to a ServiceInstance.
    return Optional.of(containers.get(0).toServiceInstance());
  }

  /**
   * This always throws. Callers should check isGetAllTenantsSupported, which returns false, before
   * calling it.
   */
  @Override
  public List<TenantInfo> getAllTenants(final boolean forceCacheUpdate)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
        "Method getAllTenants isn't supported for HANA multi tenant service v2");
  }

  @Override
  public boolean isGetAllTenantsSupported() {
    return false;
  }

  /**
   * Returns a copy of the cached database ids. The list of all HANA tenants is read and merged in
   * only on a forced update or while the cache has not been initialized. Blank ids are dropped,
   * and ids already in the set are kept.
   */
  @Override
  public Set<String> getDatabaseIds(final boolean forceCacheUpdate)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {

    // Double-checked locking: the outer test avoids the lock once the cache is loaded, and the
    // inner test stops two threads that both saw false from both reading the full tenant list.
    if (forceCacheUpdate || !dbIdsInitialized.get()) {
      synchronized (this) {
        if (forceCacheUpdate || !dbIdsInitialized.get()) {

          // A null skip token and a null tenant id read every HANA tenant across all pages,
          // without expand, since only the database id is needed.
          dbIds.addAll(readHanaTenants(null, null, false).stream()
              .map(HanaTenant::getDatabaseId)
              .filter(StringUtils::isNotBlank)
              .collect(Collectors.toSet()));

          dbIdsInitialized.set(true);

        }
      }
    }

    // A new HashSet is returned so that callers can neither change the cache nor see it change
    // under them.
    return new HashSet<>(dbIds);

  }

  /**
   * Tears a tenant down from the bottom up: credentials of each container, then the container,
   * then the HANA tenant. Each step waits until the service reports the children as gone, because
   * containers and tenants with remaining children are not removed in this order. If no HANA
   * tenant exists, it returns without doing anything.
   */
  @Override
  public void deleteInstance(final String tenantId)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {

    checkTenantId(tenantId);
    final Optional<HanaTenant> hanaTenantOpt = getOneHanaTenantViaBtpTenantId(tenantId);
    if (hanaTenantOpt.isEmpty()) {
      return;
    }
    final HanaTenant hanaTenant = hanaTenantOpt.get();

    // First credentials must be deleted
    for (final Container container : hanaTenant.getContainers()) {
      for (final Credential credential : container.getCredentials()) {
        deleteCredential(hanaTenant.getId(), container.getId(), credential.getId());
      }
      // Credential deletion may complete asynchronously, so this polls until the container lists
      // no credentials before the container delete is sent.
      waitForCredentialDeletion(container, hanaTenant);
      deleteContainer(hanaTenant.getId(), container.getId());
      // This polls until the tenant reports no containers at all, and throws if polling ends with
      // containers left or after a read error.
      checkThatContainersWereDeleted(hanaTenant);
    }

    // Errors here are swallowed inside deleteHanaTenant, so deleteInstance can succeed even if the
    // tenant itself remains.
    deleteHanaTenant(hanaTenant.getId());

  }

  /**
   * Builds or reuses the tenant resources in three polling phases, each of which must reach a
   * ready state before the next starts: the HANA tenant, then its HDI container, then a valid
   * credential. Each phase's closure stores its latest read in a Wrap that is read after polling
   * ends. An existing tenant or container is reused, so repeating the call for the same BTP tenant
   * continues rather than duplicates.
   */
  @Override
  public ServiceInstance createInstance(
      final String tenantId,
      final ProvisioningParameters provisioningParameters,
      final BindingParameters bindingParameters)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    logger.debug("Create a new service instance for btp tenant id {}", tenantId);
    final PollingParameters polling = serviceSpecification.getPolling();
    final Wrap<HanaTenant> hanaTenantWrap = Wrap.wrapEmpty(HanaTenant.class);
    logger.debug("Poll until HANA tenant is created");
    // The closure keeps its own state between polls. It decides on the first poll whether to reuse
    // or create the tenant, and later polls re-read by id until the status is ready.
    polling.pollUntil(
        untilHanaTenantIsReadOrCreated(tenantId, hanaTenantWrap, provisioningParameters));
    final HanaTenant hanaTenant = hanaTenantWrap.orElseThrow(
        () -> new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
            "HANA tenant couldn't be created"));
    // Recording the id here keeps getDatabaseIds current without a full reread.
    dbIds.add(hanaTenant.getDatabaseId());
    final Wrap<ContainerWithEtag> containerWithEtagWrap = Wrap.wrapEmpty(ContainerWithEtag.class);
    logger.debug("Poll until container is created for HANA tenant {}", hanaTenant.getId());
    // The container step needs the HANA tenant id, which is known only once the first phase has
    // finished.
    polling.pollUntil(
        untilContainerIsReadOrCreated(tenantId, hanaTenant.getId(), containerWithEtagWrap));
    final Container container = containerWithEtagWrap.get().container().orElseThrow(
        () -> new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
            "HDI container couldn't be created"));
    final Wrap<CredentialWithEtag> credentialWithEtagWrap = Wrap.wrapEmpty(
        CredentialWithEtag.class);
    logger.debug("Poll until credential is created for HANA tenant {} and container {}",
        hanaTenant.getId(), container.getId());
    // The credential step needs the container id returned by the container phase.
    polling.pollUntil(
        untilCredentialIsReady(hanaTenant.getId(), container.getId(), credentialWithEtagWrap));
    final Credential credential = credentialWithEtagWrap.get().credential().orElseThrow(
        () -> new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
            "Credential couldn't be created"));
    // The container was read without expand, so the credential found by polling is attached here
    // before conversion to a ServiceInstance.
    container.insertCredentials(List.of(credential));
    return container.toServiceInstance();

  }

  /**
   * Only the id set is emptied. dbIdsInitialized stays true, so later non-forced getDatabaseIds
   * calls return only ids added afterwards by getInstance or createInstance.
   */
  @Override
  public void clearCache() {
    dbIds.clear();
  }

  public String getServiceBindingName() {
    return serviceBindingName;
  }

  /**
   * Polls the container's credential list until it is empty. A read error ends polling early, and
   * then the size check below throws, because the size is either unset or the last non-zero count.
   */
  private void waitForCredentialDeletion(final Container container, final HanaTenant hanaTenant)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    final Wrap<Integer> credentialsSizeWrap = Wrap.wrapEmpty(Integer.class);
    serviceSpecification.getPolling().pollUntil(first -> {
      try {
        final List<Credential> credentials
            = readCredentials(hanaTenant.getId(), container.getId()).credentials();
        credentialsSizeWrap.set(credentials.size());
        return credentials.isEmpty();
      } catch (final com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError e) {
        logger.error("An exception occurred during credential read", e);
        // Returning true stops polling instead of retrying a failing read. The error still
        // surfaces through the size check that follows.
        return true;
      }
    });
    // An empty wrap means no read ever succeeded. A non-zero value means the polling limit was
    // reached with credentials left, for example 2 credentials remaining gives "Not all
    // credentials could be deleted".
    if (credentialsSizeWrap.isEmpty() || credentialsSizeWrap.get() != 0) {
      throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
          "Not all credentials could be deleted");
    }
  }

  /**
   * Builds the polling condition for the tenant phase. hanaTenantIdWrap persists across polls, so
   * creation is requested at most once, and later polls read the tenant directly by that id.
   */
  private PollingParameters.Until<com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError> untilHanaTenantIsReadOrCreated(
      final String tenantId, final Wrap<HanaTenant> hanaTenantWrap,
      final ProvisioningParameters provisioningParameters) {
    final Wrap<String> hanaTenantIdWrap = Wrap.wrapEmpty(String.class);
    return first -> {
      // On the first poll, the tenant is searched by BTP tenant id with expand. Finding one tenant
      // adopts it, more than one is an error, and finding none leaves the id unset so that it gets
      // created below.
      if (first) {
        final List<HanaTenant> hanaTenants = readHanaTenants(null, tenantId, true);
        if (hanaTenants.size() > 1) {
          throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
              "Multiple HANA tenants found for tenant id %s".formatted(tenantId));
        } else if (!hanaTenants.isEmpty()) {
          hanaTenantIdWrap.set(hanaTenants.get(0).getId());
          hanaTenantWrap.set(hanaTenants.get(0));
        }
      } else {
        // readHanaTenant either returns a tenant or throws, so a failed read ends polling with
        // that error.
        final Optional<HanaTenant> hanaTenantOpt = readHanaTenant(hanaTenantIdWrap.get(), false);
        if (hanaTenantOpt.isPresent()) {
          hanaTenantWrap.set(hanaTenantOpt.get());
        }
      }
      // This is reached with an empty id only on the first poll when no tenant existed. The id
      // chosen by createHanaTenant is then used for all later reads.
      if (hanaTenantIdWrap.isEmpty()) {
        hanaTenantIdWrap.set(createHanaTenant(tenantId, provisioningParameters));
      }
      // Polling continues until a tenant has been read and its status is ready. Right after
      // creation the wrap is still empty, so the first poll after a create always returns false.
      return hanaTenantWrap.isPresent() && hanaTenantWrap.get().getStatus().isReady();
    };
  }

  /**
   * Builds the polling condition for the container phase. Each poll re-reads the tenant's
   * containers to get the current etag, and a create is sent only while no create is pending.
   */
  private PollingParameters.Until<com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError> untilContainerIsReadOrCreated(
      final String tenantId,
      final String hanaTenantId,
      final Wrap<ContainerWithEtag> containerWithEtagWrap) {
    // This flag prevents a second POST while an earlier create is still in progress. It is reset
    // only on a 409 conflict.
    final Wrap<Boolean> createRequestedWrap = Wrap.wrap(false);
    return first -> {
      // Reading again on every poll refreshes both the container status and the etag sent as
      // If-Match.
      containerWithEtagWrap.set(readOneContainer(hanaTenantId, tenantId, false));
      if (containerWithEtagWrap.get().container().isEmpty()
          && !Boolean.TRUE.equals(createRequestedWrap.get())) {
        createRequestedWrap.set(true);
        final int responseCode =
            createContainer(hanaTenantId, tenantId, containerWithEtagWrap.get().etag())
                .responseCode();
        // A 409 means the etag was stale or another writer got there first. Clearing the flag lets
        // the next poll retry the create with the newly read etag.
        if (responseCode == HttpStatus.SC_CONFLICT) {
          createRequestedWrap.set(false);
        }
      }
      return containerWithEtagWrap.get().container().isPresent() && containerWithEtagWrap.get()
          .container().get().getStatus().isReady();
    };
  }

  /**
   * Builds the polling condition for the credential phase. It works like the container phase:
   * read, create once if nothing valid exists, retry the create after a 409, and finish only when
   * a valid credential is present.
   */
  private PollingParameters.Until<com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError> untilCredentialIsReady(
      final String hanaTenantId, final String containerId,
      final Wrap<CredentialWithEtag> credentialWithEtagWrap) {
    final Wrap<Boolean> createRequestedWrap = Wrap.wrap(false);
    return first -> {
      logger.debug("Repeat util credential for container {} is ready", containerId);
      // Credentials that are present but invalid count as absent here, so an existing invalid
      // credential triggers creation of a new one.
      final CredentialWithEtag credentialWithEtag = readNewestWorkingCredential(hanaTenantId,
          containerId);
      credentialWithEtagWrap.set(credentialWithEtag);
      if (credentialWithEtagWrap.get().credential().isEmpty()
          && !Boolean.TRUE.equals(createRequestedWrap.get())) {
        logger.debug("No credential found: Create a new one.");
        createRequestedWrap.set(true);
        final int responseCode =
            createCredential(hanaTenantId, containerId, credentialWithEtagWrap.get().etag())
                .responseCode();
        if (responseCode == HttpStatus.SC_CONFLICT) {
          createRequestedWrap.set(false);
        }
      }
      logger.debug("Credential is present = {}, Credential is valid = {}",
          credentialWithEtag.credential().isPresent(),
          credentialWithEtag.credential().isPresent()
              && credentialWithEtag.credential().get().isValid());
      // Validity, not mere presence, ends polling, so a freshly created credential is polled until
      // the service marks it valid.
      return credentialWithEtag.credential().isPresent()
          && credentialWithEtag.credential().get().isValid();
    };
  }

  /**
   * Reads the tenant's containers and returns the only one, together with the list etag. An empty
   * list gives an empty container with the etag, which createContainer needs for If-Match.
   */
  private ContainerWithEtag readOneContainer(
      final String hanaTenantId, final String tenantId, boolean withExpand)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    final ContainersWithEtag containersWithEtag = readContainers(hanaTenantId, withExpand);
    final List<Container> containers = containersWithEtag.containers();
    logger.debug("For HANA tenant {}, {} containers were read", hanaTenantId, containers.size());
    // A HANA tenant is expected to hold at most one container here. Two or more is an error.
    if (containers.isEmpty()) {
      return new ContainerWithEtag(Optional.empty(), containersWithEtag.etag());
    } else if (containers.size() != 1) {
      throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
          "Several HDI containers exist for Hana tenant %s ".formatted(hanaTenantId));
    }
    final Container container = containers.get(0);
    // A container tagged with another BTP tenant is rejected rather than reused, so tenants never
    // share a container.
    if (!container.getBtpTenant().equals(tenantId)) {
      throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
          "Container is assigned to the wrong tenant id %s".formatted(container.getBtpTenant()));
    }
    if (containersWithEtag.etag().isBlank()) {
      throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
          "Container etag is blank");
    }
    return new ContainerWithEtag(Optional.of(container), containersWithEtag.etag());
  }

  /**
   * Returns the last valid credential in the order the service listed them, or empty when none is
   * valid, always together with the list etag.
   */
  private CredentialWithEtag readNewestWorkingCredential(final String hanaTenantId,
      final String containerId)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    final CredentialsWithEtag credentialsWithEtag = readCredentials(hanaTenantId, containerId);
    final List<Credential> credentials = credentialsWithEtag.credentials();
    if (credentials.isEmpty()) {
      return new CredentialWithEtag(Optional.empty(), credentialsWithEtag.etag());
    }
    if (credentialsWithEtag.etag().isBlank()) {
      throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
          "Container etag is blank");
    }
    // reduce((a, b) -> b) keeps the last element. For example, valid credentials c1, c2, c3 give
    // c3, and if none is valid the Optional is empty.
    return new CredentialWithEtag(
        credentials.stream().filter(Credential::isValid).reduce((a, b) -> b),
        credentialsWithEtag.etag());
  }

  /**
   * Builds an endpoint whose return-code checker turns any status outside expectedResponseCodes
   * into an InternalError, and which retries the given codes with the configured resilience
   * settings.
   */
  private ServiceEndpoint createEndpoint(final HttpDestination destination,
      final String path, final Set<Integer> expectedResponseCodes, final Set<Integer> retryCodes)
      throws InternalException {
    return ServiceEndpoint.create()
        .destination(destination).path(path)
        .returnCodeChecker(c -> {
          if (!expectedResponseCodes.contains(c)) {
            return new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
                UNEXPECTED_RETURN_CODE.formatted(c));
          }
          return null;
        })
        .retry()
        .forReturnCodes(retryCodes)
        .config(serviceSpecification.getResilienceConfig())
        .end();
  }

  /**
   * Reads HANA tenants one page at a time, recursing while the response carries a skip token, and
   * concatenates the pages in order. For example, pages A (token t1), B (token t2) and C (no
   * token) give A, B, C with a recursion depth of three.
   */
  private List<HanaTenant> readHanaTenants(final String skipToken,
      final String tenantId, final boolean withExpand)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    String localSkipToken = skipToken;
    logger.debug("Determine Hana tenants for BTP tenant id {} and skipToken {}", tenantId,
        localSkipToken);
    try {
      final List<QueryParameter> queryParameters = new ArrayList<>();
      // A blank tenant id means no container filter, which is how getDatabaseIds reads all
      // tenants.
      if (StringUtils.isNotBlank(tenantId)) {
        queryParameters.add(HanaTenant.getContainerQueryParameter(tenantId));
      }
      if (withExpand) {
        queryParameters.add(HanaTenant.getExpandContainersAndCredentials());
      }
      // Follow-up pages pass a null tenant id and send only the skip token with the expand flag.
      if (StringUtils.isNotBlank(localSkipToken)) {
        queryParameters.add(new QueryParameter(SKIPTOKEN, localSkipToken));
      }
      final ServiceCall getHanaTenants = hanaTenantsEndpoint.createServiceCall()
          .http().get()
          .withoutPayload()
          .noPathParameter()
          .query(queryParameters)
          .end();

      final Instant startTime = Instant.now();
      final ServiceResponse<Map> response = execute(getHanaTenants, Map.class);
      logger.debug("Determination of HANA tenants for BTP tenant {} took {} ms, expand active={}",
          tenantId, Duration.between(startTime, Instant.now()).toMillis(),
          withExpand);
      final Map<String, Object> payload = response.getPayload().orElse(new HashMap<>());
      // A missing key yields null, which ends the paging below. A missing payload is treated as an
      // empty map.
      localSkipToken = (String) payload.get(SKIPTOKEN);
      final List<HanaTenant> hanaTenants = HanaTenant.getTenantsFromPayload(payload);
      if (StringUtils.isNotBlank(localSkipToken)) {
        hanaTenants.addAll(readHanaTenants(localSkipToken, null, withExpand));
      }
      logger.debug("The number of found Hana tenants is {}", hanaTenants.size());
      return hanaTenants;
    } catch (final InternalException | ServiceException e) {
      throw serviceErrorHandling(e);
    }
  }

  /**
   * Lists a tenant's containers and requires a non-blank etag in the response, because container
   * creation sends that etag as If-Match.
   */
  private ContainersWithEtag readContainers(final String hanaTenantId, final boolean withExpand)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    try {
      final List<QueryParameter> queryParameters = new ArrayList<>();
      if (withExpand) {
        queryParameters.add(Container.getExpandCredentials());
      }
      final ServiceCall getContainers = containersEndpoint.createServiceCall().http()
          .get().withoutPayload()
          .pathParameter(hanaTenantId)
          .query(queryParameters)
          .end();
      final Instant startTime = Instant.now();
      final ServiceResponse<Map> response = execute(getContainers, Map.class);
      logger.debug("Determination of HDI containers for HANA tenant {} took {} ms, expand active={}",
          hanaTenantId, Duration.between(startTime, Instant.now()).toMillis(),
          withExpand);
      final Map<String, Object> payload = response.getPayload().orElse(new HashMap<>());
      // Both a missing and a blank ETag header raise the same "No etag returned" error.
      final String etag = response.getETag().orElseThrow(
          () -> new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
              NO_ETAG_RETURNED));
      if (etag.isBlank()) {
        throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(NO_ETAG_RETURNED);
      }
      final List<Container> containers = Container.getContainersFromPayload(payload);
      return new ContainersWithEtag(containers, etag);
    } catch (final InternalException | ServiceException e) {
      throw serviceErrorHandling(e);
    }
  }

  /**
   * Lists a container's credentials without query parameters and, as for containers, requires a
   * non-blank etag for the If-Match of credential creation.
   */
  private CredentialsWithEtag readCredentials(final String hanaTenantId, final String containerId)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    try {
      final ServiceCall getCredentials = credentialsEndpoint.createServiceCall().http()
          .get().withoutPayload()
          .pathParameter(hanaTenantId, containerId)
          .noQuery()
          .end();
      final Instant startTime = Instant.now();
      final ServiceResponse<Map> response = execute(getCredentials, Map.class);
      logger.debug("Determination of credentials for HANA tenant {} and container id={}, took {}ms", hanaTenantId, containerId,
          Duration.between(startTime, Instant.now()).toMillis());
      final Map<String, Object> payload = response.getPayload().orElse(new HashMap<>());
      final String etag = response.getETag().orElseThrow(
          () -> new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
              NO_ETAG_RETURNED));
      if (etag.isBlank()) {
        throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(NO_ETAG_RETURNED);
      }
      return new CredentialsWithEtag(Credential.getCredentialsFromPayload(payload), etag);
    } catch (final InternalException | ServiceException e) {
      throw serviceErrorHandling(e);
    }
  }

  /**
   * Sends a DELETE for a single credential. Deletion is not confirmed here;
   * waitForCredentialDeletion polls for that afterwards.
   */
  private void deleteCredential(final String hanaTenantId, final String containerId,
      final String credentialId)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    try {
      final ServiceCall deleteCredential = credentialEndpoint.createServiceCall().http()
          .delete().withoutPayload()
          .pathParameter(hanaTenantId, containerId, credentialId).noQuery().end();
      final Instant startTime = Instant.now();
      execute(deleteCredential, Map.class);
      logger.debug("Deletion of credentials with id {} took {}ms", credentialId,
          Duration.between(startTime, Instant.now()).toMillis());
    } catch (final InternalException | ServiceException e) {
      throw serviceErrorHandling(e);
    }
  }

  /**
   * Sends a DELETE for one container. Confirmation comes from checkThatContainersWereDeleted.
   */
  private void deleteContainer(final String hanaTenantId, final String containerId)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    try {
      final ServiceCall deleteContainer = containerEndpoint.createServiceCall().http().delete()
          .withoutPayload()
          .pathParameter(hanaTenantId, containerId).noQuery().end();
      final Instant startTime = Instant.now();
      execute(deleteContainer, Map.class);
      logger.debug("Deletion of container with id {} took {}ms", containerId,
          Duration.between(startTime, Instant.now()).toMillis());
    } catch (final InternalException | ServiceException e) {
      throw serviceErrorHandling(e);
    }
  }

  /**
   * Sends a DELETE for the HANA tenant. Any InternalException or ServiceException is ignored, so a
   * failed tenant delete does not fail deleteInstance.
   */
  private void deleteHanaTenant(final String hanaTenantId)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    try {
      final ServiceCall deleteHanaTenant = hanaTenantsEndpoint.createServiceCall()
          .http().delete().withoutPayload()
          .pathParameter(hanaTenantId).noQuery().end();
      final Instant startTime = Instant.now();
      execute(deleteHanaTenant, Map.class);
      logger.debug("Deletion of HANA tenant with id {} took {}ms", hanaTenantId,
          Duration.between(startTime, Instant.now()).toMillis());
    } catch (final InternalException | ServiceException e) {
      // Nothing to do
    }
  }

  /**
   * Reads a single tenant by id. It returns a present Optional built from the payload (an empty
   * map if there is none) or throws, and never returns an empty Optional.
   */
  private Optional<HanaTenant> readHanaTenant(final String hanaTenantId, boolean withExpand)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    try {
      final List<QueryParameter> queryParameters = new ArrayList<>();
      if (withExpand) {
        queryParameters.add(HanaTenant.getExpandContainersAndCredentials());
      }
      final ServiceCall getHanaTenant = hanaTenantsEndpoint.createServiceCall().http()
          .get().withoutPayload()
          .pathParameter(hanaTenantId)
          .query(queryParameters)
          .end();
      final ServiceResponse<Map> response = execute(getHanaTenant, Map.class);
      return Optional.of(new HanaTenant(response.getPayload().orElse(new HashMap<>())));
    } catch (final InternalException | ServiceException e) {
      logger.error("Could read HANA tenant %s".formatted(hanaTenantId), e);
      throw serviceErrorHandling(e);
    }
  }

  /**
   * Checks that the binding has a base URL, a name and a service name, then loads an HTTP
   * destination for it that fetches OAuth tokens as the technical user of the provider.
   */
  private HttpDestination getDestination(final ServiceBinding binding, final Duration oauthTimeout)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {

    logger.debug("Create destination for Hana Mt service");

    if (StringUtils.isBlank((String) binding.getCredentials().get(BASEURL))) {
      throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
          "Hana Multitenancy Service url is missing");
    }
    logger.debug("Hana API url is {}", binding.getCredentials().get(BASEURL));

    if (binding.getName().isEmpty() || StringUtils.isBlank(binding.getName().get())) {
      throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
          "Service binding name is missing");
    }
    logger.debug("Hana API binding name is {}", binding.getName().get());

    if (binding.getServiceName().isEmpty() || StringUtils.isBlank(binding.getServiceName().get())) {
      throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
          "Service name is missing");
    }

    // A null timeout falls back to 30 seconds. This limits only the token retrieval, not the API
    // calls themselves.
    final ResilienceConfiguration.TimeLimiterConfiguration timeLimiterConfiguration
        = ResilienceConfiguration.TimeLimiterConfiguration.of(
            oauthTimeout != null ? oauthTimeout : Duration.ofSeconds(30));
    final HttpDestination destination = ServiceBindingDestinationLoader.defaultLoaderChain()
        .getDestination(
            ServiceBindingDestinationOptions.forService(binding)
                .withOption(OAuth2Options.TokenRetrievalTimeout.of(timeLimiterConfiguration))
                .onBehalfOf(OnBehalfOf.TECHNICAL_USER_PROVIDER)
                .build());
    logger.debug("Hana Mt destination uri is {}", destination.getUri());
    return destination;
  }

  /**
   * Polls the tenant's container list until it is empty. As in waitForCredentialDeletion, a read
   * error stops polling and the size check then throws.
   */
  private void checkThatContainersWereDeleted(final HanaTenant hanaTenant)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    final Wrap<Integer> containersSizeWrap = Wrap.wrapEmpty(Integer.class);
    serviceSpecification.getPolling().pollUntil(first -> {
      try {
        final List<Container> containers = readContainers(hanaTenant.getId(), false).containers();
        containersSizeWrap.set(containers.size());
        return containers.isEmpty();
      } catch (final com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError e) {
        logger.error("An exception occurred during container deletion", e);
        return true;
      }
    });
    if (containersSizeWrap.isEmpty() || containersSizeWrap.get() != 0) {
      throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
          "Not all HDI containers could be deleted");
    }
  }

  /**
   * If the cause is already an InternalError, which is what the return-code checker produces, it
   * is returned unchanged so that the message "unexpected return code N" is kept. Anything else is
   * wrapped.
   */
  private com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError serviceErrorHandling(
      final Exception e) {
    if (e.getCause() instanceof com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError) {
      return (com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError) e.getCause();
    }
    return new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(e);
  }

  /**
   * Null, empty and whitespace-only ids are all rejected before any HTTP call is made.
   */
  private void checkTenantId(final String tenantId)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    if (StringUtils.isBlank(tenantId)) {
      throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
          "Tenant id is blank or empty");
    }
  }

  /**
   * Reads tenants filtered by BTP tenant id with containers and credentials expanded. It returns
   * empty for none, the tenant for exactly one, and throws for more.
   */
  private Optional<HanaTenant> getOneHanaTenantViaBtpTenantId(final String tenantId)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    logger.debug("Read one HANA tenants via BTP tenant id {}", tenantId);
    final List<HanaTenant> tenants = readHanaTenants(null, tenantId, true);
    if (tenants.isEmpty()) {
      return Optional.empty();
    }
    if (tenants.size() != 1) {
      throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
          "Multiple HANA tenants found for BTP tenant id %s".formatted(tenantId));
    }
    logger.debug("HANA tenant {} was found for BTP tenant {}", tenants.get(0).getId(), tenantId);
    return Optional.of(tenants.get(0));
  }

  /**
   * Creates the tenant with a PUT to a client-chosen id and returns that id once the Location
   * header shows a tenants path. Because the id is fixed before the request, a repeated PUT
   * addresses the same tenant.
   */
  private String createHanaTenant(final String tenantId,
      final ProvisioningParameters provisioningParameters)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {

    // The explicit id comes from the provisioning parameter hana_tenant_id and is cast to String,
    // so a non-string value there fails with a ClassCastException.
    final HanaTenantIdAndPrefixAndName hanaTenantIdRecord = createHanaTenantId(
        (String) provisioningParameters.get(HANA_TENANT_ID_IN_PROVISIONING), hanaTenantPrefix,
        tenantId);

    logger.debug("Create a new HANA tenant {} for BTP tenant id {}", hanaTenantIdRecord.hanaTenantId(),
        tenantId);

    try {
      final Map<String, Object> payload = HanaTenant.createCreatePayload(
          tenantId, provisioningParameters, hanaTenantIdRecord.prefix(),
          hanaTenantIdRecord.name());
      final ServiceCall createHanaTenant = hanaTenantsEndpoint.createServiceCall().http()
          .put().payload(payload).pathParameter(hanaTenantIdRecord.hanaTenantId())
          .query(null).end();
      final Instant startTime = Instant.now();
      final ServiceResponse<Void> response = execute(createHanaTenant, Void.class);
      logger.debug("Creation of HANA tenant for BTP tenant {} took {}ms", tenantId,
          Duration.between(startTime, Instant.now()).toMillis());

      // Header names are compared case-insensitively, and only the first Location header is
      // checked.
      final Optional<String> locationOpt = Arrays.stream(response.getHeaders())
          .filter(h -> h.getName().equalsIgnoreCase(LOCATION))
          .map(Header::getValue).findFirst();
      if (locationOpt.isEmpty() || !locationOpt.get().contains(TENANTS_ENDPOINT + "/")) {
        throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
            "No location returned");
      }
      return hanaTenantIdRecord.hanaTenantId();
    } catch (final InternalException | ServiceException e) {
      throw serviceErrorHandling(e);
    }
  }

  /**
   * Chooses the HANA tenant id: an explicit UUID wins and gets an empty prefix and name. Otherwise
   * the id is derived by hashing prefix and BTP tenant id, and the prefix and tenant id are kept
   * as prefix and name. With neither, it throws.
   */
  private HanaTenantIdAndPrefixAndName createHanaTenantId(
      final String externalHanaTenantId, final String prefix,
      final String tenantId)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {

    if (StringUtils.isNotBlank(externalHanaTenantId)) {
      checkUuid(externalHanaTenantId);
      return new HanaTenantIdAndPrefixAndName(externalHanaTenantId, "", "");
    } else if (StringUtils.isNotBlank(prefix)) {
      // The string hashed is "prefix-tenantId", for example "app-t1" for prefix "app" and tenant
      // "t1". The same pair always maps to the same id.
      return new HanaTenantIdAndPrefixAndName(
          hashGuidFromString("%s-%s".formatted(prefix, tenantId)), prefix, tenantId);
    }
    throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
        "Neither prefix nor explicit Hana tenant id specified");
  }

  /**
   * Accepts only strings that UUID.fromString can parse. Anything else, such as "abc", becomes
   * "Value abc is not an UUID".
   */
  private static void checkUuid(final Object uuid)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    try {
      UUID.fromString((String) uuid);
    } catch (final IllegalArgumentException e) {
      throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
          "Value %s is not an UUID".formatted(uuid));
    }
  }

  /**
   * POSTs a new container with If-Match set to the list etag and extracts the container id from
   * the Location header. It returns that id along with the HTTP status so that the caller can
   * react to a 409.
   */
  private ContainerIdWithResponseCode createContainer(
      final String hanaTenantId, final String tenantId, final String etag)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    final Map<String, Object> payload = Container.createCreatePayload(tenantId);
    try {
      final ServiceCall createContainer = containersEndpoint.createServiceCall().http()
          .post().payload(payload).pathParameter(hanaTenantId)
          .query(null).insertHeaderFields(Collections.singletonMap(IF_MATCH, etag))
          .end();
      final Instant startTime = Instant.now();
      final ServiceResponse<Void> response = execute(createContainer, Void.class);

      logger.debug("Creation of HDI container for BTP tenant {} took {}ms", tenantId,
          Duration.between(startTime, Instant.now()).toMillis());
      final Optional<String> locationOpt = Arrays.stream(response.getHeaders())
          .filter(h -> h.getName().equalsIgnoreCase(LOCATION))
          .map(Header::getValue).findFirst();

      // For hanaTenantId "h1" this is "/tenants/v2/tenants/h1/containers/", the text expected
      // before the container id in Location.
      final String containerPath = CONTAINERS_ENDPOINT.formatted(hanaTenantId) + "/";
      if (locationOpt.isEmpty() || !locationOpt.get().contains(containerPath)) {
        throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
            "No location returned");
      }
      // split takes a regular expression, and this path holds only literal characters. A Location
      // of "/tenants/v2/tenants/h1/containers/c9" gives ["", "c9"], and one that ends right after
      // the path gives a single element because trailing empty strings are dropped, which the
      // length check rejects.
      final String[] parts = locationOpt.get().split(containerPath);
      if (parts.length < 2 || parts[1].isEmpty()) {
        throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
            "Container id is missing in the location");
      }
      return new ContainerIdWithResponseCode(parts[1], response.getHttpStatusCode());
    } catch (final InternalException | ServiceException e) {
      throw serviceErrorHandling(e);
    }
  }

  /**
   * Works like createContainer one level down: it POSTs an empty credential payload with If-Match
   * and takes the credential id from whatever follows the credentials path in Location.
   */
  private CredentialIdWithResponseCode createCredential(
      final String hanaTenantId, final String containerId, final String etag)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    final Map<String, Object> payload = Credential.createCreatePayload();
    try {
      final ServiceCall createCredential = credentialsEndpoint.createServiceCall().http().post()
          .payload(payload).pathParameter(hanaTenantId, containerId).noQuery()
          .insertHeaderFields(Collections.singletonMap(IF_MATCH, etag))
          .end();
      final Instant startTime = Instant.now();
      final ServiceResponse<Void> response = execute(createCredential, Void.class);
      logger.debug("Creation of credentials for container with id {} took {}ms", containerId,
          Duration.between(startTime, Instant.now()).toMillis());
      final Optional<String> locationOpt = Arrays.stream(response.getHeaders())
          .filter(h -> h.getName().equalsIgnoreCase(LOCATION))
          .map(Header::getValue).findFirst();
      final String credentialPath = CREDENTIALS_ENDPOINT.formatted(hanaTenantId, containerId) + "/";
      if (locationOpt.isEmpty() || !locationOpt.get().contains(credentialPath)) {
        throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
            "No location returned");
      }
      // For tenant "h1" and container "c9", a Location ending in
      // "/tenants/v2/tenants/h1/containers/c9/credentials/k2" yields "k2" as parts[1].
      final String[] parts = locationOpt.get().split(credentialPath);
      if (parts.length < 2 || parts[1].isEmpty()) {
        throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
            "Credential id is missing in the location");
      }
      return new CredentialIdWithResponseCode(parts[1], response.getHttpStatusCode());
    } catch (final InternalException | ServiceException e) {
      throw serviceErrorHandling(e);
    }
  }

  /**
   * Derives a UUID-formatted string from a SHA-256 digest: the first 8 bytes become the high long
   * and the next 8 the low long, read big-endian by ByteBuffer, and the remaining 16 bytes are
   * ignored. The bits are taken as they come.
   */
  private String hashGuidFromString(final String input)
      throws com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError {
    try {
      final MessageDigest md = MessageDigest.getInstance("SHA-256");
      final byte[] hash = md.digest(input.getBytes("UTF-8"));

      // Take the first 16 bytes for a UUID.
      final ByteBuffer bb = ByteBuffer.wrap(hash);
      final long mostSigBits = bb.getLong();
      final long leastSigBits = bb.getLong();

      // Any failure, including an unsupported charset or a missing algorithm, is turned into
      // "Could not create a guid" without the cause.
      return new UUID(mostSigBits, leastSigBits).toString();
    } catch (final Exception e) {
      throw new com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError(
          "Could not create a guid");
    }
  }

  /**
   * Executes a call directly when there is no CDS runtime. Otherwise it runs the call inside a
   * system-user request context, so that request-scoped code sees a provider context.
   */
  private <R> ServiceResponse<R> execute(final ServiceCall serviceCall, final Class<R> classType)
      throws ServiceException {

    if (cdsRuntime == null) {
      return serviceCall.execute(classType);
    }

    // The request-context lambda cannot throw the checked ServiceException, so the exception is
    // parked here and rethrown after the context closes.
    final AtomicReference<ServiceException> serviceExceptionRef = new AtomicReference<>(null);
    final ServiceResponse<R> response = cdsRuntime.requestContext().systemUserProvider()
        .run(r -> {
          try {
            return serviceCall.execute(classType);
          } catch (final ServiceException e) {
            serviceExceptionRef.set(e);
            return null;
          }
        });

    // Checking the reference, not the null response, tells a failed call apart from a call that
    // legitimately returned null.
    if (serviceExceptionRef.get() != null) {
      throw serviceExceptionRef.get();
    }
    return response;
  }

  /**
   * Carries the chosen HANA tenant id together with the prefix and name that go into the create
   * payload. Both are empty strings when an explicit id was provisioned.
   */
  private record HanaTenantIdAndPrefixAndName(String hanaTenantId, String prefix, String name) {

  }

}
