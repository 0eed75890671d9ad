/*
 * Wraps an Olingo OData V2 EdmProvider built from an EDMX document and adds handling for its
 * Reference elements. The constructor buffers the whole input, parses it once into the wrapped
 * provider and scans the same bytes a second time with a StAX reader to collect each Reference
 * into a map keyed 1, 2, 3 and so on. generateAnnotationElement turns such a map back into
 * edmx:Reference annotation elements, each with one edmx:Include child. The overridden lookups
 * fetch the schemas from the wrapped provider on every call and search them linearly by name,
 * returning null when nothing matches.
 */
package com.sap.cds.adapter.odata.v2.metadata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.io.IOUtils;
import org.apache.olingo.odata2.api.edm.FullQualifiedName;
import org.apache.olingo.odata2.api.edm.provider.AnnotationAttribute;
import org.apache.olingo.odata2.api.edm.provider.AnnotationElement;
import org.apache.olingo.odata2.api.edm.provider.Association;
import org.apache.olingo.odata2.api.edm.provider.AssociationSet;
import org.apache.olingo.odata2.api.edm.provider.ComplexType;
import org.apache.olingo.odata2.api.edm.provider.EdmProvider;
import org.apache.olingo.odata2.api.edm.provider.EntityContainer;
import org.apache.olingo.odata2.api.edm.provider.EntityContainerInfo;
import org.apache.olingo.odata2.api.edm.provider.EntitySet;
import org.apache.olingo.odata2.api.edm.provider.EntityType;
import org.apache.olingo.odata2.api.edm.provider.FunctionImport;
import org.apache.olingo.odata2.api.edm.provider.Schema;
import org.apache.olingo.odata2.api.exception.ODataException;
import org.apache.olingo.odata2.core.commons.XmlHelper;
import org.apache.olingo.odata2.core.edm.provider.EdmxProvider;

/**
 * Delegates schema access to the parsed EDMX and keeps the reference map beside it, because the
 * wrapped provider's schemas do not carry the Reference elements that are rebuilt as annotations.
 */
public class ODataV2EdmProvider extends EdmProvider {

	private static final String EDM_REFERENCE = "Reference";
	private static final String EDM_INCLUDE = "Include";
	private static final String EDM_NAMESPACE = "Namespace";
	private static final String EDM_ALIAS = "Alias";
	private static final String EDMX_INCLUDE = "edmx:Include";
	private static final String XMLNS_EDMX = "xmlns:edmx";
	private static final String EDMX_REFERENCE = "edmx:Reference";
	private static final String EDMX = "edmx";
	private static final String URI = "Uri";

	private final EdmProvider provider;
	private final Map<Integer, EdmxReference> edmxRefMap;

	/**
	 * Constructor creates an EdmProvider based on the EDMX file provided in the
	 * input stream.
	 *
	 * @param edmxFile input stream
	 * @throws ODataException
	 */
	public ODataV2EdmProvider(final InputStream edmxFile) throws ODataException, XMLStreamException, IOException {
		// The input is copied into memory because it is read twice and a plain InputStream cannot
		// be rewound.
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		IOUtils.copy(edmxFile, byteArrayOutputStream);

		final byte[] inputContent = byteArrayOutputStream.toByteArray();
		final InputStream edmxStream = new ByteArrayInputStream(inputContent);
		this.provider = new EdmxProvider().parse(edmxStream, true);

		// the content is read a second time to collect the edmx references in a
		// separate map
		final InputStream refStream = new ByteArrayInputStream(inputContent);
		this.edmxRefMap = populateEdmxReference(refStream);
	}

