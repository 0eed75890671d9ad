package com.sap.cds.ddl.ui.editor;

import java.util.Stack;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.IPositionUpdater;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.link.ILinkedModeListener;
import org.eclipse.jface.text.link.LinkedModeModel;
import org.eclipse.jface.text.link.LinkedModeUI;
import org.eclipse.jface.text.link.LinkedPosition;
import org.eclipse.jface.text.link.LinkedPositionGroup;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.eclipse.ui.texteditor.link.EditorLinkedModeUI;

/**
 * Auto-inserts the closing character for quotes, round and square brackets. The inserted pair is tracked in a linked mode,
 * so typing the closing character at its position only moves the cursor over it, and deleting the opening character also
 * removes the auto-inserted closing one.
 *
 * Closing characters are not inserted inside literals or comments, or if bracket auto-insertion is switched off.
 */
@SuppressWarnings("restriction")
public final class CdsBracketInserter implements VerifyKeyListener, ILinkedModeListener {
	private ISourceViewer viewer;
	private AbstractTextEditor editor;
	private final IMasterSwitch masterSwitch;
	private final ISyntaxKnowledge syntaxKnowledge;

	/**
	 * Possibility to enable and disable auto-closing brackets depending on context.
	 *
	 */
	public static interface IMasterSwitch {
		public boolean isBracketInsertionSwitchedOn();
	}

	/**
	 * Gives the inserter information about the syntactical knowledge of the document's content. See
	 * {@link AbstractSyntaxKnowledge} for details.
	 *
	 */
	public static interface ISyntaxKnowledge {
		public boolean isLiteral(int offset);

		public boolean isComment(int offset);
	}

	/**
	 * Default implementation of the {@link ISyntaxKnowledge}. Always returns false, i.e. no offset is treated as being inside
	 * a literal or a comment.
	 *
	 */
	public static class AbstractSyntaxKnowledge implements ISyntaxKnowledge {
		@Override
		public boolean isLiteral(int offset) {
			return false;
		}

		@Override
		public boolean isComment(int offset) {
			return false;
		}
	}

	/**
	 * The category name comes from this instance's default toString, so positions this inserter
	 * adds to the document are kept apart from other inserters' positions on the same document.
	 */
	private final String CATEGORY = toString();
	private final IPositionUpdater fUpdater = new ExclusivePositionUpdater(CATEGORY);

	private static class BracketLevel {
		LinkedModeUI ui;
		Position firstPosition;
		Position secondPosition;
	}

	/**
	 * Holds one level per auto-inserted pair that is still in linked mode, with the innermost pair
	 * on top. Levels are pushed in verifyKey and popped in left.
	 */
	private final Stack<BracketLevel> bracketLevelStack = new Stack<>();

	/**
	 * Creates a new inserter for the given editor and viewer.
	 *
	 * @param editor
	 *            the editor to close brackets in
	 * @param viewer
	 *            the viewer showing the document from the editor
	 * @param masterSwitch
	 *            switches bracket insertion on and off; may be null
	 * @param syntaxKnowledge
	 *            information about the syntactic structure of the document. Brackets are not inserted if inserted into a literal
	 *            or a comment. Use {@link AbstractSyntaxKnowledge} as default implementation of the {@link ISyntaxKnowledge}
	 *            interface.
	 */
	public CdsBracketInserter(AbstractTextEditor editor, ISourceViewer viewer, IMasterSwitch masterSwitch, ISyntaxKnowledge syntaxKnowledge) {
		this.editor = editor;
		this.viewer = viewer;
		this.masterSwitch = masterSwitch;
		this.syntaxKnowledge = syntaxKnowledge;
	}

