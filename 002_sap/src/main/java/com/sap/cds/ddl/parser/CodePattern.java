package com.sap.cds.ddl.parser;

import com.sap.rnd.rndrt.util.FileUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Provides a static method that creates a list of all code pattern
 * provided within a xml file.
 */
public class CodePattern {
  
  // ==================================================================================
  //
  // Public Fields
  //
  // ==================================================================================
  
  /** Short description of a code pattern. */
  public String name;

  /** Pattern to be applied in the source code. */
  public String pattern;

  /** Longer description or explanation of a pattern. */
  public String description;
  
  /**
   * Read Code Patterns from xml s structure. Extract all code pattern information
   * from this xml and create a list of all pattern.
   * 
   * @param xmlReader
   *          Reader that provides access to the xml.
   * @param xmlTagCodePatterns
   *          Tag name that marks the begin of the list.
   * @param codePatterns
   *          List of all code patterns that should be extended by the method.
   * @param xmlParentElementName
   *          Name of the parent xml element.
   * @param xmlElementName
   *          Name of the xml element.
   * @throws XMLStreamException
   *           On error during detection, parsing or decoding of the contents.
   */
  public static void initializeCodePatternList(XMLStreamReader xmlReader, String xmlTagCodePatterns,
          List<CodePattern> codePatterns, String xmlParentElementName, String xmlElementName)
          throws XMLStreamException {
    // Reads events until the end tag of the parent element or the end of the stream, leaving the
    // reader just past that end tag.
    while (xmlReader.hasNext()) {
      xmlReader.next();
      switch (xmlReader.getEventType()) {
        case XMLStreamConstants.START_ELEMENT:
          // Tag names are compared ignoring case.
          if (xmlReader.getLocalName().equalsIgnoreCase(xmlElementName)) {
            CodePattern codPattern = readCodePattern(xmlReader);
            // This check uses only parameters, so it has the same result for the whole loop. If
            // the names differ, matching elements are read but nothing is added.
            if (xmlTagCodePatterns.equalsIgnoreCase(xmlParentElementName)) {
              codePatterns.add(codPattern);
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          if (xmlReader.getLocalName().equalsIgnoreCase(xmlParentElementName)) {
            return;
          }
          break;
      }
    }
  }

  /**
   * Attributes are taken by position, not by name: 0 is the name, 1 the pattern, 2 the
   * description. Reordering them in the XML swaps the fields.
   */
  private static CodePattern readCodePattern(XMLStreamReader xmlReader) {
    CodePattern codePattern = new CodePattern();
    codePattern.name = xmlReader.getAttributeValue(0);
    codePattern.pattern = xmlReader.getAttributeValue(1);
    try {
      // The description is URL-encoded: "+" becomes a space and "%0A" a newline. A malformed "%"
      // escape throws IllegalArgumentException, which is not caught here.
      codePattern.description = URLDecoder.decode(xmlReader.getAttributeValue(2),
              FileUtils.CHARSET_UTF8.name());
    } catch (UnsupportedEncodingException e) {
      // Fall back to the undecoded attribute value.
      codePattern.description = xmlReader.getAttributeValue(2);
    }
    return codePattern;
  }
}
