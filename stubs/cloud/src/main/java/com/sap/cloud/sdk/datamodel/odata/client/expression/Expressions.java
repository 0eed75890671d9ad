// Stand-in for Expressions of the cloud SDK's OData client: operands of filter expressions; createOperand
// turns a Java value into an OData literal (rendered per protocol).
package com.sap.cloud.sdk.datamodel.odata.client.expression;

import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;

public final class Expressions {

	private Expressions() {
	}

	/** Something that renders as part of an OData expression. */
	public interface Operand {
		String getExpression(ODataProtocol protocol);
	}

	/** An operand that stands for one value (field, literal, function result, predicate). */
	public interface OperandSingle extends Operand {
	}

	/** A literal for a Java value (String, Boolean, numbers, UUID, java.time values, byte[], null); operands pass through. */
	public static OperandSingle createOperand(Object value) {
		if (value instanceof OperandSingle operand) {
			return operand;
		}
		return Node.literal(value);
	}
}
