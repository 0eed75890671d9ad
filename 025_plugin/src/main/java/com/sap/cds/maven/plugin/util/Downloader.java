/*
 * Downloads a URL to a file with java.net.http.HttpClient, adding Basic authentication from a
 * Maven settings server and going through the first Maven proxy whose protocol matches the URL's
 * scheme and whose non-proxy hosts do not cover the host. download makes up to retries + 1
 * attempts and throws the last error once all have failed.
 */
package com.sap.cds.maven.plugin.util;

import com.sap.cds.maven.plugin.CdsMojoLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.ProxySelector;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import org.apache.maven.settings.Proxy;
import org.apache.maven.settings.Server;

/** Downloads a file over HTTP(S), through the first matching Maven proxy, with retries. */
public class Downloader {

	private final List<Proxy> proxies;
	private final Server server;
	private final CdsMojoLogger logger;
	private final int retries;

	public Downloader(List<Proxy> proxies, Server server, CdsMojoLogger logger, int retries) {
		// Null proxies become an empty list and negative retries become 0, so there is always at
		// least one attempt.
		this.proxies = proxies != null ? proxies : List.of();
		this.server = server;
		this.logger = logger;
		this.retries = Math.max(retries, 0);
	}

	public void download(String url, File target) throws IOException {
		URI uri = URI.create(url);
		HttpClient client = createClient(uri);
		// The builder is kept and built anew per attempt; each request may take up to five
		// minutes.
		HttpRequest.Builder request = HttpRequest.newBuilder(uri).timeout(Duration.ofMinutes(5)).GET();
		if (server != null && server.getUsername() != null) {
			// A missing password becomes empty, so a user "u" without password sends the Base64 of
			// "u:" in UTF-8.
			String credentials = server.getUsername() + ":" + (server.getPassword() != null ? server.getPassword() : "");
			request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
		}
		// The destination is prepared once, before the first attempt.
		Utils.prepareDestination(target, false);
		IOException last = null;
		// With retries 2 the loop makes three attempts, logged as "attempt 1 of 3" to "attempt 3
		// of 3".
		for (int attempt = 0; attempt <= retries; attempt++) {
			try {
				HttpResponse<InputStream> response = client.send(request.build(), HttpResponse.BodyHandlers.ofInputStream());
				try (InputStream in = response.body()) {
					// Any status other than 200, including other 2xx codes, fails the attempt and
					// is retried; the body stream is closed either way.
					if (response.statusCode() != 200) {
						throw new IOException("Download of %s failed with HTTP status %d".formatted(url, response.statusCode()));
					}
					// REPLACE_EXISTING overwrites a file left by an earlier, broken attempt.
					Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
					return;
				}
			} catch (IOException e) {
				last = e;
				logger.logWarn("Download of %s failed (attempt %d of %d): %s", url, attempt + 1, retries + 1, e.getMessage());
			} catch (InterruptedException e) {
				// The interrupt flag is set again and no further attempt is made.
				Thread.currentThread().interrupt();
				throw new IOException("Download of %s interrupted".formatted(url), e);
			}
		}
		// last is set on every failed attempt and at least one attempt runs, so it holds the final
		// error here.
		throw last;
	}

	private HttpClient createClient(URI uri) {
		HttpClient.Builder builder = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL)
				.connectTimeout(Duration.ofSeconds(30));
		// The scheme is compared case-insensitively with the proxy protocol, e.g. a proxy with
		// protocol "HTTPS" serves an https URL.
		proxies.stream().filter(p -> uri.getScheme().equalsIgnoreCase(p.getProtocol()) && !isNonProxyHost(p, uri.getHost()))
				.findFirst().ifPresent(p -> {
					builder.proxy(ProxySelector.of(new InetSocketAddress(p.getHost(), p.getPort())));
					if (p.getUsername() != null) {
						builder.authenticator(new Authenticator() {
							@Override
							protected PasswordAuthentication getPasswordAuthentication() {
								// Only proxy challenges are answered, so the proxy credentials are
								// not offered to the target server.
								if (getRequestorType() != Authenticator.RequestorType.PROXY) {
									return null;
								}
								return new PasswordAuthentication(p.getUsername(),
										p.getPassword() != null ? p.getPassword().toCharArray() : new char[0]);
							}
						});
					}
				});
		return builder.build();
	}

	private static boolean isNonProxyHost(Proxy proxy, String host) {
		if (proxy.getNonProxyHosts() == null || host == null) {
			return false;
		}
		// Entries are split on "|" or ","; dots become literal and "*" any text, e.g. "*.internal"
		// becomes ".*\.internal" and matches "repo.internal".
		for (String pattern : proxy.getNonProxyHosts().split("[|,]")) {
			String regex = pattern.trim().replace(".", "\\.").replace("*", ".*");
			// matches needs the whole host to fit, and empty entries such as the one in "a||b" are
			// skipped.
			if (!regex.isEmpty() && host.matches(regex)) {
				return true;
			}
		}
		return false;
	}
}
