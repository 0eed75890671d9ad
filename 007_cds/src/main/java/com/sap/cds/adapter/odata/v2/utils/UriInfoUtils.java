package com.sap.cds.adapter.odata.v2.utils;

import com.sap.cds.adapter.odata.v2.CdsRequestGlobals;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import java.util.List;

import org.apache.olingo.odata2.api.edm.EdmEntitySet;
import org.apache.olingo.odata2.api.edm.EdmException;
import org.apache.olingo.odata2.api.edm.EdmProperty;
import org.apache.olingo.odata2.api.uri.UriInfo;

/**
 * Reads the CDS names behind an Olingo {@link UriInfo}.
 */
public class UriInfoUtils {

	private final CdsRequestGlobals globals;

	public UriInfoUtils(CdsRequestGlobals globals) {
		this.globals = globals;
	}

	public CdsRequestGlobals getGlobals() {
		return globals;
	}

	/**
	 * The qualified CDS entity of the request's target entity set: the entity container is named
	 * after the service, e.g. container CatalogService and set Books give CatalogService.Books.
	 */
	public static String getTargetEntityName(UriInfo uriInfo) {
		return getEntityName(uriInfo.getTargetEntitySet());
	}

	public static String getEntityName(EdmEntitySet entitySet) {
		try {
			return entitySet.getEntityContainer().getName() + "." + entitySet.getName();
		} catch (EdmException e) {
			throw new ErrorStatusException(CdsErrorStatuses.INVALID_URI_RESOURCE, e);
		}
	}

	/**
	 * The property addressed last in the resource path, e.g. title in Books(1)/title.
	 */
	public static EdmProperty getSimpleProperty(UriInfo uriInfo) {
		List<EdmProperty> path = uriInfo.getPropertyPath();
		return path.get(path.size() - 1);
	}
}
