/*
 * Turns the annotation definitions in a parsed DDL compilation unit into lookup tables and helps
 * with annotation code completion. Each definition is walked down through its nested anonymous
 * types, and the dotted paths built on the way (such as "A.b.c") key maps of declarations, "#"
 * enum symbols, scope names and language-dependency max lengths. getAnnotationDefsAndEnumValues
 * runs these walks per statement into one AnnotationDefsResult and builds its declaration-to-key
 * index only after every statement is done. Other static helpers find Scope and LanguageDependency
 * annotations by walking up the eContainer chain, and build default values and display strings for
 * completion proposals. No state is shared between calls, since every result is a fresh
 * collection.
 */
package com.sap.cds.ddl.internal.parser;

import com.sap.cds.ddl.internal.DdlPlugin;
import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAbstractAnnotationValue;
import com.sap.cds.ddl.parser.ast.IAnnotated;
import com.sap.cds.ddl.parser.ast.IAnnotationArrayValue;
import com.sap.cds.ddl.parser.ast.IAnnotationDeclaration;
import com.sap.cds.ddl.parser.ast.IAnnotationValue;
import com.sap.cds.ddl.parser.ast.IAnonymousTypeDeclaration;
import com.sap.cds.ddl.parser.ast.IAstFactory;
import com.sap.cds.ddl.parser.ast.IAttributeDeclaration;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IElementDeclaration;
import com.sap.cds.ddl.parser.ast.IEnumerationDeclaration;
import com.sap.cds.ddl.parser.ast.IEnumerationValue;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.ILiteralExpression;
import com.sap.cds.ddl.parser.ast.INamedDeclaration;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.rnd.rndrt.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

@SuppressWarnings({ "restriction", "unchecked" })
public class AnnotationUtil {
	// Compared case-insensitively with the LanguageDependent value, so both "true" and "TRUE" mark
	// an element as language dependent.
	private static final String TRUE = "true"; //$NON-NLS-1$;
	// The two name constants below are matched against the first token of an annotation name only,
	// while the maxLength constant is matched against a full dotted path or used as a value path.
	private static final String LANGUAGE_DEPENDENT_ANNOTATION_NAME = "LanguageDependent"; //$NON-NLS-1$
	private static final String LANGUAGE_DEPENDENCY_MAX_LENGTH_ANNOTATION_NAME = "LanguageDependency.maxLength"; //$NON-NLS-1$
	private static final String LANGUAGE_DEPENDENCY_ANNOTATION_NAME = "LanguageDependency"; //$NON-NLS-1$
	// Matched exactly in both hasScope overloads and getScopeValueForAnnotation, but
	// case-insensitively in getScopeAnnotation, so "@scope" is found only by the latter.
	protected static final String SCOPE_ANNOTATION_NAME = "Scope"; //$NON-NLS-1$
	// Bracket texts used to build completion and display strings such as "name: [{ }]".
	private static final String START_SQUARE_BRACKET = "["; //$NON-NLS-1$
	private static final String END_SQUARE_BRACKET = "]"; //$NON-NLS-1$
	private static final String START_CURLY_BRACKET = "{"; //$NON-NLS-1$
	private static final String END_CURLY_BRACKET = "}"; //$NON-NLS-1$

	// A null unit gives an empty mutable map, not null. Keys are dotted leaf paths in their
	// original case, as built by the list overload.
	public static Map<String, IElementDeclaration> getAnnotationsAsStringList(ICompilationUnit annotationCu) {
		Map<String, IElementDeclaration> result = new HashMap<String, IElementDeclaration>();
		if (annotationCu != null) {
			List<IDdlStatement> statements = annotationCu.getStatements();
			result = getAnnotationsAsStringList(statements);
		}
		return result;
	}

	// Mutable holder filled during one definition walk. Its constructor sets every field to an
	// empty collection, so the fill methods can add to them without null checks.
	public static class AnnotationDefsResult {

		/**
		 * Dotted path to every declaration seen under that path. It is a list because two
		 * statements, or a merge of nested results, can put more than one declaration under the
		 * same key.
		 */
		public Map<String, List<INamedDeclaration>> annotationDefsListMap;
		/**
		 * Dotted paths of elements found to be language dependent. The root declaration name
		 * itself is never added, only paths below it.
		 */
		public Set<String> languageSpecificAnnotationDefs;
		/**
		 * Same paths as the set above, mapped to the maxLength text, or to null when the
		 * annotation gave only LanguageDependent: true.
		 */
		public Map<String, String> languageSpecificAnnotationsWithMaxLen;
		/**
		 * Path to its enum symbols, each prefixed with "#". Elements without an enumeration map to
		 * an empty set rather than being absent.
		 */
		public Map<String, Set<String>> enumValuesByAnnotDef;
		/**
		 * Lowercased path to scope names. Unlike the other maps this one is lowercased whatever
		 * the case flag is.
		 */
		public Map<String, List<String>> annotationWithScopeList;
		/**
		 * Reverse index from each declaration to its lowercased key, filled from
		 * annotationDefsListMap after the walk.
		 */
		public Map<INamedDeclaration, String> elementToAnnotationKey;

		public AnnotationDefsResult() {
			annotationDefsListMap = new HashMap<String, List<INamedDeclaration>>();
			languageSpecificAnnotationDefs = new HashSet<String>();
			languageSpecificAnnotationsWithMaxLen = new HashMap<>();
			enumValuesByAnnotDef = new HashMap<String, Set<String>>();
			annotationWithScopeList = new HashMap<>();
			elementToAnnotationKey = new HashMap<>();
		}
	}