	private static boolean isMultilineSelection(AbstractTextEditor editor) {
		ISelection selection = editor.getSelectionProvider().getSelection();
		if (selection instanceof ITextSelection) {
			ITextSelection ts = (ITextSelection) selection;
			if (ts.getStartLine() != ts.getEndLine()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void verifyKey(VerifyEvent event) {
		// A null master switch means insertion is always on.
		if ((masterSwitch != null) && !masterSwitch.isBracketInsertionSwitchedOn()) {
			return;
		}
		// early pruning to slow down normal typing as little as possible
		if (!event.doit || editor.isBlockSelectionModeEnabled() && isMultilineSelection(editor)) {
			return;
		}

		switch (event.character) {
			case '\'':
			case '(':
			case '[':
				// fall through
				break;

			default:
				return;
		}
		// If the input cannot be edited, the key is swallowed so that not even the opening
		// character is typed.
		if (!editor.validateEditorInputState()) {
			event.doit = false;
			return;
		}

		final IDocument document = viewer.getDocument();

		final Point selection = viewer.getSelectedRange();
		final int offset = selection.x;
		final int length = selection.y;

		// cursor inside string literals, comments: don't mess up by inserting closing parentheses
		if (syntaxKnowledge.isComment(offset) || syntaxKnowledge.isLiteral(offset))
			return;

		try {
			// look ahead to see if we have to do anything at all
			char nextChar = '\0';
			try {
				// At the end of the document this read fails and nextChar stays '\0', so insertion
				// still goes ahead.
				nextChar = document.get(offset, 1).toCharArray()[0];
			} catch (BadLocationException e) {
				// ignore - happens on IDocument access beyond end of document, e.g. '>|<
			}

			// next character is already the character to be inserted
			if (nextChar == event.character)
				return;

			char character = event.character;
			char closingCharacter = getPeerCharacter(character);
			final StringBuilder buffer = new StringBuilder();
			buffer.append(character);
			// The closing character is always one char long, so the exit position lies just after
			// it. For example, typing '(' at offset 10 writes "()" at 10..11 and the exit is 12.
			int closingCharacterLength = 1;
			int exitPositionOffset = offset + buffer.length() + 1;
			if (closingCharacterLength > 0) {
				buffer.append(closingCharacter);
			}
			// Any selected text is replaced by the pair, not wrapped in it.
			document.replace(offset, length, buffer.toString());

			final BracketLevel level = new BracketLevel();
			bracketLevelStack.push(level);

			final LinkedPositionGroup group = new LinkedPositionGroup();
			// A zero-length position between the two characters keeps the linked mode alive while
			// typing inside the pair.
			group.addPosition(new LinkedPosition(document, offset + 1, 0, LinkedPositionGroup.NO_STOP));

			final LinkedModeModel model = new LinkedModeModel();
			model.addLinkingListener(this);
			model.addGroup(group);
			model.forceInstall();

			// The category and updater are registered only for the first, outermost level. They
			// are removed in left once the stack is empty again.
			if (bracketLevelStack.size() == 1) {
				document.addPositionCategory(CATEGORY);
				document.addPositionUpdater(fUpdater);
			}

			// These positions follow the opening and closing characters through later edits. left
			// uses them to detect a deleted opening character.
			level.firstPosition = new Position(offset, 1);
			level.secondPosition = new Position(offset + 1, closingCharacterLength);

			document.addPosition(CATEGORY, level.firstPosition);
			document.addPosition(CATEGORY, level.secondPosition);

			level.ui = new EditorLinkedModeUI(model, viewer);
			level.ui.setSimpleMode(true);
			// The exit policy records the current stack depth, so it reacts only while this level
			// is the innermost one.
			level.ui.setExitPolicy(new ExitPolicy(closingCharacter, bracketLevelStack));
			level.ui.setExitPosition(viewer, exitPositionOffset, 0, Integer.MAX_VALUE);
			level.ui.setCyclingMode(LinkedModeUI.CYCLE_NEVER);
			level.ui.enter();

			IRegion newSelection = level.ui.getSelectedRegion();
			viewer.setSelectedRange(newSelection.getOffset(), newSelection.getLength());

			// The pair was already written by replace, so the typed key itself must not be
			// inserted.
			event.doit = false;
		} catch (BadLocationException e) {
		} catch (BadPositionCategoryException e) {
		}
	}

	private static char getPeerCharacter(char character) {
		switch (character) {
			case '(':
				return ')';

			case '\'':
				// A quote closes with the same character.
				return character;

			case '[':
				return ']';

			case '{':
				return '}';

			default:
				throw new IllegalArgumentException();
		}
	}

	@Override
	public void left(LinkedModeModel model, int flags) {
		// The level is popped on every exit, not only for external changes, so the stack stays in
		// step with the linked models.
		final BracketLevel level = bracketLevelStack.pop();

		if (flags != ILinkedModeListener.EXTERNAL_MODIFICATION) {
			if (bracketLevelStack.size() == 0) {
				final IDocument document = viewer.getDocument();
				document.removePositionUpdater(fUpdater);
				try {
					document.removePositionCategory(CATEGORY);
				} catch (BadPositionCategoryException e) {
				}
			}
			return;
		}

		ISourceViewer sourceViewer = viewer;
		final IDocument document = sourceViewer.getDocument();
		if (document instanceof IDocumentExtension) {
			IDocumentExtension extension = (IDocumentExtension) document;
			// The document must not be changed while it is still notifying about the current
			// change, so the removal is deferred until notification ends.
			extension.registerPostNotificationReplace(null, new IDocumentExtension.IReplace() {
				@Override
				public void perform(IDocument d, IDocumentListener owner) {
					// This matches an opening character deleted while its closing peer still sits
					// right behind it. For example, "(" at 10 and ")" at 11: a backspace at 10
					// shrinks the first position to length 0 and shifts the second to 10, so the
					// ")" is removed too.
					if ((level.firstPosition.isDeleted || level.firstPosition.length == 0) && !level.secondPosition.isDeleted
							&& level.secondPosition.offset == level.firstPosition.offset) {
						try {
							document.replace(level.secondPosition.offset, level.secondPosition.length, ""); //$NON-NLS-1$
						} catch (BadLocationException e) {
						}
					}

					if (bracketLevelStack.size() == 0) {
						document.removePositionUpdater(fUpdater);
						try {
							document.removePositionCategory(CATEGORY);
						} catch (BadPositionCategoryException e) {
						}
					}
				}
			});
		}
	}

	@Override
	public void suspend(LinkedModeModel model) {
	}

	@Override
	public void resume(LinkedModeModel model, int flags) {
	}

	public void dispose() {
		viewer = null;
		editor = null;
	}

	private class ExitPolicy implements LinkedModeUI.IExitPolicy {
		final char exitCharacter;
		final Stack<BracketLevel> stack;
		final int stackSize;

		public ExitPolicy(char exitCharacter, Stack<BracketLevel> stack) {
			this.exitCharacter = exitCharacter;
			this.stack = stack;
			this.stackSize = this.stack.size();
		}

		@Override
		public LinkedModeUI.ExitFlags doExit(LinkedModeModel model, VerifyEvent event, int offset, int length) {

			// Acts only when no nested pair is active and the typed key is this level's closing
			// character.
			if (stackSize == stack.size() && event.character == exitCharacter) {
				BracketLevel level = stack.peek();
				if (level.firstPosition.offset > offset || level.secondPosition.offset < offset) {
					return null;
				}

				// Typing the closing character just before the auto-inserted one only moves the
				// caret over it. With a selection, the key is typed normally.
				if (level.secondPosition.offset == offset && length == 0) {
					// don't enter the character if it is at the end
					return new LinkedModeUI.ExitFlags(ILinkedModeListener.UPDATE_CARET, false);
				}
			}

			return null;
		}
	}

	/**
	 * Insertions at the very start or end of a position never make it grow. Text inserted at its
	 * start shifts the position, and text inserted at its end leaves it unchanged.
	 */
	private static class ExclusivePositionUpdater implements IPositionUpdater {

		/** The position category. */
		private final String category;

		/**
		 * Creates a new updater for the given <code>category</code>.
		 *
		 * @param category
		 *            the new category.
		 */
		public ExclusivePositionUpdater(String category) {
			this.category = category;
		}

		/*
		 * @see IPositionUpdater#update(DocumentEvent))
		 */
		@Override
		public void update(DocumentEvent event) {

			int eventOffset = event.getOffset();
			int eventOldLength = event.getLength();
			// A null text counts as a pure deletion.
			int eventNewLength = (event.getText() == null ? 0 : event.getText().length());
			int deltaLength = eventNewLength - eventOldLength;

			try {
				Position[] positions = event.getDocument().getPositions(category);

				for (int i = 0; i != positions.length; i++) {

					Position position = positions[i];

					if (position.isDeleted())
						continue;

					int offset = position.getOffset();
					int length = position.getLength();
					int end = offset + length;

					// This also covers an insertion at the start offset, which keeps the inserted
					// text outside the position.
					if (offset >= eventOffset + eventOldLength)
						// position comes after change - shift
						position.setOffset(offset + deltaLength);

					else if (end > eventOffset) {

						// position overlaps with change - adapt length
						if (offset <= eventOffset && end >= eventOffset + eventOldLength)
							// position surrounds change - shift end
							position.setLength(length + deltaLength);

						else if (offset < eventOffset) {
							// overlap start - set end to change start
							int newEnd = eventOffset;
							position.setLength(newEnd - offset);

						} else if (end > eventOffset + eventOldLength) {
							// overlap end - set start to end of change and adapt end
							int newOffset = eventOffset + eventNewLength;
							position.setOffset(newOffset);
							position.setLength(end - newOffset);

						} else {
							// position is inside - delete
							position.delete();
						}
					}
				}
			} catch (BadPositionCategoryException e) {
			}
		}
	}

}
