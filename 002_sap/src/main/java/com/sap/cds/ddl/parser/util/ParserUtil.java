package com.sap.cds.ddl.parser.util;

import com.sap.cds.ddl.internal.parser.ast.SourceRangeImpl;
import com.sap.cds.ddl.parser.TokenUtil;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.ISourceRange;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewExtend;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.rnd.rndrt.IStackframe;
import com.sap.rnd.rndrt.Token;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Static helpers that locate AST nodes by source offset and inspect the parser's rule stack.
 */
public class ParserUtil {

	/**
	 * 
	 * retrieves the <em>best</em> match from the supplied list. Here, <em>best</em> means, that delta between source range
	 * row and the supplied row offset becomes minimal.
	 * 
	 * @param potentialMatches
	 * @param offset
	 * @return
	 */
	public static ISourceRange findBest(List<? extends ISourceRange> potentialMatches, int offset) {
		// Only ranges starting strictly before offset qualify, and the first of equal deltas is
		// kept. Example: starts 10 and 25 at offset 30 give deltas 20 and 5, so 25 wins. An empty
		// list yields null.
		int lastDeltaOffset = 999999999;
		ISourceRange last = null;
		for (ISourceRange potentialMatch : potentialMatches) {
			int start = potentialMatch.getStartOffset();
			int delta = offset - start;
			if (delta > 0 && delta < lastDeltaOffset) {
				lastDeltaOffset = delta;
				last = potentialMatch;
			}
		}
		return last;
	}

	/**
	 * retrieves the <em>best</em> match from the supplied list. Here, <em>best</em> means, that delta between source range
	 * row end and the supplied offset becomes minimal.
	 * 
	 * The difference to the <code>findBest</code> method is, that here the end offset is used. A range whose end offset
	 * is still the initial end offset of the token list is scored with the supplied offset itself.
	 * 
	 * 
	 * @param potentialMatches
	 * @param offset
	 * @return
	 */
	public static ISourceRange findBestWithEndOffset(List<? extends ISourceRange> potentialMatches, int offset) {
		int lastDeltaOffset = 999999999;
		int delta;
		ISourceRange last = null;
		for (ISourceRange potentialMatch : potentialMatches) {
			int end = potentialMatch.getEndOffset();
			List<Token> tokens = SourceRangeImpl.getCompilationUnit(potentialMatch).getTokenList();
			// A range still at the token list's initial end offset is scored by offset itself.
			// Otherwise only ranges ending after offset qualify. Example: ends 35 and 50 at offset
			// 30 give 5 and 20, so the first wins.
			delta = (end == TokenUtil.getInitialEndOffset(tokens)) ? offset : end - offset;
			if (delta > 0 && delta < lastDeltaOffset) {
				lastDeltaOffset = delta;
				last = potentialMatch;
			}
		}
		return last;
	}

	/**
	 * 
	 * determines the {@link IAssociationDeclaration} at the given row offset. Association declarations may exists:
	 * <ul>
	 * <li>In the select list of a view</li>
	 * <li>In the select list of a view exntension</li>
	 * <li>A the outer level of a view extension</li>
	 * </ul>
	 * 
	 * If there's no association at that offset, <code>null</code> is returned.
	 * 
	 * @param stmt
	 * @param currentOffset
	 * @return
	 */

	public static IAssociationDeclaration getAssociation(IDdlStatement stmt, int currentOffset) {
		// views may have multiple select lists with assoc

		EList<IAssociationDeclaration> associations = null;

		IViewSelect iViewSelect = null;

		// Statements that are neither view definitions nor view extensions leave associations
		// null, and the method returns null.
		if (stmt instanceof IViewDefinition) {
			IViewDefinition def = (IViewDefinition) stmt;

			iViewSelect = (IViewSelect) ParserUtil.findBest(def.getSelects(), currentOffset);
			if (iViewSelect == null) {
				return null;
			}
			associations = iViewSelect.getAssociations();
		} else if (stmt instanceof IViewExtend) {
			IViewExtend ext = (IViewExtend) stmt;

			// views extension may have only association on outmost level
			// or associations declared via a select list
			if (ext.getSelects() != null && ext.getSelects().size() > 0) {
				// associations are declared on a select list level
				iViewSelect = (IViewSelect) ParserUtil.findBest(ext.getSelects(), currentOffset);
				if (iViewSelect == null) {
					return null;
				}
				associations = iViewSelect.getAssociations();
			} else {
				// associations are declared on the view level
				associations = ext.getAssociations();
			}
		}

		if (associations == null) {
			return null;
		}

		IAssociationDeclaration assoc = (IAssociationDeclaration) ParserUtil.findBest(associations, currentOffset);
		if (assoc != null) {
			int so = assoc.getStartOffset();
			if (currentOffset >= so) {
				int eo = assoc.getEndOffset();
				// An end before the start is treated as 0, meaning unknown. Any association
				// starting at or before the offset is then accepted.
				eo = (eo < so) ? 0 : eo;
				if (eo > 0 && currentOffset <= eo) {
					return assoc;
				} else if (eo <= 0) {
					// there are cases, when the endOffset add the association/select list column is '0'.
					return assoc;
				}
			}
		}
		return null;
	}

