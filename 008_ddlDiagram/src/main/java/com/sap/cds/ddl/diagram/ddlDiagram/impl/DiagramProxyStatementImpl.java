/*
 * Stands in for the DDL statement that an association points to, holding the target statement
 * (possibly unresolved), the compilation unit it belongs to, and the path that names the target.
 * Name, unqualified name and qualified part are derived from the name path on each call rather
 * than stored. resolveTargetEntity fills a missing or proxy target by asking the compilation
 * unit's repository access to find and parse the entity named by that path. The static
 * calculateAssociationTargetProxies builds these objects for a set of associations and shares one
 * proxy among associations whose target maps to the same name key. Reflective accessors cover
 * features 0 to 5 and operation 0.
 */
package com.sap.cds.ddl.diagram.ddlDiagram.impl;

import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramFactory;
import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramPackage;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAssociationDeclaration;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramProxyStatement;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelMapper;
import com.sap.cds.ddl.internal.parser.DdlStatementMatchUtil;
import com.sap.cds.ddl.parser.ISemanticCodeCompletionRepositoryAccess;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IPathDeclaration;
import com.sap.cds.ddl.parser.ast.IPathExpression;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * 
 * An implementation of the model object '<em><b>Proxy Statement</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramProxyStatementImpl#
 * getTarget <em>Target</em>}</li>
 * <li>{@link com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramProxyStatementImpl
 * #getCompilationUnt <em>Compilation Unt</em>}</li>
 * <li>{@link com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramProxyStatementImpl
 * #getNamePathRef <em>Name Path Ref</em>}</li>
 * <li>{@link com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramProxyStatementImpl
 * #getName <em>Name</em>}</li>
 * <li>{@link com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramProxyStatementImpl
 * #getUnqualifiedName <em>Unqualified Name</em>}</li>
 * <li>{@link com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramProxyStatementImpl
 * #getQualifiedPart <em>Qualified Part</em>}</li>
 * </ul>
 * </p>
 * 
 */
public class DiagramProxyStatementImpl extends MinimalEObjectImpl.Container implements IDiagramProxyStatement {
	/**
	 * The cached value of the '{@link #getTarget() <em>Target</em>}' reference.
	 * 
	 * @see #getTarget()
	 */
	protected IDdlStatement target;

	/**
	 * The cached value of the '{@link #getCompilationUnt()
	 * <em>Compilation Unt</em>}' reference.
	 * 
	 * @see #getCompilationUnt()
	 */
	protected ICompilationUnit compilationUnt;

	/**
	 * The cached value of the '{@link #getNamePathRef() <em>Name Path Ref</em>}
	 * ' reference.
	 * 
	 * @see #getNamePathRef()
	 */
	protected IPathDeclaration namePathRef;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * 
	 * @see #getName()
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getUnqualifiedName() <em>Unqualified
	 * Name</em>}' attribute.
	 * 
	 * @see #getUnqualifiedName()
	 */
	protected static final String UNQUALIFIED_NAME_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getQualifiedPart()
	 * <em>Qualified Part</em>}' attribute.
	 * 
	 * @see #getQualifiedPart()
	 */
	protected static final String QUALIFIED_PART_EDEFAULT = null;

	protected DiagramProxyStatementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IDdlDiagramPackage.Literals.DIAGRAM_PROXY_STATEMENT;
	}

	/**
	 * Resolves a proxy target in place and fires a RESOLVE notification for feature 0 only when
	 * the object changed.
	 */
	public IDdlStatement getTarget() {
		if (target != null && target.eIsProxy()) {
			InternalEObject oldTarget = (InternalEObject) target;
			target = (IDdlStatement) eResolveProxy(oldTarget);
			if (target != oldTarget) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 0, oldTarget, target));
			}
		}
		return target;
	}

	public IDdlStatement basicGetTarget() {
		return target;
	}

	public void setTarget(IDdlStatement newTarget) {
		IDdlStatement oldTarget = target;
		target = newTarget;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldTarget, target));
	}

	/**
	 * Same proxy-resolving pattern as getTarget, for feature 1.
	 */
	public ICompilationUnit getCompilationUnt() {
		if (compilationUnt != null && compilationUnt.eIsProxy()) {
			InternalEObject oldCompilationUnt = (InternalEObject) compilationUnt;
			compilationUnt = (ICompilationUnit) eResolveProxy(oldCompilationUnt);
			if (compilationUnt != oldCompilationUnt) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 1, oldCompilationUnt, compilationUnt));
			}
		}
		return compilationUnt;
	}

	public ICompilationUnit basicGetCompilationUnt() {
		return compilationUnt;
	}

	public void setCompilationUnt(ICompilationUnit newCompilationUnt) {
		ICompilationUnit oldCompilationUnt = compilationUnt;
		compilationUnt = newCompilationUnt;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldCompilationUnt, compilationUnt));
	}

	/**
	 * Same proxy-resolving pattern as getTarget, for feature 2.
	 */
	public IPathDeclaration getNamePathRef() {
		if (namePathRef != null && namePathRef.eIsProxy()) {
			InternalEObject oldNamePathRef = (InternalEObject) namePathRef;
			namePathRef = (IPathDeclaration) eResolveProxy(oldNamePathRef);
			if (namePathRef != oldNamePathRef) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldNamePathRef, namePathRef));
			}
		}
		return namePathRef;
	}

	public IPathDeclaration basicGetNamePathRef() {
		return namePathRef;
	}

	public void setNamePathRef(IPathDeclaration newNamePathRef) {
		IPathDeclaration oldNamePathRef = namePathRef;
		namePathRef = newNamePathRef;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldNamePathRef, namePathRef));
	}

	/**
	 * The qualified/unique name of the IDdlStatement-target.<br>
	 */
	public String getName() {
		IPathDeclaration path = getNamePathRef();
		if (path != null && path.getEntries() != null && path.getEntries().size() > 0) {
			return path.getPathString(false);
		}
		// An empty string rather than null when there is no path or the path has no entries, so
		// the two derived names below work on it without a null check.
		return "";
	}

	public String getUnqualifiedName() {
		String name = getName();
		// For "a.b.C", lastIndexOf gives 3 and the result is "C"; a name without a dot gives -1
		// and is returned whole, and "" stays "".
		int pos = name.lastIndexOf(".");
		return name.substring(pos + 1);
	}

	public String getQualifiedPart() {
		String name = getName();
		int pos = name.lastIndexOf(".");
		// For "a.b.C" the result is "a.b"; a name without a dot (pos -1) or one starting with a
		// dot such as ".C" (pos 0) has no qualified part and yields null.
		if (pos <= 0)
			return null;
		return name.substring(0, pos);
	}

	@Override
	public boolean resolveTargetEntity(IProgressMonitor progressMonitor) {
		IDdlStatement target = getTarget();
		if (target == null || target.eIsProxy()) {
			ICompilationUnit cu = getCompilationUnt();
			// Returns false, leaving the target untouched, when there is no compilation unit, no
			// repository access, or the lookup finds nothing.
			if (cu == null) {
				return false;
			}
			ISemanticCodeCompletionRepositoryAccess repositoryAccess = cu.getRepositoryAccess();
			if (repositoryAccess == null) {
				return false;
			}
			IDdlStatement resolvedTarget = repositoryAccess.findAndParseEntity(progressMonitor, getNamePathRef());
			if (resolvedTarget == null)
				return false;
			// Setting the target fires a SET notification for feature 0.
			setTarget(resolvedTarget);
		}

		return true;
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			if (resolve)
				return getTarget();
			return basicGetTarget();
		case 1:
			if (resolve)
				return getCompilationUnt();
			return basicGetCompilationUnt();
		case 2:
			if (resolve)
				return getNamePathRef();
			return basicGetNamePathRef();
		case 3:
			return getName();
		case 4:
			return getUnqualifiedName();
		case 5:
			return getQualifiedPart();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setTarget((IDdlStatement) newValue);
			return;
		case 1:
			setCompilationUnt((ICompilationUnit) newValue);
			return;
		case 2:
			setNamePathRef((IPathDeclaration) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setTarget((IDdlStatement) null);
			return;
		case 1:
			setCompilationUnt((ICompilationUnit) null);
			return;
		case 2:
			setNamePathRef((IPathDeclaration) null);
			return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return target != null;
		case 1:
			return compilationUnt != null;
		case 2:
			return namePathRef != null;
		case 3:
			// The three derived features are computed on each check; feature 5 therefore counts as
			// set only while the name has a qualifying prefix.
			return NAME_EDEFAULT == null ? getName() != null : !NAME_EDEFAULT.equals(getName());
		case 4:
			return UNQUALIFIED_NAME_EDEFAULT == null ? getUnqualifiedName() != null : !UNQUALIFIED_NAME_EDEFAULT.equals(getUnqualifiedName());
		case 5:
			return QUALIFIED_PART_EDEFAULT == null ? getQualifiedPart() != null : !QUALIFIED_PART_EDEFAULT.equals(getQualifiedPart());
		}
		return super.eIsSet(featureID);
	}

	@Override
	public Object eInvoke(int operationID, EList<?> arguments) throws InvocationTargetException {
		switch (operationID) {
		case 0:
			// The boolean result is boxed for the reflective call.
			return resolveTargetEntity((IProgressMonitor) arguments.get(0));
		}
		return super.eInvoke(operationID, arguments);
	}

	/**
	 * Creates one proxy statement per distinct association target and assigns
	 * it to the diagram counterparts of the given associations.
	 */
	public static void calculateAssociationTargetProxies(List<IAssociationDeclaration> allAssociationDeclarations, List<IDdlStatement> allEntityDeclarations,
			ICompilationUnit cu, DdlDiagramModelMapper mapper) {
		// Shares proxies between associations: each key maps to the first proxy created for it.
		Map<String, IDiagramProxyStatement> diagramProxyStatementByFqnTargetName = new HashMap<>();

		// Index of the known entity declarations used both for exact lookup and for the best-match
		// fallback.
		Map<String, IDdlStatement> entityByFqn = DdlStatementMatchUtil.createEntityDeclarationFqnIndexMap(allEntityDeclarations);
		for (IAssociationDeclaration assoc : allAssociationDeclarations) {
			try {
				String fqn = DdlStatementMatchUtil.getFullyQualifiedNameInLowerCase(assoc.getTargetEntityName(), entityByFqn);
				IDdlStatement entity = entityByFqn.get(fqn);
				if (entity == null) {
					// When the key has no exact entry, a best match is searched using the
					// compilation unit; it may still be null.
					entity = DdlStatementMatchUtil.findBestMatch(fqn, entityByFqn, cu);
				}

				IDiagramProxyStatement existingDiagramProxyStatement = diagramProxyStatementByFqnTargetName.get(fqn);
				IDiagramAssociationDeclaration diagramAssociationDeclaration = (IDiagramAssociationDeclaration) mapper.getDdlDiagramObjectForAstObject(assoc);
				// For example, two associations whose targets give the same key: the first creates
				// and registers a proxy, the second only receives that same object, so resolving
				// it once serves both.
				if (existingDiagramProxyStatement != null) {
					diagramAssociationDeclaration.setTargetProxy(existingDiagramProxyStatement);
				} else {
					IDiagramProxyStatement diagramProxy = IDdlDiagramFactory.eINSTANCE.createDiagramProxyStatement();
					// Both branches take the name path from the association that first produced
					// this key; only a matched entity is stored as target, and an unmatched one
					// leaves the target null for resolveTargetEntity to look up later.
					if (entity != null) {
						diagramProxy.setTarget(entity);
						IPathExpression targetEntityPath = assoc.getTargetEntityPath();
						diagramProxy.setNamePathRef(targetEntityPath);
					} else {
						IPathExpression targetEntityPath = assoc.getTargetEntityPath();
						diagramProxy.setNamePathRef(targetEntityPath);
					}
					diagramProxy.setCompilationUnt(cu);
					diagramAssociationDeclaration.setTargetProxy(diagramProxy);
					// Registered last, so a failure earlier in the body leaves no entry and a
					// later association with the same key creates its own proxy.
					diagramProxyStatementByFqnTargetName.put(fqn, diagramProxy);
				}
			} catch (NullPointerException e) {
				// associations with incomplete parts are skipped
			}

		}
	}
}
