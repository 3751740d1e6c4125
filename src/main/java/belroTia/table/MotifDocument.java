package belroTia.table;

import java.awt.Component;
import java.io.File;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEditSupport;

import clipboard.MotifLibrary;
import common.DialogHelper;
import common.DocumentSupport;
import common.EditContext;
import common.ErrorDialog;
import common.FileType;

/**
 *	This is the class that is created when a Library is displayed in a child window
 *	of the main frame.
 */
public final class MotifDocument extends EditContext {

	/**
	 *	Creates a document for the given model data 
	 *
	 *	@param model the library model of this document
	 *	@param aHelpSet the general help set file
	 *	@param aHelpBroker the help broker
	 */
	public MotifDocument(	MotifLibrary model,
										DialogHelper		dialogHelper,
										UndoableEditSupport aUndoSupport,
										JDesktopPane        desktop,
										HelpSet				aHelpSet,
										HelpBroker			aHelpBroker,
										boolean				aTreeIsVisible,
										boolean				aToolBarIsVisible,
										boolean				aStatusBarIsVisible,
										boolean				aLogWindowIsVisible) {
		super(	model,
				dialogHelper,
				aUndoSupport,
				desktop, 
				aHelpSet,
				aHelpBroker,
				aTreeIsVisible,
				aToolBarIsVisible,
				aStatusBarIsVisible,
				aLogWindowIsVisible);
	}

	/**
	 *	@return the name of this document
	 */
	@Override
	public final String getDocumentName() {
		// Synthesizer and library documents have fixed names. Every other type reads the model's
		// file, so a file must be set.
		if(model.getFileType() == FileType.MOTIF_SYNTHESIZER)
			return "Motif Synthesizer";
		else if(model.getFileType() == FileType.MOTIF_SYNTHESIZER_LIBRARY)
			return "Motif Library";
		else
			return model.getFile().getName();
	}
	
	/**
	 *	@return the display name of this document, in this case always "Motif Library"
	 */
	@Override
	public final String getDisplayName(boolean abbreviated) {		
		// Returns the same text whatever the flag.
		return "Motif Library";
	}
	
	/**
	 * @return the default file name of this document when saved, in this case just the title
	 */
	@Override
	public final String getDefaultFileName() {
		// Uses the component name as is, with no path or extension added.
		return getName();
	}
	
	/**
	 *	@return true if the document holds the synthesizer itself
	 */
	@Override
	public final boolean isSynthesizerDocument() {
		if(model.getFileType() == FileType.MOTIF_SYNTHESIZER)
			return true;
		else
			return false;
	}
	
	/**
	 *	@return true if the document wants to post an alert to the user when doing a keep action
	 */
	@Override
	public final boolean wantsKeepAlert() {
		// Only the synthesizer document asks for the alert.
		return isSynthesizerDocument();
	}
	
	/**
	 *	@return true if the document holds a synthesizer library
	 */
	@Override
	public final boolean isLibraryDocument() {
		if(model.getFileType() == FileType.MOTIF_SYNTHESIZER_LIBRARY)
			return true;
		else
			return false;
	}
	
	/**
	 *	This method is responsible for importing all supported formats
	 *	from the corresponding models into this editor.
	 */
	@Override
	public final void importFile(Component parent, File file) {
		// Starts false, so an exception from setFile or load skips the finally branch.
		boolean loaded = false;
		try {
			model.setFile(file);
			// A failed load shows an error but leaves the new file set on the model.
			if(!(loaded = model.load(parent, false))) {
				// display error
				JOptionPane.showMessageDialog(this, "Error: No Motif data found in \""+file.getAbsolutePath()+"\"", DialogHelper.appTitle(), JOptionPane.ERROR_MESSAGE);
			}
		}
		catch(Exception e) {
			// An exception is reported twice: a short message dialog first, then the full error
			// dialog.
			JOptionPane.showMessageDialog(this, "Run Time Error: "+e.getMessage(), DialogHelper.appTitle(), JOptionPane.ERROR_MESSAGE);
			ErrorDialog.show("Application Error", e);			
		} finally {
			// Runs only after a successful load.
			if(loaded) {
				
				// make certain the file name ends in .s1v
				String fileName = file.getAbsolutePath();
				// Lower-cased so the extension test ignores case.
				String lcName = fileName.toUpperCase().toLowerCase();
				// An .an1 file gets the .s1v name, e.g. "bank.an1" becomes "bank.s1v", and is not
				// marked unmodified. Any other file is marked unmodified.
				if(lcName.endsWith(".an1")) {
					// The 4 removed characters are ".an1".
					fileName = fileName.substring(0, fileName.length()- 4) + ".s1v";
					// save the contents as a new library
					model.setFile(new File(fileName));
				} else {
					model.clearModified();
				}
										
				// The tree is saved in both branches.
				saveTree();
			}
		}
	}
	
	/**
	 *	Saving is not supported by this document.
	 *
	 *	@return always false
	 */
	@Override
	public final boolean saveDocument(boolean exportAs) {
		return false;
	}
	
	/**
	 * Constructs the support class for this document
	 * 
	 * @return the method returns an object of this class
	 */
	@Override
	public final DocumentSupport createSupport() {
		// This support builds an ObjectTree and an ObjectTable for the library model.
		DocumentSupport support = new MotifLibraryDocumentSupport(this, model,
				helpSet, helpBroker, undoSupport);
		return support;
	}
}
