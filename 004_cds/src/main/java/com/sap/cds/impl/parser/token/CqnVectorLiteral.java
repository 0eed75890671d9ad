/*
 * Non-constant literal typed as a CDS vector, holding a CdsVector value and rendering it as text
 * under a "vector" literal marker.
 */
package com.sap.cds.impl.parser.token;

import com.sap.cds.CdsVector;
import com.sap.cds.impl.builder.model.LiteralImpl;
import com.sap.cds.ql.cqn.CqnVector;
import com.sap.cds.reflect.CdsBaseType;

public class CqnVectorLiteral extends LiteralImpl<CdsVector> implements CqnVector {

	private CqnVectorLiteral(CdsVector value) {
		super(value, false, CdsBaseType.VECTOR.cdsName());
	}

	public static CqnVectorLiteral vector(CdsVector vector) {
		return new CqnVectorLiteral(vector);
	}

	@Override
	public CdsVector value() {
		return val;
	}

	@Override
	public String toJson() {
		// The vector is written through its toString form with the "vector" marker, and no cast
		// entry is added.
		return Jsonizer.object("val", val.toString()).put("literal", "vector").toJson();
	}

}
