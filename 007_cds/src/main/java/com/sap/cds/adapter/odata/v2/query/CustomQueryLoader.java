package com.sap.cds.adapter.odata.v2.query;

import com.google.common.base.Strings;
import com.sap.cds.adapter.odata.v2.uri.parser.search.SearchParser;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.cqn.CqnPredicate;

import java.util.Map;

/**
 * CustomQueryLoader to take care of the extra query options provided by OData
 * protocol. CustomQueryLoader handles mainly the $search query parameter.
 *
 */
public class CustomQueryLoader {

	private CustomQueryLoader() {
		// NOP
	}

	/**
	 * Parses the $search query option parameter and applies it to the select.
	 *
	 * @param select
	 * @param queryParams
	 */
	public static void applySystemQueryOptions(Select<?> select, Map<String, String> queryParams) {
		// $search
		String searchString = queryParams.get("search");
		// A missing or empty "search" entry leaves the select untouched. The key is looked up
		// without the "$" prefix.
		if (!Strings.isNullOrEmpty(searchString)) {
			CqnPredicate searchPredicate = new SearchParser().parse(searchString);
			select.search(searchPredicate);
		}
	}

}
