/*
 * Fills a JavaPoet interface builder with the members of a generated data-access interface for a
 * CDS entity, event, structured type or arrayed type, driven by CdsVisitor callbacks. The
 * type-level visit methods add the CdsData superinterface, static factory methods and, except for
 * arrayed types, a CdsName annotation. visit(CdsElement) adds a static field plus a getter and
 * setter for each element. Elements with an anonymous structured type or anonymous aspect become
 * nested static interfaces, each filled by a fresh visitor over its own elements, so nesting
 * recurses to any depth. Managed to-one associations can also get foreign-key accessors annotated
 * with CdsPath instead of CdsName.
 */
package com.sap.cds.generator.writer;

import static com.palantir.javapoet.TypeSpec.interfaceBuilder;
import static com.sap.cds.generator.util.TypeUtils.getAnonymousElements;
import static com.sap.cds.generator.util.TypeUtils.isIgnored;
import static com.sap.cds.generator.util.TypeUtils.listOf;
import static com.sap.cds.generator.writer.SpecWriterUtil.addCdsNameAnnotation;
import static com.sap.cds.generator.writer.SpecWriterUtil.cdsNameAnnotation;
import static com.sap.cds.generator.writer.SpecWriterUtil.setJavaDoc;
import static com.sap.cds.generator.writer.Types.CDS_DATA;
import static com.sap.cds.generator.writer.Types.MAP;
import static com.sap.cds.generator.writer.Types.STRING;
import static com.sap.cds.util.CdsModelUtils.isSingleValued;
import static com.sap.cds.util.CdsModelUtils.managedToOne;

import com.palantir.javapoet.ClassName;
import com.palantir.javapoet.MethodSpec;
import com.palantir.javapoet.ParameterSpec;
import com.palantir.javapoet.ParameterizedTypeName;
import com.palantir.javapoet.TypeName;
import com.palantir.javapoet.TypeSpec;
import com.palantir.javapoet.WildcardTypeName;
import com.sap.cds.generator.Configuration;
import com.sap.cds.generator.MethodStyle;
import com.sap.cds.generator.util.NamesUtils;
import com.sap.cds.generator.util.TypeUtils;
import com.sap.cds.reflect.CdsArrayedType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsEvent;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsType;
import com.sap.cds.reflect.CdsVisitor;
import com.sap.cds.reflect.impl.CdsEventBuilder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.lang.model.element.Modifier;

public class CreateConsumptionInterfaceVisitor implements CdsVisitor {

	/**
	 * Loose parameter type Map<String, ? extends Object>, used by association setters when strict
	 * setters are off.
	 */
	private static final ParameterizedTypeName MAP_STR2OBJ = ParameterizedTypeName.get(MAP,
			STRING, WildcardTypeName.subtypeOf(Object.class));

	private final TypeSpec.Builder builder;
	private final Configuration cfg;
	private final ClassName className;
	/**
	 * May be null, as for the nested Item interface; then anonymous-aspect children get no CdsName
	 * annotation.
	 */
	private final String qualifiedCdsName;
	private final ModelWriter.Context context;
	/**
	 * Names of anonymous-typed elements declared in the parent types; elements with these names
	 * skip the nested-interface branch of visit(CdsElement) and get plain accessors instead.
	 */
	private final Set<String> parentElements;


	CreateConsumptionInterfaceVisitor(
			TypeSpec.Builder builder,
			ClassName className,
			String qualifiedCdsName,
			ModelWriter.Context context,
			Collection<CdsStructuredType> parents) {
		this.builder = builder;
		this.cfg = context.config();
		this.className = className;
		this.qualifiedCdsName = qualifiedCdsName;
		this.context = context;
		// Matched by name only, so a local element sharing a name with an anonymous parent element
		// is treated the same way.
		this.parentElements = parents.stream()
				.flatMap(t -> t.elements().filter(CreateConsumptionInterfaceVisitor::isAnonymousType)
						.map(CdsElementDefinition::getName)
				).collect(Collectors.toSet());
	}