	// A null unit gives an empty result. When the flag is set, all keys except scope keys are
	// lowercased with the English locale so lookups can ignore case.
	public static AnnotationDefsResult getAnnotationDefsAndEnumValues(ICompilationUnit annotationCu,
			boolean caseInsensitiveAndAllInLowerCase) {

		AnnotationDefsResult result = new AnnotationDefsResult();

		if (annotationCu != null) {
			List<IDdlStatement> statements = annotationCu.getStatements();
			result = getAnnotationDefsAndEnumValuesWithStmts(statements, caseInsensitiveAndAllInLowerCase);
		}

		return result;
	}

	// Only IAnnotationDeclaration statements are read. All other statements are skipped.
	private static AnnotationDefsResult getAnnotationDefsAndEnumValuesWithStmts(List<IDdlStatement> statements,
			boolean caseInsensitiveAndAllInLowerCase) {
		AnnotationDefsResult result = new AnnotationDefsResult();

		for (IDdlStatement stmt : statements) {
			if (stmt instanceof IAnnotationDeclaration) {
				IAnnotationDeclaration annotDecl = (IAnnotationDeclaration) stmt;
				String annotDeclName = getInPreferredCase(annotDecl.getName(), caseInsensitiveAndAllInLowerCase);
				fillAnnotDefMap(result.annotationDefsListMap, annotDeclName, annotDecl);

				// The enum set stored here uses put, so it replaces any set already stored under
				// the same name.
				result.enumValuesByAnnotDef.put(annotDeclName, getEnumValues(annotDecl.getEnumerationDeclaration(),
						caseInsensitiveAndAllInLowerCase));
				IAnonymousTypeDeclaration anonymousType = annotDecl.getAnonymousType();
				if (anonymousType != null) {
					// Collects every nested level with its enum sets. Merging appends to the lists
					// already present, so nested paths declared twice keep all their declarations.
					AnnotationDefsResult allAnonymousTypes = getAllTypeNamesAsSet(annotDeclName, anonymousType,
							caseInsensitiveAndAllInLowerCase);
					mergeAnnotDefsList(result.annotationDefsListMap, allAnonymousTypes.annotationDefsListMap);
					mergeEnumList(result.enumValuesByAnnotDef, allAnonymousTypes.enumValuesByAnnotDef);
				}

				// The null path and null parent scopes make the declaration name the root of the
				// scope paths, with no scope inherited from above.
				addAnnotationWithScopeListToResult(annotDecl, null, null, result.annotationWithScopeList);
				putLanguageDependentAnnotations(annotDecl, result.languageSpecificAnnotationDefs,
						result.languageSpecificAnnotationsWithMaxLen, caseInsensitiveAndAllInLowerCase);
			}
		}
		// Must come after the loop because it reads the complete declaration map.
		fillElementToAnnotationkey(result);
		return result;
	}

	// For each declaration in each list, maps it to the lowercased key. If one declaration sits
	// under two keys, the one iterated last wins, in HashMap order.
	private static void fillElementToAnnotationkey(AnnotationDefsResult result) {
		if (result.annotationDefsListMap != null) {
			Set<Map.Entry<String, List<INamedDeclaration>>> entrySet = result.annotationDefsListMap.entrySet();
			for (Map.Entry<String, List<INamedDeclaration>> entry : entrySet) {
				List<INamedDeclaration> declarationList = entry.getValue();
				if (declarationList != null) {
					for (INamedDeclaration declaration : declarationList) {
						if (entry.getKey() != null) {
							result.elementToAnnotationKey.put(declaration, entry.getKey().toLowerCase(Locale.ENGLISH));
						}
					}
				}
			}

		}
	}

	// New keys take the added set object itself. Existing keys get the union, so a symbol is not
	// repeated.
	private static void mergeEnumList(Map<String, Set<String>> base, Map<String, Set<String>> toBeAdded) {
		for (String key : toBeAdded.keySet()) {
			Set<String> value = toBeAdded.get(key);
			Set<String> baseList = base.get(key);
			if (baseList == null) {
				base.put(key, value);
			} else {
				baseList.addAll(value);
			}
		}

	}

	// Same merge for declaration lists. Lists keep duplicates, so the same declaration added twice
	// appears twice.
	private static void mergeAnnotDefsList(Map<String, List<INamedDeclaration>> base,
			Map<String, List<INamedDeclaration>> toBeAdded) {
		for (String key : toBeAdded.keySet()) {
			List<INamedDeclaration> value = toBeAdded.get(key);
			List<INamedDeclaration> baseList = base.get(key);
			if (baseList == null) {
				base.put(key, value);
			} else {
				baseList.addAll(value);
			}
		}

	}

	// Creates the list on first use of a key, so callers can add without checking.
	private static void fillAnnotDefMap(Map<String, List<INamedDeclaration>> annotationDefsMap, String annotDeclName,
			INamedDeclaration annotDecl) {
		List<INamedDeclaration> list = annotationDefsMap.get(annotDeclName);
		if (list == null) {
			list = new ArrayList<>();
			annotationDefsMap.put(annotDeclName, list);
		}
		list.add(annotDecl);
	}

