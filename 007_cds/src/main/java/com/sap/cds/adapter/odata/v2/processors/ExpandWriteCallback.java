/*
 * Serves Olingo's serializer the data for expanded navigation properties while it writes entries
 * and feeds. The nested data is read from the parent entry map under the navigation property's
 * name. The write properties for that nested level are derived from the keys present in the data.
 * The nested properties register a new instance of this callback for each expanded navigation
 * property, so deeper levels are handled in the same way. With deferredExpand set, only navigation
 * properties that actually appear in the data are expanded; the rest are written as links.
 */
package com.sap.cds.adapter.odata.v2.processors;

import com.sap.cds.services.ErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.olingo.odata2.api.ODataCallback;
import org.apache.olingo.odata2.api.edm.EdmEntitySet;
import org.apache.olingo.odata2.api.edm.EdmException;
import org.apache.olingo.odata2.api.edm.EdmNavigationProperty;
import org.apache.olingo.odata2.api.ep.EntityProviderWriteProperties;
import org.apache.olingo.odata2.api.ep.callback.OnWriteEntryContent;
import org.apache.olingo.odata2.api.ep.callback.OnWriteFeedContent;
import org.apache.olingo.odata2.api.ep.callback.WriteCallbackContext;
import org.apache.olingo.odata2.api.ep.callback.WriteEntryCallbackContext;
import org.apache.olingo.odata2.api.ep.callback.WriteEntryCallbackResult;
import org.apache.olingo.odata2.api.ep.callback.WriteFeedCallbackContext;
import org.apache.olingo.odata2.api.ep.callback.WriteFeedCallbackResult;
import org.apache.olingo.odata2.api.exception.ODataApplicationException;
import org.apache.olingo.odata2.api.uri.ExpandSelectTreeNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Write callback that provides the inlined data and write properties of expanded navigation properties.
 */
public class ExpandWriteCallback implements OnWriteFeedContent, OnWriteEntryContent {

  /**
   * Both values are copied into every nested callback, so the service root and the expand mode
   * stay the same at all depths.
   */
  private URI baseUri;
  private boolean deferredExpand;

  private static final Logger logger = LoggerFactory.getLogger(ExpandWriteCallback.class);

  public ExpandWriteCallback(URI baseUri, boolean deferredExpand) {
    this.baseUri = baseUri;
    this.deferredExpand = deferredExpand;
  }

  @Override
  public WriteEntryCallbackResult retrieveEntryResult(WriteEntryCallbackContext context)
          throws ODataApplicationException {
    WriteEntryCallbackResult result = new WriteEntryCallbackResult();
    Map<String, Object> entry = context.getEntryData();
    EdmNavigationProperty navigationProperty = context.getNavigationProperty();

    try {
      @SuppressWarnings("unchecked")
      Map<String, Object> inlinedEntry = (Map<String, Object>) entry.get(navigationProperty.getName());
      result.setEntryData(inlinedEntry);
      if (inlinedEntry != null) {
        result.setInlineProperties(getInlineEntityProviderProperties(context, inlinedEntry));
      } else {
        // With no inline data, the parent's write properties are reused as is.
        result.setInlineProperties(context.getCurrentWriteProperties());
      }
      return result;
    } catch (EdmException e) {
      logger.error(e.getMessage(), e);
      // Metadata lookup failures are logged and reported as a 500.
      throw new ErrorStatusException(ErrorStatuses.SERVER_ERROR, e);
    }
  }

  private EntityProviderWriteProperties getInlineEntityProviderProperties(WriteCallbackContext context, Map<String, Object> propertyMap)
          throws EdmException {
    EntityProviderWriteProperties inlineProperties = null;
    EdmNavigationProperty navProperty = context.getNavigationProperty();
    EdmEntitySet sourceEntitySet = context.getSourceEntitySet();
    EdmEntitySet relatedEntitySet = sourceEntitySet.getRelatedEntitySet(navProperty);
    List<String> selectedProperties = new ArrayList<String>(propertyMap.keySet());

    // Example: the related type has navigations items and owner, and the data keys are ID, name
    // and items. With deferredExpand, items is expanded and owner becomes a link; without it, both
    // are expanded.
    List<String> allNavigationProperties = new ArrayList<String>(relatedEntitySet.getEntityType().getNavigationPropertyNames());

    List<String> expandedNavigationProperties = allNavigationProperties; // by Default expand to next level all navigation properties.
    if (deferredExpand) {
      // only register callbacks for navigation properties contained in the data
      expandedNavigationProperties = allNavigationProperties.stream().filter(e -> selectedProperties.contains(e)).collect(Collectors.toList());
    }

    selectedProperties.removeAll(allNavigationProperties);
    ExpandSelectTreeNode expandSelectTree = null;

    List<String> properties = new ArrayList<String>();
    // Continuing the example, type properties ID, name and price narrow to ID and name, so price
    // is omitted rather than written as null.
    properties.addAll(relatedEntitySet.getEntityType().getPropertyNames());

    properties.retainAll(propertyMap.keySet()); // Retain Properties available in both the List. Others are Navigation properties.

    Map<String, ODataCallback> callbacks = new HashMap<String, ODataCallback>();

    if (expandedNavigationProperties.size() > 0) {
      for (String navigationPropName : expandedNavigationProperties) {
        // Each expanded navigation gets its own callback for the next level, and that callback
        // repeats this derivation on its own data.
        callbacks.put(navigationPropName, new ExpandWriteCallback(this.baseUri, this.deferredExpand));
      }

    }
    // The tree marks exactly the navigation properties that receive callbacks as expanded, keeps
    // the others as links and selects only the properties present in the data.
    expandSelectTree = ExpandSelectTreeNode.entitySet(relatedEntitySet).selectedProperties(properties)
            .selectedLinks(allNavigationProperties).expandedLinks(expandedNavigationProperties).build();
    // Links in the nested output are built relative to the same service root as the outer
    // response.
    inlineProperties = EntityProviderWriteProperties.serviceRoot(baseUri)
            .expandSelectTree(expandSelectTree).callbacks(callbacks).build();

    return inlineProperties;
  }

  @Override
  public WriteFeedCallbackResult retrieveFeedResult(WriteFeedCallbackContext context)
          throws ODataApplicationException {
    WriteFeedCallbackResult result = new WriteFeedCallbackResult();
    try {
      Map<String, Object> entry = context.getEntryData();
      EdmNavigationProperty navigationProperty = context.getNavigationProperty();

      @SuppressWarnings("unchecked")
      List<Map<String, Object>> inlinedFeed = (List<Map<String, Object>>) entry.get(navigationProperty.getName());
      result.setFeedData(inlinedFeed);
      if (inlinedFeed != null && !inlinedFeed.isEmpty()) {
        // The keys of the first entry decide the selected properties and expansions for every
        // entry in the feed.
        result.setInlineProperties(getInlineEntityProviderProperties(context, inlinedFeed.get(0)));
      } else {
        // An empty or missing feed reuses the parent's write properties, since there is no entry
        // to derive them from.
        result.setInlineProperties(context.getCurrentWriteProperties());
      }
      return result;
    } catch (EdmException e) {
      logger.error(e.getMessage(), e);
      throw new ErrorStatusException(ErrorStatuses.SERVER_ERROR, e);
    }
  }

}
