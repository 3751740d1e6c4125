/*
 * Stand-in for the Wizard library (org.netbeans.spi.wizard.WizardPage), which no registry here serves.
 * One page of a wizard; its named child components give the wizard's settings.
 */
package org.netbeans.spi.wizard;

import java.awt.Component;
import java.util.Map;

import javax.swing.JPanel;

public class WizardPage extends JPanel {

	public static interface WizardResultProducer {
		Object finish(Map wizardData);

		boolean cancel(Map settings);
	}

	public WizardPage() {
		super();
	}

	/** Returns null when the page is valid, else the problem to show (Next and Finish stay disabled). */
	protected String validateContents(Component component, Object event) {
		return null;
	}

	public static Wizard createWizard(String title, Class[] pageClasses, WizardResultProducer finisher) {
		WizardPage[] pages = new WizardPage[pageClasses.length];
		String[] steps = new String[pageClasses.length];
		for (int i = 0; i < pageClasses.length; i++) {
			try {
				pages[i] = (WizardPage) pageClasses[i].getConstructor().newInstance();
				steps[i] = (String) pageClasses[i].getMethod("getDescription").invoke(null);
			} catch (Exception e) {
				throw new IllegalArgumentException("Cannot create wizard page " + pageClasses[i].getName(), e);
			}
		}
		return new Wizard(title, pages, steps, finisher);
	}
}
