/*
 * Builds DDL parsers per Eclipse project and caches them, together with backend info such as the
 * parser version and annotation definitions, in two static maps shared by every instance and
 * subclass. Backend info is stored through injectXmlProperties. getOrCreateParser then asks the
 * subclass for a client version, creates a DdlRndParserApi, parses the stored annotation
 * definitions and hands the result to the parser before caching it. A cached parser is returned as
 * is afterwards, so backend info should be injected before the first getOrCreateParser call for a
 * project. releaseParser and clearAll drop cached entries so that the next call rebuilds the
 * parser.
 */
package com.sap.cds.ddl.parser;

import com.sap.cds.ddl.internal.DdlPlugin;
import com.sap.cds.ddl.internal.parser.DdlRndParserApi;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.rnd.rndrt.ErrorState;
import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.rndrt.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;

public abstract class DdlParserFactoryBackendVersion implements IDdlParserFactoryBackendVersion {

	/**
	 * Constants
	 */

	// Content types
	protected static final String DDL_CONTENT_TYPE_XML = "application/vnd.sap.adt.ddl.ddlParserInfo.v1+xml";
	protected static final String DDL_CONTENT_TYPE_TEXT = "text/plain";

    protected static final String DDL_PROPERTY_PARSER_VERSION = "ddlParserVersion";
    protected static String SUPPORTED_ANNOTATION_NAME = "supportedAnnotationName";

	// Map project and DdlParserBackendInfos
	protected static Map<IProject, DdlParserBackendInfo> xmlPropertiesByProject = new HashMap<IProject, DdlParserBackendInfo>();
	// Map project and IDdlParser
	protected static Map<IProject, IDdlParser> parserByProject = new HashMap<IProject, IDdlParser>();

	/**
	 * Created per instance on first use; read it through getVersionFactory so that
	 * createVersionFactory has run.
	 */
	private IDdlParserVersionFactory versionFactory;

	public static class DdlParserBackendInfo {

		/**
		 * The Backend version used by the parser for a project
		 */
		public String version;

		/**
		 * All annotation definitions supported by the backend server
		 */
		public String annotationDefinitions;

		/**
		 * List of all predefined data types extracted from DDL grammar version
		 */
		public List<CodePattern> predefinedDataTypes = new ArrayList<CodePattern>();

		/**
		 * List of all predefined functions extracted from DDL grammar
		 */
		public List<CodePattern> predefinedFunctions = new ArrayList<CodePattern>();

		@Deprecated
		public List<PredefinedDataType> predefinedDataTypeList = new ArrayList<PredefinedDataType>();

	}

    /**
     * Extended class for provides information about erroneous requests.
     */
    public static class DdlErrorneousParserBackendInfo extends DdlParserBackendInfo {
	    /**
	     * Milliseconds on the System.currentTimeMillis clock, compared against the 30000 ms limit
	     * in isPropertiesForProjectExist.
	     */
	    public final long timestamp;
	    
	    public DdlErrorneousParserBackendInfo(long ts) {
	        timestamp = ts;
	    }
	}
    
	@Deprecated
	public static class PredefinedDataType {
		public String name;
		public String pattern;
		public String description;
	}

	/**
	 * createParser and createResolver both rely on this lazy creation, so the subclass factory is
	 * built at most once per instance.
	 */
	protected IDdlParserVersionFactory getVersionFactory() {
		if (versionFactory == null) {
			versionFactory = createVersionFactory();
		}
		return versionFactory;
	}

	@Override
	public IDdlParser getOrCreateParser(IProject project) {

		// A cached parser is returned without checking whether the backend info for the project
		// has changed since it was built.
		IDdlParser parser = parserByProject.get(project);
		if (parser != null) {
			return parser;
		}


		// The client version from the subclass selects the parser grammar, while the annotation
		// definitions are resolved with the backend version stored for the project.
		String version = mapToClientVersion(project);

		parser = createParser(version);
		
		// Null when no backend info or no annotation definition text is stored; the parser still
		// receives that null.
		ICompilationUnit supportedAnnotations = getSupportedAnnotations(project,
				parser, version);
		
		// from this method, we always expect to get a non-null parser instance
		parser.setSupportedAnnotations(supportedAnnotations);
		
		// A null project gets a fresh, uncached parser on every call.
		if (project != null) {
			parserByProject.put(project, parser);
		}

		return parser;
	}
	
	protected ICompilationUnit getSupportedAnnotations(IProject project,
			IDdlParser parser, String version) {

	    ICompilationUnit supportedAnnotations = null;

		if (xmlPropertiesByProject.containsKey(project)) {
			DdlParserBackendInfo info =  xmlPropertiesByProject.get(project);
			supportedAnnotations = getSupportedAnnotations(info, parser, project);
		}
		
		return supportedAnnotations;
	}

