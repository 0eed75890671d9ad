package com.sap.cds.util;

import com.sap.cds.impl.builder.model.LiteralImpl;
import com.sap.cds.ql.cqn.CqnLiteral;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.Modifier;

/**
 * Turns every literal into a constant literal with the same value and type, as for literals
 * written in the model (views, calculated elements), which are never bound as parameters.
 */
public class ConstantLiteralSealingModifier implements Modifier {

	@Override
	public CqnValue literal(CqnLiteral<?> literal) {
		Object value = literal.value();
		if (value == null) {
			return literal;
		}
		return LiteralImpl.val(value, true, literal.type().orElse(null));
	}

}
