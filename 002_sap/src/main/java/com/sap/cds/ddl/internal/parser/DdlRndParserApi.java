/*
 * Wraps a grammar-driven parser and scanner for DDL source behind the IDdlParser API, offering
 * token qualification, plain tokenizing, AST building and code completion. Each entry point loads
 * or reuses cached byte code, checks its version against the parser's major version, builds a
 * DdlScanner from the configured token flags, and creates a parser through the version factory or
 * a hook. initParser then feeds the parser the shared state: the pad file resolver, the supported
 * annotations and the annotation definitions cached from the previous parse. Halted callbacks
 * record timeouts, and a recent timeout shortens the interval of the next source parse.
 */
package com.sap.cds.ddl.internal.parser;

import com.sap.cds.ddl.internal.DdlPlugin;
import com.sap.cds.ddl.internal.codecompletion.AbstractDdlCodeCompletionProposal;
import com.sap.cds.ddl.parser.IDdlParser;
import com.sap.cds.ddl.parser.IDdlParserVersionFactory;
import com.sap.cds.ddl.parser.IDdlVisitor;
import com.sap.cds.ddl.parser.ISemanticCodeCompletionRepositoryAccess;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IAstFactory;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IPathEntry;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.JoinEnum;
import com.sap.rnd.rndrt.ByteCodeFactory;
import com.sap.rnd.rndrt.Category;
import com.sap.rnd.rndrt.CursorPos;
import com.sap.rnd.rndrt.ErrorState;
import com.sap.rnd.rndrt.IByteCode;
import com.sap.rnd.rndrt.IHaltedCallback;
import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.rndrt.Scanner;
import com.sap.rnd.rndrt.ScannerState;
import com.sap.rnd.rndrt.Token;
import com.sap.rnd.rndrt.resolver.base.TokenCoCoParser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class DdlRndParserApi implements IDdlParser {
	/**
	 * Window after a recorded parse timeout during which the next source parse gets the short
	 * halted interval and lastParseSourceRunHadTimeout reports true.
	 */
	private static final int DELTA_TIMEFRAME_TO_LAST_PARSE_TIMEOUT_RUN = 5*1000; // in ms
	private static final String RULE_NAME_ANNOTATION_DEFINTIONS = "annotationDefintions";
	/**
	 * Static and shared by all instances, so once a test injects an instance, createDdlScanner on
	 * any other instance throws.
	 */
	private static IDdlParser expectedParserInstance;
	/**
	 * Byte code cached after the first successful parse, tokenize or completion run; null means
	 * the next call reads it from the resolver.
	 */
	private IByteCode byteCode;
	private final String version;
	private ICompilationUnit supportedAnnotations;
	private final IDdlParserVersionFactory versionFactory;
	/**
	 * Set only when byte code was read without an IOException, and handed to every parser in
	 * initParser.
	 */
	private transient IPadFileResolver lastPadFileResolverUsedToGetByteCode;
	/**
	 * Wall-clock milliseconds of the last source-parse timeout, written by
	 * DdlParseSourceHaltedCallback; it stays 0 until the first timeout.
	 */
	protected long lastParseSourceHaltedTimeout;
	private boolean scannerDoesStrictSeparationOfTokensAtPlusMinus;
	private boolean scannerDoesStrictSeparationOfTokensAtSlash;
	private boolean scannerCreatesDotDotTokens;
	private boolean scannerCreatesEnumIdTokens;
	private boolean scannerCreatesColonFollowedByIdTokens;
	private boolean scannerCreatesPipePipeTokens;
	private boolean scannerCreatesDashArrowNoWsTokens;
	/**
	 * Definitions taken from the last parser that ran and passed on to the next one; cleared when
	 * the supported annotations change or the caches are reset.
	 */
	private AnnotationUtil.AnnotationDefsResult allAnnotDefsAndEnumValues;

	public DdlRndParserApi(String version, IDdlParserVersionFactory versionFactory) {
		// For example "6.8" becomes "6", while "7" has no dot and is kept whole;
		// assertByteCodeVersion compares against this major part only.
		int indexOfDot = version.indexOf('.');		
		if (indexOfDot != -1) { // keep only the major version, e.g. 6 of 6.8
			this.version = version.substring(0, indexOfDot);
		} else {
			this.version = version;
		}
		this.versionFactory = versionFactory;
	
	}
	public DdlRndParserApi(String version, IDdlParserVersionFactory versionFactory, 
			boolean scannerDoesStrictSeparationOfTokensAtPlusMinus) {
		// Each longer constructor chains to the next shorter one and sets one more scanner flag,
		// so flags that are not passed stay false.
		this(version, versionFactory);
		this.scannerDoesStrictSeparationOfTokensAtPlusMinus = scannerDoesStrictSeparationOfTokensAtPlusMinus;
	}
	
	public DdlRndParserApi(String version, IDdlParserVersionFactory versionFactory, 
			boolean scannerDoesStrictSeparationOfTokensAtPlusMinus,
			boolean scannerDoesStrictSeparationOfTokensAtSlash) {
		this(version, versionFactory, scannerDoesStrictSeparationOfTokensAtPlusMinus);
		this.scannerDoesStrictSeparationOfTokensAtSlash = scannerDoesStrictSeparationOfTokensAtSlash;
	}
	
	public DdlRndParserApi(String version, IDdlParserVersionFactory versionFactory, 
			boolean scannerDoesStrictSeparationOfTokensAtPlusMinus,
			boolean scannerDoesStrictSeparationOfTokensAtSlash,
			boolean scannerCreatesDotDotTokens) {
		this(version, versionFactory, scannerDoesStrictSeparationOfTokensAtPlusMinus,
				scannerDoesStrictSeparationOfTokensAtSlash);
		this.scannerCreatesDotDotTokens = scannerCreatesDotDotTokens;
	}

	public DdlRndParserApi(String version, IDdlParserVersionFactory versionFactory, 
			boolean scannerDoesStrictSeparationOfTokensAtPlusMinus,
			boolean scannerDoesStrictSeparationOfTokensAtSlash,
			boolean scannerCreatesDotDotTokens,
			boolean scannerCreatesEnumIdTokens) {
		this(version, versionFactory, scannerDoesStrictSeparationOfTokensAtPlusMinus,
				scannerDoesStrictSeparationOfTokensAtSlash, scannerCreatesDotDotTokens);
		this.scannerCreatesEnumIdTokens = scannerCreatesEnumIdTokens;
	}	

	public DdlRndParserApi(String version, IDdlParserVersionFactory versionFactory, 
			boolean scannerDoesStrictSeparationOfTokensAtPlusMinus,
			boolean scannerDoesStrictSeparationOfTokensAtSlash,
			boolean scannerCreatesDotDotTokens,
			boolean scannerCreatesEnumIdTokens,
			boolean scannerCreatedColonFollowedByIdTokens) {
		this(version, versionFactory, scannerDoesStrictSeparationOfTokensAtPlusMinus,
				scannerDoesStrictSeparationOfTokensAtSlash, scannerCreatesDotDotTokens,
				scannerCreatesEnumIdTokens);
		this.scannerCreatesColonFollowedByIdTokens = scannerCreatedColonFollowedByIdTokens;
	}	

	public DdlRndParserApi(String version, IDdlParserVersionFactory versionFactory, 
			boolean scannerDoesStrictSeparationOfTokensAtPlusMinus,
			boolean scannerDoesStrictSeparationOfTokensAtSlash,
			boolean scannerCreatesDotDotTokens,
			boolean scannerCreatesEnumIdTokens,
			boolean scannerCreatedColonFollowedByIdTokens,
			boolean scannerCreatesPipePipeTokens) {
		this(version, versionFactory, scannerDoesStrictSeparationOfTokensAtPlusMinus,
				scannerDoesStrictSeparationOfTokensAtSlash, scannerCreatesDotDotTokens, 
				scannerCreatesEnumIdTokens, scannerCreatedColonFollowedByIdTokens);
		this.scannerCreatesPipePipeTokens = scannerCreatesPipePipeTokens;
	}

	public DdlRndParserApi(String version, IDdlParserVersionFactory versionFactory, 
			boolean scannerDoesStrictSeparationOfTokensAtPlusMinus,
			boolean scannerDoesStrictSeparationOfTokensAtSlash,
			boolean scannerCreatesDotDotTokens,
			boolean scannerCreatesEnumIdTokens,
			boolean scannerCreatedColonFollowedByIdTokens,
			boolean scannerCreatesPipePipeTokens,
			boolean scannerCreatesDashArrowNoWsTokens) {
		this(version, versionFactory, scannerDoesStrictSeparationOfTokensAtPlusMinus,
				scannerDoesStrictSeparationOfTokensAtSlash, scannerCreatesDotDotTokens, 
				scannerCreatesEnumIdTokens, scannerCreatedColonFollowedByIdTokens,
				scannerCreatesPipePipeTokens);
		this.scannerCreatesDashArrowNoWsTokens = scannerCreatesDashArrowNoWsTokens;
	}

	/**
	 * Reads fresh byte code on every call without touching the cache; on an IOException the error
	 * is logged and null is returned, and the resolver is not remembered.
	 */
	public IByteCode getByteCode(IPadFileResolver resolver) {
		IByteCode byteCode = null;
		InputStream stream = resolver.getPadFileContent();
		BufferedInputStream istream = new BufferedInputStream(stream);
		try {
			byteCode = ByteCodeFactory.readByteCode(istream, resolver.getRelease());
			lastPadFileResolverUsedToGetByteCode = resolver;
		} catch (IOException e) {
			DdlPlugin.log(e);
		} finally {
			// Only the raw stream from the resolver is closed, whether reading succeeded or
			// failed.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		return byteCode;
	}
	@Override
	public IByteCode getCachedByteCode() {
		// Returns whatever the last parse stored, or null before any run or after
		// resetInternalCaches.
		IByteCode localByteCode = byteCode;
		return localByteCode;
	}
	
	
	@Override
	public List<Token> parseTokens(IPadFileResolver resolver, List<Token> tokens,
					int startTokenIdx, int endTokenIdx) {
		// Qualifies an already scanned token range instead of scanning text: the scanner input is
		// filled by hand and then rewound.
		IByteCode localByteCode = getAndCheckByteCode(resolver);
		Scanner scanner = createDdlScanner(localByteCode);
		AbstractDdlParser parser = createAndInitParserForTokenQualification(localByteCode, scanner, null);
		// The range is half-open, so startTokenIdx 2 and endTokenIdx 5 copy tokens 2, 3 and 4, and
		// with the added EOF token the parser sees 4 tokens.
		List<Token> subList = tokens.subList(startTokenIdx, endTokenIdx);
		List<Token> input = parser.m_scanner.getInput();
		addAllTokens(parser, subList, input);
		// The parser needs an end-of-file token at the end of the hand-filled input, built from
		// the scanner's own EOF token number.
		input.add(new Token(
				((DdlScanner)parser.m_scanner).getEofTokenNumber(),
				"#EOF#",Category.CAT_WS,-1,-1,-1,false,ErrorState.Correct,(short)0));
		// Rewinds the scanner to input position 0 so the parser starts at the first copied token
		// rather than after it.
		ScannerState scannerState = new ScannerState();
		scannerState.m_input_pos = 0;
		parser.m_scanner.setState(scannerState);
		parser.resetInput();
		parser.onResetInput();
		runParserForTokenQualification(parser);
		storeByteCodeAndAnnotationDefinitions(localByteCode, parser);
		// Returns the caller's list, not the scanner input; the Token objects in the range are the
		// same objects the parser worked on.
		return tokens;
	}

	private void addAllTokens(AbstractDdlParser parser, List<Token> subList, List<Token> input) {
		input.addAll(subList);
	}

	/**
	 * Same flow as parseSource, but the creation hook may supply its own parser, and the finished
	 * hook receives that parser after the byte code and annotation definitions have been stored.
	 */
	public void parseSourceWithAnotherResolver(IPadFileResolver resolver,
			IParserResolverCreationHook creationHook,
			IParseSourceHook hook,
			String source
			) {
		IByteCode localByteCode = getAndCheckByteCode(resolver);
		Scanner scanner = createDdlScanner(localByteCode);
		AbstractDdlParser parser = createAndInitParserForTokenQualification(localByteCode, scanner, creationHook);
		parser.setInput(source, new CursorPos(1, 1, null), new CursorPos(-1, -1, null), null);
		boolean res = runParserForTokenQualification(parser);
		// A false result from run is treated as a timeout and only traced, with the source cut to
		// at most 500 characters.
		if (!res) { // timeout
			DdlPlugin.trace("ddl parser run into a timeout - please create a ticket on component BC-DWB-AIE-DIC. Source: " + getFirstCharactersOfSource(source));
		}
		storeByteCodeAndAnnotationDefinitions(localByteCode, parser);
		if (hook != null) {
			hook.finished(parser);
		}
	}	
	
	@Override
	public List<Token> parseSource(IPadFileResolver resolver, String source){
		IByteCode localByteCode = getAndCheckByteCode(resolver);
		
		Scanner scanner = createDdlScanner(localByteCode);
		AbstractDdlParser parser = createAndInitParserForTokenQualification(localByteCode, scanner, null);
		parser.setInput(source, new CursorPos(1, 1, null), new CursorPos(-1, -1, null),null);
		runParserForTokenQualification(parser);
		storeByteCodeAndAnnotationDefinitions(localByteCode, parser);
		// Returns the scanner input, which holds the tokens as the parser qualified them.
		return parser.m_scanner.getInput();		
	}
	private void storeByteCodeAndAnnotationDefinitions(IByteCode localByteCode, AbstractDdlParser parser) {
		// Stores the byte code so later calls skip reading the pad file, and keeps the parser's
		// annotation definitions for the next initParser.
		byteCode = localByteCode;
		allAnnotDefsAndEnumValues = parser.getAllAnnotDefsAndEnumValues();
	}
	private boolean runParserForTokenQualification(AbstractDdlParser parser) {
		// The subclass hook runs before each run, and the callback records the timeout time that
		// getCurrentHaltedInterval later reads.
		initBeforeParseSource(parser);
		return parser.run(TokenCoCoParser.CompletionModes.COMPL_MODE_NONE.getValue(),
				new DdlParseSourceHaltedCallback(this), getCurrentHaltedInterval());
	}
	private AbstractDdlParser createAndInitParserForTokenQualification(
			IByteCode localByteCode, Scanner scanner,
			IParserResolverCreationHook creationHook) {
		AbstractDdlParser parser = null;
		// A hook-created parser replaces the factory parser but is initialized the same way.
		if (creationHook != null) {
			parser = creationHook.create(localByteCode, scanner);
		} else {
			parser = versionFactory.createParser(version, localByteCode, scanner, null);
		}
		initParser(parser);
		// Set after initParser, so resync is turned on for every token-qualification parser.
		parser.m_resync = true;
		return parser;
	}
	private DdlScanner createDdlScanner(IByteCode localByteCode) {
		// Every parse, tokenize and completion path creates its scanner here, so this check guards
		// all of them.
		if (expectedParserInstance != null && expectedParserInstance != this) {
			// the given parser instance is not the expected one
			throw new IllegalStateException("Test scenario error - not the expected parser instance accessed");
		}
		return new DdlScanner(localByteCode,scannerDoesStrictSeparationOfTokensAtPlusMinus,
				scannerDoesStrictSeparationOfTokensAtSlash,
				scannerCreatesDotDotTokens,
				scannerCreatesEnumIdTokens,
				scannerCreatesColonFollowedByIdTokens,
				scannerCreatesPipePipeTokens,
				scannerCreatesDashArrowNoWsTokens);
	}
	/**
	 * Uses the cached byte code when present and otherwise reads it from the resolver; the version
	 * check runs on the cached copy too.
	 */
	private IByteCode getAndCheckByteCode(IPadFileResolver resolver) {
		IByteCode localByteCode = byteCode;
		if (localByteCode == null) {
			localByteCode = getByteCode(resolver);
		}
		assertByteCodeVersion(localByteCode); // the .pad file version must match the parser version
		return localByteCode;
	}
	/**
	 * Empty hook for subclasses, called before each token-qualification run.
	 */
	protected void initBeforeParseSource(AbstractDdlParser parser) {
	}
	/**
	 * Hook for subclasses to set a start rule name differing from the default rule.
	 * @param parser the parser to configure
	 */
	protected void setStartRuleName(AbstractDdlParser parser) {
	}
	private void initParser(AbstractDdlParser parser) {
		// init comes first so the settings below are applied to an initialized parser;
		// setStartRuleName is the subclass hook, and an explicit start rule set later in
		// parseAndGetAstInternal overrides it.
		parser.init();
		setStartRuleName(parser);
		parser.setPadFileResolverUsedToGetByteCode(lastPadFileResolverUsedToGetByteCode);
		parser.setDdlParser(this);
		parser.setSupportedAnnotations(getSupportedAnnotations());
		parser.setAllAnnotDefsAndEnumValues(allAnnotDefsAndEnumValues);
		parser.setForceAnnotationCheck(forceAnnotationCheck);
	}
	
	/**
	 * Only scans the text into tokens; no parser runs, so the tokens are not qualified and no
	 * annotation definitions are stored.
	 */
	public List<Token> tokenize(IPadFileResolver resolver, String source) {
		IByteCode localByteCode = getAndCheckByteCode(resolver);
		
		Scanner scanner = createDdlScanner(localByteCode);
		scanner.setInput(source, new CursorPos(1, 1, null), new CursorPos(-1, -1, null));
		byteCode = localByteCode;		
		return scanner.getInput();
	}

	/**
	 * Builds a completion parser whose input ends at the cursor, runs it in unique completion mode
	 * and returns it so callers can read the proposals.
	 */
	private AbstractDdlParser getCodeCompletions(IPadFileResolver resolver, String source, int line,
			int column,	ISemanticCodeCompletionRepositoryAccess repositoryAccess) {
		IByteCode localByteCode = getAndCheckByteCode(resolver);
		try {
			byteCode = localByteCode;
			Scanner scanner = createDdlScanner(localByteCode);
			
			AbstractDdlParser m_resolver = versionFactory.createParser(version, localByteCode,scanner, repositoryAccess);
			CursorPos cocoTriggerPos = new CursorPos(line, column, null);
			// some parsers need the AST as context for code completion
			if (m_resolver.isAstNeededForCoCo()) {
				ICompilationUnit cu = parseAndGetAstInternal(
						resolver, repositoryAccess, source, null, null, cocoTriggerPos);
				m_resolver.setCompilationUnitForCoCo(cu);
			}
			
			initParser(m_resolver);
			
			// Passing the cursor as end position makes the parser stop at the completion point.
			m_resolver.setInput(source, new CursorPos(1, 1, null), cocoTriggerPos, "");
			m_resolver.setSupportedAnnotations(getSupportedAnnotations());
			// Uses the default interval even right after a source-parse timeout, since only token
			// qualification uses getCurrentHaltedInterval.
			m_resolver.run(TokenCoCoParser.CompletionModes.COMPL_MODE_UNIQUE.getValue(),
					new DdlHaltedCallback(this), getDefaultHaltedInterval());
			return m_resolver;
		} finally {
			// Repeated in finally so the byte code is cached even when the completion run throws,
			// for example on a timeout with throwExceptionAtTimeout set.
			byteCode = localByteCode;
		}
	}
	@Override
	public List<DdlCompletion> getTypedCompletions(
			IPadFileResolver resolver, String source, int line, int column) {
		AbstractDdlParser m_resolver = getCodeCompletions(resolver, source, line, column, null);
		// A null parser yields an empty, modifiable list rather than null.
		if (m_resolver == null)
			return new ArrayList<DdlCompletion>();
		List<DdlCompletion> completionNames = m_resolver.getTypedCompletionNames(m_resolver);
		return completionNames;
	}
	@Override
	@Deprecated
	public List<DdlCompletion> getTypedCompletions(
			IPadFileResolver resolver,
			ISemanticCodeCompletionRepositoryAccess repositoryAccess,
			String source, int line, int column) {
		// Unlike the repository-access overloads of getTypedCodeCompletions and getCompletions,
		// this one never re-runs completion with a plain colon.
		AbstractDdlParser m_resolver = getCodeCompletions(resolver, source, line, column, repositoryAccess);
		if (m_resolver == null)
			return new ArrayList<DdlCompletion>();
		List<DdlCompletion> completionNames = m_resolver.getTypedCompletionNames(m_resolver);
		return completionNames;
	}
	
	@Override
	public List<AbstractDdlCodeCompletionProposal> getTypedCodeCompletions(
			IPadFileResolver resolver, String source, int line, int column) {
		AbstractDdlParser m_resolver = getCodeCompletions(resolver, source, line, column, null);
		if (m_resolver == null)
			return new ArrayList<AbstractDdlCodeCompletionProposal>();
		List<AbstractDdlCodeCompletionProposal> completionNames = m_resolver.getTypedCodeCompletionNames(m_resolver);
		return completionNames;
	}
	@Override
	public List<AbstractDdlCodeCompletionProposal> getTypedCodeCompletions(
			IPadFileResolver resolver,
			ISemanticCodeCompletionRepositoryAccess repositoryAccess,
			String source, 
			int line,
			int column) {
		AbstractDdlParser m_resolver = getCodeCompletions(resolver,
				source, line, column, repositoryAccess);
		if (m_resolver == null)
			return new ArrayList<AbstractDdlCodeCompletionProposal>();
		List<AbstractDdlCodeCompletionProposal> completionNames = m_resolver.getTypedCodeCompletionNames(m_resolver);
		// no proposals: the colon followed id token may have been misinterpreted at an annotation value,
		// so re-run the completion with a plain colon token
		if (completionNames != null && completionNames.size() == 0) {
			reRunCoCoAndReplaceColonFollowedByIdTokenNumIfCursorPosIsAtAnnotationValue(m_resolver);
			completionNames = m_resolver.getTypedCodeCompletionNames(m_resolver);
		}
		return completionNames;
	}
	/**
	 * Finds the first token with the any-keyword number, which the method treats as the completion
	 * token. If it is an annotation token right after a colon that was scanned as
	 * colon-followed-by-id, the colon is renumbered as a plain colon and completion runs again.
	 */
	private void reRunCoCoAndReplaceColonFollowedByIdTokenNumIfCursorPosIsAtAnnotationValue(
			AbstractDdlParser m_resolver) {
		if (m_resolver == null || !(m_resolver.m_scanner instanceof DdlScanner)) {
			return;
		}
		List<Token> tokens = m_resolver.m_scanner.getInput();
		DdlScanner ddlScanner = (DdlScanner) m_resolver.m_scanner;
		short anyKwTokenNumber = ddlScanner.getAnyKwTokenNumber();
		int cocoTokenIndex = -1;
		for (int i=0;i< tokens.size() ; i++) {
			Token t = tokens.get(i);
			if (anyKwTokenNumber == t.m_num) {
				cocoTokenIndex = i;
				break;
			}
		}
		// Index 0 is excluded because a previous token is needed; -1 means no such token was
		// found.
		if (cocoTokenIndex > 0) {
			Token cocoToken = tokens.get(cocoTokenIndex);
			if (AnnotationUtil.isAnnotation(cocoToken)) {
				Token prev = tokens.get(cocoTokenIndex-1);
				short num = ddlScanner.getColonFollowedByIdTokenNumber();
				if (":".equals(prev.m_lexem) && num == prev.m_num) {
					// the cursor is at an annotation value, i.e. '@Anno:<cocotoken>'
					initParser(m_resolver); // needs to be re-inited to be rerun
					// Changes the token object inside the scanner input, so the second run reads
					// the plain colon.
					prev.m_num = ddlScanner.getColonTokenNumber(); // set colon token number
					m_resolver.run(TokenCoCoParser.CompletionModes.COMPL_MODE_UNIQUE
							.getValue(),
							new DdlHaltedCallback(this),
							getDefaultHaltedInterval());
				}
			}
		}
		
	}

	@Override
	@Deprecated
	public List<String> getCompletions(IPadFileResolver resolver,
			String source, int line, int column) {
		// Returns plain proposal names, with no colon retry.
		AbstractDdlParser m_resolver = getCodeCompletions(resolver, source, line, column, null);
		if (m_resolver == null)
			return new ArrayList<String>();
		List<String> completionNames = m_resolver.getCodeCompletionNames(m_resolver);
		return completionNames;
	}
	@Override
	public List<String> getCompletions(IPadFileResolver resolver,
			ISemanticCodeCompletionRepositoryAccess repositoryAccess,
			String source,
			int line,
			int column) {
		AbstractDdlParser m_resolver = getCodeCompletions(resolver, source, line, column,
				repositoryAccess);
		if (m_resolver == null)
			return new ArrayList<String>();
		List<String> completionNames = m_resolver.getCodeCompletionNames(m_resolver);
		// Same retry rule as in the repository-access overload of getTypedCodeCompletions.
		if (completionNames != null && completionNames.size() == 0) {
			reRunCoCoAndReplaceColonFollowedByIdTokenNumIfCursorPosIsAtAnnotationValue(m_resolver);
			completionNames = m_resolver.getCodeCompletionNames(m_resolver);
		}		
		return completionNames;
	}
	
	private int getCurrentHaltedInterval() {
		// Example: a timeout recorded at time T and a parse at T+3000 gives 3000 < 5000, so 1000
		// is used; at T+6000 the default is used. A value of 0 means no timeout has been recorded
		// yet.
		if (lastParseSourceHaltedTimeout > 0 &&
				System.currentTimeMillis()-lastParseSourceHaltedTimeout < DELTA_TIMEFRAME_TO_LAST_PARSE_TIMEOUT_RUN) {
			return 1000; // shorter interval while the last run recently timed out
		}
		return getDefaultHaltedInterval();
	}
	private int getDefaultHaltedInterval() {
		// Default interval passed to run by the AST and completion paths and by token
		// qualification without a recent timeout.
		return 200000;
	}	
	@Override
	@Deprecated
	public ICompilationUnit parseAndGetAst(IPadFileResolver resolver, String source,
			IDdlVisitor visitor) {
		return parseAndGetAstInternal(
				resolver, null, source, visitor, null, null);		
	}
	@Override
	public ICompilationUnit parseAndGetAst(IPadFileResolver resolver,
			ISemanticCodeCompletionRepositoryAccess repositoryAccess, String source,
			IDdlVisitor visitor) {
		return parseAndGetAstInternal(resolver, repositoryAccess, source, visitor, null, null);
	}

	/**
	 * Shared by every AST entry point, annotation-definition parsing and completion. It runs in
	 * generate mode with actions enabled on error, so a tree is also built for faulty source; the
	 * startRule and trigger position are optional.
	 */
	private ICompilationUnit parseAndGetAstInternal(
			IPadFileResolver resolver,
			ISemanticCodeCompletionRepositoryAccess repositoryAccess, String source,
			IDdlVisitor visitor, String startRule, CursorPos cocoTriggerPos) {
		IByteCode localByteCode = getAndCheckByteCode(resolver);
		
		Scanner scanner = createDdlScanner(localByteCode);
		
		AbstractDdlParser m_resolver = versionFactory.createParser(version, localByteCode,scanner, null);
		initParser(m_resolver);
		if (startRule != null) {
			m_resolver.setStartRuleName(startRule);
		}
		if (cocoTriggerPos != null) {
			m_resolver.setTriggerPosForCoCo(cocoTriggerPos);
		}
		m_resolver.setInput(source, new CursorPos(1, 1, null), new CursorPos(-1, -1, null),null);
		// The visitor is set directly on the parser before run, so a null visitor is passed on as
		// it is.
		m_resolver.visitor = visitor;
		
		m_resolver.enableActionsOnError(true);
		boolean res = m_resolver.run(TokenCoCoParser.CompletionModes.COMPL_MODE_GEN.getValue(),
				new DdlHaltedCallback(this), getDefaultHaltedInterval());
		if (!res) {
			DdlPlugin.trace("ddl parser run into a timeout - please create a ticket on component BC-DWB-AIE-DIC. Source: " + getFirstCharactersOfSource(source));
		}
		byteCode = localByteCode;
		ICompilationUnit cu = m_resolver.compilationUnit;
		
		// With no compilation unit, the source, token list, joins and association targets are all
		// skipped and null is returned.
		if (cu==null) {
			return null;
		}
		cu.setParsedSource(source);
		// The token list must be set first because calculateAssociationTargetReferences reads it
		// from the compilation unit.
		cu.setTokenList(m_resolver.m_scanner.getInput());
		// join data sources not assigned yet into the last select of each view definition
		EList<IDdlStatement> statements = cu.getStatements();
		if (statements != null) {
			for (IDdlStatement statement : statements) {
				if (statement instanceof IViewDefinition) {
					IViewDefinition vd = (IViewDefinition) statement;
					EList<IViewSelect> selects = vd.getSelects();
					// Only the last select of each view gets joined. Since getDataSourceForStack
					// clears the collected list, only the first view definition with selects in
					// this unit can receive data sources.
					if (selects.size() > 0) {
						IViewSelect last = selects.get(selects.size()-1);
						IDataSource ds = getDataSourceForStack(m_resolver, last.getFrom());
						last.setFrom(ds);
					}
				}
			}
		}

		// Runs after the view joins, over every association declaration the parser collected.
		calculateAssociationTargetReferences(cu, m_resolver.allAssociationDeclarations);
		cu.setRepositoryAccess(repositoryAccess);
		return cu;
	}

	/**
	 * Cuts trace text to at most 500 characters; a shorter source is returned unchanged.
	 */
	private String getFirstCharactersOfSource(String source) {
		if (source.length() < 500)
			return source;
		String res = source.substring(0, 500);
		return res;
	}
	
	/**
	 * Gives each association that sits in the tree a new data source for its target path, with a
	 * start and end token index and, when the name differs, an alias.
	 */
	private void calculateAssociationTargetReferences(ICompilationUnit cu, List<IAssociationDeclaration> associationDeclarations) {
		for (IAssociationDeclaration assoc :associationDeclarations) {
			try {
				// Associations without a container are skipped and keep no target data source.
				if (assoc.eContainer() != null) {
					IDataSource ds= IAstFactory.eINSTANCE.createDataSource();
					IPathExpression targetPath = assoc.getTargetEntityPath();
					// The data source gets an EMF copy of the path, and the association's own
					// target path stays as it is.
					IPathExpression targetPathCopy = (IPathExpression) EcoreUtil.copy(targetPath);
					ds.setNamePathExpression(targetPathCopy);
					
					
					EList<IPathEntry> entries = targetPath.getEntries();
					Token firstToken = entries.get(0).getNameToken();
					Token lastToken = entries.get(entries.size()-1).getNameToken();
					int tokenFirstIndex = 0;
					int tokenLastIndex = 0;
					List<Token> tokens = cu.getTokenList();
					
					// Searches after the association's start token; the first-token index keeps
					// the last match before the last token is found. If the last token never
					// matches, the end index stays 0.
					for (int i=assoc.getStartTokenIndex()+1;i<tokens.size();i++) {
						if (firstToken.equals(tokens.get(i))) {
							tokenFirstIndex = i;
						}
						if (lastToken.equals(tokens.get(i))) {
							tokenLastIndex = i;
							break;
						}
					}
					ds.setStartTokenIndex(tokenFirstIndex);
					ds.setEndTokenIndex(tokenLastIndex);
					Token nameToken = assoc.getNameToken();
					// For example, target path "Foo" with name "_foo" differs, so "_foo" becomes
					// the alias; a name "foo" compares equal ignoring case, so no alias is set.
					if (nameToken != null && (nameToken.getM_lexem().compareToIgnoreCase(targetPath.getPathString(false))!=0)) {
						ds.setAliasToken(nameToken);
						// The alias token is searched after the path's last token, and the end
						// index moves to it when found.
						for (int i = tokenLastIndex+1;i<tokens.size(); i++) {
							if (nameToken.equals(tokens.get(i))) {
								tokenLastIndex = i;
								break;
							}
						}
						ds.setEndTokenIndex(tokenLastIndex);
					}
					assoc.setTargetDataSource(ds);
				} 
			} catch (NullPointerException e) {	}
			
		}
	}
	/**
	 * Collects the data sources the parser found that have no container yet and left-joins them
	 * onto the given one, from the last to the first.
	 */
	private IDataSource getDataSourceForStack(AbstractDdlParser resolver, IDataSource currentDataSource) {
		List<IDataSource> unusedDataSources = new ArrayList<IDataSource>();
		for (IDataSource lastFoundDataSource : resolver.lastFoundDataSources) {
			if (lastFoundDataSource.eContainer() == null) { // ds not assigned yet
				unusedDataSources.add(lastFoundDataSource);
			}
		}
		if (unusedDataSources.size()!= 0) {		
			// Example: unused [A, B] and current F gives first J1 = F left join B, then J2 = J1
			// left join A, and J2 is returned.
			for (int pos=unusedDataSources.size()-1;pos>=0;pos--) {
				IDataSource right = unusedDataSources.get(pos);
				currentDataSource = resolver.viewparser_setDatasourcesForJoin(
						IAstFactory.eINSTANCE.createJoinDataSource(),JoinEnum.LEFT, 
						currentDataSource, right,null);
			}
		}
		// Cleared whether or not anything was joined, so later calls on the same parser return
		// their input unchanged.
		resolver.lastFoundDataSources.clear();
		return currentDataSource;
	}
	@Override
	@Deprecated
	public ICompilationUnit parseAndGetAst(IPadFileResolver resolver,
			String source) {
		return parseAndGetAstInternal(
				resolver, null, source, null, null, null);
	}
	@Override
	public ICompilationUnit parseAndGetAst(IPadFileResolver resolver,
			ISemanticCodeCompletionRepositoryAccess repositoryAccess, String source) {
		return parseAndGetAstInternal(
				resolver, repositoryAccess, source, null, null, null);
	}
	private void assertByteCodeVersion(IByteCode bc) {
		String patchLevelAsString = bc.getVersionInfo().getPatchLevelAsString();
		// byte code patch level 5 is accepted for version 6
		if ("5".equals(patchLevelAsString) && "6".equals(this.version)) {
			return;
		}
		// Otherwise the pad file patch level must equal the major version, for example "7" with
		// "7"; a mismatch fails the Eclipse assertion with a "version<->patchLevel" message.
		Assert.isTrue(this.version.equals(patchLevelAsString),this.version+"<->"+patchLevelAsString);
	}

	/**
	 * @deprecated use the methods taking a repository access parameter
	 */
	@Override @Deprecated
	public void setRepositoryAccess(ISemanticCodeCompletionRepositoryAccess access) {	}
	
	@Override
	public String getVersion() {
		return this.version;
	}
	@Override
	public void setSupportedAnnotations(ICompilationUnit annots) {
		// Clears the cached definitions so the next parser is initialized with null instead of
		// definitions derived from the old annotations.
		this.supportedAnnotations = annots;
		this.allAnnotDefsAndEnumValues = null;
	}
	
	@Override
	public ICompilationUnit getSupportedAnnotations() {
		return this.supportedAnnotations;
	}
	/*
	 * this is reusing the ddl language itself for the annotation definitions - see the grammar for annotationDefintion
	 */
	@Override
	public ICompilationUnit parseAnnotationDefinition(
			IPadFileResolver resolver, String source) {
		// Parses with the annotation-definition start rule, which overrides any rule set by the
		// setStartRuleName hook.
		return parseAndGetAstInternal(resolver, null, source, null, RULE_NAME_ANNOTATION_DEFINTIONS, null);
	}

	/**
	 * Used only by token qualification; it stamps the timeout time before it may throw, so even a
	 * throwing run shortens the next interval.
	 */
	private static class DdlParseSourceHaltedCallback implements IHaltedCallback {
		private final DdlRndParserApi parserInstance;

		public DdlParseSourceHaltedCallback(DdlRndParserApi parserInstance) {
			this.parserInstance = parserInstance;
		}
		
		@Override
		public boolean run() {
			parserInstance.lastParseSourceHaltedTimeout = System.currentTimeMillis();
			if (parserInstance.throwExceptionAtTimeout) {
				throw new IllegalStateException("Parser ran into a timeout");
			}
			return true;
		}
	}
	/**
	 * Used by the AST and completion runs; it records no timestamp, so these runs never change the
	 * interval of later source parses.
	 */
	private static class DdlHaltedCallback implements IHaltedCallback {
		
		private final DdlRndParserApi parserInstance;

		public DdlHaltedCallback(DdlRndParserApi parserInstance) {
			this.parserInstance = parserInstance;
		}

		@Override
		public boolean run() {
			if (parserInstance.throwExceptionAtTimeout) {
				throw new IllegalStateException("Parser ran into a timeout");
			} else {
				//once more time
				return true;
			}
		}
		
	}
	@Override
	public boolean lastParseSourceRunHadTimeout() {
		// With no timeout ever recorded the field is 0, the difference is the current time and far
		// above 5000, so the result is false.
		if (System.currentTimeMillis()-lastParseSourceHaltedTimeout<DELTA_TIMEFRAME_TO_LAST_PARSE_TIMEOUT_RUN) {
			return true;
		}
		return false;
	}
	
	/* Resets internal caches to allow repeating parsing without having to create a new parser instance.
	 * Currently, resets the bytecode and annotation definitions.
	 */
	public void resetInternalCaches() {
		allAnnotDefsAndEnumValues = null;
		byteCode = null;
	}

	/**
	 * Read by both halted callbacks when the parser halts.
	 */
	private boolean throwExceptionAtTimeout = false;
	/**
	 * Passed to each parser in initParser, so a change applies from the next parse on.
	 */
	private boolean forceAnnotationCheck = false;
	
	/**
	 * Switch whether a parser timeout throws an IllegalStateException
	 * @param throwExceptionAtTimeout
	 */
	public void setThrowExceptionAtTimeout(boolean throwExceptionAtTimeout) {
		this.throwExceptionAtTimeout = throwExceptionAtTimeout;
	}
	
	public static void injectExpectedParserInstance(IDdlParser parser) {
		// Injecting the same instance again does nothing, and injecting null clears the guard; a
		// different non-null instance while one is set throws.
		if (parser == expectedParserInstance)
			return; // ok
		if (parser != null && expectedParserInstance != null) {
			// another expected parser instance is already set
			throw new IllegalStateException("Expected parser already set. Wrong API usage. Expected parser already set; cannot override it with another instance. hints: 1.) clearProjectCache must be called on each TestFriendlySemanticCodeCompletionRepositoryAccessImplementation instance. 2) GrammarVersionDependentTests.after must be called at end of test. Don't use same method name 'after' in your unit test class.");
		}
		expectedParserInstance = parser;
	}
	
	
	/**
	 * Sets the force annotation check value that is passed to the
	 * <code>AbstractDdlParser</code> when it is initialized.
	 */
	public void setForceAnnotationCheck(boolean force) {
		this.forceAnnotationCheck = force;
		
	}

	/**
	 * Called by parseSourceWithAnotherResolver after the run and after byte code and annotation
	 * definitions are stored.
	 */
	public interface IParseSourceHook {
		void finished(AbstractDdlParser m_resolver);
	}
	/**
	 * Lets parseSourceWithAnotherResolver replace the factory-created parser; the result still
	 * goes through initParser.
	 */
	public interface IParserResolverCreationHook {
		AbstractDdlParser create(IByteCode localByteCode, Scanner scann);
	}


}
