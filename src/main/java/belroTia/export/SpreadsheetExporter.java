/*
 * Builds a workbook that lists the contents of a MotifSynth and writes it to an XML file the user
 * picks. export shows an ExportDialog labelled "SpreadSheetML", copies its selections into the
 * boolean fields, suggests an output name based on the source file, and asks for a path with a
 * JFileChooser. For each selected content type it calls builders that add sheets to one shared
 * Workbook. Most types get two sheets: a list sheet with one row per item, and an ALT sheet that
 * lays the items out as a 16-row grid with one column per bank. The workbook is saved once at the
 * end, and any exception is shown in an error dialog.
 */
package belroTia.export;

import common.ErrorDialog;
import common.Workbook;
import common.Worksheet;
import common.WorksheetRow;
import common.XmlFileFilter;
import d.arpeggio.MotifArpeggio;
import app.drum.DrumVoice;
import mixing.voice.MixingVoice;
import motif.multi.MotifMultiPatch;
import motif.pattern.Pattern;
import motif.performance.Performance;
import motif.plugin.MotifVoicePlugin;
import app.song.SongEntry;
import app.voice.BaseVoice;
import app.wave.Wave;
import belroTia.MotifSynth;
import belroTia.table.ExportDialog;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import motif.master.Master;

/**
 * Each call to export overwrites the path, the dialog and the selection flags, so after a call
 * these fields hold the values from the latest export only.
 */
public final class SpreadsheetExporter {

	/**
	 * Holds the source file name with its extension replaced by .xml, then the absolute path
	 * chosen in the save dialog; if that dialog is cancelled it keeps the suggested name.
	 */
	private String outputPath = null;
	/**
	 * Rebuilt at the start of every export from the synth passed to that call.
	 */
	private ExportDialog dialog;

	/**
	 * The flags are copied from the dialog only after the cancel check, so a cancelled export
	 * leaves the values from the previous export. Each flag gates one block of builder calls in
	 * export.
	 */
	private boolean exportVoices = false;
	private boolean exportDrumVoices = false;
	private boolean exportPluginVoices = false;
	private boolean exportPerformances = false;
	private boolean exportMultis = false;
	private boolean exportMasters = false;
	private boolean exportArpeggios = false;
	private boolean exportPatterns = false;
	private boolean exportSongs = false;
	private boolean exportMixingVoices = false;
	private boolean exportWaves = false;

