/*
 * Asks the user for a .midnam path through a save dialog, then writes the synth's patch names into
 * it as a MIDI Name Document. exportMidnam suggests a file name based on the input file and opens
 * the output stream. It then writes the XML header and the assignments for channels 1 to 16, and
 * calls the bank writers in a fixed order before closing the document. The writer methods share
 * the printer field, so they only work while exportMidnam holds it open. Each writer emits
 * PatchBank elements selected by CC0 = 63 plus a CC32 value that depends on the bank type.
 */
package belroTia.export;

import common.DialogHelper;
import common.ErrorDialog;
import belroTia.MotifSynth;
import app.voice.BaseVoice;
import app.drum.DrumVoice;
import motif.plugin.MotifVoicePlugin;
import motif.performance.Performance;
import motif.multi.MotifMultiPatch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import common.core.Settings;

/**
*	Chooses an output .midnam file based on a MidnamFileFilter filtered user selection. 
*	Once the output file has been chosen the MotifSynth patch names are written 
*	as a MIDI Name Document for ProTools. 
*/
public final class MidnamExporter
{
	/**
	 * Full path of the output file; it first holds only the suggested file name, then the absolute
	 * path picked in the dialog.
	 */
	private String outputPath = null;
	private FileOutputStream outputStream = null;
	/**
	 * Shared by every write method; it is set only once the output stream opens, and exportMidnam
	 * closes it at the end.
	 */
	private PrintStream printer = null;


