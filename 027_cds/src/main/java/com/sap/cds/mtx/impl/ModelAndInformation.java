package com.sap.cds.mtx.impl;

/**
 * A model string as returned by the sidecar, with its ETag and whether the sidecar answered "not modified".
 */
public class ModelAndInformation {

	private final String model;
	private final String eTag;
	private final boolean notModified;

	public ModelAndInformation(String model, String eTag, boolean notModified) {
		this.model = model;
		this.eTag = eTag;
		this.notModified = notModified;
	}

	public String getModel() {
		return model;
	}

	public String getETag() {
		return eTag;
	}

	public boolean isNotModified() {
		return notModified;
	}
}
