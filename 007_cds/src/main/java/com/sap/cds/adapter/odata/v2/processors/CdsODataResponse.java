/*
 * Holds in final fields the outcome of a CDS processor call: the HTTP status code, the query
 * Result, and paging data for a next link. The two-argument constructor leaves the paging data
 * null.
 */
package com.sap.cds.adapter.odata.v2.processors;

import com.sap.cds.Result;
import com.sap.cds.adapter.odata.v2.query.NextLinkInfo;

public class CdsODataResponse {

	private final int statusCode;
	private final Result result;
	private final NextLinkInfo nextLinkInfo;

	public CdsODataResponse(int statusCode, Result result, NextLinkInfo nextLinkInfo) {
		this.statusCode = statusCode;
		this.result = result;
		this.nextLinkInfo =nextLinkInfo;
	}

	public CdsODataResponse(int statusCode, Result result) {
		this(statusCode, result,null);
	}
	public int getStatusCode() {
		return statusCode;
	}

	public Result getResult() {
		return result;
	}
	
	public NextLinkInfo getNextLinkInfo() { 
		return this.nextLinkInfo;
	}
	
	
}
