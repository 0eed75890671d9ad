/*
 * Reformats DDL source token by token. The parser yields tokens with offsets, and the first
 * erroneous token aborts the run. Otherwise keywords and identifiers are re-cased in place
 * according to formatingStyle, and annotations are mapped to the exact spelling of supported
 * annotation words. Errors are reported by throwing OperationCanceledException with a
 * Base64-encoded, serialized SapViewFormatterResult as its message.
 */
package com.sap.cds.ddl.internal.formatter;

import com.sap.cds.ddl.internal.DdlPlugin;
import com.sap.cds.ddl.internal.formatter.DdlSourceFormattingStyle.WordFormattingEnum;
import com.sap.cds.ddl.internal.parser.AnnotationUtil;
import com.sap.cds.ddl.parser.IDdlParser;
import com.sap.cds.ddl.parser.TokenUtil;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.rnd.rndrt.Category;
import com.sap.rnd.rndrt.ErrorState;
import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.rndrt.IStackframe;
import com.sap.rnd.rndrt.Token;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.bind.DatatypeConverter;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

public class SapViewFormatter implements ISapViewFormatter {

	static final String QUOTATION_MARK = "\"";

	Map<Integer, String> insertions = new HashMap<>(); 
	List<IStackframe> processedFrames = new ArrayList<>();

	/**
	 * setFormatingStyle replaces this only with a non-null style, so readers never see null here.
	 */
	protected DdlSourceFormattingStyle formatingStyle = new DdlSourceFormattingStyle();;

	/* (non-Javadoc)
	 * @see com.sap.cds.ddl.internal.formatter.ISapViewFormatter#getFormatingStyle()
	 */
	@Override
	public DdlSourceFormattingStyle getFormatingStyle() {
		return formatingStyle;
	}

