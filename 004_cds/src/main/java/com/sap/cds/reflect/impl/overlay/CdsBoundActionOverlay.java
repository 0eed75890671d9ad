/*
 * Action overlay that also wraps its binding parameter in the same model.
 */
package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.reflect.CdsBoundAction;
import com.sap.cds.reflect.CdsParameter;

class CdsBoundActionOverlay extends CdsActionOverlay implements CdsBoundAction {

	private final CdsParameterOverlay bindingParameter;

	CdsBoundActionOverlay(CdsModelOverlay model, CdsBoundAction base) {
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
