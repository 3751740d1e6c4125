/*
 * Connects the wizard to the import. finish returns a new deferred ImportResultProducer, which the
 * wizard later starts with the settings, and cancel closes the wizard only when the user answers
 * Yes.
 */
package belroTia.dataImport;

import java.util.Map;

import javax.swing.JOptionPane;

import belroTia.BelroTia;

import org.netbeans.spi.wizard.WizardPage.WizardResultProducer;

final class ImportWizardProducer implements WizardResultProducer {

	private BelroTia factory;
	private BatchImportLauncher launcher;

	public ImportWizardProducer(BatchImportLauncher importer, BelroTia belroTia) {
		launcher = importer;
		factory = belroTia;
	}

	public final Object finish(Map settings) {
		return new ImportResultProducer(launcher, factory);
	}

	public final boolean cancel(Map settings) {
		return JOptionPane.showConfirmDialog(null, "Are you sure?") == JOptionPane.YES_OPTION;
	}
}