	// Two cases. If the declaration carries a qualifying LanguageDependent or LanguageDependency
	// annotation, every nested element at any depth is recorded with its maxLength. If it carries
	// none, each element is searched on its own. A declaration without an anonymous type records
	// nothing.
	private static void putLanguageDependentAnnotations(IAnnotationDeclaration annotDecl,
			Set<String> languageSpecificAnnotationDefs, Map<String, String> languageSpecificAnnotationsWithMaxLen,
			boolean caseInsensitiveAndAllInLowerCase) {
		EList<IAbstractAnnotation> annotListOfAnnotation = annotDecl.getAnnotationList();
		IAbstractAnnotation languageDependentAnnotation = AnnotationUtil
				.getLanguageDependentAnnotation(annotListOfAnnotation);
		IAnonymousTypeDeclaration anonymousType = annotDecl.getAnonymousType();
		if (anonymousType != null) {
			if (languageDependentAnnotation == null) {
				EList<IElementDeclaration> elements = anonymousType.getElements();
				String annotationFullPath = annotDecl.getName();
				checkAndPutLanguageDependentAnnotationForAllElements(languageSpecificAnnotationDefs,
						languageSpecificAnnotationsWithMaxLen, caseInsensitiveAndAllInLowerCase, elements,
						annotationFullPath);
			} else {

				// A LanguageDependent: false annotation on the declaration stops the search here,
				// so element-level annotations below it are not examined.
				if (isLanguageDependentAnnotation(languageDependentAnnotation)) {
					String maxLenth = getLanguageDependentMaxLenth(languageDependentAnnotation);
					putLanguageDependentAnnotationForAllElements(anonymousType, annotDecl.getName(),
							languageSpecificAnnotationDefs, languageSpecificAnnotationsWithMaxLen,
							caseInsensitiveAndAllInLowerCase, maxLenth);
				}
			}
		}

	}

	// Per element: a qualifying annotation records the element and all its descendants with that
	// maxLength. A non-qualifying one ends the search for that branch, and no annotation means the
	// search descends one level with the extended path. String.valueOf turns a null parent path
	// into "null".
	private static void checkAndPutLanguageDependentAnnotationForAllElements(Set<String> languageSpecificAnnotationDefs,
			Map<String, String> languageSpecificAnnotationsWithMaxLen, boolean caseInsensitiveAndAllInLowerCase,
			EList<IElementDeclaration> elements, String annotationFullPath) {
		for (IElementDeclaration element : elements) {
			IAbstractAnnotation languageDependentAnnotation = AnnotationUtil
					.getLanguageDependentAnnotation(element.getAnnotationList());
			String newAnnotationFullPath = new StringBuilder(String.valueOf(annotationFullPath)).append(".") //$NON-NLS-1$
					.append(element.getName()).toString();

			if (languageDependentAnnotation != null) {
				if (isLanguageDependentAnnotation(languageDependentAnnotation)) {
					// Lowercases the whole path, including the root name, which the caller passed
					// unchanged.
					if (caseInsensitiveAndAllInLowerCase) {
						newAnnotationFullPath = newAnnotationFullPath.toLowerCase(Locale.ENGLISH);
					}
					languageSpecificAnnotationDefs.add(newAnnotationFullPath);
					String maxLenth = getLanguageDependentMaxLenth(languageDependentAnnotation);
					languageSpecificAnnotationsWithMaxLen.put(newAnnotationFullPath, maxLenth);
					// Children inherit this element's maxLength without their own annotations
					// being checked.
					IAnonymousTypeDeclaration atd = element.getAnonymousType();
					if (atd != null && atd.getElements().size() > 0) {
						putLanguageDependentAnnotationForAllElements(atd, newAnnotationFullPath,
								languageSpecificAnnotationDefs, languageSpecificAnnotationsWithMaxLen,
								caseInsensitiveAndAllInLowerCase, maxLenth);
					}
				}

			} else {
				IAnonymousTypeDeclaration anonymousType = element.getAnonymousType();
				if (anonymousType == null) {
					continue;
				}
				EList<IElementDeclaration> nextLevelElements = anonymousType.getElements();
				checkAndPutLanguageDependentAnnotationForAllElements(languageSpecificAnnotationDefs,
						languageSpecificAnnotationsWithMaxLen, caseInsensitiveAndAllInLowerCase, nextLevelElements,
						newAnnotationFullPath);
			}
		}

	}

	// Either test is enough. For example, @LanguageDependency.maxLength: 60 qualifies even without
	// LanguageDependent: true, while an empty maxLength text does not.
	private static boolean isLanguageDependentAnnotation(IAbstractAnnotation languageDependentAnnotation) {
		if (TRUE.equalsIgnoreCase(languageDependentAnnotation.getValueForPath(LANGUAGE_DEPENDENT_ANNOTATION_NAME))) {
			return true;
		}
		String maxLenValue = languageDependentAnnotation
				.getValueForPath(LANGUAGE_DEPENDENCY_MAX_LENGTH_ANNOTATION_NAME);
		if (maxLenValue != null && maxLenValue.length() > 0) {
			return true;
		}
		return false;
	}

	// An empty maxLength text is turned into null, so the maps never hold "".
	private static String getLanguageDependentMaxLenth(IAbstractAnnotation languageDependentAnnotation) {
		String maxLenValue = languageDependentAnnotation
				.getValueForPath(LANGUAGE_DEPENDENCY_MAX_LENGTH_ANNOTATION_NAME);
		if (maxLenValue != null && maxLenValue.length() > 0) {
			return maxLenValue;
		}
		return null;
	}

