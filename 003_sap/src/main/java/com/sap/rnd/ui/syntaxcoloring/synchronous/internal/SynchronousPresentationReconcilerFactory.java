package com.sap.rnd.ui.syntaxcoloring.synchronous.internal;

import com.sap.cds.ddl.parser.IDdlParser;
import com.sap.cds.ddl.ui.ColorsAndFontsProvider;
import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.rndrt.IRndParser;
import com.sap.rnd.syntaxcoloring.synchronous.internal.ISynchronousColoringParser;
import com.sap.rnd.ui.syntaxcoloring.RndSourceSyntaxService;
import com.sap.rnd.ui.syntaxcoloring.internal.RndRuleBasedScanner;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Builds a scanner, word rule, reconciler and damage repairer that are wired to one another.
 */
public class SynchronousPresentationReconcilerFactory {

    long globalCounter = 0; // only the last of several quick font/color changes
    // triggers a repaint

    /**
     * Creates a new SynchronousPresentationReconciler instance for the
     * given sourceViewer.
     * 
     * @param sourceViewer
     *            The sourceViewer for which the appropriate
     *            SynchronousPresentationReconciler instance is created.
     * @param parser
     *            The ddlParser used to parse the document.
     */
    public SynchronousPresentationReconciler createReconciler(
            final ISourceViewer sourceViewer, final IDdlParser parser, final IPadFileResolver padFileResolver) {
        return createReconciler(sourceViewer, parser, padFileResolver, false);
    }
    
    
    /**
     * Creates a new SynchronousPresentationReconciler instance for the
     * given sourceViewer.
     * 
     * @param sourceViewer
     *            The sourceViewer for which the appropriate
     *            SynchronousPresentationReconciler instance is created.
     * @param parser
     *            The parser used to parse the document.
     * @param typeUsageColoringBasedOnRuleNames If set to true, 
     * Type usages will be colored based on 
     * the rule name (i.e. for a high level RndRule "Associations", all type usages
     * in these rules will be colored as associations).
     */
    public SynchronousPresentationReconciler createReconciler(
            final ISourceViewer sourceViewer, final ISynchronousColoringParser parser, final IPadFileResolver padFileResolver, boolean typeUsageColoringBasedOnRuleNames) {

        // The scanner gets its rules before the repairer is built around it. The word rule gets
        // its reconciler before coloring starts.
        RndRuleBasedScanner scanner = createRuleBasedScanner();

        final SynchronousColoringWordRule wordRule = createRndColoringWordRule(sourceViewer, parser, padFileResolver);
        wordRule.setTypeUsageColoringBasedOnRuleNames(typeUsageColoringBasedOnRuleNames);
        
        setRules(scanner, wordRule);

        final SynchronousPresentationReconciler reconciler = createRndPresentationReconciler(sourceViewer, padFileResolver, wordRule);

        addFontOrColorRegistryPropertyChangeListener(wordRule, sourceViewer,
                reconciler);

        wordRule.setPresentationReconciler(reconciler);
        
        final SynchronousDamageRepairer damageRepairer = createRndDamageRepairer(sourceViewer, scanner, wordRule);

        // One object serves as both damager and repairer, and only for the default content type.
        reconciler.setDamager(damageRepairer, IDocument.DEFAULT_CONTENT_TYPE);
        reconciler.setRepairer(damageRepairer, IDocument.DEFAULT_CONTENT_TYPE);

        return reconciler;
    }

    
    /**
     * Creates a new SynchronousPresentationReconciler instance for the
     * given sourceViewer.
     * 
     * @param sourceViewer
     *            The sourceViewer for which the appropriate
     *            SynchronousPresentationReconciler instance is created.
     * @param parser
     *            The parser used to parse the document.
     * @param typeUsageColoringBasedOnRuleNames If set to true, 
     * Type usages will be colored based on 
     * the rule name (i.e. for a high level RndRule "Associations", all type usages
     * in these rules will be colored as associations).
     */
    public SynchronousPresentationReconciler createReconciler(
            final ISourceViewer sourceViewer, final IDdlParser parser, final IPadFileResolver padFileResolver, boolean typeUsageColoringBasedOnRuleNames) {
        // The parser must also implement ISynchronousColoringParser, otherwise this cast throws
        // ClassCastException.
        return createReconciler(sourceViewer, (ISynchronousColoringParser) parser, padFileResolver, typeUsageColoringBasedOnRuleNames);
    }

