/*
 * Stand-in for EMF Transaction TransactionalEditingDomainImpl (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.emf.transaction.impl;

import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class TransactionalEditingDomainImpl extends AdapterFactoryEditingDomain implements TransactionalEditingDomain {
	public TransactionalEditingDomainImpl(AdapterFactory adapterFactory, CommandStack commandStack) {
		super(adapterFactory, commandStack);
	}
}
