/*
 * Wraps one shared Jackson ObjectMapper that tolerates unquoted field names and single-quoted
 * strings and reads floating-point numbers as BigDecimal. It turns JSON text or a Reader into a
 * tree, and turns trees into typed maps, lists of maps or plain objects. Malformed tree input
 * becomes a CqnSyntaxException, malformed map input becomes a CdsDataException, and I/O failures
 * from a Reader become a CdsDataStoreException.
 */
package com.sap.cds.impl.parser;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.sap.cds.CdsDataStoreException;
import com.sap.cds.ql.CdsDataException;
import com.sap.cds.ql.cqn.CqnSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Map;

public class JsonParser {


    private JsonParser() {
    }

    /**
     * BigDecimal for floats keeps decimal digits exact, so a value such as 0.1 is not rounded
     * through a double.
     */
    private static final ObjectMapper mapper = new ObjectMapper()
            .enable(com.fasterxml.jackson.core.JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES)
            .enable(com.fasterxml.jackson.core.JsonParser.Feature.ALLOW_SINGLE_QUOTES)
            .configure(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS, true);

    /**
     * Anonymous TypeReference subclasses keep the generic type, so convertValue yields
     * String-keyed maps rather than raw ones.
     */
    static final TypeReference<List<Map<String, Object>>> LIST_OF_MAPS = new TypeReference<List<Map<String, Object>>>() {
    };

    static final TypeReference<Map<String, Object>> MAP = new TypeReference<Map<String, Object>>() {
    };

    public static Map<String, Object> map(JsonNode node) {
        return mapper.convertValue(node, MAP);
    }

    public static List<Map<String, Object>> list(ArrayNode array) {
        return mapper.convertValue(array, LIST_OF_MAPS);
    }

    public static Object object(JsonNode node) {
        return mapper.convertValue(node, TypeFactory.unknownType());
    }

    /**
     * The cast is unchecked: T must match the node kind the text actually parses to, or the caller
     * gets a ClassCastException at its assignment.
     */
    @SuppressWarnings("unchecked")
    public static <T extends JsonNode> T parseJson(String json) {
        try {
            return (T) mapper.readTree(json);
        } catch (JsonProcessingException e) {
            throw new CqnSyntaxException("Invalid JSON: " + json, e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends JsonNode> T parseJson(Reader json) {
        try {
            return (T) mapper.readTree(json);
        } catch (JsonProcessingException e) {
            throw new CqnSyntaxException("Invalid JSON", e);
        } catch (IOException e) {
            throw new CdsDataStoreException("failed to read from Reader", e);
        }
    }

    /**
     * Declared to return Object, although the value is read as a Map with String keys.
     */
    public static Object map(Reader reader) {
        try {
            return mapper.readValue(reader, MAP);
        } catch (JsonProcessingException e) {
            throw new CdsDataException("failed to deserialize J object", e);
        } catch (IOException e) {
            throw new CdsDataStoreException("failed to read input stream", e);
        }
    }
}
