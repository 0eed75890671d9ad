/*
 * String-keyed map literal that adds only the structured-literal interface to the base literal
 * behavior.
 */
package com.sap.cds.impl.parser.token;

import com.sap.cds.impl.builder.model.LiteralImpl;
import com.sap.cds.ql.cqn.CqnStructuredLiteral;

import java.util.Map;

public class CqnStructLiteral extends LiteralImpl<Map<String, Object>> implements CqnStructuredLiteral {

	public CqnStructLiteral(Map<String, Object> value, boolean isConstant, String type) {
		super(value, isConstant, type);
	}

}
