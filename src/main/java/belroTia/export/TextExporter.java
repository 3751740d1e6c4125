/*
 * Writes a plain-text listing of a synth file's contents to a .txt file the user picks. export
 * shows the section dialog and a save chooser, opens the PrintStream, then calls write. write
 * prints a header and one table per selected section through heading and row. The output stream
 * and the dialog's choices are kept in fields that all three helpers share for the length of one
 * export call.
 */
package belroTia.export;

import common.DialogHelper;
import common.ErrorDialog;
import common.FileType;

import motif.master.Master;

import d.arpeggio.MotifArpeggio;

import app.drum.DrumVoice;

import app.song.SongChainEntry;
import app.song.SongEntry;

import app.voice.BaseVoice;

import app.wave.Wave;

import mixing.voice.MixingVoice;

import motif.multi.MotifMultiPatch;

import motif.pattern.Pattern;

import motif.performance.Performance;

import motif.plugin.MotifVoicePlugin;

import belroTia.MotifSynth;
import belroTia.table.ExportDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * Export to Text Listing: the index of each section of the HTML listing, as plain text
 */
public final class TextExporter
{
    /**
     * Both fields are set by export and read by write, heading and row; they are meaningful only
     * while an export is running.
     */
    private String            outputFileName     = null;
    private PrintStream       out                = null;

    /**
     * Holds the sections the user ticked; write asks it which tables to print.
     */
    private ExportDialog      exportOptions      = null;

    /**
     * Export a file
     */
    public void export(final JFrame mainFrame, final MotifSynth synth, final File sourceFileName, final File startDir)
    {
        // Show dialog with sections to dump
        exportOptions = new ExportDialog(synth);
        exportOptions.showDialog(mainFrame, "Text");

        // check cancelled
        if (exportOptions.isCancelled())
            return;

        // select target file
        final JFileChooser fc = new JFileChooser();
        fc.addChoosableFileFilter(new TxtFileFilter());
        fc.setDialogTitle("Select Output Text File");
        if (startDir != null)
            fc.setCurrentDirectory(startDir);

        // produce default output filename
        outputFileName = sourceFileName.getName();
        // lastIndexOf swaps only the final extension, so "bank.w2v" becomes "bank.txt" and "a.b.c"
        // becomes "a.b.txt"; a name without a dot just gets ".txt" added.
        int dotIndex = outputFileName.lastIndexOf('.');
        if (dotIndex != -1)
            outputFileName = outputFileName.substring(0, dotIndex) + ".txt";
        else
            outputFileName = outputFileName + ".txt";

        // Only the file name is preset here; the folder comes from startDir when one was given.
        fc.setSelectedFile(new File(outputFileName));

        // show file select dialog and record file name
        DialogHelper.setHelpTopic(fc, "EditExportText");
        if (fc.showSaveDialog(mainFrame) != JFileChooser.APPROVE_OPTION)
            return;

        outputFileName = fc.getSelectedFile().getAbsolutePath();
        // The check ignores case, so "List.TXT" is kept as it is, while "list" becomes "list.txt".
        if (outputFileName.toLowerCase().endsWith(".txt") == false)
            outputFileName = outputFileName + ".txt";

        // open output file
        try
        {
            // FileOutputStream creates the file or empties an existing one; its
            // FileNotFoundException is an IOException, so it lands in the catch below.
            out = new PrintStream(new FileOutputStream(outputFileName));
        }
        // failed to open file - display error
        catch (final IOException e)
        {
            ErrorDialog.show("Application Error", e);
            return;
        }

        // write runs only once the stream is open, since every helper prints through the out
        // field.
        write(synth, sourceFileName);

        // close file
        out.close();
        // Clearing the field drops the closed stream so a later export starts from a new one.
        out = null;
    }

