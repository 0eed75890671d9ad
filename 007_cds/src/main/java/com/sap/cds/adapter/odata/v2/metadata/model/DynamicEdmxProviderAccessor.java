package com.sap.cds.adapter.odata.v2.metadata.model;

import com.sap.cds.adapter.odata.v2.metadata.MetadataInfo;
import com.sap.cds.adapter.odata.v2.metadata.ODataV2EdmProvider;
import com.sap.cds.adapter.odata.v2.metadata.mtx.AbstractEdmxProviderAccessor;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.LocaleUtils;
import com.sap.cds.services.utils.lib.mtx.MetaDataAccessor;
import com.sap.cds.services.utils.lib.mtx.ModelId;
import com.sap.cds.services.utils.model.DynamicModelUtils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Access the specific {@link ODataV2EdmProvider} model instance for a provided
 * {@link RequestContext}.
 * The specific {@link ODataV2EdmProvider} is retrieved from the {@link MetaDataAccessor}.
 */
public class DynamicEdmxProviderAccessor extends AbstractEdmxProviderAccessor {
  private static final String V2 = "v2";

  private static Logger log = LoggerFactory.getLogger(DynamicEdmxProviderAccessor.class);

  private final CdsRuntime runtime;
  private final DynamicModelUtils utils;
  private final MetaDataAccessor<MetadataInfo> accessor;

  public DynamicEdmxProviderAccessor(CdsRuntime runtime) {
    this.runtime = runtime;
    this.utils = new DynamicModelUtils(runtime);
    // The EDMX string is encoded as UTF-8 once. The same bytes feed the provider, the ETag and the
    // MetadataInfo, so the ETag matches the bytes served.
    this.accessor = utils.createMetadataAccessor((edmx, service) -> {
      byte[] edmxBytes = edmx.getBytes(StandardCharsets.UTF_8);

      ODataV2EdmProvider edmProvider;
      try {
        edmProvider = this.loadMetadataFiles(service, edmxBytes);
      } catch (Exception e) {
        // Any parse failure is reported as invalid V2 metadata for this service, with the cause
        // kept.
        throw new ErrorStatusException(CdsErrorStatuses.INVALID_METADATA_V2_DYNAMIC, service, e);
      }

      String etag = calculateMetadataEtag(edmxBytes);

      return 
        new MetadataInfo(edmxBytes, edmProvider, etag);
    }, null, null);
  }

  /**
   * Get the metadata information for the service name provided as parameter.
   * The locale and features will be taken from the {@link RequestContext}.
   *
   * @throws ErrorStatusException if the EDMX can't be read
   * @throws ServiceException if the metadata accessor throws one
   */
  @Override
  public MetadataInfo getMetadataInfo(String serviceName) {
    // set the input parameters from the RequestContext
    RequestContext requestContext = RequestContext.getCurrent(this.runtime);
    Locale locale = requestContext.getParameterInfo().getLocale();
    // Without a request locale, "en" is used, so every request resolves to some locale.
    String localeString = locale != null ? LocaleUtils.getLocaleForBundle(locale).toString()
        : Locale.ENGLISH.getLanguage();
    // The model id combines user, feature toggles, service name, locale and the V2 protocol
    // marker.
    ModelId modelId = utils.prepareModelId(requestContext.getUserInfo(), requestContext.getFeatureTogglesInfo())
      .odata(serviceName, localeString, V2)
      .build();

    log.debug("Retrieving model for service name '{}', locale '{}' and features {}", serviceName, localeString, modelId.getFeatures());

    try {
      return this.accessor.getEdmx(modelId, Integer.MAX_VALUE);
    } catch (ServiceException e) {
      throw e;
    } catch (Throwable t) {
      throw new ErrorStatusException(CdsErrorStatuses.EDMX_READ_FAILED, serviceName, t);
    }
  }
}
