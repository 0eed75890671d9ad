// Stand-in for FilterableComparisonAbsolute of the cloud SDK's OData client: operands that can be compared
// for (in)equality or membership.
package com.sap.cloud.sdk.datamodel.odata.client.expression;

import java.util.Arrays;

public interface FilterableComparisonAbsolute extends Expressions.OperandSingle {

	default ValueBoolean equalTo(Object value) {
		return Node.binary(this, "eq", value);
	}

	default ValueBoolean notEqualTo(Object value) {
		return Node.binary(this, "ne", value);
	}

	/** V4 operator {@code in} with a list of operands. */
	default ValueBoolean in(Expressions.Operand... operands) {
		return Node.in(this, Arrays.asList(operands));
	}
}
