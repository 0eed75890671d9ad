/*
 * Serves CDS models per tenant and per set of enabled feature toggles. The constructor builds a
 * metadata accessor from the sidecar access and cache settings that MtxUtils derives from the
 * runtime. It also registers a MODEL_CHANGED handler on the default ExtensibilityService that
 * refreshes the accessor for the event's tenant. get uses the runtime's base model when there is
 * no tenant, and otherwise asks the accessor for the model keyed by tenant and feature names.
 */
package com.sap.cds.feature.mt;

import com.sap.cds.services.utils.lib.mtx.MetaDataAccessor;
import com.sap.cds.services.utils.lib.mtx.ModelId;
import com.sap.cds.mtx.impl.CacheParams;
import com.sap.cds.mtx.impl.MetaDataAccessorImpl;
import com.sap.cds.mtx.impl.SidecarAccess;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.services.mt.ExtensibilityService;
import com.sap.cds.services.request.FeatureToggle;
import com.sap.cds.services.request.FeatureTogglesInfo;
import com.sap.cds.services.request.UserInfo;
import com.sap.cds.services.runtime.CdsModelProvider;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.mtx.MtxUtils;

import java.util.Set;
import java.util.stream.Collectors;

public class MtxModelProvider implements CdsModelProvider {
	private final CdsRuntime runtime;
	private final MetaDataAccessor<String> accessor;

	public MtxModelProvider(CdsRuntime runtime) {
		this.runtime = runtime;

		MtxUtils mtxUtils = new MtxUtils(runtime);
		SidecarAccess access = mtxUtils.getSidecarAccess();
		CacheParams cacheParams = mtxUtils.getCacheParams();
		// The EDMX transform lambda returns its input unchanged.
		accessor = new MetaDataAccessorImpl(access, cacheParams, (edmx, service) -> edmx, null);

		// add handler to auto-invalidate cache
		ExtensibilityService extService =
		runtime.getServiceCatalog().getService(ExtensibilityService.class, "ExtensibilityService$Default");
		// The refresh is scoped to the tenant of the user in the event context, so other tenants'
		// entries are not refreshed by this handler.
		extService.on("MODEL_CHANGED", null, context -> accessor.refresh(context.getUserInfo().getTenant()));
	}

	@Override
	public CdsModel get(UserInfo userInfo, FeatureTogglesInfo featureTogglesInfo) {
		String tenant = userInfo.getTenant();
		if (tenant == null) {
			// without a tenant the runtime's base model is used
			return runtime.getCdsModel();

		} else {
			// create model with enabled features if any
			Set<String> features = featureTogglesInfo.getEnabledFeatureToggles().map(FeatureToggle::getName).collect(Collectors.toSet());
			ModelId modelId = ModelId.create(tenant).features(features).build();
			// Passing the largest int as the maximum age means age never forces a reload from
			// here; model changes reach callers through the MODEL_CHANGED refresh.
			int maxAgeSeconds = Integer.MAX_VALUE;
			return accessor.getCdsModel(modelId, maxAgeSeconds);
		}
	}
}