	/**
	 * Creates multiple EDMXReferences based on the references coming from the EDMX
	 * metadata file.
	 *
	 * @param inputStream
	 * @return
	 * @throws ODataException
	 * @throws XMLStreamException
	 */
	@SuppressWarnings({"PMD.AvoidDeeplyNestedIfStmts", "PMD.NPathComplexity"})
	private Map<Integer, EdmxReference> populateEdmxReference(final InputStream inputStream)
			throws ODataException, XMLStreamException {

		final Map<Integer, EdmxReference> edmxRefMap = new HashMap<>();
		// Keys start at 1 and run without gaps, which generateAnnotationElement relies on when it
		// reads keys 1 to size.
		int index = 1;
		final XMLStreamReader streamReader = XmlHelper.createStreamReader(inputStream);
		while (streamReader.hasNext()) {
			streamReader.next();
			// Only the local name is compared, so an element named Reference in any namespace is
			// collected.
			if ((streamReader.getEventType() == XMLStreamReader.START_ELEMENT) && EDM_REFERENCE.equals(streamReader.getLocalName())) {
				final EdmxReference edmxRef = new EdmxReference();

				// Only the first namespace declared on the element is recorded; without one,
				// prefix and namespace URI stay unset.
				if (streamReader.getNamespaceCount() != 0) {
					edmxRef.setNamespacePrefix(streamReader.getNamespacePrefix(0));
					edmxRef.setNamespaceUri(streamReader.getNamespaceURI(0));
				}
				// The URI is taken from the first attribute by position, not by its name.
				edmxRef.setUri(streamReader.getAttributeValue(0));

				// if the next event is not the 'include' element, look one event further
				streamReader.next();
				// The event right after the Reference start is often whitespace text, so the
				// Include is looked for at most two events later; for "<edmx:Reference Uri='x'>\n
				// <edmx:Include .../>" the events are START Reference, CHARACTERS, START Include.
				if ((streamReader.getEventType() == XMLStreamReader.START_ELEMENT) && EDM_INCLUDE.equals(streamReader.getLocalName())) {
					for (int i = 0; i < streamReader.getAttributeCount(); i++) {
						// QName.toString gives just the local name for an attribute without a
						// namespace, so only unqualified Namespace and Alias attributes match
						// here.
						if (EDM_NAMESPACE.equals(streamReader.getAttributeName(i).toString())) {
							edmxRef.setNamespace(streamReader.getAttributeValue(i));
						} else if (EDM_ALIAS.equals(streamReader.getAttributeName(i).toString())) {
							edmxRef.setAlias(streamReader.getAttributeValue(i));
						}
					}
				} else {
					streamReader.next();
					if ((streamReader.getEventType() == XMLStreamReader.START_ELEMENT) && EDM_INCLUDE.equals(streamReader.getLocalName())) {
						for (int i = 0; i < streamReader.getAttributeCount(); i++) {
							if (EDM_NAMESPACE.equals(streamReader.getAttributeName(i).toString())) {
								edmxRef.setNamespace(streamReader.getAttributeValue(i));
							} else if (EDM_ALIAS.equals(streamReader.getAttributeName(i).toString())) {
								edmxRef.setAlias(streamReader.getAttributeValue(i));
							}
						}
					}
				}
				// The reference is stored even when no Include was found, leaving its namespace
				// and alias null.
				edmxRefMap.put(index++, edmxRef);
			}
		}
		return edmxRefMap;
	}

	/**
	 * Return the map of references stored in the EdmProvider class.
	 *
	 * @return
	 */
	public Map<Integer, EdmxReference> getEdmxReferencesMap() {
		// Returns the field's own map, so changes by a caller are seen by later callers.
		return this.edmxRefMap;
	}

	/**
	 * Generate the Annotation elements for the edmx:Reference.
	 *
	 * @return
	 */
	public VocabAnnotationElement generateAnnotationElement(final Map<Integer, EdmxReference> edmxRefMap) {

		final VocabAnnotationElement vocabEle = new VocabAnnotationElement();
		final List<AnnotationElement> annoElements = new ArrayList<>();

		// Keys are read from 1 to size; a map holding three references is read as get(1), get(2),
		// get(3), so a map with other keys yields null entries.
		for (int i = 0; i < edmxRefMap.size(); i++) {
			final EdmxReference edmxRef = edmxRefMap.get(i + 1);

			final List<AnnotationAttribute> childAttributes = new ArrayList<>();
			childAttributes.add(new AnnotationAttribute().setName(EDM_ALIAS).setText(edmxRef.getAlias()));
			childAttributes.add(new AnnotationAttribute().setName(EDM_NAMESPACE).setText(edmxRef.getNamespace()));

			final List<AnnotationAttribute> referenceAttributes = new ArrayList<>();
			final List<AnnotationElement> childElements = new ArrayList<>();
			childElements.add(new AnnotationElement().setName(EDMX_INCLUDE).setAttributes(childAttributes));

			// The xmlns:edmx attribute is written only when the parsed Reference declared a
			// namespace.
			if (edmxRef.getNamespaceUri() != null) {
				referenceAttributes.add(new AnnotationAttribute().setName(XMLNS_EDMX).setText(edmxRef.getNamespaceUri()));
			}
			referenceAttributes.add(new AnnotationAttribute().setName(URI).setText(edmxRef.getUri()));
			// Each reference becomes an edmx:Reference element carrying its attributes and a
			// single edmx:Include child with Alias and Namespace.
			annoElements.add(new AnnotationElement().setName(EDMX_REFERENCE).setPrefix(EDMX).setAttributes(referenceAttributes)
					.setChildElements(childElements));
		}

		vocabEle.setAnnotationElements(annoElements);
		return vocabEle;
	}

	@Override
	public EntityContainerInfo getEntityContainerInfo(final String name) throws ODataException {
		// A null name selects the default entity container.
		return getEntityContainer(getSchemas(), name);
	}

