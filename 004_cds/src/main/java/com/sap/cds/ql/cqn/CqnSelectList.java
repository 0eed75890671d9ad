package com.sap.cds.ql.cqn;

import java.util.List;

/**
 * A nested select list (expand or inline) over a path.
 */
public interface CqnSelectList extends CqnSelectListItem {

	CqnStructuredTypeRef ref();

	List<CqnSelectListItem> items();

}
