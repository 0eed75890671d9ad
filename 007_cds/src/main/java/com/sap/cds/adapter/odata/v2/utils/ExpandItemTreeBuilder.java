package com.sap.cds.adapter.odata.v2.utils;

import com.sap.cds.adapter.odata.v2.query.expand.ExpandItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.apache.olingo.odata2.api.uri.NavigationPropertySegment;

/**
 * Merges the paths of $expand into one tree, e.g. author and author/books give author with books
 * below it.
 */
public class ExpandItemTreeBuilder {

	private ExpandItemTreeBuilder() {
	}

	public static ExpandItem buildTree(List<ArrayList<NavigationPropertySegment>> expandPaths,
			Function<NavigationPropertySegment, String> name) {
		ExpandItem root = new ExpandItem();
		for (List<NavigationPropertySegment> path : expandPaths) {
			ExpandItem level = root;
			for (NavigationPropertySegment segment : path) {
				level = level.computeIfAbsent(name.apply(segment), n -> new ExpandItem());
			}
		}
		return root;
	}
}
