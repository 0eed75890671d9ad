package com.sap.cds.adapter.odata.v2.query.expand;

import java.util.LinkedHashMap;

/**
 * One level of an $expand tree: the expanded navigation properties, in request order, each with
 * the expansions below it.
 */
public class ExpandItem extends LinkedHashMap<String, ExpandItem> {

	private static final long serialVersionUID = 1L;

}
