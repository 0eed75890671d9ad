package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnStructuredTypeRef;

/**
 * A reference to an entity or structured type, possibly navigating over associations.
 */
public interface StructuredTypeRef extends CqnStructuredTypeRef {

	StructuredTypeRef as(String alias);

}