	@Override
	public void visit(CdsEntity entity) {
		// add CdsData as superinterface
		this.builder.addSuperinterface(CDS_DATA);

		// add ref() method signature
		ClassName javaName = NamesUtils.className(cfg, entity);
		addRefMethod(entity);

		// add create() as shortcut
		TypeUtils.addStaticFactoryMethods(this.builder, javaName);

		// add createFor<Key>() as additional shortcut
		Map<String, ParameterSpec> keyElements = new LinkedHashMap<>();
		// Keys are stored under their constant name in declaration order, and ignored keys are
		// dropped before counting.
		entity.keyElements().filter(k -> !isIgnored(k))
				.forEach(key -> keyElements.put(NamesUtils.constantName(context.config(), key),
						ParameterSpec.builder(
								getSetterParam(key),
								NamesUtils.argumentName(cfg, key)).build()));
		// createFor<Key>() is generated only for a single key; an entity keyed by ID and version
		// gets two entries and no such method.
		if (keyElements.size() == 1) {
			TypeUtils.addStaticCreateForKeys(this.builder, javaName, keyElements);
		}
		// add cds name annotation
		this.builder.addAnnotation(cdsNameAnnotation(entity.getQualifiedName(), "$S"));
	}

	@Override
	public void visit(CdsEvent event) {
		// Unlike the entity and struct cases, the factory methods use the visitor's className
		// rather than one derived from the event.
		this.builder.addSuperinterface(CDS_DATA);
		// add create() as shortcut
		TypeUtils.addStaticFactoryMethods(this.builder, className);
		// add cds name annotation
		this.builder.addAnnotation(cdsNameAnnotation(event.getQualifiedName(), "$S"));
	}

	@Override
	public void visit(CdsStructuredType struct) {
		// add CdsData as superinterface
		this.builder.addSuperinterface(CDS_DATA);
		// add create() as shortcut
		TypeUtils.addStaticFactoryMethods(this.builder, NamesUtils.className(cfg, struct));
		// add cds name annotation
		this.builder.addAnnotation(cdsNameAnnotation(struct.getQualifiedName(), "$S"));
	}

	@Override
	public void visit (CdsArrayedType type) {
		// Applies only to a named arrayed type whose items are an unnamed, non-simple structure;
		// any other arrayed type adds nothing.
		if(!type.getQualifiedName().isEmpty()
				&& type.getItemsType().isStructured()
				&& type.getItemsType().getQualifiedName().isEmpty()
				&& !type.getItemsType().isSimple()) {
			// Anonymous structured type in arrayed
			ClassName itemsInterfaceName = className.nestedClass("Item");
			TypeSpec.Builder innerInterfaceBuilder = interfaceBuilder(itemsInterfaceName)
					.addModifiers(Modifier.PUBLIC, Modifier.STATIC)
					.addSuperinterface(CDS_DATA);


			// Each item element is visited by a new visitor with no qualified name and no parents,
			// so anonymous aspects inside items get no CdsName annotation and nothing counts as
			// inherited.
			type.getItemsType().as(CdsStructuredType.class).elements().forEach(e ->
					e.accept(new CreateConsumptionInterfaceVisitor(innerInterfaceBuilder,
							className.nestedClass("Item"), null, context, Set.of()))
			);

			TypeUtils.addStaticFactoryMethods(innerInterfaceBuilder, itemsInterfaceName);
			builder.addType(innerInterfaceBuilder.build());
		}

	}

