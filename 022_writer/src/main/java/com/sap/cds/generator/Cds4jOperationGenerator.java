/*
 * Writes one event-handler source per service of the model, after the same model read and failure
 * check as Cds4jCodegen. Each class carries the service's qualified name in its service-name
 * annotation and gets one stub method per action and function, whose body marks the event context
 * completed. A file that the file system refuses to replace is reported as a WARNING, and the run
 * still succeeds.
 */
package com.sap.cds.generator;

import com.palantir.javapoet.AnnotationSpec;
import com.palantir.javapoet.ClassName;
import com.palantir.javapoet.JavaFile;
import com.palantir.javapoet.MethodSpec;
import com.palantir.javapoet.TypeSpec;
import com.sap.cds.generator.util.FileSystem;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.CdsOperation;
import com.sap.cds.reflect.CdsService;
import com.sap.cds.reflect.impl.reader.issuecollector.IssueType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.lang.model.element.Modifier;

/**
 * Generates an event-handler class per service of the model, with an {@code @On} method per action
 * and function of the service. Existing classes are kept unless the file system overwrites.
 */
public class Cds4jOperationGenerator {

	/**
	 * Named by package and simple name, so JavaPoet adds them as imports of the generated source.
	 */
	private static final ClassName EVENT_HANDLER = ClassName.get("com.sap.cds.services.handler", "EventHandler");
	private static final ClassName SERVICE_NAME = ClassName.get("com.sap.cds.services.handler.annotations", "ServiceName");
	private static final ClassName ON = ClassName.get("com.sap.cds.services.handler.annotations", "On");
	private static final ClassName EVENT_CONTEXT = ClassName.get("com.sap.cds.services", "EventContext");

	private final ConfigurationImpl cfg;

	public Cds4jOperationGenerator(ConfigurationImpl cfg) {
		this.cfg = cfg;
	}

	public Result generate(Cds4jCodegen.CsnSupplier csn, FileSystem fileSystem) {
		List<Result.Issue> issues = new ArrayList<>();
		CdsModel model = Cds4jCodegen.readModel(cfg, csn, issues);
		if (model == null || Cds4jCodegen.failed(cfg, issues)) {
			return new Result(Result.Status.FAILURE, issues);
		}
		try {
			for (CdsService service : model.services().toList()) {
				JavaFile file = handler(service);
				// write returns false only when the file exists and overwriting is off, so the
				// existing class is left as it is.
				if (!fileSystem.write(file)) {
					issues.add(new Result.Issue(IssueType.WARNING, service.getQualifiedName(),
							"Handler class %s exists and is kept.".formatted(file.typeSpec().name())));
				}
			}
		} catch (IOException e) {
			issues.add(new Result.Issue(IssueType.CRITICAL, "", "Handler generation failed: " + e));
			return new Result(Result.Status.FAILURE, issues);
		}
		return new Result(Result.Status.SUCCESS, issues);
	}

	private JavaFile handler(CdsService service) {
		// Only the simple service name is used, and every character other than ASCII letters,
		// digits, '_' and '$' becomes '_': a service named "Catalog-Service" gives
		// "Catalog_ServiceHandler".
		String className = service.getName().replaceAll("[^\\w$]", "_") + "Handler";
		TypeSpec.Builder builder = TypeSpec.classBuilder(className).addModifiers(Modifier.PUBLIC)
				.addSuperinterface(EVENT_HANDLER)
				.addAnnotation(AnnotationSpec.builder(SERVICE_NAME).addMember("value", "$S", service.getQualifiedName()).build());
		Stream.concat(service.actions(), service.functions()).map(CdsOperation.class::cast).forEach(op -> {
			String name = op.getName();
			// The method name is "on" plus the operation name with its first letter upper-cased,
			// so "submitOrder" gives "onSubmitOrder", while the @On event keeps the name
			// unchanged.
			builder.addMethod(MethodSpec.methodBuilder("on" + Character.toUpperCase(name.charAt(0)) + name.substring(1))
					.addModifiers(Modifier.PUBLIC)
					.addAnnotation(AnnotationSpec.builder(ON).addMember("event", "$S", name).build())
					.addParameter(EVENT_CONTEXT, "context")
					.addComment("implement the event $L here", name)
					.addStatement("context.setCompleted()").build());
		});
		// The package is the handler package set on ConfigurationImpl, not one derived from the
		// base package.
		return JavaFile.builder(cfg.getHandlerPackageName(), builder.build()).build();
	}
}