	// Records each element unconditionally with the inherited maxLength and recurses only into
	// non-empty anonymous types. Example: root "X" with maxLength "40" and elements a and b{c}
	// gives X.a, X.b and X.b.c, all mapped to "40".
	private static void putLanguageDependentAnnotationForAllElements(IAnonymousTypeDeclaration anonymousType,
			String annotationFullPath, Set<String> languageSpecificAnnotationDefs,
			Map<String, String> languageSpecificAnnotationsWithMaxLen, boolean caseInsensitiveAndAllInLowerCase,
			String maxLenth) {

		String newAnnotationFullPath = null;
		List<IElementDeclaration> elements = anonymousType.getElements();
		for (IElementDeclaration element : elements) {

			newAnnotationFullPath = new StringBuilder(String.valueOf(annotationFullPath)).append(".") //$NON-NLS-1$
					.append(element.getName()).toString();
			if (caseInsensitiveAndAllInLowerCase) {
				newAnnotationFullPath = newAnnotationFullPath.toLowerCase(Locale.ENGLISH);
			}
			languageSpecificAnnotationDefs.add(newAnnotationFullPath);
			languageSpecificAnnotationsWithMaxLen.put(newAnnotationFullPath, maxLenth);
			IAnonymousTypeDeclaration atd = element.getAnonymousType();
			if (atd != null && atd.getElements().size() > 0) {
				putLanguageDependentAnnotationForAllElements(atd, newAnnotationFullPath,
						languageSpecificAnnotationDefs, languageSpecificAnnotationsWithMaxLen,
						caseInsensitiveAndAllInLowerCase, maxLenth);
			}
		}

	}

	// Builds the lowercased dotted path, takes the element's own Scope values or else the
	// parent's, and merges them into the path's list. Then it also merges in the scopes returned
	// by every child, so a parent's entry is the union over its subtree. Example: A with Scope
	// [X], child b with Scope [Y], child c with none gives a.b=[Y], a.c=[X] and a=[X, Y].
	private static List<String> addAnnotationWithScopeListToResult(IElementDeclaration element, String annotationPath,
			List<String> parentScopes, Map<String, List<String>> annotationToScopeMap) {
		String elementName = element.getName();
		if (elementName == null) {
			// A nameless element and its subtree are skipped. The null return is ignored by the
			// caller's merge.
			return null;
		}
		annotationPath = annotationPath == null ? elementName : new StringBuilder(annotationPath).append(".") //$NON-NLS-1$
				.append(elementName).toString();
		annotationPath = annotationPath.toLowerCase(Locale.ENGLISH);

		IAbstractAnnotation scopeAnnotation = getScopeAnnotation(element.getAnnotationList());

		List<String> scopes;
		if (scopeAnnotation != null) {
			// Throws IllegalStateException when the Scope value is neither a single value with a
			// token nor an array of such values.
			scopes = getAnnotationScopeList(scopeAnnotation.getValue());
		} else {
			scopes = parentScopes;
		}
		// Lowercasing makes same-named declarations from different statements share and grow one
		// list.
		List<String> combinedScopes = annotationToScopeMap.get(annotationPath);
		if (combinedScopes == null) {
			combinedScopes = new ArrayList<>();
			annotationToScopeMap.put(annotationPath, combinedScopes);
		}
		mergeListsNoDuplicates(combinedScopes, scopes);

		IAnonymousTypeDeclaration anonymousType = element.getAnonymousType();
		if (anonymousType != null) {
			List<IElementDeclaration> childElements = anonymousType.getElements();
			for (IElementDeclaration childElement : childElements) {
				List<String> childElementScopes = addAnnotationWithScopeListToResult(childElement, annotationPath,
						scopes, annotationToScopeMap);
				mergeListsNoDuplicates(combinedScopes, childElementScopes);
			}
		} else {
			return combinedScopes;
		}

		return combinedScopes;
	}

	// Appends only missing items, keeping the first-seen order. A null on either side makes this a
	// no-op, which is how null parent scopes and nameless children are tolerated.
	private static void mergeListsNoDuplicates(List<String> elements, List<String> additionalElements) {
		if (elements == null || additionalElements == null) {
			return;
		}
		for (String additionalElement : additionalElements) {
			if (!elements.contains(additionalElement)) {
				elements.add(additionalElement);
			}
		}
	}

	// A null name is passed through unchanged.
	private static String getInPreferredCase(String name, boolean caseInsensitiveAndAllInLowerCase) {
		if (name != null && caseInsensitiveAndAllInLowerCase) {
			name = name.toLowerCase(Locale.ENGLISH);
		}
		return name;
	}

	// Each symbol lexeme gets a "#" prefix before case handling, so "#Foo" becomes "#foo" when
	// lowercasing. Values without a symbol token are skipped, and a null declaration gives an
	// empty set.
	private static Set<String> getEnumValues(IEnumerationDeclaration ed, boolean caseInsensitiveAndAllInLowerCase) {
		Set<String> result = new HashSet<String>();
		if (ed != null) {
			EList<IEnumerationValue> values = ed.getValues();
			for (IEnumerationValue v : values) {
				Token symbol = v.getSymbol();
				if (symbol != null) {
					result.add(getInPreferredCase(new StringBuilder("#").append(symbol.m_lexem).toString(), //$NON-NLS-1$
							caseInsensitiveAndAllInLowerCase));
				}
			}
		}
		return result;
	}

