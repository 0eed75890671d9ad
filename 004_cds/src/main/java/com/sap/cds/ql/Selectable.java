package com.sap.cds.ql;

/**
 * Marker for everything that can be put into a select list: values, expands, inlines and the star.
 */
public interface Selectable {
}
