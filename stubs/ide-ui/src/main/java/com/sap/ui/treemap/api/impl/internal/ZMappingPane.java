// Stand-in for the IDE's mapping viewer library (not served by any registry): the control of the
// mapping viewer, a source tree and a target tree side by side with a gap between them.
package com.sap.ui.treemap.api.impl.internal;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class ZMappingPane extends Composite {

	private final SashForm sash;
	private final TreeViewer left;
	private final TreeViewer right;

	public ZMappingPane(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		sash = new SashForm(this, SWT.HORIZONTAL);
		left = new TreeViewer(sash, SWT.BORDER | SWT.MULTI);
		new Composite(sash, SWT.NONE);
		right = new TreeViewer(sash, SWT.BORDER | SWT.MULTI);
	}

	public TreeViewer getLeftHandTreeViewer() {
		return left;
	}

	public TreeViewer getRightHandTreeViewer() {
		return right;
	}

	public void setWeights(int[] weights) {
		sash.setWeights(weights);
	}
}
