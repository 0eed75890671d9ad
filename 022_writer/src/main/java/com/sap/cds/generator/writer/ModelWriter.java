/*
 * Builds the Java sources for a model with JavaPoet. write walks entities, events, structured
 * types, optional aspects and the model's types, keeps those that isGenerated accepts, and hands
 * each to a builder method. Data interfaces and enum constant classes are filled by visitors that
 * receive the shared Context, while the query interface is assembled here from the entity's
 * elements. Every builder ends in javaFile, which adds the Generated annotation and places the
 * type in its class name's package.
 */
package com.sap.cds.generator.writer;

import static com.palantir.javapoet.TypeSpec.classBuilder;
import static com.palantir.javapoet.TypeSpec.interfaceBuilder;

import com.palantir.javapoet.AnnotationSpec;
import com.palantir.javapoet.ClassName;
import com.palantir.javapoet.FieldSpec;
import com.palantir.javapoet.JavaFile;
import com.palantir.javapoet.MethodSpec;
import com.palantir.javapoet.ParameterizedTypeName;
import com.palantir.javapoet.TypeName;
import com.palantir.javapoet.TypeSpec;
import com.sap.cds.generator.Configuration;
import com.sap.cds.generator.GeneratedAnnotationDetailLevel;
import com.sap.cds.generator.util.NamesUtils;
import com.sap.cds.generator.util.TypeUtils;
import com.sap.cds.reflect.CdsDefinition;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsEnumType;
import com.sap.cds.reflect.CdsKind;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsType;
import com.sap.cds.util.CdsModelUtils;

import java.nio.file.FileSystems;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import javax.lang.model.element.Modifier;

/**
 * Turns a model into Java files: a data interface per entity, event, structured type (and aspect,
 * if configured), a query interface {@code <Entity>_} per entity, a constants class per enum type.
 */
public class ModelWriter {

	/** Methods of the query interface's supertype that an element accessor must not hide. */
	private static final Set<String> STRUCTURED_TYPE_METHODS = Set.of("expand", "inline", "getType", "_all", "toJson",
			"isRef", "asRef", "exists", "alias", "type", "to", "as", "get", "filter", "matching", "accept");

	/** What the visitors need: the settings and the model. */
	public record Context(Configuration config, CdsModel model) {

		/**
		 * True only when the element's declaring type is structured and has a tenant discriminator
		 * whose reference path equals the element's name; the query interface leaves such an
		 * element out.
		 */
		public boolean isTenantDiscriminator(CdsElement element) {
			CdsDefinition declaring = element.getDeclaringType();
			return declaring instanceof CdsStructuredType struct && CdsModelUtils.tenantDiscriminator(struct)
					.map(ref -> ref.path().equals(element.getName())).orElse(false);
		}
	}

	private final Context context;
	private final Configuration cfg;

	public ModelWriter(Configuration cfg, CdsModel model) {
		this.cfg = cfg;
		this.context = new Context(cfg, model);
	}

	/**
	 * Files come out in a fixed order: the data interface and then the query interface of each
	 * entity, then events, structured types and aspects, and finally the model's types.
	 * isGenerated is checked per definition, so an excluded entity loses both of its files.
	 */
	public List<JavaFile> write() {
		CdsModel model = context.model();
		List<JavaFile> files = new ArrayList<>();
		model.entities().filter(this::isGenerated).forEach(entity -> {
			files.add(dataInterface(entity));
			files.add(queryInterface(entity));
		});
		model.events().filter(this::isGenerated).forEach(event -> files.add(dataInterface(event)));
		// Aspects are removed here and come back only through model.aspects() when interfaces for
		// aspects are configured.
		Stream<CdsStructuredType> structs = model.structuredTypes().filter(s -> s.getKind() != CdsKind.ASPECT);
		if (cfg.getInterfacesForAspects()) {
			structs = Stream.concat(structs, model.aspects());
		}
		structs.filter(this::isGenerated).forEach(struct -> files.add(dataInterface(struct)));
		model.types().filter(this::isGenerated).forEach(type -> {
			// A simple enum type becomes a class of constants and an arrayed type a data
			// interface; any other type yields no file here.
			if (type.isSimple() && type instanceof CdsEnumType<?> enumType) {
				files.add(enumConstants(enumType));
			} else if (type.isArrayed()) {
				files.add(dataInterface(type));
			}
		});
		return files;
	}

	private JavaFile dataInterface(CdsType definition) {
		ClassName className = NamesUtils.className(cfg, definition);
		TypeSpec.Builder builder = interfaceBuilder(className).addModifiers(Modifier.PUBLIC);
		definition.accept(new CreateConsumptionInterfaceVisitor(builder, className, definition.getQualifiedName(),
				context, List.of()));
		return javaFile(className, builder, definition);
	}

