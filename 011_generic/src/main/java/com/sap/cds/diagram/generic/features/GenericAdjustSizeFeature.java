/*
 * Custom feature that resizes selected diagram nodes to fit their texts. isAvailable scans the
 * selection and enables the feature as soon as one top-level container shape, whose main graphics
 * algorithm is neither an Image nor a Polyline, resolves to a node definition; canExecute simply
 * delegates to it. execute then hands each selected container shape, with its node definition and
 * size info from DiagramUtil, to GenericAddNodeFeature.setAdjustText.
 */
package com.sap.cds.diagram.generic.features;

import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.generic.internal.i18n.Messages;
import com.sap.cds.diagram.generic.service.INodeSizeInfo;
import com.sap.cds.diagram.generic.util.DiagramUtil;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Image;
import org.eclipse.graphiti.mm.algorithms.Polyline;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

/**
 * Custom feature adjusting the size of the selected nodes to their texts
 */
public class GenericAdjustSizeFeature extends GenericCustomFeature
{
  /**
   * Constructor
   * 
   * @param fp
   *          Feature Provider
   */
  public GenericAdjustSizeFeature(IFeatureProvider fp)
  {
    super(fp);
  }

  @Override
  public String getName()
  {
    return Messages.FEATURE_NAME_ADJUST_XMIT;
  }

  @Override
  public String getDescription()
  {
    return Messages.FEATURE_NAME_ADJUST_XTOL;
  }

  @Override
  public boolean isAvailable(IContext context)
  {
    PictogramElement[] pes = getPictogramElements(context);
    if (pes == null || pes.length == 0)
      return false;
    for (int i = 0; i < pes.length; i++)
    {
      PictogramElement pe = pes[i];
      // Only top-level container shapes qualify, so nested sub-nodes and non-container elements
      // never enable the feature.
      if (pe instanceof ContainerShape && DiagramUtil.isTopLevelShape(pe))
      {
        GraphicsAlgorithm mainShape = pe.getGraphicsAlgorithm();
        // Shapes drawn as an Image or a Polyline are excluded here whatever definition they carry.
        if (!(mainShape instanceof Image) && !(mainShape instanceof Polyline))
        {
          INodeDefinition definition = DiagramUtil.getNodeDefinitionFromPictogramElement(pe, getFeatureProvider().getDiagramTypeProvider());
          if (definition != null)
            return true;
        }
      }
    }
    // Reached when no selected element qualifies, so a selection of only images, polylines or
    // sub-nodes disables the feature.
    return false;
  }

  @Override
  public boolean canExecute(ICustomContext context)
  {
    return isAvailable(context);
  }

  @Override
  public void execute(ICustomContext context)
  {
    // Every selected container shape is resized, not only those that made the
    // feature available.
    PictogramElement[] pes = getPictogramElements(context);
    // A null selection does nothing, while an empty array just runs the loop zero times.
    if (pes == null)
      return;
    IFeatureProvider feature = getFeatureProvider();
    for (int i = 0; i < pes.length; i++)
    {
      if (!(pes[i] instanceof ContainerShape))
        continue;
      ContainerShape containerShape = (ContainerShape) pes[i];
      INodeDefinition definition = DiagramUtil.getNodeDefinitionFromPictogramElement(containerShape, feature.getDiagramTypeProvider());
      // Size info is looked up per shape, so each shape is resized with its own values rather than
      // shared ones.
      INodeSizeInfo sizeInfo = DiagramUtil.getSizeInfo(feature, containerShape);
      GenericAddNodeFeature.setAdjustText(containerShape, definition, feature, sizeInfo);
    }
  }
}
