package belroTia.cubase;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.JOptionPane;

import app.arpeggio.VoiceNames;
import app.drum.DrumVoice;
import app.voice.BaseVoice;
import belroTia.MotifSynth;
import common.ErrorDialog;
import common.MasterPatchListManager;
import motif.multi.MotifMultiPatch;
import motif.performance.Performance;
import motif.plugin.MotifVoicePlugin;

/**
*	Writes the master patch list as a Cubase patch script: one mode per SYX 
*	file of the list, with the names read from the file, and optionally the 
*	preset voices. Voices, drum voices, plugin voices, performances and multis 
*	are addressed with the bank selects of the Sonar instrument file.
*/
public final class CubasePatchListExporter
{
	private PrintStream printer = null;


	public CubasePatchListExporter()
	{
	}


	/**
	 * Write the Cubase patch script of the master patch list.
	 * 
	 * @param parent the parent of the dialogs
	 * @param directory the directory the script is written to
	 * @param includePresets true to add the preset voices to the script
	 */
	public final void export(Component parent, String directory, boolean includePresets)
	{
		Vector patchList = MasterPatchListManager.getPatchLists();
		String outputPath;
		
		// A null, empty or non-directory path ends the export with a message before any file is
		// created.
		if (directory == null || directory.length() == 0 || !new File(directory).isDirectory())
		{
			JOptionPane.showMessageDialog(parent,
					"Please set the Cubase Patch Script Directory in the Misc Preferences", "motif.factory",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		outputPath = new File(directory, "motif.factory.txt").getAbsolutePath();
		
		try
		{
			// Opening the stream truncates an existing script, so each export replaces the
			// previous one. The printer field stays open until close() below.
			printer = new PrintStream(new FileOutputStream(outputPath));
		}
		catch (IOException e)
		{
			ErrorDialog.show("Application Error", e);
			return;
		}
		
		printer.println("[cubase parse file]");
		printer.println("[parser version 0001]");
		printer.println();
		printer.println("[creators first name]motif.factory");
		printer.println("[creators last name]");
		printer.println();
		printer.println("[device manufacturer]YAMAHA");
		printer.println("[device name]" + modelName());
		printer.println("[script name]motif.factory Master Patch List");
		printer.println("[script version]version 1.00");
		printer.println();
		printer.println("[define patchnames]");
		
		int count = 0;
		for (int i=0; i<patchList.size(); i++)
		{
			String fileName = (String) patchList.get(i);
			// Blank entries of the patch list are skipped and not counted.
			if (fileName == null || fileName.length() == 0) continue;
			File file = new File(fileName);
			MotifSynth input;
			try
			{
				input = new MotifSynth(file, MotifSynth.detectFileType(file));
				// A file that fails to load, or throws, is skipped, so count only covers files
				// that got a mode in the script.
				if (!input.load(parent, 0, false)) continue;
			}
			catch (Exception e)
			{
				ErrorDialog.show("Cubase Patch Script: " + file.getName(), e);
				continue;
			}
			writeFile(input, fileBaseName(file));
			count++;
		}
		
		if (includePresets == true)
		{
			writePresets();
		}
		
		printer.println();
		printer.println("[end]");
		printer.close();
		
		JOptionPane.showMessageDialog(parent,
				"Wrote " + Integer.toString(count) + " file(s) to the Cubase Patch Script\n" + outputPath, "motif.factory",
				JOptionPane.INFORMATION_MESSAGE);
	}


	private void writeFile(MotifSynth input, String baseName)
	{
		printer.println();
		printer.println("[mode] " + baseName);
		
		if (input.hasVoices() == true)
		{
			int voiceIndex = 0;
			for (int i=0; i<input.getVoiceBankCount(); i++)
			{
				printer.println("[g1] Voices U" + Integer.toString(i + 1));
				// voiceIndex runs on across banks, so each bank holds the next 128 voices. Voice
				// index 129 becomes program 1 of bank U2, written as "[p2, 1, 63, 9]".
				for (int j=0; j<128 && voiceIndex<input.getVoiceCount(); j++)
				{
					BaseVoice vce = input.getVoices().get(voiceIndex);
					printPatch(j, 63, 8 + i, vce.getNumberLabel() + " " + vce.getCategoryName() + ":" + vce.getDescription());
					voiceIndex++;
				}
			}
			
			if (input.getDrumVoiceCount() > 0)
			{
				printer.println("[g1] Drum Voices");
				for (int j=0; j<input.getDrumVoiceCount(); j++)
				{
					DrumVoice vce = input.getDrumVoices().get(j);
					// Drum voices use their own program number rather than the loop position, all
					// under MSB 63 and LSB 40.
					printPatch(vce.getProgramNumber(), 63, 40, vce.getName() + " " + vce.getNoteName() + ":" + vce.getDescription());
				}
			}
			
			int pluginIndex = 0;
			for (int i=0; i<input.getPluginBankCount(); i++)
			{
				printer.println("[g1] Plugin Voices U" + Integer.toString(i + 1));
				// Plugin banks hold 64 voices each. Bank i is addressed with LSB 24 + i.
				for (int j=0; j<64 && pluginIndex<input.getPluginVoiceCount(); j++)
				{
					MotifVoicePlugin plg = input.getPluginVoices().get(pluginIndex);
					printPatch(j, 63, 24 + i, plg.getNumberLabel() + " " + plg.getBankName() + ":" + plg.getDescription());
					pluginIndex++;
				}
			}
		}
		
		if (input.hasPerformances() == true)
		{
			printer.println("[g1] Performances");
			for (int j=0; j<input.getPerformances().getChildCount(); j++)
			{
				Performance perf = input.getPerformances().get(j);
				printPatch(perf.getProgramNumber(), 63, 64, perf.getNumberLabel() + " " + perf.getKeyName() + ":" + perf.getDescription());
			}
		}
		
		// Multis are written only when the file has them and the model can hold them, with LSB 65.
		// Performances use LSB 64.
		if (input.hasMultis() == true && input.isMultiCapable() == true)
		{
			printer.println("[g1] Multis");
			for (int j=0; j<input.getMultis().getChildCount(); j++)
			{
				MotifMultiPatch mult = input.getMultis().get(j);
				printPatch(mult.getProgramNumber(), 63, 65, mult.getDisplayName() + ": " + mult.getPatchName());
			}
		}
	}


	private void writePresets()
	{
		printer.println();
		printer.println("[mode] Presets");
		// Six preset banks of 128 at LSB 0 to 5. Preset drums use LSB 32, GM uses MSB 0, and GM
		// drum is a single entry at MSB 127.
		for (int i=0; i<6; i++)
		{
			printer.println("[g1] Preset " + Integer.toString(i + 1));
			for (int j=0; j<128; j++)
			{
				printPatch(j, 63, i, VoiceNames.getVoiceCode(63, i, j) + " " + VoiceNames.getVoiceCategory(63, i, j) + ":" + VoiceNames.getVoiceName(63, i, j));
			}
		}
		printer.println("[g1] Preset Drum Voices");
		for (int j=0; j<64; j++)
		{
			printPatch(j, 63, 32, VoiceNames.getVoiceCode(63, 32, j) + " " + VoiceNames.getVoiceName(63, 32, j));
		}
		printer.println("[g1] GM");
		for (int j=0; j<128; j++)
		{
			printPatch(j, 0, 0, VoiceNames.getVoiceCode(0, 0, j) + " " + VoiceNames.getVoiceCategory(0, 0, j) + ":" + VoiceNames.getVoiceName(0, 0, j));
		}
		printer.println("[g1] GM Drum");
		printPatch(0, 127, 0, VoiceNames.getVoiceName(127, 0, 0));
	}


	private void printPatch(int program, int msb, int lsb, String name)
	{
		// For example, printPatch(5, 63, 8, "A") writes "[p2, 5, 63, 8] A".
		printer.println("[p2, " + Integer.toString(program) + ", " + Integer.toString(msb) + ", " + Integer.toString(lsb) + "] " + name);
	}


	private static String modelName()
	{
		// Model 2 and any other unlisted value fall through to "Motif ES".
		switch(common.core.Settings.synthModel) {
			case 0:
				return "Motif";
			case 1:
				return "Motif Rack";
			case 3:
				return "Motif ES Rack";
			default:
				return "Motif ES";
		}
	}


	private static String fileBaseName (File input)
	{
	
		String temp = input.getName();
		int i;
		// Only the last extension is cut: "a.b.syx" gives "a.b", and ".syx" gives an empty name.
		if((i = temp.lastIndexOf('.')) != -1)
			return temp.substring(0, i);
		else
			return temp;

	}
}