	// Only leaf paths are keys. Structured declarations contribute their leaves through putAll,
	// which overwrites earlier keys, while a plain declaration is added only if its name is still
	// free, so the first plain one wins.
	public static Map<String, IElementDeclaration> getAnnotationsAsStringList(List<IDdlStatement> statements) {
		Map<String, IElementDeclaration> result = new HashMap<String, IElementDeclaration>();
		for (IDdlStatement stmt : statements) {
			if (stmt instanceof IAnnotationDeclaration) {
				IAnnotationDeclaration annotDecl = (IAnnotationDeclaration) stmt;
				String annotDeclName = annotDecl.getName();
				IAnonymousTypeDeclaration anonymousType = annotDecl.getAnonymousType();
				if (anonymousType != null) {
					Map<String, IElementDeclaration> allAnonymousTypes = getAllTypeNames(annotDeclName, anonymousType);
					result.putAll(allAnonymousTypes);
				} else {
					if (!result.containsKey(annotDeclName)) {
						result.put(annotDeclName, annotDecl);
					}
				}
			}
		}
		return result;
	}

	// Example: "A" with element b and element c{d} gives keys "A.b" and "A.c.d". An element whose
	// anonymous type is empty counts as a leaf, while a top-level structure with no elements gets
	// a new empty attribute declaration from the factory under its own name.
	private static Map<String, IElementDeclaration> getAllTypeNames(String annotDeclName,
			IAnonymousTypeDeclaration anoymousType) {
		Map<String, IElementDeclaration> result = new HashMap<String, IElementDeclaration>();
		EList<IElementDeclaration> elements;
		elements = anoymousType.getElements();
		if (elements.size() == 0) {
			IAttributeDeclaration el = IAstFactory.eINSTANCE.createAttributeDeclaration();
			result.put(annotDeclName, el);
		}
		for (IElementDeclaration element : elements) {
			String annotName = new StringBuilder(String.valueOf(annotDeclName)).append(".").append(element.getName()) //$NON-NLS-1$
					.toString();
			IAnonymousTypeDeclaration elAno = element.getAnonymousType();
			if (elAno != null && elAno.getElements().size() != 0) {
				result.putAll(getAllTypeNames(annotName, elAno));
			} else {
				result.put(annotName, element);
			}
		}
		return result;
	}

	// Unlike getAllTypeNames, records every level rather than only leaves, plus enum sets.
	// Example: A{b{c}} gives "A.b" and "A.b.c", while "A" itself is added by the caller. An empty
	// anonymous type is recorded under the parent name.
	private static AnnotationDefsResult getAllTypeNamesAsSet(String annotDeclName,
			IAnonymousTypeDeclaration anoymousType, boolean caseInsensitiveAndAllInLowerCase) {
		AnnotationDefsResult result = new AnnotationDefsResult();
		EList<IElementDeclaration> elements;

		elements = anoymousType.getElements();
		if (elements.size() == 0) {
			fillAnnotDefMap(result.annotationDefsListMap, annotDeclName, anoymousType);
		}
		for (IElementDeclaration element : elements) {
			String annotName = getInPreferredCase(
					new StringBuilder(String.valueOf(annotDeclName)).append(".").append(element.getName()).toString(), //$NON-NLS-1$
					caseInsensitiveAndAllInLowerCase);
			IAnonymousTypeDeclaration elAno = element.getAnonymousType();

			fillAnnotDefMap(result.annotationDefsListMap, annotName, element);
			result.enumValuesByAnnotDef.put(annotName,
					getEnumValues(element.getEnumerationDeclaration(), caseInsensitiveAndAllInLowerCase));
			if (elAno != null && elAno.getElements().size() > 0) {
				AnnotationDefsResult n = getAllTypeNamesAsSet(annotName, elAno, caseInsensitiveAndAllInLowerCase);
				mergeAnnotDefsList(result.annotationDefsListMap, n.annotationDefsListMap);
				mergeEnumList(result.enumValuesByAnnotDef, n.enumValuesByAnnotDef);
			}
		}
		return result;
	}

	// Looks for a single-token "Scope" annotation, exact case, first on the element and then on
	// each IAnnotated container up the chain. The first level with values supplies the result, and
	// null means no values were found anywhere. Array values keep only their single-value items.
	public static List<String> getScopeValueForAnnotation(IElementDeclaration elementDeclaration) {
		List<String> scopeValues = new ArrayList<String>();
		EList<IAbstractAnnotation> annotList = elementDeclaration.getAnnotationList();
		IAnnotated _current = elementDeclaration;
		while (scopeValues.size() == 0) {
			annotList = _current.getAnnotationList();
			if (annotList != null && annotList.size() > 0) {
				for (Object element : annotList) {
					IAbstractAnnotation annot = (IAbstractAnnotation) element;
					EList<Token> nameTokenPath = annot.getNameTokenPath();
					if (nameTokenPath != null && nameTokenPath.size() == 1
							&& SCOPE_ANNOTATION_NAME.equals(nameTokenPath.get(0).m_lexem)) {
						{
							IAbstractAnnotationValue value = annot.getValue();
							if (value instanceof IAnnotationValue) {
								scopeValues.add(((IAnnotationValue) value).getValueToken().m_lexem);
								// One single value is enough for this level, so the rest of its
								// annotation list is not read.
								break;
							} else if (value instanceof IAnnotationArrayValue) {
								EList<IAbstractAnnotationValue> vs = ((IAnnotationArrayValue) value).getValues();
								for (IAbstractAnnotationValue va : vs) {
									if (va instanceof IAnnotationValue) {
										scopeValues.add(((IAnnotationValue) va).getValueToken().m_lexem);
									}
								}
							}
						}

					}
				}
			}
			if (scopeValues.size() > 0) {
				break;
			} else {
				if (_current.eContainer() instanceof IAnnotated) {
					_current = (IAnnotated) _current.eContainer();
					if (_current == null) {
						break;
					}
				} else {
					break;
				}
			}

		}
		// annotList is the list of the last level examined. It is non-empty whenever values were
		// found, so this returns null exactly when no scope values were collected.
		if (annotList == null || annotList.size() == 0 || scopeValues.size() == 0) {
			return null;
		}
		return scopeValues;
	}

