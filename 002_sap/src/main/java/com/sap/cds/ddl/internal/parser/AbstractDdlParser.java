/*
 * Base class for a grammar-driven DDL parser with two jobs. Its viewparser_* and create* callbacks
 * build an EMF syntax tree through IAstFactory while the inherited parser runs. Its completion
 * helpers turn the parser's completion paths and the collected semantic proposals into sorted
 * suggestion lists. Each run first empties the per-parse collections (data sources, associations,
 * entity declarations, union stack, semantic proposals) and then hands over to the base parser.
 * Statements and annotations are attached to the compilationUnit field, so it must be set before
 * those callbacks fire. The annotation helpers walk the rule stackframe chain upward to rebuild
 * annotation paths and insertion text.
 */
package com.sap.cds.ddl.internal.parser;

import com.sap.cds.ddl.internal.DdlPlugin;
import com.sap.cds.ddl.internal.codecompletion.AbstractDdlCodeCompletionProposal;
import com.sap.cds.ddl.internal.codecompletion.DdlKeywordCodeCompletionProposal;
import com.sap.cds.ddl.parser.IDdlParser;
import com.sap.cds.ddl.parser.IDdlVisitor;
import com.sap.cds.ddl.parser.ISemanticCodeCompletionRepositoryAccess;
import com.sap.cds.ddl.parser.PredefinedTypeUtil;
import com.sap.cds.ddl.parser.TokenUtil;
import com.sap.cds.ddl.parser.ast.BooleanType;
import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAbstractAnnotationValue;
import com.sap.cds.ddl.parser.ast.IAbstractEntityDeclaration;
import com.sap.cds.ddl.parser.ast.IAccessPolicyDeclaration;
import com.sap.cds.ddl.parser.ast.IAnnotated;
import com.sap.cds.ddl.parser.ast.IAnnotationArrayValue;
import com.sap.cds.ddl.parser.ast.IAnnotationDeclaration;
import com.sap.cds.ddl.parser.ast.IAnnotationNameValuePair;
import com.sap.cds.ddl.parser.ast.IAnnotationPathValue;
import com.sap.cds.ddl.parser.ast.IAnnotationRecordValue;
import com.sap.cds.ddl.parser.ast.IAnnotationValue;
import com.sap.cds.ddl.parser.ast.IAnnotationValueExpression;
import com.sap.cds.ddl.parser.ast.IAnonymousTypeDeclaration;
import com.sap.cds.ddl.parser.ast.IArithmeticExpression;
import com.sap.cds.ddl.parser.ast.IAspectDeclaration;
import com.sap.cds.ddl.parser.ast.IAspectExpression;
import com.sap.cds.ddl.parser.ast.IAssociationContainer;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IAstFactory;
import com.sap.cds.ddl.parser.ast.IAttributeDeclaration;
import com.sap.cds.ddl.parser.ast.IBetweenExpression;
import com.sap.cds.ddl.parser.ast.IBooleanExpression;
import com.sap.cds.ddl.parser.ast.ICardinalityRestriction;
import com.sap.cds.ddl.parser.ast.ICaseExpression;
import com.sap.cds.ddl.parser.ast.ICaseWhenExpression;
import com.sap.cds.ddl.parser.ast.ICastExpression;
import com.sap.cds.ddl.parser.ast.ICompExpression;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IConcatenationExpression;
import com.sap.cds.ddl.parser.ast.IConstDeclaration;
import com.sap.cds.ddl.parser.ast.IConstructorFuncExpression;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IElementDeclaration;
import com.sap.cds.ddl.parser.ast.IEntityDeclaration;
import com.sap.cds.ddl.parser.ast.IEnumerationDeclaration;
import com.sap.cds.ddl.parser.ast.IEnumerationValue;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IExpressionContainer;
import com.sap.cds.ddl.parser.ast.IExpressionsContainerExpression;
import com.sap.cds.ddl.parser.ast.IForeignKey;
import com.sap.cds.ddl.parser.ast.IFuncExpression;
import com.sap.cds.ddl.parser.ast.IFuncParam;
import com.sap.cds.ddl.parser.ast.IFuncWithNamedParamExpression;
import com.sap.cds.ddl.parser.ast.IGroupBy;
import com.sap.cds.ddl.parser.ast.IGroupByEntry;
import com.sap.cds.ddl.parser.ast.IInExpression;
import com.sap.cds.ddl.parser.ast.IIncludedRole;
import com.sap.cds.ddl.parser.ast.IInitialExpression;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.ILikeExpression;
import com.sap.cds.ddl.parser.ast.ILiteralExpression;
import com.sap.cds.ddl.parser.ast.INames;
import com.sap.cds.ddl.parser.ast.INotExpression;
import com.sap.cds.ddl.parser.ast.INullExpression;
import com.sap.cds.ddl.parser.ast.IOrderBy;
import com.sap.cds.ddl.parser.ast.IOrderByEntry;
import com.sap.cds.ddl.parser.ast.IParameter;
import com.sap.cds.ddl.parser.ast.IParameterBinding;
import com.sap.cds.ddl.parser.ast.IParameterBindings;
import com.sap.cds.ddl.parser.ast.IPathDeclaration;
import com.sap.cds.ddl.parser.ast.IPathEntry;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.IPostAnnotation;
import com.sap.cds.ddl.parser.ast.IPostfixRuleFromClause;
import com.sap.cds.ddl.parser.ast.IPreAnnotation;
import com.sap.cds.ddl.parser.ast.IPrefixRuleFromClause;
import com.sap.cds.ddl.parser.ast.IReturnParameter;
import com.sap.cds.ddl.parser.ast.IReturnStructureList;
import com.sap.cds.ddl.parser.ast.IRoleDeclaration;
import com.sap.cds.ddl.parser.ast.IRuleDeclaration;
import com.sap.cds.ddl.parser.ast.IRuleFromClause;
import com.sap.cds.ddl.parser.ast.ISearchedCaseExpression;
import com.sap.cds.ddl.parser.ast.ISelect;
import com.sap.cds.ddl.parser.ast.ISelectList;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.ISelectListEntryExtension;
import com.sap.cds.ddl.parser.ast.ISimpleCaseExpression;
import com.sap.cds.ddl.parser.ast.ISourceRange;
import com.sap.cds.ddl.parser.ast.IStdFuncExpression;
import com.sap.cds.ddl.parser.ast.ITableFunction;
import com.sap.cds.ddl.parser.ast.IUsingDirective;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewExtend;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.IViewSelectSet;
import com.sap.cds.ddl.parser.ast.JoinEnum;
import com.sap.cds.ddl.parser.util.ParserUtil;
import com.sap.rnd.rndrt.Category;
import com.sap.rnd.rndrt.CursorPos;
import com.sap.rnd.rndrt.IByteCode;
import com.sap.rnd.rndrt.IByteCodeTokenInfo;
import com.sap.rnd.rndrt.IHaltedCallback;
import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.rndrt.IParserScanner;
import com.sap.rnd.rndrt.IRNDContext;
import com.sap.rnd.rndrt.IRuleInfo;
import com.sap.rnd.rndrt.IStackframe;
import com.sap.rnd.rndrt.ITokenIndexResolver;
import com.sap.rnd.rndrt.Scanner;
import com.sap.rnd.rndrt.Token;
import com.sap.rnd.rndrt.resolver.base.IRNDPath;
import com.sap.rnd.rndrt.resolver.base.Parser;
import com.sap.rnd.rndrt.resolver.base.TokenCoCoCompletion;
import com.sap.rnd.rndrt.resolver.base.TokenCoCoParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.text.Region;

/**
 * Several protected hooks are no-ops here or return null or false:
 * getCurrentAnnotationScopeViaStackframe, isAnnotationRelevant, getCoCoScope,
 * findAstNodeForCurrentOffsetForScopeCalculation, checkBackend and init. Because of this, the
 * annotation-visibility logic in this class yields nothing until a subclass overrides them.
 */
public abstract class AbstractDdlParser extends TokenCoCoParser {

	/**
	 * These rule names are compared with IRuleInfo.getRuleName() while walking stackframes. The
	 * annotation-path helpers use them as their default rule names.
	 */
	public static final String PRE_ANNOTATION_RULE = "PreAnnotation";

	public static final String RECORD_COMPONENT_RULE = "RecordComponent";

	public static final String POST_ANNOTATION_RULE = "PostAnnotation";

	/**
	 * Proposal strings for boolean annotation values, returned by getAnnotationValueCompletions
	 * and matched by prefix against the current lexeme.
	 */
	public static final String TRUE_STRING = "true";

	public static final String FALSE_STRING = "false";

	protected ISemanticCodeCompletionRepositoryAccess repositoryAccess;

	/**
	 * Set and read only through setAllAnnotDefsAndEnumValues and getAllAnnotDefsAndEnumValues;
	 * null until a caller sets it.
	 */
	private AnnotationUtil.AnnotationDefsResult allAnnotDefsAndEnumValues = null;

	/**
	 * Emptied at the start of each run. getTypedCompletionNames sorts it and places it ahead of
	 * the keyword completions.
	 */
	protected List<IDdlParser.DdlCompletion> semanticCompletions = new ArrayList<IDdlParser.DdlCompletion>();

	/**
	 * Emptied at the start of each run. getTypedCodeCompletionNames puts these in front of the
	 * keyword proposals before sorting the combined list.
	 */
	protected List<AbstractDdlCodeCompletionProposal> semanticCodeCompletionProposals = new ArrayList<AbstractDdlCodeCompletionProposal>();

	/**
	 * Sentinel name for an incomplete result; the comparators below move entries with this name to
	 * the end.
	 */
	public static final String INCOMPLETE_SIGNAL = "$$incomplete_result$$";

	protected IViewSelect currentSelect;

	/**
	 * Passes 5 to the base parser's setComplMaxKeywords and stores the repository access without
	 * checking it.
	 */
	public AbstractDdlParser(IByteCode byte_code, IParserScanner scanner,
			ISemanticCodeCompletionRepositoryAccess repositoryAccess) {
		super(byte_code, scanner);
		this.setComplMaxKeywords(5);
		this.repositoryAccess = repositoryAccess;
	}

	/**
	 * Every per-parse collection is emptied before super.run, so nodes and proposals from an
	 * earlier parse do not mix with this one. The callbacks that super.run triggers fill them
	 * again. The arguments are passed through unchanged.
	 */
	@Override
	public boolean run(int completion_mode, IHaltedCallback halted,
			final int HALTED_INTERVAL) {
		this.semanticCompletions.clear();
		this.semanticCodeCompletionProposals.clear();
		this.unionStack.clear();
		this.allDataSources.clear();
		this.allAssociationDeclarations.clear();
		this.allEntityDeclarations.clear();
		this.lastFoundDataSources.clear();
		return super.run(completion_mode, halted, HALTED_INTERVAL);
	}

	protected void clearPathCompletions() {
		try {
			// The completion path deque is a private field of Parser, so it is reached through
			// reflection; setAccessible lifts the Java access check.
			Field f = Parser.class.getDeclaredField("m_completionPaths"); //$NON-NLS-1$
			f.setAccessible(true);

			@SuppressWarnings("unchecked")
			Deque<IRNDPath> q = (Deque<IRNDPath>) f.get(this);

			q.clear();
		} catch (Exception e) {
			// Any failure is logged and swallowed, including a missing field or a null deque, and
			// the existing completion paths then stay in place.
			DdlPlugin.log(e);
		}
	}

	/**
	 * True only for a non-null token of category CAT_INCOMPLETE whose lexeme is empty. A null
	 * token gives false.
	 */
	protected boolean isEmptyIncompleteToken(Token token) {
		if ((token != null)
				&& (Category.CAT_INCOMPLETE.equals(token.m_category))
				&& ("".equals(token.m_lexem))) { //$NON-NLS-1$
			return true;
		}
		return false;
	}

	protected boolean isKeyword(Token t) {
		return TokenUtil.isKeyword(t);
	}