	private EntityContainer getEntityContainer(final List<Schema> schemas, final String name) {

		if (schemas == null) {
			return null;
		}
		for (final Schema schema : schemas) {
			final List<EntityContainer> entityContainers = schema.getEntityContainers();
			// A schema without a container list ends the search with null, so schemas after it are
			// not checked.
			if (entityContainers == null) {
				return null;
			}
			for (final EntityContainer entityContainer : entityContainers) {
				// Either the container is the default one and no name was given, or its name
				// equals the requested one; the first match in schema order wins.
				if ((entityContainer.isDefaultEntityContainer() && name == null) || entityContainer.getName().equals(name)) {
					return entityContainer;
				}
			}
		}
		return null;
	}

	@Override
	public List<Schema> getSchemas() throws ODataException {
		// Every lookup method goes through here, so each lookup reads the schemas of the provider
		// parsed in the constructor.
		return provider.getSchemas();
	}

	@Override
	public EntitySet getEntitySet(final String entityContainer, final String name) throws ODataException {

		// The container is resolved by the same rule as getEntityContainerInfo, so a null
		// container name finds the default container.
		final EntityContainer container = getEntityContainer(getSchemas(), entityContainer);
		if (container == null) {
			return null;
		}
		final List<EntitySet> sets = container.getEntitySets();
		if (sets == null) {
			return null;
		}
		for (final EntitySet set : sets) {
			if (set.getName().equals(name)) {
				return set;
			}
		}
		return null;
	}

	@Override
	public AssociationSet getAssociationSet(final String entityContainer, final FullQualifiedName association, final String sourceEntitySetName,
			final String sourceEntitySetRole) throws ODataException {

		final EntityContainer container = getEntityContainer(getSchemas(), entityContainer);
		if (container == null) {
			return null;
		}
		final List<AssociationSet> sets = container.getAssociationSets();
		if (sets == null) {
			return null;
		}
		for (final AssociationSet set : sets) {
			// The association is matched by namespace and name, then the set is returned only if
			// one of its two ends has both the given entity set and role.
			if (set.getAssociation().getNamespace().equals(association.getNamespace())
					&& set.getAssociation().getName().equals(association.getName())) {
				if ((set.getEnd1().getEntitySet().equals(sourceEntitySetName) && set.getEnd1().getRole().equals(sourceEntitySetRole))
						|| (set.getEnd2().getEntitySet().equals(sourceEntitySetName) && set.getEnd2().getRole().equals(sourceEntitySetRole))) {
					return set;
				}
			}
		}
		return null;
	}

	@Override
	public FunctionImport getFunctionImport(final String entityContainer, final String name) throws ODataException {

		// A function import is looked up by name only inside the resolved container.
		final EntityContainer container = getEntityContainer(getSchemas(), entityContainer);
		if (container == null) {
			return null;
		}
		final List<FunctionImport> functionImports = container.getFunctionImports();
		if (functionImports == null) {
			return null;
		}
		for (final FunctionImport functionImport : functionImports) {
			if (functionImport.getName().equals(name)) {
				return functionImport;
			}
		}
		return null;
	}

	@Override
	public EntityType getEntityType(final FullQualifiedName edmFQName) throws ODataException {

		final List<Schema> schemas = getSchemas();
		if (schemas == null) {
			return null;
		}
		for (final Schema schema : schemas) {
			// Only schemas whose namespace equals the qualified name's namespace are searched; a
			// matching schema with no entity type list ends the search with null.
			if (schema.getNamespace().equals(edmFQName.getNamespace())) {
				final List<EntityType> types = schema.getEntityTypes();
				if (types == null) {
					return null;
				}
				for (final EntityType type : types) {
					if (type.getName().equals(edmFQName.getName())) {
						return type;
					}
				}
			}
		}
		return null;
	}

	@Override
	public ComplexType getComplexType(final FullQualifiedName edmFQName) throws ODataException {

		final List<Schema> schemas = getSchemas();
		if (schemas == null) {
			return null;
		}
		for (final Schema schema : schemas) {
			// Complex types are found the same way as entity types: namespace first, then name,
			// with a null list ending the search.
			if (schema.getNamespace().equals(edmFQName.getNamespace())) {
				final List<ComplexType> types = schema.getComplexTypes();
				if (types == null) {
					return null;
				}
				for (final ComplexType type : types) {
					if (type.getName().equals(edmFQName.getName())) {
						return type;
					}
				}
			}
		}
		return null;
	}

	@Override
	public Association getAssociation(final FullQualifiedName edmFQName) throws ODataException {

		final List<Schema> schemas = getSchemas();
		if (schemas == null) {
			return null;
		}
		for (final Schema schema : schemas) {
			// Associations follow the same namespace-then-name search, and a null association list
			// in a matching schema returns null at once.
			if (schema.getNamespace().equals(edmFQName.getNamespace())) {
				final List<Association> associations = schema.getAssociations();
				if (associations == null) {
					return null;
				}
				for (final Association association : associations) {
					if (association.getName().equals(edmFQName.getName())) {
						return association;
					}
				}
			}
		}
		return null;
	}

}
