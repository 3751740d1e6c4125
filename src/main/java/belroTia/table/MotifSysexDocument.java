package belroTia.table;

import java.awt.Component;
import java.io.File;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEditSupport;

import common.DialogHelper;
import common.DocumentSupport;
import common.EditContext;
import common.ErrorDialog;
import common.FileChooser;
import common.FileType;
import belroTia.MotifSynth;
import common.core.Settings;

/**
 *	This is the class that is created when a sysex formatted file is opened in a child window
 *	of the main frame.
 */
public final class MotifSysexDocument extends EditContext {

	/** A unique counter for all instances of this class */
	private static int untitledCounter = 1;

	/** true once importFile has read its file */
	private boolean loaded;
	
	/**
	 *	Creates a document for the given model data 
	 *
	 *	@param model the initial model for this document
	 *	@param aHelpSet the general help set file
	 *	@param aHelpBroker the help broker
	 */
	public MotifSysexDocument(	MotifSynth model,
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
	 * Creates a document for a new synth model of the given file and type
	 *
	 *	@param aFile the file of the new model
	 *	@param aType the file type of the new model
	 *	@param aHelpSet the general help set file
	 *	@param aHelpBroker the help broker
	 */
	public MotifSysexDocument(	DialogHelper		dialogHelper,
										File				aFile,
										FileType			aType,
										UndoableEditSupport aUndoSupport,
										JDesktopPane        desktop,
										HelpSet				aHelpSet,
										HelpBroker			aHelpBroker,
										boolean				aTreeIsVisible,
										boolean				aToolBarIsVisible,
										boolean				aStatusBarIsVisible,
										boolean				aLogWindowIsVisible) {
		// An S7E file gets a W7E model here. importFile later sets the final type from the device
		// setting.
		super(	new MotifSynth(aFile, aType == FileType.S7E ? FileType.W7E : aType),
				dialogHelper,
				aUndoSupport,
				desktop,
                aHelpSet,
				aHelpBroker,
    			aTreeIsVisible,
    			aToolBarIsVisible,
    			aStatusBarIsVisible,
    			aLogWindowIsVisible);
		// an opened file is read into the new model (an S7E as File > Import reads it), then shown;
		// a file that cannot be read leaves no window (importFile has shown why)
		if (aFile != null) {
			importFile(dialogHelper, aFile);
			// Panes are built only after the load, so they show the loaded model.
			if (loaded) createPanes(); else dispose();
		}
	}

	/**
	 *	This method is responsible for importing all supported formats
	 *	from the corresponding models into this editor.
	 */
	@Override
	public final void importFile(Component parent, File file) {
		// Reset on every call, so an earlier success cannot stand for a failed reimport.
		loaded = false;
		try {
			model.setFile(file);
			// A failed load shows an error but leaves the new file set on the model.
			if(!(loaded = model.load(parent, false))) {
				// display error
				JOptionPane.showMessageDialog(this, "Error: No Motif Bulk SYSEX data found in \""+file.getAbsolutePath()+"\"", DialogHelper.appTitle(), JOptionPane.ERROR_MESSAGE);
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
				
				// make certain the file name no longer ends in .s7e
				String fileName = file.getAbsolutePath();
				// Lower-cased so the extension test ignores case.
				String lcName = fileName.toUpperCase().toLowerCase();
				// The name and the source type change together. For example, "song.s7e" becomes
				// "song.w9e" with W9E when Settings.deviceType is 7, and otherwise "song.w7e" with
				// W7E.
				if(lcName.endsWith(".s7e")) {
					
					if(Settings.deviceType == 7) {				
						// patch the file name accordingly
						fileName = fileName.substring(0, fileName.length()- 4) + ".w9e";
						
						// patch the synth source accordingly
						((MotifSynth)model).setSourceType(FileType.W9E);
					} else {				
						// patch the file name accordingly
						fileName = fileName.substring(0, fileName.length()- 4) + ".w7e";
						
						// patch the synth source accordingly
						((MotifSynth)model).setSourceType(FileType.W7E);
					}
					
					// The renamed file is not marked unmodified, unlike the else branch.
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
	 *	This method saves the document, asking for a file and type
	 *	if required.
	 *
	 *	@param exportAs true to ask for the file to save to
	 *	@return true if the document was saved
	 */
	@Override
	public final boolean saveDocument(boolean exportAs) {
		try {
			// Untitled documents always ask for a file, as export-as does.
			if(exportAs || untitled) {
				FileChooser d = new MotifFileChooser();
				// Cancelling returns false with nothing changed. The model must already have a
				// file, since that file and its directory seed the chooser.
				if(!d.chooseSaveFile(this, DialogHelper.appTitle() + " - Select the file to save to", model.getFile().getParentFile(), model.getFile(), model.getFileType(), "FileSave"))
					return false;

				// set active file and type
				model.setFile(d.getSelectedFile());
		
				// convert the model if necessary
				if(((MotifSynth)model).needsConversion(d.getSelectedType())) {
					FileType type = d.getSelectedType();
					// A plain SYX choice is narrowed to the rack or non-rack Motif ES SYX type,
					// depending on the model.
					if(type == FileType.SYX) {
						if(((MotifSynth)model).isRack())
							type = FileType.MOTIF_ES_RACK_SYX;
						else
							type = FileType.MOTIF_ES_SYX;						
					}
					// convert gives a new model. The file is set again on it, and any views that
					// exist are pointed at it before the rebuild.
					model = (MotifSynth)model.convert(type);
					model.setFile(d.getSelectedFile());
			        if(treeView != null)
				        treeView.setModel(model);
			        if(tableView != null)
				        tableView.setModel(model);
			        model.rebuild();
				}
			}
			// Saves with the final file and type. An exception returns false and leaves untitled
			// set, even if the file was already changed above.
			model.save();
					
			// The title follows the saved file's name.
			setTitle(model.getFile().getName());
			model.clearModified();
			
			// force a save of the tree as well
			saveTree();

			// Cleared only after a successful save.
			untitled = false;
			return true;
		}
		catch(Exception e) {
			JOptionPane.showMessageDialog(this, "Run Time Error: "+e.getMessage(), DialogHelper.appTitle(), JOptionPane.ERROR_MESSAGE);
			ErrorDialog.show("Application Error", e);			
			return false;
		}
	}

	/**
	 *	@return the name of this document
	 */
	@Override
	public final String getDocumentName() {
		// Every type except the synthesizer reads the model's file, so a file must be set.
		if(model.getFileType() != FileType.MOTIF_SYNTHESIZER)
			return model.getFile().getName();
		else
			return "Motif Synthesizer";
	}
	
	/**
	 * @return the default file name of this document when saved
	 */
	@Override
	public final String getDefaultFileName() {
		// The counter is static and grows on every call. For example, the first call gives the
		// work directory, a separator, "belroTia_1" and the type's extension, and the next call
		// gives "belroTia_2".
		return new String(Settings.workDirectory+System.getProperty("file.separator")+"belroTia_")+untitledCounter++ +FileType.getExtension(model.getFileType());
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
	 *	@return the full path or the file name for a file based instance and otherwise the document name
	 */
	@Override
	public final String getDisplayName(boolean fullPath) {
		// fullPath picks the absolute path over the bare name. The synthesizer document never
		// reads the file.
		if(model.getFileType() != FileType.MOTIF_SYNTHESIZER) {
			if(fullPath)
				return model.getFile().getAbsolutePath();
			else
				return model.getFile().getName();
		} else {
			return "Motif Synthesizer";
		}
	}
	
	@Override
	public final DocumentSupport createSupport() {
		// Sysex documents use the synth support, which builds a MotifTree and a VoiceTablePane.
		DocumentSupport support = new MotifSynthDocumentSupport(this, model,
				helpSet, helpBroker, undoSupport);
		return support;
	}
}
