/*
 * Collects the collaborators of a subscriber, and build chooses between two implementations. The
 * checks run in a fixed order. Exits come first. Next comes a provisioning service, which selects
 * the streamlined subscriber at once. Only without one does build require a lifecycle manager, no
 * HDI container manager and a Liquibase change log, and then builds SubscriberImpl with a
 * Liquibase deployer.
 */
package com.sap.cds.feature.mt.lib.subscription;

import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.exits.Exits;

/**
 * Builds the subscriber: with a provisioning service the sidecar does the work, otherwise the instance lifecycle
 * manager and the Liquibase deployer.
 */
public class SubscriberBuilder {

	private InstanceLifecycleManager instanceLifecycleManager;
	private HdiContainerManager hdiContainerManager;
	private ProvisioningService provisioningService;
	private Exits exits;
	private SecurityChecker securityChecker;
	private HanaEncryptionTool.DbEncryptionMode hanaEncryptionMode;
	private LiquibaseParameters liquibaseParameters;
	private String baseUiUrl;
	private String urlSeparator;

	private SubscriberBuilder() {
	}

	public static SubscriberBuilder create() {
		return new SubscriberBuilder();
	}

	public SubscriberBuilder instanceLifecycleManager(InstanceLifecycleManager instanceLifecycleManager) {
		this.instanceLifecycleManager = instanceLifecycleManager;
		return this;
	}

	public SubscriberBuilder hdiContainerManager(HdiContainerManager hdiContainerManager) {
		this.hdiContainerManager = hdiContainerManager;
		return this;
	}

	public SubscriberBuilder provisioningService(ProvisioningService provisioningService) {
		this.provisioningService = provisioningService;
		return this;
	}

	public SubscriberBuilder exits(Exits exits) {
		this.exits = exits;
		return this;
	}

	public SubscriberBuilder securityChecker(SecurityChecker securityChecker) {
		this.securityChecker = securityChecker;
		return this;
	}

	public SubscriberBuilder hanaEncryptionMode(HanaEncryptionTool.DbEncryptionMode hanaEncryptionMode) {
		this.hanaEncryptionMode = hanaEncryptionMode;
		return this;
	}

	public SubscriberBuilder liquibaseParameters(LiquibaseParameters liquibaseParameters) {
		this.liquibaseParameters = liquibaseParameters;
		return this;
	}

	public SubscriberBuilder baseUiUrl(String baseUiUrl) {
		this.baseUiUrl = baseUiUrl;
		return this;
	}

	public SubscriberBuilder urlSeparator(String urlSeparator) {
		this.urlSeparator = urlSeparator;
		return this;
	}

	public Subscriber build() throws InternalError {
		// Both implementations receive the exits, so their absence fails before any other check.
		if (exits == null) {
			throw new InternalError("No exits specified");
		}
		if (provisioningService != null) {
			// Everything except the HDI container manager and the Liquibase parameters is passed
			// on, so both are ignored on this path, and the lifecycle manager may still be null
			// here.
			return SubscriberStreamlinedMtx.Builder.create().exits(exits).securityChecker(securityChecker)
					.provisioningService(provisioningService).baseUiUrl(baseUiUrl).urlSeparator(urlSeparator)
					.instanceLifecycleManager(instanceLifecycleManager).hanaEncryptionMode(hanaEncryptionMode).build();
		}
		// From here on the builder runs without a provisioning service, so a lifecycle manager is
		// mandatory.
		if (instanceLifecycleManager == null) {
			throw new InternalError("No instance lifecycle manager specified");
		}
		if (hdiContainerManager != null) {
			throw new InternalError("The dynamic HDI deployer is not supported");
		}
		// Both a null parameter object and a null file name are refused, so the Liquibase deployer
		// below is always built with a file name.
		if (liquibaseParameters == null || liquibaseParameters.getFileName() == null) {
			throw new InternalError("No Liquibase change log specified");
		}
		// The Liquibase deployer is created only here, after all checks have passed.
		return new SubscriberImpl(instanceLifecycleManager, new DbDeployerLiquibase(liquibaseParameters), baseUiUrl,
				urlSeparator, exits, securityChecker, null, false, hanaEncryptionMode, null);
	}
}
