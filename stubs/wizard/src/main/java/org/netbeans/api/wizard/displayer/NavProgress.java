/*
 * Stand-in for the Wizard library (org.netbeans.api.wizard.displayer.NavProgress), which no registry here serves.
 * The progress page shown while a DeferredWizardResult runs; the result may add its own components to it.
 */
package org.netbeans.api.wizard.displayer;

import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.netbeans.spi.wizard.ResultProgressHandle;

public class NavProgress implements ResultProgressHandle {
	private final JPanel panel = new JPanel();
	private final JLabel label = new JLabel(" ");
	private final JProgressBar bar = new JProgressBar();
	private final ResultProgressHandle target;

	/** target receives finished and failed, on the event thread. */
	public NavProgress(ResultProgressHandle target) {
		this.target = target;
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		bar.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(label);
		panel.add(bar);
	}

	public JPanel getPanel() {
		return panel;
	}

	public void addComponent(final Component component) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				if (component instanceof javax.swing.JComponent) ((javax.swing.JComponent) component).setAlignmentX(Component.LEFT_ALIGNMENT);
				panel.add(component);
				panel.revalidate();
			}
		});
	}

	public void setProgress(final String description, final int step, final int total) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				label.setText(description);
				bar.setMaximum(total);
				bar.setValue(step);
			}
		});
	}

	public void finished(final Object result) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				bar.setValue(bar.getMaximum());
				target.finished(result);
			}
		});
	}

	public void failed(final String message, final boolean canNavigateBack) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				target.failed(message, canNavigateBack);
			}
		});
	}
}
