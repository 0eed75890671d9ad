package com.sap.cds.feature.mt.lib.subscription;

/**
 * Settings for deploying HDI containers through the dynamic deployer (destination com.sap.cds.mtHdiDynamicDeployer).
 * The deployer itself is not part of this project, so the subscriber builder refuses it.
 */
public class HdiContainerManager {

	private final ServiceSpecification serviceSpecification;

	public HdiContainerManager(ServiceSpecification serviceSpecification, Object deployerParameters) {
		this.serviceSpecification = serviceSpecification;
	}

	public ServiceSpecification getServiceSpecification() {
		return serviceSpecification;
	}
}