	protected abstract String mapToClientVersion(IProject project);

	protected abstract IDdlParserVersionFactory createVersionFactory();

	/**
	 * Dropping both entries makes the next getOrCreateParser rebuild the parser and
	 * isPropertiesForProjectExist return false until new info is injected.
	 */
	public void releaseParser(IProject project) {

		parserByProject.remove(project);

		xmlPropertiesByProject.remove(project);
	}

	/**
	 * removes all cached instances
	 */
	public static void clearAll() {
		parserByProject.clear();
		xmlPropertiesByProject.clear();
	}

	private ICompilationUnit getSupportedAnnotations(DdlParserBackendInfo info, IDdlParser iDdlParser, IProject project) {

		// Missing info or missing definition text yields null, leaving the parser without an
		// annotation set.
		if (info == null)
			return null;
		
		ICompilationUnit parseAnnotationDefinition = null;
		
		String source = info.annotationDefinitions;
		
		if (source == null) {
			return null;
		}

		// The resolver uses the version stored in the backend info rather than the client version,
		// and that value may be null.
		String version = getParserVersion(project);
		
		IPadFileResolver resolver = createResolver(version);
		
		parseAnnotationDefinition = iDdlParser.parseAnnotationDefinition(resolver, source);
		
		// This is only traced: a null or statement-free result is still returned below.
		if (project != null && (parseAnnotationDefinition == null || parseAnnotationDefinition.getStatements() == null
				|| parseAnnotationDefinition.getStatements().size() == 0)) {
			
			String projectName = project.getName();

			if (projectName != null) {
				DdlPlugin.trace("DDL annotations for " + projectName + " couldn't be parsed! All features related to annoations will not work! ");
			}
		}
		
		if (parseAnnotationDefinition == null) {
			return parseAnnotationDefinition;
		}
		
		List<Token> tokens = parseAnnotationDefinition.getTokenList();
		if (tokens == null) {
			return parseAnnotationDefinition;
		}
		
		// Each erroneous token is traced on its own, but the result is returned anyway.
		for (Token t : tokens ) {
			if (t != null) {
				if (ErrorState.Erroneous.equals(t.m_err_state)) {
					DdlPlugin.trace("Couldn't parse annotation definitions. Errorneous token '" + t.m_lexem + "' " +
							"found at line" + t.m_line + ", column " + t.m_column);
				}
			}
		}

		return parseAnnotationDefinition;
	}


	@Override
	public IPadFileResolver createResolver(IProject project) {
		
		// Uses the client version from the subclass, unlike the annotation parsing, which uses the
		// stored backend version.
		String version = mapToClientVersion(project);
		
		IPadFileResolver resolver = createResolver(version);
		
		return resolver;
	}
	
	public IDdlParser createParser(String version) {
		return new DdlRndParserApi(version, getVersionFactory(), true, true,
				false, false, false, false, false);
	}
	
	public IPadFileResolver createResolver(String version) {
		return getVersionFactory().createPadFileResolver(version);
	}

	
	/**
	 * Null when no backend info is stored for the project.
	 */
	public static String getParserVersion(IProject project) {
		
		String parserVersion = null;

		if (xmlPropertiesByProject.containsKey(project)) {
			DdlParserBackendInfo info =  xmlPropertiesByProject.get(project);
			parserVersion = info.version;
		}
		
		return parserVersion;
	}
	
	/**
	 * if properties is already obtained for this project
	 * return true
	 * 
	 * @param project
	 * @return
	 */
	public static boolean isPropertiesForProjectExist(IProject project) {

        // Recent error info counts as present, so callers do not repeat a failed request; for
        // example, info recorded at 1000 ms and checked at 32000 ms gives 31000 > 30000, so the
        // method returns false.
        DdlParserBackendInfo info = xmlPropertiesByProject.get(project);
        
        if (info != null) {
            if (info instanceof DdlErrorneousParserBackendInfo) {
                DdlErrorneousParserBackendInfo errInfo = (DdlErrorneousParserBackendInfo) info;
                // An earlier request failed; after 30 seconds the properties
                // are treated as missing.
                if (System.currentTimeMillis() - errInfo.timestamp > 30000)
                    return false;
            }
            return true;
        }
        
	    return false;
    }
	
	
	/**
	 * Stores the backend info for the project.
	 * 
	 * @param project
	 * @param backendInfo
	 */
	public static void injectXmlProperties(IProject project, DdlParserBackendInfo backendInfo) {
		// Replaces any earlier info, including error info, but leaves a cached parser untouched;
		// call releaseParser first if the parser must pick up new annotation definitions.
		xmlPropertiesByProject.put(project, backendInfo);
	}
	
}