	private JavaFile enumConstants(CdsEnumType<?> enumType) {
		ClassName className = NamesUtils.className(cfg, enumType);
		TypeSpec.Builder builder = classBuilder(className);
		enumType.accept(new CreateEnumConstantClassVisitor(builder, context));
		return javaFile(className, builder, enumType);
	}

	/** {@code interface Books_ extends StructuredType<Books_>} with an accessor per element. */
	private JavaFile queryInterface(CdsEntity entity) {
		// For an entity such as Books this is Books_, which extends StructuredType parameterized
		// with itself; CDS_NAME holds the entity's qualified name.
		ClassName className = (ClassName) NamesUtils.suffixedClassName(cfg, entity);
		TypeSpec.Builder builder = interfaceBuilder(className).addModifiers(Modifier.PUBLIC)
				.addSuperinterface(ParameterizedTypeName.get(Types.STRUCTURED_TYPE, className))
				.addAnnotation(SpecWriterUtil.cdsNameAnnotation(entity.getQualifiedName(), "$S"))
				.addField(FieldSpec.builder(Types.STRING, "CDS_NAME", Modifier.PUBLIC, Modifier.STATIC, Modifier.FINAL)
						.initializer("$S", entity.getQualifiedName()).build());
		entity.elements().filter(e -> !TypeUtils.isIgnored(e) && !context.isTenantDiscriminator(e)).forEach(element -> {
			String name = NamesUtils.methodName(cfg, element);
			// An element whose method name equals a method of the supertype gets no accessor,
			// because it would clash with the inherited method.
			if (STRUCTURED_TYPE_METHODS.contains(name)) {
				return;
			}
			TypeName returnType;
			if (element.getType().isAssociation()) {
				// Compositions of anonymous aspects get no accessor. Other associations return the
				// target's query interface, e.g. author() gives Authors_.
				if (TypeUtils.isAnonymousAspect(element)) {
					return;
				}
				returnType = NamesUtils.suffixedClassName(cfg, element.getType().as(com.sap.cds.reflect.CdsAssociationType.class).getTarget());
			} else {
				TypeName javaType = TypeUtils.getReturnType(NamesUtils.className(cfg, entity), element, cfg);
				// Elements without a Java type are skipped. Any other element gets its type
				// wrapped, e.g. a String title becomes ElementRef<String> title().
				if (javaType == null) {
					return;
				}
				returnType = ParameterizedTypeName.get(Types.ELEMENT_REF, javaType);
			}
			builder.addMethod(MethodSpec.methodBuilder(name).addModifiers(Modifier.PUBLIC, Modifier.ABSTRACT)
					.returns(returnType).addAnnotation(SpecWriterUtil.cdsNameAnnotation(element.getName(), "$S")).build());
		});
		return javaFile(className, builder, entity);
	}

	private JavaFile javaFile(ClassName className, TypeSpec.Builder builder, CdsDefinition definition) {
		AnnotationSpec.Builder generated = AnnotationSpec.builder(Types.GENERATED).addMember("value", "$S", "cds-maven-plugin");
		// At FULL detail the annotation is rebuilt with the plugin information (or the plain name
		// when absent), the current instant as date and the qualified name as comment, so the date
		// changes on every run.
		if (cfg.getGenerationAnnotationDetailLevel() == GeneratedAnnotationDetailLevel.FULL) {
			generated = AnnotationSpec.builder(Types.GENERATED)
					.addMember("value", "$S", cfg.getPluginInformation() != null ? cfg.getPluginInformation() : "cds-maven-plugin")
					.addMember("date", "$S", Instant.now().toString())
					.addMember("comments", "$S", definition.getQualifiedName());
		}
		builder.addAnnotation(generated.build());
		return JavaFile.builder(className.packageName(), builder.build()).skipJavaLangImports(true).build();
	}

	/** Not ignored, and matched by the includes (if any) and by none of the excludes. */
	private boolean isGenerated(CdsDefinition definition) {
		// Ignored definitions are dropped before any pattern is tried. A null or empty include
		// list admits every name, and any matching exclude wins over an include.
		if (TypeUtils.isIgnored(definition)) {
			return false;
		}
		String name = definition.getQualifiedName();
		List<String> includes = cfg.getIncludes();
		return (includes == null || includes.isEmpty() || includes.stream().anyMatch(p -> matches(p, name)))
				&& (cfg.getExcludes() == null || cfg.getExcludes().stream().noneMatch(p -> matches(p, name)));
	}

	/** Patterns of qualified names, e.g. {@code my.bookshop.*} or {@code my.**}. */
	static boolean matches(String pattern, String qualifiedName) {
		// Dots become slashes so the JDK glob matcher treats name segments as path parts: * stays
		// within one segment and ** crosses them. For example, my.bookshop.Auth* matches
		// my.bookshop.Authors but not my.bookshop.sub.Authors, while my.** matches both.
		String glob = pattern.trim().replace('.', '/');
		return FileSystems.getDefault().getPathMatcher("glob:" + glob).matches(java.nio.file.Path.of(qualifiedName.replace('.', '/')));
	}
}
