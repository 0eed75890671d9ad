package com.sap.cds.ddl.internal.parser;

import com.sap.rnd.rndrt.Category;
import com.sap.rnd.rndrt.CursorPos;
import com.sap.rnd.rndrt.ErrorState;
import com.sap.rnd.rndrt.ITokenIndexResolver;
import com.sap.rnd.rndrt.Scanner;
import com.sap.rnd.rndrt.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.Assert;

@SuppressWarnings("restriction") // use of org.eclipse.core.runtime.Assert
public final class DdlScanner extends Scanner {
	// whether '+' and '-' are never merged with a following number
	private boolean doStrictSeparationOfTokensAtPlusMinus = false;
	// whether a '/' is always scanned as a separate token
	private boolean doStrictSeparationOfTokensAtSlash = false;
	// whether the two dots '..' should be processed as one single token
	private boolean createDotDotTokens = false;
	// we want to add an ENUM_ID token if a token starts with "#"
	private boolean createEnumIdTokens = false;
	// we want to add an COLON_FOLLOWED_BY_ID token if a ":" immedialtely follows an id.
	private boolean createColonFollowedByIdTokens = false;
	// we want to add an PIPE_PIPE token if a "||" is found
	private boolean createPipePipeTokens = false;
	// we want to add an DASH_ARROW_NO_WS token if a "=>" without whitespaces is found
	private boolean createDashArrowNoWsTokens = false;
	protected short anyKeyword;
	protected short eof;
	private short nl;
	private short comment1;
	private short comment2;
	private short dot;
	private short comma;
	protected short colon;
	protected short colonFollowedById;
	private short lparen;
	private short rparen;
	protected short lt;
	protected short gt;
	private short lbrack;
	private short rbrack;
	private short lbrace;
	private short rbrace;
	protected short stringConst;
	protected short binaryConst;
	protected short intConst;
	protected short longIntConst;
	protected short decConst;
	protected short realConst;
	protected short dateConst;
	protected short timeConst;
	protected short timestampConst;
	private short at;
	protected short pipe;
	protected short pipePipe;
	private short star;
	private short plus;
	protected short ge;
	protected short se;
	private short ne;
	protected short dash_arrow;
	protected short dash_arrow_no_ws;
	private short colonColon;
	private short sysCmd;
	protected short id;
	protected short enumId;

	
	public static class AnnotationPayload {
		private String message;
		// whether an error for the ts/expr part implies semantic errors
		// default is false
		public boolean isSemanticError = false;
		public void setErrorMessage(String message) {
			this.message = message;
		}
		public String getErrorMessage() {
			return message;
		}
	}
	
	/**
	 * Listener for {@link IndexOutOfBoundsException}
	 */
	public static interface IndexOutOfBoundsExceptionListener {
		void exceptionThrown(IndexOutOfBoundsException e);
	}

	private final List<IndexOutOfBoundsExceptionListener> indexOutOfBoundsExceptionListeners =
			new ArrayList<IndexOutOfBoundsExceptionListener>();

	public DdlScanner(final ITokenIndexResolver tokenIndexResolver) {
		super(tokenIndexResolver);
		initializeTokenNumbers();
	}
	
	public DdlScanner(final ITokenIndexResolver tokenIndexResolver, final boolean doStrictSeparationOfTokensAtPlusMinus) {
		this(tokenIndexResolver);
		this.doStrictSeparationOfTokensAtPlusMinus = doStrictSeparationOfTokensAtPlusMinus;
	}
	
	public DdlScanner(final ITokenIndexResolver tokenIndexResolver, final boolean doStrictSeparationOfTokensAtPlusMinus, final boolean doStrictSeparationOfTokensAtSlash) {
			this(tokenIndexResolver, doStrictSeparationOfTokensAtPlusMinus);
			this.doStrictSeparationOfTokensAtSlash = doStrictSeparationOfTokensAtSlash;
	}
	
	public DdlScanner(final ITokenIndexResolver tokenIndexResolver, final boolean doStrictSeparationOfTokensAtPlusMinus, final boolean doStrictSeparationOfTokensAtSlash, final boolean createDotDotTokens) {
		this(tokenIndexResolver, doStrictSeparationOfTokensAtPlusMinus, doStrictSeparationOfTokensAtSlash);
		this.createDotDotTokens = createDotDotTokens;
	}
	
	public DdlScanner(final ITokenIndexResolver tokenIndexResolver, final boolean doStrictSeparationOfTokensAtPlusMinus, final boolean doStrictSeparationOfTokensAtSlash, final boolean createDotDotTokens, final boolean createEnumIdTokens) {
		this(tokenIndexResolver, doStrictSeparationOfTokensAtPlusMinus, doStrictSeparationOfTokensAtSlash, createDotDotTokens);
		this.createEnumIdTokens = createEnumIdTokens;
	}
	
	public DdlScanner(final ITokenIndexResolver tokenIndexResolver, final boolean doStrictSeparationOfTokensAtPlusMinus, 
	                  final boolean doStrictSeparationOfTokensAtSlash, final boolean createDotDotTokens, final boolean createEnumIdTokens,
	                  final boolean createColonFollowedByIdTokens) {
		this(tokenIndexResolver, doStrictSeparationOfTokensAtPlusMinus, doStrictSeparationOfTokensAtSlash, createDotDotTokens, createEnumIdTokens);
		this.createColonFollowedByIdTokens = createColonFollowedByIdTokens;
	}
	
	public DdlScanner(final ITokenIndexResolver tokenIndexResolver, final boolean doStrictSeparationOfTokensAtPlusMinus, 
			final boolean doStrictSeparationOfTokensAtSlash, final boolean createDotDotTokens, final boolean createEnumIdTokens,
			final boolean createColonFollowedByIdTokens, final boolean createPipePipeTokens) {
		this(tokenIndexResolver, doStrictSeparationOfTokensAtPlusMinus, doStrictSeparationOfTokensAtSlash, createDotDotTokens, 
				createEnumIdTokens, createColonFollowedByIdTokens);
		this.createPipePipeTokens = createPipePipeTokens;
	}
	
	public DdlScanner(final ITokenIndexResolver tokenIndexResolver, final boolean doStrictSeparationOfTokensAtPlusMinus, 
	                  final boolean doStrictSeparationOfTokensAtSlash, final boolean createDotDotTokens, final boolean createEnumIdTokens,
	                  final boolean createColonFollowedByIdTokens, final boolean createPipePipeTokens, final boolean createDashArrowNoWsTokens) {
		this(tokenIndexResolver, doStrictSeparationOfTokensAtPlusMinus, doStrictSeparationOfTokensAtSlash, createDotDotTokens, 
				createEnumIdTokens, createColonFollowedByIdTokens, createPipePipeTokens);
		this.createDashArrowNoWsTokens = createDashArrowNoWsTokens;
	}
	
	public static DdlScanner createCopy(final DdlScanner scanner) {
		final DdlScanner result = new DdlScanner(scanner.m_byte_code, 
		                                         scanner.doStrictSeparationOfTokensAtPlusMinus, 
		                                         scanner.doStrictSeparationOfTokensAtSlash,
		                                         scanner.createDotDotTokens,
		                                         scanner.createEnumIdTokens,
		                                         scanner.createColonFollowedByIdTokens,
		                                         scanner.createPipePipeTokens,
		                                         scanner.createDashArrowNoWsTokens);
		return result;
	}
	
