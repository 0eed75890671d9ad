/*
 * Adapts the generic Graphiti tool behavior to the DDL diagram. It hides the palette, never allows
 * shapes to be removed, and lets only DDL statements start connections. Single clicks and the
 * context button pad fall back to a code preview feature. Tooltips are tried in a fixed order, and
 * the first that yields text wins: the union type for a union icon, source code for clickable
 * figure images and for joins or associations with an ON clause, and otherwise the inherited
 * tooltip with a qualified path added. Source snippets are cut from the compilation unit's parsed
 * source by token offsets and then compacted by doPrettyPrint.
 */
package com.sap.cds.ddl.diagram.ui.internal.editor;

import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramPackage;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramColumn;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramProxyStatement;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramViewSelect;
import com.sap.cds.ddl.diagram.ui.internal.features.ShowCodePreviewFeature;
import com.sap.cds.ddl.diagram.ui.internal.i18n.Messages;
import com.sap.cds.ddl.diagram.ui.internal.model.DdlModelService;
import com.sap.cds.ddl.internal.parser.ast.SourceRangeImpl;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.ISourceRange;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.generic.features.GenericAddNodeFeature;
import com.sap.cds.diagram.generic.providers.GenericToolBehaviorProvider;
import com.sap.cds.diagram.generic.util.DiagramUtil;
import com.sap.rnd.rndrt.Category;
import com.sap.rnd.rndrt.Token;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.IPictogramElementContext;
import org.eclipse.graphiti.features.context.impl.CustomContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Image;
import org.eclipse.graphiti.mm.algorithms.PlatformGraphicsAlgorithm;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.palette.IPaletteCompartmentEntry;
import org.eclipse.graphiti.tb.ContextButtonEntry;
import org.eclipse.graphiti.tb.IContextButtonPadData;