	/**
	 * Shows the save dialog and writes the whole document only when the user approves it;
	 * cancelling creates no file. initialFile must be non-null because its name seeds the
	 * suggested output name, while defaultDirectory may be null.
	 */
	public final void exportMidnam(JFrame parent, MotifSynth input, File initialFile, File defaultDirectory)
	{
		
		JFileChooser fileChooser = null;
		int result;
		boolean makeExport;
		String model;
		
		makeExport = false;
		fileChooser = new JFileChooser();
		fileChooser.addChoosableFileFilter(new MidnamFileFilter());
		fileChooser.setDialogTitle("Select Output ProTools File");
		
		if (defaultDirectory != null) {
			fileChooser.setCurrentDirectory(defaultDirectory);
		}
		
		// Replaces the input file's last extension with .midnam, e.g. song.w2v becomes song.midnam
		// and a.b.c becomes a.b.midnam; a name with no dot, such as song, just gets .midnam
		// appended.
		outputPath = initialFile.getName();
		if ((result = outputPath.lastIndexOf('.')) != -1) 
			outputPath = outputPath.substring(0, result) + ".midnam";
		else
			outputPath += ".midnam";
		
		fileChooser.setSelectedFile(new File(outputPath));
		
		DialogHelper.setHelpTopic(fileChooser, "EditExportProTools");
		
		result = fileChooser.showSaveDialog(parent);
		if (result == JFileChooser.APPROVE_OPTION) {
			outputPath = fileChooser.getSelectedFile().getAbsolutePath();
			// Appends the extension when the chosen name lacks it, so a typed name of notes.txt
			// becomes notes.txt.midnam rather than being renamed.
			if (!outputPath.endsWith(".midnam")) outputPath += ".midnam";
			makeExport = true;
		}
		
		if (makeExport == true)
		{
			
			try
			{
				// Opening the stream truncates any existing file at this path; if it fails, the
				// error is shown and the method returns before anything is written.
				outputStream = new FileOutputStream(outputPath);
				printer = new PrintStream(outputStream);
			}
			catch (IOException e)
			{
				ErrorDialog.show("Application Error", e);
				return;
			}
			
			// Maps the configured model index 0..3 to the text of the Model element; any other
			// index writes the literal "** Error" marker into the document.
			switch(Settings.synthModel) {
				case 0:
					model = "Motif";
					break;
				case 1:
					model = "Motif Rack";
					break;
				case 2:
					model = "Motif ES";
					break;
				case 3:
					model = "Motif ES Rack";
					break;
				default:
					model = "** Error";
			}
				
			// The XML declaration and DOCTYPE must come first; the public identifier names version
			// 0.7 of the MIDI Name Document format.
			printer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			printer.println("<!DOCTYPE MIDINameDocument PUBLIC \"-//MIDI Manufacturers Association//DTD MIDINameDocument 0.7//EN\" \"http://www.sonosphere.com/dtds/MIDINameDocument.dtd\">");
			printer.println();
			printer.println("<MIDINameDocument>");
			printer.println("  <Author>motif.factory</Author>");
			printer.println("  <MasterDeviceNames>");
			printer.println("    <Manufacturer>Yamaha</Manufacturer>");
			printer.println("    <Model>" + model + "</Model>");
			// All channels 1..16 are bound to the single ChannelNameSet "Voices", so every bank
			// written below is offered on every channel.
			printer.println("    <CustomDeviceMode Name=\"\">");
			printer.println("      <ChannelNameSetAssignments>");
			printer.println("        <ChannelNameSetAssign Channel=\"1\" NameSet=\"Voices\" />");
			printer.println("        <ChannelNameSetAssign Channel=\"2\" NameSet=\"Voices\" />");
			printer.println("        <ChannelNameSetAssign Channel=\"3\" NameSet=\"Voices\" />");

            printer.println("        <ChannelNameSetAssign Channel=\"4\" NameSet=\"Voices\" />");
			printer.println("        <ChannelNameSetAssign Channel=\"5\" NameSet=\"Voices\" />");
			printer.println("        <ChannelNameSetAssign Channel=\"6\" NameSet=\"Voices\" />");
			printer.println("        <ChannelNameSetAssign Channel=\"7\" NameSet=\"Voices\" />");

            printer.println("        <ChannelNameSetAssign Channel=\"8\" NameSet=\"Voices\" />");
			printer.println("        <ChannelNameSetAssign Channel=\"9\" NameSet=\"Voices\" />");
			printer.println("        <ChannelNameSetAssign Channel=\"10\" NameSet=\"Voices\" />");
			printer.println("        <ChannelNameSetAssign Channel=\"11\" NameSet=\"Voices\" />");

            printer.println("        <ChannelNameSetAssign Channel=\"12\" NameSet=\"Voices\" />");
			printer.println("        <ChannelNameSetAssign Channel=\"13\" NameSet=\"Voices\" />");
			printer.println("        <ChannelNameSetAssign Channel=\"14\" NameSet=\"Voices\" />");
			printer.println("        <ChannelNameSetAssign Channel=\"15\" NameSet=\"Voices\" />");

            printer.println("        <ChannelNameSetAssign Channel=\"16\" NameSet=\"Voices\" />");
			printer.println("      </ChannelNameSetAssignments>");
			printer.println("    </CustomDeviceMode>");
			// This ChannelNameSet stays open while the bank writers add their PatchBank children,
			// and it is closed after the last of them.
			printer.println("    <ChannelNameSet Name=\"Voices\">");
			printer.println("      <AvailableForChannels>");
			printer.println("        <AvailableChannel Channel=\"1\" Available=\"true\" />");
			printer.println("        <AvailableChannel Channel=\"2\" Available=\"true\" />");
			printer.println("        <AvailableChannel Channel=\"3\" Available=\"true\" />");

            printer.println("        <AvailableChannel Channel=\"4\" Available=\"true\" />");
			printer.println("        <AvailableChannel Channel=\"5\" Available=\"true\" />");
			printer.println("        <AvailableChannel Channel=\"6\" Available=\"true\" />");
			printer.println("        <AvailableChannel Channel=\"7\" Available=\"true\" />");

            printer.println("        <AvailableChannel Channel=\"8\" Available=\"true\" />");
			printer.println("        <AvailableChannel Channel=\"9\" Available=\"true\" />");
			printer.println("        <AvailableChannel Channel=\"10\" Available=\"true\" />");
			printer.println("        <AvailableChannel Channel=\"11\" Available=\"true\" />");

            printer.println("        <AvailableChannel Channel=\"12\" Available=\"true\" />");
			printer.println("        <AvailableChannel Channel=\"13\" Available=\"true\" />");
			printer.println("        <AvailableChannel Channel=\"14\" Available=\"true\" />");
			printer.println("        <AvailableChannel Channel=\"15\" Available=\"true\" />");
			printer.println("        <AvailableChannel Channel=\"16\" Available=\"true\" />");
			printer.println("      </AvailableForChannels>");
		
			
			// Voice, drum and plugin banks are written together only when the synth has voices, so
			// a synth with voices always gets a Drum Voices bank element, even when its drum count
			// is zero.
			if (input.hasVoices() == true)
			{
				writeVoiceBanks(input);
				writeDrumBank(input);
				writePluginBanks(input);
			}
			
			if (input.hasPerformances() == true)	writePerformanceBank(input);

			// Multis are written only when there is multi data and the model is multi-capable.
			if (input.hasMultis() == true && input.isMultiCapable() == true)
				writeMultiBank(input);
				
			printer.println("    </ChannelNameSet>");
			printer.println("  </MasterDeviceNames>");
			printer.println("</MIDINameDocument>");
			
			// Closing the PrintStream flushes the text and also closes the FileOutputStream
			// beneath it.
			printer.close();

		}

	}