	public final short getIntegerConstantTokenNumber() {
		return intConst;
	}
	
	public final short getEofTokenNumber() {
		return eof;
	}
	
	public final short getColonFollowedByIdTokenNumber() {
		return colonFollowedById;
	}
	
	public final short getColonTokenNumber() {
		return colon;
	}
	
	public final short getAnyKwTokenNumber() {
		return anyKeyword;
	}

	Integer tok_begin = 0;
	Integer tok_end = 0;
	int column;
	int line;

	boolean inAnnotation = false;
	boolean annotationColonFound = false;
	char annotationFirstOpeningChar = 0;
	int annotationNestingLevel = 0;
	private boolean checkNextTokenForLiteral = false;
	
	@Override
	public void setInput(String s, CursorPos startPos, CursorPos cursorPos) {
	    resetInput();
		// if the input is not terminated with '\0', then do this for it
		if (s.length() > 0 && s.charAt(s.length() - 1) != 0) {
			s = s + "\0";
		}
		int last_hit_cursor_offset = -1;
		tok_begin = 0;
		tok_end = 0;
		line = startPos.m_line;
		column = startPos.m_column;

		while (tok_begin < s.length()) {

			/* Filter white spaces */
			boolean fallThrough = false;
			switch (s.charAt(tok_begin)) {

			case '\0':
				if (isCursor(line, column, cursorPos))
					addEmptyAnyKeywordToken();
				tok_begin++;
				continue;

			case '\u00A0': // Non-breakable white space (ISO-8859-1 Nbsp)
			case '\t':
			case '\u000B':
			case '\f':
			case ' ':
			case '\u0085':	// not included in Character.isWhitespace()
				if (isCursor(line, column, cursorPos))
					addEmptyAnyKeywordToken();
				tok_begin++;
				column++;
				continue;

			case '\n':
			case '\r':
				if (isCursor(line, column, cursorPos)) {
					addEmptyAnyKeywordToken();
				}
				int lineBreakLength = getLineBreakLength(s, tok_begin);
				tok_begin += lineBreakLength;
				startNewLine();
				continue;


			case '!':
				if (s.charAt(tok_begin + 1) == '=') {
					m_input.add(new Token(getTokenIndex("!="), s.substring(
							tok_begin, tok_begin + 2), Category.CAT_OPERATOR,
							tok_begin, line, column, false,
							ErrorState.Correct, (short)0));
					tok_begin += 2;
					column += 2;
				} else if (s.charAt(tok_begin + 1) == '{') {
					handleLBracket(s);
				} else {
					m_input.add(new Token(getTokenIndex("!"), s.substring(
							tok_begin, tok_begin + 1), Category.CAT_OPERATOR,
							tok_begin, line, column, false,
							ErrorState.Correct, (short)0));
					tok_begin += 1;
					column += 1;
				}
				continue;
			case '"':
				if (isCursor(line, column, cursorPos))
					addEmptyAnyKeywordToken();
				checkNextTokenForLiteral = false;
				consumeIdentifierStartingWithQuotationMark(s, cursorPos);
				continue;

			case '%':
			{
				tok_end = tok_begin + 1;
				while (s.charAt(tok_end) >= 'A' && s.charAt(tok_end) <= 'Z')
					++tok_end;
				if (s.charAt(tok_end) == '(') {
					do {
					++tok_end;
					}
					while (s.charAt(tok_end) != ')'
							&& s.charAt(tok_end) != '\n' && s.charAt(tok_end) != 0);
					if (s.charAt(tok_end) != 0)
						++tok_end;
				}
				String tok_txt = s.substring(tok_begin, tok_end);
				m_input.add(new Token(sysCmd, tok_txt,
						Category.CAT_LITERAL, tok_begin, line, column,
						false, ErrorState.Correct, (short)0));
				column += (tok_end - tok_begin);
				tok_begin = tok_end;
				continue;
			}
			case '\'':
				processLiteral(s, '\'', stringConst, cursorPos);
				continue;

			case '(':
				processSingleChar(s, '(', lparen, cursorPos);
				continue;

			case ')': {
				short rparenNum = rparen;
				Category rparenCat = Category.CAT_OPERATOR;
				String lexem = ")";
				if (isCursor(line, column, cursorPos)) {
					rparenNum = anyKeyword;
					rparenCat = Category.CAT_INCOMPLETE;
					lexem = "";
				} 
				m_input.add(new Token(rparenNum, lexem,
						rparenCat, tok_begin, line, column, false,
						ErrorState.Correct, (short)0));
				column++;
				tok_begin++;
				continue;
			}
			case '*':
				if ('/' == s.charAt(tok_begin + 1)) {
					m_input.add(new Token(comment1, s.substring(tok_begin,
							tok_begin + 2), Category.CAT_COMMENT,
							tok_begin, line, column, false,
							ErrorState.Correct, (short)0));
					tok_begin += 2;
					column += 2;
					continue;
				} else {
					processSingleChar(s, '*', star, cursorPos);
					continue;					  
				}
			case '+': {
				final String[] nextNumberLiteral = new String[1];
                final int[] endNumberIndex = new int[1];
                final short[] numConst = new short[1];
				final boolean doParseNumericLiteralWithPlusSign = !(doStrictSeparationOfTokensAtPlusMinus || previousIsNumber());
				final boolean isNextANumber = nextIsNumber(s, nextNumberLiteral, endNumberIndex, numConst);
				if (doParseNumericLiteralWithPlusSign && isNextANumber) {
				    if (nextNumberLiteral[0].length() == 0 ) {
				        m_input.add(new Token(plus, "+", Category.CAT_OPERATOR,
				                tok_begin, line, column, false,
				                ErrorState.Correct, (short)0));
				    } else {
				        m_input.add(new Token(numConst[0], "+" + nextNumberLiteral[0], Category.CAT_LITERAL,
                                tok_begin, line, column, false,
                                ErrorState.Correct, (short)0));
				    }
                    column += (endNumberIndex[0] - tok_begin);
                    tok_begin = endNumberIndex[0];
				} else {
					processSingleChar(s, '+', plus, cursorPos);
				}
				continue;
			}

			case ',':
				processSingleChar(s, ',', comma, cursorPos);
				continue;

			case '-': {
				final String[] nextNumberLiteral = new String[1];
				final int[] endNumberIndex = new int[1];
				final short[] numConst = new short[1];
				if(handleSqlLineComment(s)) {
					continue;
				} else if (!doStrictSeparationOfTokensAtPlusMinus && !previousIsNumber() && nextIsNumber(s, nextNumberLiteral, endNumberIndex, numConst)) {
				    m_input.add(new Token(numConst[0], "-" + nextNumberLiteral[0], Category.CAT_LITERAL,
                            tok_begin, line, column, false,
                            ErrorState.Correct, (short)0));
				    column += (endNumberIndex[0] - tok_begin);
                    tok_begin = endNumberIndex[0];
				} else {
					short minusNumId = getTokenIndex("-");
					processSingleCharWithOperator(s, '-', minusNumId, cursorPos, Category.CAT_OPERATOR);
				}
				continue;
			}

			case '.':
				try {
					if(createDotDotTokens && s.charAt(tok_begin + 1)=='.'){
						short dotDotNum = getTokenIndex("..");
						m_input.add(new Token(dotDotNum, s.substring(
								tok_begin, tok_begin + 2), Category.CAT_OPERATOR,
								tok_begin, line, column, false,
								ErrorState.Correct, (short)0));
						tok_begin += 2;
						column += 2;
					} else {
						processSingleChar(s, '.', dot, cursorPos);
					}
				}catch (IndexOutOfBoundsException e){
					processSingleChar(s, '.', dot, cursorPos);
				}
				continue;

			case '/':
				switch (s.charAt(tok_begin + 1)) {
				case '*':
					/* Catch the complete comment */
					if (isCursor(line, column, cursorPos))
						addEmptyAnyKeywordToken();
					tok_end = tok_begin + 2;
					int columnPos = column + 2;
					int linePos = line;
					try {
						while (true) {
						loop: for (;;) {
								if (s.charAt(tok_end) == '*'
										&& s.charAt(tok_end + 1) == '/') {
									tok_end += 2;
									columnPos += 2;
									break loop;
								} else if (isNL(s.charAt(tok_end))) {
									lineBreakLength = getLineBreakLength(s, tok_end);
									tok_end += lineBreakLength;
									linePos++;
									columnPos = 1;
								} else if (tok_end < s.length()) {
									tok_end++;
									columnPos++;
								} else
									break loop;
							}
							if (tok_end < s.length())
								break;
							else {
								tok_end = s.length() - 1;
								break;
							}
						}
					} catch (StringIndexOutOfBoundsException e) {
						tok_end = s.length() - 1;
					}
					String tok_txt = s.substring(tok_begin, tok_end);
					m_input.add(new Token(comment1, tok_txt,
							Category.CAT_COMMENT, tok_begin, line,
							column, false, ErrorState.Correct, (short)0));
					column = columnPos;
					line = linePos;
					tok_begin = tok_end;
					break;
				case '/':
					if (isCursor(line, column, cursorPos))
						addEmptyAnyKeywordToken();
					consumeCompleteLine(s);
					continue;
				default:
					fallThrough = true;
				}
				if (!fallThrough) {
					continue;
				}
				
				if (doStrictSeparationOfTokensAtSlash){
					handleSlash(s);
					continue;
				}
				break;

			case ':':
				handleColon(s, cursorPos);
				continue;

			case ';':
				short num = getTokenIndex(";");
				processSingleCharWithOperator(s, ';', num, cursorPos, Category.CAT_MAYBE_KEYWORD);
				continue;

			case '<':
				if (s.charAt(tok_begin + 1) == '>') {
					String sub = s.substring(tok_begin, tok_begin + 2);
					if (isCursor(line, column, cursorPos))
						addEmptyAnyKeywordToken();
					else if(isCursor(line, column + 1, cursorPos)){
						sub = sub.substring(1);
						addAnyKeywordToken("<");
					}
					m_input.add(new Token(ne, sub, Category.CAT_OPERATOR,
							tok_begin, line, column, false,
							ErrorState.Correct, (short)0));
					tok_begin += 2;
					column += 2;
					continue;
				} else if (s.charAt(tok_begin + 1) == '=') {
					String sub = s.substring(tok_begin, tok_begin + 2);
					if (isCursor(line, column, cursorPos))
						addEmptyAnyKeywordToken();
					else if(isCursor(line, column + 1, cursorPos)){
						sub = sub.substring(1);
						addAnyKeywordToken("<");
					}
					m_input.add(new Token(se, sub, Category.CAT_OPERATOR,
							tok_begin, line, column, false,
							ErrorState.Correct, (short)0));
					tok_begin += 2;
					column += 2;
					continue;
				} else {
					processSingleCharSeparateAnyKwToken(s, '<', lt, cursorPos);
					continue;
				}
			case '=':
				if (s.charAt(tok_begin + 1) == '>') {
					handleDashArrow(s, cursorPos);
					continue;
				} else {
					processSingleCharWithOperatorInternal(s, '=', getTokenIndex("="), cursorPos, Category.CAT_KEYWORD, true);
					continue;
				}
			case '>':
				if (s.charAt(tok_begin + 1) == '=') {
					String sub = s.substring(tok_begin, tok_begin + 2);
					if (isCursor(line, column, cursorPos))
						addEmptyAnyKeywordToken();
					else if(isCursor(line, column + 1, cursorPos)){
						sub = sub.substring(1);
						addAnyKeywordToken(">");
					}
					m_input.add(new Token(ge, sub, Category.CAT_OPERATOR,
							tok_begin, line, column, false,
							ErrorState.Correct, (short)0));
					tok_begin += 2;
					column += 2;
					continue;
				}else{
					processSingleCharSeparateAnyKwToken(s, '>', gt, cursorPos);
					continue;
				}
			case '@':
				try {
					if (s.charAt(tok_begin + 1) == '<') {
						String sub = s.substring(tok_begin, tok_begin + 2);
						if (isCursor(line, column, cursorPos)){
							addEmptyAnyKeywordToken();
						}
						
						short atLeNum = getTokenIndex("@<");
						Token atLeToken = new Token(atLeNum, sub, Category.CAT_OPERATOR, 
								tok_begin, line, column, false, ErrorState.Correct, (short)0);
						atLeToken.setPayload(new AnnotationPayload());
						resetAnnotationState();
						inAnnotation = true;
						m_input.add(atLeToken);
						tok_begin += 2;
						column += 2;
					}else{
						processSingleChar(s, '@', at, cursorPos);
					}
				}catch (IndexOutOfBoundsException e) {
					processSingleChar(s, '@', at, cursorPos);
				}
				continue;

			case '[':
				processSingleChar(s, '[', lbrack, cursorPos);
				continue;

			case ']':
				processSingleChar(s, ']', rbrack, cursorPos);
				continue;

			case '{':
				processSingleChar(s, '{', lbrace, cursorPos);
				continue;
				
			case '|':
				char nextChar = 0;
				try {
					nextChar = s.charAt(tok_begin+1);			
				} catch (StringIndexOutOfBoundsException e) {
				}
				if (createPipePipeTokens && nextChar == '|') {
					m_input.add(new Token(pipePipe, s.substring(tok_begin, tok_begin + 2), Category.CAT_OPERATOR,
							tok_begin, line, column, false,
							ErrorState.Correct, (short)0));
					tok_begin += 2;
					column += 2;
				} else {
					processSingleChar(s, '|', pipe, cursorPos);	
				}
				continue;

			case '}':
				processSingleChar(s, '}', rbrace, cursorPos);
				continue;

			default:
				break;
			}

			if(handleHashBracket(s)) {
				continue;
			}
			
			if(handleSqlLineComment(s)) {
				continue;
			}
			
			if (handleHexLiteral(s))
				continue;
			
			// date'xxxx'
			if (handleDateConstLiteral(s))
				continue;

			// time'xxxx'
			if (handleTimeConstLiteral(s))
				continue;
			
			// timestamp'xxxx'
			if (handleTimestampConstLiteral(s))
				continue;
			
			tok_end = tok_begin;
			int tok_col = column;
			boolean hit_cursor = false;
			while (!isWS(s.charAt(tok_end)) && !isPunctation(s, tok_end)
					&& s.charAt(tok_end) != '{' && s.charAt(tok_end) != '}'
					&& s.charAt(tok_end) != '\''
					&& !isLineComment(s, tok_end)
					&& s.charAt(tok_end) != ';'
					&& s.charAt(tok_end) != '='
					&& s.charAt(tok_end) != '"'
					) {
				
				if (isCursor(line, tok_col, cursorPos)
						&& tok_end != last_hit_cursor_offset) {
					hit_cursor = true;
					last_hit_cursor_offset = tok_end;
					break;
				}
				
				if(doStrictSeparationOfTokensAtSlash && s.charAt(tok_end) == '/')
					break;

				tok_end++;
				tok_col++;
				
				if (isCursor(line, tok_col, cursorPos)
						&& tok_end != last_hit_cursor_offset) {
					hit_cursor = true;
					last_hit_cursor_offset = tok_end;
					break;
				}
				if (s.charAt(tok_end)=='.')
				{
					boolean isNumber = true;
					String txt = s.substring(tok_begin, tok_end);
					for (int i=0; i < txt.length(); i++)
					{
						if (Character.isLetter(txt.charAt(i)))
						{
							isNumber = false;
							break;
						}
					}
					if (!isNumber)
						break;
				}
			}
			String tok_txt = s.substring(tok_begin, tok_end);
			short num = getTokenIndex(tok_txt.toLowerCase(Locale.ENGLISH));
			Category cat;
			if (num == -1) { // unknown id --> could be literal or identifier
				boolean isLongInt = false;
				boolean isDec = false;
				boolean isReal = false;
				for (int it = tok_begin;;) {
					numberChar: {
						if (it != tok_end && (isDigitWithE(s.charAt(it), s, it) ||
										isDotInNumberLiteral(s, it) ||
										(s.charAt(it) == 'e') ||
										(s.charAt(it) == 'E') ||
										(s.charAt(it) == '-')||
										(s.charAt(it) == '+') ||
										(it == tok_end - 1 && 
										((s.charAt(it) == 'L') ||
										(s.charAt(it) == 'l') ||
										(s.charAt(it) == 'm') ||
										(s.charAt(it) == 'M')))
										) &&
										(!tok_txt.equalsIgnoreCase("l") &&
										!tok_txt.equalsIgnoreCase("m") &&
									    ((s.charAt(it) != 'e' && s.charAt(it) != 'E') || isDigitWithE(s.charAt(it), s, it)))){
							it = it + 1;
							
							if ((s.charAt(it) == 'e') || (s.charAt(it) == 'E')){
								if(!isDigitWithE(s.charAt(it), s, it)){
									break numberChar;
								}else{
									isReal = true;
								}
							}
							if ((s.charAt(it) == 'L') || (s.charAt(it) == 'l')){
								isLongInt = true;
								isReal = false;
							}
							if ((s.charAt(it) == 'm') || (s.charAt(it) == 'M')){
								isDec = true;
								isReal = false;
							}
							if (isDotInNumberLiteral(s, it))
								isReal = true;
							continue;
						}
					}
					if (it == tok_end) {
						if (isLongInt) {
							num = longIntConst;
						} else if (isDec) {
							num = decConst;
						} else if (isReal) {
							num = realConst;
						} else {
							num = intConst;
						}
						cat = Category.CAT_LITERAL;
						break;
					} else {
						if(createEnumIdTokens && tok_txt.startsWith("#")) {
							num = enumId;
						} else {
							num = id;
						}
						cat = Category.CAT_IDENTIFIER;
						break;

					}
				}

			} else { // Identifier is a Keyword
				cat = Category.CAT_MAYBE_KEYWORD;
			}

			if (hit_cursor) {
				num = anyKeyword;
				cat = Category.CAT_INCOMPLETE;
				last_hit_cursor_offset = tok_end;
			}			
			
			if(checkNextTokenForLiteral) {
				if(cat == Category.CAT_IDENTIFIER && ("true".equalsIgnoreCase(tok_txt)|| "false".equalsIgnoreCase(tok_txt)))
					changePreviousTokenToColonToken();
				checkNextTokenForLiteral = false;
			}
			Token t = new Token(num, tok_txt, cat, tok_begin,
					line, column,
					false, ErrorState.Correct, (short)0);
			if (inAnnotation) {
				Token last = getPreviousTokenIgnoringComments(this.m_input.size());
				if (annotationColonFound) {
					if (":".equals(last.m_lexem)
							|| annotationNestingLevel > 0) {
						t.setPayload(new AnnotationPayload());
					}
				} else {
					if ("@".equals(last.m_lexem)
							|| "@<".equals(last.m_lexem)
							|| ".".equals(last.m_lexem)) {
						t.setPayload(new AnnotationPayload());
					}
				}
				if (t.getPayload() == null) {
					resetAnnotationState();
				}
			}
			m_input.add(t);
			column += ((tok_end) - tok_begin);
			tok_begin = tok_end;
		}

		m_input.add(new Token(eof, "#EOF#", Category.CAT_WS, tok_begin,
				line, column, false, ErrorState.Correct, (short)0));
		m_state.m_input_pos = 0;
	}

