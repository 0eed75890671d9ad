package com.sap.cds.diagram.generic.commands;

import com.sap.cds.diagram.generic.CdsDiagramGenericPlugin;
import com.sap.cds.diagram.generic.features.GenericAddAllNodesFeature;
import com.sap.cds.diagram.generic.providers.GenericDiagramFeatureProvider;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.impl.CustomContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

/**
 * EMF Command that begins from the EO representing a diagram and runs
 * an 'AddAllNodes' feature on it
 */
public class AddAllNodesCommand extends RecordingCommand {

	private IFeatureProvider featureProvider;

	// Whether the command may be undone/redone
	private boolean undoable = false;

	/**
	 * Constructor
	 * 
	 * @param domain   Command domain
	 * @param fp       Feature provider
	 * @param undoable Whether the command may be undone/redone
	 */
	public AddAllNodesCommand(TransactionalEditingDomain domain, IFeatureProvider fp, boolean undoable) {
		super(domain);
		this.featureProvider = fp;
		this.undoable = undoable;
	}

	/**
	 * Return the feature provider
	 * 
	 * @return the feature provider
	 */
	public IFeatureProvider getFeatureProvider() {
		return this.featureProvider;
	}

	/**
	 * Undo and redo follow the flag given to the constructor, so both are refused unless the
	 * caller asked for them.
	 */
	public boolean canUndo() {
		return this.undoable;
	}

	public boolean canRedo() {
		return this.undoable;
	}

	/**
	 * Actually do the functionality
	 * 
	 * @see org.eclipse.emf.transaction.RecordingCommand#doExecute()
	 */
	@Override
	protected void doExecute() {
		// Every failure is logged and swallowed, so no exception leaves doExecute.
		try {
			// Get the dgrm EO
			IDiagramTypeProvider dtp = getFeatureProvider().getDiagramTypeProvider();
			Diagram diagram = dtp.getDiagram();
			// Choose proper custom feature (allows subclassing)
			IFeatureProvider fp = getFeatureProvider();
			ICustomFeature ft = null;
			// Did we provide a generic class that will do the job?
			if (fp instanceof GenericDiagramFeatureProvider) {
				ft = ((GenericDiagramFeatureProvider) fp).createAddAllNodesFeature();
			} else {
				ft = new GenericAddAllNodesFeature(fp);
			}
			// The diagram is the only pictogram element passed, and the feature takes its target
			// container from it.
			ICustomContext context = new CustomContext(new PictogramElement[] { diagram });
			// Go do it
			ft.execute(context);
		} catch (Exception e) {
			CdsDiagramGenericPlugin.log(e);
		}

	}

	/**
	 * Create a custom feature we will use to do the add
	 * 
	 * @return The add feature
	 */
	protected ICustomFeature createCustomFeature() {
		return new GenericAddAllNodesFeature(getFeatureProvider());
	}

}
