/*
 * Performs the batch import in the background after the wizard finishes. start reads the wizard
 * settings and can open a log file in the source directory. It then collects the regular files
 * there, optionally recursing into subdirectories, and detects each file's type. Recognised files
 * go to importFile, which adds every object they contain to the library. Per-file progress goes
 * through the NavProgress handle, and per-object progress goes to the shared labels and progress
 * bar on the event thread. abort clears a flag that the file loop checks, and a normal run ends by
 * handing a Summary of options and counts to the result handler.
 */
package belroTia.dataImport;

import clipboard.MotifLibrary;

import common.ErrorDialog;
import common.FileType;
import common.core.category.CategoryNode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import d.arpeggio.MotifArpeggio;
import app.drum.DrumVoice;
import motif.master.Master;
import mixing.voice.MixingVoice;
import motif.multi.MotifMultiPatch;
import motif.pattern.Pattern;
import motif.performance.Performance;
import motif.plugin.MotifVoicePlugin;
import app.song.SongChain;
import app.song.SongEntry;
import app.voice.BaseVoice;
import app.wave.Wave;
import belroTia.BelroTia;
import belroTia.MotifSynth;

import org.netbeans.api.wizard.displayer.NavProgress;
import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Summary;
import common.tree.NodeModel;

final class ImportResultProducer extends DeferredWizardResult {
	
	/**
	 * These are boxed because they come straight from the settings map. An absent entry stays null
	 * and fails with a NullPointerException where it is first unboxed, which the outer catch in
	 * start reports.
	 */
	private Boolean scanSubdirectories;
	private Boolean createLogFile;
	private Boolean ignoreFileErrors;
	/**
	 * This is primitive, so a missing "promptForAuthor" setting throws as soon as it is assigned.
	 */
	private boolean promptForAuthor;
	private FileOutputStream logStream;
	private PrintStream logWriter;
	
	/**
	 * Cleared by abort. start checks it before each file and returns at once without building the
	 * summary.
	 */
	private boolean running = true;
	private BelroTia factory;
	
	/**
	 * Counts files whose detected type is neither EMPTY nor W8X, incremented before the import is
	 * tried. It therefore includes files that turn out to be already imported or fail to load.
	 */
	private int importedCount = 0;
	private int totalCount = 0;
	private int errorCount = 0;
	
	/**
	 * Stays green until the first failed load, then turns red and shows the running errorCount.
	 */
	private JLabel errorLabel = new JLabel();
	/**
	 * Package-private so StatusUpdate and ProgressUpdate can write to it from the event thread.
	 */
	JLabel statusLabel = new JLabel();
	JProgressBar progressBar = new JProgressBar();

	public ImportResultProducer(BatchImportLauncher importer, BelroTia belroTia) {
		// Passing true marks this deferred result as abortable, so the wizard may call abort while
		// start is still running.
		super(true);

		factory = belroTia;
	}

	/**
	 * Allow a producer to update its status and progress.
	 */
	private void postStatus(String message, int step, int max) {
		// Blocks until the label text and the progress bar have both been updated on the event
		// thread.
		runOnEventThread(new StatusUpdate(this, message, step, max));
	}

	/**
	 * Allow a producer to update its status and progress.
	 */
	public final void updateProgress(int step, int max) {
		// ProgressUpdate takes the maximum before the current step, so the two values swap places
		// here.
		runOnEventThread(new ProgressUpdate(this, max, step));
	}

