/*
 * Stand-in for Eclipse Graphiti AbstractContextEntry (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.tb;

import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.context.IContext;

public abstract class AbstractContextEntry implements IContextEntry {
	private final IFeature feature;
	private final IContext context;
	private String text;
	private String description;
	private String iconId;

	public AbstractContextEntry(IFeature feature, IContext context) {
		this.feature = feature;
		this.context = context;
		if (feature != null) {
			text = feature.getName();
			description = feature.getDescription();
		}
	}

	public IFeature getFeature() {
		return feature;
	}

	public IContext getContext() {
		return context;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	/** Runs the feature through the diagram behavior, when it can run on the context. */
	public void execute() {
		if (feature != null && feature.canExecute(context)) {
			feature.getFeatureProvider().getDiagramTypeProvider().getDiagramBehavior().executeFeature(feature, context);
		}
	}
}