	/* (non-Javadoc)
	 * @see com.sap.cds.ddl.internal.formatter.ISapViewFormatter#setFormatingStyle(com.sap.cds.ddl.internal.formatter.DdlSourceFormattingStyle)
	 */
	@Override
	public void setFormatingStyle(DdlSourceFormattingStyle simpleFormatingStyle) {
		if (simpleFormatingStyle != null) {
			formatingStyle = simpleFormatingStyle;
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.cds.ddl.internal.formatter.ISapViewFormatter#format(java.lang.String, com.sap.cds.ddl.parser.IDdlParser, com.sap.rnd.rndrt.IPadFileResolver)
	 */
	@Override
	public String format(String source, IDdlParser parser, IPadFileResolver resolver) {
		// Runs without a progress monitor, project or indentation step, and returns only the
		// formatted text, or null when no result comes back.
		ISapViewFormatter.SapViewFormatterResult res = format(null, null, null,source, parser, resolver, false);
		if (res != null) {
			return res.source;
		}

		return null;
	}

	/* (non-Javadoc)
	 * @see com.sap.cds.ddl.internal.formatter.ISapViewFormatter#format(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.resources.IProject, java.lang.String, java.lang.String, com.sap.cds.ddl.parser.IDdlParser, com.sap.rnd.rndrt.IPadFileResolver, boolean)
	 */
	@Override
	public SapViewFormatterResult format(IProgressMonitor monitor, IProject project, String ddlSourceName, String source,
			IDdlParser parser, IPadFileResolver resolver, boolean indentationFormattingEnabled) {
		List<Token> tokens = getSourceTokens(source, parser, resolver);

		Token et = getFirstErrorToken(tokens);
		// Any token not in the Correct state stops formatting before any text changes. The message
		// gets the lexeme and the token's list index, and the offset and length mark its span; an
		// offset of 12 and an end of 17 give a length of 5.
		if (et != null) {
			String msg = MessageFormat.format(Messages.SapViewFormatter_error_found_in_source_xmsg, et.m_lexem, tokens.indexOf(et));
			SapViewFormatterResult result = new SapViewFormatterResult(null, msg);
			result.firstErrorOffset = et.m_offset;
			result.firstErrorLength = et.getEndOffset() - et.m_offset;
			// Callers recover the result by passing the exception message to
			// stringToFormatterResult.
			throw new OperationCanceledException(formatterResultToString(result));
		}

		ICompilationUnit supportedAnnotations = null;
		if (parser != null) {
			supportedAnnotations = parser.getSupportedAnnotations();
		}
		List<String> annWordsSupported = AnnotationUtil.getSupportedAnnotationWords(supportedAnnotations);
		String res = formatAnnotationsAndQuotedStrings(source, tokens, annWordsSupported);
		if (indentationFormattingEnabled) {
			return triggerIndentationFormatting(monitor, project, ddlSourceName, res, parser, resolver);
		}
		return new SapViewFormatterResult(res, null);
	}


	/**
	 * Reverses formatterResultToString by decoding Base64 and deserializing the object. It yields
	 * null for null input or when reading fails with an I/O or class-not-found error.
	 */
	public static SapViewFormatterResult stringToFormatterResult(String s) {
		if (s == null) {
			return null;
		}
		try {
			byte[] ba = DatatypeConverter.parseBase64Binary(s);
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(ba));
			SapViewFormatterResult r = (SapViewFormatterResult)in.readObject();
			in.close();
			return r;
		} catch (IOException | ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * Serializes the result with Java object serialization and encodes the bytes as Base64 so they
	 * fit in a String; yields null if writing fails.
	 */
	public static String formatterResultToString(SapViewFormatterResult r) {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bout);
			out.writeObject(r);
			out.flush();
			out.close();
			return DatatypeConverter.printBase64Binary(bout.toByteArray());
		} catch (IOException e) {
			return null;
		}
	}

	protected String formatAnnotationsAndQuotedStrings(String source, List<Token> tokens, List<String> annWordsSupported) {
		StringBuilder result = new StringBuilder(source);

		// Walks tokens from last to first, so a replacement of a different length never shifts
		// offsets of tokens not yet handled. In "ab" x, trimming the quoted token first would move
		// x from offset 5 to 3; going backwards, x is replaced at 5 first.
		for (int i = tokens.size() - 1; i >= 0; i--) {
			Token token = tokens.get(i);
			// skip EOF token, which might be introduced by the parser
			if (!"#EOF#".equals(token.m_lexem)) {
				String textConverted = token.m_lexem;
				// Keywords take the keyword setting; tokens of other categories, such as literals
				// and operators, are written back unchanged.
				if (isKeyword(token)) {
					textConverted = formatBasedOnFormattingSettings(textConverted, formatingStyle.getKeywordFormatting());
				} else if (isIdentifier(token)) {
					textConverted = formatIdentifier(token);
					// The annotation check runs after the identifier's case change, and the
					// case-insensitive match then restores the supported spelling.
					if (AnnotationUtil.isAnnotation(token)) {
						textConverted = formatAnnotation(textConverted, annWordsSupported);
					}
				}
				int start = token.m_offset;
				// The span length comes from the original lexeme, so the whole old word is
				// replaced even when the converted text is shorter or longer.
				int end = start + token.m_lexem.length();
				result.replace(start, end, textConverted);
			}
		}

		String res = result.toString();
		return res;
	}

	/**
	 * The base behaviour wraps the text unchanged with no status message and does not use the
	 * monitor, project, name, parser or resolver.
	 */
	protected SapViewFormatterResult triggerIndentationFormatting(IProgressMonitor monitor, IProject project, String ddlSourceName, String res,
			IDdlParser parser, IPadFileResolver resolver) {
		SapViewFormatterResult result = new SapViewFormatterResult(res, null);
		return result;
	}

	/**
	 * Returns the first supported word equal to textConverted ignoring case; "myanno.label"
	 * against a list holding "myAnno.label" yields "myAnno.label". With no match, or with a null
	 * list or text, the input comes back as it is, and exceptions are logged.
	 */
	protected String formatAnnotation(String textConverted, List<String> annWordsSupported) {
		try {
			if (annWordsSupported == null || textConverted == null) {
				return textConverted;
			}
			for (String annWord : annWordsSupported) {
				if (annWord.equalsIgnoreCase(textConverted)) {
					return annWord;
				}
			}
			return textConverted;
		} catch (Exception e) {
			DdlPlugin.log(e);
		}
		return textConverted;
	}

	/**
	 * Quoted identifiers are always uppercased, whatever the identifier setting, so "\"abc\""
	 * becomes "\"ABC\""; unquoted ones follow formatingStyle.
	 */
	protected String formatIdentifier(Token token) {
		String textConverted = token.m_lexem;
		if (!beginsWithQuotationMark(token)) {
			textConverted = formatBasedOnFormattingSettings(textConverted, formatingStyle.getIdentifierFormatting());
		} else {
			textConverted = formatBasedOnFormattingSettings(textConverted, WordFormattingEnum.UpperCase);
		}
		return textConverted;
	}

	protected List<String> getSupportedAnnotationWords(ICompilationUnit annotationDefinitions) {
		return AnnotationUtil.getSupportedAnnotationWords(annotationDefinitions);
	}

	/**
	 * Delegates to the parser, so parser must be non-null on this path.
	 */
	protected List<Token> getSourceTokens(String source, IDdlParser parser, IPadFileResolver resolver) {
		return parser.parseSource(resolver, source);
	}

	/**
	 * True only when the lexeme's first character is a double quote; a quote later in the lexeme
	 * does not count.
	 */
	protected boolean beginsWithQuotationMark(Token token) {
		if (token == null) {
			return false;
		}
		int index = token.m_lexem.indexOf(QUOTATION_MARK);
		if (index == 0) {
			return true;
		} else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.cds.ddl.internal.formatter.ISapViewFormatter#formatBasedOnFormattingSettings(java.lang.String, com.sap.cds.ddl.internal.formatter.DdlSourceFormattingStyle.WordFormattingEnum)
	 */
	@Override
	public String formatBasedOnFormattingSettings(String textToBeConverted, WordFormattingEnum formatting) {
		if (textToBeConverted == null) {
			return null;
		}
		if (formatting != null) {
			if (formatting.equals(WordFormattingEnum.UpperCase)) {
				textToBeConverted = textToBeConverted.toUpperCase(Locale.ENGLISH);
			} else if (formatting.equals(WordFormattingEnum.LowerCase)) {
				textToBeConverted = textToBeConverted.toLowerCase(Locale.ENGLISH);
			} else if (formatting.equals(WordFormattingEnum.CamelCase)) {
				textToBeConverted = DdlSourceFormattingStyle.convertToCamelCase(textToBeConverted);
			}	
		}
		return textToBeConverted;
	}

	/**
	 * True as soon as any token is not in the Correct state; an empty list yields false.
	 */
	protected boolean hasErrorState(List<Token> tokens) {
		for (Token token : tokens) {
			if (!ErrorState.Correct.equals(token.m_err_state)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the same test as hasErrorState but returns the earliest offending token in list order,
	 * or null when every token is correct.
	 */
	protected Token getFirstErrorToken(List<Token> tokens) {
		for (Token token : tokens) {
			if (!ErrorState.Correct.equals(token.m_err_state)) {
				return token;
			}
		}
		return null;
	}

	/**
	 * Appends a CRLF line break followed by four spaces per level, so level 2 adds "\r\n" and
	 * eight spaces; a level of zero or less adds no indentation.
	 */
	protected void addLineBreak(StringBuilder result, int identLevel) {
		result.append("\r\n");
		for (int i = 0; i < identLevel; i++) {
			result.append("    ");
		}
	}

	/*
	 * Checks, if given Token is an Identifier
	 * @param t The given Token
	 * @return Boolean probibilit of being an Identifier
	 */
	private static boolean isIdentifier(Token t) {
		if (Category.CAT_IDENTIFIER.equals(t.m_category)) {
			return true;
		}
		return false;
	}

	/*
	 * Checks, if given Token is a TokenID of a SQL-Keyword
	 * @param t The given Token
	 * @return Boolean probibilit of being a SQL-Keyword
	 */
	private static boolean isKeyword(Token t) {
		return TokenUtil.isKeyword(t);
	}

	/*
	 * Checks, if given Token is an Operator (Category)
	 * @param t The given Token
	 * @return Boolean probibilit of being a SQL-Operator
	 */
	private boolean isOperator(Token t) {
		if (t != null && Category.CAT_OPERATOR.equals(t.m_category)) {
			return true;
		}
		return false;
	}

	/*
	 * Checks, if given Token is a Literal (Category)
	 * @param t The given Token
	 * @return Boolean probibilit of being a Literal
	 */
	private boolean isLiteral(Token t) {
		if (t != null && Category.CAT_LITERAL.equals(t.m_category)) {
			return true;
		}
		return false;
	}

	/*
	 * Checks, if given Token is a SQL-Comparator
	 * @param t The given Token
	 * @return Boolean probibilit of being a SQL-Comparator
	 */
	private boolean isComparator(Token t) {
		String[] SQL_COMPARATORS = { "=", "<", ">", "~=", "!=", "^=", "<=", " >=", "IS NULL", "IS NOT NULL", "LIKE", "NOT LIKE", "BETWEEN", "IN" };
		ArrayList<String> comparatorsSQL = (ArrayList<String>) Arrays.asList(SQL_COMPARATORS);
		if (t == null) {
			return false;
		}
		String str = t.m_lexem.toUpperCase(Locale.ENGLISH);
		if (comparatorsSQL.contains(str)) {
			return true;
		}
		return false;
	}

}
