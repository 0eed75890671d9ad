/*
 * Wraps an arrayed type so its item type is also returned as an overlay of the same model.
 */
package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.reflect.CdsArrayedType;
import com.sap.cds.reflect.CdsType;

class CdsArrayedTypeOverlay extends CdsTypeOverlay implements CdsArrayedType {

	private final CdsModelOverlay model;
	private final CdsArrayedType base;

	CdsArrayedTypeOverlay(CdsModelOverlay model, CdsArrayedType base) {
		super(base);
		this.model = model;
		this.base = base;
	}

	@Override
	public CdsType getItemsType() {
		// Item type goes through the model overlay rather than being returned raw.
		return model.getOverlay(base.getItemsType());
	}
}