	private boolean handleHashBracket(final String s) {
		if (s.charAt(tok_begin) == '#' && s.charAt(tok_begin+1) == '(') {
			m_input.add(new Token(getTokenIndex("#("), s.substring(
					tok_begin, tok_begin + 2), Category.CAT_OPERATOR,
					tok_begin, line, column, false,
					ErrorState.Correct, (short)0));
			tok_begin += 2;
			column += 2;
			return true;
		}
		return false;
	}

	private void handleDashArrow(final String s, final CursorPos cursorPos) {
		final String dashArrow = "=>";
		String lexem = s.substring(tok_begin, tok_begin + dashArrow.length());
		short tokenNumber = dash_arrow;
		if (createDashArrowNoWsTokens){
			// check for whitespace before and after the "=>" and set other token number
			try {
				final char previous = s.charAt(tok_begin - 1);		
				final char next = s.charAt(tok_begin + 2);
				
				if( ! (isWS(previous) || previous=='/' || ((isWS(next) || next=='/') && !isCursor(line, column + dashArrow.length(), cursorPos) && next != 0)) ){
					tokenNumber = dash_arrow_no_ws;
				}
			}catch(IndexOutOfBoundsException e){
				// the "=>" is at the start or the end of the input
				tokenNumber = dash_arrow_no_ws;
			}			
		}
		if (isCursor(line, column, cursorPos)){
			addEmptyAnyKeywordToken();
		}		
		m_input.add(new Token(tokenNumber, lexem, Category.CAT_OPERATOR,
				tok_begin, line, column, false, ErrorState.Correct, (short)0));
		tok_begin += dashArrow.length();
		column += dashArrow.length();
		
	}

