/*
 * Turns a CSN JSON model into an immutable CdsModel. The static read overloads reduce every input
 * to a CSN string. They hash it together with the Config text and look it up in one of two small
 * caches, chosen by whether draft entities are adapted. On a cache miss, a fresh reader instance
 * parses the JSON tree in parseNodes. That method sorts the definitions by kind and first
 * registers builders that have no elements. Only then does it build a StructuredTypeResolver and
 * fill in elements, item types, parameters and return types, because those lookups need every
 * builder to be registered already. The instance fields are per parse, so each reader instance
 * parses once.
 */
package com.sap.cds.reflect.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.google.common.hash.HashCode;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.google.common.io.CharStreams;
import com.sap.cds.CdsException;
import com.sap.cds.impl.builder.model.ElementRefImpl;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.reflect.CdsAction;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsFunction;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.CdsParameter;
import com.sap.cds.reflect.impl.reader.issuecollector.IssueCollector;
import com.sap.cds.reflect.impl.reader.issuecollector.IssueCollectorFactory;
import com.sap.cds.util.NameResolver;
import com.sap.cds.util.StructuredTypeResolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class CdsModelReader implements CdsModel.Reader {

	/**
	 * Collects reports of definitions whose kind is not recognized; parsing continues after each
	 * report.
	 */
	private static final IssueCollector issueCollector = IssueCollectorFactory
			.getIssueCollector(CdsModelReader.class);
	private static final ObjectMapper jackson = new ObjectMapper();
	/**
	 * Guava's goodFastHash may use a different seed in each JVM run, so these hash keys only have
	 * meaning inside the running process.
	 */
	private static final HashFunction hasher = Hashing.goodFastHash(160);
	/**
	 * Each cache holds at most 5 models, and its values are weakly referenced, so a model is also
	 * dropped once no caller holds it. The draft flag is not part of the hash key. Keeping two
	 * caches therefore stops the same CSN from returning a draft-adapted model to a caller that
	 * asked for a plain one, or the reverse.
	 */
	private static final Cache<HashCode, CdsModel> nonDraftModels = Caffeine.newBuilder().weakValues()
			.maximumSize(5).build();
	private static final Cache<HashCode, CdsModel> draftModels = Caffeine.newBuilder().weakValues()
			.maximumSize(5).build();

	/**
	 * Gathers every builder created during parseNodes; build() at the end turns them into the
	 * final model.
	 */
	private final CdsModelBuilder cdsModel = CdsModelBuilder.create();
	/**
	 * Set in parseNodes before any definition is read, because every definition reader needs the
	 * definition name it derives.
	 */
	private NameResolver nameResolver;
	/**
	 * Set only after entities, services, operations and types are registered. Readers that run
	 * earlier must not need it, which is why readTypeDefinition passes null to the association
	 * reader.
	 */
	private StructuredTypeResolver structResolver;

	private final Config config;

	/**
	 * This instance and its config are not used by readCsn, which goes through the static path
	 * with a default Config.
	 */
	public CdsModelReader() {
		this(new Config.Builder().build());
	}

	/**
	 * Used only by parse, so that each parse gets its own builder and resolvers.
	 */
	private CdsModelReader(Config config) {
		this.config = config;
	}

	@Override
	public CdsModel readCsn(InputStream is) {
		// Uses a default Config and no draft adaptation, and gets the benefit of the cache.
		return CdsModelReader.read(is);
	}

	@Override
	public CdsModel readCsn(String csn) {
		return CdsModelReader.read(new Config.Builder().build(), csn, false);
	}

	public static CdsModel read(InputStream is) {
		return read(new Config.Builder().build(), is, false);
	}

	/**
	 * Reads the whole stream as UTF-8 into one string, so that it can be hashed as a cache key.
	 * Try-with-resources closes the reader, which closes the stream. Any failure is wrapped again
	 * in a CdsException, including one already thrown by readCached.
	 */
	public static CdsModel read(Config config, InputStream is, boolean adaptDraftEntities) {
		if (is == null) {
			throw new CdsException("Cannot read CDS model: InputStream must not be null");
		}
		try (Reader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
			return read(config, CharStreams.toString(reader), adaptDraftEntities);
		} catch (Exception e) {
			throw new CdsException("Cannot read CDS model: ", e);
		}
	}

	public static CdsModel read(Config config, JsonNode jObject) {
		return read(config, jObject, false);
	}

	public static CdsModel read(Config config, JsonNode jObject, boolean adaptDraftEntities) {
		// The tree is written back to text so that it goes through the same string-keyed cache. On
		// a miss it is parsed again from that text.
		return read(config, jObject.toString(), adaptDraftEntities);
	}

	public static CdsModel read(String csn, boolean adaptDraftEntities) {
		return read(new Config.Builder().build(), csn, adaptDraftEntities);
	}

	public static CdsModel read(Config config, String csn, boolean adaptDraftEntities) {
		return readCached(config, csn, adaptDraftEntities);
	}

	private static CdsModel readCached(Config config, String csn, boolean adaptDraftEntities) {
		// The key is the hash of the CSN text followed by the Config text, for example csn +
		// "[readDocs=false,includeUIAnnotations=false]". The same CSN read with different settings
		// therefore gets a different entry.
		HashCode hash = hasher.hashString(csn + config.toString(), StandardCharsets.UTF_8);
		Cache<HashCode, CdsModel> cache = adaptDraftEntities ? draftModels : nonDraftModels;
		try {
			// On a miss, Caffeine runs parse once for the key while other callers asking for the
			// same key wait. If parse throws, nothing is stored, and the next call tries again.
			return cache.get(hash, h -> parse(config, csn, adaptDraftEntities));
		} catch (RuntimeException e) {
			throw new CdsException("Cannot load CDS model: ", e);
		}
	}

	private static CdsModel parse(Config config, String csn, boolean adaptDraftEntities) {
		try {
			// A new instance is needed because parseNodes fills that instance's builder and
			// resolver fields.
			return new CdsModelReader(config).parseNodes(jackson.readTree(csn), adaptDraftEntities);
		} catch (Exception e) {
			throw new CdsException("Cannot parse CDS model: ", e);
		}
	}

	/**
	 * Turns a missing section into an empty object node, so that has(), get() and fields() still
	 * work. For example, a CSN without "definitions" yields a model with no definitions.
	 */
	private static JsonNode asObject(JsonNode element) {
		return element != null ? element : new ObjectNode(null);
	}

	private CdsModel parseNodes(final JsonNode csn, final boolean adaptDraftEntities) {
		Set<String> qualifiedDefinitionNames = new HashSet<>();
		Map<String, JsonNode> typeObjects = new HashMap<>();
		Map<String, JsonNode> contextObjects = new HashMap<>();
		Map<String, JsonNode> serviceObjects = new HashMap<>();
		Map<String, JsonNode> entityObjects = new HashMap<>();
		Map<String, JsonNode> actionObjects = new HashMap<>();
		Map<String, JsonNode> functionObjects = new HashMap<>();
		Map<String, JsonNode> eventObjects = new HashMap<>();
		Map<String, JsonNode> structuredObjects = new HashMap<>();

		JsonNode definitions = asObject(csn.get("definitions"));
		Iterator<Map.Entry<String, JsonNode>> fields = definitions.fields();
		while (fields.hasNext()) {
			String name = fields.next().getKey();
			JsonNode object = definitions.get(name);
			// A definition without "kind" fails here, and parse wraps the error in a CdsException.
			// Both "type" and "aspect" are treated as types. Unknown kinds are reported and left
			// out of the model.
			String kind = object.get("kind").asText();
			switch (kind) {
			case "type":
			case "aspect":
				typeObjects.put(name, object);
				break;
			case "entity":
				entityObjects.put(name, object);
				break;
			case "action":
				actionObjects.put(name, object);
				break;
			case "function":
				functionObjects.put(name, object);
				break;
			case "context":
				contextObjects.put(name, object);
				break;
			case "service":
				serviceObjects.put(name, object);
				break;
			case "event":
				eventObjects.put(name, object);
				break;
			default:
				issueCollector.unrecognized(name,
						"The CDS model contains a definition with name '%s' that has an unrecognized type '%s'.",
						name, kind);
			}
		}

		// Services are passed to the NameResolver on their own and contexts not at all, so only
		// these five kinds count as qualified definition names.
		qualifiedDefinitionNames.addAll(entityObjects.keySet());
		qualifiedDefinitionNames.addAll(eventObjects.keySet());
		qualifiedDefinitionNames.addAll(typeObjects.keySet());
		qualifiedDefinitionNames.addAll(actionObjects.keySet());
		qualifiedDefinitionNames.addAll(functionObjects.keySet());
		nameResolver = new NameResolver(qualifiedDefinitionNames, serviceObjects.keySet());

		// The adapter changes the entity JSON in place before any entity is read, so every builder
		// sees the adapted content.
		if (adaptDraftEntities) {
			new DraftAdapter(entityObjects).adapt();
		}

		// Meta must be read before entities, because readEntities takes the "tenantDiscriminator"
		// value from it. A non-string value there fails the cast.
		readMetaInfo(csn);

		readEntities(entityObjects, (String) cdsModel.getMeta("tenantDiscriminator"));
		readServices(serviceObjects);
		readUnboundActions(actionObjects);
		readUnboundFunctions(functionObjects);
		readTypes(typeObjects);
		readAnnotations(contextObjects);

		structuredObjects.putAll(entityObjects);
		structuredObjects.putAll(eventObjects);
		structuredObjects.putAll(typeObjects);
		// Built only now, after the first pass, so that the structured definitions it resolves
		// refs against are all collected.
		structResolver = new StructuredTypeResolver(structuredObjects);

		// Events are read after the resolver exists, because their reader receives it.
		readEvents(eventObjects);

		// Second pass. Every named builder is now in cdsModel, so element and parameter types that
		// refer to other definitions can be found by name.
		addElementsToTypes(typeObjects);
		addTypesToArrayedTypes(typeObjects);
		addElementsAndParamsToEntities(entityObjects);
		addElementsToUnboundActions(actionObjects);
		addElementsToUnboundFunctions(functionObjects);
		addElementsToBoundActions(entityObjects);
		addElementsToBoundFunctions(entityObjects);

		return cdsModel.build();
	}

	/**
	 * Stores csn.version.csn under "version". Each meta field is stored as a plain Java value that
	 * Jackson derives from its JSON, such as a Map, List, String, Number or Boolean. If Jackson
	 * cannot convert a field, its raw JSON text is stored instead.
	 */
	private void readMetaInfo(JsonNode csn) {
		if (csn.has("version")) {
			JsonNode version = asObject(csn.get("version"));
			cdsModel.addMeta("version", version.get("csn").asText());
		}
		if (csn.has("meta")) {
			JsonNode meta = asObject(csn.get("meta"));
			meta.fields().forEachRemaining(e -> {
				Object value;
				try {
					value = jackson.readValue(e.getValue().toString(), TypeFactory.unknownType());
				} catch (IOException ex) {
					value = e.getValue().toString();
				}
				cdsModel.addMeta(e.getKey(), value);
			});
		}
	}

	private void readEntities(Map<String, JsonNode> entityObjects, String tenantDiscriminator) {
		// If a tenant discriminator is set, one annotation is built here and shared by every
		// entity. Its value is an element reference to that name. Without one, the entity reader
		// gets null.
		CdsAnnotation<CqnElementRef> tenantAnnotation = tenantDiscriminator != null
				? CdsAnnotatableImpl.CdsAnnotationImpl.annotation("@cds.java.tenant.discriminator",
						ElementRefImpl.elementRef(tenantDiscriminator))
				: null;
		entityObjects.forEach((qualifiedName, o) -> {
			CdsEntityBuilder entity = CdsEntityReader.read(config,
					nameResolver.getDefinitionName(qualifiedName), qualifiedName, o,
					tenantAnnotation);
			cdsModel.addEntity(entity);
		});
	}

	private void readServices(Map<String, JsonNode> serviceDefs) {
		for (Map.Entry<String, JsonNode> entry : serviceDefs.entrySet()) {
			// Services carry only their annotations and qualified name. Their contents are found
			// later by namespace in CdsServiceBuilder.
			CdsServiceBuilder service = new CdsServiceBuilder(
					CdsAnnotationReader.read(config, entry.getValue()), entry.getKey());
			cdsModel.addService(service);
		}
	}

	private void readTypes(Map<String, JsonNode> typeObjects) {
		for (Map.Entry<String, JsonNode> entry : typeObjects.entrySet()) {
			CdsTypeBuilder<?> type = readTypeDefinition(entry.getKey(), entry.getValue(), typeObjects);
			cdsModel.addType(entry.getKey(), type);
		}
	}

	/**
	 * Creates a type builder as a shell. Structured types get no elements here, and they are
	 * filled in addElementsToTypes. Arrayed types get no item type here, and it is set in
	 * addTypesToArrayedTypes. A non-builtin type name that is another key in typeDefs is followed
	 * recursively. For example, "A": {"type": "B"} returns the builder read for "B" under path
	 * "B", which readTypes still registers under "A". Any other shape ends in InvalidCsnException.
	 */
	private CdsTypeBuilder<?> readTypeDefinition(String path, JsonNode csn,
			Map<String, JsonNode> typeDefs) {
		if (csn.has("elements")) {
			// Structured type
			return CdsStructuredTypeReader.readWithoutElements(config, path,
					nameResolver.getDefinitionName(path), csn);
		} else if (csn.has("items")) {
			// Arrayed type
			return new CdsArrayedTypeReader(config).readWithoutType(path,
					nameResolver.getDefinitionName(path), csn);
		} else if (csn.has("type")) {
			JsonNode typeName = csn.get("type");
			String type = typeName.asText();
			// Association, Composition or simple type
			if (type.equals("cds.Association") || type.equals("cds.Composition")) {
				// pass null here, because we are not resolving elements yet, but do it later in
				// a second pass
				return new CdsAssociationReader(config, cdsModel, null).read(path, csn);
			} else if (type.startsWith("cds.")) {
				return CdsSimpleTypeReader.read(config, path, nameResolver.getDefinitionName(path),
						csn);
			} else {
				// anonymous type defined as "type": "typeDefinition"
				// "me": { "type": "String", "@title": "The Title" }
				if (typeDefs.containsKey(type)) {
					JsonNode jsonNode = typeDefs.get(type);
					return readTypeDefinition(type, jsonNode, typeDefs);
				}
			}
		}
		// Also reached when a named type is not among the type definitions, for example when it
		// names an entity.
		throw new InvalidCsnException("Failed to read type " + path);
	}

	/**
	 * Contexts contribute only their annotations, stored under the context's name.
	 */
	private void readAnnotations(Map<String, JsonNode> contextObjects) {
		contextObjects.forEach(
				(key, value) -> cdsModel.addAnnotations(key, CdsAnnotationReader.read(config, value)));
	}

	/**
	 * Only builders that report isStructured get elements. The double cast through the raw
	 * Optional only narrows the Optional's generic type.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void addElementsToTypes(Map<String, JsonNode> typeObjects) {
		for (Map.Entry<String, JsonNode> entry : typeObjects.entrySet()) {
			Optional<CdsTypeBuilder<?>> typeDefinition = (Optional<CdsTypeBuilder<?>>) (Optional) cdsModel
					.findType(entry.getKey());
			if (typeDefinition.isPresent()) {
				CdsTypeBuilder<?> type = typeDefinition.get();
				if (type.isStructured()) {
					CdsStructuredTypeBuilder<?> structuredType = (CdsStructuredTypeBuilder<?>) type;
					List<CdsElementBuilder<?>> elements = CdsStructuredTypeReader.readElementList(
							config, entry.getKey(), entry.getValue(), cdsModel, structResolver);
					structuredType.addElements(elements);
				}
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void addTypesToArrayedTypes(Map<String, JsonNode> typeObjects) {
		for (Map.Entry<String, JsonNode> entry : typeObjects.entrySet()) {
			Optional<CdsTypeBuilder<?>> typeDefinition = (Optional<CdsTypeBuilder<?>>) (Optional) cdsModel
					.findType(entry.getKey());
			if (typeDefinition.isPresent()) {
				CdsTypeBuilder<?> type = typeDefinition.get();
				if (type.isArrayed()) {
					CdsArrayedTypeBuilder arrayedType = (CdsArrayedTypeBuilder) type;
					JsonNode itemsTypeJSON = entry.getValue().get("items");
					CdsTypeBuilder<?> itemsType = findType(itemsTypeJSON, cdsModel)
							.orElseGet(() -> CdsModelReader.readType(config, "", itemsTypeJSON, cdsModel,
									structResolver));
					arrayedType.setItemsType(itemsType);
				}
			}
		}
	}

	private void readEvents(Map<String, JsonNode> eventObjects) {
		for (Map.Entry<String, JsonNode> entry : eventObjects.entrySet()) {
			CdsEventBuilder event = CdsEventReader.read(config, entry.getKey(),
					nameResolver.getDefinitionName(entry.getKey()), entry.getValue(), cdsModel,
					structResolver);
			cdsModel.addEvent(event);
		}
	}

	/**
	 * Parameters are resolved through cdsModel::findType, so they can only refer to types
	 * registered in the first pass.
	 */
	private void addElementsAndParamsToEntities(Map<String, JsonNode> entityObjects) {
		for (Map.Entry<String, JsonNode> entry : entityObjects.entrySet()) {
			cdsModel.findEntity(entry.getKey()).ifPresent(entity -> {
				List<CdsElementBuilder<?>> elements = CdsStructuredTypeReader.readElementList(config,
						entry.getKey(), entry.getValue(), cdsModel, structResolver);
				entity.addElements(elements);
				List<CdsParameter> params = CdsEntityReader.CdsParameterReader.read(config,
						entity.getQualifiedName(), entry.getValue(), cdsModel::findType);
				entity.addParams(params);
			});
		}
	}

	/**
	 * Only concrete entities that have at least one action are visited. The action's JSON is found
	 * under the entity's "actions" object by the action's qualified name, so that name must match
	 * the key there.
	 */
	private void addElementsToBoundActions(Map<String, JsonNode> entityObjects) {
		Stream<CdsEntityBuilder> boundedActionEntities = cdsModel.concreteEntities()
				.filter(e -> e.actions().findFirst().isPresent());
		boundedActionEntities.forEach(e -> {
			e.actions().forEach(a -> {
				JsonNode actionNode = entityObjects.get(e.getQualifiedName()).get("actions")
						.get(a.getQualifiedName());

				List<CdsParameterBuilder> params = CdsOperationReader.readParameterList(config,
						a.getQualifiedName(), actionNode, cdsModel, structResolver);
				a.addParameters(params);

				a.setReturnType(CdsOperationReader.readReturnType(config, actionNode, cdsModel, structResolver));
			});
		});
	}

	private void addElementsToBoundFunctions(Map<String, JsonNode> entityObjects) {
		Stream<CdsEntityBuilder> boundedFunctionEntities = cdsModel.concreteEntities()
				.filter(e -> e.functions().findFirst().isPresent());
		boundedFunctionEntities.forEach(e -> {
			e.functions().forEach(f -> {
				// Bound functions are looked up under the same "actions" object as bound actions.
				JsonNode functionNode = entityObjects.get(e.getQualifiedName()).get("actions")
						.get(f.getQualifiedName());

				List<CdsParameterBuilder> params = CdsOperationReader.readParameterList(config,
						f.getQualifiedName(), functionNode, cdsModel, structResolver);
				f.addParameters(params);

				f.setReturnType(CdsOperationReader.readReturnType(config, functionNode, cdsModel, structResolver));
			});
		});
	}

	/**
	 * Fills parameters and return types into the builders that readUnboundActions registered under
	 * the same names.
	 */
	private void addElementsToUnboundActions(Map<String, JsonNode> actionObjects) {
		for (Map.Entry<String, JsonNode> entry : actionObjects.entrySet()) {
			Optional<CdsOperationBuilder<CdsAction>> actionOptional = cdsModel
					.findAction(entry.getKey());
			if (actionOptional.isPresent()) {
				CdsOperationBuilder<CdsAction> action = actionOptional.get();
				List<CdsParameterBuilder> params = CdsOperationReader.readParameterList(config,
						entry.getKey(), entry.getValue(), cdsModel, structResolver);
				action.addParameters(params);
				action.setReturnType(CdsOperationReader.readReturnType(config, entry.getValue(), cdsModel, structResolver));
			}
		}
	}

	private void addElementsToUnboundFunctions(Map<String, JsonNode> functionObjects) {
		for (Map.Entry<String, JsonNode> entry : functionObjects.entrySet()) {
			Optional<CdsOperationBuilder<CdsFunction>> functionOptional = cdsModel
					.findFunction(entry.getKey());
			if (functionOptional.isPresent()) {
				CdsOperationBuilder<CdsFunction> function = functionOptional.get();
				List<CdsParameterBuilder> params = CdsOperationReader.readParameterList(config,
						entry.getKey(), entry.getValue(), cdsModel, structResolver);
				function.addParameters(params);
				function.setReturnType(CdsOperationReader.readReturnType(config, entry.getValue(), cdsModel, structResolver));
			}

		}
	}

	/**
	 * Registers action shells by qualified name and definition name. Parameters and return types
	 * are added in the second pass.
	 */
	private void readUnboundActions(Map<String, JsonNode> actionDefs) {
		for (Map.Entry<String, JsonNode> entry : actionDefs.entrySet()) {
			CdsOperationBuilder<CdsAction> action = CdsOperationReader.readAction(config,
					entry.getKey(), nameResolver.getDefinitionName(entry.getKey()), entry.getValue());
			cdsModel.addAction(action);
		}
	}

	private void readUnboundFunctions(Map<String, JsonNode> functionDefs) {
		for (Map.Entry<String, JsonNode> entry : functionDefs.entrySet()) {
			CdsOperationBuilder<CdsFunction> function = CdsOperationReader.readFunction(
					config, entry.getKey(), nameResolver.getDefinitionName(entry.getKey()),
					entry.getValue());
			cdsModel.addFunction(function);
		}
	}

	/**
	 * Resolves the type of an element, item or parameter. Association and Composition get the
	 * struct resolver, and other "cds." types become simple types with an empty name. A {"ref":
	 * [...]} type is resolved to the target element's JSON, then looked up by name or read again
	 * recursively, and an empty ref throws. Inline "elements" give an anonymous structured type
	 * and inline "items" give an arrayed type. Everything else, including a plain named type,
	 * falls through to a simple type named by the path. Callers in this class therefore try
	 * findType first.
	 */
	public static CdsTypeBuilder<?> readType(Config config, String pathToElement, JsonNode csn,
			CdsModelBuilder model, StructuredTypeResolver structResolver) {
		if (csn.has("type")) {
			JsonNode typeName = csn.get("type");
			String type = typeName.asText();
			// cds builtin type
			if (type.equals("cds.Association") || type.equals("cds.Composition")) {
				return new CdsAssociationReader(config, model, structResolver).read(pathToElement, csn);
			} else if (type.startsWith("cds.")) {
				return CdsSimpleTypeReader.read(config, pathToElement, "", csn);
			} else if (typeName.has("ref")) {
				ArrayNode refNode = (ArrayNode) typeName.withArray("ref");
				if (refNode.size() == 0) {
					throw new CdsException("Empty ref object encoutered for Element " + pathToElement);
				}
				JsonNode elementCsn = structResolver.getElementNode(refNode);
				return findType(elementCsn, model).orElseGet(
						() -> readType(config, pathToElement, elementCsn, model, structResolver));
			}
		}
		if (csn.has("elements")) {
			return CdsStructuredTypeReader.read(config, "", csn, model, structResolver);
		} else if (csn.has("items")) {
			return new CdsArrayedTypeReader(config, model, structResolver)
					.read(pathToElement, csn);
		} else {
			return CdsSimpleTypeReader.read(config, pathToElement, pathToElement, csn);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Optional<CdsTypeBuilder<?>> findType(JsonNode csn, CdsModelBuilder model) {
		JsonNode typeName = csn.get("type");
		if (typeName != null && "$self".equals(typeName.asText())) {
			return Optional.of(CdsSymbolicTypeBuilder.SELF);
		} else if (typeName != null && !typeName.has("ref")) {
			return (Optional<CdsTypeBuilder<?>>) (Optional) model.findType(typeName.asText());
		} else {
			return Optional.empty();
		}
	}

	/**
	 * Parsing options. toString is part of the cache key, so any field that changes parsing has to
	 * appear in it, or models read with different settings would share a cache entry.
	 */
	public static class Config {

		private boolean readDocs;
		private boolean includeUIAnnotations;

		/**
		 * Instances come only from Builder, which sets the fields. With no setters, a built Config
		 * does not change afterwards.
		 */
		private Config() {
		}

		public boolean readDocs() {
			return readDocs;
		}

		public boolean includeUIAnnotations() {
			return includeUIAnnotations;
		}

		@Override
		public String toString() {
			return new StringBuilder("[")
					.append("readDocs=")
					.append(readDocs)
					.append(",includeUIAnnotations=")
					.append(includeUIAnnotations)
					.append("]")
					.toString();
		}

		/**
		 * Both flags default to false when they are not set.
		 */
		public static class Builder {

			private boolean readDocs;
			private boolean includeUIAnnotations;

			public Builder setReadDocs(boolean readDocs) {
				this.readDocs = readDocs;
				return this;
			}

			public Builder setIncludeUIAnnotations(boolean includeUIAnnotations) {
				this.includeUIAnnotations = includeUIAnnotations;
				return this;
			}

			public Config build() {
				Config config = new Config();
				config.readDocs = readDocs;
				config.includeUIAnnotations = includeUIAnnotations;
				return config;
			}
		}
	}
}