	/**
	 * Called by the wizard with the merged settings of both pages. The progress components are
	 * added to the handler first so they are visible for the whole run.
	 */
	public final void start(Map settings, ResultProgressHandle resultHandler) {
		errorLabel.setOpaque(true);
		errorLabel.setBackground(Color.GREEN);
		errorLabel.setText(" File Errors: 0");
		NavProgress handler = (NavProgress) resultHandler;
		handler.addComponent(Box.createRigidArea(new Dimension(0, 5)));
		handler.addComponent(statusLabel);
		handler.addComponent(progressBar);
		handler.addComponent(Box.createRigidArea(new Dimension(0, 5)));
		handler.addComponent(errorLabel);

		// The work must run off the event thread; runOnEventThread then uses invokeAndWait and
		// waits for each UI update to finish.
		assert (!EventQueue.isDispatchThread());
		try {
			try {
				String sourceDirectory = (String) settings.get("sourceDirectory");
				scanSubdirectories = (Boolean) settings.get("scanSubdirectories");
				createLogFile = (Boolean) settings.get("createLogFile");
				// The "doNotAddSy99TnnFiles" entry is read but not used.
				settings.get("doNotAddSy99TnnFiles");
				ignoreFileErrors = (Boolean) settings.get("ignoreFileErrors");
				promptForAuthor = (Boolean) settings.get("promptForAuthor");
				// This is the index of the matching option label, or -1 when nothing matches. It
				// is passed unchanged to MotifLibrary.add for every object.
				int duplicateAction = MotifLibraryBatchImporterImportOptionsPage
						.getImportOptionFromString((String) settings.get("duplicateAction"));
				int duplicateNameAction = MotifLibraryBatchImporterImportOptionsPage
						.getImportOptionFromString((String) settings.get("duplicateNameAction"));
				if (createLogFile) {
					// The name is fixed, and opening without append replaces any earlier log. The
					// file is created before the directory is listed, so it appears among the
					// collected files itself. If it cannot be opened, the inner catch skips the
					// whole file loop and a summary with zero counts still follows.
					logStream = new FileOutputStream(sourceDirectory + File.separator + "Log File.txt");
					logWriter = new PrintStream(logStream);
				}
				File selectedDirectory = new File(sourceDirectory);
				List<File> files = collectMotifFiles(selectedDirectory, scanSubdirectories);
				totalCount = files.size();
				for (File file : files) {
					if (!running)
						return;
					String fileTypeLine;
					// FileType.EMPTY stands for an unrecognised file. Such files are only reported
					// and logged.
					FileType fileType = MotifSynth.detectFileType(file);
					if (fileType != FileType.EMPTY) {
						fileTypeLine = " -- is a Motif " + FileType.getLabel(fileType) + " file";
					} else {
						fileTypeLine = " ** is not a Motif File";
					}
					System.out.println(file.getAbsoluteFile());
					System.out.println(fileTypeLine);
					if (createLogFile) {
						logWriter.println(file.getAbsoluteFile());
						logWriter.println(fileTypeLine);
					}
					// indexOf scans the list to get a 1-based position. For example, the third of
					// ten files shows "name (3 of 10)" and sets progress to 2 of 10.
					int importingFileNumber = files.indexOf(file) + 1;
					String statusText = file.getName() + " (" + importingFileNumber + " of " + totalCount + ")";
					handler.setProgress(statusText, importingFileNumber - 1, totalCount);
					// W8X files are detected and logged but neither counted nor imported.
					if (fileType != FileType.EMPTY && fileType != FileType.W8X) {
						importedCount++;
						ignoreFileErrors.booleanValue();
						importFile(factory, file, fileType, createLogFile, promptForAuthor, 
								duplicateAction, duplicateNameAction);
					}
				}
				if (createLogFile) {
					logStream.close();
					logWriter.close();
				}
			} catch (FileNotFoundException fnfe) {
				// This reports only a log file that could not be opened. Execution then falls
				// through to the summary.
				ErrorDialog.show("Application Error", fnfe);
			}
			
			/* Import Report
			 * 
			 * The Import Report is displayed on a final summary screen that comes up after an import process is complete.
			 */ 
			Map myMap = settings;
			Boolean doScanSubdirectories = (Boolean) myMap.get("scanSubdirectories");
			Boolean doIgnoreFileErrors = (Boolean) myMap.get("ignoreFileErrors");
			Boolean doCreateLogFile = (Boolean) myMap.get("createLogFile");
			// The three options are read again from the map and unboxed for the Yes/No text. The
			// counts are those left by the loop above.
			Summary import_report = Summary.create(new String[] {
				new String("Source Directory: " + myMap.get("sourceDirectory")),
				null,
				new String(" "),
				new String("Scan Subdirectories: " + (doScanSubdirectories ? "Yes" : "No")),
				new String("Ignore File Errors: " + (doIgnoreFileErrors ? "Yes" : "No")),
				null,
				new String("Create Log File: " + (doCreateLogFile ? "Yes" : "No")),
				new String(" "),
			    new String("Files Imported: " + importedCount + " out of " + totalCount),
				new String("File Errors: " + errorCount),
				null
			}, myMap);

			resultHandler.finished(import_report);
		} catch (Exception e) {
			ErrorDialog.show("Application Error", e);
			resultHandler.failed(e.getMessage(), false);
			abort();
		}
	}

	public final void abort() {
		running = false;
	}

	/**
	 * Returns every regular file in the directory, of any type, in the order listFiles gives. A
	 * non-file entry is recursed into only when scanSubdirectories is set, and its contents are
	 * placed where the entry appeared. A null listing, for an unreadable path or a non-directory,
	 * yields an empty list.
	 */
	private List<File> collectMotifFiles(File selectedDirectory, boolean scanSubdirectories) {
		List<File> fileList = new ArrayList<File>();
		File[] listedFiles = selectedDirectory.listFiles();
		if (listedFiles == null) {
			return fileList;
		}
		List<File> directoryContents = Arrays.asList(listedFiles);
		for (File file : directoryContents) {
			if (!file.isFile()) {
				if (scanSubdirectories) {
					fileList.addAll(collectMotifFiles(file, scanSubdirectories));
				}
				continue;
			}
			fileList.add(file);
		}
		return fileList;
	}

