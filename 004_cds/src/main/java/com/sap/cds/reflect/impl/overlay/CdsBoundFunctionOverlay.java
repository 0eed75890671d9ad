/*
 * Function overlay that also wraps its binding parameter in the same model.
 */
package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.reflect.CdsBoundFunction;
import com.sap.cds.reflect.CdsParameter;

class CdsBoundFunctionOverlay extends CdsFunctionOverlay implements CdsBoundFunction {

	private final CdsParameterOverlay bindingParameter;

	CdsBoundFunctionOverlay(CdsModelOverlay model, CdsBoundFunction base) {
		super(model, base);

		// Parameter is wrapped once here; a missing one stays null, so getBindingParameter also
		// returns null.
		CdsParameter parameter = base.getBindingParameter();
		if (parameter == null) {
			bindingParameter = null;
		} else {
			bindingParameter = new CdsParameterOverlay(model, parameter);
		}
	}

	@Override
	public CdsParameter getBindingParameter() {
		return bindingParameter;
	}

}