	/**
	 * Writes one 128-patch bank for each user voice bank, selected by CC32 = bank index + 8, so U1
	 * uses LSB 8, U2 uses 9 and U3 uses 10. Voices are fetched by bank and slot, and the slot j is
	 * also the program change number.
	 */
	private void writeVoiceBanks(MotifSynth data)
	{
		
		for (int i=0; i<data.getVoiceBankCount(); i++)
		{
			printer.println("      <PatchBank Name=\"" + "Voices U" + (i + 1) + "\" ROM=\"false\">");
			printer.println("        <MIDICommands>");
			printer.println("          <ControlChange Control=\"0\" Value=\"63\" />");
			printer.println("          <ControlChange Control=\"32\" Value=\"" + (Integer.valueOf(i + 8)) + "\" />");
			printer.println("        </MIDICommands>");
			printer.println("        <PatchNameList>");

			for (int j=0; j<128; j++)
			{
				BaseVoice vce = data.getVoices().getVoiceByBank(i, j);
				// Name joins the category and the escaped patch name, e.g. category Pf and patch
				// A&B give Pf:A&amp;B; the category and the Number label are written without
				// escaping.
				printer.println("          <Patch Number=\"" + vce.formatName(false) + "\" Name=\"" + (vce.getCategoryName()+":"+escapeXml(vce.getPatchName())) + "\" ProgramChange=\"" + Integer.valueOf(j) + "\" />");
            }
				
			printer.println("        </PatchNameList>");
			printer.println("      </PatchBank>");

		}

	}
	
	
	/**
	 * Writes all drum voices into one bank at CC32 = 40. Unlike the voice banks, the patch count
	 * comes from getDrumVoiceCount rather than a fixed 128, and the list position j is the program
	 * change number.
	 */
	private void writeDrumBank(MotifSynth data)
	{
		
		printer.println("      <PatchBank Name=\"Drum Voices\" ROM=\"false\">");
		printer.println("        <MIDICommands>");
		printer.println("          <ControlChange Control=\"0\" Value=\"63\" />");
		printer.println("          <ControlChange Control=\"32\" Value=\"" + (Integer.valueOf(40)) + "\" />");
		printer.println("        </MIDICommands>");
		printer.println("        <PatchNameList>");
		
		for (int j=0; j<data.getDrumVoiceCount(); j++)
		{
			DrumVoice vce = data.getDrumVoices().get(j);
			printer.println("          <Patch Number=\"" + vce.getDisplayName(false) + "\" Name=\"" + (vce.getNoteName()+":"+escapeXml(vce.getPatchName())) + "\" ProgramChange=\"" + Integer.valueOf(j) + "\" />");
        }
			
		printer.println("        </PatchNameList>");
		printer.println("      </PatchBank>");

	}
	

