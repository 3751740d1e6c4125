/*
 * Builds a two-page import wizard, for the source directory and then the import options, with
 * ImportWizardProducer as its result producer. It shows the wizard in an 800×350 area centred over
 * the main window and prints the merged settings map it returns.
 */
package belroTia.dataImport;

import java.awt.Point;
import java.awt.Rectangle;

import belroTia.BelroTia;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.modules.wizard.MergeMap;
import org.netbeans.spi.wizard.Wizard;

public class BatchImportLauncher {

	public final void runImportWizard(BelroTia factory) {
		Class[] pageClasses = {
				MotifLibraryBatchImporterSourceDirectoryPage.class,
				MotifLibraryBatchImporterImportOptionsPage.class
		};

		Wizard wizard = MotifLibraryBatchImporterSourceDirectoryPage.createWizard(
				"Batch Import Motif Files to Library", pageClasses, new ImportWizardProducer(this, factory));

		// Center the wizard over the main window
		Rectangle bounds = new Rectangle(0, 0, 800, 350);
		Point location = bounds.getLocation();
		// Centres the area over the main window. For example, a window at x=100 and 1000 wide, and
		// at y=50 and 600 high, gives x = 100 + (1000 − 800) / 2 = 200 and y = 50 + (600 − 350) /
		// 2 = 175.
		location.setLocation(factory.getX() + (factory.getWidth() - bounds.width) / 2, factory.getY() + (factory.getHeight() - bounds.height) / 2);
		bounds.setLocation(location);
		// Only x is clamped. A main window narrower than 800 near the left edge would otherwise
		// push the wizard off screen.
		if (bounds.getX() < 0) bounds.setLocation(0, (int) bounds.getY());
		MergeMap result = (MergeMap) WizardDisplayer.showWizard(wizard, bounds);
		System.out.println("Finished: " + result);
	}
}
