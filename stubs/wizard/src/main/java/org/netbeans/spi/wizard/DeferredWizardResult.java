/*
 * Stand-in for the Wizard library (org.netbeans.spi.wizard.DeferredWizardResult), which no registry here serves.
 * A result that the displayer computes off the event thread after Finish.
 */
package org.netbeans.spi.wizard;

import java.util.Map;

public abstract class DeferredWizardResult {
	private final boolean canAbort;

	protected DeferredWizardResult(boolean canAbort) {
		this.canAbort = canAbort;
	}

	public abstract void start(Map settings, ResultProgressHandle progress);

	public void abort() {
	}

	final boolean canAbort() {
		return canAbort;
	}
}