	@Override
	public void visit(CdsElement element) {
		// ignore tenant discriminator
		if (context.isTenantDiscriminator(element) || isIgnored(element)) {
			// Skipped elements get no static field, no accessors and no foreign-key methods.
			return;
		}

		// The static field is added for every element that is not skipped, before choosing between
		// the two branches.
		SpecWriterUtil.addStaticField(context.config(), builder, element);

		if(isAnonymousType(element) &&
				!parentElements.contains(element.getName())) {
			// anonymous type -> create inner interface
			ClassName elementName = NamesUtils.className(cfg, className, element);
			// The accessor type is computed against the outer className, so it names the nested
			// interface created below.
			TypeName returnType = TypeUtils.getReturnType(className, element, cfg);

			final TypeSpec.Builder innerInterfaceBuilder = interfaceBuilder(elementName)
					.addModifiers(Modifier.PUBLIC, Modifier.STATIC);
			innerInterfaceBuilder.addSuperinterface(CDS_DATA);

			CdsType type = element.getType();
			Stream<CdsElement> elements;
			String innerQualifiedCdsName = null;

			if(type.isStructured() && type.getQualifiedName().isEmpty()) {
				//Anonymous structured
				// recursively process element
				elements = type.as(CdsStructuredType.class).elements();
			} else if(type.isArrayed()) {
				//Anonymous structured in arrayed
				elements = type.as(CdsArrayedType.class).getItemsType().as(CdsStructuredType.class).elements();
			} else {
				//Anonymous aspects
				elements = getAnonymousElements(element);
				// Only anonymous aspects get a CdsName; for example, qualifiedCdsName my.Books and
				// element details give my.Books.details.
				if(qualifiedCdsName != null)
					innerQualifiedCdsName = qualifiedCdsName +"."+ element.getName();
			}

			CreateConsumptionInterfaceVisitor innerVisitor = new CreateConsumptionInterfaceVisitor(
					innerInterfaceBuilder,
					elementName, innerQualifiedCdsName, context, Set.of());
			// Children are visited with an empty parent set, so every anonymous child gets its own
			// nested interface.
			elements.forEach(e -> e.accept(innerVisitor));

			// add create as shortcut
			TypeUtils.addStaticFactoryMethods(innerInterfaceBuilder, elementName);
			//cdsName
			if(innerQualifiedCdsName != null) {
				innerInterfaceBuilder.addAnnotation(cdsNameAnnotation(innerQualifiedCdsName, "$S"));
			}

			// add getter and setter method for accessing the type in this entity
			populateGetter(element, returnType, false);
			// Both accessors use the nested interface type directly, bypassing the
			// association-aware parameter from getSetterParam.
			populateSetter(element, returnType, false);

			// add inner interface to current builder
			builder.addType(innerInterfaceBuilder.build());
		} else {
			// non-anonymous type -> add simple access methods
			getter(element);
			// setter() goes through getSetterParam, so with non-strict setters an association
			// setter accepts maps while the getter returns the typed value.
			setter(element);

		}
		// Foreign-key accessors are added after the element's own accessors and only when
		// fkAccessors is enabled; an element named DraftAdministrativeData is excluded.
		if (cfg.fkAccessors() && managedToOne(element.getType())
				&& !element.getName().equals("DraftAdministrativeData")) {
			SpecWriterUtil.addFkStaticField(context.config(), builder, element);
			addFkMethods(element);
		}
	}

	private void addRefMethod(CdsEntity entity) {
		if (!entity.isAbstract()) {
			TypeName returnType = NamesUtils.suffixedClassName(context.config(), entity);
			MethodSpec.Builder methodBuilder = MethodSpec
					.methodBuilder("ref")
					.returns(returnType)
					.addModifiers(Modifier.PUBLIC, Modifier.ABSTRACT);
			builder.addMethod(methodBuilder.build());
		}
	}


	private void setter(CdsElement attribute) {
		TypeName paramType = getSetterParam(attribute);

		// No setter is emitted when no parameter type can be derived for the element.
		if (paramType == null)
			return;

		populateSetter(attribute, paramType, false);
	}

	private void populateSetter(CdsElement attribute, TypeName paramType, boolean cdsPath) {
		if (!isIgnored(attribute)) {
			TypeName returnType;
			String setter;
			// BEAN style yields void setX(value); otherwise a fluent x(value) that returns the
			// interface type for chaining.
			if (cfg.getMethodStyle() == MethodStyle.BEAN) {
				returnType = TypeName.VOID;
				setter = NamesUtils.setterName(cfg, attribute);
			} else {
				returnType = className;
				setter = NamesUtils.methodName(cfg, attribute);
			}

			MethodSpec.Builder methodBuilder = MethodSpec
					.methodBuilder(setter)
					.returns(returnType)
					.addModifiers(Modifier.PUBLIC, Modifier.ABSTRACT)
					.addParameter(paramType, NamesUtils.argumentName(cfg, attribute));

			addJavaDoc(attribute, methodBuilder);

			// Foreign-key accessors pass cdsPath true and get a CdsPath annotation built from the
			// element name and method name instead of CdsName.
			if (cdsPath) {
				SpecWriterUtil.addCdsPathAnnotation(cfg, methodBuilder, attribute.getName(), setter);
			} else {
				addCdsNameAnnotation(cfg, methodBuilder, attribute);
			}

			builder.addMethod(methodBuilder.build());
		}
	}

