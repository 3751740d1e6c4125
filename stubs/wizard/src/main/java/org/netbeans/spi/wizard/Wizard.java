/*
 * Stand-in for the Wizard library (org.netbeans.spi.wizard.Wizard), which no registry here serves.
 * The wizard's pages in a modal dialog with Back/Next/Finish/Cancel: each change on a page is validated
 * (WizardPage.validateContents); Finish collects the named components' values into the settings map, asks the
 * WizardResultProducer for the result, runs a DeferredWizardResult off the event thread with a progress page,
 * and shows the Summary it ends with.
 */
package org.netbeans.spi.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.netbeans.api.wizard.displayer.NavProgress;
import org.netbeans.modules.wizard.MergeMap;

public final class Wizard implements ResultProgressHandle {
	private final String title;
	private final WizardPage[] pages;
	private final String[] steps;
	private final WizardPage.WizardResultProducer producer;

	private JDialog dialog;
	private CardLayout cards;
	private JPanel content;
	private JList stepList;
	private JLabel problem;
	private JButton back, next, finish, cancel;
	private int current;
	private boolean done;
	private MergeMap settings;
	private DeferredWizardResult deferred;
	private Object result;

	Wizard(String title, WizardPage[] pages, String[] steps, WizardPage.WizardResultProducer producer) {
		this.title = title;
		this.pages = pages;
		this.steps = steps;
		this.producer = producer;
	}

	/** Shows the wizard modally; returns the result (a Summary's result), or null when cancelled. */
	public Object show(Rectangle bounds) {
		dialog = new JDialog((java.awt.Frame) null, title, true);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
		cards = new CardLayout();
		content = new JPanel(cards);
		for (int i = 0; i < pages.length; i++) {
			content.add(pages[i], "page" + i);
			listen(pages[i], pages[i]);
		}
		stepList = new JList(steps);
		stepList.setEnabled(false);
		problem = new JLabel(" ");
		problem.setForeground(Color.RED);
		back = button("< Back", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(current - 1);
			}
		});
		next = button("Next >", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(current + 1);
			}
		});
		finish = button("Finish", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (done) dialog.dispose();
				else finish();
			}
		});
		cancel = button("Cancel", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(back);
		buttons.add(next);
		buttons.add(finish);
		buttons.add(cancel);
		JPanel south = new JPanel(new BorderLayout());
		south.add(problem, BorderLayout.NORTH);
		south.add(buttons, BorderLayout.SOUTH);
		JPanel center = new JPanel(new BorderLayout());
		center.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		center.add(content, BorderLayout.CENTER);
		dialog.getContentPane().add(new JScrollPane(stepList), BorderLayout.WEST);
		dialog.getContentPane().add(center, BorderLayout.CENTER);
		dialog.getContentPane().add(south, BorderLayout.SOUTH);
		dialog.setBounds(bounds);
		showPage(0);
		dialog.setVisible(true);
		return result;
	}

	private JButton button(String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	private void listen(final WizardPage page, Container container) {
		for (int i = 0; i < container.getComponentCount(); i++) {
			final Component c = container.getComponent(i);
			if (c instanceof AbstractButton) {
				((AbstractButton) c).addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						validatePage(page, c, e);
					}
				});
			} else if (c instanceof JComboBox) {
				((JComboBox) c).addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						validatePage(page, c, e);
					}
				});
			} else if (c instanceof JTextComponent) {
				((JTextComponent) c).getDocument().addDocumentListener(new DocumentListener() {
					public void insertUpdate(DocumentEvent e) {
						validatePage(page, c, e);
					}

					public void removeUpdate(DocumentEvent e) {
						validatePage(page, c, e);
					}

					public void changedUpdate(DocumentEvent e) {
						validatePage(page, c, e);
					}
				});
			}
			if (c instanceof Container) listen(page, (Container) c);
		}
	}

	private void validatePage(WizardPage page, Component component, Object event) {
		if (done || pages[current] != page) return;
		String text = page.validateContents(component, event);
		problem.setText(text == null ? " " : text);
		next.setEnabled(text == null && current < pages.length - 1);
		finish.setEnabled(text == null && allValid());
		back.setEnabled(current > 0);
	}

	private boolean allValid() {
		for (int i = 0; i < pages.length; i++) {
			if (pages[i].validateContents(null, null) != null) return false;
		}
		return true;
	}

	private void showPage(int index) {
		current = index;
		cards.show(content, "page" + index);
		stepList.setSelectedIndex(index);
		validatePage(pages[index], null, null);
	}

	/** The values of the pages' named components: check boxes give a Boolean, combo boxes their selected item, text fields their text. */
	private void collect(Container container, MergeMap map) {
		for (int i = 0; i < container.getComponentCount(); i++) {
			Component c = container.getComponent(i);
			String name = c.getName();
			if (name != null) {
				if (c instanceof AbstractButton) map.put(name, Boolean.valueOf(((AbstractButton) c).isSelected()));
				else if (c instanceof JComboBox) map.put(name, String.valueOf(((JComboBox) c).getSelectedItem()));
				else if (c instanceof JTextComponent) map.put(name, ((JTextComponent) c).getText());
			}
			if (c instanceof Container) collect((Container) c, map);
		}
	}

	private void finish() {
		settings = new MergeMap();
		for (int i = 0; i < pages.length; i++) collect(pages[i], settings);
		Object produced = producer.finish(settings);
		if (!(produced instanceof DeferredWizardResult)) {
			finished(produced);
			return;
		}
		deferred = (DeferredWizardResult) produced;
		NavProgress progress = new NavProgress(this);
		content.add(progress.getPanel(), "progress");
		cards.show(content, "progress");
		back.setEnabled(false);
		next.setEnabled(false);
		finish.setEnabled(false);
		cancel.setEnabled(deferred.canAbort());
		final MergeMap data = settings;
		final DeferredWizardResult task = deferred;
		final NavProgress handle = progress;
		new Thread(new Runnable() {
			public void run() {
				task.start(data, handle);
			}
		}, "wizard result").start();
	}

	private void cancel() {
		if (deferred != null && !done) {
			deferred.abort();
			dialog.dispose();
			return;
		}
		if (done || producer.cancel(settings == null ? new MergeMap() : settings)) {
			dialog.dispose();
		}
	}

	public void setProgress(String description, int step, int total) {
	}

	public void finished(Object value) {
		done = true;
		if (value instanceof Summary) {
			Summary summary = (Summary) value;
			result = summary.getResult();
			JTextArea text = new JTextArea(summary.getText());
			text.setEditable(false);
			content.add(new JScrollPane(text), "summary");
			cards.show(content, "summary");
		} else {
			result = value;
			dialog.dispose();
			return;
		}
		problem.setText(" ");
		back.setEnabled(false);
		next.setEnabled(false);
		cancel.setEnabled(false);
		finish.setText("Close");
		finish.setEnabled(true);
	}

	public void failed(String message, boolean canNavigateBack) {
		deferred = null;
		problem.setText(message == null ? "Failed" : message);
		back.setEnabled(canNavigateBack && current > 0);
		finish.setEnabled(false);
		cancel.setEnabled(true);
		if (canNavigateBack) cards.show(content, "page" + current);
	}
}
