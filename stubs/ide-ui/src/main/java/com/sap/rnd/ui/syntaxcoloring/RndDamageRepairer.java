// Stand-in for the IDE's syntax colouring library (not served by any registry): the library's
// damager/repairer type, which the DDL reconciler checks for.
package com.sap.rnd.ui.syntaxcoloring;

import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.ITokenScanner;

public class RndDamageRepairer extends DefaultDamagerRepairer {

	public RndDamageRepairer(ITokenScanner scanner) {
		super(scanner);
	}
}