	/**
	 * Column headings for the ALT grids; a grid with N banks uses the first N entries, so at most
	 * eight banks can be labelled.
	 */
	private String[] bankNames = new String[] {"Bank A", "Bank B", "Bank C", "Bank D", "Bank E", "Bank F", "Bank G", "Bank H"};
	/**
	 * Indexed by the unit argument of the voice and plugin builders, 0 to 2; a unit of 3 or more
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private String[] unitSuffixes = new String[] {" U1", " U2", " U3"};

	/**
	 * Runs the whole export on the caller's thread: selection dialog, save dialog, sheet building,
	 * then a single save. sourceFile must be non-null because its name seeds the suggested output
	 * name; startDir may be null.
	 */
	public final void export(JFrame parent, MotifSynth synth, File sourceFile, File startDir) {
		this.dialog = new ExportDialog(synth);
		this.dialog.showDialog(parent, "SpreadSheetML");
		// Cancelling the selection dialog returns before the file chooser is shown and before
		// outputPath is touched.
		if (this.dialog.isCancelled()) {
			return;
		}

		// Every selection is copied before the chooser opens, so the builder blocks below depend
		// only on these fields and no longer on the dialog.
		this.exportVoices = this.dialog.isVoicesSelected();
		this.exportDrumVoices = this.dialog.isDrumVoicesSelected();
		this.exportPluginVoices = this.dialog.isPluginVoicesSelected();
		this.exportPerformances = this.dialog.isPerformancesSelected();
		this.exportMultis = this.dialog.isMultisSelected();
		this.exportMasters = this.dialog.isMastersSelected();
		this.exportArpeggios = this.dialog.isArpeggiosSelected();
		this.exportPatterns = this.dialog.isPatternsSelected();
		this.exportSongs = this.dialog.isSongsSelected();
		this.dialog.isMixingVoicesSelected();
		this.exportMixingVoices = this.dialog.isMixingVoicesSelected();
		this.exportWaves = this.dialog.isWavesSelected();


		// Open a file save dialog to select the output path
		JFileChooser chooser = new JFileChooser();
		// Adds the XML filter as an extra choice; the chooser's accept-all filter stays available,
		// so any name can still be typed.
		chooser.addChoosableFileFilter(new XmlFileFilter());
		chooser.setDialogTitle("Select Output XML File");

		// With a null start directory the chooser keeps its own default directory.
		if (startDir != null) {
			chooser.setCurrentDirectory(startDir);
		}

		// Only the file name is used, without its directory. For example "studio.w7e" becomes
		// "studio.xml", and "backup" becomes "backup.xml".
		this.outputPath = sourceFile.getName();
		int retval;
		// lastIndexOf cuts at the final dot only, so "set.v2.dat" becomes "set.v2.xml".
		int i = this.outputPath.lastIndexOf('.');
		if(i != -1) {
			this.outputPath = this.outputPath.substring(0, i) + ".xml";
		} else {
			this.outputPath += ".xml";
		}

		// Pre-fills the chooser's name field with the suggested name.
		chooser.setSelectedFile(new File(this.outputPath));
		// showSaveDialog returns 0, which is JFileChooser.APPROVE_OPTION, only when the user
		// confirms. Cancelling or closing the window returns another value, and the export is
		// skipped.
		if (chooser.showSaveDialog(parent) == 0) {
			this.outputPath = chooser.getSelectedFile().getAbsolutePath();
			// The suffix check is case-sensitive: "list.XML" becomes "list.XML.xml", while "list"
			// becomes "list.xml".
			if(!this.outputPath.endsWith(".xml")) {
				this.outputPath += ".xml";
			}
			// retval records the outcome, so the export block below runs only after a path has
			// been confirmed.
			retval = JFileChooser.APPROVE_OPTION;
		} else {
			retval = JFileChooser.CANCEL_OPTION;
		}


		// Export
		if (retval == JFileChooser.APPROVE_OPTION) {
			// An exception from any builder stops building at that sheet, and save is never
			// reached. An exception from save itself lands in the same catch.
			try {
				// Local copy of the chosen path, used only by the final save.
				String outputPath = this.outputPath;
				// A single workbook collects every sheet, and sheets appear in the order these
				// blocks call the builders: voices first, waves last.
				Workbook workbook = new Workbook();
	
				if (this.exportVoices) {
					// Each unit adds its list sheet and then its ALT grid, so the sheets run
					// "Voices U1", "Voices U1 (ALT)", "Voices U2", and so on.
					this.addVoiceSheet(workbook, synth, 0);
					this.addAltVoiceSheet(workbook, synth, 0);
					this.addVoiceSheet(workbook, synth, 1);
					this.addAltVoiceSheet(workbook, synth, 1);
					// Units 0 and 1 (voices 0 to 255) are always written; unit 2 (voices 256 to
					// 383) is written only when the synth reports the extended model.
					if (synth.isExtendedModel()) {
						this.addVoiceSheet(workbook, synth, 2);
						this.addAltVoiceSheet(workbook, synth, 2);
					}
				}

				if (this.exportDrumVoices) {
					addDrumVoiceSheet(workbook, synth);
					this.addAltDrumVoiceSheet(workbook, synth);
				}

				if (this.exportPluginVoices) {
					// Plugin voices come in blocks of 64 per unit, again written as a list sheet
					// followed by an ALT grid.
					this.addPluginVoiceSheet(workbook, synth, 0);
					this.addAltPluginVoiceSheet(workbook, synth, 0);
					this.addPluginVoiceSheet(workbook, synth, 1);
					this.addAltPluginVoiceSheet(workbook, synth, 1);
					if (!synth.isExtendedModel()) {
						this.addPluginVoiceSheet(workbook, synth, 2);
						this.addAltPluginVoiceSheet(workbook, synth, 2);
					}
				}

				if (this.exportPerformances) {
					addPerformanceSheet(workbook, synth);
					this.addAltPerformanceSheet(workbook, synth);
				}

				if (this.exportMultis) {
					addMultiSheet(workbook, synth);
					this.addAltMultiSheet(workbook, synth);
				}

				if (this.exportMasters) {
					addMasterSheet(workbook, synth);
					this.addAltMasterSheet(workbook, synth);
				}

				// Arpeggios, mixing voices and waves get only a list sheet, with no ALT grid.
				if (this.exportArpeggios) {
					addArpeggioSheet(workbook, synth);
				}

				if (this.exportPatterns) {
					addPatternSheet(workbook, synth);
					this.addAltPatternSheet(workbook, synth);
				}

				if (this.exportSongs) {
					addSongSheet(workbook, synth);
					this.addAltSongSheet(workbook, synth);
				}

				if (this.exportMixingVoices) {
					addMixingVoiceSheet(workbook, synth);
				}

				if (this.exportWaves) {
					addWaveSheet(workbook, synth);
				}

				// Write the file
				workbook.save(outputPath);
			} catch (Exception ex) {
				// The failure is reported in a dialog rather than propagated, so export returns
				// normally either way.
				ErrorDialog.show("Application Error", ex);
			}
		}
	}

