package com.sap.cds.services.utils.model;

import com.sap.cds.ql.Select;
import com.sap.cds.ql.cqn.CqnDelete;

public final class CqnUtils {

  private CqnUtils() {}

  /** A select of the rows that the delete removes: same entity reference, same where clause. */
  public static Select<?> toSelect(CqnDelete delete) {
    Select<?> select = Select.from(delete.ref());
    delete.where().ifPresent(select::where);
    return select;
  }
}