	private TypeName getSetterParam(CdsElement element) {
		// With strict setters, or for non-associations, the setter takes the type the getter
		// returns; otherwise a to-one association takes a map and a to-many takes a list of such
		// maps.
		if (!cfg.getStrictSetters() && element.getType().isAssociation()) {
			if (isSingleValued(element.getType())) {
				return MAP_STR2OBJ;
			} else {
				return listOf(WildcardTypeName.subtypeOf(MAP_STR2OBJ));
			}
		} else {
			return TypeUtils.getReturnType(className, element, cfg);
		}
	}

	private void getter(CdsElement attribute) {
		TypeName returnType = TypeUtils.getReturnType(className, attribute, cfg);

		if (returnType == null)
			return;

		populateGetter(attribute, returnType, false);
	}

	private void populateGetter(CdsElement attribute, TypeName returnType, boolean cdsPath) {
		if (!isIgnored(attribute)) {
			String getter;
			// Getter naming follows the same BEAN or fluent split as the setter, so the pair
			// match.
			if (cfg.getMethodStyle().equals(MethodStyle.BEAN)) {
				getter = NamesUtils.getterName(cfg, attribute);
			} else {
				getter = NamesUtils.methodName(cfg, attribute);
			}
			MethodSpec.Builder methodBuilder = MethodSpec
					.methodBuilder(getter)
					.returns(returnType)
					.addModifiers(Modifier.PUBLIC, Modifier.ABSTRACT);

			addJavaDoc(attribute, methodBuilder);

			if (cdsPath) {
				SpecWriterUtil.addCdsPathAnnotation(cfg, methodBuilder, attribute.getName(), getter);
			} else {
				addCdsNameAnnotation(cfg, methodBuilder, attribute);
			}

			builder.addMethod(methodBuilder.build());
		}
	}

	private void addJavaDoc(CdsElement attribute, MethodSpec.Builder methodBuilder) {
		// Javadoc is skipped for elements declared by an event proxy and whenever docs are
		// disabled.
		if (!(attribute.getDeclaringType() instanceof CdsEventBuilder.EventProxy) && cfg.getDocs())
			setJavaDoc(attribute, methodBuilder);
	}

	private void addFkMethods(CdsElement attribute) {
		// Each foreign key of the managed to-one association gets a setter, then a getter, typed
		// like the key; tenant-discriminator keys and keys without a Java type are skipped.
		TypeUtils.getManagedToOneFks(attribute)
				.forEach(fkElement -> {
					if (context.isTenantDiscriminator(fkElement)) {
						return;
					}
					TypeName keyReturnType = TypeUtils.getReturnType(className, fkElement, cfg);
					if (keyReturnType == null) {
						return;
					}
					populateSetter(fkElement, keyReturnType, true);
					populateGetter(fkElement, keyReturnType, true);
				});
	}

	private static boolean isAnonymousType(final CdsElement element) {
		final CdsType type = element.getType();
		if(type.isArrayed()) {
			// Arrayed types count as anonymous only when their name is the declaring type's name or
			// nested in it; one inherited from another type carries a different prefix and is
			// excluded.
			String owner = element.getDeclaringType().getQualifiedName();
			if(type.getQualifiedName().equals(owner) || type.getQualifiedName().startsWith(owner + ".")) {
				//Arrayed anonymous types. Exclude inherited anonymous types
				final CdsType itemsType = ((CdsArrayedType)type.as(CdsArrayedType.class)).getItemsType();
				return itemsType.isStructured() && itemsType.getQualifiedName().isEmpty(); //Anonymous struct
			} else {
				return false;
			}
		} else {
			// For non-arrayed types an unnamed structured type is anonymous; otherwise the element
			// may still be an anonymous aspect.
			if(type.isStructured() && type.getQualifiedName().isEmpty()) {
				return true; //Anonymous struct
			} else {
				return TypeUtils.isAnonymousAspect(element); //Anonymous aspect
			}
		}

	}

}
