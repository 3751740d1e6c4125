/*
 * Stand-in for the Wizard library (org.netbeans.api.wizard.WizardDisplayer), which no registry here serves.
 */
package org.netbeans.api.wizard;

import java.awt.Rectangle;

import org.netbeans.spi.wizard.Wizard;

public class WizardDisplayer {

	/** Shows the wizard in a modal dialog; returns its result, or null when it was cancelled. */
	public static Object showWizard(Wizard wizard, Rectangle bounds) {
		return wizard.show(bounds);
	}
}