	/**
	 * Writes one 64-patch bank for each plugin bank, selected by CC32 = bank index + 24; for
	 * example the second plugin bank, i = 1, uses LSB 25.
	 */
	private void writePluginBanks(MotifSynth data)
	{
		
		for (int i=0; i<data.getPluginBankCount(); i++)
		{
			printer.println("      <PatchBank Name=\"" + "Plugin Voices U" + (i + 1) + "\" ROM=\"false\">");
			printer.println("        <MIDICommands>");
			printer.println("          <ControlChange Control=\"0\" Value=\"63\" />");
			printer.println("          <ControlChange Control=\"32\" Value=\"" + (Integer.valueOf(i + 24)) + "\" />");
			printer.println("        </MIDICommands>");
			printer.println("        <PatchNameList>");

			for (int j=0; j<64; j++)
			{
				MotifVoicePlugin plg = data.getPluginVoices().getVoiceAt(i, j);
				printer.println("          <Patch Number=\"" + plg.formatName(false) + "\" Name=\"" + (plg.getBankName()+":"+escapeXml(plg.getPatchName())) + "\" ProgramChange=\"" + Integer.valueOf(j) + "\" />");
            }
				
			printer.println("        </PatchNameList>");
			printer.println("      </PatchBank>");

		}

	}


	/**
	 * Puts every performance into one bank at CC32 = 64, with each performance's position in the
	 * list as its program change number.
	 */
	private void writePerformanceBank(MotifSynth data)
	{
		
		printer.println("      <PatchBank Name=\"Performances\" ROM=\"false\">");
		printer.println("        <MIDICommands>");
		printer.println("          <ControlChange Control=\"0\" Value=\"63\" />");
		printer.println("          <ControlChange Control=\"32\" Value=\"" + (Integer.valueOf(64)) + "\" />");
		printer.println("        </MIDICommands>");
		printer.println("        <PatchNameList>");
		
		for (int j=0; j<data.getPerformances().getChildCount(); j++)
		{
			Performance perf = data.getPerformances().get(j);
			printer.println("          <Patch Number=\"" + perf.getLabel() + "\" Name=\"" + (perf.getKeyName()+":"+escapeXml(perf.getPatchName())) + "\" ProgramChange=\"" + Integer.valueOf(j) + "\" />");
        }
			
		printer.println("        </PatchNameList>");
		printer.println("      </PatchBank>");

	}


	/**
	 * Writes the multis bank at CC32 = 65. Here Name holds only the escaped patch name, with no
	 * category or key prefix.
	 */
	private void writeMultiBank(MotifSynth data)
	{
		
		printer.println("      <PatchBank Name=\"Multis\" ROM=\"false\">");
		printer.println("        <MIDICommands>");
		printer.println("          <ControlChange Control=\"0\" Value=\"63\" />");
		printer.println("          <ControlChange Control=\"32\" Value=\"" + (Integer.valueOf(65)) + "\" />");
		printer.println("        </MIDICommands>");
		printer.println("        <PatchNameList>");
		
		for (int j=0; j<data.getMultis().getChildCount(); j++)
		{
			MotifMultiPatch mult = data.getMultis().get(j);
			printer.println("          <Patch Number=\"" + mult.getDisplayName() + "\" Name=\"" + escapeXml(mult.getPatchName()) + "\" ProgramChange=\"" + Integer.valueOf(j) + "\" />");
        }
			
		printer.println("        </PatchNameList>");
		printer.println("      </PatchBank>");

	}

	
	/**
	*	Escapes the XML special characters &, <, >, ' and " so names can be 
	*	written inside attribute values.
	*/
	private static String escapeXml (String input)
	{
		
		// Builds the escaped copy one character at a time, so O'Neil becomes O&apos;Neil. The 50
		// is only a starting capacity and the buffer grows as needed; a null input throws a
		// NullPointerException at length().
		StringBuffer output = new StringBuffer(50);
		
		for (int i=0; i<input.length(); i++)
		{
			char c = input.charAt(i);
			if (c == '<') output.append("&lt;");
			else if(c == '>') output.append("&gt;");
			else if(c == '&') output.append("&amp;");
			else if(c == '\'') output.append("&apos;");
			else if(c == '"') output.append("&quot;");
			else output.append(c);
		}
		
		return output.toString();
		
	}
	
}
