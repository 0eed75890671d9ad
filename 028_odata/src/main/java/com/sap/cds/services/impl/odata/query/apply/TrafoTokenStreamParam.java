/*
 * Collects string tokens in a growable list that serves as the parameter value, and renders them
 * joined by single spaces.
 */
package com.sap.cds.services.impl.odata.query.apply;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class TrafoTokenStreamParam extends TrafoValueParam<List<String>> {
    private static String DELIMITER = " ";

    public TrafoTokenStreamParam() {
        super(new ArrayList<String>(8));
    }

    public TrafoTokenStreamParam add(String token) {
        value.add(token);
        return this;
    }

    public TrafoTokenStreamParam add(List<String> tokens) {
        value.addAll(tokens);
        return this;
    }

    @Override
    public String toString() {
        // Example: tokens "a", "eq" and "1" give "a eq 1"; an empty list gives an empty string.
        return value.stream().collect(Collectors.joining(DELIMITER));
    }
}