	private void importFile(BelroTia belroTia, File file, FileType fileType, boolean createLogFiles,
			boolean promptForAuthor, int duplicateAction, int duplicateNameAction) {

		MotifSynth motifSynth = new MotifSynth(file, fileType);
		MotifLibrary library = belroTia.getLibrary();

		// A file the library already uses is skipped before loading, so nothing is added and
		// errorCount is unchanged.
		if (library.usagesOf((NodeModel) motifSynth)) {
			System.out.println("  -- File already imported");
			if (createLogFiles) {
				logWriter.println("  -- File already imported");
			}
			return;
		}

		try {
			// A failed load raises errorCount and turns the label red, but the import goes on with
			// whatever the load produced. The "File Error" line reaches the console only when
			// logging is on.
			boolean success = motifSynth.load(belroTia, 1, true);
			if (!success) {
				if (createLogFiles) {
					System.out.println("  ** File Error");
					logWriter.println("  ** File Error");
				}
				errorCount++;
				errorLabel.setBackground(Color.RED);
				errorLabel.setText(" File Errors: " + errorCount);
			}

			/* The number of objects in the file is totalled so that the
			 * progress displayed by the wizard can be updated as each
			 * object is imported. */
			int importProgress = 0;
			// The total covers every object type plus one for a song chain. For example, 2 waves,
			// 3 voices and a song chain give 6, and posted progress runs 0 through 5.
			int totalImportObjects = 0;
			if (motifSynth.hasArpeggios()) {
				totalImportObjects += motifSynth.getArpeggios().getChildCount();
			}
			if (motifSynth.hasPatterns()) {
				totalImportObjects += motifSynth.getPatterns().getChildCount();
			}
			if (motifSynth.hasSongs()) {
				totalImportObjects += motifSynth.getSongs().getChildCount();
			}
			if (motifSynth.hasSongChain()) {
				totalImportObjects += 1;  // Song Chain, single object
			}
			if (motifSynth.hasWaves()) {
				totalImportObjects += motifSynth.getWaves().getChildCount();
			}
			if (motifSynth.hasVoices()) {
				totalImportObjects += motifSynth.getVoices().getChildCount();
			}
			if (motifSynth.hasMixingVoices()) {
				totalImportObjects += motifSynth.getMixingVoices().getChildCount();
			}
			if (motifSynth.hasDrumVoices()) {
				totalImportObjects += motifSynth.getDrumVoices().getChildCount();
			}
			if (motifSynth.hasVoicePlugins()) {
				totalImportObjects += motifSynth.getVoicePlugins().getChildCount();
			}
			if (motifSynth.hasPerformances()) {
				totalImportObjects += motifSynth.getPerformances().getChildCount();
			}
			if (motifSynth.hasMultis()) {
				totalImportObjects += motifSynth.getMultis().getChildCount();
			}
			if (motifSynth.hasMasters()) {
				totalImportObjects += motifSynth.getMasters().getChildCount();
			}

			// Objects are added in a fixed order that differs from the counting order above:
			// waves, arpeggios, voices, drum voices, plugins, mixing voices, performances, multis,
			// songs, patterns, the song chain, then masters.
			if (motifSynth.hasWaves()) {
				for (int i = 0; i < motifSynth.getWaves().getChildCount(); i++) {
					Wave wave = motifSynth.getWaves().get(i);
					postStatus(wave.getName(), importProgress, totalImportObjects);
					library.add(belroTia, wave, promptForAuthor, duplicateAction, duplicateNameAction);
					importProgress++;
				}
			}
			if (motifSynth.hasArpeggios()) {
				for (int i = 0; i < motifSynth.getArpeggios().getChildCount(); i++) {
					MotifArpeggio arpeggio = motifSynth.getArpeggios().get(i);
					postStatus(arpeggio.getName(), importProgress, totalImportObjects);
					library.add(belroTia, arpeggio, promptForAuthor, duplicateAction, duplicateNameAction);
					importProgress++;
				}
			}
			if (motifSynth.hasVoices()) {
				for (int i = 0; i < motifSynth.getVoices().getChildCount(); i++) {
					BaseVoice baseVoice = motifSynth.getVoices().get(i);
					postStatus(baseVoice.getName(), importProgress, totalImportObjects);
					library.add(belroTia, baseVoice, promptForAuthor, duplicateAction, duplicateNameAction);
					importProgress++;
				}
			}
			if (motifSynth.hasDrumVoices()) {
				for (int i = 0; i < motifSynth.getDrumVoices().getChildCount(); i++) {
					DrumVoice drumVoice = motifSynth.getDrumVoices().get(i);
					postStatus(drumVoice.getName(), importProgress, totalImportObjects);
					library.add(belroTia, drumVoice, promptForAuthor, duplicateAction, duplicateNameAction);
					importProgress++;
				}
			}
			if (motifSynth.hasVoicePlugins()) {
				for (int i = 0; i < motifSynth.getVoicePlugins().getChildCount(); i++) {
					MotifVoicePlugin voicePlugin = motifSynth.getVoicePlugins().get(i);
					postStatus(voicePlugin.getName(), importProgress, totalImportObjects);
					library.add(belroTia, voicePlugin, promptForAuthor, duplicateAction, duplicateNameAction);
					importProgress++;
				}
			}
			if (motifSynth.hasMixingVoices()) {
				for (int i = 0; i < motifSynth.getMixingVoices().getChildCount(); i++) {
					MixingVoice mixingVoice = motifSynth.getMixingVoices().get(i);
					postStatus(mixingVoice.getName(), importProgress, totalImportObjects);
					library.add(belroTia, mixingVoice, promptForAuthor, duplicateAction, duplicateNameAction);
					importProgress++;
				}
			}
			if (motifSynth.hasPerformances()) {
				for (int i = 0; i < motifSynth.getPerformances().getChildCount(); i++) {
					Performance performance = motifSynth.getPerformances().get(i);
					postStatus(performance.getName(), importProgress, totalImportObjects);
					library.add(belroTia, performance, promptForAuthor, duplicateAction, duplicateNameAction);
					importProgress++;
				}
			}
			if (motifSynth.hasMultis()) {
				for (int i = 0; i < motifSynth.getMultis().getChildCount(); i++) {
					MotifMultiPatch multi = motifSynth.getMultis().get(i);
					postStatus(multi.getName(), importProgress, totalImportObjects);
					library.add(belroTia, multi, promptForAuthor, duplicateAction, duplicateNameAction);
					importProgress++;
				}
			}
			if (motifSynth.hasSongs()) {
				for (int i = 0; i < motifSynth.getSongs().getChildCount(); i++) {
					SongEntry song = motifSynth.getSongs().get(i);
					postStatus(song.getName(), importProgress, totalImportObjects);
					library.add(belroTia, song, promptForAuthor, duplicateAction, duplicateNameAction);
					importProgress++;
				}
			}
			if (motifSynth.hasPatterns()) {
				for (int i = 0; i < motifSynth.getPatterns().getChildCount(); i++) {
					Pattern pattern = motifSynth.getPatterns().get(i);
					postStatus(pattern.getName(), importProgress, totalImportObjects);
					library.add(belroTia, pattern, promptForAuthor, duplicateAction, duplicateNameAction);
					importProgress++;
				}
			}

			if (motifSynth.hasSongChain()) {
				SongChain songChain = motifSynth.getSongChain();
				postStatus(songChain.getName(), importProgress, totalImportObjects);
				library.add(belroTia, songChain, promptForAuthor, duplicateAction, duplicateNameAction);
			}

			if (motifSynth.hasMasters()) {
				for (int i = 0; i < motifSynth.getMasters().getChildCount(); i++) {
					Master master = motifSynth.getMasters().get(i);
					postStatus(master.getName(), importProgress, totalImportObjects);
					library.add(belroTia, master, promptForAuthor, duplicateAction, duplicateNameAction);
					importProgress++;
				}
			}

			// Apply the category found for the imported file, if it needs it.
			CategoryNode categoryNode = library.findCategory(motifSynth);
			if (categoryNode != null) {
				if (categoryNode.isModified()) {
					library.applyCategory(categoryNode);
				}
			}
			// The library is refreshed once per file, after all its objects are added.
			library.refresh();
		} catch (Exception e) {
			ErrorDialog.show("Application Error", e);
			return;
		}
	}

	/**
	 * On the event thread the runnable runs directly, since invokeAndWait throws an Error there.
	 * From any other thread the call blocks until the runnable finishes. An exception it throws,
	 * such as ProgressUpdate's IllegalArgumentException, arrives wrapped as an
	 * InvocationTargetException and is shown in a dialog.
	 */
	private static void runOnEventThread(Runnable runnable) {
		if (EventQueue.isDispatchThread()) {
			runnable.run();
		} else {
			try {
				EventQueue.invokeAndWait(runnable);
			} catch (InvocationTargetException ite) {
				ErrorDialog.show("Application Error", ite);
			} catch (InterruptedException ie) {
				ErrorDialog.show("Application Error", ie);
			}
		}
	}

}
