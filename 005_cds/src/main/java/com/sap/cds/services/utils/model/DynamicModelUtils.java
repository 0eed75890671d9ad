package com.sap.cds.services.utils.model;

import java.util.Set;
import java.util.stream.Collectors;

import com.google.common.base.Ticker;
import com.sap.cds.mtx.impl.CacheParams;
import com.sap.cds.mtx.impl.MetaDataAccessorImpl;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.request.FeatureToggle;
import com.sap.cds.services.request.FeatureTogglesInfo;
import com.sap.cds.services.request.UserInfo;
import com.sap.cds.services.utils.lib.mtx.MetaDataAccessor;
import com.sap.cds.services.utils.lib.mtx.ModelId;
import com.sap.cds.services.utils.mtx.MtxUtils;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cds.services.utils.lib.tools.api.ResilienceConfig;
import com.sap.cloud.sdk.cloudplatform.connectivity.DefaultHttpDestination;
import com.sap.cloud.sdk.cloudplatform.connectivity.HttpDestination;

/**
 * Tells whether tenant models come from a sidecar, and creates what the calls to the sidecar need.
 */
public class DynamicModelUtils {

	private final CdsRuntime runtime;
	private final CdsProperties.MultiTenancy config;

	public DynamicModelUtils(CdsRuntime runtime) {
		this.runtime = runtime;
		this.config = runtime.getEnvironment().getCdsProperties().getMultiTenancy();
	}

	/**
	 * The accessor of the tenant models from the sidecar; without cache parameters the defaults of
	 * {@link MtxUtils#getCacheParams()} apply.
	 */
	public <M> MetaDataAccessor<M> createMetadataAccessor(MetaDataAccessorImpl.EdmxModelCreator<M> edmxCreator,
			CacheParams cacheParams, Ticker ticker) {
		MtxUtils mtxUtils = new MtxUtils(runtime);
		return new MetaDataAccessorImpl<>(mtxUtils.getSidecarAccess(),
				cacheParams != null ? cacheParams : mtxUtils.getCacheParams(), edmxCreator, ticker);
	}

	/**
	 * The model id of the user's tenant with the enabled feature toggles.
	 */
	public ModelId.Builder prepareModelId(UserInfo userInfo, FeatureTogglesInfo featureTogglesInfo) {
		Set<String> features = featureTogglesInfo == null ? Set.of()
				: featureTogglesInfo.getEnabledFeatureToggles().map(FeatureToggle::getName).collect(Collectors.toSet());
		return ModelId.create(userInfo.getTenant()).features(features);
	}

	/**
	 * Models can change at run time when a sidecar is configured.
	 */
	public boolean isDynamicModelEnabled() {
		return !StringUtils.isEmpty(config.getSidecar().getUrl());
	}

	/**
	 * The classic sidecar serves the tenant models; with MTXS the sidecar is the provisioning service.
	 */
	public boolean isClassicSidecarEnabled() {
		return isDynamicModelEnabled() && !config.getMtxs().isEnabled();
	}

	public ResilienceConfig getResilienceConfig() {
		return ResilienceConfig.NONE;
	}

	public HttpDestination createSidecarDestination(String name, String url) {
		return DefaultHttpDestination.builder(url).name(name).build();
	}
}