	/**
	 * retrieves the {@link IJoinDataSource} which contains the supplied offset.
	 * 
	 * @param stmt
	 * @param currentOffset
	 * @return
	 */
	public static IJoinDataSource getJoinDataSource(IDdlStatement stmt, int currentOffset) {

		if (stmt instanceof IViewDefinition) {
			IViewDefinition def = (IViewDefinition) stmt;

			IViewSelect iViewSelect = (IViewSelect) ParserUtil.findBest(def.getSelects(), currentOffset);
			if (iViewSelect == null) {
				return null;
			}
			// Only join data sources are candidates, chosen by the nearest end offset after
			// currentOffset.
			List<IDataSource> allDs = iViewSelect.getAllDataSourcesIncludingJoinsWithoutAssociationsAsFlatList();			
			allDs = filterJoindDataSources(allDs);
			ISourceRange  bestJoinDataSource = ParserUtil.findBestWithEndOffset(allDs, currentOffset);
			if (bestJoinDataSource instanceof IJoinDataSource) {
				return (IJoinDataSource)bestJoinDataSource;
			}

			return null;
		}

		return null;
	}

	private static List<IDataSource> filterJoindDataSources(List<IDataSource> allDs) {
		List<IDataSource> result = new ArrayList<IDataSource>();
		for (IDataSource ds : allDs) {
			if (ds instanceof IJoinDataSource) {
				result.add(ds);
			}
		}
		return result;
	}
	
	public static ISourceRange getBestMatchingSourceRangeRecursive(EObject parent, int offset) {
		SourceRangeContainer container = getBestMatchingSourceRangeContainerRecursive(parent, offset, new ArrayList<EObject>());
		if (container != null) {
			return container.range;
		}
		return null;
	}
	
	private static class SourceRangeContainer {
		
		SourceRangeContainer(ISourceRange range, int diff) {
			this.range = range;
			this.diff = diff;
		}
		
		/*
		 * the actual source range
		 */
		public ISourceRange range;
		
		/*
		 * the diff between range.getStartOffset() and the actual offset 
		 * 
		 * NOT range.getEndOffset() - offset. The 'postion' of the offset in the range must
		 * be 'scored' only accoring to its distance to getStartOffset().
		 */
		int diff;
		
	}
	
	/**
	 * Depth-first search. A source-range node that does not contain offset prunes its whole
	 * subtree. allParents collects every visited node, so reaching an object twice throws.
	 */
	private static SourceRangeContainer getBestMatchingSourceRangeContainerRecursive(EObject parent, int offset, List<EObject> allParents) {
		allParents.add(parent);
		SourceRangeContainer currentContainer = null;
		if (parent instanceof ISourceRange) {
			currentContainer = getSourceRangeContainer((ISourceRange)parent, offset);	
			if (currentContainer == null) {
				return null;
			}
		}
		List<EObject> children = parent.eContents();
		for (EObject child : children) {
			
			if (allParents.contains(child)) {
				throw new IllegalStateException("incorrect behavior of EObject.eContents() detected. " + child.toString() + " found multiple times in object hierarchy traversal.");
			}
			
			SourceRangeContainer childContainer = getBestMatchingSourceRangeContainerRecursive(child, offset, allParents);
			if (childContainer != null) {
				// On equal diff a later child beats the current best, so the innermost node
				// sharing a start offset is returned.
				if ((currentContainer == null) || (childContainer.diff <=  currentContainer.diff)) {
					currentContainer = childContainer;
				} 
			}
		}
		return currentContainer;
	}

	private static SourceRangeContainer getSourceRangeContainer(ISourceRange range, int offset) {
		int start = range.getStartOffset();
		int end = range.getEndOffset();

		if (offset >= start) {
			// An end of 0 or less is treated as open, covering every offset from start on.
			// Example: start 10, end 20 and offset 15 give diff 5.
			if (end <= 0 || (end > 0 && offset <= end)) {
				SourceRangeContainer result = new SourceRangeContainer(range, offset - start);
				return result;
			}
		}
		return null;
	}

	/**
	 * Checks to see if ruleName is a match for the name of any parent in the hierarchy,
	 * beginning from current irule stack level.
	 * 
	 * 
	 * @param stackframe
	 * @param ruleName
	 * @return
	 */
	public static boolean isRulenameInHierarchy(IStackframe stackframe, String ruleName) {
		if (stackframe == null) {
			return false;
		}

		// Walks from the given frame toward the root. A frame without rule info ends the search
		// with false, even if an ancestor would match.
		do {
			if (stackframe.getRuleInfo() == null) {
				return false;
			}
			String rn = stackframe.getRuleInfo().getRuleName();
			if (ruleName.equals(rn)) {
				return true;
			}
			stackframe = stackframe.getParent();
		} while (stackframe != null);
		return false;
	}

	/**
	 * 
	 * like isRulenameInHierarchy, but is checking for a list of rules.
	 * 
	 * 
	 * @see isRulenameInHierarchy
	 * @param stackframe
	 * @param ruleNames
	 * @return
	 */
	public static boolean isOneOfTheRuleNamesListEntryInHierarchy(IStackframe stackframe, String[] ruleNames) {
	
		// Unlike isRulenameInHierarchy, there are no null checks here. The stackframe and every
		// frame's rule info must be non-null.
		do{
			String rn = stackframe.getRuleInfo().getRuleName();
			
			for (String ruleName : ruleNames) {
				if (ruleName.equals(rn)) {
					return true;
				}
			}
			
			stackframe = stackframe.getParent();
		}while(stackframe != null);
		
		return false;
	}

}
