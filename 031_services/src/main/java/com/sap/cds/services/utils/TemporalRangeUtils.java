package com.sap.cds.services.utils;

import java.time.Instant;

public final class TemporalRangeUtils {

  private TemporalRangeUtils() {}

  /**
   * The range {@code [from, to]} of temporal reads: {@code valid-at T} gives {@code [T, T+1ms]},
   * else the given bounds (null where not given).
   */
  public static Instant[] getTemporalRanges(String validFrom, String validTo, String validAt) {
    if (!StringUtils.isEmpty(validAt)) {
      Instant at = Instant.parse(validAt);
      return new Instant[] {at, at.plusMillis(1)};
    }
    return new Instant[] {StringUtils.isEmpty(validFrom) ? null : Instant.parse(validFrom),
        StringUtils.isEmpty(validTo) ? null : Instant.parse(validTo)};
  }
}