	/**
	 * Lists the 128 voices of one unit, one per row below a header row. The columns are index,
	 * bank position, category, sub category, name, enabled element count and an empty comment
	 * cell. unit selects both the sheet name suffix and the slice of synth.getVoices() that is
	 * read.
	 */
	private void addVoiceSheet(Workbook workbook, MotifSynth synth, int unit) {
		Worksheet sheet = workbook.addWorksheet("Voices" + this.unitSuffixes[unit]);
		// Widths are set by 1-based column index and match the seven cells each row adds, in the
		// same order.
		sheet.setColumnWidth(1, 60);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 60);
		sheet.setColumnWidth(4, 100);
		sheet.setColumnWidth(5, 100);
		sheet.setColumnWidth(6, 60);
		sheet.setColumnWidth(7, 400);
		WorksheetRow headerRow = sheet.addRow(1);
		// The third addCell argument is a numeric style value: header cells pass 23 for Number and
		// Elements and 22 for the others, while data cells pass 24 to 26 plus the offset cs.
		headerRow.addCell("String", "Number", (20 + 3));
		headerRow.addCell("String", "Bank/Number", (20 + 2));
		headerRow.addCell("String", "Category", (20 + 2));
		headerRow.addCell("String", "Sub Category", (20 + 2));
		headerRow.addCell("String", "Name", (20 + 2));
		headerRow.addCell("String", "Elements", (20 + 3));
		headerRow.addCell("String", "Comment", (20 + 2));
		// Unit 0 reads voices 0 to 127, unit 1 reads 128 to 255 and unit 2 reads 256 to 383; for
		// example, unit 2 with i = 5 reads voice 261.
		int positionOffset = unit * 128;
		int pos = 0;
		int cs = 0;
		for(int i=0; i < 128; i++) {
			pos = i + 1;
			// Row 1 holds the header, so item i goes into sheet row i + 2.
			WorksheetRow dataRow = sheet.addRow(pos + 1);
			BaseVoice v = synth.getVoices().get(positionOffset + i);
			// Shading alternates with every bank of 16
			int row = v.getIndex() % 16;
			// cs is recomputed only at the first voice of each group of 16 and carries over to the
			// rest of the group. Index 16 gives 16 / 16 = 1, which is odd, so cs = 3 for indices
			// 16 to 31; index 32 gives 2, which is even, so cs = 0. If the first voice read is not
			// on a multiple of 16, cs keeps its initial 0 until the next boundary.
			if (row == 0) {
				cs = (((v.getIndex() / 16) & 1) == 0 ? 0 : 3);
			}
			// getIndex is zero-based, so the displayed number is one higher: index 0 shows as 1,
			// and index 127 as 128.
			dataRow.addCell("Number", Integer.toString(v.getIndex() + 1), (20 + 5) + cs);
			dataRow.addCell("String", v.getBankPosition(), (20 + 4) + cs);
			dataRow.addCell("String", v.getCategory(), (20 + 4) + cs);
			dataRow.addCell("String", v.getSubCategory(), (20 + 4) + cs);
			dataRow.addCell("String", v.getName(), (20 + 4) + cs);
			// Shows the result of countEnabled on the voice's elements, not the total number of
			// elements.
			dataRow.addCell("Number", Integer.toString(v.getElements().countEnabled()), (20 + 5) + cs);
			// The empty string still creates the Comment cell, so that column carries the row's
			// style value like the other cells.
			dataRow.addCell("String", "", (20 + 6) + cs);
		}
	}

	/**
	 * Shows the same 128 voices as a grid of 16 rows by 8 columns. Each column is one bank of 16,
	 * and each row is one position within the banks, preceded by its position number.
	 */
	private void addAltVoiceSheet(Workbook workbook, MotifSynth synth, int unit) {
		Worksheet sheet = workbook.addWorksheet("Voices" + this.unitSuffixes[unit] + " (ALT)");
		sheet.setColumnWidth(1, 70);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 100);
		sheet.setColumnWidth(4, 100);
		sheet.setColumnWidth(5, 100);
		sheet.setColumnWidth(6, 100);
		sheet.setColumnWidth(7, 100);
		sheet.setColumnWidth(8, 100);
		sheet.setColumnWidth(9, 100);
		WorksheetRow headerRow = sheet.addRow(1);
		// The blank first header cell sits above the position-number column, so each bank name
		// lines up with its column.
		headerRow.addEmptyCell();
		int positionOffset = unit * 128;
		for(int i=0; i < 8; i++) {
			headerRow.addCell("String", this.bankNames[i], (20 + 2));
		}
		int row = 0;
		int cs = 0;
		for(int i=0; i < 16; i++) {
			row = i + 1;
			// Here the offset follows the row's parity rather than the bank: positions 1, 3 and 5
			// get 0, and positions 2, 4 and 6 get 3.
			cs = (((i & 1) == 0) ? 0 : 3);
			WorksheetRow dataRow = sheet.addRow(row + 1);
			dataRow.addCell("Number", Integer.toString(i + 1), (20 + 5) + cs);
			for(int j=0; j < 8; j++) {
				// Bank j at position i maps to voice positionOffset + j * 16 + i; for unit 1, Bank
				// C (j = 2) at position 5 (i = 4) that is 128 + 32 + 4 = 164.
				dataRow.addCell("String", synth.getVoices().get(positionOffset + (j * 16) + i).getName(), (20 + 4) + cs);
			}
		}
	}

	/**
	 * Lists every drum voice up to getDrumVoiceCount. It uses the voice sheet's columns without
	 * the element count, so six widths are set.
	 */
	private static void addDrumVoiceSheet(Workbook workbook, MotifSynth synth) {
		Worksheet sheet = workbook.addWorksheet("Drum Voices");
		sheet.setColumnWidth(1, 60);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 60);
		sheet.setColumnWidth(4, 100);
		sheet.setColumnWidth(5, 100);
		sheet.setColumnWidth(6, 400);
		WorksheetRow headerRow = sheet.addRow(1);
		headerRow.addCell("String", "Number", (20 + 3));
		headerRow.addCell("String", "Bank/Number", (20 + 2));
		headerRow.addCell("String", "Category", (20 + 2));
		headerRow.addCell("String", "Sub Category", (20 + 2));
		headerRow.addCell("String", "Name", (20 + 2));
		headerRow.addCell("String", "Comment", (20 + 2));
		int pos = 0;
		int cs = 0;
		for(int i=0; i < synth.getDrumVoiceCount(); i++) {
			pos = i + 1;
			WorksheetRow dataRow = sheet.addRow(pos + 1);
			DrumVoice v = synth.getDrumVoices().get(i);
			int row = v.getIndex() % 16;
			// Same group-of-16 rule as the voice sheet: drum indices 0 to 15 get offset 0, and 16
			// to 31 get 3.
			if (row == 0) {
				cs = (((v.getIndex() / 16) & 1) == 0 ? 0 : 3);
			}
			dataRow.addCell("Number", Integer.toString(v.getIndex() + 1), (20 + 5) + cs);
			dataRow.addCell("String", v.getBankPosition(), (20 + 4) + cs);
			dataRow.addCell("String", v.getCategory(), (20 + 4) + cs);
			dataRow.addCell("String", v.getSubCategory(), (20 + 4) + cs);
			dataRow.addCell("String", v.getName(), (20 + 4) + cs);
			dataRow.addCell("String", "", (20 + 6) + cs);
		}
	}

	/**
	 * Grid of drum voices 0 to 31 in two banks of 16; it reads those fixed indices whatever
	 * getDrumVoiceCount returns.
	 */
	private void addAltDrumVoiceSheet(Workbook workbook, MotifSynth synth) {
		Worksheet sheet = workbook.addWorksheet("Drum Voices (ALT)");
		sheet.setColumnWidth(1, 70);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 100);
		WorksheetRow headerRow = sheet.addRow(1);
		headerRow.addEmptyCell();
		for(int i=0; i < 2; i++) {
			headerRow.addCell("String", this.bankNames[i], (20 + 2));
		}
		int row = 0;
		int cs = 0;
		for(int i=0; i < 16; i++) {
			row = i + 1;
			cs = (((i & 1) == 0) ? 0 : 3);
			WorksheetRow dataRow = sheet.addRow(row + 1);
			dataRow.addCell("Number", Integer.toString(i + 1), (20 + 5) + cs);
			for(int j=0; j < 2; j++) {
				// Bank B at position 3 reads drum voice 16 + 2 = 18.
				dataRow.addCell("String", synth.getDrumVoices().get((j * 16) + i).getName(), (20 + 4) + cs);
			}
		}
	}

	/**
	 * Uses the drum sheet's layout, but reads a fixed 64 plugin voices per unit starting at unit *
	 * 64, and fills Bank/Number from getPartLabel.
	 */
	private void addPluginVoiceSheet(Workbook workbook, MotifSynth synth, int unit) {
		Worksheet sheet = workbook.addWorksheet("Plugin Voices" + this.unitSuffixes[unit]);
		sheet.setColumnWidth(1, 60);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 60);
		sheet.setColumnWidth(4, 100);
		sheet.setColumnWidth(5, 100);
		sheet.setColumnWidth(6, 400);
		WorksheetRow headerRow = sheet.addRow(1);
		headerRow.addCell("String", "Number", (20 + 3));
		headerRow.addCell("String", "Bank/Number", (20 + 2));
		headerRow.addCell("String", "Category", (20 + 2));
		headerRow.addCell("String", "Sub Category", (20 + 2));
		headerRow.addCell("String", "Name", (20 + 2));
		headerRow.addCell("String", "Comment", (20 + 2));
		int positionOffset = unit * 64;
		int pos = 0;
		int cs = 0;
		for(int i=0; i < 64; i++) {
			pos = i + 1;
			WorksheetRow dataRow = sheet.addRow(pos + 1);
			MotifVoicePlugin v = synth.getPluginVoices().get(positionOffset + i);
			int row = v.getIndex() % 16;
			if (row == 0) {
				cs = (((v.getIndex() / 16) & 1) == 0 ? 0 : 3);
			}
			dataRow.addCell("Number", Integer.toString(v.getIndex() + 1), (20 + 5) + cs);
			dataRow.addCell("String", v.getPartLabel(), (20 + 4) + cs);
			dataRow.addCell("String", v.getCategory(), (20 + 4) + cs);
			dataRow.addCell("String", v.getSubCategory(), (20 + 4) + cs);
			dataRow.addCell("String", v.getName(), (20 + 4) + cs);
			dataRow.addCell("String", "", (20 + 6) + cs);
		}
	}

	/**
	 * Four banks of 16 plugin voices for one unit. Bank j at position i reads positionOffset + j *
	 * 16 + i, so unit 2, Bank D, position 16 reads 128 + 48 + 15 = 191.
	 */
	private void addAltPluginVoiceSheet(Workbook workbook, MotifSynth synth, int unit) {
		Worksheet sheet = workbook.addWorksheet("Plugin Voices" + this.unitSuffixes[unit] + " (ALT)");
		sheet.setColumnWidth(1, 70);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 100);
		sheet.setColumnWidth(4, 100);
		sheet.setColumnWidth(5, 100);
		WorksheetRow headerRow = sheet.addRow(1);
		headerRow.addEmptyCell();
		int positionOffset = unit * 64;
		for(int i=0; i < 4; i++) {
			headerRow.addCell("String", this.bankNames[i], (20 + 2));
		}
		int row = 0;
		int cs = 0;
		for(int i=0; i < 16; i++) {
			row = i + 1;
			cs = (((i & 1) == 0) ? 0 : 3);
			WorksheetRow dataRow = sheet.addRow(row + 1);
			dataRow.addCell("Number", Integer.toString(i + 1), (20 + 5) + cs);
			for(int j=0; j < 4; j++) {
				dataRow.addCell("String", synth.getPluginVoices().get(positionOffset + (j * 16) + i).getName(), (20 + 4) + cs);
			}
		}
	}

	/**
	 * Lists all mixing voices counted by getChildCount, with the voice sheet's seven columns and
	 * widths, including the enabled element count.
	 */
	private static void addMixingVoiceSheet(Workbook workbook, MotifSynth synth) {
		Worksheet sheet = workbook.addWorksheet("Mixing Voices");
		sheet.setColumnWidth(1, 60);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 60);
		sheet.setColumnWidth(4, 100);
		sheet.setColumnWidth(5, 100);
		sheet.setColumnWidth(6, 60);
		sheet.setColumnWidth(7, 400);
		WorksheetRow headerRow = sheet.addRow(1);
		headerRow.addCell("String", "Number", (20 + 3));
		headerRow.addCell("String", "Bank/Number", (20 + 2));
		headerRow.addCell("String", "Category", (20 + 2));
		headerRow.addCell("String", "Sub Category", (20 + 2));
		headerRow.addCell("String", "Name", (20 + 2));
		headerRow.addCell("String", "Elements", (20 + 3));
		headerRow.addCell("String", "Comment", (20 + 2));
		int pos = 0;
		int cs = 0;
		// getChildCount is called again on each pass, so the row count follows the collection size
		// at the time of the export.
		for(int i=0; i < synth.getMixingVoices().getChildCount(); i++) {
			pos = i + 1;
			WorksheetRow dataRow = sheet.addRow(pos + 1);
			MixingVoice v = synth.getMixingVoices().get(i);
			int row = v.getIndex() % 16;
			if (row == 0) {
				cs = (((v.getIndex() / 16) & 1) == 0 ? 0 : 3);
			}
			dataRow.addCell("Number", Integer.toString(v.getIndex() + 1), (20 + 5) + cs);
			dataRow.addCell("String", v.getBankPosition(), (20 + 4) + cs);
			dataRow.addCell("String", v.getCategory(), (20 + 4) + cs);
			dataRow.addCell("String", v.getSubCategory(), (20 + 4) + cs);
			dataRow.addCell("String", v.getName(), (20 + 4) + cs);
			dataRow.addCell("Number", Integer.toString(v.getElements().countEnabled()), (20 + 5) + cs);
			dataRow.addCell("String", "", (20 + 6) + cs);
		}
	}

	/**
	 * Lists every performance with number, location, category, name and comment; there is no sub
	 * category column, so five widths are set.
	 */
	private static void addPerformanceSheet(Workbook workbook, MotifSynth synth) {
		Worksheet sheet = workbook.addWorksheet("Performances");
		sheet.setColumnWidth(1, 60);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 60);
		sheet.setColumnWidth(4, 100);
		sheet.setColumnWidth(5, 400);
		WorksheetRow headerRow = sheet.addRow(1);
		headerRow.addCell("String", "Number", (20 + 3));
		headerRow.addCell("String", "Bank/Number", (20 + 2));
		headerRow.addCell("String", "Category", (20 + 2));
		headerRow.addCell("String", "Name", (20 + 2));
		headerRow.addCell("String", "Comment", (20 + 2));
		int pos = 0;
		int cs = 0;
		for(int i=0; i < synth.getPerformances().getChildCount(); i++) {
			pos = i + 1;
			WorksheetRow dataRow = sheet.addRow(pos + 1);
			Performance v = synth.getPerformances().get(i);
			int row = v.getIndex() % 16;
			if (row == 0) {
				cs = (((v.getIndex() / 16) & 1) == 0 ? 0 : 3);
			}
			dataRow.addCell("Number", Integer.toString(v.getIndex() + 1), (20 + 5) + cs);
			// Bank/Number for performances comes from getLocation, unlike the voice sheets, which
			// use getBankPosition.
			dataRow.addCell("String", v.getLocation(), (20 + 4) + cs);
			dataRow.addCell("String", v.getCategory(), (20 + 4) + cs);
			dataRow.addCell("String", v.getName(), (20 + 4) + cs);
			dataRow.addCell("String", "", (20 + 6) + cs);
		}
	}

	/**
	 * Grid of performances 0 to 127 in eight banks of 16; it reads those fixed indices whatever
	 * getChildCount reports.
	 */
	private void addAltPerformanceSheet(Workbook workbook, MotifSynth synth) {
		Worksheet sheet = workbook.addWorksheet("Performances (ALT)");
		sheet.setColumnWidth(1, 70);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 100);
		sheet.setColumnWidth(4, 100);
		sheet.setColumnWidth(5, 100);
		sheet.setColumnWidth(6, 100);
		sheet.setColumnWidth(7, 100);
		sheet.setColumnWidth(8, 100);
		sheet.setColumnWidth(9, 100);
		WorksheetRow headerRow = sheet.addRow(1);
		headerRow.addEmptyCell();
		for(int i=0; i < 8; i++) {
			headerRow.addCell("String", this.bankNames[i], (20 + 2));
		}
		int row = 0;
		int cs = 0;
		for(int i=0; i < 16; i++) {
			row = i + 1;
			cs = (((i & 1) == 0) ? 0 : 3);
			WorksheetRow dataRow = sheet.addRow(row + 1);
			dataRow.addCell("Number", Integer.toString(i + 1), (20 + 5) + cs);
			for(int j=0; j < 8; j++) {
				dataRow.addCell("String", synth.getPerformances().get((j * 16) + i).getName(), (20 + 4) + cs);
			}
		}
	}

	/**
	 * Lists every multi with number, location code, name and comment, so four widths are set.
	 */
	private static void addMultiSheet(Workbook workbook, MotifSynth synth) {
		Worksheet sheet = workbook.addWorksheet("Multis");
		sheet.setColumnWidth(1, 60);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 100);
		sheet.setColumnWidth(4, 400);
		WorksheetRow headerRow = sheet.addRow(1);
		headerRow.addCell("String", "Number", (20 + 3));
		headerRow.addCell("String", "Bank/Number", (20 + 2));
		headerRow.addCell("String", "Name", (20 + 2));
		headerRow.addCell("String", "Comment", (20 + 2));
		int pos = 0;
		int cs = 0;
		for(int i=0; i < synth.getMultis().getChildCount(); i++) {
			pos = i + 1;
			WorksheetRow dataRow = sheet.addRow(pos + 1);
			MotifMultiPatch v = synth.getMultis().get(i);
			int row = v.getIndex() % 16;
			if (row == 0) {
				cs = (((v.getIndex() / 16) & 1) == 0 ? 0 : 3);
			}
			dataRow.addCell("Number", Integer.toString(v.getIndex() + 1), (20 + 5) + cs);
			dataRow.addCell("String", v.getLocationCode(), (20 + 4) + cs);
			dataRow.addCell("String", v.getName(), (20 + 4) + cs);
			dataRow.addCell("String", "", (20 + 6) + cs);
		}
	}

	/**
	 * Reads multis 0 to 127 as eight banks of 16: Bank A holds 0 to 15, and Bank H holds 112 to
	 * 127.
	 */
	private void addAltMultiSheet(Workbook workbook, MotifSynth synth) {
		Worksheet sheet = workbook.addWorksheet("Multis (ALT)");
		sheet.setColumnWidth(1, 70);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 100);
		sheet.setColumnWidth(4, 100);
		sheet.setColumnWidth(5, 100);
		sheet.setColumnWidth(6, 100);
		sheet.setColumnWidth(7, 100);
		sheet.setColumnWidth(8, 100);
		sheet.setColumnWidth(9, 100);
		WorksheetRow headerRow = sheet.addRow(1);
		headerRow.addEmptyCell();
		for(int i=0; i < 8; i++) {
			headerRow.addCell("String", this.bankNames[i], (20 + 2));
		}
		int row = 0;
		int cs = 0;
		for(int i=0; i < 16; i++) {
			row = i + 1;
			cs = (((i & 1) == 0) ? 0 : 3);
			WorksheetRow dataRow = sheet.addRow(row + 1);
			dataRow.addCell("Number", Integer.toString(i + 1), (20 + 5) + cs);
			for(int j=0; j < 8; j++) {
				dataRow.addCell("String", synth.getMultis().get((j * 16) + i).getName(), (20 + 4) + cs);
			}
		}
	}

	/**
	 * Lists every master with number, bank number, name and comment, and fills Bank/Number from
	 * getBankNumber.
	 */
	private static void addMasterSheet(Workbook workbook, MotifSynth synth) {
		Worksheet sheet = workbook.addWorksheet("Masters");
		sheet.setColumnWidth(1, 60);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 100);
		sheet.setColumnWidth(4, 400);
		WorksheetRow headerRow = sheet.addRow(1);
		headerRow.addCell("String", "Number", (20 + 3));
		headerRow.addCell("String", "Bank/Number", (20 + 2));
		headerRow.addCell("String", "Name", (20 + 2));
		headerRow.addCell("String", "Comment", (20 + 2));
		int pos = 0;
		int cs = 0;
		for(int i=0; i < synth.getMasters().getChildCount(); i++) {
			pos = i + 1;
			WorksheetRow dataRow = sheet.addRow(pos + 1);
			Master v = synth.getMasters().get(i);
			int row = v.getIndex() % 16;
			if (row == 0) {
				cs = (((v.getIndex() / 16) & 1) == 0 ? 0 : 3);
			}
			dataRow.addCell("Number", Integer.toString(v.getIndex() + 1), (20 + 5) + cs);
			dataRow.addCell("String", v.getBankNumber(), (20 + 4) + cs);
			dataRow.addCell("String", v.getName(), (20 + 4) + cs);
			dataRow.addCell("String", "", (20 + 6) + cs);
		}
	}

	/**
	 * Grid of masters 0 to 127 in eight banks, laid out the same way as the multi grid.
	 */
	private void addAltMasterSheet(Workbook workbook, MotifSynth synth) {
		Worksheet sheet = workbook.addWorksheet("Masters (ALT)");
		sheet.setColumnWidth(1, 70);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 100);
		sheet.setColumnWidth(4, 100);
		sheet.setColumnWidth(5, 100);
		sheet.setColumnWidth(6, 100);
		sheet.setColumnWidth(7, 100);
		sheet.setColumnWidth(8, 100);
		sheet.setColumnWidth(9, 100);
		WorksheetRow headerRow = sheet.addRow(1);
		headerRow.addEmptyCell();
		for(int i=0; i < 8; i++) {
			headerRow.addCell("String", this.bankNames[i], (20 + 2));
		}
		int row = 0;
		int cs = 0;
		for(int i=0; i < 16; i++) {
			row = i + 1;
			cs = (((i & 1) == 0) ? 0 : 3);
			WorksheetRow dataRow = sheet.addRow(row + 1);
			dataRow.addCell("Number", Integer.toString(i + 1), (20 + 5) + cs);
			for(int j=0; j < 8; j++) {
				dataRow.addCell("String", synth.getMasters().get((j * 16) + i).getName(), (20 + 4) + cs);
			}
		}
	}

	/**
	 * Lists arpeggios, fetching each one with getArpeggio rather than get and filling Bank/Number
	 * from getLocation.
	 */
	private static void addArpeggioSheet(Workbook workbook, MotifSynth synth) {
		Worksheet sheet = workbook.addWorksheet("Arpeggios");
		sheet.setColumnWidth(1, 60);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 100);
		sheet.setColumnWidth(4, 400);
		WorksheetRow headerRow = sheet.addRow(1);
		headerRow.addCell("String", "Number", (20 + 3));
		headerRow.addCell("String", "Bank/Number", (20 + 2));
		headerRow.addCell("String", "Name", (20 + 2));
		headerRow.addCell("String", "Comment", (20 + 2));
		int pos = 0;
		int cs = 0;
		for(int i=0; i < synth.getArpeggios().getChildCount(); i++) {
			pos = i + 1;
			WorksheetRow dataRow = sheet.addRow(pos + 1);
			MotifArpeggio v = synth.getArpeggios().getArpeggio(i);
			int row = v.getIndex() % 16;
			if (row == 0) {
				cs = (((v.getIndex() / 16) & 1) == 0 ? 0 : 3);
			}
			dataRow.addCell("Number", Integer.toString(v.getIndex() + 1), (20 + 5) + cs);
			dataRow.addCell("String", v.getLocation(), (20 + 4) + cs);
			dataRow.addCell("String", v.getName(), (20 + 4) + cs);
			dataRow.addCell("String", "", (20 + 6) + cs);
		}
	}

	/**
	 * Lists every pattern with number, bank number, name and comment, and fills Bank/Number from
	 * getBankNumber.
	 */
	private static void addPatternSheet(Workbook workbook, MotifSynth synth) {
		Worksheet sheet = workbook.addWorksheet("Patterns");
		sheet.setColumnWidth(1, 60);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 100);
		sheet.setColumnWidth(4, 400);
		WorksheetRow headerRow = sheet.addRow(1);
		headerRow.addCell("String", "Number", (20 + 3));
		headerRow.addCell("String", "Bank/Number", (20 + 2));
		headerRow.addCell("String", "Name", (20 + 2));
		headerRow.addCell("String", "Comment", (20 + 2));
		int pos = 0;
		int cs = 0;
		for(int i=0; i < synth.getPatterns().getChildCount(); i++) {
			pos = i + 1;
			WorksheetRow dataRow = sheet.addRow(pos + 1);
			Pattern v = synth.getPatterns().get(i);
			int row = v.getIndex() % 16;
			if (row == 0) {
				cs = (((v.getIndex() / 16) & 1) == 0 ? 0 : 3);
			}
			dataRow.addCell("Number", Integer.toString(v.getIndex() + 1), (20 + 5) + cs);
			dataRow.addCell("String", v.getBankNumber(), (20 + 4) + cs);
			dataRow.addCell("String", v.getName(), (20 + 4) + cs);
			dataRow.addCell("String", "", (20 + 6) + cs);
		}
	}

	/**
	 * Grid of patterns 0 to 63 in four banks: Bank A holds 0 to 15, and Bank D holds 48 to 63.
	 */
	private void addAltPatternSheet(Workbook workbook, MotifSynth synth) {
		Worksheet sheet = workbook.addWorksheet("Patterns (ALT)");
		sheet.setColumnWidth(1, 70);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 100);
		sheet.setColumnWidth(4, 100);
		sheet.setColumnWidth(5, 100);
		WorksheetRow headerRow = sheet.addRow(1);
		headerRow.addEmptyCell();
		for(int i=0; i < 4; i++) {
			headerRow.addCell("String", this.bankNames[i], (20 + 2));
		}
		int row = 0;
		int cs = 0;
		for(int i=0; i < 16; i++) {
			row = i + 1;
			cs = (((i & 1) == 0) ? 0 : 3);
			WorksheetRow dataRow = sheet.addRow(row + 1);
			dataRow.addCell("Number", Integer.toString(i + 1), (20 + 5) + cs);
			for(int j=0; j < 4; j++) {
				dataRow.addCell("String", synth.getPatterns().get((j * 16) + i).getName(), (20 + 4) + cs);
			}
		}
	}

	/**
	 * Lists every song with number, bank number, name and comment, in the same layout as the
	 * pattern sheet.
	 */
	private static void addSongSheet(Workbook workbook, MotifSynth synth) {
		Worksheet sheet = workbook.addWorksheet("Songs");
		sheet.setColumnWidth(1, 60);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 100);
		sheet.setColumnWidth(4, 400);
		WorksheetRow headerRow = sheet.addRow(1);
		headerRow.addCell("String", "Number", (20 + 3));
		headerRow.addCell("String", "Bank/Number", (20 + 2));
		headerRow.addCell("String", "Name", (20 + 2));
		headerRow.addCell("String", "Comment", (20 + 2));
		int pos = 0;
		int cs = 0;
		for(int i=0; i < synth.getSongs().getChildCount(); i++) {
			pos = i + 1;
			WorksheetRow dataRow = sheet.addRow(pos + 1);
			SongEntry v = synth.getSongs().get(i);
			int row = v.getIndex() % 16;
			if (row == 0) {
				cs = (((v.getIndex() / 16) & 1) == 0 ? 0 : 3);
			}
			dataRow.addCell("Number", Integer.toString(v.getIndex() + 1), (20 + 5) + cs);
			dataRow.addCell("String", v.getBankNumber(), (20 + 4) + cs);
			dataRow.addCell("String", v.getName(), (20 + 4) + cs);
			dataRow.addCell("String", "", (20 + 6) + cs);
		}
	}

	/**
	 * Grid of songs 0 to 63 in four banks; position 16 of Bank B reads song 16 + 15 = 31.
	 */
	private void addAltSongSheet(Workbook workbook, MotifSynth synth) {
		Worksheet sheet = workbook.addWorksheet("Songs (ALT)");
		sheet.setColumnWidth(1, 70);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 100);
		sheet.setColumnWidth(4, 100);
		sheet.setColumnWidth(5, 100);
		WorksheetRow headerRow = sheet.addRow(1);
		headerRow.addEmptyCell();
		for(int i=0; i < 4; i++) {
			headerRow.addCell("String", this.bankNames[i], (20 + 2));
		}
		int row = 0;
		int cs = 0;
		for(int i=0; i < 16; i++) {
			row = i + 1;
			cs = (((i & 1) == 0) ? 0 : 3);
			WorksheetRow dataRow = sheet.addRow(row + 1);
			dataRow.addCell("Number", Integer.toString(i + 1), (20 + 5) + cs);
			for(int j=0; j < 4; j++) {
				dataRow.addCell("String", synth.getSongs().get((j * 16) + i).getName(), (20 + 4) + cs);
			}
		}
	}

	/**
	 * Lists every wave with only number, name and comment, so three widths are set; there is no
	 * ALT grid for waves.
	 */
	private static void addWaveSheet(Workbook workbook, MotifSynth synth) {
		Worksheet sheet = workbook.addWorksheet("Waves");
		sheet.setColumnWidth(1, 60);
		sheet.setColumnWidth(2, 100);
		sheet.setColumnWidth(3, 400);
		WorksheetRow headerRow = sheet.addRow(1);
		headerRow.addCell("String", "Number", (20 + 3));
		headerRow.addCell("String", "Name", (20 + 2));
		headerRow.addCell("String", "Comment", (20 + 2));
		int pos = 0;
		int cs = 0;
		for(int i=0; i < synth.getWaves().getChildCount(); i++) {
			pos = i + 1;
			WorksheetRow dataRow = sheet.addRow(pos + 1);
			Wave v = synth.getWaves().get(i);
			int row = v.getIndex() % 16;
			// The group-of-16 rule applies here too, although the sheet has no bank column.
			if (row == 0) {
				cs = (((v.getIndex() / 16) & 1) == 0 ? 0 : 3);
			}
			dataRow.addCell("Number", Integer.toString(v.getIndex() + 1), (20 + 5) + cs);
			dataRow.addCell("String", v.getName(), (20 + 4) + cs);
			dataRow.addCell("String", "", (20 + 6) + cs);
		}
	}

}
