/*
 * Starts an asynchronous database setup for a list of tenants through the Subscriber, then polls
 * the resulting job until it stops running, and turns a failed outcome into an InternalError.
 * deploy reads the job id from the start reply, polls updateStatus every two seconds, and parses
 * each status reply into SidecarResult, whose tenants map carries one status per tenant. Status
 * strings are upper-cased before comparison, so 'running' and 'RUNNING' count alike. The shared
 * mapper ignores unknown JSON properties, so extra fields in replies don't break parsing.
 */
package com.sap.cds.services.mt.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.feature.mt.lib.subscription.Subscriber;
import com.sap.cds.feature.mt.lib.subscription.exceptions.AuthorityError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.NotFound;
import com.sap.cds.feature.mt.lib.subscription.exceptions.NotSupported;
import com.sap.cds.feature.mt.lib.subscription.exceptions.ParameterError;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class for performing asynchronous upgrades. Used to upgrade (the database schema of) multiple tenants
 * via the mtx sidecar.
 */
public class AsyncSidecarUpgradeHelper {

  /** logger */
  private static final Logger logger = LoggerFactory.getLogger(AsyncSidecarUpgradeHelper.class);
  
  /** {@link ObjectMapper} instance */
  private static final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);  
  
  private static final String SIDECAR_STATUS_RUNNING = "RUNNING";
  private static final String SIDECAR_STATUS_FAILED = "FAILED";
  
  /** Subscriber instance */
  private final Subscriber subscriber;
  
  public AsyncSidecarUpgradeHelper(Subscriber subscriber) {
    this.subscriber = subscriber;
  }
  
  public void deploy(List<String> tenants)
      throws AuthorityError, ParameterError, InternalError, NotSupported, NotFound {
    try {
      String jobIdJson = subscriber.setupDbTablesAsync(tenants);

      // The start reply is a JSON object whose jobID field names the job to poll.
      String jobId = mapper.readValue(jobIdJson, JobIdResult.class).jobID;
      String statusJson;
      SidecarResult sidecarResult;
      // The sleep comes before each poll, so the first status query happens two seconds after the
      // start. The loop repeats while the status reads RUNNING; any other value, including a null
      // status, ends it.
      do {
        Thread.sleep(2000);
        statusJson = subscriber.updateStatus(jobId);
        sidecarResult = mapper.readValue(statusJson, SidecarResult.class);
      } while (SIDECAR_STATUS_RUNNING.equals(upper(sidecarResult.status)));

      // A job counts as failed if its overall status is FAILED or any tenant entry is FAILED, so
      // an overall success with one failed tenant still throws. A missing tenants map counts as no
      // failed tenant. Example: status 'done' with tenants {t1: 'failed'} gives failed = true.
      boolean failed = SIDECAR_STATUS_FAILED.equals(upper(sidecarResult.status)) || (sidecarResult.tenants != null && //
        sidecarResult.tenants.values().stream().anyMatch(tenant -> SIDECAR_STATUS_FAILED.equals(upper(tenant.status))));
      if (failed) {
        throw new InternalError("Updating failed with response '" + statusJson + "'");
      }
      logger.debug("Updating succeeded with response '{}'", statusJson);
    } catch (JsonProcessingException e) {
      throw new InternalError("Failed to parse sidecar response", e);
    } catch (InterruptedException e) {
      // Restores the interrupt flag so callers can still see the interruption; deploy then returns
      // without throwing.
      Thread.currentThread().interrupt();
    }
  }
  
  private static final class JobIdResult {
    public String jobID;
  }

  private static final class SidecarResult {
    public String status;
    public Map<String, TenantResult> tenants;

    private static final class TenantResult {
      public String status;
    }
  }
  
  /**
   * Returns null for null and uses a fixed English locale, so status matching does not depend on
   * the default locale.
   */
  private String upper(String s) {
    return s == null ? s : s.toUpperCase(Locale.ENGLISH);
  }
  
}
