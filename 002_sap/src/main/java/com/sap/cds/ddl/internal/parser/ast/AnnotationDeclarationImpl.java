/*
 * An annotation declaration: an attribute declaration that also plays the IDdlStatement role,
 * carrying a compilation unit reference and a qualified path that is always null. Its own feature
 * IDs 30 and 31 come after the inherited attribute features. eBaseStructuralFeatureID and
 * eDerivedStructuralFeatureID translate them to and from IDdlStatement's IDs 11 and 12. All other
 * features are delegated to AttributeDeclarationImpl.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAnnotationDeclaration;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IDdlStatement;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Annotation Declaration</b></em>'.
 */
public class AnnotationDeclarationImpl extends AttributeDeclarationImpl implements IAnnotationDeclaration {
	/**
	 * Plain reference, not a containment: setting it neither changes the compilation unit's
	 * container nor calls back into it.
	 */
	protected ICompilationUnit compilationUnit;

	protected AnnotationDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ANNOTATION_DECLARATION;
	}

	@Override
	public ICompilationUnit getCompilationUnit() {
		return compilationUnit;
	}

	@Override
	public void setCompilationUnit(ICompilationUnit newCompilationUnit) {
		ICompilationUnit oldCompilationUnit = compilationUnit;
		compilationUnit = newCompilationUnit;
		// Listeners are notified only when adapters are attached, with the previous and the new
		// unit, even when both are the same.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 30, oldCompilationUnit, compilationUnit));
	}

	@Override
	public String getQualifiedPath() {
		// Like DdlStatementImpl.getObjQualifiedPath, which qualifies only entity, type and view
		// declarations: an annotation declaration has no qualified path.
		return null;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 30:
				return getCompilationUnit();
			case 31:
				return getQualifiedPath();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 30:
				setCompilationUnit((ICompilationUnit)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 30:
				setCompilationUnit((ICompilationUnit)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 30:
				return compilationUnit != null;
			case 31:
				// Always false, since getQualifiedPath returns null.
				return getQualifiedPath() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Maps this class's IDs onto IDdlStatement's: for example, feature 30 here is feature 11
		// of IDdlStatement; any other ID has no counterpart there and gives -1.
		if (baseClass == IDdlStatement.class) {
			switch (derivedFeatureID) {
				case 30: return 11;
				case 31: return 12;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == IDdlStatement.class) {
			switch (baseFeatureID) {
				case 11: return 30;
				case 12: return 31;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

} //AnnotationDeclarationImpl