    /**
     * Assign rules for scanner
     */
    protected void setRules(RndRuleBasedScanner scanner,
            SynchronousColoringWordRule wordRule) {
        // The word rule is the scanner's only rule, so every token comes from it.
        scanner.setRules(new IRule[] { wordRule });
    }

    
    
    /**
     * The subclassed attribute marks annotation errors. addRange copies it into StyleRange.data,
     * where isAnnotation recognizes it even though the color equals the plain error color.
     */
    public IToken getAnnotationErrorToken() {
      AnnotationErrorTextAttribute textAttribute = new AnnotationErrorTextAttribute(getErrorColor());
      
      Token annotationErrorToken = new Token(textAttribute);
      return annotationErrorToken;
    }
    

    /**
     * Exists only as a type marker; its behavior is that of TextAttribute.
     */
    public static class AnnotationErrorTextAttribute extends TextAttribute {

      public AnnotationErrorTextAttribute(Color color) {
        super(color);
      }


      
    }

    protected IToken getAnnotationToken() {
        ColorsAndFontsProvider provider = new ColorsAndFontsProvider();
        Token annotationToken = new Token(new TextAttribute(provider.getAnnotationColor()));
        return annotationToken;
    }
    
    protected SynchronousDamageRepairer createRndDamageRepairer(
            final ISourceViewer sourceViewer, RndRuleBasedScanner scanner,
            SynchronousColoringWordRule wordRule) {
        return new SynchronousDamageRepairer(scanner, wordRule, sourceViewer);
    }

    protected SynchronousPresentationReconciler createRndPresentationReconciler(
            final ISourceViewer sourceViewer, IPadFileResolver padFileResolver,
            final SynchronousColoringWordRule wordRule) {
        return new SynchronousPresentationReconciler(wordRule);
    }

    protected SynchronousColoringWordRule createRndColoringWordRule(
            final ISourceViewer sourceViewer,
            final ISynchronousColoringParser parser, IPadFileResolver padFileResolver) {
        SynchronousColoringWordRule rule = createSynchronousColoringWordRule(sourceViewer, parser, padFileResolver);

        rule.setColoringTokens(getDefaultToken(), getKeywordToken(), getStringLiteralToken(), getNumberLiteralToken(), getCommentToken(), getErrorToken(), getTypeUsageToken(), getAnnotationToken(), getAnnotationErrorToken());

        return rule;
    }

    protected SynchronousColoringWordRule createSynchronousColoringWordRule(
            final ISourceViewer sourceViewer,
            final ISynchronousColoringParser parser, IPadFileResolver padFileResolver) {
        return new SynchronousColoringWordRule(sourceViewer, parser, padFileResolver);
    }

