/*
 * Builds the Kafka property sets for admin, producer and consumer clients from a service binding,
 * an optional connection map and an optional caller config. Each builder picks the bootstrap
 * servers from the useMtls flag and merges the authentication entries from getSSLProperties.
 * Producer and consumer builders then overlay the caller's "producer" or "consumer" map last, so
 * those entries override the defaults set here. Authentication is mTLS with PEM stores, SASL_SSL
 * with an OAuth token fetched over HTTP, or SASL PLAIN with the binding's username and password;
 * HTTP failures surface as ServiceException with SERVER_ERROR.
 */
package com.sap.cds.feature.messaging.kafka.utils;

import static org.apache.kafka.clients.CommonClientConfigs.BOOTSTRAP_SERVERS_CONFIG;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.feature.messaging.kafka.client.deserializer.ErrorHandlingStringDeserializer;
import com.sap.cds.services.ErrorStatuses;
import com.sap.cds.services.ServiceException;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.kafka.clients.CommonClientConfigs;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.RangeAssignor;
import org.apache.kafka.common.config.SaslConfigs;
import org.apache.kafka.common.config.SslConfigs;
import org.apache.kafka.common.security.auth.SecurityProtocol;
import org.apache.kafka.common.serialization.StringSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class KafkaUtils {

  private static final Logger logger = LoggerFactory.getLogger(KafkaUtils.class);
  /**
   * Shared parser for the token endpoint's JSON response.
   */
  private static final ObjectMapper mapper = new ObjectMapper();

  // Private constructor to prevent instantiation
  private KafkaUtils() {}

  /**
   * A null argument throws NullPointerException here, and UTF-8 is fixed so the result does not
   * depend on the platform charset.
   */
  public static byte[] toBytes(String str) {
    return Objects.requireNonNull(str).getBytes(StandardCharsets.UTF_8);
  }

  public static String toString(byte[] bytes) {
    return new String(Objects.requireNonNull(bytes), StandardCharsets.UTF_8);
  }

  /**
   * Admin clients get only bootstrap servers and authentication, with no client id, serializers or
   * caller overrides.
   */
  public static Properties getAdminProperties(
      KafkaServiceBinding credentials, Map<String, String> connection) {
    Properties props = new Properties();
    props.put(BOOTSTRAP_SERVERS_CONFIG, getBootstrapServers(credentials, connection));
    props.putAll(getSSLProperties(credentials, connection));

    return props;
  }

  /**
   * Steps run in order: defaults, then authentication, then caller overrides. A "producer" map
   * containing "acks" therefore replaces the "all" set below.
   */
  public static Properties createMessageProducerProperties(
      KafkaServiceBinding credentials,
      String groupId,
      Map<String, String> connection,
      Map<String, Object> config) {
    Properties props = new Properties();

    props.put(BOOTSTRAP_SERVERS_CONFIG, getBootstrapServers(credentials, connection));
    // The group id plus a random UUID, e.g. "orders-<uuid>", gives each producer built here a
    // distinct client id.
    props.put(CommonClientConfigs.CLIENT_ID_CONFIG, createClientId(groupId));

    props.put("key.serializer", StringSerializer.class.getName());
    props.put("value.serializer", StringSerializer.class.getName());
    // "all" makes a send complete only after every in-sync replica has the record.
    props.put("acks", "all");

    props.putAll(getSSLProperties(credentials, connection));

    addKafkaProperties("producer", config, props);

    return props;
  }

  public static Properties createMessageConsumerProperties(
      KafkaServiceBinding credentials,
      String consumerId,
      Map<String, String> connection,
      Map<String, Object> config) {
    Properties props = new Properties();

    props.put(BOOTSTRAP_SERVERS_CONFIG, getBootstrapServers(credentials, connection));
    // consumerId is both the group id and the client id prefix, so consumers built with the same
    // id share one group's partitions.
    props.put(ConsumerConfig.GROUP_ID_CONFIG, consumerId);
    props.put(CommonClientConfigs.CLIENT_ID_CONFIG, createClientId(consumerId));
    props.put(
        ConsumerConfig.PARTITION_ASSIGNMENT_STRATEGY_CONFIG, RangeAssignor.class.getName());

    props.put("key.deserializer", ErrorHandlingStringDeserializer.class.getName());
    props.put("value.deserializer", ErrorHandlingStringDeserializer.class.getName());
    // A group with no committed offset starts from the oldest retained record instead of only new
    // ones.
    props.put("auto.offset.reset", "earliest");
    // With auto commit off, offsets advance only when the consuming code commits them.
    props.put("enable.auto.commit", false);

    // Each poll returns at most one record.
    props.put("max.poll.records", 1);

    props.putAll(getSSLProperties(credentials, connection));

    addKafkaProperties("consumer", config, props);

    return props;
  }

  /**
   * Because useMtls defaults to true, the client SSL servers are chosen unless the connection map
   * sets the flag to something other than "true".
   */
  private static String getBootstrapServers(
      KafkaServiceBinding credentials, Map<String, String> connection) {
    if (useMtls(connection)) {
      return credentials.getBootstrapServersClientSSL();
    } else {
      return credentials.getBootstrapServersOauthSSL();
    }
  }

  /**
   * The entry under key must be a map, since it is cast before merging; running after the defaults
   * lets it override them.
   */
  private static void addKafkaProperties(
      String key, Map<String, Object> config, Properties props) {
    if (config != null && !config.isEmpty() && config.containsKey(key)) {
      props.putAll((Map<?, ?>) config.get(key));
    }
  }

  /**
   * A null map or a missing key yields true. Otherwise Boolean.parseBoolean applies, so only a
   * case-insensitive "true" enables mTLS and e.g. "yes" disables it.
   */
  private static boolean useMtls(Map<String, String> connection) {
    if ((connection != null) && (connection.containsKey("useMtls"))) {
      return Boolean.parseBoolean(connection.get("useMtls"));
    }

    return true;
  }

  private static String createClientId(String id) {
    return id + "-" + UUID.randomUUID().toString();
  }

  /**
   * The branch depends on the flag and the root certificate URL. With a URL, mTLS gives SSL and
   * OAuth gives SASL_SSL. Without a URL the flag is ignored, and username plus password give plain
   * SASL. Any other combination throws.
   */
  private static Properties getSSLProperties(
      KafkaServiceBinding credentials, Map<String, String> connection) {
    Properties sslProps = new Properties();

    try {
      if (useMtls(connection) && StringUtils.isNotBlank(credentials.getRootCertUrl())) {
        logger.info("Using mTLS authentication for Kafka connection");

        sslProps.put(
            CommonClientConfigs.SECURITY_PROTOCOL_CONFIG, SecurityProtocol.SSL.name);

        sslProps.put(SslConfigs.SSL_TRUSTSTORE_TYPE_CONFIG, "PEM");
        sslProps.put(
            SslConfigs.SSL_TRUSTSTORE_CERTIFICATES_CONFIG,
            loadRootCertFromUrl(credentials.getRootCertUrl()));

        sslProps.put(SslConfigs.SSL_KEYSTORE_TYPE_CONFIG, "PEM");
        sslProps.put(SslConfigs.SSL_KEYSTORE_KEY_CONFIG, credentials.getClientKey());
        sslProps.put(
            SslConfigs.SSL_KEYSTORE_CERTIFICATE_CHAIN_CONFIG, credentials.getClientCert());
      } else if (!useMtls(connection) && StringUtils.isNotBlank(credentials.getRootCertUrl())) {
        logger.info("Using OAuth authentication for Kafka connection");

        sslProps.put(CommonClientConfigs.SECURITY_PROTOCOL_CONFIG, "SASL_SSL");

        // The OAuth path still uses the PLAIN mechanism, with the fetched token passed as the
        // password.
        sslProps.put(SaslConfigs.SASL_MECHANISM, "PLAIN");

        if (StringUtils.isNotBlank(credentials.getTokenUrl())) {
          sslProps.put(SaslConfigs.SASL_JAAS_CONFIG, getJaasString(credentials));

          if (StringUtils.isNotBlank(credentials.getRootCertUrl())) {
            sslProps.put(SslConfigs.SSL_TRUSTSTORE_TYPE_CONFIG, "PEM");
            sslProps.put(
                SslConfigs.SSL_TRUSTSTORE_CERTIFICATES_CONFIG,
                loadRootCertFromUrl(credentials.getRootCertUrl()));
          }
        } else {
          throw new ServiceException(
              ErrorStatuses.SERVER_ERROR,
              "Failed to retrieve credentials from the Kafka service binding");
        }
      } else if (StringUtils.isNotBlank(credentials.getPassword())
          && StringUtils.isNotBlank(credentials.getUsername())) {
        sslProps.put(SaslConfigs.SASL_MECHANISM, "PLAIN");
        sslProps.put(SaslConfigs.SASL_JAAS_CONFIG, getJaasStringForBasicAuth(credentials));
      } else {
        throw new ServiceException(
            ErrorStatuses.SERVER_ERROR,
            "Failed to retrieve credentials from the Kafka service binding");
      }
    } catch (IOException e) {
      throw new ServiceException(
          ErrorStatuses.SERVER_ERROR,
          "Failed to retrieve the authentication properties from the Kafka service binding",
          e);
    }

    return sslProps;
  }

  /**
   * Every call requests a fresh token from the token URL.
   */
  private static String getJaasString(KafkaServiceBinding credentials) throws IOException {
    String base =
        "org.apache.kafka.common.security.plain.PlainLoginModule required username=\"%s\" password=\"%s\";";

    String username = credentials.getUsername();
    String password = credentials.getPassword();
    String tokenUrl = credentials.getTokenUrl();

    String token = getToken(tokenUrl, username, password);

    return base.formatted(username, token);
  }

  /**
   * Performs an OAuth client-credentials request using HTTP Basic auth. For user "a" and password
   * "b" the header is "Basic YTpi".
   */
  private static String getToken(String tokenUrl, String user, String password)
      throws IOException {
    String userCredentials = user + ":" + password;
    String authHeaderValue =
        "Basic " + Base64.encodeBase64String(KafkaUtils.toBytes(userCredentials));

    String bodyParams = "grant_type=client_credentials";
    byte[] postData = KafkaUtils.toBytes(bodyParams);

    URL url = URI.create(tokenUrl).toURL();
    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

    conn.setRequestProperty("Authorization", authHeaderValue);
    conn.setRequestMethod("POST");
    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    conn.setRequestProperty("charset", "utf-8");
    // The length is the byte count of the UTF-8 body, here 29 for "grant_type=client_credentials".
    conn.setRequestProperty("Content-Length", "" + postData.length);
    conn.setUseCaches(false);
    conn.setDoInput(true);
    conn.setDoOutput(true);

    // Writing the body sends the request; it must come before getInputStream, which reads the
    // response.
    try (DataOutputStream os = new DataOutputStream(conn.getOutputStream())) {
      os.write(postData);
    }

    String resp;
    try {
      try (DataInputStream is = new DataInputStream(conn.getInputStream());
          BufferedReader br = new BufferedReader(new InputStreamReader(is))) {

        resp = br.lines().collect(Collectors.joining("\n"));
      }
    } finally {
      // disconnect runs in finally so the connection is released even when reading the response
      // fails.
      conn.disconnect();
    }

    JsonNode node = mapper.readValue(resp, JsonNode.class);
    // The response must be a JSON object with an "access_token" field; its text becomes the SASL
    // password.
    return node.get("access_token").asText();
  }

  /**
   * Username and password are inserted verbatim between the quotes of the JAAS line.
   */
  private static String getJaasStringForBasicAuth(KafkaServiceBinding credentials) {
    String base =
        "org.apache.kafka.common.security.plain.PlainLoginModule required username=\"%s\" password=\"%s\";";
    return base.formatted(credentials.getUsername(), credentials.getPassword());
  }

  /**
   * Downloads the PEM text and joins its lines with "\n" for use as truststore certificates. A
   * non-success HTTP status makes getInputStream throw IOException, which the caller wraps.
   */
  private static String loadRootCertFromUrl(String rootCertUrl) throws IOException {
    URL url = URI.create(rootCertUrl).toURL();

    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

    try {
      conn.setRequestMethod("GET");
      conn.setRequestProperty("Content-Type", "text/plain");
      conn.setRequestProperty("charset", "utf-8");
      conn.setUseCaches(false);
      conn.setDoInput(true);
      conn.setDoOutput(false);

      try (BufferedReader reader =
          new BufferedReader(
              new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
        return reader.lines().collect(Collectors.joining("\n"));
      }
    } finally {
      conn.disconnect();
    }
  }
}
