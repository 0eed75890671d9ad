/*
 * Resolves dotted path strings against an annotation's name and its tree of record, array and
 * simple values, returning matched values, value tokens, unquoted literal text or the name token
 * that keys a match. Each public lookup first joins this annotation's name tokens into a name path
 * and then descends. A case-insensitive exact match ends at the current pair. A longer path that
 * starts with the name drops the name plus one separator character and continues inside a record's
 * components or an array's elements. Failed lookups mostly give null; the token-list lookup gives
 * an empty list.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAbstractAnnotationValue;
import com.sap.cds.ddl.parser.ast.IAnnotationArrayValue;
import com.sap.cds.ddl.parser.ast.IAnnotationNameValuePair;
import com.sap.cds.ddl.parser.ast.IAnnotationRecordValue;
import com.sap.cds.ddl.parser.ast.IAnnotationValue;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.rnd.rndrt.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Abstract Annotation</b></em>'.
 */
public abstract class AbstractAnnotationImpl extends AnnotationNameValuePairImpl implements IAbstractAnnotation {
	protected AbstractAnnotationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ABSTRACT_ANNOTATION;
	}

	@Override
	public Token getValueTokenForPath(String path) {
		// Only the first match is used; a first match that is a record or array rather than a
		// simple value gives null.
		String namePath = getPathForTokens(getNameTokenPath());
		IAbstractAnnotationValue value = getValue();
		List<IAbstractAnnotationValue> values = getValueForPathWithValue(path, namePath, value);
		if (values != null && values.size() > 0) {
			IAbstractAnnotationValue v = values.get(0);
			if (v instanceof IAnnotationValue) {
				return ((IAnnotationValue) v).getValueToken();
			}
		}
		return null;
	}

	@Override
	public IAbstractAnnotationValue getAnnotationValueForPath(String path) {
		String namePath = getPathForTokens(getNameTokenPath());
		IAbstractAnnotationValue value = getValue();
		List<IAbstractAnnotationValue> values = getValueForPathWithValue(path, namePath, value);
		// Fallback when nothing matched and this annotation's value is an array: the whole array
		// is returned if either path is a case-insensitive prefix of the other, e.g. name path
		// "a.b" with path "a".
		if ((values == null || values.size() == 0) && value instanceof IAnnotationArrayValue) {
			if (namePath.toLowerCase(Locale.ENGLISH).startsWith(path.toLowerCase(Locale.ENGLISH)) || path.toLowerCase(Locale.ENGLISH).startsWith(namePath.toLowerCase(Locale.ENGLISH))) {
				return (IAnnotationArrayValue) value;
			}
		}
		if (values != null && values.size() > 0) {
			return values.get(0);
		}
		return null;
	}

	@Override
	public Token getKeyTokenForPath(String path) {
		String namePath = getPathForTokens(getNameTokenPath());
		return getKeyTokenForPathWithValue(path, namePath, this);
	}

	private Token getKeyTokenForPathWithValue(String path, String namePath, IAnnotationNameValuePair annot) {
		if (namePath == null || path == null) {
			return null;
		}
		// An exact case-insensitive match yields the last token of the pair's name path, the key
		// the path ends on.
		if (namePath.equalsIgnoreCase(path)) {
				EList<Token> nameTokens = annot.getNameTokenPath();
				if (nameTokens.size() > 0) {
					Token last = nameTokens.get(nameTokens.size() - 1);
					return last;
				}
		} else if (path.toUpperCase().startsWith(namePath.toUpperCase())) {
			IAbstractAnnotationValue value = annot.getValue();
			if (value instanceof IAnnotationRecordValue) {
				IAnnotationRecordValue record = (IAnnotationRecordValue) value;
				// Drops the name and the one separator character after it, so name path "a" with
				// path "a.b" continues with "b" among the record's components.
				path = path.substring(namePath.length());
				path = path.substring(1);
				return getKeyTokenForPathRecordValue(record, path);
			} else if (value instanceof IAnnotationArrayValue) {
				IAnnotationArrayValue arrayValue = (IAnnotationArrayValue) value;
				// Only the first array entry is consulted: a record continues with that entry's
				// remaining path, while a simple value yields this pair's own last name token.
				List<AnnotationValueWithPath> arrayAnno = getArrayAnnotationValueInternal(path, namePath, arrayValue);
				if (arrayAnno != null && arrayAnno.size() > 0) {
					AnnotationValueWithPath firstValue = arrayAnno.get(0);
					if (firstValue.annotationValue instanceof IAnnotationRecordValue) {
						return getKeyTokenForPathRecordValue((IAnnotationRecordValue) firstValue.annotationValue, firstValue.path);
					} else if (firstValue.annotationValue instanceof IAnnotationValue) {
						EList<Token> nameTokens = annot.getNameTokenPath();
						if (nameTokens.size() > 0) {
							Token last = nameTokens.get(nameTokens.size() - 1);
							return last;
						}
						
					}
				}
			}
		} 
		return null;

	}
	
	/**
	 * Pairs an array element chosen during a lookup with the part of the path still to resolve
	 * inside it.
	 */
	private static class AnnotationValueWithPath  {
		IAbstractAnnotationValue annotationValue;
		String path;
	
		public AnnotationValueWithPath(IAbstractAnnotationValue annotationValue, String path) {
			this.annotationValue = annotationValue;
			this.path = path;
		}
	}
	
	/**
	 * The text after namePath picks elements. "$n$" selects element n counting from 1: name path
	 * "a", path "a$2$.b" give list position 1 and remainder "b". "." keeps every simple element
	 * and each record having a component whose dotted name is a case-insensitive prefix of the
	 * rest, once per such component. Other forms, a missing second "$", a bad or out-of-range
	 * index, or an element of another kind give null.
	 */
	private List<AnnotationValueWithPath> getArrayAnnotationValueInternal(String path, String namePath, IAnnotationArrayValue arrayValue) {
		List<AnnotationValueWithPath>  result = new ArrayList<AnnotationValueWithPath>();
		String sub = path.substring(namePath.length());
		if (sub.startsWith("$")) {
			int secondDollarIdx = sub.indexOf("$", 1);
			if (secondDollarIdx > 0) {
				String index = sub.substring(1, secondDollarIdx);
				try {
					int idx = Integer.parseInt(index);
					path = sub.substring(secondDollarIdx + 1);
					if (path.length() > 0) {
						path = path.substring(1);
					}
					if (idx < 1 || idx > arrayValue.getValues().size()) {
						return null;
					}
					IAbstractAnnotationValue annotationValue = arrayValue.getValues().get(idx-1);
					if (annotationValue instanceof IAnnotationRecordValue || annotationValue instanceof IAnnotationValue) {
						AnnotationValueWithPath vp = new AnnotationValueWithPath(annotationValue, path);
						result.add(vp);
						return result;
					} 
				} catch (NumberFormatException e) {
					return null;
				}

				
			}
		} else if (sub.startsWith(".")) {
			EList<IAbstractAnnotationValue> values = arrayValue.getValues();
			path = sub.substring(1);
			for (IAbstractAnnotationValue value : values) {
				if (value instanceof IAnnotationRecordValue) {
					EList<IAnnotationNameValuePair> components = ((IAnnotationRecordValue) value).getComponents();
					for (IAnnotationNameValuePair component : components) {
						EList<Token> nameTokenPath = component.getNameTokenPath();
						StringBuilder localPath = new StringBuilder();
						for (int i = 0; i < nameTokenPath.size(); i++) {
							if (i > 0) {
								localPath.append(".");
							}								
								localPath.append(nameTokenPath.get(i).m_lexem);
							
						}

						if (path.toLowerCase(Locale.ENGLISH).startsWith(localPath.toString().toLowerCase(Locale.ENGLISH))) {
							AnnotationValueWithPath vp = new AnnotationValueWithPath(value, path);
							result.add(vp);
						}
					}
				} else if (value instanceof IAnnotationValue) {
					AnnotationValueWithPath vp = new AnnotationValueWithPath(value, path);
					result.add(vp);
				} 
			}
			return result;
		}
		return null;
	}
	
	@Override
	public String getValueForPath(String path) {	
		if (getValueTokenForPath(path) == null) {
			return null;
		}

		String lexem = getValueTokenForPath(path).m_lexem;
		// A lexeme wrapped in single quotes, such as 'abc', is returned as abc; others are
		// returned unchanged.
		if (lexem.startsWith("'") && lexem.endsWith("'")) 
			lexem = lexem.substring(1, lexem.length() - 1);  /* Strip leading and trailing quotes*/
		return lexem;
	}


	@Override
	public EList<Token> getValueTokensForPath(String path) {
		String namePath = getPathForTokens(getNameTokenPath());
		IAbstractAnnotationValue value = getValue();
		return getValuesForPathWithValue(path, namePath, value);
	}
	

	/**
	 * Gives null if namePath or valueParam is null, the path does not begin with the name, or an
	 * exact match lands on a record or array. Array entries that are records are searched with
	 * their own remaining path, so an empty remainder after "$n$" returns the record itself.
	 */
	private List<IAbstractAnnotationValue> getValueForPathWithValue(String path, String namePath, IAbstractAnnotationValue valueParam) {
		if (namePath == null || valueParam == null) {
			return null;
		}
		 
		List<IAbstractAnnotationValue> result = new ArrayList<>();
		if (namePath.equalsIgnoreCase(path)) {
			if (valueParam instanceof IAnnotationValue) {
				IAnnotationValue simpleValue = (IAnnotationValue) valueParam;
				result.add(simpleValue);
				return result;
			}
		} else {
			if (path.toUpperCase().startsWith(namePath.toUpperCase())) {
				if (valueParam instanceof IAnnotationRecordValue) {
					IAnnotationRecordValue record = (IAnnotationRecordValue) valueParam;
					path = path.substring(namePath.length());
					path = path.substring(1);
					return getValueForPathRecordValue(record, path);

				} else if (valueParam instanceof IAnnotationArrayValue) {
					IAnnotationArrayValue arrayValue = (IAnnotationArrayValue) valueParam;	
					List<AnnotationValueWithPath> arrayAnno = getArrayAnnotationValueInternal(path, namePath, arrayValue);
					if (arrayAnno == null || arrayAnno.size() == 0) {
						return null;
					}
					for (AnnotationValueWithPath vp : arrayAnno) {
						if (vp.annotationValue instanceof IAnnotationRecordValue) {
							List<IAbstractAnnotationValue> values = getValueForPathRecordValue((IAnnotationRecordValue) vp.annotationValue, vp.path);
							if (values != null) {
								result.addAll(values);
							}
						} else if (vp.annotationValue instanceof IAnnotationValue) {
							result.add(vp.annotationValue);
						}
					}
					return result;
				}
			}							
		} 		

		return null;
	}
	/**
	 * Never returns null; an unmatched path gives an empty list. Arrays are walked element by
	 * element with the same remaining path, without "$n$" indexing, and simple elements are
	 * skipped.
	 */
	private EList<Token> getValuesForPathWithValue(String path, String namePath, IAbstractAnnotationValue valueParam) {
		EList<Token> tokens = new BasicEList<Token>();
		if (namePath.equalsIgnoreCase(path)) {
			if (valueParam instanceof IAnnotationValue) {
				IAnnotationValue simpleValue = (IAnnotationValue) valueParam;
				tokens.add(simpleValue.getValueToken());
			}
		} else if (path.toUpperCase().startsWith(namePath.toUpperCase())) {
			
			path = path.substring(namePath.length());
			path = path.substring(1);
			
			if (valueParam instanceof IAnnotationRecordValue) {
				IAnnotationRecordValue record = (IAnnotationRecordValue) valueParam;
				List<IAbstractAnnotationValue> values = getValueForPathRecordValue(record, path);
				if (values != null) {
					for (IAbstractAnnotationValue value : values) {
						tokens.add(((IAnnotationValue) value).getValueToken());
					}
					return tokens;
				}

			} else if (valueParam instanceof IAnnotationArrayValue) {
				IAnnotationArrayValue array = (IAnnotationArrayValue) valueParam;
				EList<IAbstractAnnotationValue> values = array.getValues();
				for (IAbstractAnnotationValue value : values) {
					if (value instanceof IAnnotationRecordValue) {
						IAnnotationRecordValue record = (IAnnotationRecordValue) value;
						List<IAbstractAnnotationValue> values2 = getValueForPathRecordValue(record, path);
						if (values2 != null) { 
							for (IAbstractAnnotationValue value2 : values2) {
								tokens.add(((IAnnotationValue) value2).getValueToken());
							}
						}
					}
				}
				return tokens;
			}							
		} 		
		
		return tokens;
		
	}

	/**
	 * Concatenates lexemes with no separator, so lexemes "a", ".", "b" give "a.b"; an empty token
	 * list gives null, which the lookups treat as no match.
	 */
	private String getPathForTokens(EList<Token> tokens) {
		String namePath = null;
		for (Token token : tokens) {
			if (namePath == null) {
				namePath = token.m_lexem;
			} else {
				namePath = namePath + token.m_lexem;
			}
		}
		return namePath;
	}
	
	/**
	 * A null or empty path resolves to the record itself. Otherwise the first component returning
	 * a non-null list wins, even an empty one, so later components are not tried.
	 */
	private List<IAbstractAnnotationValue> getValueForPathRecordValue(IAnnotationRecordValue recordValue, String path) {
		List<IAbstractAnnotationValue> result = new ArrayList<>();
		if (path == null || path.length() == 0) {
			result.add(recordValue);
			return result;
		}
		EList<IAnnotationNameValuePair> components = recordValue.getComponents();
		
		for (IAnnotationNameValuePair nameValuePair : components) {
			String namePath = getPathForTokens(nameValuePair.getNameTokenPath());
			IAbstractAnnotationValue value = nameValuePair.getValue();
			result = getValueForPathWithValue(path, namePath, value);
			if (result != null) {
				return result;
			}
		}
		
		return null;
		
	}
	
	/**
	 * Returns the key token from the first component, in order, that yields one.
	 */
	private Token getKeyTokenForPathRecordValue(IAnnotationRecordValue recordValue, String path) {
		
		EList<IAnnotationNameValuePair> components = recordValue.getComponents();
		
		for (IAnnotationNameValuePair nameValuePair : components) {
			String namePath = getPathForTokens(nameValuePair.getNameTokenPath());
			Token t = getKeyTokenForPathWithValue(path, namePath, nameValuePair);
			if (t != null) {
				return t;
			}
		}
		
		return null;
		
	}

}
