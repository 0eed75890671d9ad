/*
 * Wraps an RndWordCompletion so that hiding its word-completion popup can be passed around and run
 * later as a Runnable.
 */
package com.sap.cds.ddl.ui.codecompletion;

import com.sap.rnd.ui.wordcompletion.RndWordCompletion;

public class WordCompletionHideRunnable implements Runnable {

	private final RndWordCompletion rndWordCompletion;

	public WordCompletionHideRunnable(RndWordCompletion rndWordCompletion) {
		this.rndWordCompletion = rndWordCompletion;
	}
	
	@Override
	public void run() {
		this.rndWordCompletion.hideWordCompletionPopup();
	}

}
