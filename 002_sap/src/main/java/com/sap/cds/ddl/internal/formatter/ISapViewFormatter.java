/*
 * Declares the formatter contract: callers set a formatting style, then pass DDL source with a
 * parser and file resolver to one of the format methods, which return plain text or a result
 * object. formatBasedOnFormattingSettings exposes the single-word case conversion that the style
 * controls.
 */
package com.sap.cds.ddl.internal.formatter;

import com.sap.cds.ddl.internal.formatter.DdlSourceFormattingStyle.WordFormattingEnum;
import com.sap.cds.ddl.parser.IDdlParser;
import com.sap.rnd.rndrt.IPadFileResolver;

import java.io.Serializable;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ISapViewFormatter {
	
		/**
		 * Serializable so a whole result, including its error position, can be encoded into a
		 * string and carried where only text fits, such as an exception message.
		 */
		public static final class SapViewFormatterResult implements Serializable {
			private static final long serialVersionUID = 1L;
			public final String source;
			public String statusMessage;
			/**
			 * A value of -1 in both error fields means no error position was recorded.
			 */
			public int firstErrorOffset = -1;
			public int firstErrorLength = -1;

			public SapViewFormatterResult(String source, String statusMessage) {
				this.source = source;
				this.statusMessage = statusMessage;
			}

		}

	public void setFormatingStyle(DdlSourceFormattingStyle formatingStyle);

	public DdlSourceFormattingStyle getFormatingStyle();

	public String format(String source, IDdlParser parser, IPadFileResolver resolver);
	
	/**
	 * Monitor, project and source name are passed on to indentation formatting, which runs only
	 * when indentationFormattingEnabled is true.
	 */
	public SapViewFormatterResult format(IProgressMonitor monitor, IProject project, String ddlSourceName,
			String source, IDdlParser parser, IPadFileResolver resolver, boolean indentationFormattingEnabled);

	public String formatBasedOnFormattingSettings(String textToBeConverted, WordFormattingEnum formatting);
	
}
