package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.internal.parser.AnnotationUtil;
import com.sap.cds.ddl.parser.ast.IAnnotationArrayValue;
import com.sap.cds.ddl.parser.ast.IAnnotationNameValuePair;
import com.sap.cds.ddl.parser.ast.IAnnotationRecordValue;
import com.sap.cds.ddl.parser.ast.IAnnotationValue;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.ISourceRange;
import com.sap.rnd.rndrt.Category;
import com.sap.rnd.rndrt.Token;

import java.nio.channels.IllegalSelectorException;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em>Source Range</em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link SourceRangeImpl#getStartTokenIndexWithComments <em>Start Token Index With Comments</em>}</li>
 *   <li>{@link SourceRangeImpl#getEndTokenIndexWithComments <em>End Token Index With Comments</em>}</li>
 *   <li>{@link SourceRangeImpl#getStartTokenIndex <em>Start Token Index</em>}</li>
 *   <li>{@link SourceRangeImpl#getEndTokenIndex <em>End Token Index</em>}</li>
 *   <li>{@link SourceRangeImpl#getStartOffset <em>Start Offset</em>}</li>
 *   <li>{@link SourceRangeImpl#getEndOffset <em>End Offset</em>}</li>
 *   <li>{@link SourceRangeImpl#getStartOffsetWithComments <em>Start Offset With Comments</em>}</li>
 *   <li>{@link SourceRangeImpl#getEndOffsetWithComments <em>End Offset With Comments</em>}</li>
 * </ul>
 */
public class SourceRangeImpl extends EObjectImpl implements ISourceRange {
	/**
	 * The default value of the '{@link #getStartTokenIndexWithComments() <em>Start Token Index With Comments</em>}' attribute.
	 * @see #getStartTokenIndexWithComments()
	 */
	protected static final int START_TOKEN_INDEX_WITH_COMMENTS_EDEFAULT = 0;

	/**
	 * The default value of the '{@link #getEndTokenIndexWithComments() <em>End Token Index With Comments</em>}' attribute.
	 * @see #getEndTokenIndexWithComments()
	 */
	protected static final int END_TOKEN_INDEX_WITH_COMMENTS_EDEFAULT = 0;

	/**
	 * The default value of the '{@link #getStartTokenIndex() <em>Start Token Index</em>}' attribute.
	 * @see #getStartTokenIndex()
	 */
	protected static final int START_TOKEN_INDEX_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getStartTokenIndex() <em>Start Token Index</em>}' attribute.
	 * @see #getStartTokenIndex()
	 */
	protected int startTokenIndex = START_TOKEN_INDEX_EDEFAULT;

	/**
	 * The default value of the '{@link #getEndTokenIndex() <em>End Token Index</em>}' attribute.
	 * @see #getEndTokenIndex()
	 */
	protected static final int END_TOKEN_INDEX_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getEndTokenIndex() <em>End Token Index</em>}' attribute.
	 * @see #getEndTokenIndex()
	 */
	protected int endTokenIndex = END_TOKEN_INDEX_EDEFAULT;

	/**
	 * The default value of the '{@link #getStartOffset() <em>Start Offset</em>}' attribute.
	 * @see #getStartOffset()
	 */
	protected static final int START_OFFSET_EDEFAULT = 0;

	/**
	 * The default value of the '{@link #getEndOffset() <em>End Offset</em>}' attribute.
	 * @see #getEndOffset()
	 */
	protected static final int END_OFFSET_EDEFAULT = 0;

	/**
	 * The default value of the '{@link #getStartOffsetWithComments() <em>Start Offset With Comments</em>}' attribute.
	 * @see #getStartOffsetWithComments()
	 */
	protected static final int START_OFFSET_WITH_COMMENTS_EDEFAULT = 0;

	/**
	 * The default value of the '{@link #getEndOffsetWithComments() <em>End Offset With Comments</em>}' attribute.
	 * @see #getEndOffsetWithComments()
	 */
	protected static final int END_OFFSET_WITH_COMMENTS_EDEFAULT = 0;

	protected SourceRangeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.SOURCE_RANGE;
	}

	/**
	 * Start token index extended backwards over leading comments and, except for
	 * annotation values themselves, over preceding annotations.
	 */
	@Override
	public int getStartTokenIndexWithComments() {
		// Annotation values take in only the comments before them. Every other node also takes in
		// the annotation tokens directly before it, so a leading annotation counts as part of the
		// element it annotates.
		boolean includeAnnotation = true;
		if ((this instanceof IAnnotationValue) || (this instanceof IAnnotationRecordValue)
				|| (this instanceof IAnnotationNameValuePair) || (this instanceof IAnnotationArrayValue)) {
			includeAnnotation = false;
		}
		int index = getStartTokenIndex();
		return getStartTokenIndexWithCommentsUtil(this, index, includeAnnotation);
	}

	public static int getStartTokenIndexWithCommentsUtil(EObject me, int index, boolean includeAnnotations) {
		if (index == -1) {
			return -1;
		}
		ICompilationUnit cu = getCompilationUnit(me);
		List<Token> tokens = cu.getTokenList();
		// Start with the token just before the range. With index 0 the loop is skipped and the
		// result is 0.
		index -= 1;
		while (index >= 0) {
			Token t = tokens.get(index);
			// A null entry in the token list ends the scan like a non-comment token.
			if (t == null) {
				break;
			}
			if (isComment(t)) {
				index -= 1;
				continue;
			}
			if (includeAnnotations) {
				if (AnnotationUtil.isAnnotation(t)) {
					index -= 1;
					continue;
				}
			}
			break;
		}
		// The loop stops on the first token that is not taken in, so step forward one to get the
		// first token that is.
		index += 1;
		Token current = tokens.get(index);
		// Index 0 has no previous token, so no trailing comment can be handed back.
		if (index > 0) {
			Token previous = tokens.get(index - 1);
			// a trailing comment on the previous token's line belongs to that token
			if (Category.CAT_COMMENT.equals(current.m_category) && ! Category.CAT_COMMENT.equals(previous.m_category) && (current.m_line == previous.m_line)) {
				index += 1;
			}
		}
		return index;
	}

	/**
	 * m_category must not be null, because equals is called on it.
	 */
	private static boolean isComment(Token t) {
		if (t.m_category.equals(Category.CAT_COMMENT)) {
			return true;
		}
		return false;
	}

	/**
	 * End token index extended over comments that follow on the same line.
	 */
	@Override
	public int getEndTokenIndexWithComments() {
		int index = getEndTokenIndex();
		return getEndTokenIndexWithCommentsUtil(this, index);
	}

	/**
	 * Extends index forward over comment tokens on the same line as the token at index. -1 means
	 * there is no range and is passed through. Example: the end token is at 5 on line 3, 6 and 7
	 * are comments on line 3, and 8 is a comment on line 4. The result is 7.
	 */
	public static int getEndTokenIndexWithCommentsUtil(EObject me, int index) {
		if (index == -1) {
			return -1;
		}
		ICompilationUnit cu = getCompilationUnit(me);
		List<Token> tokens = cu.getTokenList();
		// Only comments on the line of the range's last token are taken in. Comments on later
		// lines belong to whatever follows.
		int currentLine = tokens.get(index).m_line;
		index += 1;
		while (true) {
			// Each step reads the next entry, so the list must hold an entry after the last
			// same-line comment.
			Token t = tokens.get(index);
			if (t == null) {
				break;
			}
			if (isComment(t)) {
				if (t.m_line == currentLine) {
					index += 1;
					continue;
				}
				break;
			}
			break;
		}
		// The loop stops one past the last token taken in.
		index -= 1;
		return index;
	}

	@Override
	public int getStartTokenIndex() {
		return startTokenIndex;
	}

	@Override
	public void setStartTokenIndex(int newStartTokenIndex) {
		int oldStartTokenIndex = startTokenIndex;
		startTokenIndex = newStartTokenIndex;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IAstPackage.SOURCE_RANGE__START_TOKEN_INDEX, oldStartTokenIndex, startTokenIndex));
	}

	@Override
	public int getEndTokenIndex() {
		return endTokenIndex;
	}

	@Override
	public void setEndTokenIndex(int newEndTokenIndex) {
		int oldEndTokenIndex = endTokenIndex;
		endTokenIndex = newEndTokenIndex;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IAstPackage.SOURCE_RANGE__END_TOKEN_INDEX, oldEndTokenIndex, endTokenIndex));
	}

	@Override
	public int getStartOffset() {
		int idx = getStartTokenIndex();
		// -1 means the range has no start token. It is returned as is, not used as a list index.
		if (idx == -1) {
			return -1;
		}
		ICompilationUnit cu = getCompilationUnit(this);
		Token token = cu.getTokenList().get(idx);
		return token.m_offset;
	}

	@Override
	public int getEndOffset() {
		int idx = getEndTokenIndex();
		if (idx == -1) {
			return -1;
		}
		ICompilationUnit cu = getCompilationUnit(this);
		Token token = cu.getTokenList().get(idx);
		// End offsets are exclusive. For a token at offset 10 with lexeme "name", this gives 14.
		return token.m_offset + token.m_lexem.length();
	}

	@Override
	public int getStartOffsetWithComments() {
		// This index can lie before the start token, so the offset can be smaller than
		// getStartOffset().
		int idx = getStartTokenIndexWithComments();
		if (idx == -1) {
			return -1;
		}
		ICompilationUnit cu = getCompilationUnit(this);
		Token token = cu.getTokenList().get(idx);
		return token.m_offset;
	}

	/**
	 * Climbs the containment chain, using the parent link for expressions that have no container.
	 * Throws IllegalSelectorException when no enclosing statement is found.
	 */
	public static IDdlStatement getDdlStatement(EObject me) {
		EObject container = me;
		do {
			if (container instanceof IDdlStatement) {
				IDdlStatement statement = (IDdlStatement) container;
				return (statement);
			}
			EObject parent = container.eContainer();
			// detached expressions are linked to their parent explicitly
			if ((parent == null) && (container instanceof IExpression)) {
				parent = (EObject) ((IExpression) container).getParent();
			}
			container = parent;
		} while (container != null);
		throw new IllegalSelectorException();
	}

	/**
	 * Every offset and comment lookup goes through here. A node with no compilation unit above it
	 * throws IllegalStateException.
	 */
	public static ICompilationUnit getCompilationUnit(EObject me) {
		EObject container = me;
		do {
			if (container instanceof ICompilationUnit) {
				ICompilationUnit cu = (ICompilationUnit) container;
				return  cu;
			}
			EObject parent = container.eContainer();
			// detached expressions are linked to their parent explicitly
			if ((parent == null) && (container instanceof IExpression)) {
				parent = (EObject) ((IExpression) container).getParent();
			}
			container = parent;
		} while (container != null);
		throw new IllegalStateException();
	}

	@Override
	public int getEndOffsetWithComments() {
		// The compilation unit is looked up before the -1 check, so a node outside a unit throws
		// even when it has no end index.
		ICompilationUnit cu = getCompilationUnit(this);
		int idx = getEndTokenIndexWithComments();
		if (idx == -1) {
			return -1;
		}
		Token token = cu.getTokenList().get(idx);
		return token.m_offset + token.m_lexem.length();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Only the two token indices are stored. The comment indices and all offsets are
		// recomputed from the token list on every read.
		switch (featureID) {
			case IAstPackage.SOURCE_RANGE__START_TOKEN_INDEX_WITH_COMMENTS:
				return getStartTokenIndexWithComments();
			case IAstPackage.SOURCE_RANGE__END_TOKEN_INDEX_WITH_COMMENTS:
				return getEndTokenIndexWithComments();
			case IAstPackage.SOURCE_RANGE__START_TOKEN_INDEX:
				return getStartTokenIndex();
			case IAstPackage.SOURCE_RANGE__END_TOKEN_INDEX:
				return getEndTokenIndex();
			case IAstPackage.SOURCE_RANGE__START_OFFSET:
				return getStartOffset();
			case IAstPackage.SOURCE_RANGE__END_OFFSET:
				return getEndOffset();
			case IAstPackage.SOURCE_RANGE__START_OFFSET_WITH_COMMENTS:
				return getStartOffsetWithComments();
			case IAstPackage.SOURCE_RANGE__END_OFFSET_WITH_COMMENTS:
				return getEndOffsetWithComments();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// Only the token indices can be set. The derived features are passed to super.
		switch (featureID) {
			case IAstPackage.SOURCE_RANGE__START_TOKEN_INDEX:
				setStartTokenIndex((Integer)newValue);
				return;
			case IAstPackage.SOURCE_RANGE__END_TOKEN_INDEX:
				setEndTokenIndex((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case IAstPackage.SOURCE_RANGE__START_TOKEN_INDEX:
				setStartTokenIndex(START_TOKEN_INDEX_EDEFAULT);
				return;
			case IAstPackage.SOURCE_RANGE__END_TOKEN_INDEX:
				setEndTokenIndex(END_TOKEN_INDEX_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// A derived feature counts as set whenever its computed value is not 0. A range starting
		// at token 0 or offset 0 therefore reports it as unset. These checks also need the
		// compilation unit.
		switch (featureID) {
			case IAstPackage.SOURCE_RANGE__START_TOKEN_INDEX_WITH_COMMENTS:
				return getStartTokenIndexWithComments() != START_TOKEN_INDEX_WITH_COMMENTS_EDEFAULT;
			case IAstPackage.SOURCE_RANGE__END_TOKEN_INDEX_WITH_COMMENTS:
				return getEndTokenIndexWithComments() != END_TOKEN_INDEX_WITH_COMMENTS_EDEFAULT;
			case IAstPackage.SOURCE_RANGE__START_TOKEN_INDEX:
				return startTokenIndex != START_TOKEN_INDEX_EDEFAULT;
			case IAstPackage.SOURCE_RANGE__END_TOKEN_INDEX:
				return endTokenIndex != END_TOKEN_INDEX_EDEFAULT;
			case IAstPackage.SOURCE_RANGE__START_OFFSET:
				return getStartOffset() != START_OFFSET_EDEFAULT;
			case IAstPackage.SOURCE_RANGE__END_OFFSET:
				return getEndOffset() != END_OFFSET_EDEFAULT;
			case IAstPackage.SOURCE_RANGE__START_OFFSET_WITH_COMMENTS:
				return getStartOffsetWithComments() != START_OFFSET_WITH_COMMENTS_EDEFAULT;
			case IAstPackage.SOURCE_RANGE__END_OFFSET_WITH_COMMENTS:
				return getEndOffsetWithComments() != END_OFFSET_WITH_COMMENTS_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (startTokenIndex: ");
		result.append(startTokenIndex);
		result.append(", endTokenIndex: ");
		result.append(endTokenIndex);
		result.append(')');
		return result.toString();
	}

	/**
	 * An open range (end 0 or -1) with a positive start contains every offset from its start on.
	 */
	@Override
	public boolean isIn(int offset) {
		int start = getStartOffset();
		int end = getEndOffset();
		// Both ends are inclusive, although the end offset is exclusive. With start 10 and end 14,
		// offset 14 is in. With start and end both -1, offset -1 also matches here.
		if ((offset >= start) && (offset <= end)) {
			return true;
		}
		// Example: with start 5 and end -1, offset 7 is in and offset 3 is not.
		if ((end == 0) || (end == -1)) {
			if (start <= 0) {
				return false;
			}
			if (start > offset) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * An open range (end 0 or -1) with a positive start contains every token from its start on.
	 */
	@Override
	public boolean isTokenIn(int tokenIndex) {
		int start = getStartTokenIndex();
		int end = getEndTokenIndex();
		// Both ends are inclusive. With start and end both -1, token index -1 matches here.
		if ((tokenIndex >= start) && (tokenIndex <= end)) {
			return true;
		}
		if ((end == 0) || (end == -1)) {
			if (start <= 0) {
				return false;
			}
			if (start > tokenIndex) {
				return false;
			}
			return true;
		}
		return false;
	}
}