	/**
	 * Unlike isKeyword, t must be non-null, because its category is read directly.
	 */
	protected boolean isIdentifier(Token t) {
		if (Category.CAT_IDENTIFIER.equals(t.m_category)) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a string of rule names from the given frame up to the root, innermost first, each
	 * followed by '#'. For example, a RecordComponent frame inside a PreAnnotation frame gives
	 * "RecordComponent#PreAnnotation#". The start frame must be non-null, and every frame must
	 * have rule info.
	 */
	@SuppressWarnings("unused")
	protected StringBuffer getRuleNameHierarchy(IStackframe stackframe) {
		StringBuffer result = new StringBuffer();
		do {
			String rn = stackframe.getRuleInfo().getRuleName();
			result.append(rn).append("#"); //$NON-NLS-1$
			stackframe = stackframe.getParent();
		} while (stackframe != null);

		return result;
	}

	/**
	 * Returns true at the first frame, from stackframe up to the root, whose rule name equals any
	 * array entry. An empty array gives false after the full walk. stackframe must be non-null.
	 */
	protected boolean isOneOfTheRuleNamesListEntryInHierarchy(
			IStackframe stackframe, String[] ruleNames) {
		do {
			String rn = stackframe.getRuleInfo().getRuleName();

			for (String ruleName : ruleNames) {
				if (ruleName.equals(rn)) {
					return true;
				}
			}
			stackframe = stackframe.getParent();
		} while (stackframe != null);

		return false;
	}

	/**
	 * 
	 * @param stopAtFirstRuleName
	 *            stop parsing through the stackframe hierarchy once this rulename was found
	 * @param stackframe
	 *            the stackframe to work with
	 * @param ruleNames
	 *            The rulenames to look up
	 * @return true if one of the rulenames was found in the hierarchy, false
	 *         otherwise
	 */
	protected boolean isOneOfTheRuleNamesInHierarchy(String stopAtFirstRuleName, IStackframe stackframe, String... ruleNames) {
		// The stop check runs before the match check. A frame named stopAtFirstRuleName therefore
		// ends the walk with false even when that name is also in ruleNames, and frames above it
		// are never examined.
		do {
			String rn = stackframe.getRuleInfo().getRuleName();

			if (stopAtFirstRuleName.equals(rn)) {
				return false;
			}

			for (String ruleName : ruleNames) {
				if (ruleName.equals(rn)) {
					return true;
				}
			}
			stackframe = stackframe.getParent();
		} while (stackframe != null);

		return false;
	}

	/**
	 * The same upward walk without a stop rule: true at the first frame matching any of ruleNames,
	 * false once the root has been passed. Passing no names gives false.
	 */
	protected boolean isOneOfTheRuleNamesInHierarchy(IStackframe stackframe,
			String... ruleNames) {
		do {
			String rn = stackframe.getRuleInfo().getRuleName();

			for (String ruleName : ruleNames) {
				if (ruleName.equals(rn)) {
					return true;
				}
			}
			stackframe = stackframe.getParent();
		} while (stackframe != null);

		return false;
	}

	/**
	 * Sorts in place, case-insensitively, using English lower-casing so the result does not depend
	 * on the default locale; for example "Union" sorts before "where". Null entries compare equal
	 * to everything.
	 */
	private void sortKeywordCompletions(List<String> result) {
		Collections.sort(result, new Comparator<String>() {

			@Override
			public int compare(String o1, String o2) {
				if (o1 != null && o2 != null) {
					return o1.toLowerCase(Locale.ENGLISH).compareTo(
							o2.toLowerCase(Locale.ENGLISH));
				}

				return 0;
			}
		});
	}

	/**
	 * Keyword completions are sorted alphabetically and wrapped as KEYWORD completions. The sorted
	 * semantic completions are then inserted at index 0, so every semantic proposal comes before
	 * every keyword. For example, semantic [b, A] and keywords [where, as] give A, b, as, where.
	 */
	public List<IDdlParser.DdlCompletion> getTypedCompletionNames(Parser resolver) {
		List<IDdlParser.DdlCompletion> result = new ArrayList<IDdlParser.DdlCompletion>();
		List<String> keywordCompletions = getKeywordCompletions(resolver);

		sortKeywordCompletions(keywordCompletions);

		for (String keywordCompletion : keywordCompletions) {
			IDdlParser.DdlCompletion comp = new IDdlParser.DdlCompletion(keywordCompletion, null,
					null, IDdlParser.DdlCompletionType.KEYWORD, false);
			result.add(comp);
		}

		// sortSemanticCompletionResults sorts in place and returns its argument, so the field
		// still refers to the same list, now sorted.
		semanticCompletions = sortSemanticCompletionResults(this.semanticCompletions);
		result.addAll(0, this.semanticCompletions);
		return result;
	}

	/**
	 * Get the typed code completion names
	 * 
	 * @param resolver
	 *            the resolver to use for the code completion
	 */
	public List<AbstractDdlCodeCompletionProposal> getTypedCodeCompletionNames(
			Parser resolver) {
		// Keywords are not pre-sorted here, unlike in getTypedCompletionNames. The semantic
		// proposals go in front, and sortCodeCompletionResults then orders the combined list. The
		// final order is therefore decided by that comparator, not by insertion.
		List<AbstractDdlCodeCompletionProposal> result = new ArrayList<AbstractDdlCodeCompletionProposal>();
		List<String> keywordCompletions = getKeywordCompletions(resolver);

		for (String keywordCompletion : keywordCompletions) {
			AbstractDdlCodeCompletionProposal comp = new DdlKeywordCodeCompletionProposal(
					keywordCompletion);
			result.add(comp);
		}

		result.addAll(0, this.semanticCodeCompletionProposals);
		result = sortCodeCompletionResults(result);
		return result;
	}

	/**
	 * Turns each completion path into one keyword phrase by joining, with spaces, the names of the
	 * tokens the path may take next. For example, the names order, by, #ID# give "order by". Empty
	 * phrases and duplicates are dropped, so paths that produce the same phrase yield one entry,
	 * kept in first-seen order.
	 */
	private List<String> getKeywordCompletions(Parser resolver) {
		List<String> result = new ArrayList<String>();

		List<IRNDPath> completionPaths = resolver.getCompletionPaths();
		for (IRNDPath completion : completionPaths) {
			String np = ""; //$NON-NLS-1$

			// A path without completion data keeps an empty token array. It produces an empty
			// phrase, which is discarded below.
			Short[] tokens = new Short[0];

			if (completion.getCompletion() != null) {
				tokens = ((TokenCoCoCompletion) completion.getCompletion()).m_next_tokens
						.toArray(new Short[0]);
			}

			for (Short t : tokens) {
				// Names come from the resolver's byte code token info, in the form returned by
				// getTokenNameUS.
				IByteCodeTokenInfo info = resolver.getByteCodeTokenInfo();
				String name = info.getTokenNameUS(t);

				// Stop at identifier, constant and similar placeholder tokens,
				// these are not proposed as keywords
				if (name != null
						&& ("#ID#".equals(name) || "#ENUM_ID#".equals(name)

						|| "#COLON_FOLLOWED_BY_ID#".equals(name) ||

						"#INT_CONST#".equals(name)
						|| "#LINT_CONST#".equals(name)

						|| "#DEC_CONST#".equals(name)
						|| "#REAL_CONST#".equals(name)

						|| "#DATE_CONST#".equals(name)
						|| "#TIME_CONST#".equals(name)
						|| "#TIMESTAMP_CONST#".equals(name)

						|| "#STR_CONST#".equals(name)
						|| "#BINARY_CONST#".equals(name) ||

						"#DASH_ARROW_NONE_WS#".equals(name))) { //$NON-NLS-1$ //$NON-NLS-2$
					// Breaking rather than skipping drops everything after the placeholder as
					// well. For example, association, to, #ID#, followed by more names, yields
					// only "association to".
					break;
				}

				// A bare "#" adds nothing. "(" is attached to the previous word without a space,
				// so count then ( becomes "count(". Every other name gets a leading space, which
				// is why np is trimmed after the loop.
				if (!"#".equals(name)) { //$NON-NLS-1$

					if ("(".equals(name)) { //$NON-NLS-1$
						np = np + name;
					} else {
						np = np + " " + name; //$NON-NLS-1$
					}
				}
			}

			// The trim removes the space that was added before the first name.
			np = np.trim();

			// Some joined phrases are rewritten into source form. The PIPE_PIPE token becomes "||"
			// and "$extension . *" loses its spaces. $parameters, $session and $node end with a
			// dot whether or not the dot token followed; for example "$session ." and "$session"
			// both become "$session.".
			if ("#PIPE_PIPE#".equals(np)) { //$NON-NLS-1$
				np = "||"; //$NON-NLS-1$
			}

			if ("$extension . *".equals(np)) { //$NON-NLS-1$
				np = "$extension.*"; //$NON-NLS-1$
			}

			if ("$parameters .".equals(np) || "$parameters".equals(np)) { //$NON-NLS-1$ //$NON-NLS-2$
				np = "$parameters."; //$NON-NLS-1$
			}

			if ("$session .".equals(np) || "$session".equals(np)) { //$NON-NLS-1$ //$NON-NLS-2$
				np = "$session."; //$NON-NLS-1$
			}

			if ("$node .".equals(np) || "$node".equals(np)) { //$NON-NLS-1$ //$NON-NLS-2$
				np = "$node."; //$NON-NLS-1$
			}

			// Empty phrases are skipped, and contains() drops repeats while keeping the order of
			// first appearance.
			if (np.length() != 0 && !result.contains(np)) {
				result.add(np);
			}
		}

		return result;
	}

	protected List<IDdlParser.DdlCompletion> sortSemanticCompletionResults(
			List<IDdlParser.DdlCompletion> semanticCompletions) {
		Collections.sort(semanticCompletions, new Comparator<IDdlParser.DdlCompletion>() {

			@Override
			public int compare(IDdlParser.DdlCompletion o1, IDdlParser.DdlCompletion o2) {
				if (o1 != null && o2 != null) {
					if (INCOMPLETE_SIGNAL.equals(o1.name)
							&& INCOMPLETE_SIGNAL.equals(o2.name)) {
						/*
						 * two $$incomplete_result$$ results: doesn't matter
						 */
						return 0;
					}

					// A sentinel on only one side is ordered after the other entry, whatever that
					// entry's type.
					if (INCOMPLETE_SIGNAL.equals(o1.name)) {
						return 1;
					}

					if (INCOMPLETE_SIGNAL.equals(o2.name)) {
						return -1;
					}

					// Type is compared before name, so an annotation named "a" still sorts after a
					// non-annotation named "z".
					if (o1.type.equals(IDdlParser.DdlCompletionType.ANNOTATION)
							&& !o2.type.equals(IDdlParser.DdlCompletionType.ANNOTATION)) {
						return 1;
					}

					if (o2.type.equals(IDdlParser.DdlCompletionType.ANNOTATION)
							&& !o1.type.equals(IDdlParser.DdlCompletionType.ANNOTATION)) {
						return -1;
					}

					return o1.name.toLowerCase(Locale.ENGLISH).compareTo(
							o2.name.toLowerCase(Locale.ENGLISH));
				}

				return 0;
			}

		});
		return semanticCompletions;
	}

	/**
	 * True for a proposal typed INCOMPLETE_SIGNAL; a null proposal gives false. The comparators
	 * use this to exclude typed incomplete proposals from the name-based sentinel rule, which
	 * leaves them to the type ordering.
	 */
	private static boolean hasIncompleteType(AbstractDdlCodeCompletionProposal c) {
		if (c != null
				&& AbstractDdlCodeCompletionProposal.DdlCodeCompletionType.INCOMPLETE_SIGNAL
						.equals(c.getType())) {
			return true;
		}
		return false;
	}

	/**
	 * Sort the code completion proposals
	 * 
	 * @param result
	 *            the proposals
	 * @return a list of sorted proposals
	 */
	public static List<AbstractDdlCodeCompletionProposal> sortCodeCompletionResults(
			List<AbstractDdlCodeCompletionProposal> result) {
		// Static, so it can be used without a parser instance. It sorts in place and returns the
		// argument.
		Collections.sort(result,
				new Comparator<AbstractDdlCodeCompletionProposal>() {

					@Override
					public int compare(AbstractDdlCodeCompletionProposal o1,
							AbstractDdlCodeCompletionProposal o2) {
						if (o1 != null && o2 != null) {

							// Two annotation proposals are ordered only by compareAnnotation; the
							// sentinel, type and name rules below never see such a pair.
							if (AbstractDdlCodeCompletionProposal.DdlCodeCompletionType.ANNOTATION.equals(o1.getType()) &&
									AbstractDdlCodeCompletionProposal.DdlCodeCompletionType.ANNOTATION.equals(o2.getType())) {
								// Sort the annotations by name
								return compareAnnotation(o1, o2);
							}

							// A proposal named INCOMPLETE_SIGNAL but not typed INCOMPLETE_SIGNAL
							// goes last. A proposal typed INCOMPLETE_SIGNAL falls through to the
							// type comparison instead.
							if (INCOMPLETE_SIGNAL.equals(o1.getName()) && !hasIncompleteType(o1)
									&& INCOMPLETE_SIGNAL.equals(o2.getName()) && !hasIncompleteType(o2)) {
								/*
								 * two $$incomplete$result$$ results: doesn't matter
								 */
								return 0;
							}

							if (INCOMPLETE_SIGNAL.equals(o1.getName()) && !hasIncompleteType(o1)) {
								return 1;
							}

							if (INCOMPLETE_SIGNAL.equals(o2.getName()) && !hasIncompleteType(o2)) {
								return -1;
							}

							/*
							 * Sort by type, then by name
							 */

							if (o1.getType() == null || o2.getType() == null) {
								// A missing type on either side makes the pair equal.
								// Collections.sort is stable, so such a pair keeps its input
								// order.
								return 0;
							}

							// A lower type value sorts first; for example, values 1 and 3 give -2,
							// which places the first proposal ahead. The enum's own value field is
							// used, not its ordinal.
							int diff = o1.getType().value - o2.getType().value;

							if (diff != 0) {
								return diff;
							}

							if (o1.getName() == null || o2.getName() == null) {
								return 0;
							}

							// When types tie, names decide, case-insensitively and with English
							// lower-casing.
							return o1.getName().toLowerCase(Locale.ENGLISH)
								.compareTo(o2.getName().toLowerCase(Locale.ENGLISH));
						}

						return 0;
					}

					// Compares only the part before the first ':' with every dot removed,
					// case-sensitively. For example, "@UI.lineItem: [...]" and
					// "@UI.identification" become "@UIlineItem" and "@UIidentification", and 'i' <
					// 'l' puts identification first. The raw difference is folded to -1, 0 or 1.
					// Names must be non-null.
					protected int compareAnnotation(AbstractDdlCodeCompletionProposal o1, 
							AbstractDdlCodeCompletionProposal o2) {
						String proposal1 = o1.getName().split(":")[0];
						String proposal2 = o2.getName().split(":")[0];

						// Don't take dots into account
						proposal1 = proposal1.replace(".", "");
						proposal2 = proposal2.replace(".", "");
						
						int result = proposal1.compareTo(proposal2);
						if (result == 0)
							return 0;
						return result > 0 ? 1 : -1;
					}

				});

		return result;
	}

	/**
	 * Sort the semantic code completion proposals
	 * 
	 * @param semanticCompletions
	 *            the proposals
	 * @return the sorted proposals
	 */
	protected List<AbstractDdlCodeCompletionProposal> sortSemanticCodeCompletionResults(
			List<AbstractDdlCodeCompletionProposal> semanticCompletions) {
		// Uses the same sentinel handling as sortCodeCompletionResults. Here, though, annotations
		// are simply placed after non-annotations and ties are broken by name, with no numeric
		// type ordering and no compareAnnotation.
		Collections.sort(semanticCompletions,
				new Comparator<AbstractDdlCodeCompletionProposal>() {

					@Override
					public int compare(AbstractDdlCodeCompletionProposal o1,
							AbstractDdlCodeCompletionProposal o2) {
						if (o1 != null && o2 != null) {
							if (INCOMPLETE_SIGNAL.equals(o1.getName())
									&& !hasIncompleteType(o1)
									&& INCOMPLETE_SIGNAL.equals(o2.getName())
									&& !hasIncompleteType(o2)) {
								/*
								 * two $$incomplete$result$$ results: doesn't
								 * matter
								 */
								return 0;
							}

							if (INCOMPLETE_SIGNAL.equals(o1.getName())
									&& !hasIncompleteType(o1)) {
								return 1;
							}

							if (INCOMPLETE_SIGNAL.equals(o2.getName())
									&& !hasIncompleteType(o2)) {
								return -1;
							}

							if (AbstractDdlCodeCompletionProposal.DdlCodeCompletionType.ANNOTATION.equals(o1
									.getType())
									&& !AbstractDdlCodeCompletionProposal.DdlCodeCompletionType.ANNOTATION
											.equals(o2.getType())) {
								return 1;
							}

							if (AbstractDdlCodeCompletionProposal.DdlCodeCompletionType.ANNOTATION.equals(o2
									.getType())
									&& !AbstractDdlCodeCompletionProposal.DdlCodeCompletionType.ANNOTATION
											.equals(o1.getType())) {
								return -1;
							}

							// Null names make the pair equal instead of throwing.
							if (o1.getName() == null || o2.getName() == null) {
								return 0;
							}

							return o1.getName()
									.toLowerCase(Locale.ENGLISH)
									.compareTo(
											o2.getName().toLowerCase(
													Locale.ENGLISH));
						}

						return 0;
					}

				});
		return semanticCompletions;
	}

	/**
	 * Projects the typed completions onto their names, keeping their order: semantic entries
	 * first, then keywords.
	 */
	public List<String> getCompletionNames(Parser resolver) {
		List<IDdlParser.DdlCompletion> names = getTypedCompletionNames(resolver);
		List<String> result = new ArrayList<String>();
		for (IDdlParser.DdlCompletion name : names) {
			result.add(name.name);
		}
		return result;
	}

	/**
	 * The names come in the order produced by the combined sort in getTypedCodeCompletionNames.
	 */
	public List<String> getCodeCompletionNames(Parser resolver) {
		List<AbstractDdlCodeCompletionProposal> names = getTypedCodeCompletionNames(resolver);
		List<String> result = new ArrayList<String>();

		for (AbstractDdlCodeCompletionProposal name : names) {
			result.add(name.getName());
		}

		return result;
	}

	/**
	 * Emptied when a view definition or view extension starts, and again on each run.
	 */
	protected Stack<IDataSource> lastFoundDataSources = new Stack<IDataSource>();

	/**
	 * Optional observer. Every visit* helper and the data-source callbacks check it for null, so
	 * parsing works without one.
	 */
	protected IDdlVisitor visitor;

	/**
	 * Path expressions of table data sources seen during the current run, in parse order; appended
	 * by viewparser_tableDatasource.
	 */
	protected List<IPathExpression> allDataSources = new ArrayList<IPathExpression>();

	/**
	 * Every association created by createAssociation during the current run, whether or not it
	 * ends up attached to a container.
	 */
	protected List<IAssociationDeclaration> allAssociationDeclarations = new ArrayList<IAssociationDeclaration>();

	/**
	 * View definitions, view extensions and entity declarations, in creation order; reset on each
	 * run.
	 */
	protected List<IDdlStatement> allEntityDeclarations = new ArrayList<IDdlStatement>();

	protected Stack<IViewSelect> unionStack = new Stack<IViewSelect>();

	/**
	 * viewparser_setDDLStmt, createPreAnnotation and createPostAnnotation dereference this field,
	 * and createAnnotationDeclaration links declarations back to it, so it must be assigned before
	 * those callbacks run.
	 */
	protected ICompilationUnit compilationUnit;

	/**
	 * Separate compilation unit used for completion, set by setCompilationUnitForCoCo. When no
	 * scope comes from the stackframe, getVisibleAnnotations searches its statements for the node
	 * at the cursor offset.
	 */
	protected ICompilationUnit cocoCompilationUnit;

	protected CursorPos cocoTriggerPos;

	protected ICompilationUnit supportedAnnotations;

	/**
	 * Entry added by viewparser_addIncompleteSelectListEntry. The next
	 * viewparser_addSelectListEntry removes it if it is still the last entry of its list. Null
	 * when no such placeholder is pending.
	 */
	private ISelectListEntry currentIncompleteSelectListEntry;

	/**
	 * transient keeps it out of default Java serialization; it is only stored and returned by its
	 * accessors.
	 */
	private transient IPadFileResolver padFileResolverUsedToGetByteCode;

	protected DdlRndParserApi ddlParser;

	/**
	 * Set through setForceAnnotationCheck; false by default.
	 */
	protected boolean forceAnnotationCheck = false;

	/**
	 * Builds a binary concatenation node, storing the operands and operator exactly as given.
	 */
	protected IConcatenationExpression viewparser_createConcatenationExpression(
			IExpression left, IExpression right, Token operator) {
		IConcatenationExpression expr = IAstFactory.eINSTANCE
				.createConcatenationExpression();
		expr.setLeft(left);
		expr.setRight(right);
		expr.setOperator(operator);
		return expr;
	}

	/**
	 * Clearing lastFoundDataSources starts a fresh view. The definition is registered in
	 * allEntityDeclarations before its contents are parsed.
	 */
	protected IViewDefinition viewparser_startDefineView() {
		lastFoundDataSources.clear();

		IViewDefinition def = IAstFactory.eINSTANCE.createViewDefinition();
		allEntityDeclarations.add(def);
		return def;
	}

	/**
	 * t must be non-null.
	 */
	protected String getString(Token t) {
		return t.m_lexem;
	}

	protected void viewparser_viewName(IViewDefinition vd, Token name) {
		vd.setNameToken(name);
	}

	/**
	 * Records pe in allDataSources and reports the data source to the visitor before it has an
	 * alias. viewparser_datasourcealias reports the same object again once the alias is set, so a
	 * visitor can see one data source twice.
	 */
	protected IDataSource viewparser_tableDatasource(IPathExpression pe) {
		IDataSource ds = IAstFactory.eINSTANCE.createDataSource();
		ds.setNamePathExpression(pe);
		this.allDataSources.add(pe);

		if (this.visitor != null) {
			this.visitor.visitSimpleDataSource(ds);
		}

		return ds;
	}

	protected void viewparser_datasourcealias(IDataSource ds, Token alias) {
		ds.setAliasToken(alias);

		if (this.visitor != null) {
			this.visitor.visitSimpleDataSource(ds);
		}
	}

	/**
	 * The four deprecated join builders differ only in the JoinEnum they pass to
	 * viewparser_setDatasourcesForJoin.
	 */
	@Deprecated
	protected IDataSource viewparser_leftjoinDatasource(IDataSource left,
			IDataSource right, IExpression onexpr) {
		IJoinDataSource join = IAstFactory.eINSTANCE.createJoinDataSource();
		return viewparser_setDatasourcesForJoin(join, JoinEnum.LEFT, left,
				right, onexpr);
	}

	@Deprecated
	protected IDataSource viewparser_rightjoinDatasource(IDataSource left,
			IDataSource right, IExpression onexpr) {
		IJoinDataSource join = IAstFactory.eINSTANCE.createJoinDataSource();
		return viewparser_setDatasourcesForJoin(join, JoinEnum.RIGHT, left,
				right, onexpr);
	}

	@Deprecated
	protected IDataSource viewparser_fulljoinDatasource(IDataSource left,
			IDataSource right, IExpression onexpr) {
		IJoinDataSource join = IAstFactory.eINSTANCE.createJoinDataSource();
		return viewparser_setDatasourcesForJoin(join, JoinEnum.FULL, left,
				right, onexpr);
	}

	@Deprecated
	protected IDataSource viewparser_innerjoinDatasource(IDataSource left,
			IDataSource right, IExpression onexpr) {
		IJoinDataSource join = IAstFactory.eINSTANCE.createJoinDataSource();
		return viewparser_setDatasourcesForJoin(join, JoinEnum.INNER, left,
				right, onexpr);
	}

	/**
	 * Sets every part on the given join node and returns it. No argument is checked, so a null ON
	 * expression is stored as null.
	 */
	protected IDataSource viewparser_setDatasourcesForJoin(
			IJoinDataSource join, JoinEnum joinType, IDataSource left,
			IDataSource right, IExpression onexpr) {
		join.setLeft(left);

		join.setRight(right);

		join.setOn(onexpr);

		join.setJoinEnum(joinType);

		return join;
	}

	/**
	 * Builds a path with one or two entries: alias "t" and name "col" give t.col, and a null alias
	 * gives just col. Unlike viewparser_parameter, this does not notify the visitor.
	 */
	protected IExpression viewparser_atomicExpression(Token alias, Token name) {
		IPathExpression pe = IAstFactory.eINSTANCE.createPathExpression();
		IPathEntry entry = null;

		if (alias != null) {

			entry = IAstFactory.eINSTANCE.createPathEntry();
			entry.setNameToken(alias);
			pe.getEntries().add(entry);
		}

		entry = IAstFactory.eINSTANCE.createPathEntry();
		entry.setNameToken(name);
		pe.getEntries().add(entry);
		return pe;
	}

	protected IExpression viewparser_atomicExpression(Token name) {
		IPathExpression pe = IAstFactory.eINSTANCE.createPathExpression();
		IPathEntry entry = IAstFactory.eINSTANCE.createPathEntry();
		entry.setNameToken(name);
		pe.getEntries().add(entry);
		return pe;
	}

	/**
	 * Null operands are left out. So or(null, b) is an OR node holding only b, not b itself.
	 */
	protected IExpression viewparser_orExpression(IExpression cond,
			IExpression cond2) {
		IBooleanExpression ex = IAstFactory.eINSTANCE
				.createBooleanExpression();
		if (cond != null) {
			ex.addConditionExpression(cond);
		}
		if (cond2 != null) {
			ex.addConditionExpression(cond2);
		}

		ex.setType(BooleanType.OR);
		return ex;
	}

	/**
	 * Flattens chains. For "a = 1 and b = 2 and c = 3", the first call wraps a = 1 into a new AND
	 * node [a = 1, b = 2] that starts at a = 1's start token index. The second call sees a boolean
	 * expression and just appends c = 3. An existing boolean expression is extended whatever its
	 * type.
	 */
	protected IExpression viewparser_addToBooleanExpression(IExpression cond,
			IExpression cond2) {
		// A non-boolean first condition is wrapped into a new AND expression
		if (!(cond instanceof IBooleanExpression)) {
			IExpression cond1 = cond;
			cond = IAstFactory.eINSTANCE.createBooleanExpression();
			((ISourceRange) cond).setStartTokenIndex(cond1.getStartTokenIndex());
			((IBooleanExpression) cond).addConditionExpression(cond1);
			((IBooleanExpression) cond).setType(BooleanType.AND);
		}
		((IBooleanExpression) cond).addConditionExpression(cond2);
		return cond;
	}

	/**
	 * Like viewparser_orExpression, but typed AND; null operands are left out.
	 */
	protected IExpression viewparser_andExpression(IExpression cond,
			IExpression cond2) {
		IBooleanExpression ex = IAstFactory.eINSTANCE
				.createBooleanExpression();
		if (cond != null) {
			ex.addConditionExpression(cond);
		}
		if (cond2 != null) {
			ex.addConditionExpression(cond2);
		}

		ex.setType(BooleanType.AND);
		return ex;
	}

	protected IExpression viewparser_notExpression(IExpression cond) {
		INotExpression res = IAstFactory.eINSTANCE.createNotExpression();
		res.setCond(cond);
		return res;
	}

	/**
	 * The operator token is stored as the node's type token; the operands are stored unchanged.
	 */
	protected ICompExpression viewparser_compExpression(Token op,
			IExpression left, IExpression right) {

		ICompExpression expr = IAstFactory.eINSTANCE.createCompExpression();
		expr.setLeft(left);
		expr.setRight(right);
		expr.setTypeToken(op);
		return expr;
	}

	protected IBetweenExpression viewparser_betweenExpression(IExpression left,
			IExpression lower, IExpression upper) {

		IBetweenExpression expr = IAstFactory.eINSTANCE
				.createBetweenExpression();
		expr.setLeft(left);
		expr.setLower(lower);
		expr.setUpper(upper);
		return expr;
	}

	/**
	 * isNull is handed to setNot without inversion; viewparser_initialExpression below does the
	 * same for INITIAL checks.
	 */
	protected IExpression viewparser_nullExpression(IExpression left,
			boolean isNull) {
		INullExpression nullExpr = IAstFactory.eINSTANCE.createNullExpression();
		nullExpr.setLeft(left);
		nullExpr.setNot(isNull);
		return nullExpr;
	}

	protected IExpression viewparser_initialExpression(IExpression left,
			boolean isNull) {
		IInitialExpression nullExpr = IAstFactory.eINSTANCE
				.createInitialExpression();
		nullExpr.setLeft(left);
		nullExpr.setNot(isNull);
		return nullExpr;
	}

	/**
	 * Every list item is appended to the node's ins list in order; an empty list gives an IN node
	 * with no items.
	 */
	protected IExpression viewparser_inExpression(IExpression left,
			List<IExpression> ins) {
		IInExpression inEx = IAstFactory.eINSTANCE.createInExpression();
		inEx.setLeft(left);
		inEx.getIns().addAll(ins);
		return inEx;
	}

	/**
	 * The operator is kept as the type token, and the escape token is stored as given, null
	 * included.
	 */
	protected ICompExpression viewparser_likeExpression(Token op,
			IExpression left, IExpression right, Token escape) {
		ILikeExpression expr = IAstFactory.eINSTANCE.createLikeExpression();
		expr.setLeft(left);
		expr.setRight(right);
		expr.setTypeToken(op);
		expr.setEscapeToken(escape);
		return expr;
	}

	/**
	 * Wraps one token in a path expression and, unlike viewparser_atomicExpression, reports it to
	 * the visitor.
	 */
	protected IExpression viewparser_parameter(Token token) {
		IPathExpression pe = IAstFactory.eINSTANCE.createPathExpression();
		IPathEntry entry = IAstFactory.eINSTANCE.createPathEntry();
		entry.setNameToken(token);
		pe.getEntries().add(entry);

		visitPathExpression(pe);

		return pe;
	}

	/**
	 * The three literal builders create identical nodes; only the calling grammar action tells the
	 * kinds of token apart.
	 */
	protected ILiteralExpression viewparser_cliteral(Token token) {
		ILiteralExpression ex = IAstFactory.eINSTANCE.createLiteralExpression();
		ex.setTokenToken(token);
		return ex;
	}

	protected ILiteralExpression viewparser_iliteral(Token token) {
		ILiteralExpression ex = IAstFactory.eINSTANCE.createLiteralExpression();
		ex.setTokenToken(token);
		return ex;
	}

	protected ILiteralExpression viewparser_hexliteral(Token token) {
		ILiteralExpression ex = IAstFactory.eINSTANCE.createLiteralExpression();
		ex.setTokenToken(token);
		return ex;
	}

	protected IViewSelect viewparser_startSelect() {
		return IAstFactory.eINSTANCE.createViewSelect();
	}

	protected void viewparser_distinct(IViewSelect select) {
		// don't do anything here
	}

	/**
	 * A null select is ignored, while a null data source is stored.
	 */
	protected void viewparser_from(IViewSelect select, IDataSource ds) {
		if (select != null) {
			select.setFrom(ds);
		}
	}

	/**
	 * Both arguments must be non-null for the list to be set. The IViewExtend overloads below
	 * accept a null list.
	 */
	protected void viewparser_selectlist(IViewSelect select, ISelectList sl) {
		if (select != null && sl != null) {
			select.setSelectList(sl);
		}
	}

	protected void viewparser_extendSelectlist(IViewExtend extend,
			ISelectList sl) {
		if (extend != null) {
			extend.setSelectList(sl);
		}
	}

	protected void viewparser_selectlist(IViewExtend extend, ISelectList sl) {
		if (extend != null) {
			extend.setSelectList(sl);
		}
	}

	/**
	 * A null expression leaves the entry's expression unset.
	 */
	protected ISelectListEntry viewparser_selectListEntry(IExpression schema) {
		ISelectListEntry entry = IAstFactory.eINSTANCE
				.createSelectListEntry();
		if (schema != null) {
			entry.setExpression(schema);
		}
		return entry;
	}

	protected void viewparser_alias(ISelectListEntry entry, Token alias) {
		if (entry == null) {
			return;
		}

		entry.setAliasToken(alias);
	}

	/**
	 * The extension name is kept in the entry's alias token.
	 */
	protected ISelectListEntry viewparser_selectListExtension(Token name) {
		ISelectListEntryExtension entry = IAstFactory.eINSTANCE
				.createSelectListEntryExtension();
		entry.setAliasToken(name);
		return entry;
	}

	protected ISelectList viewparser_startSelectList() {
		return IAstFactory.eINSTANCE.createSelectList();
	}

	/**
	 * Starts a list that already holds one single-column entry. The column's position in the
	 * parser's token list is used as both start and end index of the path and of the entry. A
	 * token missing from that list gives indexOf's -1.
	 */
	protected ISelectList viewparser_startSelectList(Token column) {
		List<Token> tokens = getTokens();
		int tokenIndex = tokens.indexOf(column);

		ISelectList list = IAstFactory.eINSTANCE.createSelectList();
		ISelectListEntry entry = IAstFactory.eINSTANCE
				.createSelectListEntry();
		IPathExpression pe = IAstFactory.eINSTANCE.createPathExpression();
		IPathEntry pathEntry = IAstFactory.eINSTANCE.createPathEntry();
		pathEntry.setNameToken(column);
		pe.setStartTokenIndex(tokenIndex);
		pe.setEndTokenIndex(tokenIndex);
		pe.getEntries().add(pathEntry);
		entry.setExpression(pe);
		entry.setStartTokenIndex(tokenIndex);
		entry.setEndTokenIndex(tokenIndex);
		list.addEntry(entry);
		return list;
	}

	/**
	 * Example: after viewparser_addIncompleteSelectListEntry(list, x), the list is [a, x]. A
	 * following call with entry y removes x, giving [a, y], and clears the pending marker. A null
	 * list makes the call a no-op.
	 */
	protected void viewparser_addSelectListEntry(ISelectList list,
			ISelectListEntry entry) {
		if (list != null) {
			EList<ISelectListEntry> entries = list.getEntries();

			if (entries != null && entries.size() > 0) {
				// Remove last entry if not yet replaced
				ISelectListEntry last = entries.get(entries.size() - 1);
				// The comparison is by identity, so only the object registered as incomplete is
				// removed, never an equal one.
				if (last != null
						&& last == this.currentIncompleteSelectListEntry) {
					entries.remove(last);
					this.currentIncompleteSelectListEntry = null;
				}
			}

			list.addEntry(entry);
		}
	}

	/**
	 * list must be non-null. Only one incomplete entry is tracked, so a second call replaces the
	 * marker without removing the first entry.
	 */
	protected void viewparser_addIncompleteSelectListEntry(ISelectList list,
			ISelectListEntry entry) {
		list.addEntry(entry);
		this.currentIncompleteSelectListEntry = entry;
	}

	protected void viewparser_endSelect(IViewDefinition def, IViewSelect select) {
		if (def != null && select != null) {
			def.setSelect(select);
		}
	}

	protected IGroupBy viewparser_startGroupBy() {
		return IAstFactory.eINSTANCE.createGroupBy();
	}

	protected void viewparser_groupBy(IViewSelect select, IGroupBy groupBy) {
		if (select != null) {
			select.setGroupBy(groupBy);
		}
	}

	protected IGroupByEntry viewparser_groupByEntry(IExpression expression) {
		IGroupByEntry entry = IAstFactory.eINSTANCE.createGroupByEntry();
		entry.setExpression(expression);
		return entry;
	}

	/**
	 * Each entry copies its expression's start and end token indices, so the group-by entry spans
	 * exactly its expression. The expressions must be non-null.
	 */
	protected IGroupBy viewparser_groupBy(List<IExpression> expressions) {
		IGroupBy groupBy = viewparser_startGroupBy();

		for (IExpression exp : expressions) {
			IGroupByEntry entry = viewparser_groupByEntry(exp);

			entry.setStartTokenIndex(exp.getStartTokenIndex());
			entry.setEndTokenIndex(exp.getEndTokenIndex());

			viewparser_addGroupByEntry(groupBy, entry);
		}

		return groupBy;
	}

	protected IOrderBy viewparser_createOrderBy(List<IOrderByEntry> entries) {
		IOrderBy ob = IAstFactory.eINSTANCE.createOrderBy();
		ob.getEntries().addAll(entries);
		return ob;
	}

	protected IOrderByEntry viewparser_createOrderByEntry(IExpression exp) {
		IOrderByEntry entry = IAstFactory.eINSTANCE.createOrderByEntry();
		entry.setExpression(exp);
		return entry;
	}

	protected void viewparser_addGroupByEntry(IGroupBy list, IGroupByEntry entry) {
		if (list != null) {
			list.getEntries().add(entry);
		}
	}

	/**
	 * Unlike viewparser_where, this requires select to be non-null.
	 */
	protected void viewparser_having(IViewSelect select,
			IExpressionContainer having) {
		select.setHaving(having);
	}

	protected void viewparser_where(IViewSelect select, IExpressionContainer cond) {
		if (select != null) {
			select.setWhere(cond);
		}
	}

	/**
	 * The right-hand select is linked from the left one, which must be non-null. The ALL variant
	 * also sets the union-all flag and keeps the ALL token.
	 */
	protected void viewparser_addUnion(IViewSelect old, IViewSelect select,
			Token unionToken) {
		old.setUnion(select);
		old.setUnionToken(unionToken);
	}

	protected void viewparser_addUnionAll(IViewSelect old, IViewSelect select,
			Token unionToken, Token allToken) {
		old.setUnion(select);
		old.setUnionAll(true);
		old.setUnionToken(unionToken);
		old.setAllToken(allToken);
	}

	/**
	 * A null argument leaves the parameter unset.
	 */
	protected IStdFuncExpression viewparser_stdFunctionExpression(Token name,
			IExpression ae) {
		IStdFuncExpression func = IAstFactory.eINSTANCE
				.createStdFuncExpression();
		func.setFuncNameToken(name);
		if (ae != null) {
			func.setParameter(ae);
		}

		return func;
	}

	/**
	 * Add new parameter
	 * 
	 * @param funcExpr
	 *            the function expression
	 * @param expr
	 *            the parameter
	 */
	protected void viewparser_addFuncExprParameter(IFuncExpression funcExpr,
			IExpression expr) {
		if (expr != null) {
			funcExpr.getParameters().add(expr);
		}
	}

	/**
	 * Add new parameter
	 * 
	 * @param funcExpr
	 *            the function expression
	 * @param expr
	 *            the parameter
	 */
	protected void addFuncExprParameter(IConstructorFuncExpression funcExpr,
			IExpression expr) {
		// Same as viewparser_addFuncExprParameter, but for constructor-function nodes; a null
		// expression is ignored.
		if (expr != null) {
			funcExpr.getParameters().add(expr);
		}
	}

	/**
	 * The IFuncExpression overload appends to a parameter list, while the IStdFuncExpression
	 * overload replaces the single parameter. Both ignore null expressions.
	 */
	protected void viewparser_addParameter(IFuncExpression funcExpr,
			IExpression expr) {
		if (expr != null) {
			funcExpr.getParameters().add(expr);
		}
	}

	protected void viewparser_addParameter(IStdFuncExpression funcExpr,
			IExpression expr) {
		if (expr != null) {
			funcExpr.setParameter(expr);
		}
	}

	protected IFuncExpression viewparser_funcExpression(Token name) {
		IFuncExpression expr = IAstFactory.eINSTANCE.createFuncExpression();
		expr.setName(name);
		return expr;
	}

	protected IFuncWithNamedParamExpression viewparser_funcWithNamedParamExpression(
			Token name) {
		IFuncWithNamedParamExpression expr = IAstFactory.eINSTANCE
				.createFuncWithNamedParamExpression();
		expr.setName(name);
		return expr;
	}

	protected IConstructorFuncExpression createConstructorFuncExpression(
			Token name) {
		IConstructorFuncExpression expr = IAstFactory.eINSTANCE
				.createConstructorFuncExpression();
		expr.setName(name);
		return expr;
	}

	/**
	 * The named parameter is appended to funcExpr, which must be non-null, before its name is set.
	 */
	protected IFuncParam viewparser_addFuncParam(
			IFuncWithNamedParamExpression funcExpr, Token paramName) {
		IFuncParam param = IAstFactory.eINSTANCE.createFuncParam();
		funcExpr.getParameters().add(param);
		param.setName(paramName);
		return param;
	}

	protected IStdFuncExpression viewparser_createStdFunc(Token funcName) {
		IStdFuncExpression expr = IAstFactory.eINSTANCE
				.createStdFuncExpression();
		expr.setFuncNameToken(funcName);
		return expr;
	}

	/**
	 * Stores distinct, all and the argument as given; any of them may be null.
	 */
	protected IStdFuncExpression viewparser_createStdFunc(Token funcName,
			Token distinct, Token all, IExpression ae) {
		IStdFuncExpression expr = IAstFactory.eINSTANCE
				.createStdFuncExpression();
		expr.setFuncNameToken(funcName);
		expr.setDistinctToken(distinct);
		expr.setAllToken(all);
		expr.setParameter(ae);
		return expr;
	}

	/**
	 * When no argument expression is given, as in count(*), the asterisk token becomes a one-entry
	 * path. That path is reported to the visitor before it is set as the parameter.
	 */
	protected IStdFuncExpression viewparser_createStdFunc(Token funcName,
			Token distinct, IExpression expr, Token asteriskToken) {
		IStdFuncExpression funcExpr = IAstFactory.eINSTANCE
				.createStdFuncExpression();
		funcExpr.setFuncNameToken(funcName);
		funcExpr.setDistinctToken(distinct);

		if (expr == null) {
			IPathExpression pathExpression = IAstFactory.eINSTANCE
					.createPathExpression();
			IPathEntry pathEntry = IAstFactory.eINSTANCE.createPathEntry();
			pathEntry.setNameToken(asteriskToken);
			pathExpression.getEntries().add(pathEntry);
			expr = pathExpression;
			visitPathExpression(pathExpression);
		}
		funcExpr.setParameter(expr);
		return funcExpr;
	}

	/**
	 * Builds the same node as the four-argument createStdFunc overload that takes the asterisk
	 * token.
	 */
	protected IStdFuncExpression viewparser_createStdFuncWithExpressionAndAsteriskToken(
			Token funcName, Token distinct, IExpression expr, Token asteriskToken) {

		IStdFuncExpression funcExpr = IAstFactory.eINSTANCE
				.createStdFuncExpression();
		funcExpr.setFuncNameToken(funcName);
		funcExpr.setDistinctToken(distinct);

		if (expr == null) {
			IPathExpression pathExpression = IAstFactory.eINSTANCE
					.createPathExpression();
			IPathEntry pathEntry = IAstFactory.eINSTANCE.createPathEntry();
			pathEntry.setNameToken(asteriskToken);
			pathExpression.getEntries().add(pathEntry);
			expr = pathExpression;
			visitPathExpression(pathExpression);
		}
		funcExpr.setParameter(expr);
		return funcExpr;

	}

	protected INames viewparser_names() {
		return IAstFactory.eINSTANCE.createNames();
	}

	protected void viewparser_addname(INames names, Token name) {
		names.add(name);
	}

	protected void viewparser_setnames(IViewDefinition viewDef, INames names) {
		viewDef.setNames(names);
	}

	protected void viewparser_setExtend(ISelectListEntry entry, boolean lextend) {
		// intentionally don't do anything
	}

	/**
	 * Does the same bookkeeping as viewparser_startDefineView, for an extension whose names are
	 * set later by viewparser_setExtendViewNames.
	 */
	protected IViewExtend viewparser_startExtendViewWithoutNames() {
		lastFoundDataSources.clear();
		IViewExtend extend = IAstFactory.eINSTANCE.createViewExtend();
		allEntityDeclarations.add(extend);
		return extend;
	}

	protected void viewparser_setExtendViewNames(IViewExtend extend,
			Token extendedViewName, Token extendName) {
		extend.setNameToken(extendName);
		extend.setExtendedViewNameToken(extendedViewName);
	}

	/**
	 * Combines viewparser_startExtendViewWithoutNames and viewparser_setExtendViewNames in one
	 * step.
	 */
	protected IViewExtend viewparser_startExtendView(Token extendedViewName,
			Token extendName) {
		lastFoundDataSources.clear();
		IViewExtend extend = IAstFactory.eINSTANCE.createViewExtend();
		extend.setNameToken(extendName);
		extend.setExtendedViewNameToken(extendedViewName);
		allEntityDeclarations.add(extend);
		return extend;
	}

	/**
	 * Adds the statement to the compilation unit and links it back, so both directions agree; a
	 * null statement is ignored.
	 */
	protected void viewparser_setDDLStmt(IDdlStatement stmt) {
		if (stmt != null) {
			this.compilationUnit.getStatements().add(stmt);
			stmt.setCompilationUnit(this.compilationUnit);
		}
	}

	/**
	 * The range setters do nothing for a null range, so grammar actions need not check partly
	 * built nodes.
	 */
	protected void viewparser_setStartTokenIndex(ISourceRange range,
			int startTokenIndex) {
		if (range != null) {
			range.setStartTokenIndex(startTokenIndex);
		}
	}

	protected void viewparser_setEndTokenIndex(ISourceRange range,
			int endTokenIndex) {
		if (range != null) {
			range.setEndTokenIndex(endTokenIndex);
		}
	}

	protected void viewparser_setStartEndTokenIndex(ISourceRange range,
			int startTokenIndex, int endTokenIndex) {
		if (range != null) {
			range.setStartTokenIndex(startTokenIndex);
			range.setEndTokenIndex(endTokenIndex);
		}
	}

	/**
	 * Create a new CASE WHEN query
	 * 
	 * @param caseExpression
	 *            the case expression from the CASE keyword on
	 * @return the new case expression
	 */
	protected IExpression createCaseExpression(IExpression caseExpression) {
		// Every CASE start is built as a simple case; createSearchedCaseExpression is the separate
		// entry point for the searched form.
		return createSimpleCaseExpression(caseExpression);
	}

	/**
	 * Create a new simple CASE WHEN query
	 * 
	 * @param caseExpression
	 *            the case expression from the CASE keyword on
	 * @return the ISimpleCaseExpression
	 */
	protected IExpression createSimpleCaseExpression(IExpression caseExpression) {
		ISimpleCaseExpression caseEx = IAstFactory.eINSTANCE
				.createSimpleCaseExpression();
		if (caseExpression != null) {
			caseEx.setCaseExpression(caseExpression);
		}
		return caseEx;
	}

	/**
	 * Create a new searched CASE WHEN query
	 * 
	 * @return the IExpression
	 */
	protected IExpression createSearchedCaseExpression() {
		ISearchedCaseExpression caseEx = IAstFactory.eINSTANCE
				.createSearchedCaseExpression();
		return caseEx;
	}

	/**
	 * Add new new CASE WHEN expression to the parent
	 * 
	 * @param caseExpression
	 *            the case expression
	 * @param whenExpression
	 *            the WHEN expression
	 * @param thenExpression
	 *            the THEN expression
	 */
	protected void addNewCaseWhenExpression(IExpression caseExpression,
			IExpression whenExpression, IExpression thenExpression) {
		addAndReturnNewCaseWhenExpression(caseExpression, whenExpression,
				thenExpression);
	}

	/**
	 * Add new new CASE WHEN expression to the parent
	 * 
	 * @param caseExpression
	 *            the case expression
	 * @param whenExpression
	 *            the WHEN expression
	 * @param thenExpression
	 *            the THEN expression
	 * @return the new ICaseWhenExpression or null
	 */
	protected ICaseWhenExpression addAndReturnNewCaseWhenExpression(
			IExpression caseExpression, IExpression whenExpression,
			IExpression thenExpression) {
		// Only case expressions take WHEN branches; any other parent yields null and the WHEN and
		// THEN expressions are dropped. The branch starts at the WHEN expression's start index and
		// ends at the last token matched so far. That end index only covers the THEN part if the
		// call comes after THEN has been matched.
		if (caseExpression instanceof ICaseExpression) {
			ICaseExpression caseEx = (ICaseExpression) caseExpression;
			ICaseWhenExpression when = IAstFactory.eINSTANCE
					.createCaseWhenExpression();
			if (whenExpression != null) {
				when.setWhenExpression(whenExpression);
				when.setStartTokenIndex(whenExpression.getStartTokenIndex());
			}
			if (thenExpression != null) {
				when.setThenExpression(thenExpression);
			}
			when.setEndTokenIndex(getLastMatchedTokenIndex());
			caseEx.getWhenExpressions().add(when);
			return when;
		}
		return null;
	}

	/**
	 * Add new ELSE expression
	 * 
	 * @param caseExpression
	 *            the case expression
	 * @param elseExpression
	 *            the ELSE expression
	 */
	protected void addElseExpression(IExpression caseExpression,
			IExpression elseExpression) {
		// Ignored when the parent is not a case expression or the ELSE expression is null.
		if (caseExpression instanceof ICaseExpression) {
			ICaseExpression caseEx = (ICaseExpression) caseExpression;
			if (elseExpression != null) {
				caseEx.setElseExpression(elseExpression);
			}
		}
	}

	/**
	 * Create a new CAST Expression
	 * 
	 * @param expr
	 *            the expression to cast
	 * @param typeNamespace
	 *            the (optional) type namespace
	 * @param typeName
	 *            the type name
	 * @param length
	 *            the length
	 * @param decimals
	 *            the decimals
	 * @return the cast expression
	 */
	protected IExpression createCastExpression(IExpression expr,
			Token typeNamespace, Token typeName, Token length, Token decimals) {
		// Only non-null parts are set, so a cast with a type name and a length but no decimals
		// leaves decimals unset.
		ICastExpression castEx = IAstFactory.eINSTANCE.createCastExpression();
		if (expr != null) {
			castEx.setValue(expr);
		}
		if (typeNamespace != null) {
			castEx.setTypeNamespace(typeNamespace);
		}
		if (typeName != null) {
			castEx.setTypeName(typeName);
		}
		if (length != null) {
			castEx.setLength(length);
		}
		if (decimals != null) {
			castEx.setDecimals(decimals);
		}
		return castEx;
	}

	/**
	 * The annotation is registered with the compilation unit immediately, before addAnnotations
	 * attaches it to any statement.
	 */
	protected IPreAnnotation createPreAnnotation() {
		IPreAnnotation preAnnotation = IAstFactory.eINSTANCE
				.createPreAnnotation();
		this.compilationUnit.getAnnotations().add(preAnnotation);
		return preAnnotation;
	}

	protected List<IPreAnnotation> createPreAnnotationList() {
		return new ArrayList<IPreAnnotation>();
	}

	protected IPostAnnotation createPostAnnotation() {
		IPostAnnotation postAnnotation = IAstFactory.eINSTANCE
				.createPostAnnotation();
		this.compilationUnit.getAnnotations().add(postAnnotation);
		return postAnnotation;
	}

	protected List<IPostAnnotation> createPostAnnotationList() {
		return new ArrayList<IPostAnnotation>();
	}

	protected IUsingDirective createUsingDirective(IPathDeclaration path,
			Token alias) {
		IUsingDirective usingDirective = IAstFactory.eINSTANCE
				.createUsingDirective();
		if (path != null) {
			usingDirective.setNamePath(path);
		}
		if (alias != null) {
			usingDirective.setAlias(alias);
		}
		return usingDirective;
	}

	/**
	 * A null list means annotations are not being collected, and the annotation is not kept.
	 */
	protected void collectPreAnnotation(List<IPreAnnotation> annotations,
			IPreAnnotation annotation) {
		if (annotations == null) {
			return;
		}

		annotations.add(annotation);
	}

	protected void collectPostAnnotation(List<IPostAnnotation> annotations,
			IPostAnnotation annotation) {
		if (annotations == null) {
			return;
		}

		annotations.add(annotation);

	}

	/**
	 * Takes a raw List so both pre- and post-annotation lists can be passed. All elements are
	 * appended to the statement's annotation list in order.
	 */
	protected void addAnnotations(IAnnotated statement, List annotations) {
		if (annotations == null || statement == null) {
			return;
		}
		EList<IAbstractAnnotation> list = statement.getAnnotationList();
		list.addAll(annotations);
	}

	protected void addAnnotationPath(IAnnotationNameValuePair nameValuePair,
			Token pathToken) {
		nameValuePair.getNameTokenPath().add(pathToken);
	}

	/**
	 * 
	 * @param container
	 *            the container for the new value: either array value or
	 *            name-value pair
	 * @param valueToken
	 *            the value token
	 * @return the new annotation value
	 */
	protected IAnnotationValue addAnnotationValue(Object container,
			Token valueToken) {
		// The container decides placement: a name-value pair takes the value as its single value,
		// and an array appends it. A null container returns null, and any other container type
		// raises IllegalStateException.
		if (container == null) {
			return null;
		} else {
			IAnnotationValue annotationValue = IAstFactory.eINSTANCE
					.createAnnotationValue();
			annotationValue.setValueToken(valueToken);

			if (container instanceof IAnnotationNameValuePair) {
				IAnnotationNameValuePair nameValuePair = (IAnnotationNameValuePair) container;
				nameValuePair.setValue(annotationValue);
			} else if (container instanceof IAnnotationArrayValue) {
				IAnnotationArrayValue array = (IAnnotationArrayValue) container;
				array.getValues().add(annotationValue);
			} else {
				throw new IllegalStateException("Type " + container.getClass() //$NON-NLS-1$
						+ " of container is unknowns"); //$NON-NLS-1$
			}

			return annotationValue;
		}
	}

	/**
	 * 
	 * @param container
	 *            the container for the new value: either array value or
	 *            name-value pair
	 * @param path
	 *            the path value
	 * @return the new annotation path value
	 */
	protected IAnnotationPathValue addAnnotationPathValue(Object container,
			IPathDeclaration path) {
		// Uses the same placement rules as addAnnotationValue, for a path instead of a token.
		if (container == null) {
			return null;
		} else {
			IAnnotationPathValue annotationValue = IAstFactory.eINSTANCE
					.createAnnotationPathValue();
			annotationValue.setNamePath(path);

			if (container instanceof IAnnotationNameValuePair) {
				IAnnotationNameValuePair nameValuePair = (IAnnotationNameValuePair) container;
				nameValuePair.setValue(annotationValue);
			} else if (container instanceof IAnnotationArrayValue) {
				IAnnotationArrayValue array = (IAnnotationArrayValue) container;
				array.getValues().add(annotationValue);
			} else {
				throw new IllegalStateException("Type " + container.getClass() //$NON-NLS-1$
						+ " of container is unknowns"); //$NON-NLS-1$
			}

			return annotationValue;
		}
	}

	protected IAnnotationArrayValue createAnnotationArrayValue() {
		return IAstFactory.eINSTANCE.createAnnotationArrayValue();
	}

	/**
	 * Nested arrays are allowed, since an array container takes the inner array as one element. A
	 * null container is ignored.
	 */
	protected void addAnnotationArrayValue(Object container,
			IAnnotationArrayValue array) {
		if (container == null) {
			return;
		} else if (container instanceof IAnnotationNameValuePair) {
			IAnnotationNameValuePair nameValuePair = (IAnnotationNameValuePair) container;
			nameValuePair.setValue(array);
		} else if (container instanceof IAnnotationArrayValue) {
			IAnnotationArrayValue outerArray = (IAnnotationArrayValue) container;
			outerArray.getValues().add(array);
		} else {
			throw new IllegalStateException("Typ of container is unknown"); //$NON-NLS-1$
		}
	}

	protected IAnnotationRecordValue createAnnotationRecordValue() {
		return IAstFactory.eINSTANCE.createAnnotationRecordValue();
	}

	protected IAnnotationValueExpression createAnnotationValueExpression() {
		return IAstFactory.eINSTANCE.createAnnotationValueExpression();
	}

	/**
	 * Same placement as the array variant. Record components are added separately through
	 * addAnnotationNameValuePair.
	 */
	protected void addAnnotationRecordValue(Object container,
			IAnnotationRecordValue record) {
		if (container == null) {
			return;
		} else if (container instanceof IAnnotationNameValuePair) {
			IAnnotationNameValuePair nameValuePair = (IAnnotationNameValuePair) container;
			nameValuePair.setValue(record);
		} else if (container instanceof IAnnotationArrayValue) {
			IAnnotationArrayValue array = (IAnnotationArrayValue) container;
			array.getValues().add(record);
		} else {
			throw new IllegalStateException("Typ of container is unknown"); //$NON-NLS-1$
		}
	}

	/**
	 * Same placement rules as the other add* annotation helpers; a null container is ignored.
	 */
	protected void addAnnotationValueExpression(Object container,
			IAnnotationValueExpression valExpr) {
		if (container == null) {
			return;
		} else if (container instanceof IAnnotationNameValuePair) {
			IAnnotationNameValuePair nameValuePair = (IAnnotationNameValuePair) container;
			nameValuePair.setValue(valExpr);
		} else if (container instanceof IAnnotationArrayValue) {
			IAnnotationArrayValue array = (IAnnotationArrayValue) container;
			array.getValues().add(valExpr);
		} else {
			throw new IllegalStateException("Typ of container is unknown"); //$NON-NLS-1$
		}
	}

	protected IAnnotationNameValuePair createAnnotationNameValuePair() {
		return IAstFactory.eINSTANCE.createAnnotationNameValuePair();
	}

	protected void addAnnotationNameValuePair(
			IAnnotationRecordValue recordValue,
			IAnnotationNameValuePair nameValuePair) {
		recordValue.getComponents().add(nameValuePair);
	}

	/**
	 * Every created association is recorded in allAssociationDeclarations, even if it is never
	 * attached to a container.
	 */
	protected IAssociationDeclaration createAssociation() {
		IAssociationDeclaration association = IAstFactory.eINSTANCE
				.createAssociationDeclaration();
		this.allAssociationDeclarations.add(association);
		return association;
	}

	protected void addAssociation(IViewSelect select,
			IAssociationDeclaration assoc) {
		addAssociationToContainer(select, assoc);
	}

	/**
	 * container must be non-null.
	 */
	protected void addAssociationToContainer(IAssociationContainer container,
			IAssociationDeclaration assoc) {

		container.getAssociations().add(assoc);
	}

	/**
	 * Keys are appended in call order; the alias may be null.
	 */
	protected IForeignKey addKey(IAssociationDeclaration assocation,
			IPathExpression keys, Token alias) {
		IForeignKey foreignKey = IAstFactory.eINSTANCE.createForeignKey();
		foreignKey.setKeyPath(keys);
		foreignKey.setAliasToken(alias);
		assocation.getKeys().add(foreignKey);
		return foreignKey;
	}

	/**
	 * The source maximum takes srcMax over srcMaxStar. The target uses the first matching case:
	 * min with max, min with maxStar, max alone, then maxStar alone, and the last two clear min.
	 * For example, min "0" with maxStar "*" sets 0 and *, while max "1" alone sets min null and
	 * max 1. With no target token, the previous min and max stay.
	 */
	protected void setCardinality(IAssociationDeclaration assocation,
			Token srcMax, Token srcMaxStar, Token min, Token max, Token maxStar) {
		if (srcMax != null) {
			assocation.setSourceMaxCardinalityToken(srcMax);
		} else if (srcMaxStar != null) {
			assocation.setSourceMaxCardinalityToken(srcMaxStar);
		}

		if (min != null && max != null) {
			assocation.setMinToken(min);
			assocation.setMaxToken(max);
		} else if (min != null && maxStar != null) {
			assocation.setMinToken(min);
			assocation.setMaxToken(maxStar);
		} else if (max != null) {
			assocation.setMinToken(null);
			assocation.setMaxToken(max);
		} else if (maxStar != null) {
			assocation.setMinToken(null);
			assocation.setMaxToken(maxStar);
		}
	}

	protected IPathEntry createPathEntry(Token name) {
		IPathEntry pathEntry = IAstFactory.eINSTANCE.createPathEntry();
		pathEntry.setNameToken(name);
		return pathEntry;
	}

	protected void setFilter(IPathEntry entry, IExpression filter) {
		if (entry != null && filter != null) {
			entry.setFilter(filter);
		}
	}

	/**
	 * The restriction keeps the number, the colon token and the caller's token range; a null entry
	 * makes the call a no-op.
	 */
	protected void setCardinalityRestriction(IPathEntry entry, Token number,
			Token colon, int startIndex, int endIndex) {
		if (entry != null) {
			ICardinalityRestriction restriction = IAstFactory.eINSTANCE
					.createCardinalityRestriction();
			restriction.setValue(number);
			restriction.setColon(colon);
			restriction.setStartTokenIndex(startIndex);
			restriction.setEndTokenIndex(endIndex);
			entry.setCardinalityRestriction(restriction);
		}
	}

	protected IPathExpression createPathExpression() {
		IPathExpression pathExpression = IAstFactory.eINSTANCE
				.createPathExpression();
		return pathExpression;
	}

	/**
	 * Start and end index are both tokenIndex, because the path spans a single token.
	 */
	protected IPathExpression createPathExpressionWithOneToken(Token tok,
			int tokenIndex) {
		IPathEntry entry = createPathEntry(tok);
		IPathExpression pExpr = IAstFactory.eINSTANCE.createPathExpression();
		pExpr.getEntries().add(entry);
		pExpr.setStartTokenIndex(tokenIndex);
		pExpr.setEndTokenIndex(tokenIndex);

		return pExpr;
	}

	protected IExpressionsContainerExpression createExpressionsContainerExpression() {
		IExpressionsContainerExpression expressionContainer = IAstFactory.eINSTANCE
				.createExpressionsContainerExpression();
		return expressionContainer;
	}

	protected void addExpression(
			IExpressionsContainerExpression container, IExpression expr) {
		if (container != null && expr != null) {
			container.getExpressions().add(expr);
		}
	}

	protected IExpression createArithmeticExpression(IExpression left,
			IExpression right, Token operator) {
		IArithmeticExpression result = IAstFactory.eINSTANCE
				.createArithmeticExpression();
		if (left != null) {
			result.setLeft(left);
		}
		if (right != null) {
			result.setRight(right);
		}
		if (operator != null) {
			result.setOperator(operator);
		}
		return result;
	}

	protected IPathDeclaration createPathDeclaration() {
		return IAstFactory.eINSTANCE.createPathDeclaration();
	}

	protected IExpressionContainer createExpressionContainer(IExpression expr) {
		IExpressionContainer container = IAstFactory.eINSTANCE
				.createExpressionContainer();
		container.setExpression(expr);
		return container;
	}

	/**
	 * Visitor notifications are optional; without a visitor this call and
	 * visitIncompletePathExpression do nothing.
	 */
	protected void visitPathExpression(IPathExpression path) {
		if (this.visitor != null) {
			this.visitor.visitPathExpression(path);
		}
	}

	protected void visitIncompletePathExpression(IPathExpression path) {
		if (this.visitor != null) {
			this.visitor.visitIncompletePathExpression(path);
		}
	}

	protected void addEntry(IPathDeclaration path, IPathEntry entry) {
		path.getEntries().add(entry);
	}

	/**
	 * Records the index of the last entry added as the final namespace component; for example,
	 * entries [a, b] store 1. This must run right after the namespace part is added and before any
	 * further entries. An empty path leaves the index unchanged.
	 */
	protected void markLastNamespacePathEntry(IPathDeclaration path) {
		EList<IPathEntry> entries = path.getEntries();
		if (entries != null && entries.size() > 0) {
			path.setLastNamespaceComponentIndex(entries.size() - 1);
		}
	}

	public void setSupportedAnnotations(ICompilationUnit paramSupportedAnnotations) {
		this.supportedAnnotations = paramSupportedAnnotations;
	}

	/**
	 * Get the current stackframe
	 */
	public IStackframe getCurrentStackframe() {
		// Null when the base parser has no current path.
		IRNDPath path = getCurrentPath();

		if (path != null) {
			IStackframe sf = path.getStackframe();
			return sf;
		}

		return null;
	}

	public Token getPreviousTokenIgnoringNLAndComment() {
		return previousTokIgnoringNL();
	}

	/**
	 * Works on the scanner's complete token list, independent of the parser's current position.
	 */
	public Token getPreviousTokenIgnoringNLAndComment(int tokenIndex) {
		List<Token> tokens = m_scanner.getInput();
		return TokenUtil.getPreviousTokenIgnoringNLAndComment(tokens,
				tokenIndex);
	}

	public Token getNextTokenIgnoringNLAndComment(int tokenIndex) {
		List<Token> tokens = m_scanner.getInput();
		return TokenUtil.getNextTokenIgnoringNLAndComment(tokens, tokenIndex);
	}

	protected void init() {
		// intentionally don't do anything
	}

	/**
	 * Decodes the numeric completion mode held by the base parser.
	 */
	public CompletionModes getCompletionMode() {
		return CompletionModes.parse(m_completion_mode);
	}

	/**
	 * createEntity(Token) and createEntityWithToken have the same body; both register the entity
	 * in allEntityDeclarations.
	 */
	protected IEntityDeclaration createEntity(Token id) {
		IEntityDeclaration entity = IAstFactory.eINSTANCE
				.createEntityDeclaration();
		entity.setNameToken(id);

		this.allEntityDeclarations.add(entity);

		return entity;
	}

	protected IEntityDeclaration createEntityWithToken(Token id) {
		IEntityDeclaration entity = IAstFactory.eINSTANCE
				.createEntityDeclaration();
		entity.setNameToken(id);

		this.allEntityDeclarations.add(entity);

		return entity;
	}

	/**
	 * Constants are not registered in allEntityDeclarations, unlike entities.
	 */
	protected IConstDeclaration createConst(IPathDeclaration path) {
		IConstDeclaration constDecl = IAstFactory.eINSTANCE.createConstDeclaration();
		constDecl.setNamePath(path);
		return constDecl;
	}

	protected void viewparser_setConstValue(IConstDeclaration constDecl, IExpression value) {
		if ((constDecl != null) && (value != null)) {
			constDecl.setValue(value);
		}
	}

	/**
	 * Variant named by a path rather than a single token; it is registered like the others.
	 */
	protected IEntityDeclaration createEntity(IPathDeclaration path) {
		IEntityDeclaration entity = IAstFactory.eINSTANCE
				.createEntityDeclaration();
		entity.setNamePath(path);

		this.allEntityDeclarations.add(entity);

		return entity;
	}

	public void viewparser_setElementDefault(IElementDeclaration elementDecl,
			IExpression defaultExpr) {
		if (elementDecl != null) {
			elementDecl.setDefault(defaultExpr);
		}
	}

	/**
	 * The token is wrapped in a literal even when elementDecl is null; in that case the literal is
	 * discarded.
	 */
	public void viewparser_setElementDefault(IElementDeclaration elementDecl,
			Token token) {
		ILiteralExpression expression = IAstFactory.eINSTANCE.createLiteralExpression();
		expression.setTokenToken(token);

		if (elementDecl != null) {
			elementDecl.setDefault(expression);
		}
	}

	/**
	 * Behaves the same as the Token overload of viewparser_setElementDefault.
	 */
	public void viewparser_setElementDefaultToken(IElementDeclaration elementDecl,
			Token token) {

		ILiteralExpression expression = IAstFactory.eINSTANCE.createLiteralExpression();
		expression.setTokenToken(token);

		if (elementDecl != null) {
			elementDecl.setDefault(expression);
		}
	}

	/**
	 * The declaration is linked to the compilation unit but not added to its statement list here.
	 */
	public IAnnotationDeclaration createAnnotationDeclaration(Token name) {
		IAnnotationDeclaration declaration = IAstFactory.eINSTANCE.createAnnotationDeclaration();
		declaration.setCompilationUnit(this.compilationUnit);
		declaration.setNameToken(name);
		return declaration;
	}

	/**
	 * Only attribute declarations carry length and decimals; for any other element kind the token
	 * is ignored.
	 */
	public void setLength(IElementDeclaration attribute, Token length) {
		if (attribute instanceof IAttributeDeclaration) {
			((IAttributeDeclaration) attribute).setLengthToken(length);
		}
	}

	public void setDecimals(IElementDeclaration attribute, Token decimals) {
		if (attribute instanceof IAttributeDeclaration) {
			((IAttributeDeclaration) attribute).setDecimalsToken(decimals);
		}
	}

	/**
	 * The type name becomes a one-entry path expression that replaces any earlier type path.
	 * element must be non-null.
	 */
	public void setType(IElementDeclaration element, Token typeId) {
		IPathEntry entry = IAstFactory.eINSTANCE.createPathEntry();
		entry.setNameToken(typeId);
		IPathExpression path = IAstFactory.eINSTANCE.createPathExpression();
		path.getEntries().add(entry);
		element.setTypeIdPath(path);
	}

	/**
	 * Delegates to createAndSetAnonymousTypeDeclaration.
	 */
	public IAnonymousTypeDeclaration createAndSetAnoymousTypeDeclaration(IElementDeclaration element){
		return createAndSetAnonymousTypeDeclaration(element);
	}
	
	public IAnonymousTypeDeclaration createAndSetAnonymousTypeDeclaration(IElementDeclaration element) {
		IAnonymousTypeDeclaration type = IAstFactory.eINSTANCE.createAnonymousTypeDeclaration();
		element.setAnonymousType(type);
		return type;
	}

	/**
	 * The attribute is appended to the anonymous type's elements before its details are set.
	 */
	public IAttributeDeclaration createAndSetAttributeDeclaration(IAnonymousTypeDeclaration type) {
		IAttributeDeclaration attributeDeclaration = IAstFactory.eINSTANCE.createAttributeDeclaration();
		type.getElements().add(attributeDeclaration);
		return attributeDeclaration;
	}
	
	public IEnumerationDeclaration createAndSetEnumerationDeclaration(IElementDeclaration element){
		IEnumerationDeclaration enumeration = IAstFactory.eINSTANCE.createEnumerationDeclaration();
		element.setEnumerationDeclaration(enumeration);
		return enumeration;
	}
	
	/**
	 * Values are appended in call order, so proposals built from them keep declaration order.
	 */
	public IEnumerationValue createAndSetEnumerationValue(IEnumerationDeclaration enumeration){
		IEnumerationValue value = IAstFactory.eINSTANCE.createEnumerationValue();
		enumeration.getValues().add(value);
		return value;
	}
	
	@Override
	protected boolean onMatchCollectCompletionSuggestionsOrAbort(
			Token current_token, short matched_terminal, IRNDPath current,
			IRNDContext context) {

		return super.onMatchCollectCompletionSuggestionsOrAbort(current_token,
				matched_terminal, current, context);
	}

	public void setPadFileResolverUsedToGetByteCode(IPadFileResolver padFileResolverUsedToGetByteCode) {
		this.padFileResolverUsedToGetByteCode = padFileResolverUsedToGetByteCode;
	}

	public void setDdlParser(DdlRndParserApi ddlRndParser) {
		this.ddlParser = ddlRndParser;
	}

	public IPadFileResolver getPadFileResolverUsedToGetByteCode() {
		return padFileResolverUsedToGetByteCode;
	}

	public boolean isAstNeededForCoCo() {
		return false;
	}

	/**
	 * Read by getVisibleAnnotations when it needs the AST node at the cursor.
	 */
	public void setCompilationUnitForCoCo(ICompilationUnit cu) {
		this.cocoCompilationUnit = cu;
	}

	public void setTriggerPosForCoCo(CursorPos cocoTriggerPosParam) {
		this.cocoTriggerPos = cocoTriggerPosParam;
	}

	public CursorPos getTriggerPosForCoCo() {
		return this.cocoTriggerPos;
	}

	/**
	 * Single-name form of the stop-aware search. The stop check comes first, so if ruleName equals
	 * stopAtFirstRuleName the result is false. isCoCoAnnotationValue uses this to look for
	 * AnnotationValue only up to the nearest RecordComponent frame.
	 */
	protected boolean isRulenameInHierarchy(IStackframe stackframe, String ruleName, String stopAtFirstRuleName) {
		do {
			String rn = stackframe.getRuleInfo().getRuleName();

			if (stopAtFirstRuleName.equals(rn)) {
				return false;
			}

			if (ruleName.equals(rn)) {
				return true;
			}

			stackframe = stackframe.getParent();
		} while (stackframe != null);

		return false;
	}

	/**
	 * Get the annotation path at position <b>context.getTokenIndex()</b>.
	 * RecordComponent, PreAnnotation and PostAnnotation is used.
	 * 
	 * @param context
	 *            the context
	 * @param includeAt
	 *            flag denoting, that an '@' character at the beginning should
	 *            be kept in the path, e.g. "'@AnnoX.'" instead of "'AnnoX.'"
	 * 
	 * @return the path
	 * 
	 * @see #getAnnotationPath(IRNDContext, boolean, boolean, Scanner)
	 */
	public String getAnnotationPath(IRNDContext context,
			boolean stopAtContextTokenIndex, boolean includeAt) {
		// Uses the parser's own scanner together with the default rule names.
		return getAnnotationPath(context, stopAtContextTokenIndex, includeAt,
				(Scanner) this.m_scanner);
	}

	/**
	 * Get the annotation path at position <b>context.getTokenIndex()</b>.
	 * 
	 * @param context
	 *            the context
	 * @param RecordComponentRuleName
	 *            rulename of RecordComponent rule
	 * @param PreAnnotationRuleName
	 *            rulename of PreAnnotation rule
	 * @param PostAnnotationRuleName
	 *            rulename of PostAnnotation rule
	 * @param includeAt
	 *            flag denoting, that an '@' character at the beginning should
	 *            be kept in the path, e.g. "'@AnnoX.'" instead of "'AnnoX.'"
	 * 
	 * @return the path
	 * 
	 * @see #getAnnotationPath(IRNDContext, String, String, String, boolean, boolean, Scanner)
	 */
	public String getAnnotationPath(IRNDContext context,
			String RecordComponentRuleName, String PreAnnotationRuleName,
			String PostAnnotationRuleName, boolean stopAtContextTokenIndex,
			boolean includeAt) {
		return getAnnotationPath(context, RecordComponentRuleName,
				PreAnnotationRuleName, PostAnnotationRuleName,
				stopAtContextTokenIndex, includeAt, (Scanner) this.m_scanner);
	}

	/**
	 * Get the annotation path at the stackframe of the context.
	 * 
	 * @param context
	 *            the context
	 * @param stopAtContextTokenIndex
	 *            flag denoting whether to stop at position
	 *            <b>context.getTokenIndex()</b>
	 * @param scanner
	 *            the scanner to be used
	 * @param includeAt
	 *            flag denoting, that an '@' character at the beginning should
	 *            be kept in the path, e.g. "'@AnnoX.'" instead of "'AnnoX.'"
	 * 
	 * @return the path
	 * 
	 * @see #getAnnotationPath(IRNDContext, String, String, String, boolean, boolean, Scanner)
	 */
	@SuppressWarnings("rawtypes")
	public static String getAnnotationPath(IRNDContext context,
			boolean stopAtContextTokenIndex, boolean includeAt, Scanner scanner) {
		// Supplies the default names RecordComponent, PreAnnotation and PostAnnotation.
		return getAnnotationPath(context, RECORD_COMPONENT_RULE,
				PRE_ANNOTATION_RULE, POST_ANNOTATION_RULE,
				stopAtContextTokenIndex, includeAt, scanner);
	}

	/**
	 * Get the annotation path at the stackframe of the context.
	 * 
	 * @param context
	 *            the context
	 * @param RecordComponentRuleName
	 *            rulename of RecordComponent rule
	 * @param PreAnnotationRuleName
	 *            rulename of PreAnnotation rule
	 * @param PostAnnotationRuleName
	 *            rulename of PostAnnotation rule
	 * @param stopAtContextTokenIndex
	 *            flag denoting whether to stop at position
	 *            <b>context.getTokenIndex()</b>
	 * @param scanner
	 *            the scanner to be used
	 * @param includeAt
	 *            flag denoting, that an '@' character at the beginning should
	 *            be kept in the path, e.g. "'@AnnoX.'" instead of "'AnnoX.'"
	 * 
	 * @return the path
	 */
	@SuppressWarnings("rawtypes")
	public static String getAnnotationPath(IRNDContext context,
			String RecordComponentRuleName, String PreAnnotationRuleName,
			String PostAnnotationRuleName, boolean stopAtContextTokenIndex,
			boolean includeAt, Scanner scanner) {
		// Rebuilds the dotted annotation name by walking from the context's stackframe to the
		// root. Each RecordComponent frame prepends its segment, and the first PreAnnotation or
		// PostAnnotation frame prepends the head and ends the walk. For example, a PreAnnotation
		// over lexemes @, UI, ., lineItem, : plus an inner RecordComponent at position gives
		// "UI.lineItem.position", or "@UI.lineItem.position" with includeAt. PreAnnotationRuleName
		// must be non-null; the other two may be null.
		IStackframe sf = context.getStackframe();

		StringBuilder currentPath = new StringBuilder();

		// -1 means no limit, since getNextAnnotationPath applies maxIdx only when it is positive.
		int maxIdx = -1;
		if (stopAtContextTokenIndex) {
			maxIdx = context.getTokenIndex();
		}

		while (sf != null) {
			IRuleInfo ri = sf.getRuleInfo();
			// A frame without rule info ends the walk, and what has been collected so far is
			// returned.
			if (ri == null) {
				break;
			}
			String rn = ri.getRuleName();

			if (RecordComponentRuleName != null
					&& RecordComponentRuleName.equals(rn)) {
				int idx = sf.getFirstTokenIndex();
				// A matching frame without a first token index is treated as an inconsistent
				// parser state.
				if (idx < 0) {
					throw new IllegalStateException();
				}

				String s = getNextAnnotationPath(idx, maxIdx, scanner);
				if (currentPath.length() > 0) {
					currentPath.insert(0, "."); //$NON-NLS-1$
				}

				currentPath.insert(0, s);
			} else if (PreAnnotationRuleName.equals(rn)) {
				int idx = sf.getFirstTokenIndex();
				if (idx < 0) {
					throw new IllegalStateException();
				}
				String str = getNextAnnotationPath(idx, maxIdx, scanner);

				if (currentPath.length() > 0) {
					currentPath.insert(0, "."); //$NON-NLS-1$
				}

				// Only the head segment carries the '@'. It is stripped after the separator is
				// inserted, so the dot placement is unaffected.
				if (!includeAt) {
					if (str.startsWith("@")) { //$NON-NLS-1$
						str = str.substring(1);
					}
				}
				currentPath.insert(0, str);
				break;
			} else if (PostAnnotationRuleName != null
					&& PostAnnotationRuleName.equals(rn)) {
				int idx = sf.getFirstTokenIndex();
				if (idx < 0) {
					throw new IllegalStateException();
				}
				String str = getNextAnnotationPath(idx, maxIdx, scanner);

				if (currentPath.length() > 0) {
					currentPath.insert(0, "."); //$NON-NLS-1$
				}

				if (!includeAt) {
					// A post-annotation head may start with "@<", and both characters are removed,
					// so "@<Anno.x" becomes "Anno.x". Otherwise a single leading '@' is stripped.
					if (str.startsWith("@<")) { //$NON-NLS-1$
						str = str.substring(2);
					} else if (str.startsWith("@")) { //$NON-NLS-1$
						str = str.substring(1);
					}
				}
				currentPath.insert(0, str);
				break;
			}

			sf = sf.getParent();
		}

		return currentPath.toString();
	}

	/**
	 * Get the annotation path at position <b>context.getTokenIndex()</b>.
	 * RecordComponent, PreAnnotation and PostAnnotation is used.
	 * 
	 * @param context
	 *            the context
	 * @param stopAtContextTokenIndex
	 *            flag denoting whether to stop at position
	 *            <b>context.getTokenIndex()</b>
	 * 
	 * @return the path
	 * 
	 * @see #getAnnotationPath(IRNDContext, boolean, boolean, Scanner)
	 */
	@Deprecated
	protected String getAnnotationDefinition(IRNDContext context,
			boolean stopAtContextTokenIndex) {
		// This form always drops the '@', since it passes includeAt as false.
		return getAnnotationPath(context, RECORD_COMPONENT_RULE,
				PRE_ANNOTATION_RULE, POST_ANNOTATION_RULE,
				stopAtContextTokenIndex, false, (Scanner) this.m_scanner);
	}

	/**
	 * Variant with no token-index limit.
	 */
	protected String getAnnotationDefinition(IRNDContext context) {
		return getAnnotationDefinition(context, false);
	}

	/**
	 * Check whether this proposed annotation value matches any keyword (and not current annotation value):<br>
	 * a) it always matches if current token is empty, <br>
	 * b) it might match, if current token is not empty, and leads to a proposal that neither match the current token, nor
	 * any keyword
	 * 
	 * @param token
	 * @param currToken
	 * @param byteCode
	 * 
	 * @return
	 */
	private static boolean annotValueProposalMatchesAnyKw(String token, Token currToken, ITokenIndexResolver byteCode) {
		// An absent or empty current token accepts every proposal.
		if (currToken == null || currToken.m_lexem.length() == 0) {
			return true;
		}

		String lowCurrTokenLexem = currToken.m_lexem.toLowerCase(Locale.ENGLISH);

		// A current lexeme that starts with a quote accepts no proposal.
		if (lowCurrTokenLexem.charAt(0) == '\'') {
			return false;
		}

		// If the lexeme resolves to a token number other than the identifier number, it is a
		// keyword and the proposal is accepted; -1 means the lexeme is not a known token.
		int numId = byteCode.getActualNUMID();
		short tokenNum = byteCode.getTokenIndex(currToken.m_lexem);
		if (tokenNum != -1) {
			if (numId != tokenNum) {
				// yes, we can find the keyword matching the current token, therefore we have match!
				return true;
			}
		}

		// Otherwise the proposal is accepted when, lower-cased and without a leading quote, it
		// starts with the lower-cased lexeme. For example, "#HIGH" matches "#hi" but not "hi",
		// because the proposal begins with '#'.
		token = token.toLowerCase(Locale.ENGLISH);

		if (token.charAt(0) == '\'') {
			token = token.substring(1);
		}

		if (token.startsWith(lowCurrTokenLexem)) {
			// the token is search matched as prefix by the current token!
			return true;
		}

		return false;
	}

	/**
	 * Prefixes '#' unless the string already contains one anywhere: "HIGH" becomes "#HIGH", while
	 * "A#B" stays as it is. token must be non-null.
	 */
	private static String addHashIfNecessary(String token) {
		String newToken = token;
		if (!token.contains("#")) { //$NON-NLS-1$
			newToken = "#" + token; //$NON-NLS-1$
		}
		return newToken;
	}

	protected String getAnnotationDefinitionCompletion(String annotation,
			IElementDeclaration elem) {
		String value = AnnotationUtil.getAnnotationDefaultValue(elem, false);

		String result = "@" + annotation + ": " + value; //$NON-NLS-1$ //$NON-NLS-2$

		return result;
	}

	/**
	 * Returns the lexeme of the first token of the rule on top of the context's stackframe. The
	 * context, its stackframe and that index must all be valid.
	 */
	protected String getCurrentTokenLexem(IRNDContext context) {
		IStackframe sf = context.getStackframe();
		int first = sf.getFirstTokenIndex();
		return getTokenAt(first).m_lexem;
	}

	/**
	 * Get the completion value to insert. It differs from item to item.
	 * 
	 * @param annot
	 *            the completion item name
	 * @param context
	 * 
	 * @return the value to insert into the document
	 */
	protected String getCompletionAnnotationInsertionString(String annot,
			IRNDContext context) {
		// Walks upward, collecting RecordComponent segments, until it reaches the PreAnnotation
		// frame. There the typed path is compared case-insensitively with annot, and only the part
		// still to be inserted is returned. A proposal that does not start with the typed path
		// gives null. Any NullPointerException during the walk also gives null, including reaching
		// the root without a PreAnnotation frame.
		try {
			IStackframe sf = context.getStackframe();
			int first = sf.getFirstTokenIndex();
			String currentName = getTokenAt(first).m_lexem;

			StringBuilder currentPath = new StringBuilder();

			// Index of the most recent frame that had a non-negative first token index; used to
			// repair frames whose own index is negative.
			int lastFirstTokenIndex = -1;

			while (true) {
				String rn = sf.getRuleInfo().getRuleName();

				if (RECORD_COMPONENT_RULE.equals(rn)) {
					int idx = sf.getFirstTokenIndex();
					if (idx < 0) {
						// ':' if part of name -> get previous record component
						idx = getPreviousRecordComponentTokenIdx(lastFirstTokenIndex);
					}

					// The instance getNextAnnotationPath has no upper index and does not skip
					// comments.
					String s = getNextAnnotationPath(idx);
					if (currentPath.length() > 0) {
						currentPath.insert(0, "."); //$NON-NLS-1$
					}

					currentPath.insert(0, s);
				}

				if (PRE_ANNOTATION_RULE.equals(rn)) {
					int idx = sf.getFirstTokenIndex();
					if (idx < 0) {
						// '@' is part of name -> fix first token index
						idx = findAnnotationStartTokenIndex(lastFirstTokenIndex);
					}
					String s = getNextAnnotationPath(idx);
					
					if (currentPath.length() > 0) {
						currentPath.insert(0, "."); //$NON-NLS-1$
					}
					
					currentPath.insert(0, s);

					String annotLc = annot.toLowerCase(Locale.ENGLISH);

					if (annotLc.startsWith(currentPath.toString().toLowerCase(
							Locale.ENGLISH))) {
						// With nothing typed yet, the remainder after the path is returned. For
						// example, path "@UI." with annot "@UI.lineItem" leaves "lineItem". A
						// remainder that starts with '.' or ':' loses that first character.
						if (currentName.length() == 0) {
							String ann = annot.substring(currentPath.length());

							if (ann.charAt(0) == '.' || ann.charAt(0) == ':') {
								ann = ann.substring(1);
								return ann;
							}

							// An '@' is prepended when the matched prefix of annot has no dot, the
							// remainder does not start with '@', and the path is not just "@". For
							// example, an empty path with annot "UI.lineItem" gives
							// "@UI.lineItem".
							if (!annot.substring(0, currentPath.length())
									.contains(".") //$NON-NLS-1$
									&& !ann.startsWith("@") //$NON-NLS-1$
									&& !currentPath.toString().equals("@")) { //$NON-NLS-1$
								ann = "@" + ann; //$NON-NLS-1$
							}

							return ann;
						}

						// When something has been typed after a dot, the text after the path's
						// last dot is taken from annot at the same position. This works because
						// annot starts with the path; for example, path "@UI.li" with annot
						// "@UI.lineItem" gives "lineItem".
						int ind = currentPath.toString().lastIndexOf("."); //$NON-NLS-1$
						if (ind > 0) {
							String anno = annot.substring(ind + 1);
							return anno;
						}

						// Otherwise the typed name is located inside annot and the text from there
						// on is returned. An '@' is added when no dot comes before it and the path
						// does not begin with '@'. For example, path "UI" with annot "UI.lineItem"
						// gives "@UI.lineItem". If the name is not found, annot is returned
						// unchanged.
						ind = annotLc.indexOf(currentName
								.toLowerCase(Locale.ENGLISH));
						if (ind < 0) {
							return annot;
						}
						String ann = annot.substring(ind);
						if (!annot.substring(0, ind).contains(".") //$NON-NLS-1$
								&& currentPath.toString().charAt(0) != '@') {
							ann = "@" + ann; //$NON-NLS-1$
						}
						return ann;
					}

					// A proposal that does not match the typed path cannot be inserted at this
					// position.
					return null;
				}

				// Only non-negative indices are remembered, so the repair helpers receive the
				// nearest valid index from an inner frame.
				if (sf.getFirstTokenIndex() >= 0) {
					lastFirstTokenIndex = sf.getFirstTokenIndex();
				}

				sf = sf.getParent();
			}
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * Repairs a RecordComponent frame that has no index of its own, starting from an inner frame's
	 * index. If that token is '{' and the previous-token lookup yields ':', it returns the
	 * position in the scanner input of the token found before the ':', which is -1 if indexOf
	 * misses. Otherwise it returns idx, one lower when it pointed at '{'.
	 */
	private int getPreviousRecordComponentTokenIdx(int idx) {
		Token token = getTokenAt(idx);
		if (token != null && "{".equals(token.m_lexem)) { //$NON-NLS-1$
			--idx;
			token = getPreviousTokenIgnoringNLAndComment(idx);
			if (token != null
					&& ":".equals(token.m_lexem)) { //$NON-NLS-1$
				--idx;
				token = getPreviousTokenIgnoringNLAndComment(idx);
				int resultIndex = this.m_scanner.getInput().indexOf(token);
				return resultIndex;
			}
		}
		return idx;
	}

	/**
	 * Get the annotation values
	 * 
	 * @param elementDeclaration
	 *            the element declaration
	 * @param current_token
	 *            the current token
	 * @return the proposed values
	 */
	protected List<String> getAnnotationValueCompletions(
			IElementDeclaration elementDeclaration, Token current_token) {
		// Resolves token names through the parser's own token index resolver.
		ITokenIndexResolver byteCode = getTokenIndexResolver();
		return getAnnotationValueCompletions(elementDeclaration, current_token,
				byteCode);
	}

	/**
	 * Get the annotation values
	 * 
	 * @param elementDeclaration
	 *            the element declaration
	 * @param current_token
	 *            the current token
	 * @param byteCode
	 *            the bytecode to be used for resolving the token name for the
	 *            token index
	 * @return the proposed values
	 */
	public static List<String> getAnnotationValueCompletions(
			IElementDeclaration elementDeclaration, Token current_token,
			ITokenIndexResolver byteCode) {
		// Proposals depend on the element's type path string. Boolean offers true and false
		// filtered by the current lexeme. String*, elementRef and the numeric types offer enum
		// symbols when an enumeration exists, and otherwise the default. Any other type gives an
		// empty list, as does a null element. The type path must be non-null, and for booleans so
		// must current_token.
		List<String> resultValues = new ArrayList<String>();
		if (elementDeclaration == null) {
			return resultValues;
		}

		String type = elementDeclaration.getTypeIdPath().getPathString(false);

		IExpression defaultValue = elementDeclaration.getDefault();

		// A lexeme of "" gives [true, false], "T" gives [true], and "f" gives [false]. "x" matches
		// neither and falls through to the empty list. The Arrays.asList results are fixed-size.
		if ("boolean".equalsIgnoreCase(type)) { //$NON-NLS-1$
			if (current_token.m_lexem.length() == 0) {
				return Arrays.asList(new String[] {TRUE_STRING, FALSE_STRING });
			} else if (TRUE_STRING.toLowerCase(Locale.ENGLISH).startsWith(
					current_token.m_lexem.toLowerCase(Locale.ENGLISH))) {
				return Arrays.asList(new String[] {TRUE_STRING});
			} else if (FALSE_STRING.toLowerCase(Locale.ENGLISH).startsWith(
					current_token.m_lexem.toLowerCase(Locale.ENGLISH))) {
				return Arrays.asList(new String[] {FALSE_STRING});
			}
		} else if (type.startsWith("String") || //$NON-NLS-1$
				"elementRef".equalsIgnoreCase(type)) { //$NON-NLS-1$

			// startsWith makes this a case-sensitive prefix test, so any type name beginning with
			// "String" qualifies.
			IEnumerationDeclaration enumDeclaration = elementDeclaration
					.getEnumerationDeclaration();
			if (enumDeclaration != null) {
				fillEnumProposals(current_token, byteCode, resultValues, enumDeclaration);
			} else if (defaultValue != null) {
				// Without an enumeration, only the declared default is proposed, and only when it
				// renders to non-null.
				String value = AnnotationUtil
						.getAnnotationDefaultValue(elementDeclaration);
				if (value != null) {
					resultValues.add(value);
				}
			}
		} else if ("integer".equalsIgnoreCase(type) || //$NON-NLS-1$
				"number".equalsIgnoreCase(type) || //$NON-NLS-1$
				"DecimalFloat".equalsIgnoreCase(type) || //$NON-NLS-1$
				"Decimal".equalsIgnoreCase(type)) { //$NON-NLS-1$

			// The numeric type names are compared ignoring case and use the same enum-or-default
			// logic.
			IEnumerationDeclaration enumDeclaration = elementDeclaration
					.getEnumerationDeclaration();
			if (enumDeclaration != null) {
				fillEnumProposals(current_token, byteCode, resultValues, enumDeclaration);
			} else if (defaultValue != null) {
				String value = AnnotationUtil
						.getAnnotationDefaultValue(elementDeclaration);
				if (value != null) {
					resultValues.add(value);
				}
			}

		}

		return resultValues;
	}

	private static void fillEnumProposals(Token current_token,
			ITokenIndexResolver byteCode, List<String> resultValues,
			IEnumerationDeclaration enumDeclaration) {
		// Each enum value contributes its symbol's lexeme, or its literal's text if there is no
		// symbol, with '#' added when needed. A value is kept only if
		// annotValueProposalMatchesAnyKw accepts it against the current token, and enumeration
		// order is preserved.
		EList<IEnumerationValue> values = enumDeclaration.getValues();

		for (IEnumerationValue iEnumValue : values) {
			Token symbol = iEnumValue.getSymbol();

			String token = null;

			if (symbol != null) {
				token = symbol.m_lexem;
			} else {
				ILiteralExpression valueExpr = iEnumValue.getLiteral();
				token = valueExpr.getToken();
			}

			token = addHashIfNecessary(token);

			if (annotValueProposalMatchesAnyKw(token, current_token, byteCode)) {
				resultValues.add(token);
			}
		}
	}

	/**
	 * Return token index of first token of annotation. Unfortunately, firsttokenindex of PreAnnotation rule is invalid,
	 * if '@' is assumed to be part of the name
	 */
	private int findAnnotationStartTokenIndex(int idx) {
		// Scans backward from idx to the nearest '@' token and returns its index; a negative idx
		// is returned as is. If getTokenAt yields null first, the index where that happened is
		// returned.
		if (idx < 0) {
			return idx;
		}
		
		while (true) {
			Token t = getTokenAt(idx);
			
			if (t == null || "@".equals(t.m_lexem)) { //$NON-NLS-1$
				return idx;
			}
			--idx;
		}
	}

	/**
	 * Get the whole annotation path
	 * 
	 * @param idx
	 *            the current token index
	 * @param maxIdx
	 *            the maximum token index
	 * @param scanner
	 *            the scanner to be used
	 * 
	 * @return the whole path as a string (includes '@' if any)
	 */
	public static String getNextAnnotationPath(int idx, int maxIdx,
			Scanner scanner) {
		// Concatenates lexemes from idx onward without separators; for example @, UI, ., lineItem,
		// : gives "@UI.lineItem". It stops before ':', '{', '}' or an empty lexeme, after a token
		// numbered 0, or when the scanner runs out. Comment tokens are skipped.
		Token t = scanner.getToken(idx);

		StringBuilder result = new StringBuilder(t.m_lexem);

		// don't step further, if we are at the end
		if (t.m_lexem.equals("")) { //$NON-NLS-1$
			return result.toString();
		}

		try {
			do {
				++idx;

				// A maxIdx of 0 or less sets no limit.
				if (maxIdx > 0 && idx > maxIdx) {
					break;
				}

				t = scanner.getToken(idx);

				// stop at ':', '{', '}' or end
				if (":".equals(t.m_lexem) || "{".equals(t.m_lexem) || "".equals(t.m_lexem) || //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						"}".equals(t.m_lexem)) { //$NON-NLS-1$
					break;
				}

				if (!Category.CAT_COMMENT.equals(t.m_category)) {
					result.append(t.m_lexem);
				}
				// until end has been reached
			} while (t.m_num != 0);
		} catch (IndexOutOfBoundsException e) {
			// catch, if we walk across the borders
		}

		return result.toString();
	}

	/**
	 * Same concatenation as the static form but through getTokenAt, with no upper index and
	 * without skipping comments.
	 */
	public String getNextAnnotationPath(int idx) {
		Token token = getTokenAt(idx);

		StringBuilder result = new StringBuilder(token.m_lexem);

		// don't step further, if we are at the end
		if (token.m_lexem.equals("")) { //$NON-NLS-1$
			return result.toString();
		}

		try {
			do {
				++idx;
				token = getTokenAt(idx);

				// stop at ':', '{', '}' or end
				if (":".equals(token.m_lexem) || "{".equals(token.m_lexem) || "".equals(token.m_lexem) || //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						"}".equals(token.m_lexem)) { //$NON-NLS-1$
					break;
				}

				result.append(token.m_lexem);
				// until end has been reached
			} while (token.m_num != 0);
		} catch (IndexOutOfBoundsException e) {
			// catch, if we walk across the borders
		}

		return result.toString();
	}


	/**
	 * True when an AnnotationValue rule encloses the context before any RecordComponent frame is
	 * reached.
	 */
	protected boolean isCoCoAnnotationValue(IRNDContext context) {
		IStackframe stackframe = context.getStackframe();
		if (isRulenameInHierarchy(stackframe, "AnnotationValue", RECORD_COMPONENT_RULE)) { //$NON-NLS-1$
			return true;
		}

		return false;
	}

	/**
	 * True when a PreAnnotation or PostAnnotation rule appears anywhere above the context's
	 * stackframe.
	 */
	protected boolean isCoCoAnnotation(IRNDContext context) {
		if (isOneOfTheRuleNamesListEntryInHierarchy(context.getStackframe(), 
				new String[] { PRE_ANNOTATION_RULE, POST_ANNOTATION_RULE })) {
			return true;
		}

		return false;
	}

	
	/**
	 * Delegates to ParserUtil, whereas the stop-aware overload is implemented in this class.
	 */
	protected boolean isRulenameInHierarchy(IStackframe stackframe, String ruleName) {
		return ParserUtil.isRulenameInHierarchy(stackframe, ruleName);
	}

	/**
	 * Quick check if all specified rulenames exist in the current stackframe hierarchy.
	 * <p>
	 * The check ends at the top of the stackframe hierarchy
	 * 
	 * @param stackframe
	 *            the stackframe to work with
	 * @param ruleNames
	 *            List of rulenames that must all be found
	 * @return true if all rulenames were found, false otherwise or if a stackframe without rule info is reached
	 */
	protected boolean areAllRuleNamesInHierarchy(IStackframe stackframe,
			List<String> ruleNames) {
		// work on a copy, found rulenames are removed from it
		List<String> ruleNamesCopy = new ArrayList<String>();
		// Each found name is removed from the copy, so a name listed twice needs two frames with
		// that name. An empty list is never satisfied and gives false.
		for (String ruleName : ruleNames) {
			ruleNamesCopy.add(ruleName);
		}

		do {
			IRuleInfo ruleInfo = stackframe.getRuleInfo();
			if (ruleInfo == null) {
				// might occur if completion is wrong - first stackframe not a complete rule
				return false;
			}
			String rn = ruleInfo.getRuleName();

			if (ruleNamesCopy.contains(rn)) {
				ruleNamesCopy.remove(rn);
				if (ruleNamesCopy.size() == 0) {
					return true;
				}
			}

			stackframe = stackframe.getParent();

		} while (stackframe != null);

		return false;
	}

	/**
	 * Varargs twin of areAllRuleNamesInHierarchy, with the same rules.
	 */
	protected boolean areAllRulenamesInHierarchy(IStackframe stackframe,
			String... ruleNames) {
		// work on a copy, found rulenames are removed from it
		List<String> ruleNamesCopy = new ArrayList<String>();
		for (String ruleName : ruleNames) {
			ruleNamesCopy.add(ruleName);
		}

		do {
			IRuleInfo ruleInfo = stackframe.getRuleInfo();
			if (ruleInfo == null) {
				// might occur if completion is wrong - first stackframe not a complete rule
				return false;
			}
			String rn = ruleInfo.getRuleName();

			if (ruleNamesCopy.contains(rn)) {
				ruleNamesCopy.remove(rn);
				if (ruleNamesCopy.size() == 0) {
					return true;
				}
			}

			stackframe = stackframe.getParent();

		} while (stackframe != null);

		return false;
	}

	/**
	 * Quick check if all rulenames to be included are part of the hierarchy and none of the rulenames to be excluded
	 * is part of it.
	 * 
	 * @param stackframe
	 * @param ruleNamesIncluding
	 *            List of rulenames that must all be found
	 * @param ruleNamesExcluding
	 *            List of rulenames that must not be found
	 * @return true if all included rulenames were found and no excluded rulename was found before, false otherwise
	 */
	protected boolean areRuleNamesInHierarchyWithIncludingAndExcludingList(
			IStackframe stackframe, List<String> ruleNamesIncluding,
			List<String> ruleNamesExcluding) {
		// The whole chain is walked. An excluded name anywhere, even above the frames where all
		// included names were met, returns false at once. A frame without rule info ends the walk,
		// and the result then depends on what was found. An empty including list always yields
		// false.
		boolean foundRuleNamesIncluding = false;
		boolean notFoundRuleNamesExcluding = true;

		List<String> ruleNamesIncludingCp = new ArrayList<String>();
		for (String ruleName : ruleNamesIncluding) {
			ruleNamesIncludingCp.add(ruleName);
		}

		do {
			IRuleInfo ruleInfo = stackframe.getRuleInfo();
			if (ruleInfo == null) {
				// might occur if completion is wrong - first stackframe not a complete rule
				break;
			}
			String rn = ruleInfo.getRuleName();

			if (ruleNamesExcluding.contains(rn)) {
				return false;
			}

			if (ruleNamesIncludingCp.contains(rn)) {
				// remove found rule from the copy
				ruleNamesIncludingCp.remove(rn);
				if (ruleNamesIncludingCp.size() == 0) {
					foundRuleNamesIncluding = true;
				}
			}

			stackframe = stackframe.getParent();

		} while (stackframe != null);

		if (foundRuleNamesIncluding && notFoundRuleNamesExcluding) {
			return true;
		}

		return false;
	}

	/**
	 * All four tokens are stored as given, nulls included, so a missing bound clears any earlier
	 * one; a null element is ignored.
	 */
	protected void setArrayCardinality(IElementDeclaration element,
			Token start, Token min, Token max, Token end) {
		if (element == null) {
			return;
		}
		element.setCardinalityStartToken(start);
		element.setCardinalityMinToken(min);
		element.setCardinalityMaxToken(max);
		element.setCardinalityEndToken(end);
	}

	/**
	 * Get the annotations visible at some positions in the compilation unit
	 * 
	 * @param compilationUnit
	 *            the compilation unit
	 * @param current_token
	 *            the current token
	 * @return the relevant annotation declarations; the list might be empty.
	 */
	protected List<IDdlStatement> getVisibleAnnotations(
			ICompilationUnit compilationUnit, Token current_token) {
		// Takes the cursor scope from the stackframe hook, or else from the AST node at
		// current_token's offset in cocoCompilationUnit. It then keeps every annotated statement
		// whose annotations isAnnotationRelevant accepts. Because this class's hooks return null
		// or false, the result here is always empty.
		List<IDdlStatement> result = new ArrayList<IDdlStatement>();

		if (compilationUnit == null) {
			return result;
		}

		boolean isRootStmt = false;
		
		String expectedCurrentScope = getCurrentAnnotationScopeViaStackframe();

		// A located node with no scope ends the search with an empty list. Failing to locate a
		// node leaves the scope null and still runs the filter.
		if (expectedCurrentScope == null) {
			if (this.cocoCompilationUnit != null) {
				EObject node = findAstNodeForCurrentOffsetForScopeCalculation(this.cocoCompilationUnit
						.getStatements(), current_token.m_offset, null);
				if (node != null) {
					isRootStmt = isRootStmt(node);
					expectedCurrentScope = getCoCoScope(node);
					if (expectedCurrentScope == null
							|| expectedCurrentScope.length() == 0) {
						return result;
					}
				}
			}
		}

		// checkBackend may rewrite the scope list; its content replaces the scope only when
		// exactly one entry remains.
		if (expectedCurrentScope != null) {
			ArrayList<String> expectedScope = new ArrayList<String>();
			expectedScope.add(expectedCurrentScope);
			checkBackend(expectedScope);

			if (expectedScope.size() == 1) {
				expectedCurrentScope = expectedScope.get(0);
			}
		}

		EList<IDdlStatement> stmts = compilationUnit.getStatements();
		for (IDdlStatement stmt : stmts) {
			// Non-annotated statements are skipped, and the statement's name is passed on as the
			// annotation name.
			if (isAnnotated(stmt)) {
				String annotName = stmt.getName();
				EList<IAbstractAnnotation> annotationList = ((IAnnotated) stmt)
						.getAnnotationList();
				if (isAnnotationRelevant(annotationList, annotName,
						expectedCurrentScope, isRootStmt)) {
					result.add(stmt);
				}
			}
		}

		return result;
	}

	protected String getCurrentAnnotationScopeViaStackframe() {
		return null;
	}

	protected void checkBackend(ArrayList<String> expectedScope) {
		// intentionally don't do anything here
	}

	protected boolean isAnnotated(IDdlStatement stmt) {
		if (stmt instanceof IAnnotated) {
			return true;
		}

		return false;
	}

	protected boolean isAnnotationRelevant(
			List<IAbstractAnnotation> annotationListOfAnnotation,
			String annotName, String scopeAtCurrentPosition,
			boolean isRootStmt) {
		return false;
	}

	protected EObject findAstNodeForCurrentOffsetForScopeCalculation(
			EList<IDdlStatement> statements, int offset, Object object) {
		// intentionally don't do anything here
		return null;
	}

	protected String getCoCoScope(EObject node) {
		return null;
	}

	/**
	 * True when the node's direct EMF container is a compilation unit; null gives false.
	 */
	protected boolean isRootStmt(EObject node) {
		if (node != null) {
			EObject cu = node.eContainer();
			if (cu instanceof ICompilationUnit) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 
	 * @param value
	 *            the annotation value
	 * @param scope
	 *            the scope string
	 * @return true, if the value contains the scope
	 */
	protected boolean containsScope(IAbstractAnnotationValue value, String scope) {
		// Arrays are searched recursively, so nested arrays count. A plain value matches when its
		// token equals scope, ignoring case. Any other value kind, and a null value, raises
		// IllegalStateException. scope must be non-null.
		if (value instanceof IAnnotationArrayValue) {
			for (IAbstractAnnotationValue v : ((IAnnotationArrayValue) value)
					.getValues()) {
				if (containsScope(v, scope)) {
					return true;
				}
			}
			return false;

		} else if (value instanceof IAnnotationValue) {
			Token vt = ((IAnnotationValue) value).getValueToken();
			if (vt != null && scope.equalsIgnoreCase(vt.m_lexem)) {
				return true;
			}
			return false;
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Get the scope annotation from an annotation list
	 * 
	 * @param annotationList
	 *            the list of annotations
	 * @return the scope annotation (if any)
	 */
	@Deprecated
	protected IAbstractAnnotation getScopeAnnotation(
			List<IAbstractAnnotation> annotationList) {
		// Delegates to AnnotationUtil.
		return AnnotationUtil.getScopeAnnotation(annotationList);
	}

	/**
	 * 
	 * @param viewDef
	 * @param parameterName
	 * @return Parameter or null
	 */
	protected IParameter addViewParameter(IViewDefinition viewDef,
			Token parameterName) {
		// Both arguments are required; without either, nothing is created and null is returned.
		// The parameter is appended in call order. The table-function, abstract-entity and
		// return-structure variants below follow the same pattern on their own lists.
		if (viewDef == null || parameterName == null) {
			return null;
		}

		IParameter param = IAstFactory.eINSTANCE.createParameter();
		param.setNameToken(parameterName);
		viewDef.getParameters().add(param);

		return param;
	}

	/**
	 * 
	 * @param tableFunc
	 * @param parameterName
	 * @return Parameter or null
	 */
	protected IParameter addTableFunctionParameter(ITableFunction tableFunc,
			Token parameterName) {
		if (tableFunc == null || parameterName == null) {
			return null;
		}

		IParameter param = IAstFactory.eINSTANCE.createParameter();
		param.setNameToken(parameterName);
		tableFunc.getImportingParameters().add(param);

		return param;
	}

	/**
	 * 
	 * @param ae
	 * @param parameterName
	 * @return Parameter or null
	 */
	protected IParameter addAbstractEntityParameter(IAbstractEntityDeclaration ae,Token parameterName) {
		if (ae == null || parameterName == null) {
			return null;
		}

		IParameter param = IAstFactory.eINSTANCE.createParameter();
		param.setNameToken(parameterName);
		ae.getParameters().add(param);

		return param;
	}

	/**
	 * 
	 * @param list
	 * @param parameterName
	 * 
	 * @return IParameter or null
	 */
	protected IParameter addReturnStructureParameter(IReturnStructureList list,
			Token parameterName) {
		if (list == null || parameterName == null) {
			return null;
		}

		IParameter param = IAstFactory.eINSTANCE.createParameter();
		param.setNameToken(parameterName);
		list.getEntries().add(param);

		return param;
	}

	/**
	 * Creates a new return parameter
	 * 
	 * @param list
	 *            the return parameter list
	 * @param parameterName
	 *            the new parameter name
	 * @return return parameter or null
	 */
	protected IReturnParameter createAndAddReturnStructureParameter(
			IReturnStructureList list, Token parameterName) {
		// Differs from addReturnStructureParameter only in creating an IReturnParameter node.
		if (list == null || parameterName == null) {
			return null;
		}

		IReturnParameter param = IAstFactory.eINSTANCE.createReturnParameter();
		param.setNameToken(parameterName);
		list.getEntries().add(param);

		return param;
	}

	/**
	 * Adds new parameter bindings to the given entry
	 * 
	 * @param entry
	 *            the entry
	 * @return parameter bindings or null
	 */
	protected IParameterBindings addParameterBindings(IPathEntry entry) {
		// Replaces any earlier bindings on the entry; a null entry returns null.
		if (entry != null) {
			IParameterBindings paramBindings = IAstFactory.eINSTANCE
					.createParameterBindings();
			entry.setParameterBindings(paramBindings);
			return paramBindings;
		}

		return null;
	}

	/**
	 * Adds new parameter binding to the given parameter bindings
	 * 
	 * @param bindings
	 *            the parameter bindings
	 * @return the new parameter binding or null
	 */
	protected IParameterBinding addParameterBinding(IParameterBindings bindings) {
		// Bindings are appended in order; a null container returns null.
		if (bindings != null) {
			IParameterBinding paramBinding = IAstFactory.eINSTANCE
					.createParameterBinding();
			bindings.getBindings().add(paramBinding);
			return paramBinding;
		}

		return null;
	}

	/**
	 * 
	 * Create a new view select set
	 * 
	 * @param operator
	 *            the set operator (UNION, EXCEPT, MINUS, INTERSECT)
	 * @param all
	 * @param distinct
	 * @param left
	 * @param right
	 * @return the new view select set
	 */
	protected IViewSelectSet createViewSelectSet(Token operator, Token all,
			Token distinct, ISelect left, ISelect right) {
		// Every part is stored as given; all and distinct may be null.
		IViewSelectSet selectSet = IAstFactory.eINSTANCE.createViewSelectSet();
		selectSet.setOperator(operator);
		selectSet.setAll(all);
		selectSet.setDistinct(distinct);
		selectSet.setLeft(left);
		selectSet.setRight(right);

		return selectSet;
	}

	/**
	 * Create a new path declaration from a single token
	 * 
	 * @param name
	 *            the name
	 * @return the new path
	 */
	private IPathDeclaration createPathFromSingleToken(Token name) {
		// Shared by the *WithNameToken factories for access policies, aspects and roles.
		IPathDeclaration path = IAstFactory.eINSTANCE.createPathDeclaration();
		IPathEntry entry = IAstFactory.eINSTANCE.createPathEntry();
		entry.setNameToken(name);
		path.getEntries().add(entry);

		return path;
	}

	/**
	 * Generate a datasource from a simple token
	 * 
	 * @param name
	 *            the name
	 * @param tokenIndex
	 *            the token index
	 * @return the new data source
	 */
	protected IDataSource createDataSourceFromNameTokenWithTokenIndex(
			Token name, int tokenIndex) {
		// The path expression and the data source share one token index as start and end. Unlike
		// viewparser_tableDatasource, the result is neither recorded in allDataSources nor
		// reported to the visitor.
		IPathEntry entry = IAstFactory.eINSTANCE.createPathEntry();
		entry.setNameToken(name);

		IPathExpression pe = IAstFactory.eINSTANCE.createPathExpression();
		pe.getEntries().add(entry);
		pe.setStartTokenIndex(tokenIndex);
		pe.setEndTokenIndex(tokenIndex);

		IDataSource ds = IAstFactory.eINSTANCE.createDataSource();
		ds.setNamePathExpression(pe);
		ds.setStartTokenIndex(tokenIndex);
		ds.setEndTokenIndex(tokenIndex);

		return ds;
	}

	/**
	 * Generate a datasource from a simple token
	 * 
	 * @param name
	 *            the name
	 * @return the new data source
	 */
	protected IDataSource createDataSourceFromNameToken(Token name) {

		// Uses 0 as both start and end token index.
		return createDataSourceFromNameTokenWithTokenIndex(name, 0);
	}

	/**
	 * Access policies, aspects, roles and rules are not registered in allEntityDeclarations,
	 * unlike entities and views.
	 */
	protected IAccessPolicyDeclaration createAccessPolicy(IPathDeclaration path) {
		IAccessPolicyDeclaration accessPolicy = IAstFactory.eINSTANCE
				.createAccessPolicyDeclaration();
		accessPolicy.setNamePath(path);
		return accessPolicy;
	}

	protected IAspectExpression createAspectExpression(Token keyword, Token name) {
		IAspectExpression aspect = IAstFactory.eINSTANCE
				.createAspectExpression();
		aspect.setAspectKeyword(keyword);
		aspect.setAspectName(name);
		return aspect;
	}

	protected IAccessPolicyDeclaration createAccessPolicyWithNameToken(Token name) {
		IPathDeclaration path = createPathFromSingleToken(name);
		IAccessPolicyDeclaration accessPolicy = IAstFactory.eINSTANCE
				.createAccessPolicyDeclaration();
		accessPolicy.setNamePath(path);
		return accessPolicy;
	}

	protected IAspectDeclaration createAspect(IPathDeclaration path) {
		IAspectDeclaration aspect = IAstFactory.eINSTANCE
				.createAspectDeclaration();
		aspect.setNamePath(path);
		return aspect;
	}

	protected IAspectDeclaration createAspectWithNameToken(Token name) {
		IPathDeclaration path = createPathFromSingleToken(name);
		IAspectDeclaration aspect = IAstFactory.eINSTANCE
				.createAspectDeclaration();
		aspect.setNamePath(path);
		return aspect;
	}

	protected IRoleDeclaration createRole(IPathDeclaration path) {
		IRoleDeclaration role = IAstFactory.eINSTANCE.createRoleDeclaration();
		role.setNamePath(path);
		return role;
	}

	protected IRoleDeclaration createRoleWithNameToken(Token name) {
		IPathDeclaration path = createPathFromSingleToken(name);
		IRoleDeclaration role = IAstFactory.eINSTANCE.createRoleDeclaration();
		role.setNamePath(path);
		return role;
	}

	protected IRuleDeclaration createRule() {
		IRuleDeclaration rule = IAstFactory.eINSTANCE.createRuleDeclaration();
		return rule;
	}

	/**
	 * The prefix form keeps both the command and the on token; the postfix form below keeps only
	 * the command token.
	 */
	protected IRuleFromClause createPrefixRuleFromClause(Token commandToken,
			Token onToken) {
		IPrefixRuleFromClause from = IAstFactory.eINSTANCE
				.createPrefixRuleFromClause();
		from.setCommandToken(commandToken);
		from.setOnToken(onToken);
		return from;
	}

	protected IRuleFromClause createPostfixRuleFromClause(Token commandToken) {
		IPostfixRuleFromClause from = IAstFactory.eINSTANCE
				.createPostfixRuleFromClause();
		from.setCommandToken(commandToken);
		return from;
	}

	protected IIncludedRole createIncludedRole(IPathDeclaration path) {
		IIncludedRole incl = IAstFactory.eINSTANCE.createIncludedRole();
		incl.setName(path);
		return incl;
	}

	/**
	 * Visitor notifications for parameter names and type usages; each is skipped when there is no
	 * visitor.
	 */
	protected void visitParameterName(Token name) {
		if (this.visitor != null) {
			this.visitor.visitParameterName(name);
		}
	}
	
	protected void visitTypeUsage(Token namespace, Token name) {
		if (this.visitor != null) {
			this.visitor.visitTypeUsage(namespace, name);
		}
	}

	protected void visitIncompleteTypeUsage(Token namespace, Token name) {
		if (this.visitor != null) {
			this.visitor.visitIncompleteTypeUsage(namespace, name);
		}
	}
	
	/**
	 * Delegates to PredefinedTypeUtil with the scanner's full token list.
	 */
	protected Region calculateReplacementRegionForPredefinedNames(Token currentToken, Set<String> predefinedNames) {
		Region r = PredefinedTypeUtil.calculateReplacementRegionForPredefinedNames(currentToken, this.m_scanner.getInput(), predefinedNames);
		return r;
	}

	/**
	 * Bounds-checked lookup: an index outside 0 to size - 1 returns null instead of throwing.
	 */
	protected String getTokenLexem(List<Token> tokens, int index) {
		if (index >= 0 && index < tokens.size()) {
			Token token = tokens.get(index);
			return token.m_lexem;
		}

		return null;
	}

	public void setAllAnnotDefsAndEnumValues(AnnotationUtil.AnnotationDefsResult result) {
		this.allAnnotDefsAndEnumValues = result;
	}

	public AnnotationUtil.AnnotationDefsResult getAllAnnotDefsAndEnumValues() {
		return this.allAnnotDefsAndEnumValues;
	}

	@Override
	public void resetInput() {
		super.resetInput();
	}
	
	/**
	 * Prefers the explicit default. A null or empty one falls back to
	 * AnnotationUtil.getAnnotationValueByDefault, whose result is returned even if it is null.
	 */
	@SuppressWarnings("unused")
	protected String getAnnotationDefaultValue(IElementDeclaration element) {
		String value = AnnotationUtil.getAnnotationDefaultValue(element);
		if (value != null && value.length() > 0) {
			return value;
		}

		value = AnnotationUtil.getAnnotationValueByDefault(element);
		return value;
	}

	/**
	 * Set whether the annotation check is forced
	 * 
	 * @param b
	 */
	public void setForceAnnotationCheck(boolean b) {
		this.forceAnnotationCheck = b;
	}

	/**
	 * Static single-name search, usable without a parser instance. stackframe must be non-null,
	 * and every frame passed must have rule info.
	 */
	public static boolean isRulenameInStackframeHierarchy(IStackframe stackframe, String ruleName) {
		do {
			String rn = stackframe.getRuleInfo().getRuleName();

			if (ruleName.equals(rn)) {
				return true;
			}

			stackframe = stackframe.getParent();
		} while (stackframe != null);

		return false;
	}
}
