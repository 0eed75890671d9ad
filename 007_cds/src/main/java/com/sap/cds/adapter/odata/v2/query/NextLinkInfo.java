package com.sap.cds.adapter.odata.v2.query;

/**
 * Structure holding the needed information to calculate the next pages. This has
 * to be generated and sent to client and returned back during the $skiptoken
 * calls
 *
 */
public class NextLinkInfo {

	private final int nextSkipToken;
	private final int pageSize;

	/**
	 * Constructor for Next Page info
	 *
	 * @param top
	 * @param skip
	 */
	public NextLinkInfo(int top, int skip) {
		// The next page starts right after this one, e.g. top 50 and skip 100 give skip token 150
		// and page size 50.
		this.nextSkipToken = top + skip;
		this.pageSize = top;
	}

	/**
	 * @return the next used skiptoken
	 */
	public int getNextSkipToken() {
		return nextSkipToken;
	}

	/**
	 * @return the page size (used $top as decoded from query parameters)
	 */
	public int getPageSize() {
		return pageSize;
	}

}
