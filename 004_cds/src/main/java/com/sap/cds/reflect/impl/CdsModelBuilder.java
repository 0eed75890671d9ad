/*
 * Collects builders for entities, services, actions, functions, events, types and aspects under
 * string keys, together with metadata and per-namespace annotations, and turns them into a
 * CdsModel. build first builds entity, type, action and function builders into definitions. It
 * then hands those maps, along with the service and event builders, to CdsModelImpl, whose
 * constructor builds services and events with the model itself as argument. CdsModelImpl keeps
 * every definition in a single map keyed by name. It answers each typed query by filtering that
 * map on CdsKind and converting with as. The key used at registration, which may differ from the
 * qualified name, is what the model is indexed by.
 */
package com.sap.cds.reflect.impl;

import com.sap.cds.reflect.CdsAction;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsDefinition;
import com.sap.cds.reflect.CdsDefinitionNotFoundException;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsEvent;
import com.sap.cds.reflect.CdsFunction;
import com.sap.cds.reflect.CdsKind;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.CdsService;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsType;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class CdsModelBuilder {

  /**
   * Each map is keyed by the name passed to its add method, and a second add with the same key
   * replaces the first.
   */
  private final Map<String, CdsEntityBuilder> entities;
  private final Map<String, CdsServiceBuilder> services;
  private final Map<String, CdsOperationBuilder<CdsAction>> actions;
  private final Map<String, CdsOperationBuilder<CdsFunction>> functions;
  private final Map<String, CdsEventBuilder> events;
  /**
   * Holds both plain types and aspects, so findType and findAspect both read from it.
   */
  private final Map<String, CdsTypeBuilder<?>> types;
  private final Map<String, Object> meta;
  /**
   * Annotation collections keyed by namespace, served later by the model's annotations(namespace).
   */
  private final Map<String, Collection<CdsAnnotation<?>>> contextAnnotations;

  private CdsModelBuilder() {
    this.entities = new HashMap<>();
    this.services = new HashMap<>();
    this.actions = new HashMap<>();
    this.functions = new HashMap<>();
    this.events = new HashMap<>();
    this.types = new HashMap<>();
    this.meta = new HashMap<>();
    this.contextAnnotations = new HashMap<>();
  }

  public static CdsModelBuilder create() {
    return new CdsModelBuilder();
  }

  /**
   * Keeps only the entity builders whose isAbstract returns false.
   */
  public Stream<CdsEntityBuilder> concreteEntities() {
    return entities().filter(e -> !e.isAbstract());
  }

  /**
   * Replaces any annotations already stored under this namespace key instead of merging with them.
   */
  void addAnnotations(String key, Collection<CdsAnnotation<?>> annotations) {
    contextAnnotations.put(key, annotations);
  }

  public Optional<CdsTypeBuilder<? extends CdsType>> findType(String qualifiedName) {
    // types contains also aspects, that is why we lookup here first
    CdsTypeBuilder<?> type = types.get(qualifiedName);
    if (type != null) {
      return Optional.of(type);
    }
    return Optional.ofNullable(entities.get(qualifiedName));
  }

  public Stream<CdsEntityBuilder> entities() {
    return entities.values().stream();
  }

  public Optional<CdsEntityBuilder> findEntity(String qualifiedName) {
    return Optional.ofNullable(entities.get(qualifiedName));
  }

  /**
   * Throws CdsDefinitionNotFoundException with kind ENTITY when no builder is stored under the
   * name.
   */
  public CdsEntityBuilder getEntity(String qualifiedName) {
    return findEntity(qualifiedName).orElseThrow(notFound(CdsKind.ENTITY, qualifiedName));
  }

  /**
   * Any entry of the types map is cast to a structured type builder, so the name should denote an
   * aspect or structured type. A name that is absent gives an empty Optional.
   */
  public Optional<CdsStructuredTypeBuilder<?>> findAspect(String qualifiedName) {
    return Optional.ofNullable(types.get(qualifiedName)).map(t -> (CdsStructuredTypeBuilder<?>) t);
  }

  public CdsStructuredTypeBuilder<?> getAspect(String qualifiedName) {
    return findAspect(qualifiedName).orElseThrow(notFound(CdsKind.ASPECT, qualifiedName));
  }

  public Optional<CdsOperationBuilder<CdsAction>> findAction(String qualifiedName) {
    return Optional.ofNullable(actions.get(qualifiedName));
  }

  public Optional<CdsOperationBuilder<CdsFunction>> findFunction(String qualifiedName) {
    return Optional.ofNullable(functions.get(qualifiedName));
  }

  /**
   * The cast is unchecked, so a wrong target type fails with ClassCastException only where the
   * caller uses the value. A missing key returns null.
   */
  @SuppressWarnings("unchecked")
  public <T> T getMeta(String key) {
    return (T) meta.get(key);
  }

  void addType(String key, CdsTypeBuilder<?> type) {
    types.put(key, type);
  }

  /**
   * Registers the entity under its qualifiedName field; the two-argument form indexes it under any
   * other key.
   */
  void addEntity(CdsEntityBuilder entity) {
    addEntity(entity.qualifiedName, entity);
  }

  void addEntity(String key, CdsEntityBuilder entity) {
    entities.put(key, entity);
  }

  void addEvent(CdsEventBuilder event) {
    addEvent(event.getQualifiedName(), event);
  }

  void addEvent(String key, CdsEventBuilder event) {
    events.put(key, event);
  }

  public void addService(CdsServiceBuilder service) {
    addService(service.getQualifiedName(), service);
  }

  void addService(String key, CdsServiceBuilder service) {
    services.put(key, service);
  }

  void addFunction(CdsOperationBuilder<CdsFunction> function) {
    addFunction(function.getQualifiedName(), function);
  }

  void addFunction(String key, CdsOperationBuilder<CdsFunction> function) {
    functions.put(key, function);
  }

  void addAction(CdsOperationBuilder<CdsAction> action) {
    addAction(action.getQualifiedName(), action);
  }

  void addAction(String key, CdsOperationBuilder<CdsAction> action) {
    actions.put(key, action);
  }

  void addMeta(String key, Object value) {
    meta.put(key, value);
  }

  /**
   * Copies every entry and overwrites keys that already exist.
   */
  void addMeta(Map<String, Object> meta) {
    this.meta.putAll(meta);
  }

  private static Supplier<CdsDefinitionNotFoundException> notFound(
      CdsKind kind, String qualifiedName) {
    return () -> new CdsDefinitionNotFoundException(kind, qualifiedName);
  }

  /**
   * Services and events are not built here because their builders need the model, so they go to
   * CdsModelImpl unbuilt. The meta and contextAnnotations maps are stored in the model by
   * reference, so later addMeta or addAnnotations calls on this builder show up in the built
   * model.
   */
  public CdsModel build() {
    Map<String, CdsEntity> immutableEntities = buildDefinitions(entities);
    Map<String, CdsType> immuteableTypes = buildTypes(types);
    Map<String, CdsAction> immutableActions = buildDefinitions(actions);
    Map<String, CdsFunction> immutableFunctions = buildDefinitions(functions);
    // builders shall be handed in
    return new CdsModelImpl(
        immutableEntities,
        services,
        immutableActions,
        immutableFunctions,
        events,
        immuteableTypes,
        meta,
        contextAnnotations);
  }

  /**
   * Skips builders whose toBeIgnored returns true for their own qualified name. The rest are built
   * with the no-argument build and stored under the map key, not under the qualified name.
   */
  private static <T extends CdsDefinition> Map<String, T> buildDefinitions(
      Map<String, ? extends CdsDefinitionBuilder<T>> builders) {
    Map<String, T> definitions = new HashMap<>();
    builders.forEach(
        (n, b) -> {
          if (!b.toBeIgnored(b.getQualifiedName())) {
            definitions.put(n, b.build());
          }
        });
    return definitions;
  }

  /**
   * Applies the same ignore rule to type and aspect builders and collects the results as CdsType.
   */
  private static Map<String, CdsType> buildTypes(Map<String, CdsTypeBuilder<?>> builders) {
    Map<String, CdsType> types = new HashMap<>();
    builders.forEach(
        (n, b) -> {
          if (!b.toBeIgnored(b.getQualifiedName())) {
            types.put(n, b.build());
          }
        });
    return types;
  }

  private static class CdsModelImpl implements CdsModel {

    private final Map<String, CdsDefinition> definitions;
    private final Map<String, Object> meta;
    private final Map<String, Collection<CdsAnnotation<?>>> contextAnnotations;

    private CdsModelImpl(
        Map<String, CdsEntity> entities,
        Map<String, CdsServiceBuilder> servicesBuilders,
        Map<String, CdsAction> actions,
        Map<String, CdsFunction> functions,
        Map<String, CdsEventBuilder> eventBuilders,
        Map<String, CdsType> types,
        Map<String, Object> meta,
        Map<String, Collection<CdsAnnotation<?>>> contextAnnotations) {
      // All kinds share this one map, so the putAll order settles key clashes and later groups
      // win. For example, if an entity and a type are both keyed X, the type remains under X.
      // Services and events are built while this constructor runs, so their builders receive a
      // model whose map so far holds only the entities. This works for EventProxy because it reads
      // the model only later.
      definitions = new HashMap<>();
      definitions.putAll(entities);
      definitions.putAll(buildServices(servicesBuilders));
      definitions.putAll(actions);
      definitions.putAll(functions);
      definitions.putAll(buildEvents(eventBuilders));
      definitions.putAll(types);
      this.meta = meta;
      this.contextAnnotations = contextAnnotations;
    }

    private Map<String, CdsService> buildServices(Map<String, CdsServiceBuilder> services) {
      Map<String, CdsService> immutableServices = new HashMap<>();
      services.forEach((name, sb) -> immutableServices.put(name, sb.build(this)));
      return immutableServices;
    }

    private Map<String, CdsEvent> buildEvents(Map<String, CdsEventBuilder> builders) {
      Map<String, CdsEvent> definitions = new HashMap<>();
      builders.forEach((name, eb) -> definitions.put(name, eb.build(this)));
      return definitions;
    }

    @Override
    public Stream<CdsAnnotation<?>> annotations(String namespace) {
      // A namespace with no stored annotations yields an empty stream.
      return contextAnnotations.getOrDefault(namespace, Collections.emptyList()).stream();
    }

    @Override
    public Stream<CdsService> services() {
      return streamAs(this::isService, CdsService.class);
    }

    @Override
    public CdsService getService(String qualifiedName) {
      return getAs(qualifiedName, this::isService, CdsService.class, CdsKind.SERVICE);
    }

    @Override
    public Optional<CdsService> findService(String qualifiedName) {
      return findAs(qualifiedName, this::isService, CdsService.class);
    }

    @Override
    public Stream<CdsType> types() {
      return streamAs(this::isType, CdsType.class);
    }

    /**
     * Unchecked cast: the caller's chosen subtype is not verified, and the filter accepts both
     * TYPE and ASPECT definitions.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends CdsType> T getType(String qualifiedName) {
      return (T) getAs(qualifiedName, this::isType, CdsType.class, CdsKind.TYPE);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends CdsType> Optional<T> findType(String qualifiedName) {
      return (Optional<T>) findAs(qualifiedName, this::isType, CdsType.class);
    }

    @Override
    public Stream<CdsEntity> entities() {
      return streamAs(this::isEntity, CdsEntity.class);
    }

    @Override
    public CdsEntity getEntity(String qualifiedName) {
      return getAs(qualifiedName, this::isEntity, CdsEntity.class, CdsKind.ENTITY);
    }

    @Override
    public Optional<CdsEntity> findEntity(String qualifiedName) {
      return findAs(qualifiedName, this::isEntity, CdsEntity.class);
    }

    @Override
    public Optional<CdsAction> findAction(String qualifiedName) {
      return findAs(qualifiedName, this::isAction, CdsAction.class);
    }

    @Override
    public Stream<CdsAction> actions() {
      return streamAs(this::isAction, CdsAction.class);
    }

    @Override
    public CdsAction getAction(String qualifiedName) {
      return getAs(qualifiedName, this::isAction, CdsAction.class, CdsKind.ACTION);
    }

    @Override
    public Optional<CdsFunction> findFunction(String qualifiedName) {
      return findAs(qualifiedName, this::isFunction, CdsFunction.class);
    }

    @Override
    public Stream<CdsFunction> functions() {
      return streamAs(this::isFunction, CdsFunction.class);
    }

    @Override
    public CdsFunction getFunction(String qualifiedName) {
      return getAs(qualifiedName, this::isFunction, CdsFunction.class, CdsKind.FUNCTION);
    }

    @Override
    public Stream<CdsEvent> events() {
      return streamAs(this::isEvent, CdsEvent.class);
    }

    @Override
    public CdsEvent getEvent(String qualifiedName) {
      return getAs(qualifiedName, this::isEvent, CdsEvent.class, CdsKind.EVENT);
    }

    @Override
    public Optional<CdsEvent> findEvent(String qualifiedName) {
      return findAs(qualifiedName, this::isEvent, CdsEvent.class);
    }

    @Override
    public Stream<CdsStructuredType> structuredTypes() {
      return streamAs(this::isStructuredType, CdsStructuredType.class);
    }

    /**
     * Not-found errors here report kind TYPE, even when the name was meant to be an entity, event
     * or aspect.
     */
    @Override
    public CdsStructuredType getStructuredType(String qualifiedName) {
      return getAs(qualifiedName, this::isStructuredType, CdsStructuredType.class, CdsKind.TYPE);
    }

    @Override
    public Optional<CdsStructuredType> findStructuredType(String qualifiedName) {
      return findAs(qualifiedName, this::isStructuredType, CdsStructuredType.class);
    }

    @Override
    public Stream<CdsStructuredType> aspects() {
      return streamAs(this::isAspect, CdsStructuredType.class);
    }

    @Override
    public CdsStructuredType getAspect(String qualifiedName) {
      // Reports kind TYPE rather than ASPECT in the not-found exception.
      return getAs(qualifiedName, this::isAspect, CdsStructuredType.class, CdsKind.TYPE);
    }

    @Override
    public Optional<CdsStructuredType> findAspect(String qualifiedName) {
      return findAs(qualifiedName, this::isAspect, CdsStructuredType.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getMeta(String key) {
      return (T) meta.get(key);
    }

    @Override
    public String getVersion() {
      // Reads the metadata entry under the key version with an unchecked cast; it is null when the
      // entry is absent.
      return getMeta("version");
    }

    private boolean isService(CdsDefinition def) {
      return def.getKind() == CdsKind.SERVICE;
    }

    private boolean isEvent(CdsDefinition def) {
      return def.getKind() == CdsKind.EVENT;
    }

    private boolean isEntity(CdsDefinition def) {
      return def.getKind() == CdsKind.ENTITY;
    }

    private boolean isAction(CdsDefinition def) {
      return def.getKind() == CdsKind.ACTION;
    }

    private boolean isFunction(CdsDefinition def) {
      return def.getKind() == CdsKind.FUNCTION;
    }

    private boolean isType(CdsDefinition def) {
      // Aspects are also types
      return def.getKind() == CdsKind.TYPE || def.getKind() == CdsKind.ASPECT;
    }

    private boolean isAspect(CdsDefinition def) {
      return def.getKind() == CdsKind.ASPECT;
    }

    /**
     * Example: an entity, event or aspect always passes, while a TYPE passes only when
     * isStructured returns true.
     */
    private boolean isStructuredType(CdsDefinition def) {
      // Simple types are not CdsStructuredTypes.
      CdsKind kind = def.getKind();
      return kind == CdsKind.EVENT
          || kind == CdsKind.ENTITY
          || kind == CdsKind.ASPECT
          || (kind == CdsKind.TYPE && ((CdsType) def).isStructured());
    }

    /**
     * A definition stored under the name but of another kind counts as not found and raises
     * CdsDefinitionNotFoundException with the given kind.
     */
    private <T extends CdsDefinition> T getAs(
        String qualifiedName, Predicate<CdsDefinition> filter, Class<T> clazz, CdsKind kind) {
      return findAs(qualifiedName, filter, clazz).orElseThrow(notFound(kind, qualifiedName));
    }

    /**
     * Resolution runs in three steps: lookup by exact key, then the kind predicate, then
     * conversion with as(clazz).
     */
    private <T extends CdsDefinition> Optional<T> findAs(
        String qualifiedName, Predicate<CdsDefinition> filter, Class<T> clazz) {
      return findDefinition(qualifiedName).filter(filter).map(def -> def.as(clazz));
    }

    private <T extends CdsDefinition> Stream<T> streamAs(
        Predicate<CdsDefinition> filter, Class<T> clazz) {
      // Filters the full definitions map again on each call, so any stream traverses every kind.
      return definitions.values().stream().filter(filter).map(def -> def.as(clazz));
    }

    private Optional<CdsDefinition> findDefinition(String qualifiedName) {
      return definitions.containsKey(qualifiedName)
          ? Optional.of(definitions.get(qualifiedName))
          : Optional.empty();
    }
  }
}