	private void addEmptyAnyKeywordToken() {
		addAnyKeywordToken("");
	}

	private void addAnyKeywordToken(final String lexem) {
		final Token t = new Token(anyKeyword, lexem, Category.CAT_INCOMPLETE, tok_begin,
				line, column, false, ErrorState.Correct, (short)0);
		m_input.add(t);
	}

	private void handleColon(final String s, final CursorPos cursorPos) {
		char nextChar = 0;
		try {
			nextChar = s.charAt(tok_begin+1);
			if ( nextChar == ':') {
				m_input.add(new Token(colonColon, s.substring(
						tok_begin, tok_begin + 2), Category.CAT_OPERATOR,
						tok_begin, line, column, false,
						ErrorState.Correct, (short)0));
				tok_begin += 2;
				column += 2;
				return;
			} else if (createColonFollowedByIdTokens && 
					(Character.isLetter(nextChar)||'"'==nextChar)) { // e.g. ":a" or ":\"a\""
				checkNextTokenForLiteral = true;
				processSingleChar(s, ':', colonFollowedById, cursorPos);
				return;
			} else {
				processSingleChar(s, ':', colon, cursorPos);
				return;
			}
		} catch (IndexOutOfBoundsException e) {
			processSingleChar(s, ':', colon, cursorPos);
		}
	}

	
	