	// Same upward walk as getScopeValueForAnnotation, but it returns true at the first
	// single-token "Scope" annotation without looking at its value, which may be empty.
	public static boolean hasScope(IElementDeclaration elementDeclaration) {

		EList<IAbstractAnnotation> annotList = null;
		IAnnotated _current = elementDeclaration;
		while (_current != null) {
			annotList = _current.getAnnotationList();
			if (annotList != null && annotList.size() > 0) {
				for (Object element : annotList) {
					IAbstractAnnotation annot = (IAbstractAnnotation) element;
					if (hasScope(annot)) {
						return true;
					}
				}
			}
			if (_current.eContainer() instanceof IAnnotated) {
				_current = (IAnnotated) _current.eContainer();
				if (_current == null) {
					break;
				}
			} else {
				break;
			}
		}

		return false;
	}

	// Only an exact one-token "Scope" matches. "scope" and "Scope.x" do not.
	public static boolean hasScope(IAbstractAnnotation annot) {
		EList<Token> nameTokenPath = annot.getNameTokenPath();
		if (nameTokenPath != null && nameTokenPath.size() == 1
				&& SCOPE_ANNOTATION_NAME.equals(nameTokenPath.get(0).m_lexem)) {
			return true;
		}
		return false;
	}

	// Same walk as getAnnotationsAsStringList, but typed for annotation declarations. Leaf
	// elements must be IAnnotationDeclaration instances or the cast in getAllNames throws
	// ClassCastException.
	public static Map<String, IAnnotationDeclaration> getAnnotationsAsString(List<IDdlStatement> statements) {
		Map<String, IAnnotationDeclaration> result = new HashMap<String, IAnnotationDeclaration>();
		for (IDdlStatement stmt : statements) {
			if (stmt instanceof IAnnotationDeclaration) {
				IAnnotationDeclaration annotDecl = (IAnnotationDeclaration) stmt;
				String annotDeclName = annotDecl.getName();
				IAnonymousTypeDeclaration anonymousType = annotDecl.getAnonymousType();
				if (anonymousType != null) {
					Map<String, IAnnotationDeclaration> allAnonymousTypes = getAllNames(annotDeclName, anonymousType);
					result.putAll(allAnonymousTypes);
				} else {
					if (!result.containsKey(annotDeclName)) {
						result.put(annotDeclName, annotDecl);
					}
				}
			}
		}
		return result;
	}

	// Keys are built like those of getAllTypeNames. The placeholder for an empty structure is made
	// by createAnnotationDeclaration so that the cast succeeds.
	private static Map<String, IAnnotationDeclaration> getAllNames(String annotDeclName,
			IAnonymousTypeDeclaration anoymousType) {
		Map<String, IAnnotationDeclaration> result = new HashMap<String, IAnnotationDeclaration>();
		EList<IElementDeclaration> elements;
		elements = anoymousType.getElements();
		if (elements.size() == 0) {
			IAttributeDeclaration el = IAstFactory.eINSTANCE.createAnnotationDeclaration();
			result.put(annotDeclName, (IAnnotationDeclaration) el);
		}
		for (IElementDeclaration element : elements) {
			String annotName = new StringBuilder(String.valueOf(annotDeclName)).append(".").append(element.getName()) //$NON-NLS-1$
					.toString();
			IAnonymousTypeDeclaration elAno = element.getAnonymousType();
			if (elAno != null && elAno.getElements().size() != 0) {
				result.putAll(getAllNames(annotName, elAno));
			} else {
				result.put(annotName, (IAnnotationDeclaration) element);
			}
		}
		return result;
	}

	public static String getStringIgnoringComments(String origString) {
		if (!origString.contains("/*")) { //$NON-NLS-1$
			return origString;
		}
		StringBuilder result = new StringBuilder();
		char charAtPreview = ' ';
		boolean insertChar = true;
		for (int i = 0; i < origString.length(); i++) {
			char charAt = origString.charAt(i);
			if (charAtPreview == '/' && charAt == '*') {
				insertChar = false;
			}
			// The closing slash leaves charAtPreview at '*', so a second '/' right after a comment
			// only repeats the switch back to inserting.
			if (charAtPreview == '*' && charAt == '/') {
				insertChar = true;
			} else if (charAt != '/' && charAt != '*' && charAt != '\\') {
				if (insertChar) {
					result.append(origString.charAt(i));
				}
				charAtPreview = charAt;
			} else {
				charAtPreview = charAt;
			}

		}

		return result.toString();
	}

	// Returns the token text of a literal default or the path text of a path default. Any other
	// default, or no default, gives null.
	public static String getAnnotationDefaultValue(IElementDeclaration elementDecl) {
		String defaultValue = null;
		IExpression def = elementDecl.getDefault();
		if (def == null) {
			return defaultValue;
		}
		if (def instanceof ILiteralExpression) {
			defaultValue = ((ILiteralExpression) def).getToken();
		} else if (def instanceof IPathExpression) {
			defaultValue = ((IPathExpression) def).getPathString(false);
		}
		return defaultValue;
	}

