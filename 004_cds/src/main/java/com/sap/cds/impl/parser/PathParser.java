package com.sap.cds.impl.parser;

import com.sap.cds.impl.parser.token.RefSegmentImpl;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses dotted paths such as {@code author.address.city} into ref segments.
 */
public class PathParser {

	private PathParser() {
	}

	/**
	 * @param path a path of element names separated by dots
	 * @return one segment per name
	 * @throws CqnSyntaxException if the path or one of its names is empty
	 */
	public static List<CqnReference.Segment> segments(String path) {
		List<CqnReference.Segment> segments = new ArrayList<>();
		for (String id : path.split("\\.", -1)) {
			String name = id.trim();
			if (name.isEmpty()) {
				throw new CqnSyntaxException("Invalid path '" + path + "'");
			}
			segments.add(RefSegmentImpl.refSegment(name));
		}
		return segments;
	}

}