	protected void initializeTokenNumbers() {
		anyKeyword = getTokenIndex("#ANYKW#");
		eof = getTokenIndex("#EOF#");
		nl = getTokenIndex("#NL#");
		comment1 = getTokenIndex("#COMMENT1#");
		comment2 = getTokenIndex("#COMMENT2#");
		dot = getTokenIndex(".");
		comma = getTokenIndex(",");
		colon = getTokenIndex(":");
		colonFollowedById = getTokenIndex("#COLON_FOLLOWED_BY_ID#");
		pipePipe = getTokenIndex("#PIPE_PIPE#");
		lparen = getTokenIndex("(");
		rparen = getTokenIndex(")");
		lt = getTokenIndex("<");
		gt = getTokenIndex(">");
		lbrack = getTokenIndex("[");
		rbrack = getTokenIndex("]");
		lbrace = getTokenIndex("{");
		rbrace = getTokenIndex("}");
		stringConst = getTokenIndex("#STR_CONST#");
		binaryConst = getTokenIndex("#BINARY_CONST#");
		intConst = getTokenIndex("#INT_CONST#");
		longIntConst = getTokenIndex("#LINT_CONST#");
		decConst = getTokenIndex("#DEC_CONST#");
		realConst = getTokenIndex("#REAL_CONST#");
		dateConst = getTokenIndex("#DATE_CONST#");
		timeConst = getTokenIndex("#TIME_CONST#");
		timestampConst = getTokenIndex("#TIMESTAMP_CONST#");
		at = getTokenIndex("@");
		star = getTokenIndex("*");
		pipe = getTokenIndex("|");
		plus = getTokenIndex("+");
		ge = getTokenIndex(">=");
		se = getTokenIndex("<=");
		ne = getTokenIndex("<>");
		colonColon = getTokenIndex("::");
		id = getTokenIndex("#ID#");
		enumId = getTokenIndex("#ENUM_ID#");
		dash_arrow = getTokenIndex("=>");
		dash_arrow_no_ws = getTokenIndex("#DASH_ARROW_NONE_WS#");
	}

	private void handleSlash(final String s) {
		tok_end = tok_begin;
			tok_end++;

			String tok_txt = s.substring(tok_begin, tok_end);
			short num = getTokenIndex(tok_txt.toLowerCase(Locale.ENGLISH));
			Category cat = Category.CAT_MAYBE_KEYWORD;
			if (num == -1) { // unknown token --> identifier
				cat = Category.CAT_IDENTIFIER;
			} // else Identifier is a Keyword

			Token t = new Token(num, tok_txt, cat, tok_begin,
					line, column,
					false, ErrorState.Correct, (short)0);
			m_input.add(t);
			column += ((tok_end) - tok_begin);
			tok_begin = tok_end;
	}


	private boolean handleTimestampConstLiteral(final String s) {
		int start = tok_begin;
		int startCol = column;
		try {
			if ((start+10) < s.length() && s.substring(start, start + 10)
					.equalsIgnoreCase("timestamp'")) {
				start += 10;
				closingQuote: {
					try {
						do {
							if (s.charAt(start) == '\'') {
								++start;
								break closingQuote;
							}
							start++;
						} while (start < s.length());
						--start;
					} catch (IndexOutOfBoundsException e) {
						--start;
					}
				}
				
				changePreviousTokenToColonToken();
				
				String tok_txt = s.substring(tok_begin, start);
				m_input.add(new Token(timestampConst, tok_txt, Category.CAT_LITERAL,
						tok_begin, line, startCol, false, ErrorState.Correct, (short)0));
				column += start - tok_begin;
				tok_begin = start;
				return true;
			} else {
				return false;
			}
		} catch (IndexOutOfBoundsException e) {
			notifyIndexOutOfBoundsExceptionListeners(e);
			return false;
		}
	}

	private void notifyIndexOutOfBoundsExceptionListeners(
			final IndexOutOfBoundsException e) {
		for(IndexOutOfBoundsExceptionListener l: indexOutOfBoundsExceptionListeners) {
			l.exceptionThrown(e);
		}
	}

	/**
	 * @param l {@link IndexOutOfBoundsExceptionListener}
	 */
	public final void addIndexOutOfBoundsExceptionListener(
			final IndexOutOfBoundsExceptionListener l) {
		indexOutOfBoundsExceptionListeners.add(l);
	}

	/**
	 * @param l {@link IndexOutOfBoundsExceptionListener}
	 */
	public final void removeIndexOutOfBoundsExceptionListner(
			final IndexOutOfBoundsExceptionListener l) {
		indexOutOfBoundsExceptionListeners.remove(l);
	}

	/**
	 * Handles a time literal such as time'...'.
	 */
	private boolean handleTimeConstLiteral(final String s) {
		int start = tok_begin;
		int startCol = column;
		try {
			if ((start+5) < s.length() && s.substring(start, start+5)
					.equalsIgnoreCase("time'")) {
				start += 5;
				closingQuote: {
					try {
						do {
							if (s.charAt(start) == '\'') {
								++start;
								break closingQuote;
							}
							start++;
						} while (start < s.length());
						--start;
					} catch (IndexOutOfBoundsException e) {
						--start;
					}
				}
				
				changePreviousTokenToColonToken();
				
				String tok_txt = s.substring(tok_begin, start);
				m_input.add(new Token(timeConst, tok_txt, Category.CAT_LITERAL,
						tok_begin, line, startCol, false, ErrorState.Correct, (short)0));
				column += start-tok_begin;
				tok_begin = start;
				return true;
			} else
				return false;
		} catch (IndexOutOfBoundsException e) {
			notifyIndexOutOfBoundsExceptionListeners(e);
			return false;
		}
	}

