/*
 * Finds Eclipse resource markers whose character range covers an offset and joins their messages.
 * findMarkersForToken reduces a token to its start offset and delegates to findMarkersForOffset,
 * and getMarkerMessages concatenates getMarkerMessage for each marker. Null inputs yield an empty
 * list or an empty string.
 */
package com.sap.cds.ddl.markers;

import com.sap.cds.ddl.internal.DdlPlugin;
import com.sap.rnd.rndrt.Token;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;

/**
 * Implementation of {@link ICdsMarkerUtil}
 */
public class CdsMarkerUtil implements ICdsMarkerUtil {

  @Override
  public List<IMarker> findMarkersForToken(IFile file, Token token) {
    if (token != null) {
      int offset = token.getOffset();
      List<IMarker> result = findMarkersForOffset(file, offset);
      return result;
    }
    return new ArrayList<IMarker>();
  }

  @Override
  public List<IMarker> findMarkersForOffset(IFile file, int offset) {

    List<IMarker> result = new ArrayList<IMarker>();

    if (file == null) {
      return result;
    }

    /*
     * get all markers
     */
    try {
      // A null type with subtypes included returns markers of every type on the file.
      IMarker[] markers = file.findMarkers(null, true, IResource.DEPTH_INFINITE);
      for (IMarker marker : markers) {
        Object start = marker.getAttribute(IMarker.CHAR_START);
        Object end = marker.getAttribute(IMarker.CHAR_END);
        if (start != null && end != null) {
          int s = (Integer) start;
          int e = (Integer) end;

          // Both ends are inclusive: a marker spanning 10 to 15 matches offsets 10 through 15.
          if (offset >= s && offset <= e) {
            result.add(marker);
          }
        }
      }
    } catch (Exception e) {
      // Any failure is logged, and the markers gathered so far are returned.
      DdlPlugin.log(e);
    }
    return result;
  }

  @Override
  public String getMarkerMessage(IMarker marker) {
    if (marker != null) {
      String message = (String) marker.getAttribute(IMarker.MESSAGE, "");
      return message;
    }
    return "";
  }

  @Override
  public String getMarkerMessages(List<IMarker> markers) {
    StringBuilder result = new StringBuilder();
    if (markers != null) {
      for (IMarker marker : markers) {
        String message = getMarkerMessage(marker);
        // Messages are joined with no separator between them.
        result.append(message);
      }
    }
    return result.toString();
  }

}