    protected void addFontOrColorRegistryPropertyChangeListener(
            final SynchronousColoringWordRule rule,
            final ISourceViewer sourceViewer,
            final SynchronousPresentationReconciler reconciler) {

        final IPropertyChangeListener listener = new IPropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent event) {
                // Debounce. Each change increments the counter, and each timer task captures the
                // value current when it was scheduled. After three changes within 200 ms, the
                // counter reads 3: the first two tasks see a mismatch and return, and only the
                // third rebuilds the tokens.
                globalCounter++;
                // timerExec runs the task on the UI thread after 200 ms.
                Display.getDefault().timerExec(200, new Runnable() {

                    final long localCounter = globalCounter;

                    public void run() {
                        if (localCounter != globalCounter) {
                            return;
                        }

                        // Tokens are rebuilt because colors and fonts are read from the provider
                        // at token creation time. Old tokens keep the old colors.
                        rule.setColoringTokens(getDefaultToken(),
                                getKeywordToken(), getStringLiteralToken(),
                                getNumberLiteralToken(), getCommentToken(),
                                getErrorToken(), getTypeUsageToken(), getAnnotationToken(), getAnnotationErrorToken());
                        // The whole document is repainted, since every token may have changed.
                        reconciler.showHighlightingInEditor(sourceViewer);
                    }
                });
            }
        };
        // The listener is registered on the global registries, so it outlives the editor unless
        // removed.
        JFaceResources.getFontRegistry().addListener(
                listener);
        JFaceResources.getColorRegistry().addListener(
                listener);

        // The listener is removed only when the text widget is disposed. Without a widget at this
        // point, it stays registered.
        StyledText text = sourceViewer.getTextWidget();
        if (text != null) {
            text.addDisposeListener(new DisposeListener() {

                public void widgetDisposed(DisposeEvent e) {
                    try {
                        JFaceResources.getFontRegistry().removeListener(
                                listener);
                        JFaceResources.getColorRegistry().removeListener(
                                listener);
                    } catch (NullPointerException ex) {
                    }
                }
            });
        }

    }

    public IToken getTypeUsageToken() {
        ColorsAndFontsProvider provider = new ColorsAndFontsProvider();
        int style = (SWT.ITALIC);
        // A null background keeps the widget's default background.
        Token token = new Token(new TextAttribute(provider.getTypeUsageColor(), null, style));
        return token;
    }

    /**
     * If no identifier was found we can decide here to color this differently
     * (by returning the token to use), if not we return null.
     * 
     * @param scanner
     *            The scanner used in syntax coloring
     * @param buffer
     *            The found (or not found) buffer
     * @param endOfDocument
     *            true if we have reached the last character of the source
     *            document
     * @return The token to use for the colorization
     */
    protected IToken getColoringTokenOnNoIdentifierFound(
            RndRuleBasedScanner scanner, String buffer, boolean endOfDocument) {
        // Returning null means no special token; this is the default.
        return null;
    }

    /**
     * Override this to stop on a specific character.
     * @param ch the character to check
     * @return  By default false
     */
    protected boolean shouldRndWordRuleStopAtGivenCharacter(char ch) {
        return false;
    }

    protected RndSourceSyntaxService createRndSourceSyntaxService(IRndParser parser) {
        // The created service stores Rnd tokens only when storeRndToken returns true.
        return new RndSourceSyntaxService(parser, storeRndToken());
    }

    /**
     * Passed to the created RndSourceSyntaxService to decide whether the
     * Rnd tokens are stored.
     * 
     * By default true.
     */
    protected boolean storeRndToken() {
        return true;
    }

    protected IToken getCommentToken() {
        return new Token(new TextAttribute(getCommentColor()));
    }

    protected Color getCommentColor() {
        Color color = new ColorsAndFontsProvider().getCommentColor();
        return color;
    }

    protected IToken getErrorToken() {
        return new Token(new TextAttribute(getErrorColor()));
    }

    protected Color getErrorColor() {
        Color color = new ColorsAndFontsProvider().getErrorColor();
        return color;
    }

    protected IToken getStringLiteralToken() {
        return new Token(new TextAttribute(getStringLiteralColor()));
    }

    protected IToken getNumberLiteralToken() {
        return new Token(new TextAttribute(getNumberLiteralColor()));
    }

    protected Color getNumberLiteralColor() {
        Color color = new ColorsAndFontsProvider().getLiteralNumberColor();
        return color;
    }

    protected Color getStringLiteralColor() {
        Color color = new ColorsAndFontsProvider().getLiteralColor();
        return color;
    }

    protected IToken getKeywordToken() {
        // Keywords are drawn bold; addRange keeps this bit in the font style.
        int style = (SWT.BOLD);
        return new Token(new TextAttribute(getKeywordColor(), null, style));
    }

    protected Color getKeywordColor() {
        Color color = new ColorsAndFontsProvider().getKeywordColor();
        return color;
    }

    protected IToken getDefaultToken() {
        return new Token(new TextAttribute(getDefaultColor()));
    }

    protected Color getDefaultColor() {
        Color color = new ColorsAndFontsProvider().getDefaultColor();
        return color;
    }

    /**
     * Must return an RndRuleBasedScanner, since the repairer exposes the damage region through
     * this type.
     */
    protected RndRuleBasedScanner createRuleBasedScanner() {
        return new RndRuleBasedScanner();
    }

}
