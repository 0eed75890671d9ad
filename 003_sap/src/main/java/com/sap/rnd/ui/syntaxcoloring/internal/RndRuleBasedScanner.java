package com.sap.rnd.ui.syntaxcoloring.internal;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.RuleBasedScanner;

/**
 * Internal. Exposes the scanner state and stores the damage region of the
 * presentation currently being created.
 *
 */
public class RndRuleBasedScanner extends RuleBasedScanner {

    /**
     * Holds the presentation extent only while SynchronousDamageRepairer.createPresentation runs;
     * it is reset to null afterwards, even when that call throws.
     */
    public IRegion damage;

    public int getOffset() {
        return fOffset;
    }

    public IDocument getDocument() {
        return fDocument;
    }

    public IRule[] getRules() {
        return fRules;
    }

    public void setDamage(IRegion damage) {
        this.damage = damage;
    }

}
