package com.sap.cds.adapter.odata.v2.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Passes a stream on and tells whether any byte of it was read.
 */
public class CheckableInputStream extends FilterInputStream {

	private boolean dataRead;

	public CheckableInputStream(InputStream in) {
		super(in);
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		dataRead |= b >= 0;
		return b;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int n = super.read(b, off, len);
		dataRead |= n > 0;
		return n;
	}

	public boolean isDataRead() {
		return dataRead;
	}
}
