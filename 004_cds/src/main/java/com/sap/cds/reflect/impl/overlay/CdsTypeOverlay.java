/*
 * Base for type overlays, passing the symbolic-type check through to the wrapped type.
 */
package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.reflect.CdsType;

abstract class CdsTypeOverlay extends CdsDefinitionOverlay implements CdsType {

	private final CdsType base;

	CdsTypeOverlay(CdsType base) {
		super(base);
		this.base = base;
	}

	@Override
	public boolean isSymbolicType() {
		return base.isSymbolicType();
	}

}
