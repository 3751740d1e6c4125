package belroTia.dataImport;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;

import belroTia.table.MotifFileDialog;

import org.netbeans.spi.wizard.WizardPage;

public class MotifLibraryBatchImporterSourceDirectoryPage extends WizardPage {
	
	private MotifFileDialog sourceDirectory;
	private JCheckBox scanSubdirectories;
	private JCheckBox ignoreFileErrors;

	public MotifLibraryBatchImporterSourceDirectoryPage() {
		super();
		
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		
		sourceDirectory = new MotifFileDialog(this, "motif.factory", "Select Source Directory");
		// "sourceDirectory" is the key under which ImportResultProducer reads the chosen path.
		sourceDirectory.setFieldName("sourceDirectory");
		sourceDirectory.setMaximumSize(new Dimension(500, 20));
		sourceDirectory.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		scanSubdirectories = new JCheckBox("Scan Subdirectories", true);
		scanSubdirectories.setName("scanSubdirectories");
		ignoreFileErrors = new JCheckBox("Ignore File Errors", true);
		ignoreFileErrors.setName("ignoreFileErrors");
		
		add(sourceDirectory);
		add(scanSubdirectories);
		add(ignoreFileErrors);
	}

	public static final String getDescription() {
		return "Select Source Directory";
	}

	/** Validates the contents of the wizard page.<br><br>
	 * Specifically, it ensures that the directory entered in the text field of the FileDialog does in fact exist.
	 * @param page Specifies which wizard page to validate. Since this instance represents only a single
	 * Wizard page, the <code>page</code> parameter is ignored.
	 * @param settings The <code>settings</code> parameter represents the MergeMap shared by the pages of
	 * the active wizard. It is not used here.
	 * @return A <b><code>String</code></b> containing the error message which will be displayed by the
	 * NetBeans GUI if the File entered by the User fails validation, or null if it is valid.
	 */
	protected String validateContents(Component page, Object settings) {
		String directoryName = sourceDirectory.getDirectory();
		File file = new File(directoryName);
		// Checked before existence, so a blank or all-space name reports "empty" instead of "does
		// not exist".
		if (directoryName.trim().length() == 0) return "Directory name is empty";
		if (!file.exists()) return "Directory does not exist";
		// A path to a regular file gets the same message as a missing directory.
		if (!file.isDirectory()) return "Directory does not exist";

		return null;
	}
}
