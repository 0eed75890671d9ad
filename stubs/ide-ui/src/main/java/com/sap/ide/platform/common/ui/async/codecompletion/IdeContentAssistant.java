// Stand-in for the IDE's code completion framework (not served by any registry): a JFace content
// assistant that records whether its proposal box is open and hides the word completion popup
// when it opens.
package com.sap.ide.platform.common.ui.async.codecompletion;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.contentassist.ContentAssistEvent;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.ICompletionListener;
import org.eclipse.jface.text.contentassist.ICompletionProposal;

public class IdeContentAssistant extends ContentAssistant {

	public boolean codeCompletionBoxVisible;

	private final List<Runnable> wordCompletionHideRunnables = new ArrayList<>();

	public IdeContentAssistant() {
		addCompletionListener(new ICompletionListener() {
			@Override
			public void assistSessionStarted(ContentAssistEvent event) {
				codeCompletionBoxVisible = true;
				for (Runnable runnable : wordCompletionHideRunnables) {
					runnable.run();
				}
			}

			@Override
			public void assistSessionEnded(ContentAssistEvent event) {
				codeCompletionBoxVisible = false;
			}

			@Override
			public void selectionChanged(ICompletionProposal proposal, boolean smartToggle) {
			}
		});
	}

	public void addWordCompletionHideRunnable(Runnable runnable) {
		wordCompletionHideRunnables.add(runnable);
	}
}
