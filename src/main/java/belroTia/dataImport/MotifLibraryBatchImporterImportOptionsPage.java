package belroTia.dataImport;

import common.core.Settings;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.netbeans.spi.wizard.WizardPage;

/**
 * Component names set here become settings keys that ImportResultProducer reads. The combo boxes
 * supply the selected label text.
 */
public class MotifLibraryBatchImporterImportOptionsPage extends WizardPage {
	/* Two checkboxes allow the user to override the default import options and
	 * specify if a Log File should be created and if Author names should be
	 * prompted for each file during the import process. */
	private JCheckBox createLogFile;
	private JCheckBox promptForAuthor;
	
	/* Two JComboBoxes let the user specify how objects already in the Library
	 * or objects with the same name as those in the Library should be treated. */
	private JComboBox duplicateActionComboBox;
	private JComboBox duplicateNameActionComboBox;

	/* The duplicateActions[] array stores the pop-up menu strings for the
	 * duplicateActionComboBox (and for the duplicateNameActionComboBox
	 * combo box as well). */
	private static String[] duplicateActions = {"Add to Library", "Do not add to Library", "Overwrite Object in the Library"};

	/* The duplicateAction and duplicateNameAction store the currently specified
	 * import option for each of the JComboBoxes.  The default values for each
	 * are retrieved from Settings.  A value above 2 is treated as a value of 0,
	 * "Add to Library". */
	private int duplicateAction;
	private int duplicateNameAction;

	/* The databasePromptForAuthor variable holds the value of the "promptForAuthor"
	 * Settings file entry. */
	private boolean databasePromptForAuthor;
	
	public MotifLibraryBatchImporterImportOptionsPage() {		
		super();

		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		
		createLogFile = new JCheckBox("Create Log File", true);
		createLogFile.setName("createLogFile");
		
		duplicateAction = Settings.alreadyInLibraryAction;
		// Only values above 2 are reset. A value of -1 leaves the combo box without a selection,
		// and setSelectedIndex throws below -1.
		if (duplicateAction > 2) {
			duplicateAction = 0;
		}
		duplicateNameAction = Settings.sameNameInLibraryAction;
		if (duplicateNameAction > 2) {
			duplicateNameAction = 0;
		}
		
		databasePromptForAuthor = Settings.promptForAuthor;
		promptForAuthor = new JCheckBox("Prompt for File Author", databasePromptForAuthor);
		promptForAuthor.setName("promptForAuthor");
		
		duplicateActionComboBox = new JComboBox(duplicateActions);
		duplicateActionComboBox.setSelectedIndex(duplicateAction);
		// The "duplicateAction" key carries the chosen label. getImportOptionFromString turns it
		// back into an index.
		duplicateActionComboBox.setName("duplicateAction");
		duplicateActionComboBox.setMaximumSize(new Dimension(500, 20));
		duplicateActionComboBox.setAlignmentX(Component.LEFT_ALIGNMENT);

		duplicateNameActionComboBox = new JComboBox(duplicateActions);
		duplicateNameActionComboBox.setSelectedIndex(duplicateNameAction);
		duplicateNameActionComboBox.setName("duplicateNameAction");
		duplicateNameActionComboBox.setMaximumSize(new Dimension(500, 20));
		duplicateNameActionComboBox.setAlignmentX(Component.LEFT_ALIGNMENT);

		add(Box.createRigidArea(new Dimension(0, 5)));
		add(new JLabel("When an object being added is already in the Library:"));
		add(Box.createRigidArea(new Dimension(0, 5)));
		add(duplicateActionComboBox);
		add(Box.createRigidArea(new Dimension(0, 5)));
		add(new JLabel("When an object being added has the same name as an object already in the Library:"));
		add(Box.createRigidArea(new Dimension(0, 5)));
		add(duplicateNameActionComboBox);
		add(Box.createRigidArea(new Dimension(0, 5)));
		add(promptForAuthor);
		add(Box.createRigidArea(new Dimension(0, 5)));
		add(createLogFile);
	}

	/**
	 * Static, so the wizard can read it from the page class as the step title.
	 */
	public static final String getDescription() {
		return "Select Import Options";
	}

	/** Given a string representation of the response from one of the JComboBoxes,
	 * return the matching integer value for calling MotifLibrary.add(), or -1 if
	 * the string does not match any option.
	 */
	public static int getImportOptionFromString(String string) {
		// The match is exact and case-sensitive. A null string throws NullPointerException.
		for (int i=0; i<duplicateActions.length; i++) {
			if (string.equals(duplicateActions[i])) {
				return i;
			}
		}
		return -1;
	}
}
