/*
 * Asks for an .ins path through a save dialog, then writes the synth's names as a text instrument
 * definition in three dot-prefixed sections: patch names, controller names and instrument
 * definitions. Each patch bank is a bracketed header ending in >N, followed by number=name lines;
 * N is the bank number that the later Patch[N] lines point to. Headers and the definition title
 * take the input file's base name from fileBaseName. The controller list and the Control= line
 * share a model name taken from Settings.synthModel.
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
*	Chooses an output ins file based on a InsFileFilter filtered user selection. 
*	Once the output file has been chosen the MotifSynth patch names are written 
*	as a Sonar instrument definition file, with the banks addressed by patch 
*	numbers starting at 8072.
*/
public final class SonarPatchScriptExporter
{
	/**
	 * First holds only the suggested file name, then the absolute path approved in the dialog.
	 */
	private String outputPath = null;
	private FileOutputStream outputStream = null;
	private PrintStream printer = null;


	/**
	 * Writing happens only after the dialog is approved, and it all happens inline in this order:
	 * voice banks, drum bank, plugin banks, performances, multis, controller names and the
	 * definition block.
	 */
	public final void exportSonarScript(JFrame parent, MotifSynth input, File initialFile, File defaultDirectory)
	{
		
		JFileChooser fileChooser = null;
		int result;
		boolean makeExport;
		String model;
		
		makeExport = false;
		fileChooser = new JFileChooser();
		fileChooser.addChoosableFileFilter(new InsFileFilter());
		fileChooser.setDialogTitle("Select Output Sonar Patch Script File");
		
		if (defaultDirectory != null) {
			fileChooser.setCurrentDirectory(defaultDirectory);
		}
		
		// Replaces the last extension with .ins, e.g. demo.all becomes demo.ins; a name with no
		// dot simply gets .ins appended.
		outputPath = initialFile.getName();
		if ((result = outputPath.lastIndexOf('.')) != -1) 
			outputPath = outputPath.substring(0, result) + ".ins";
		else
			outputPath += ".ins";
		
		fileChooser.setSelectedFile(new File(outputPath));
		
		DialogHelper.setHelpTopic(fileChooser, "EditSonarCubase");
		
		result = fileChooser.showSaveDialog(parent);
		if (result == JFileChooser.APPROVE_OPTION) {
			outputPath = fileChooser.getSelectedFile().getAbsolutePath();
			if (!outputPath.endsWith(".ins")) outputPath += ".ins";
			makeExport = true;
		}
		
		if (makeExport == true)
		{
			
			try
			{
				outputStream = new FileOutputStream(outputPath);
				printer = new PrintStream(outputStream);
			}
			catch (IOException e)
			{
				ErrorDialog.show("Application Error", e);
				return;
			}
			
			printer.println("; ----------------------------------------------------------------------");
			printer.println();
			printer.println(".Patch Names");
			printer.println();
			
			if (input.hasVoices() == true)
			{
				// voiceIndex runs on across banks through one flat voice list, so bank i, slot j
				// reads entry i*128 + j; bank U2 slot 0, for instance, is entry 128.
				int voiceIndex = 0;
				for (int i=0; i<input.getVoiceBankCount(); i++)
				{
					printer.println();
					// Bank numbers are 8072 + index, so U1..U3 get 8072..8074; for an input named
					// demo.all the first header reads [demo Voices U1 >8072].
					printer.println("[" + fileBaseName(initialFile) + " Voices U" + Integer.toString(i + 1) + " >" + Integer.toString(8072 + i) + "]");
					for (int j=0; j<128; j++)
					{
						BaseVoice vce = input.getVoices().get(voiceIndex);
						printer.println(Integer.toString(j) + "=" + vce.getLabel()+" "+(vce.getCategoryName()+":"+vce.getPatchName()));
						voiceIndex++;
                    }
				}

				printer.println();
				printer.println("[" + fileBaseName(initialFile) + " Drum Voices >8104]");
				for (int j=0; j<input.getDrumVoiceCount(); j++)
				{
					DrumVoice vce = input.getDrumVoices().get(j);
					// Drum lines are keyed by each voice's own program number rather than by its
					// list position.
					printer.println(Integer.toString(vce.getProgramNumber()) + "=" + vce.getName()+" "+(vce.getNoteName()+":"+vce.getPatchName()));
				}

				// Uses the same flat indexing with 64 entries per bank: plugin bank i, slot j
				// reads entry i*64 + j, and bank numbers start at 8088.
				int pluginIndex = 0;
				for (int i=0; i<input.getPluginBankCount(); i++)
				{
					printer.println();
					printer.println("[" + fileBaseName(initialFile) + " Plugin Voices U" + Integer.toString(i + 1) + " >" + Integer.toString(8088 + i) + "]");
					for (int j=0; j<64; j++)
					{
						MotifVoicePlugin plg = input.getPluginVoices().get(pluginIndex);
						printer.println(Integer.toString(j) + "=" + plg.getLabel()+" "+(plg.getBankName()+":"+plg.getPatchName()));
						pluginIndex++;
                    }
				}
			}
			
			if (input.hasPerformances() == true)
			{
				printer.println();
				printer.println("[" + fileBaseName(initialFile) + " Performances >8128]");
				for (int j=0; j<input.getPerformances().getChildCount(); j++)
				{
					Performance perf = input.getPerformances().get(j);
					// Performances sit in bank 8128 and are keyed by their own program numbers.
					printer.println(Integer.toString(perf.getProgramNumber()) + "=" + perf.getLabel() + " " + perf.getKeyName() + ":" + perf.getPatchName());
				}
			}
			
			if (input.hasMultis() == true && input.isMultiCapable() == true)
			{
				printer.println();
				printer.println("[" + fileBaseName(initialFile) + " Multis >8129]");
				for (int j=0; j<input.getMultis().getChildCount(); j++)
				{
					MotifMultiPatch mult = input.getMultis().get(j);
					printer.println(Integer.toString(mult.getProgramNumber()) + "=" + mult.getDisplayName() + ": " + mult.getPatchName());
				}
			}
			
			// Uses the same index-to-name mapping as the header; any index outside 0..3 yields "**
			// Error".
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
			
			printer.println();
			printer.println("; ----------------------------------------------------------------------");
			printer.println();
			printer.println(".Controller Names");
			printer.println();
			printer.println();
			// This bracketed title names the controller list, and the Control= line below refers
			// to it by the same model string.
			printer.println("[" + model + "]");
			printer.println("0=Bank MSB (off)");
			printer.println("1=Modulation Wheel1");
			printer.println("2=Breath Controller");
			printer.println("4=Foot Controller");
			printer.println("5=Portamento Time");
			printer.println("6=Data Entry MSB");
			printer.println("7=Main Volume");
			printer.println("10=Pan Pot");
			printer.println("11=Expression");
			printer.println("13=Modulation Wheel2");
			printer.println("16=General Purpose (Knob 1)");
			printer.println("17=General Purpose (Knob 2)");
			printer.println("18=General Purpose (Knob 3)");
			printer.println("19=General Purpose (Knob 4)");
			printer.println("20=General Purpose (Knob 5)");
			printer.println("21=General Purpose (Knob 6)");
			printer.println("32=Bank LSB (off)");
			printer.println("38=Data Entry LSB (off)");
			printer.println("64=Sustain");
			printer.println("65=Portamento Switch");
			printer.println("66=Sostenuto");
			printer.println("71=Harmonic Contents");
			printer.println("72=Release Time");
			printer.println("73=Attack Time");
			printer.println("74=Brightness");
			printer.println("84=Portamento Control");
			printer.println("91=Effect 1");
			printer.println("92=Effect 2");
			printer.println("93=Effect 3");
			printer.println("94=Effect 4");
			printer.println("95=Effect 5");
			printer.println("96=Data Increment");
			printer.println("97=Data Decrement");
			printer.println("98=NRPN LSB");
			printer.println("99=NRPN MSB");
			printer.println("100=RPN LSB");
			printer.println("101=RPN MSB");
			printer.println();
			printer.println("; ----------------------------------------------------------------------");
			printer.println();
			printer.println(".Instrument Definitions");
			printer.println();
			// The Patch[N] lines link bank numbers to the bank headers above by their exact text,
			// including the >N suffix. The same eight lines are written however many banks were
			// exported.
			printer.println("[" + model + " " + fileBaseName(initialFile) + "]");
			printer.println("Control=" + model);
			printer.println("Patch[8072]=" + fileBaseName(initialFile) + " Voices U1 >8072");
			printer.println("Patch[8073]=" + fileBaseName(initialFile) + " Voices U2 >8073");
			printer.println("Patch[8074]=" + fileBaseName(initialFile) + " Voices U3 >8074");
			printer.println("Patch[8104]=" + fileBaseName(initialFile) + " Drum Voices >8104");
			printer.println("Patch[8088]=" + fileBaseName(initialFile) + " Plugin Voices U1 >8088");
			printer.println("Patch[8089]=" + fileBaseName(initialFile) + " Plugin Voices U2 >8089");
			printer.println("Patch[8128]=" + fileBaseName(initialFile) + " Performances >8128");
			printer.println("Patch[8129]=" + fileBaseName(initialFile) + " Multis >8129");
			printer.println("Key[*,*]=Diatonic");
			
			// Closing the PrintStream flushes the text and also closes the FileOutputStream
			// beneath it.
			printer.close();

		}

	}


	/**
	 * Returns the file name without its last extension, e.g. demo.all gives demo and
	 * archive.tar.gz gives archive.tar; a name with no dot is returned unchanged.
	 */
	private static String fileBaseName (File input)
	{
	
		String temp = input.getName();
		int i;
		if((i = temp.lastIndexOf('.')) != -1)
			return temp.substring(0, i);
		else
			return temp;

	}

}