public class DdlDiagramToolBehaviorProvider
extends GenericToolBehaviorProvider {

	
	public DdlDiagramToolBehaviorProvider(IDiagramTypeProvider dtp) {
		super(dtp);
	}

	
	/**
	 * The palette flyout is never shown, matching the empty palette returned by getPalette.
	 */
	public boolean isShowFlyoutPalette() {
		return false;
	}
	
	
	/**
	 * Returns false for every element and business object, so removing a shape is never offered.
	 */
	protected boolean canRemoveShape(PictogramElement pe, Object bo) {
		return false;
	}
	
	
	@Override
	protected boolean canDeleteBusinessObject(PictogramElement pe, Object bo) {
		return super.canDeleteBusinessObject(pe, bo);
	}
	
	
	@Override
	protected boolean canCreateConnection(PictogramElement pe, Object bo) {
		// Only DDL statements defer to the inherited rule; any other business object, such as a
		// column or data source, can never start a connection.
		if (bo instanceof IDdlStatement) {
			return super.canCreateConnection(pe, bo);
		} else {
			return false;
		}
	}
		
	
	@Override
	public ICustomFeature getSimpleClickFeature(ICustomContext context) {
		// A click feature from the superclass takes priority, and the code preview is only the
		// fallback, so this method never returns null.
		ICustomFeature feat = super.getSimpleClickFeature(context);
		if (feat != null) {
			return feat;
		}

		return new ShowCodePreviewFeature(getFeatureProvider());
	}
	
	
    @Override
    public IContextButtonPadData getContextButtonPad(IPictogramElementContext context) {
        
        IContextButtonPadData ret = super.getContextButtonPad(context);
        // Without a pad from the superclass, no preview button is added either.
        if (ret==null) {
            return null;
        }
            
        PictogramElement pe = context.getPictogramElement();
        Object
            object = getFeatureProvider().getBusinessObjectForPictogramElement(pe);
        
        // The preview entry is added to the domain-specific buttons of the pad the superclass
        // built, and it acts on the hovered element only.
        if (ShowCodePreviewFeature.isAvailable(getFeatureProvider(), pe, object, null)) {
            final CustomContext
                cc = new CustomContext(new PictogramElement[] { pe });
            final ContextButtonEntry
                entry =
                new ContextButtonEntry(new ShowCodePreviewFeature(getFeatureProvider()), cc);
            entry.setText(Messages.FEATURE_NAME_PREVIEW_XMIT);  
            entry.setDescription(Messages.FEATURE_DEST_PREVIEW_XTOL);
            entry.setIconId("Generic.Preview");
            ret.getDomainSpecificContextButtons().add(entry);
        }
        
        
        return ret;
    }

    
    @Override
    protected Object getToolTip(GraphicsAlgorithm ga, Object bo, 
            IPropertyLayoutItem item) {
        
        
        // SELECT UNION icon
        if (bo instanceof IViewSelect  && 
                DdlFeatureProvider.isUnionIconShape(ga.getPictogramElement())) {
            // The union icon's tooltip is the union type of the SELECT's diagram object; when
            // there is no diagram object, the later checks still run.
            IDiagramViewSelect diagramViewSelect = 
                    (IDiagramViewSelect)((DdlModelService)getModelService()).
                    getDdlDiagramObjectForAstObject((EObject)bo);
            if (diagramViewSelect!=null) {
                return diagramViewSelect.getUnionType();
            }
        }
        
        // TABLE FX button
        PictogramElement pe = ga.getPictogramElement();
        // An image inside a container drawn by the "generic.ClickableFigure" platform algorithm
        // shows the source of its business object; a null source falls through to the next checks.
        if (ga instanceof Image && pe instanceof Shape) {
            if (pe.eContainer() instanceof ContainerShape) {
                GraphicsAlgorithm containerAlgorithm = 
                        ((ContainerShape)pe.eContainer()).getGraphicsAlgorithm();
                if (containerAlgorithm instanceof PlatformGraphicsAlgorithm) {
                    if (((PlatformGraphicsAlgorithm)containerAlgorithm).getId().equals(
                            "generic.ClickableFigure")) {
                        String source = getSourceCodeAsTooltip(bo, pe);
                        if (source!=null) {
                            return source;
                        }                           
                    }
                }
            }
        }
        
        // JOIN & ASSOCATION ON clause
        boolean
            hasOnClause = bo instanceof IJoinDataSource;
        // A join always counts as having an ON clause, while an association declaration counts
        // only when its ON expression is set.
        if (!hasOnClause && bo instanceof IAssociationDeclaration) {
                hasOnClause = 
                        ((IAssociationDeclaration)bo).getOnExpression()!=null;
        }
        if (hasOnClause) {
            String source = getSourceCodeAsTooltip(bo, pe);
            if (source!=null) {
                return source;
            }                            
        }

        // The inherited tooltip becomes the first message argument and the qualified path the
        // second.
        Object result = super.getToolTip(ga, bo, item);
        
        // add qualified path
        String qualifyName = getQualifiedPath(bo);
        if (qualifyName!=null) {
            MessageFormat fmt = new MessageFormat(Messages.TOOLTIP_QUALIFIED_NAME_XTXT);
            Object[] args =
              {
                        result, 
                        qualifyName,
              };
            qualifyName = fmt.format(args);
            return doPrettyPrintSize(qualifyName);
        }

        return result;
        
        
    }

    
    
    /**
     * Returns null when the business object lies in no compilation unit, when its token range
     * falls outside the token list, or when the parsed source is shorter than the computed end
     * offset.
     */
    protected String getSourceCodeAsTooltip(Object bo, PictogramElement pe) {
    
        ICompilationUnit unit =
            SourceRangeImpl.getCompilationUnit((EObject)bo);
            if (unit==null) {
                return null;
            }
            IDiagramTypeProvider
                dtp = getFeatureProvider().getDiagramTypeProvider();
            IPropertyLayoutItem
                binding = GenericAddNodeFeature.getPropertyLayoutItem(pe, dtp);
            ISourceRange
                srcRange = ShowCodePreviewFeature.getSourceRange(bo, dtp, binding, 0); 
            
            
            // skip comment tokens ahead of the object, so that the
            // tool tip starts with the object's own source
            int
                startOffset = -1,
                endOffset = -1;
            List<Token>
                tokens = unit.getTokenList();
            // a range outside the token list has no source to show
            if (srcRange.getStartTokenIndex() < 0 || srcRange.getEndTokenIndex() >= tokens.size()) {
                return null;
            }
            Token
                startToken = tokens.get(srcRange.getStartTokenIndex());
            if (startToken!=null) {
                while (startToken!=null && 
                        startToken.m_category.equals(Category.CAT_COMMENT)) {
                    // indexOf scans the token list from the start, so each skipped comment costs a
                    // full search; when only comments remain, the loop ends with startToken null.
                    int next = tokens.indexOf(startToken)+1;
                    startToken = next < tokens.size() ? tokens.get(next) : null;
                }
            }
            if (startToken!=null) {
                startOffset = startToken.getOffset();
            }
            Token
                endToken = tokens.get(srcRange.getEndTokenIndex());
            if (endToken!=null) {
                endOffset = endToken.getOffset();
                // The end offset covers the end token's own text only when that token differs from
                // the start token after comments were skipped.
                if (startToken!=endToken) {
                    endOffset += endToken.m_lexem.length();
                }
            }

            // cut the source of the token range out of the parsed source
            String src = unit.getParsedSource();
            // The snippet is cut only when the parsed source reaches the end offset; otherwise no
            // tooltip text is produced here.
            if (src.length()>=endOffset) {
                src = src.substring(startOffset, endOffset);
                src = doPrettyPrint(src);
                return src;
            }
            
            return null;
    
    }

    
    @Override
    protected Object getImageToolTip(Image ga, Object bo,
            IPropertyLayoutItem item) {
        
        // For the image bound to a column's Selected attribute, the tooltip tells selected columns
        // apart from columns that are only used in expressions.
        if (bo instanceof IDiagramColumn && item instanceof IAttributeBinding
                && ((IAttributeBinding)item).getEFeature()==IDdlDiagramPackage.eINSTANCE.getDiagramColumn_Selected()) {
            if (DiagramUtil.isTrue(((IDiagramColumn)bo).getSelected())) {
                return Messages.COLUMN_SELECTED_XTOL;
            }
            else {
                return Messages.COLUMN_USED_IN_EXPR_XTOL;
            }
        }
                
        return super.getImageToolTip(ga, bo, item);
    }

     
    /**
     * Null or empty input is returned unchanged, and text starting with "@" is only passed through
     * doPrettyPrintSize, without any whitespace compaction.
     */
    public static String doPrettyPrint(String src) {
        
        if (src==null || src.isEmpty()) {
            return src;
        }
        if (src.startsWith("@")) {
            return doPrettyPrintSize(src);
        }
        
        // remove all `CRLF` by `LF` if any
        src = src.replaceAll("\r\n", "\n");
        // remove all tabs
        src = src.replaceAll("\t", " ");
        // remove all duplicates
        do {
            // One pass is not enough, since three spaces become two; the loop repeats until no
            // double space is left, so four spaces go to two and then to one.
            src = src.replaceAll("  ", " "); 
        } while (src.contains("  "));
        // remove all spaces before linebreak
        src = src.replaceAll(" \n", "\n");
        
        // join the lines, keeping line breaks after line comments
        boolean
            begin = true;
        // Runs of spaces are already collapsed, so stripping one leading space per line is enough.
        // Empty lines are dropped and the others are joined with single spaces. A line containing
        // "//" keeps its line break, so a line comment does not swallow the code after it: "select
        // a\nfrom t" becomes "select a from t".
        String[]
            parts = src.split("\n");
        StringBuffer
            content = new StringBuffer();
        for (String part : parts) {
            if (!part.isEmpty()) {
                if (part.charAt(0)==' ') {
                    part = part.substring(1);    
                }
            }
            if (!part.isEmpty()) {
                if (!begin) {
                    part = new StringBuilder(" ").append(part).toString();
                }
                if (part.contains("//")) {
                    content.append(new StringBuilder(part).append("\n").toString());
                    begin = true;
                }
                else {
                    content.append(part);
                    begin = false;    
                }
            }
        }
        
        src = content.toString();
        
        // The break rules match only lowercase words between spaces, and "or" and "on" are padded
        // to the width of "and": "x on a = b and c = d" becomes "x\non  a = b\nand c = d".
        src = src.replaceAll(" and ", "\nand "); 
        src = src.replaceAll(" or ",  "\nor  ");     
        src = src.replaceAll(" on ",  "\non  ");  
        
        src = doPrettyPrintSize(src);
        
        return src;

    }
    
    
    public IPaletteCompartmentEntry[] getPalette() {
        return new IPaletteCompartmentEntry[0];
    }
    
    
    /**
     * Statements give their qualified path and proxy statements their qualified part; any other
     * object yields null, and getToolTip then leaves the inherited tooltip unchanged.
     */
    private String getQualifiedPath(Object bo) {
        String
            ret = null;
        if (bo instanceof IDdlStatement) {
            ret = ((IDdlStatement)bo).getQualifiedPath();
        }
        else if (bo instanceof IDiagramProxyStatement) {
            ret = ((IDiagramProxyStatement)bo).getQualifiedPart();
        }
        return ret;
    }
    
}
