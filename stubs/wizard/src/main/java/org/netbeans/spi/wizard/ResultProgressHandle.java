/*
 * Stand-in for the Wizard library (org.netbeans.spi.wizard.ResultProgressHandle), which no registry here serves.
 * What a DeferredWizardResult reports its progress to.
 */
package org.netbeans.spi.wizard;

public interface ResultProgressHandle {
	void setProgress(String description, int step, int total);

	void finished(Object result);

	void failed(String message, boolean canNavigateBack);
}
