/*
 * Builds a UI URL for a subscriber from its subdomain, a separator and a base URL, reducing the
 * base to its host when it parses as a URL. baseUiUrl and urlSeparator must both be set or both be
 * blank; when both are blank the result is an empty string, not a URL.
 */
package com.sap.cds.feature.mt.lib.subscription;

import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;

public class UiUrlCreator {

    private UiUrlCreator() {
    }
    
    public static String createUrl(String subDomain, String baseUiUrl, String urlSeparator) throws InternalError {

        if ((subDomain == null) || (subDomain.trim().isEmpty())) {
            throw new InternalError("No subdomain specified");
        } else {
            boolean isBaseUiUrl = false;
            boolean isUrlSeparator = false;
            if (!StringUtils.isBlank(baseUiUrl)) {
                isBaseUiUrl = true;
            }
            if (!StringUtils.isBlank(urlSeparator)) {
                isUrlSeparator = true;
            }
            if ((isBaseUiUrl && !isUrlSeparator) || (!isBaseUiUrl && isUrlSeparator)) {
                throw new InternalError("You have specified one of the URL parameters baseUiUrl and urlSeparator, but not all of them.");
            }
            
            if (!isBaseUiUrl && !isUrlSeparator) {
                return "";
            }
            
            try {
                return new URL("https://" + subDomain + urlSeparator + strippedBaseUiUrl(baseUiUrl)).toExternalForm();
            } catch (MalformedURLException e) {
                throw new InternalError(e);
            }
        }
    }

    // returns the host of the given URL, or the string itself if it is no valid URL
    private static String strippedBaseUiUrl(String urlStr) {
        URL url = null;
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            // new URL needs a scheme, so a bare host name lands here and is inserted unchanged.
            return urlStr;
        }
        return url.getHost();
    }
}