	/**
	 * Handles a date literal such as date'...'.
	 */
	private boolean handleDateConstLiteral(final String s) {
		int start = tok_begin;
		int startCol = column;
		try {
			if ((start+5) < s.length() && s.substring(start, start+5)
					.equalsIgnoreCase("date'")) {
				start += 5;
				closingQuote: {
					try {
						do {
							if (s.charAt(start) == '\'') {
								++start;
								break closingQuote;
							}
							start++;
						} while (start < s.length());
						--start;
					} catch (IndexOutOfBoundsException e) {
						--start;
					}
				}
				
				changePreviousTokenToColonToken();
				
				String tok_txt = s.substring(tok_begin, start);
				m_input.add(new Token(dateConst, tok_txt, Category.CAT_LITERAL,
						tok_begin, line, startCol, false, ErrorState.Correct, (short)0));
				column += start-tok_begin;
				tok_begin = start;
				return true;
			} else
				return false;
		} catch (IndexOutOfBoundsException e) {
			notifyIndexOutOfBoundsExceptionListeners(e);
			return false;
		}
	}
	
	private void changePreviousTokenToColonToken() {
		if (checkNextTokenForLiteral) {
			Token lastToken = m_input.get(m_input.size() - 1);
			lastToken.m_num = colon;
			checkNextTokenForLiteral = false;
		}
	}

