package com.sap.cds.adapter.odata.v2.processors.response;

import com.sap.cds.Result;
import com.sap.cds.adapter.odata.v2.query.NextLinkInfo;

/**
 * Result of one request as the CDS layer gives it: status code, query result, next-link info for
 * paged reads, whether rows need a generated ID and the MIME type of media content.
 */
public class CdsODataResponse {

	private final int statusCode;
	private final Result result;
	private final NextLinkInfo nextLinkInfo;
	private final boolean generateID;
	private final String mimeType;

	public CdsODataResponse(int statusCode, Result result, NextLinkInfo nextLinkInfo, boolean generateID,
			String mimeType) {
		this.statusCode = statusCode;
		this.result = result;
		this.nextLinkInfo = nextLinkInfo;
		this.generateID = generateID;
		this.mimeType = mimeType;
	}

	public CdsODataResponse(int statusCode, Result result) {
		this(statusCode, result, null, false, null);
	}

	public int getStatusCode() {
		return statusCode;
	}

	public Result getResult() {
		return result;
	}

	public NextLinkInfo getNextLinkInfo() {
		return nextLinkInfo;
	}

	public boolean generateID() {
		return generateID;
	}

	public String getMimeType() {
		return mimeType;
	}
}
