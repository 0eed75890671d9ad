package com.sap.cds.feature.mt.lib.subscription.hana.mt.service;

/**
 * @param code the value of the response code from the HTTP response
 */
public record ResponseCode(int code) {

}
