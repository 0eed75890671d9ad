/*
 * Typed view of the UCL context data, created through Struct. UclServlet reads its operation,
 * which it compares with assign and unassign, and its formation name.
 */
package com.sap.cds.feature.ucl.services;

import com.sap.cds.CdsData;
import com.sap.cds.Struct;

public interface SpiiContext extends CdsData {

	static SpiiContext create() {
		return Struct.create(SpiiContext.class);
	}

	String getPlatform();

	String getCrmId();

	String getAccountId();

	String getUclFormationId();

	String getUclFormationName();

	String getUclFormationTypeId();

	String getOperation();

}
