package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ISelectListEntryExtension;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Select List Entry Extension</b></em>'.
 */
public class SelectListEntryExtensionImpl extends SelectListEntryImpl implements ISelectListEntryExtension {
	protected SelectListEntryExtensionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.SELECT_LIST_ENTRY_EXTENSION;
	}

} //SelectListEntryExtensionImpl