    /**
     * Write the listing of the sections selected in the export dialog
     */
    private void write(final MotifSynth synth, final File sourceFileName)
    {
        out.println("Motif Synthesiser Listing of \"" + sourceFileName.getAbsolutePath() + "\"");
        out.println("Text Listing created by motif.factory");
        out.println();
        out.println("File Information");
        out.println("  This is a " + FileType.describe(synth.getFileType()) + " ("
                + FileType.getExtension(synth.getFileType()) + ").");

        // Sections always appear in this fixed order, and each is printed only if it was selected.
        // An empty collection still prints its heading line.
        if (exportOptions.isVoicesSelected())
        {
            heading("Voices", "Number", "Category", "Name");
            for (int i = 0; i < synth.getVoices().getChildCount(); i++)
            {
                final BaseVoice voice = synth.getVoices().get(i);
                // The number column uses BaseVoice.getDisplayName; for index 129 that gives bank 1
                // and number 1, printed as "U2-002 (A02)".
                row(voice.getDisplayName(), voice.getCategoryName(), voice.getName());
            }
        }
        if (exportOptions.isDrumVoicesSelected())
        {
            // An empty third column is harmless because row strips the trailing spaces it would
            // leave.
            heading("Drum Voices", "Number", "Name", "");
            for (int i = 0; i < synth.getDrumVoices().getChildCount(); i++)
            {
                final DrumVoice voice = synth.getDrumVoices().get(i);
                row(voice.getNumberLabel(), voice.getName(), "");
            }
        }
        if (exportOptions.isPluginVoicesSelected())
        {
            heading("Plugin Voices", "Number", "Bank", "Name");
            for (int i = 0; i < synth.getPluginVoices().getChildCount(); i++)
            {
                final MotifVoicePlugin voice = synth.getPluginVoices().get(i);
                row(voice.getDisplayName(), voice.getBankName(), voice.getName());
            }
        }
        if (exportOptions.isPerformancesSelected())
        {
            heading("Performances", "Number", "Category", "Name");
            for (int i = 0; i < synth.getPerformances().getChildCount(); i++)
            {
                final Performance performance = synth.getPerformances().get(i);
                row(performance.getDisplayName(), performance.getCategoryName(), performance.getName());
            }
        }
        if (exportOptions.isMultisSelected())
        {
            heading("Multis", "Number", "Name", "");
            for (int i = 0; i < synth.getMultis().getChildCount(); i++)
            {
                final MotifMultiPatch multi = synth.getMultis().get(i);
                row(multi.getDisplayName(), multi.getName(), "");
            }
        }
        if (exportOptions.isMastersSelected())
        {
            heading("Masters", "Number", "Name", "");
            for (int i = 0; i < synth.getMasters().getChildCount(); i++)
            {
                final Master master = synth.getMasters().get(i);
                row(master.getNumberLabel(), master.getName(), "");
            }
        }
        if (exportOptions.isArpeggiosSelected())
        {
            heading("Arpeggios", "Number", "Name", "");
            for (int i = 0; i < synth.getArpeggios().getChildCount(); i++)
            {
                // The arpeggio collection is read with getArpeggio(i), while the other collections
                // use get(i).
                final MotifArpeggio arpeggio = synth.getArpeggios().getArpeggio(i);
                row(arpeggio.getNumberLabel(), arpeggio.getName(), "");
            }
        }
        if (exportOptions.isPatternsSelected())
        {
            heading("Patterns", "Number", "Name", "");
            for (int i = 0; i < synth.getPatterns().getChildCount(); i++)
            {
                final Pattern pattern = synth.getPatterns().get(i);
                row(pattern.getNumberLabel(), pattern.getName(), "");
            }
        }
        if (exportOptions.isSongsSelected())
        {
            heading("Songs", "Number", "Name", "");
            for (int i = 0; i < synth.getSongs().getChildCount(); i++)
            {
                final SongEntry song = synth.getSongs().get(i);
                row(song.getNumberLabel(), song.getName(), "");
            }
        }
        if (exportOptions.isSongChainsSelected())
        {
            heading("Song Chains", "Number", "Title", "");
            for (int i = 0; i < synth.getSongChains().getChildCount(); i++)
            {
                final SongChainEntry songChain = synth.getSongChains().get(i);
                row(songChain.getNumberLabel(), songChain.getTitle(), "");
            }
        }
        if (exportOptions.isMixingVoicesSelected())
        {
            heading("Mixing Voices", "Number", "Category", "Name");
            for (int i = 0; i < synth.getMixingVoices().getChildCount(); i++)
            {
                final MixingVoice voice = synth.getMixingVoices().get(i);
                // Mixing voices are numbered with getNumberLabel rather than the location string
                // used for user voices.
                row(voice.getNumberLabel(), voice.getCategoryName(), voice.getName());
            }
        }
        if (exportOptions.isWavesSelected())
        {
            heading("Waves", "Number", "Name", "");
            for (int i = 0; i < synth.getWaves().getChildCount(); i++)
            {
                final Wave wave = synth.getWaves().get(i);
                row(wave.getNumberLabel(), wave.getName(), "");
            }
        }
    }

    /**
     * Write the title and the column headings of a section
     */
    private void heading(final String title, final String column1, final String column2, final String column3)
    {
        // The blank line separates each section from the text above it.
        out.println();
        out.println(title);
        // The column titles go through row so that they line up with the data rows below them.
        row(column1, column2, column3);
    }

    /**
     * Write one row: three columns of fixed width
     */
    private void row(final String column1, final String column2, final String column3)
    {
        // Column one and column two are padded to 16 characters each, and the regex then strips
        // trailing whitespace. For example, row("Number", "Name", "") prints "  Number" followed
        // by ten spaces and "Name", with nothing after it.
        out.println(("  " + pad(column1, 16) + pad(column2, 16) + column3).replaceAll("\\s+$", ""));
    }

    /**
     * A null text is treated as empty, so the output never shows "null".
     */
    private static String pad(final String text, final int width)
    {
        final StringBuffer buffer = new StringBuffer(text == null ? "" : text);
        // The do-while always adds at least one space. A text of 16 or more characters is
        // therefore still followed by one space, which pushes the later columns right: a
        // 20-character text becomes 21 characters.
        do
            buffer.append(' ');
        while (buffer.length() < width);
        return buffer.toString();
    }
}