	/**
	 *
	 * @param source
	 * @param retNumberLiteral OUT
	 * @param retEndIndex OUT
	 * @param retNum OUT
	 * @return whether a number follows the current sign character
	 */
	private boolean nextIsNumber(final String source, final String retNumberLiteral[], final int retEndIndex[], final short[] retNum) {
		try {
			int i = tok_begin + 1;
			if (isNL(source.charAt(i)))
				return false;
			int before = i;
			while (!isWS(source.charAt(i)) && !isPunctation(source,i)
					&& source.charAt(i) != '{' && source.charAt(i) != '}'
					&& source.charAt(i) != '\''
					&& !(isLineComment(source, i))
					&& source.charAt(i) != ';' && source.charAt(i) != '=')
				i++;
			String next = source.substring(before, i);
			if (next.length() == 0) {
					return false;
			}

			boolean isNumber = true;
			for(int q = 0; q < next.length(); q++){
				char c = next.charAt(q);
				if(c == '.'){
					retNum[0] = realConst;
				} else if (!isDigitWithE(c, next, q)) {
					if ( q == next.length() - 1 && (c == 'L' || c == 'l')) {
						retNum[0] = longIntConst;
					}else if ( q == next.length() - 1 && (c == 'm' || c == 'M')) {
						retNum[0] = decConst;
					} else {
						isNumber = false;
						break;
					}
				}else if(c=='e' || c=='E'){
					retNum[0] = realConst;
				}
				
			}
			if (isNumber) {
				retNumberLiteral[0] = next;
				retEndIndex[0] = i;
				if (retNum[0] == 0) {
					retNum[0] = intConst;
				}
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}


	private boolean previousIsNumber() {
		int size = m_input.size();
		if (size > 0) {
			Token last = m_input.get(m_input.size() - 1);
			if (isNumber(last))
				return true;
		}
		return false;
	}

	private boolean isNumber(final Token t) {
		if (t != null && t.m_num == intConst) {
			return true;
		}
		if (t != null && t.m_num == longIntConst) {
			return true;
		}
		if (t != null && t.m_num == decConst) {
			return true;
		}
		if (t != null && t.m_num == realConst) {
			return true;
		}
		return false;
	}

	private void startNewLine() {
	    line++;
	    column = 1;
	}

	/**
	 * @param s
	 * @param lineBreakPosition
	 * @return the number of characters of the line break at the given position
	 */
	private int getLineBreakLength(final String s, final int lineBreakPosition) {
		int lineBreakLength = 0;
		if (s.charAt(lineBreakPosition) == '\r'
				&& s.charAt(lineBreakPosition + 1) == '\n') {
			lineBreakLength = 2;
		} else if (s.charAt(lineBreakPosition) == '\r'
				&& s.charAt(lineBreakPosition + 1) != '\n') {
			lineBreakLength = 1;
		} else if (lineBreakPosition > 0
				&& s.charAt(lineBreakPosition) == '\n'
				&& s.charAt(lineBreakPosition - 1) != '\r') {
			lineBreakLength = 1;
		} else if (lineBreakPosition == 0
				&& s.charAt(lineBreakPosition) == '\n') {
			lineBreakLength = 1;
		} else if (s.charAt(lineBreakPosition) == 0) {
			// In case of a zero character, there is only one character that needs to be skipped
			lineBreakLength = 1;
		}
		return lineBreakLength;
	} 
	
	private void resetAnnotationState() {
		inAnnotation = false;
		annotationColonFound = false;
		annotationFirstOpeningChar = 0;
		annotationNestingLevel = 0;
	}
	
	private boolean isDotInNumberLiteral(String s, final Integer tokenIndex) {
		if (tokenIndex == 0) {
			return false;
		}
		try {
			if (isDigit(s.charAt(tokenIndex - 1))
					&& s.charAt(tokenIndex) == '.'
					&& isDigit(s.charAt(tokenIndex+1))) {
				return true;
			} else {
				return false;
			}
		} catch (StringIndexOutOfBoundsException e) {
			return false;
		}
	}

	protected String consumeIdentifierStartingWithQuotationMark(final String s, CursorPos cursorPos) {
		// if identifier starts with double quotation mark \" no escaping
		// inbetween double quotation marks " " is used see Catalog Identifier.
		// I.e., \"foo""bar" is one identifier with
		// the actual name foo"bar
		// Note however, check also for line feed
		int start = tok_begin;
		int startColumn = column;
		boolean hitCursor = false;
		ErrorState errorState = ErrorState.Correct;
		try {
			while (true) {
				tok_begin++;
				column++;
				if (isCursor(line, column, cursorPos)) {
					String lexem = s.substring(start, tok_begin);
					m_input.add(new Token(anyKeyword, lexem, Category.CAT_INCOMPLETE, start,
							line, startColumn, false, ErrorState.Correct, (short)0));
					start = tok_begin;
					startColumn = column;
				}						
				if (tok_begin >= s.length()) {
					--tok_begin; // if we ran over the edge
					--column;
					break;
				}
				// handling of line breaks within the quotation
				char c = s.charAt(tok_begin);
				if (c == '\r' || c == '\n') {
					errorState = ErrorState.Erroneous;
					break;
				}
				
				if (s.charAt(tok_begin) == '"') {
					++tok_begin;
					++column; // might run over the string border
					try {
						if (s.charAt(tok_begin) == '"') {
							continue;
						} else {
							break;
						}
					} catch (IndexOutOfBoundsException e) {
						break;
					}
				}
			}
			if (isCursor(line, column, cursorPos)) {
				hitCursor = true;
			}
		} catch (StringIndexOutOfBoundsException e) {
			--tok_begin; // if we ran over the edge
			--column;
		}
		String tok_txt = s.substring(start, tok_begin);
		if (hitCursor) {
			m_input.add(new Token(anyKeyword, tok_txt, Category.CAT_INCOMPLETE, start,
					line, startColumn, false, ErrorState.Correct, (short)0));
		} else {
			m_input.add(new Token(id, tok_txt, Category.CAT_IDENTIFIER, start, line, startColumn,
					false, errorState, (short)0));
		}
		return tok_txt;
	}

	/**
	 * @param s The input string.
	 * @param position
	 * @return whether a "--" comment starts at the given position
	 */
	private boolean isLineComment(final String s, final int position) {
		if(s.charAt(position) == '-' && s.charAt(position+1) == '-' ){
			return true;
		} else {
			return false;
		}
	}
	
	/*
	 *	Handle sql like comment (from '--' till end of line)
	*/
	private boolean handleSqlLineComment(final String s) {
		if(isLineComment(s, tok_begin)){
			consumeCompleteLine(s);
			return true;
		}
		return false;
	}

	private void consumeCompleteLine(final String s) {
		/* Catching the column comment that
		 * last till the end of line and
		 * line comments that start with two slashes */
		tok_end = tok_begin;
		while (!isNL(s.charAt(tok_end))) {
			tok_end++;
		}
		int lineBreakPosition = tok_end;
		int lineBreakLength = getLineBreakLength(s, lineBreakPosition);
		String tok_txt = s.substring(tok_begin, tok_end);
		m_input.add(new Token(comment2, tok_txt,
				Category.CAT_COMMENT, tok_begin, line, column,
				false, ErrorState.Correct, (short)0));
		tok_end += lineBreakLength;
		startNewLine();
		tok_begin = tok_end;
	}

	/**
	 * Consumes a hex literal such as x'0A'.
	 * @param s
	 * @return whether a hex literal was consumed
	 */
	private boolean handleHexLiteral(final String s) {
		int start = tok_begin;
		int startCol = column;
		// take care not to extract x'a' from abcxdec'abc'
		if (!((s.charAt(tok_begin) == 'x' || s.charAt(tok_begin) == 'X') && s.charAt(tok_begin+1) == '\'')) {
			return false;
		}
		try {
			tok_begin++;
			column++;
			do {
				tok_begin++;
				column++;
			} while (s.charAt(tok_begin) != '\'' 
					&& !isPunctation(s,tok_begin) && !isWS(s.charAt(tok_begin)));
			
			// The terminating character belongs to the literal unless it is a whitespace.
			if (!isWS(s.charAt(tok_begin))) {
				tok_begin++;
				column++;
			}
		} catch (IndexOutOfBoundsException e) {
			--tok_begin; // if we ran over the edge
			--column;
		}
		
		changePreviousTokenToColonToken();
		
		String tok_txt = s.substring(start, tok_begin);
		m_input.add(new Token(binaryConst, tok_txt, Category.CAT_LITERAL, start, line, startCol,
				false, ErrorState.Correct, (short)0));
		return true;
	}

	private void processSingleCharSeparateAnyKwToken(final String s, final char c, final short token_num, final CursorPos cursorPos) {
		processSingleCharWithOperatorInternal(s, c, token_num, cursorPos, Category.CAT_OPERATOR, true);
	}
	
	private void processSingleChar(final String s, final char c, final short token_num, final CursorPos cursorPos) {
		processSingleCharWithOperatorInternal(s, c, token_num, cursorPos, Category.CAT_OPERATOR, false);
	}

    private void processSingleCharWithOperator(final String s, final char c, final short token_num,
            final CursorPos cursorPos, final Category category) {
        processSingleCharWithOperatorInternal(s, c, token_num, cursorPos, category, false);
    }

    private void processSingleCharWithOperatorInternal(final String s, final char c, final short token_num,
            final CursorPos cursorPos, final Category category, boolean separateTokenWithEmptyLexemForAnyKw) {
        if (s.charAt(tok_begin) == c) {
            if (isCursor(line, column, cursorPos)) {
				String sub = s.substring(tok_begin, tok_begin+1);
				String lexemToBeAddedAfterAnyKw = null;
				if("}".equals(sub)
						||","	.equals(sub)
						||";".equals(sub) 
						||":".equals(sub)
						||"{".equals(sub)
						||"@".equals(sub)
						|| separateTokenWithEmptyLexemForAnyKw ) {
					lexemToBeAddedAfterAnyKw = sub;
					sub = "";
				}
				
				Token t = new Token(anyKeyword, sub, Category.CAT_INCOMPLETE,
						tok_begin, line, column,
						false, ErrorState.Correct, (short)0);								
				handleAnnotationSingleChar(c, t);
				m_input.add(t);
				
				if( separateTokenWithEmptyLexemForAnyKw ){
					t = new Token(token_num, s.substring(tok_begin,tok_begin + 1), category, 
							tok_begin, line, column,
							false, ErrorState.Correct, (short)0);
					handleAnnotationSingleChar(c, t);
					m_input.add(t);
				}else if(lexemToBeAddedAfterAnyKw!=null){
					t = new Token(token_num, lexemToBeAddedAfterAnyKw, category, 
							tok_begin, line, column,
							false, ErrorState.Correct, (short)0);
					m_input.add(t);
				}
            } else{
				Token t = new Token(token_num, s.substring(tok_begin,tok_begin + 1), category, 
						tok_begin, line, column,
						false, ErrorState.Correct, (short)0);
				handleAnnotationSingleChar(c, t);
				m_input.add(t);
				}
            tok_begin++;
            column++;
        }
    }

	private void handleAnnotationSingleChar(final char c, final Token t) {
		if (c == '@') {
			t.setPayload(new AnnotationPayload());					
			resetAnnotationState();
			inAnnotation = true;
		}
		if (annotationColonFound && annotationNestingLevel == 0
				&& t.m_num == colonFollowedById) {
			t.setPayload(null);
			resetAnnotationState();
		} else if (inAnnotation && c == ':') {
			t.setPayload(new AnnotationPayload());
			annotationColonFound = true;
		}
		if (inAnnotation && !annotationColonFound && c == '.') {
			t.setPayload(new AnnotationPayload());
		}
		if (inAnnotation && annotationColonFound && c == '{') {
			if (annotationFirstOpeningChar == 0) {
				annotationFirstOpeningChar = c;
				annotationNestingLevel++;
			} else if (annotationFirstOpeningChar == '{') {
				annotationNestingLevel++;
			}
		}
		if (inAnnotation && annotationColonFound && c == '}'
				&& annotationFirstOpeningChar == '{') {
			annotationNestingLevel--;
			t.setPayload(new AnnotationPayload());
			if (annotationNestingLevel == 0) {
				resetAnnotationState();
			}
		}
		if (inAnnotation && annotationColonFound && c == '[') {
			if (annotationFirstOpeningChar == 0) {
				annotationFirstOpeningChar = c;
				annotationNestingLevel++;
			} else if (annotationFirstOpeningChar == '[') {
				annotationNestingLevel++;
			}
		}
		if (inAnnotation && annotationColonFound && c == ']'
				&& annotationFirstOpeningChar == '[') {
			annotationNestingLevel--;
			t.setPayload(new AnnotationPayload());
			if (annotationNestingLevel == 0) {
				resetAnnotationState();
			}
		}
		if (inAnnotation && this.m_input.size() > 0) {
			Token last = getPreviousTokenIgnoringComments(this.m_input.size());
			if (last != null) {
				if (":".equals(last.m_lexem)) {
					t.setPayload(new AnnotationPayload());					
				} else if ("<".equals(t.m_lexem)
						&& "@".equals(last.m_lexem)) {
					t.setPayload(new AnnotationPayload());
				}
			}
		}
		if (inAnnotation && annotationNestingLevel > 0) {
			t.setPayload(new AnnotationPayload());
		}
	}
	/**
	 * Add to the token list the string enclosed by the given delimiter.
	 */
	private void processLiteral(final String s, char delimiter, final short tokenNum, final CursorPos cursorPos) {
		if (s.charAt(tok_begin) == delimiter) {
			int lColumn = column;
			tok_end = tok_begin;
			if (isCursor(line, lColumn, cursorPos)) {
				String tok_txt = s.substring(tok_begin, tok_end);
				addAnyKeywordToken(tok_txt);
			}
			int startLine = line;
			int startColumn = column;
			while (true) {
				tok_end++;
				lColumn++;
				if (isCursor(line, lColumn, cursorPos)) {
					String tok_txt = s.substring(tok_begin, tok_end);
					addAnyKeywordToken(tok_txt);
					tok_begin = tok_end;
				}
				if (s.charAt(tok_end) == delimiter && isNotEscaped(s)) {
					tok_end++;
					lColumn++;
					if (s.charAt(tok_end) == delimiter) {
						if (s.charAt(tok_end) == delimiter
								&& isCursor(line, lColumn, cursorPos)) {
							String tok_txt = s.substring(tok_begin, tok_end);
							Token t = new Token(tokenNum, tok_txt,
									Category.CAT_LITERAL, tok_begin,
									startLine, startColumn, false, ErrorState.Correct, (short)0);
							m_input.add(t);
							tok_begin = tok_end;
							addAnyKeywordToken("");
						}
					} else {
						String tok_txt = s.substring(tok_begin, tok_end);
						Token t = new Token(tokenNum, tok_txt,
								Category.CAT_LITERAL, tok_begin,
								startLine, startColumn, false, ErrorState.Correct, (short)0);
						handleAnnotationSingleChar('a', t);
						m_input.add(t);
						column = lColumn;
						tok_begin = tok_end;
						break;
					}
				}
				switch (s.charAt(tok_end)) {
				case 0:
					// if the parser reached the end without ending term,
					// append terminating character
					String tok_txt = s.substring(tok_begin, tok_end);
					Token t = new Token(tokenNum, tok_txt,
							Category.CAT_LITERAL, tok_begin, startLine,
							startColumn, false, ErrorState.Correct, (short)0);
					handleAnnotationSingleChar('a', t);
					m_input.add(t);
					column = lColumn;
					tok_begin = tok_end;
					return;
				case '\n':
					line++;
					lColumn = 0;
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * If the string was delimited by a simple quotes the string may contain
	 * escaped delimiters inside it. Differentiate between the case that we have
	 * a real delimiter from the case when the delimiter is prepanded by a
	 * backslash (meaning that the delimiter is just part of the string).
	 */
	protected boolean isNotEscaped(final String s) {

		if (s.charAt(tok_end - 1) == '\\') {
			if (s.charAt(tok_end - 2) == '\\') { // a backslash prepanded by
				// a backslash is an actual
				// backslash ie. "bla bla\\
				return true;
			} else {
				return false;
			}
		} else {
			return true; // no backslash found
		}
	}

	/**
	 * Skips the text following "!{" line by line.
	 */
	private void handleLBracket(final String s) {
		tok_end = tok_begin;
		for (;;) {
			switch (s.charAt(tok_end)) {
			case '\r':
				// a '\r' is expected to be followed by '\n'
				Assert.isTrue(s.charAt(tok_end + 1) == '\n');
				//$FALL-THROUGH$
			case '\n':
				break;
			case 0:
				tok_begin = tok_end;
				return;
			default:
				column++;
				tok_end++;
				continue;
			}
			line++;
			column = 0;
			if (s.charAt(tok_end) == '\r') {
				tok_end++;
			}
			tok_end++;
		}
	}

	/**
	 * Are we sitting on the NL characters \n and/or \r, or EOF (0)?
	 */
	public static boolean isNL(final char X) {
		if (X == '\n' || X == '\r' || X == 0)
			return true;
		else
			return false;
	}

	private boolean isDigitWithE(final char X, final String s, final int tokenIndex) {
		if (X >= '0' && X <= '9') {
			return true;
		} else if ((X == '-' || X == '+') && isDigit(s.charAt(tokenIndex + 1))) {
			return true;
		} else if (tokenIndex>0 && (X == 'e' || X == 'E')) {
			char prev = s.charAt(tokenIndex - 1);
			char next = s.charAt(tokenIndex + 1);
			if (isDigit(prev) && (isDigit(next) || next == '-' || next == '+')) {
				return true;
			}
		}
		return false;
	}
		
	private boolean isDigit(final char X) {
		if (X >= '0' && X <= '9') {
			return true;
		}
		return false;
	}
	
	private boolean isPunctation(final String s, final Integer tokenIndex) {
		if (isDotInNumberLiteral(s,tokenIndex)) {
			return false;
		}
		final char X = s.charAt(tokenIndex);
		switch (X) {
		case '-' :
		case '+' :
			try {
	            char previous = s.charAt(tokenIndex - 1);
	            if (previous == 'E'  || previous == 'e') {
	                final char previousPrevious = s.charAt(tokenIndex - 2);
	                if(isDigit(previousPrevious)){
	                    return false;
	                }
	            }
	        } catch (Exception e) {
	            return true;
	        }
	        return true;
		case ':' :
		case ',' :
		case '.' :
		case '(' : 
		case ')' :
		case '@' :
		case '<' :
		case '>' :
		case '[' :
		case ']' :
		case '|' :
		case '*' :
		case '!' :
			return true;
            default :
	            return false;
	    }
	}

	/**
	 * Judging by a value of "X" decide whether we have a WhiteSpace.
	 */
	public static boolean isWS(final char X) {
		if (X == ' ' || X == '\t' || X == '\u000B' || X == '\f'
				|| X == '\u00A0' || X == '\u0085' || X == '\t' || isNL(X)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Is the current position of the input object char by char iterator the
	 * same as that of our completion?
	 */
	private boolean isCursor(final int X, final int Y, final CursorPos compl_pos) {
		return (X == compl_pos.m_line && Y == compl_pos.m_column) ? true : false;
	}

	@Override
	public int getNextToken(final int nestingLevel) {
		int nextToken = super.getNextToken(nestingLevel);
		while (true) {
			short num = m_input.get(nextToken).m_num;
			if (num == comment1 || num == comment2 || num == nl) {
				// just ignore these tokens, we don't need them
				nextToken = super.getNextToken(nestingLevel);
			} else {
				break;
			}
		}
		return nextToken;
	}
	
	public Token getNextTokenIgnoringComments(final int tokenIndex) {
		return null;
	}
	
	public Token getPreviousTokenIgnoringComments(final int tokenIndex) {
		int currentIndex = tokenIndex;
		if (--currentIndex < 0) { // Check if we are at the beginning of the input
			return null;
		}
		Token token = m_input.get(currentIndex);
		while (Category.CAT_COMMENT.equals(token.m_category)) {
			if (--currentIndex < 0) { // Check if we are at the beginning of the input
				return null;
			}
			token = m_input.get(currentIndex);
		}
		return token;
	}
}
