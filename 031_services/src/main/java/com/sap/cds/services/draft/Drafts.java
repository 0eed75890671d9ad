/*
 * Names the six elements that draft-enabled entities add; ELEMENTS gathers them so a name can be
 * checked against the whole set at once.
 */
package com.sap.cds.services.draft;

import java.util.Collection;
import java.util.List;

/** The elements that draft-enabled entities add. */
public final class Drafts {

  public static final String IS_ACTIVE_ENTITY = "IsActiveEntity";
  public static final String HAS_ACTIVE_ENTITY = "HasActiveEntity";
  public static final String HAS_DRAFT_ENTITY = "HasDraftEntity";
  public static final String DRAFT_ADMINISTRATIVE_DATA = "DraftAdministrativeData";
  public static final String DRAFT_ADMINISTRATIVE_DATA_DRAFT_UUID = "DraftAdministrativeData_DraftUUID";
  public static final String SIBLING_ENTITY = "SiblingEntity";

  /**
   * Built with List.of, so it keeps this order, rejects add or remove with
   * UnsupportedOperationException, and contains(null) throws NullPointerException.
   */
  public static final Collection<String> ELEMENTS = List.of(IS_ACTIVE_ENTITY, HAS_ACTIVE_ENTITY,
      HAS_DRAFT_ENTITY, DRAFT_ADMINISTRATIVE_DATA, DRAFT_ADMINISTRATIVE_DATA_DRAFT_UUID,
      SIBLING_ENTITY);

  /**
   * Private: the class only holds constants.
   */
  private Drafts() {}
}