	// Placeholder for completion: "''" for String-prefixed types, reference types and unknown
	// types without an enumeration, and "" for boolean, numeric, enum-typed or untyped elements.
	// The "String" and "Decimal" prefix tests are case-sensitive, unlike the others.
	public static String getAnnotationValueByDefault(IElementDeclaration elementDecl) {
		String typeId = elementDecl.getTypeId();
		if (typeId != null && typeId.length() > 0) {
			if ("boolean".equalsIgnoreCase(typeId)) { //$NON-NLS-1$
				return ""; //$NON-NLS-1$
			}
			if (typeId.startsWith("String") || DdlAnnotationValueType.ELEMENT_REF.equalsIgnoreCase(typeId) //$NON-NLS-1$
					|| DdlAnnotationValueType.PARAMETER_REF.equalsIgnoreCase(typeId)
					|| DdlAnnotationValueType.ASSOCIATION_REF.equalsIgnoreCase(typeId)
					|| DdlAnnotationValueType.ENTITY_REF.equalsIgnoreCase(typeId)
					|| DdlAnnotationValueType.KEY_ELEMENT_REF.equalsIgnoreCase(typeId)) {
				IEnumerationDeclaration enumDeclaration = elementDecl.getEnumerationDeclaration();
				if (enumDeclaration != null) {
					return ""; //$NON-NLS-1$
				} else {
					return "''";//$NON-NLS-1$
				}
			}
			if ("number".equalsIgnoreCase(typeId) || "integer".equalsIgnoreCase(typeId) //$NON-NLS-1$ //$NON-NLS-2$
					|| "DecimalFloat".equalsIgnoreCase(typeId) || typeId.startsWith("Decimal")) { //$NON-NLS-1$ //$NON-NLS-2$
				return ""; //$NON-NLS-1$
			}

			IEnumerationDeclaration enumDeclaration = elementDecl.getEnumerationDeclaration();
			if (enumDeclaration != null) {
				return ""; //$NON-NLS-1$
			} else {
				return "''";//$NON-NLS-1$
			}
		}

		return ""; //$NON-NLS-1$
	}

	// Returns the first single-token annotation named Scope in any case. The list must not be
	// null, since iterating it would throw a NullPointerException.
	public static IAbstractAnnotation getScopeAnnotation(List<IAbstractAnnotation> annotationList) {
		for (Object element : annotationList) {
			IAbstractAnnotation annot = (IAbstractAnnotation) element;
			EList<Token> ap = annot.getNameTokenPath();
			if (ap != null && ap.size() == 1) {
				String name = ap.get(0).m_lexem;
				if (SCOPE_ANNOTATION_NAME.equalsIgnoreCase(name)) {
					return annot;
				}
			}

		}
		return null;
	}

	// Only the first token is compared, so "LanguageDependency.maxLength" is found through its
	// "LanguageDependency" token. The first matching annotation wins.
	public static IAbstractAnnotation getLanguageDependentAnnotation(List<IAbstractAnnotation> annotationList) {
		for (Object element : annotationList) {
			IAbstractAnnotation annot = (IAbstractAnnotation) element;
			EList<Token> ap = annot.getNameTokenPath();
			if (ap != null && ap.size() > 0) {
				String name = ap.get(0).m_lexem;
				if (LANGUAGE_DEPENDENT_ANNOTATION_NAME.equalsIgnoreCase(name)) {
					return annot;
				} else if (LANGUAGE_DEPENDENCY_ANNOTATION_NAME.equalsIgnoreCase(name)) {
					return annot;
				}
			}

		}
		return null;
	}

	// Flattens arrays recursively. A nested result is appended only if not all of its items are
	// present yet, so [X, Y, X] gives [X, Y]. A null value, a value without a token, or any other
	// value type throws IllegalStateException.
	public static List<String> getAnnotationScopeList(IAbstractAnnotationValue value) {
		List<String> annotationScopeList = new ArrayList<String>();
		List<String> annotScopeList;
		if (value instanceof IAnnotationArrayValue) {
			for (IAbstractAnnotationValue v : ((IAnnotationArrayValue) value).getValues()) {
				List<String> list = getAnnotationScopeList(v);
				if (!annotationScopeList.containsAll(list)) {
					annotationScopeList.addAll(list);
				}
			}
			return annotationScopeList;
		} else if (value instanceof IAnnotationValue) {
			Token vt = ((IAnnotationValue) value).getValueToken();
			if (vt != null) {
				annotScopeList = new ArrayList<String>();
				annotScopeList.add(vt.m_lexem);
				return annotScopeList;
			}

		}
		throw new IllegalStateException();
	}

	// Order of choice: array completion when requested, then an explicit non-empty default, then
	// the type-based placeholder.
	public static String getAnnotationDefaultValue(IElementDeclaration elem, boolean checkForArray) {
		String res;
		if (checkForArray && elem.isArrayType()) {
			res = getAnnotationCompletionForArray(elem);
			return res;
		}
		String defaultValue = AnnotationUtil.getAnnotationDefaultValue(elem);
		if (defaultValue != null && defaultValue.length() > 0) {
			return defaultValue;
		} else {
			return AnnotationUtil.getAnnotationValueByDefault(elem);
		}
	}

