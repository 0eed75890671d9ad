package com.sap.cds.adapter.odata.v2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.ee8.servlet.FilterHolder;
import org.eclipse.jetty.ee8.servlet.ServletContextHandler;
import org.eclipse.jetty.ee8.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.Test;

import com.sap.cds.adapter.odata.v2.metadata.mtx.AbstractEdmxProviderAccessor;
import com.sap.cds.adapter.odata.v2.metadata.mtx.MtxEdmxProviderAccessor;
import com.sap.cds.reflect.impl.CdsModelReader;
import com.sap.cds.services.impl.CdsEnvironmentImpl;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;

import stubs.servers.mt.SidecarServer;

/**
 * With a sidecar configured, a tenant's $metadata is the sidecar's EDMX of that tenant; requests
 * without a tenant keep the classpath EDMX.
 */
class MtxMetadataTest {

	private static String resource(String path) throws IOException {
		try (InputStream in = MtxMetadataTest.class.getResourceAsStream(path)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void tenantMetadataComesFromTheSidecar() throws Exception {
		SidecarServer sidecar = new SidecarServer(resource("/csn.json")).start(0);
		HttpClient http = HttpClient.newHttpClient();
		String extended = resource("/edmx/CatalogService.xml").replace("<EntityType Name=\"Authors\">",
				"<EntityType Name=\"Notes\"><Key><PropertyRef Name=\"ID\"/></Key>"
						+ "<Property Name=\"ID\" Type=\"Edm.Int32\" Nullable=\"false\"/></EntityType>"
						+ "<EntityType Name=\"Authors\">");
		http.send(HttpRequest.newBuilder(URI.create(sidecar.getUrl()
				+ "/mtx/v1/metadata/edmx/t1?name=CatalogService&language=en"))
				.PUT(HttpRequest.BodyPublishers.ofString(extended)).build(), BodyHandlers.discarding());

		CdsRuntime runtime = CdsRuntimeConfigurer
				.create(CdsEnvironmentImpl.load(new ByteArrayInputStream(
						("cds:\n  multiTenancy:\n    sidecar:\n      url: " + sidecar.getUrl() + "\n")
								.getBytes(StandardCharsets.UTF_8))))
				.cdsModel(CdsModelReader.read(MtxMetadataTest.class.getResourceAsStream("/csn.json")))
				.configurations().complete();
		CdsODataV2ServletFactory factory = new CdsODataV2ServletFactory();
		factory.setCdsRuntime(runtime);
		Servlet servlet = (Servlet) factory.create();
		try (CdsRequestGlobals globals = CdsRequestGlobals.create()) {
			globals.setRuntime(runtime);
			assertInstanceOf(MtxEdmxProviderAccessor.class, runtime.requestContext().modifyUser(u -> u.setTenant("t1"))
					.run(c -> AbstractEdmxProviderAccessor.getInstance()));
		}
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath(factory.getBasePath());
		// the host's authentication: the tenant of the request's user from a header
		context.addFilter(new FilterHolder((request, response, chain) -> runtime.requestContext()
				.modifyUser(u -> u.setTenant(((HttpServletRequest) request).getHeader("x-tenant"))).run(c -> {
					try {
						chain.doFilter(request, response);
					} catch (IOException | ServletException e) {
						throw new IllegalStateException(e);
					}
				})), "/*", EnumSet.of(DispatcherType.REQUEST));
		context.addServlet(new ServletHolder(servlet), "/*");
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		server.setHandler(context.get());
		server.start();
		try {
			URI metadata = URI.create("http://127.0.0.1:" + connector.getLocalPort() + "/odata/v2/catalog/$metadata");
			HttpResponse<String> tenant = http.send(HttpRequest.newBuilder(metadata).header("x-tenant", "t1").build(),
					BodyHandlers.ofString());
			assertEquals(200, tenant.statusCode(), tenant.body());
			assertEquals(extended, tenant.body());
			int requests = sidecar.getRequestCount();

			HttpResponse<String> noTenant = http.send(HttpRequest.newBuilder(metadata).build(), BodyHandlers.ofString());
			assertEquals(200, noTenant.statusCode(), noTenant.body());
			assertFalse(noTenant.body().contains("Notes"), noTenant.body());
			assertEquals(requests, sidecar.getRequestCount());
			assertTrue(requests > 0);
		} finally {
			server.stop();
			sidecar.stop();
		}
	}
}
