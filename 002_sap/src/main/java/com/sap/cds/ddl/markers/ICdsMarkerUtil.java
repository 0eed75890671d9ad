package com.sap.cds.ddl.markers;

import com.sap.rnd.rndrt.Token;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;

/**
 * API for marker util.
 */
public interface ICdsMarkerUtil {

  /**
   * @param file
   *          - resource file
   * @param token
   *          - token for which the markers are retrieved
   * @return all markers for the token; return never null but an empty list
   */
  public List<IMarker> findMarkersForToken(IFile file, Token token);

  /**
   * @param file
   *          - resource file
   * @param offset
   *          - offset for which the markers are retrieved
   * @return all markers for an offset; return never null but an empty list
   */
  public List<IMarker> findMarkersForOffset(IFile file, int offset);

  /**
   * @param marker
   *          - marker
   * @return the message of the marker; returns never null, but the empty string
   */
  public String getMarkerMessage(IMarker marker);

  /**
   * @param markers
   *          - list of markers
   * @return a String with all markers and concatenated message; returns never null, but the empty string, if list is
   *         empty or null.
   */
  public String getMarkerMessages(List<IMarker> markers);

}