	// Appends a shape hint. An array of structures gives "name: [{ }]", another array gives "name:
	// []", a structure gives "name: { }", and any other element keeps the proposal unchanged.
	public static String getProposalDisplayString(String proposalString, IElementDeclaration elementDecl) {
		boolean isStructure = false;

		String space = " ";
		if (elementDecl.getAnonymousType() != null) {
			isStructure = true;
		}
		if (elementDecl.isArrayType()) {
			proposalString += (":" + space); //$NON-NLS-1$
			proposalString += START_SQUARE_BRACKET;
			if (isStructure) {
				proposalString += (START_CURLY_BRACKET + space + END_CURLY_BRACKET);

			}
			proposalString += (END_SQUARE_BRACKET);
		} else if (isStructure) {
			proposalString += (":" + space); //$NON-NLS-1$
			proposalString += (START_CURLY_BRACKET + space + END_CURLY_BRACKET);

		}
		return proposalString;
	}

	// Example: an array of structures with a String element a and a boolean element b gives "[{a:
	// '', b:  }]". An array of a String type gives "['' ]", and an empty default gives "[]".
	private static String getAnnotationCompletionForArray(IElementDeclaration elementDecl) {
		if (elementDecl != null && elementDecl.isArrayType()) {
			String space = " ";
			StringBuilder res = new StringBuilder(START_SQUARE_BRACKET);

			IAnonymousTypeDeclaration anonymousType = elementDecl.getAnonymousType();
			if (anonymousType != null) {
				res.append(START_CURLY_BRACKET); // first {
				EList<IElementDeclaration> elements = anonymousType.getElements();
				for (int i = 0; i < elements.size(); i++) {
					if (i > 0) {
						res.append(", "); //$NON-NLS-1$
					}
					IElementDeclaration elem = elements.get(i);
					String name = elem.getName();
					// Passing true makes a nested array element expand into its own brackets.
					String def = getAnnotationDefaultValue(elem, true);

					res.append(name).append(": ").append(def); //$NON-NLS-1$
				}
				res.append(space + END_CURLY_BRACKET); // last }
			} else {
				// Passing false stops this call from coming back here for the same array element.
				String value = AnnotationUtil.getAnnotationDefaultValue(elementDecl, false);
				if (!value.isEmpty()) {
					res.append(value);
					res.append(space);
				}

			}

			res.append(END_SQUARE_BRACKET); // last ]

			return res.toString();
		} else {
			return ""; //$NON-NLS-1$
		}
	}

	// Looks for an annotation whose full path is LanguageDependency.maxLength on the element, then
	// on the owning annotation declaration, skipping over an anonymous type in between. It stops
	// at the first owner that is not an IAnnotationDeclaration. Returns the parsed integer, or -1
	// when the value is missing, the text "null", or not a number, which is logged.
	public static int getMaxRecommendedStringLength(IElementDeclaration elementDecl) {
		int maxRecommendedLength = -1;
		EList<IAbstractAnnotation> annotationList = elementDecl.getAnnotationList();
		for (;;) {
			for (IAbstractAnnotation annot : annotationList) {
				String fullPath = annot.getFullPath();
				if (LANGUAGE_DEPENDENCY_MAX_LENGTH_ANNOTATION_NAME.equalsIgnoreCase(fullPath)) {
					String langDep = annot.getValueForPath(fullPath);
					if (langDep == null || langDep.equalsIgnoreCase("null")) { //$NON-NLS-1$
						return -1;
					}
					try {
						maxRecommendedLength = Integer.parseInt(langDep);
					} catch (NumberFormatException ex) {
						DdlPlugin.log(ex);
						return -1;
					}
					return maxRecommendedLength;
				}
			}
			EObject eContainer = elementDecl.eContainer();
			// for elements of a structure
			if (eContainer instanceof IAnonymousTypeDeclaration) {
				eContainer = eContainer.eContainer();
			}

			if (eContainer instanceof IAnnotationDeclaration) {
				elementDecl = (IAnnotationDeclaration) eContainer;
				annotationList = elementDecl.getAnnotationList();
			} else {
				break;
			}
		}

		// Reached only when no maxLength annotation was found, so this is always -1.
		return maxRecommendedLength;
	}

	public static boolean isNewAnnotationDefinitionVersion(AnnotationDefsResult allAnnotDefs,
			EList<IAbstractAnnotation> annotsOfAnnotationDefinitions) {
		// True as soon as any annotation's full path equals LanguageDependency.maxLength, ignoring
		// case.
		for (IAbstractAnnotation annotOfAnnotDefs : annotsOfAnnotationDefinitions) {
			String fullPath = annotOfAnnotDefs.getFullPath();
			if (LANGUAGE_DEPENDENCY_MAX_LENGTH_ANNOTATION_NAME.equalsIgnoreCase(fullPath)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Contract - the payload for annotation path tokens must be of
	 * {@link DdlScanner.AnnotationPayload}
	 */
	public static boolean isAnnotation(Token token) {
		// A null token or a null payload gives false, since instanceof is false for null.
		if (token != null && token.getPayload() instanceof DdlScanner.AnnotationPayload) {
			return true;
		}
		return false;
	}

	// A null unit gives null rather than an empty list. Each dotted leaf key is split into words,
	// with duplicates kept in HashMap order, so keys "A.b" and "A.c" give A, b, A and c.
	public static List<String> getSupportedAnnotationWords(ICompilationUnit annotationDefinitions) {
		if (annotationDefinitions == null) {
			return null;
		}
		Map<String, IElementDeclaration> annsMap = AnnotationUtil.getAnnotationsAsStringList(annotationDefinitions);
		Set<String> anns = annsMap.keySet();
		List<String> annWords = new ArrayList<String>();
		String delimiter = "\\."; //$NON-NLS-1$

		for (String ann : anns) {
			String[] words = ann.split(delimiter);
			for (String word : words) {
				annWords.add(word);
			}
		}
		return annWords;
	}
}
