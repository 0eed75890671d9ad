/*
 * Calls a JSON REST API with a bearer token obtained through the OAuth2 client-credentials grant
 * and cached per instance. Each request method builds its request via request(), which gets or
 * reuses the token through the synchronized token() method. send() then executes it and may reject
 * non-2xx statuses, and json() parses the body. The token and its expiry are the only mutable
 * state, and they are read and written only inside token().
 */
package com.sap.cds.services.utils.rest.client;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.Base64;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * A JSON REST client of an API that is protected by OAuth2 client credentials: the token comes
 * from {@code <url>/oauth/token} of the UAA credentials ({@code url}, {@code clientid},
 * {@code clientsecret}) and is reused until shortly before it expires.
 */
public class JsonRestClient {

  protected final ObjectMapper mapper = new ObjectMapper();

  private final JsonRestClientConfiguration configuration;
  private final Map<String, Object> uaaCredentials;
  private final HttpClient http =
      HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(60)).build();
  private String token;
  /**
   * Starting at Instant.MIN means no token counts as valid before the first fetch.
   */
  private Instant tokenExpiry = Instant.MIN;

  public JsonRestClient(JsonRestClientConfiguration configuration,
      Map<String, Object> uaaCredentials) {
    this.configuration = configuration;
    this.uaaCredentials = uaaCredentials;
  }

  protected JsonNode getRequest(String path) throws IOException {
    return json(send(request(path).GET(), true));
  }

  /**
   * Skips the status check, so a status such as 404 or 500 is returned as its code rather than
   * thrown.
   */
  protected int getRequestWithOnlyResponseCode(String path) throws IOException {
    return send(request(path).GET(), false).statusCode();
  }

  protected JsonNode putRequest(String path, JsonNode data) throws IOException {
    // A null data value sends a PUT with no body, yet the JSON Content-Type header is still set.
    return json(send(request(path).PUT(data == null ? BodyPublishers.noBody()
        : BodyPublishers.ofString(mapper.writeValueAsString(data))), true));
  }

  protected JsonNode deleteRequest(String path) throws IOException {
    return json(send(request(path).DELETE(), true));
  }

  private HttpRequest.Builder request(String path) throws IOException {
    // The path is appended to the API URL verbatim, so it must carry its own leading slash and
    // escaping; URI.create throws IllegalArgumentException on illegal characters. token() runs for
    // every request and may block on a token fetch.
    return HttpRequest.newBuilder(URI.create(configuration.getApiUrl() + path))
        .header("Authorization", "Bearer " + token())
        .header("Content-Type", "application/json").header("Accept", "application/json");
  }

  private HttpResponse<String> send(HttpRequest.Builder request, boolean checkStatus)
      throws IOException {
    HttpResponse<String> response;
    try {
      response = http.send(request.build(), BodyHandlers.ofString());
    } catch (InterruptedException e) {
      // Restores the interrupt flag so callers still see the interruption after it is wrapped in
      // an IOException.
      Thread.currentThread().interrupt();
      throw new IOException("Interrupted", e);
    }
    if (checkStatus && (response.statusCode() < 200 || response.statusCode() > 299)) {
      throw new JsonRestClientResponseException(response.statusCode(), "Unexpected HTTP response ("
          + response.statusCode() + ") of " + configuration.getName() + ": " + response.body());
    }
    return response;
  }

  private JsonNode json(HttpResponse<String> response) throws IOException {
    // Empty or blank bodies, such as from a 204 response, yield null, so callers must handle a
    // null result.
    return response.body() == null || response.body().isBlank() ? null
        : mapper.readTree(response.body());
  }

  private synchronized String token() throws IOException {
    // Refetches when no token exists or it has expired; because the method is synchronized,
    // concurrent callers wait and then reuse the single fetched token.
    if (token == null || Instant.now().isAfter(tokenExpiry)) {
      String client = uaaCredentials.get("clientid") + ":" + uaaCredentials.get("clientsecret");
      HttpRequest request = HttpRequest.newBuilder(URI.create(uaaCredentials.get("url") + "/oauth/token"))
          .header("Authorization", "Basic "
              + Base64.getEncoder().encodeToString(client.getBytes(StandardCharsets.UTF_8)))
          .header("Content-Type", "application/x-www-form-urlencoded")
          .POST(BodyPublishers.ofString("grant_type=client_credentials&client_id="
              + URLEncoder.encode(String.valueOf(uaaCredentials.get("clientid")), StandardCharsets.UTF_8)))
          .build();
      HttpResponse<String> response;
      try {
        response = http.send(request, BodyHandlers.ofString());
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        throw new IOException("Interrupted", e);
      }
      // Only exactly 200 is accepted here, unlike the whole 2xx range accepted in send().
      if (response.statusCode() != 200) {
        throw new JsonRestClientResponseException(response.statusCode(),
            "Token request of " + configuration.getName() + " failed: " + response.body());
      }
      JsonNode body = mapper.readTree(response.body());
      token = body.path("access_token").asText();
      // Expiry is shortened by 30 s as a margin. For example, expires_in 3600 gives 3570 s, and a
      // missing value defaults to 60, giving 30 s. A value of 20 gives max(0, -10) = 0, so the
      // next call fetches again.
      tokenExpiry = Instant.now().plusSeconds(Math.max(0, body.path("expires_in").asLong(60) - 30));
    }
    return token;
  }
}
