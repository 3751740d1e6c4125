/*
 * Writes a chosen subset of a loaded synthesiser file as one HTML page. export drives everything:
 * it copies the section choices from a dialog into the has* flags, asks for a target file and
 * opens the shared out stream. It then writes a header, a linked index list, one overview table
 * per chosen section and, after all tables, one detail section per item. Every write helper prints
 * to the out field, so each one works only while export holds that stream open. Index rows and
 * detail headings must build matching anchors such as VOICE1 for their links to land.
 */
package belroTia.export;

import common.DialogHelper;
import common.ErrorDialog;
import common.FileType;

import motif.master.Master;
import motif.master.Zone;

import d.arpeggio.MotifArpeggio;

import app.drum.DrumKey;
import app.drum.DrumVoice;

import app.song.SongChainEntry;
import app.song.SongEntry;

import app.voice.BaseVoice;
import app.voice.VoiceControllers;
import app.voice.VoiceElement2;

import app.wave.Wave;

import mixing.voice.MixingVoice;

import motif.multi.MotifMultiPatch;
import motif.multi.MultiPart;
import motif.multi.MultiPluginPart;

import motif.parts.Arpeggio;
import motif.parts.ArpeggioSfAssignType;

import motif.pattern.Pattern;

import motif.performance.Performance;
import motif.performance.PerformancePart;
import motif.performance.PluginPart;

import motif.plugin.MotifVoicePlugin;

import belroTia.MotifSynth;
import belroTia.table.ExportDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import motif.parts.EffectParams;
import motif.parts.AuditionUnit;
import app.arpeggio.AuditionNames;

/**
 * Export to HTML Listing
 */
public final class HtmlListingExporter
{
    /**
     * First holds the proposed default name, then the absolute path picked in the save dialog, and
     * keeps that last value after export returns.
     */
    private String            outputFileName     = null;
    /**
     * Stream under out; the two are set together when the file opens and cleared together after
     * the listing is written.
     */
    private FileOutputStream  fileStream         = null;
    /**
     * Shared sink for every write helper. It stays null when no file was chosen or the file could
     * not be opened, and export tests it for null before writing anything.
     */
    private PrintStream       out                = null;

    /**
     * Rebuilt on every export call, so no choices carry over from an earlier dialog instance.
     */
    private ExportDialog      exportOptions      = null;

    // what to dump
    private boolean           hasVoices          = false;
    /**
     * Each flag is copied from the dialog and gates three outputs of its section: the index link,
     * the overview table and the detail sections.
     */
    private boolean           hasDrumVoices      = false;
    private boolean           hasPluginVoices    = false;
    private boolean           hasPerformances    = false;
    private boolean           hasMultis          = false;
    private boolean           hasMasters         = false;
    private boolean           hasArpeggios       = false;
    private boolean           hasPatterns        = false;
    private boolean           hasSongs           = false;
    private boolean           hasSongChains      = false;
    private boolean           hasMixingVoices    = false;
    private boolean           hasWaves           = false;

    /**
     * Export a file
     */
    public void export(final JFrame mainFrame, final MotifSynth synth, final File sourceFileName, final File startDir)
    {
        // Show dialog with sections to dump
        exportOptions = new ExportDialog(synth);
        // The cancel state and all section choices below are read from this dialog after this call
        // returns.
        exportOptions.showDialog(mainFrame, "HTML");

        // check cancelled
        if (exportOptions.isCancelled())
            return;

        // check options selected
        hasVoices = exportOptions.isVoicesSelected();
        // Flags are read only when the dialog was not cancelled; a cancelled call returns earlier
        // and leaves the flags from the previous export untouched and unused.
        hasDrumVoices = exportOptions.isDrumVoicesSelected();
        hasPluginVoices = exportOptions.isPluginVoicesSelected();
        hasPerformances = exportOptions.isPerformancesSelected();
        hasMultis = exportOptions.isMultisSelected();
        hasMasters = exportOptions.isMastersSelected();
        hasArpeggios = exportOptions.isArpeggiosSelected();
        hasPatterns = exportOptions.isPatternsSelected();
        hasSongs = exportOptions.isSongsSelected();
        hasSongChains = exportOptions.isSongChainsSelected();
        hasMixingVoices = exportOptions.isMixingVoicesSelected();
        hasWaves = exportOptions.isWavesSelected();

        // Request output file
        boolean outFileSelected = false;

        // select target file
        final JFileChooser fc = new JFileChooser();
        // The filter only narrows what the chooser shows; the .htm or .html suffix is still
        // enforced after approval.
        fc.addChoosableFileFilter(new HtmlFileFilter());
        fc.setDialogTitle("Select Output HTML File");
        if (startDir != null)
            fc.setCurrentDirectory(startDir);

        // produce default output filename
        outputFileName = sourceFileName.getName();
        // The last dot marks the extension, so a source named "my.bank.x" becomes "my.bank.html",
        // and a name with no dot such as "bank" becomes "bank.html".
        int dotIndex = outputFileName.lastIndexOf('.');
        if (dotIndex != -1)
            outputFileName = outputFileName.substring(0, dotIndex) + ".html";
        else
            outputFileName = outputFileName + ".html";

        // The proposed file carries only the derived name, not the source file's directory.
        fc.setSelectedFile(new File(outputFileName));

        // show file select dialog and record file name
        DialogHelper.setHelpTopic(fc, "EditExportHtml");
        // Any result other than approval leaves outFileSelected false, so no stream is opened and
        // no file is created.
        if (fc.showSaveDialog(mainFrame) == JFileChooser.APPROVE_OPTION)
        {
            // From here the name is the absolute path of the chosen file, replacing the relative
            // default.
            outputFileName = fc.getSelectedFile().getAbsolutePath();

            // add .htm if the name does not end in .htm or .html
            if (outputFileName.endsWith(".htm") == false && outputFileName.endsWith(".html") == false)
                outputFileName = outputFileName + ".htm";

            // The suffix test above is case-sensitive: "list" becomes "list.htm", "list.html" is
            // kept, and "list.HTML" becomes "list.HTML.htm".
            outFileSelected = true;
        }

        // check file selected
        if (outFileSelected)
        {
            // open output file
            try
            {
                // create file stream
                fileStream = new FileOutputStream(outputFileName);
                // FileOutputStream creates or truncates the file; its FileNotFoundException is an
                // IOException, so a bad path lands in the catch with out still null. PrintStream
                // throws no IOException on later writes and only records errors internally.
                out = new PrintStream(fileStream);
            }
            // failed to open file - display error
            catch (final IOException e)
            {
                // After reporting, control falls through to the null check on out, which skips all
                // writing.
                ErrorDialog.show("Application Error", e);
            }
        }

        // check output file stream is valid
        if (out != null)
        {
            // write out data
            out.println("<HTML>");
            out.println("<HEAD>");
            out.println("  <TITLE>Motif File Listing</TITLE>");
            out.println("</HEAD>");
            out.println("<BODY>");
            // The page heading names the source file's absolute path, not the output path.
            out.println("<H1>Motif Synthesiser Listing of \"" + sourceFileName.getAbsolutePath() + "\"</H1>");
            out
                    .println("<P><SMALL><I>HTML Listing created by <B>motif.factory</B>; the Java Motif librarian brought to you by ");
            out.println("<A HREF=\"http://www.synth-tools.example\"><B>Synth Tools</B></A></I></SMALL>");
            out.println("<P><HR><P>");

            // The file-information entry is listed in every case; each further entry appears only
            // when its flag is set and links to the caption anchor its overview table writes.
            out.println("<H2><B>Index</B></H2><P><P>");
            out.println("<OL><LI><A HREF=\"#FILEINFO\">File Infomation </A>");
            if (hasVoices)
                out.println("<LI><A HREF=\"#VOICES\">Voices </A>");
            if (hasDrumVoices)
                out.println("<LI><A HREF=\"#DRUMVOICES\">Drum Voices </A>");
            if (hasPluginVoices)
                out.println("<LI><A HREF=\"#PLUGINVOICES\">Plugin Voices </A>");
            if (hasPerformances)
                out.println("<LI><A HREF=\"#PERFORMANCES\">Performances </A>");
            if (hasMultis)
                out.println("<LI><A HREF=\"#MULTIS\">Multis </A>");
            if (hasMasters)
                out.println("<LI><A HREF=\"#MASTERS\">Masters </A>");
            if (hasArpeggios)
                out.println("<LI><A HREF=\"#ARPEGGIOS\">Arpeggios </A>");
            if (hasPatterns)
                out.println("<LI><A HREF=\"#PATTERNS\">Patterns </A>");
            if (hasSongs)
                out.println("<LI><A HREF=\"#SONGS\">Songs </A>");
            if (hasSongChains)
                out.println("<LI><A HREF=\"#SONGCHAINS\">Song Chains </A>");
            if (hasMixingVoices)
                out.println("<LI><A HREF=\"#MIXINGVOICES\">Mixing Voices </A>");
            if (hasWaves)
                out.println("<LI><A HREF=\"#WAVES\">Waves </A>");
            out.println("</OL><P><HR><P>");

            // FILEINFO is the target of the first index entry above.
            out.println("<H2><A NAME=\"FILEINFO\">File Info</A></H2><P><UL>");

            // The synth's file type code is turned into both a description and an extension,
            // giving a line of the form "This is a description (extension).".
            out.println("<LI>This is a " + FileType.describe(synth.getFileType()) + " ("
                    + FileType.getExtension(synth.getFileType()) + ").");

            out.println("</UL><P><HR><P>");

            // DUMP TABLES
            if (hasVoices)
                writeVoiceIndex(synth);
            // All overview tables are written before any detail section, in the same section order
            // as the index list.
            if (hasDrumVoices)
                writeDrumVoiceIndex(synth);
            if (hasPluginVoices)
                writePluginVoiceIndex(synth);
            if (hasPerformances)
                writePerformanceIndex(synth);
            if (hasMultis)
                writeMultiIndex(synth);
            if (hasMasters)
                writeMasterIndex(synth);
            if (hasArpeggios)
                writeArpeggioIndex(synth);
            if (hasPatterns)
                writePatternIndex(synth);
            if (hasSongs)
                writeSongIndex(synth);
            if (hasSongChains)
                writeSongChainIndex(synth);
            if (hasMixingVoices)
                writeMixingVoiceIndex(synth);
            if (hasWaves)
                writeWaveIndex(synth);

            // Detail sections follow the tables, so every table row link jumps forward to a
            // heading below; each loop runs over the same collection its table listed.
            if (hasVoices)
                for (int i = 0; i < synth.getVoices().getChildCount(); i++)
                    writeVoiceDetail(synth.getVoices().get(i), synth);
            if (hasDrumVoices)
                for (int i = 0; i < synth.getDrumVoices().getChildCount(); i++)
                    writeDrumVoiceDetail(synth.getDrumVoices().get(i), synth);
            if (hasPluginVoices)
                for (int i = 0; i < synth.getPluginVoices().getChildCount(); i++)
                {
                    // Plugin voices are detailed here instead of in a helper. The heading anchor
                    // uses getIndex() + 1, which matches the table row link, built from position i
                    // + 1, only when getIndex() equals the voice's position.
                    final MotifVoicePlugin voice = synth.getPluginVoices().get(i);
                    out.println("<DIV align=left><H2><A NAME=\"PLUGINVOICE" + (voice.getIndex() + 1) + "\"> Plugin Voice "
                            + voice.getNumber() + " " + voice.getCategory() + ":" + voice.getName() + "</A></H2></DIV>");
                    out.println("<BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");

                    // effects
                    out
                            .println("  <P dir=ltr style=\"MARGIN-RIGHT: 0px\" align=left><H3>Effects</H3></P>");
                    out.println("  <BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");
                    // The insert effect names come from the plugin voice's Insertion1 and
                    // Insertion2 accessors rather than the Insert1 and Insert2 names other voice
                    // types use.
                    out.println("    <DIV align=left><LI>Reverb Type: " + voice.getReverbName() + "</LI>");
                    out.println("    <DIV align=left><LI>Chorus Type: " + voice.getChorusName() + "</LI>");
                    out.println("    <DIV align=left><LI>Insert Effect 1 Type: " + voice.getInsertion1Name() + "</LI>");
                    out.println("    <DIV align=left><LI>Insert Effect 2 Type: " + voice.getInsertion2Name() + "</LI>");
                    out.println("  </BLOCKQUOTE>");

                    // write controllers
                    writeControllers(voice.getController());

                    // arpeggios
                    writeArpeggioSet(voice.getReverb());

                    // audition
                    writeAudition(voice.getAuditionName());

                    // Closes the outer BLOCKQUOTE opened just after the heading; the helpers above
                    // close only their own inner blocks.
                    out.println("  </BLOCKQUOTE>");
                    out.println("<P><HR><P>");
                }
            if (hasPerformances)
                for (int i = 0; i < synth.getPerformances().getChildCount(); i++)
                    writePerformanceDetail(synth.getPerformances().get(i), synth);
            if (hasMultis)
                for (int i = 0; i < synth.getMultis().getChildCount(); i++)
                    writeMultiDetail(synth.getMultis().get(i), synth);
            if (hasMasters)
                for (int i = 0; i < synth.getMasters().getChildCount(); i++)
                    writeMasterDetail(synth.getMasters().get(i));
            if (hasArpeggios)
                for (int i = 0; i < synth.getArpeggios().getChildCount(); i++)
                {
                    // Arpeggios, song chains and waves get a heading and a rule but no body, which
                    // gives their overview table links a target.
                    final MotifArpeggio arpeggio = synth.getArpeggios().getArpeggio(i);
                    out.println("<DIV align=left><H2><A NAME=\"ARPEGGIO" + (arpeggio.getIndex() + 1) + "\"> Arpeggio "
                            + arpeggio.getNumber() + " " + arpeggio.getName() + "</A></H2></DIV>");
                    out.println("<P><HR><P>");
                }
            if (hasPatterns)
                for (int i = 0; i < synth.getPatterns().getChildCount(); i++)
                {
                    // The pattern heading carries the PATTERN anchor; writeMultiDetail then prints
                    // a plain Mix heading when the mix's parent is an EffectParams, or a second
                    // Multi heading with its own anchor otherwise.
                    final Pattern pattern = synth.getPatterns().get(i);
                    out.println("<DIV align=left><H2><A NAME=\"PATTERN" + (pattern.getIndex() + 1) + "\"> Pattern "
                            + pattern.getNumber() + " " + pattern.getName() + "</A></H2></DIV>");
                    writeMultiDetail(pattern.getMix(), synth);
                }
            if (hasSongs)
                for (int i = 0; i < synth.getSongs().getChildCount(); i++)
                {
                    // Songs follow the same heading-plus-mix layout as patterns, anchored as SONG
                    // plus getIndex() + 1.
                    final SongEntry song = synth.getSongs().get(i);
                    out.println("<DIV align=left><H2><A NAME=\"SONG" + (song.getIndex() + 1) + "\"> Song " + song.getNumber() + " "
                            + song.getName() + "</A></H2></DIV>");
                    writeMultiDetail(song.getMix(), synth);
                }
            if (hasSongChains)
                for (int i = 0; i < synth.getSongChains().getChildCount(); i++)
                {
                    // Song chains are shown by number and title only, matching the two columns of
                    // their overview table.
                    final SongChainEntry songChain = synth.getSongChains().get(i);
                    out.println("<DIV align=left><H2><A NAME=\"SONGCHAIN" + (songChain.getIndex() + 1) + "\"> Song Chain"
                            + songChain.getNumber() + " " + songChain.getTitle() + "</A></H2></DIV>");
                    out.println("<P><HR><P>");
                }
            if (hasMixingVoices)
                for (int i = 0; i < synth.getMixingVoices().getChildCount(); i++)
                    writeMixingVoiceDetail(synth.getMixingVoices().get(i), synth);
            if (hasWaves)
                for (int i = 0; i < synth.getWaves().getChildCount(); i++)
                {
                    final Wave wave = synth.getWaves().get(i);
                    out.println("<DIV align=left><H2><A NAME=\"WAVE" + (wave.getIndex() + 1) + "\"> Wave " + wave.getNumber() + " "
                            + wave.getName() + "</A></H2></DIV>");
                    out.println("<P><HR><P>");
                }

            // The footer repeats the credit line from the header before the document is closed.
            out
                    .println("<SMALL><I>HTML Listing created by <B>motif.factory</B>; the Java Motif librarian brought to you by ");
            out.println("<A HREF=\"http://www.synth-tools.example\"><B>Synth Tools</B></A></I></SMALL>");

            out.println("</BODY>");
            out.println("</HTML>");

            // close file
            out.close();

            // reset and exit
            out = null;
            // out.close() also closes fileStream, since a PrintStream closes the stream it wraps;
            // clearing both fields returns the exporter to its no-file state for the next call.
            fileStream = null;
        }
    }

    /**
     * Write voice index
     */
    private void writeVoiceIndex(final MotifSynth synth)
    {
        // write table start
        out
                .println("<CAPTION ALIGN=LEFT><A NAME=\"VOICES\"><B>Voice Index/Overview</B></A></CAPTION><P>");
        // Every overview table uses this same tag and attributes; the caption written just before
        // holds the anchor that the index list links to.
        out
                .println("<TABLE BORDER=1 BGCOLOR=#E0E0E0 BORDERCOLORLIGHT=black BORDERCOLORDARK=white CELLSPACING=3 CELLPADDING=6>");

        // write table headings
        out.print("<TR>");
        // Five heading cells, matching the five cells each row writes below.
        out.print("<TD><B> Number </B></TD>");
        out.print("<TD><B> Category </B></TD>");
        out.print("<TD><B> Sub Category </B></TD>");
        out.print("<TD><B> Name </B></TD>");
        out.print("<TD ALIGN=RIGHT><B> Elements </B></TD>");
        out.println("</TR>");

        // table rows
        for (int i = 0; i < synth.getVoices().getChildCount(); i++)
        {
            // Row links use the loop position: the third voice (i = 2) links to #VOICE3, the
            // anchor writeVoiceDetail prints when that voice's getIndex() returns 2.
            final BaseVoice voice = synth.getVoices().get(i);

            out.print("<TR>");
            out.print("<TD><A HREF=\"#VOICE" + (i + 1) + "\"> " + voice.getNumber() + " </A></TD>");
            out.print("<TD> " + voice.getCategory() + " </TD>");
            out.print("<TD> " + voice.getSubCategory() + " </TD>");
            out.print("<TD><A HREF=\"#VOICE" + (i + 1) + "\"> " + voice.getName() + " </A></TD>");
            // This column shows the count the voice's element group reports.
            out.print("<TD ALIGN=RIGHT> " + voice.getElements().getCount() + " </TD>");
            out.println("</TR>");
        }

        // write end of table
        out.println("</TABLE>");
        out.println("<P><HR><P>");
    }

    /**
     * Write voice details
     */
    private void writeVoiceDetail(final BaseVoice voice, final MotifSynth synth)
    {
        // Heading text is "Voice", number, then category and name joined by a colon, anchored as
        // VOICE plus getIndex() + 1.
        out.println("<DIV align=left><H2><A NAME=\"VOICE" + (voice.getIndex() + 1) + "\"> Voice " + voice.getNumber() + " "
                + voice.getCategory() + ":" + voice.getName() + "</A></H2></DIV>");
        out.println("<BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");

        // elements
        out.println("  <DIV align=left><H3>Elements (" + voice.getElements().getCount() + ")</H3></DIV>");
        out.println("  <BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");
        // Reads element positions 0 to 3 in every case, whatever count the heading shows, so
        // getElements().get must accept all four indexes.
        for (int j = 0; j < 4; j++)
        {
            final VoiceElement2 element = voice.getElements().get(j);
            // Each element supplies its own text through toString.
            out.println("    <DIV align=left><LI>" + element.toString() + "</LI></DIV>");
        }
        out.println("</BLOCKQUOTE>");

        // effects
        out.println("  <P dir=ltr style=\"MARGIN-RIGHT: 0px\" align=left><H3>Effects</H3></P>");
        out.println("  <BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");
        out.println("    <DIV align=left><LI>Reverb Type: " + voice.getReverbName() + "</LI>");
        out.println("    <DIV align=left><LI>Chorus Type: " + voice.getChorusName() + "</LI>");
        out.println("    <DIV align=left><LI>Insert Effect 1 Type: " + voice.getInsert1Name() + "</LI>");
        out.println("    <DIV align=left><LI>Insert Effect 2 Type: " + voice.getInsert2Name() + "</LI>");
        out.println("  </BLOCKQUOTE>");

        // audition
        writeAudition(voice.getAudition());

        // write controllers
        writeControllers(voice.getControllers());

        // write arpeggios
        writeArpeggioSet(voice.getArpeggio());

        // Order inside a voice is elements, effects, audition, controllers, arpeggios; drum and
        // plugin voices put the audition block last instead.
        out.println("  </BLOCKQUOTE>");
        // The rule separates this voice from the next detail section.
        out.println("<P><HR><P>");
    }

    /**
     * Write audition
     */
    private void writeAudition(final String audition)
    {
        // Writes a titled block with one list item; the text is inserted as given, so a null
        // audition prints as "null".
        out.println("  <P dir=ltr style=\"MARGIN-RIGHT: 0px\" align=left><H3>Audition</H3></P>");
        out.println("  <BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");
        out.println("    <DIV align=left><LI>" + audition + "</LI>");
        // Closes only this inner BLOCKQUOTE; the caller's outer block stays open.
        out.println("</BLOCKQUOTE>");
    }

    /**
     * Write audition: the name of the unit's audition phrase
     */
    private void writeAudition(final AuditionUnit audition)
    {
        // Turns the unit's phrase number into a display name through AuditionNames and reuses the
        // String overload, so both paths write the same markup.
        writeAudition(AuditionNames.getAuditionName(audition.getPhraseNumber()));
    }

    /**
     * Write arpeggio set
     */
    private void writeArpeggioSet(final Arpeggio arpeggios)
    {
        // Heading and inner block for the arpeggio set; the caller must close its own outer block
        // afterwards.
        out.println("  <P dir=ltr style=\"MARGIN-RIGHT: 0px\" align=left><H3>Arpeggios</H3></P>");
        out.println("  <BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");
        // The set's own toString gives the Default line, written before any per-child lines.
        out.println("    <DIV align=left><LI>Default: " + arpeggios.toString() + "</LI>");
        for (int j = 0; j < arpeggios.getChildCount(); j++)
        {
            // Every child must be an ArpeggioSfAssignType; a child of another type makes this cast
            // throw ClassCastException, which ends the export with the file only partly written.
            final ArpeggioSfAssignType arpeggio = (ArpeggioSfAssignType) arpeggios.get(j);
            // Children are numbered from 1, so child 0 prints as "SF 1" and child 3 as "SF 4".
            out.println("    <DIV align=left><LI>SF " + (j + 1) + ": " + arpeggio.toString() + "</LI>");
        }
        out.println("</BLOCKQUOTE>");
    }

    /**
     * Write controllers
     */
    private void writeControllers(final VoiceControllers controllers)
    {
        out.println("  <P dir=ltr style=\"MARGIN-RIGHT: 0px\" align=left><H3>Controllers</H3></P>");
        out.println("  <BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");
        // One list item per child, in child order; with zero children only the heading and an
        // empty block appear.
        for (int j = 0; j < controllers.getChildCount(); j++)
        {
            // Only each controller's label is listed, looked up by position through getController.
            out.println("    <DIV align=left><LI>" + controllers.getController(j).getLabel() + "</LI>");
        }
        out.println("</BLOCKQUOTE>");
    }

    /**
     * Write drum voice index
     */
    private void writeDrumVoiceIndex(final MotifSynth synth)
    {
        // write table start
        out
                .println("<CAPTION ALIGN=LEFT><A NAME=\"DRUMVOICES\"><B>Drum Voice Index/Overview</B></A></CAPTION><P>");
        out
                .println("<TABLE BORDER=1 BGCOLOR=#E0E0E0 BORDERCOLORLIGHT=black BORDERCOLORDARK=white CELLSPACING=3 CELLPADDING=6>");

        // write table headings
        out.print("<TR>");
        // Four heading cells; drum rows carry no element count column.
        out.print("<TD><B> Number </B></TD>");
        out.print("<TD><B> Category </B></TD>");
        out.print("<TD><B> Sub Category </B></TD>");
        out.print("<TD><B> Name </B></TD>");
        out.println("</TR>");

        // table rows
        for (int i = 0; i < synth.getDrumVoices().getChildCount(); i++)
        {
            // Row links use DRUMVOICE plus i + 1, matched by the getIndex() + 1 anchor in
            // writeDrumVoiceDetail when getIndex() equals the position.
            final DrumVoice drumVoice = synth.getDrumVoices().get(i);

            out.print("<TR>");
            out.print("<TD><A HREF=\"#DRUMVOICE" + (i + 1) + "\"> " + drumVoice.getNumber() + " </A></TD>");
            out.print("<TD> " + drumVoice.getCategory() + " </TD>");
            out.print("<TD> " + drumVoice.getSubCategory() + " </TD>");
            out.print("<TD><A HREF=\"#DRUMVOICE" + (i + 1) + "\"> " + drumVoice.getName() + " </A></TD>");
            out.println("</TR>");
        }

        // write end of table
        out.println("</TABLE>");
        out.println("<P><HR><P>");
    }

    /**
     * Write drum voice details
     */
    private void writeDrumVoiceDetail(final DrumVoice drumVoice, final MotifSynth synth)
    {
        // Heading format follows the voice detail: number, then category and name joined by a
        // colon.
        out.println("<DIV align=left><H2><A NAME=\"DRUMVOICE" + (drumVoice.getIndex() + 1) + "\"> Drum Voice "
                + drumVoice.getNumber() + " " + drumVoice.getCategory() + ":" + drumVoice.getName() + "</A></H2></DIV>");
        out.println("<BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");

        // elements
        out.println("  <DIV align=left><H3>Elements</H3></DIV>");
        out.println("  <BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");
        // Reads exactly 73 keys, positions 0 to 72, so getKeys().get must accept each of those
        // indexes.
        for (int j = 0; j < 73; j++)
        {
            final DrumKey key = drumVoice.getKeys().get(j);
            out.println("    <DIV align=left><LI>" + key.toString() + "</LI></DIV>");
        }
        out.println("</BLOCKQUOTE>");

        // effects
        out.println("  <P dir=ltr style=\"MARGIN-RIGHT: 0px\" align=left><H3>Effects</H3></P>");
        out.println("  <BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");
        out.println("    <DIV align=left><LI>Reverb Type: " + drumVoice.getReverbName() + "</LI>");
        out.println("    <DIV align=left><LI>Chorus Type: " + drumVoice.getChorusName() + "</LI>");
        out.println("    <DIV align=left><LI>Insert Effect 1 Type: " + drumVoice.getInsert1Name() + "</LI>");
        out.println("    <DIV align=left><LI>Insert Effect 2 Type: " + drumVoice.getInsert2Name() + "</LI>");
        out.println("  </BLOCKQUOTE>");

        // write controllers
        writeControllers(drumVoice.getController());

        // write arpeggios
        writeArpeggioSet(drumVoice.getCommon());

        // audition
        writeAudition(drumVoice.getAudition());

        // Closes the outer block; here controllers and arpeggios precede the audition block.
        out.println("  </BLOCKQUOTE>");
        out.println("<P><HR><P>");
    }

    /**
     * Write plugin voice index
     */
    private void writePluginVoiceIndex(final MotifSynth synth)
    {
        // write table start
        out
                .println("<CAPTION ALIGN=LEFT><A NAME=\"PLUGINVOICES\"><B>Plugin Voice Index/Overview</B></A></CAPTION><P>");
        out
                .println("<TABLE BORDER=1 BGCOLOR=#E0E0E0 BORDERCOLORLIGHT=black BORDERCOLORDARK=white CELLSPACING=3 CELLPADDING=6>");

        // write table headings
        out.print("<TR>");
        out.print("<TD><B> Number </B></TD>");
        out.print("<TD><B> Category </B></TD>");
        out.print("<TD><B> Sub Category </B></TD>");
        out.print("<TD><B> Name </B></TD>");
        out.println("</TR>");

        // table rows
        for (int i = 0; i < synth.getPluginVoices().getChildCount(); i++)
        {
            // Same four columns as the drum table; links use PLUGINVOICE plus i + 1, the anchor
            // form the inline plugin detail in export writes.
            final MotifVoicePlugin voice = synth.getPluginVoices().get(i);

            out.print("<TR>");
            out.print("<TD><A HREF=\"#PLUGINVOICE" + (i + 1) + "\"> " + voice.getNumber() + " </A></TD>");
            out.print("<TD> " + voice.getCategory() + " </TD>");
            out.print("<TD> " + voice.getSubCategory() + " </TD>");
            out.print("<TD><A HREF=\"#PLUGINVOICE" + (i + 1) + "\"> " + voice.getName() + " </A></TD>");
            out.println("</TR>");
        }

        // write end of table
        out.println("</TABLE>");
        out.println("<P><HR><P>");
    }

    /**
     * Write performance index
     */
    private void writePerformanceIndex(final MotifSynth synth)
    {
        // write table start
        out
                .println("<CAPTION ALIGN=LEFT><A NAME=\"PERFORMANCES\"><B>Performance Index/Overview</B></A></CAPTION><P>");
        out
                .println("<TABLE BORDER=1 BGCOLOR=#E0E0E0 BORDERCOLORLIGHT=black BORDERCOLORDARK=white CELLSPACING=3 CELLPADDING=6>");

        // write table headings
        out.print("<TR>");
        // Three columns: number, category and name, with no sub category.
        out.print("<TD><B> Number </B></TD>");
        out.print("<TD><B> Category </B></TD>");
        out.print("<TD><B> Name </B></TD>");
        out.println("</TR>");

        // table rows
        for (int i = 0; i < synth.getPerformances().getChildCount(); i++)
        {
            // Links use PERFORMANCE plus i + 1, matched by the getIndex() + 1 anchor in
            // writePerformanceDetail.
            final Performance performance = synth.getPerformances().get(i);

            out.print("<TR>");
            out.print("<TD><A HREF=\"#PERFORMANCE" + (i + 1) + "\"> " + performance.getNumber() + " </A></TD>");
            out.print("<TD> " + performance.getCategory() + " </TD>");
            out.print("<TD><A HREF=\"#PERFORMANCE" + (i + 1) + "\"> " + performance.getName() + " </A></TD>");
            out.println("</TR>");
        }

        // write end of table
        out.println("</TABLE>");
        out.println("<P><HR><P>");
    }

    /**
     * Write performance details
     */
    private void writePerformanceDetail(final Performance performance, final MotifSynth synth)
    {
        // Heading shows number, then category and name joined by a colon.
        out.println("<DIV align=left><H2><A NAME=\"PERFORMANCE" + (performance.getIndex() + 1) + "\"> Performance "
                + performance.getNumber() + " " + performance.getCategory() + ":" + performance.getName() + "</A></H2></DIV>");
        out.println("<BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");

        // parts
        out.println("  <DIV align=left><H3>Parts (4)</H3></DIV>");
        out.println("  <BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");
        // Reads part positions 0 to 3 in every case, passing the synth through to each part's
        // describe.
        for (int j = 0; j < 4; j++)
        {
            final PerformancePart part = performance.getParts().get(j);
            out.println("    <DIV align=left><LI>" + part.describe(synth) + "</LI></DIV>");
        }
        out.println("</BLOCKQUOTE>");

        // plugin parts
        out.println("  <DIV align=left><H3>Plugin Parts (" + performance.getPluginParts().getChildCount() + ")</H3></DIV>");
        out.println("  <BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");
        // The heading above counts plugin parts with getChildCount, while this loop reads
        // positions 0 to 2 in every case, so get must accept all three.
        for (int j = 0; j < 3; j++)
        {
            final PluginPart part = performance.getPluginParts().get(j);
            out.println("    <DIV align=left><LI>" + part.describe(synth) + "</LI></DIV>");
        }
        out.println("</BLOCKQUOTE>");

        // effects
        out.println("  <P dir=ltr style=\"MARGIN-RIGHT: 0px\" align=left><H3>Effects</H3></P>");
        out.println("  <BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");
        out.println("    <DIV align=left><LI>Reverb Type: " + performance.getReverbType() + "</LI>");
        out.println("    <DIV align=left><LI>Chorus Type: " + performance.getChorusType() + "</LI>");
        out.println("    <DIV align=left><LI>Master Effect Type: " + performance.getMasterEffectType() + "</LI>");
        // When the synth uses master effects only, the two insert lines are left out and the block
        // shows reverb, chorus and master effect alone.
        if (synth.usesMasterEffectsOnly() == false)
        {
            out.println("    <DIV align=left><LI>Insert Effect 1 Type: " + performance.getInsert1Type() + "</LI>");
            out.println("    <DIV align=left><LI>Insert Effect 2 Type: " + performance.getInsert2Type() + "</LI>");
        }
        out.println("  </BLOCKQUOTE>");

        // write controllers
        writeControllers(performance.getControllers());

        // Unlike voices, a performance detail writes no audition or arpeggio block.
        out.println("  </BLOCKQUOTE>");
        out.println("<P><HR><P>");
    }

    /**
     * Write Multi index
     */
    private void writeMultiIndex(final MotifSynth synth)
    {
        // write table start
        out.println("<CAPTION ALIGN=LEFT><A NAME=\"MULTIS\"><B>Multi Index/Overview</B></A></CAPTION><P>");
        out
                .println("<TABLE BORDER=1 BGCOLOR=#E0E0E0 BORDERCOLORLIGHT=black BORDERCOLORDARK=white CELLSPACING=3 CELLPADDING=6>");

        // write table headings
        out.print("<TR>");
        out.print("<TD><B> Number </B></TD>");
        out.print("<TD><B> Name </B></TD>");
        out.println("</TR>");

        // table rows
        for (int i = 0; i < synth.getMultis().getChildCount(); i++)
        {
            // Multi rows have only number and name; links use MULTI plus i + 1.
            final MotifMultiPatch multi = synth.getMultis().get(i);

            out.print("<TR>");
            out.print("<TD><A HREF=\"#MULTI" + (i + 1) + "\"> " + multi.getNumber() + " </A></TD>");
            out.print("<TD><A HREF=\"#MULTI" + (i + 1) + "\"> " + multi.getName() + " </A></TD>");
            out.println("</TR>");
        }

        // write end of table
        out.println("</TABLE>");
        out.println("<P><HR><P>");
    }

    /**
     * Write multi details
     */
    private void writeMultiDetail(final MotifMultiPatch multi, final MotifSynth synth)
    {
        // headings - a multi owned by a pattern or song is listed as its mix
        if (multi.getParent() instanceof EffectParams)
        {
            // No anchor is written for a mix, so a mix adds no MULTI name to the page.
            out.println("<DIV align=left><H2>Mix </H2></DIV>");
        }
        else
        {
            // Only a multi outside an EffectParams parent gets the MULTI anchor that the multi
            // overview table links to.
            out.println("<DIV align=left><H2><A NAME=\"MULTI" + (multi.getIndex() + 1) + "\"> Multi "
                    + multi.getNumber() + " " + multi.getName() + "</A></H2></DIV>");
        }
        out.println("<BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");

        // parts
        out.println("  <DIV align=left><H3>Parts (16)</H3></DIV>");
        out.println("  <BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");
        // Reads part positions 0 to 15 in every case, each described with the synth.
        for (int j = 0; j < 16; j++)
        {
            final MultiPart part = multi.getPartGroup().get(j);
            out.println("    <DIV align=left><LI>" + part.describe(synth) + "</LI></DIV>");
        }
        out.println("</BLOCKQUOTE>");

        // plugin parts
        out.println("  <DIV align=left><H3>Plugin Parts (" + multi.getPluginPartGroup().getChildCount() + ")</H3></DIV>");
        out.println("  <BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");
        // As in performances, the heading count comes from getChildCount while the loop reads
        // three fixed positions.
        for (int j = 0; j < 3; j++)
        {
            final MultiPluginPart part = multi.getPluginPartGroup().get(j);
            out.println("    <DIV align=left><LI>" + part.describe(synth) + "</LI></DIV>");
        }
        out.println("</BLOCKQUOTE>");

        // effects
        out.println("  <P dir=ltr style=\"MARGIN-RIGHT: 0px\" align=left><H3>Effects</H3></P>");
        out.println("  <BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");
        out.println("    <DIV align=left><LI>Reverb Type: " + multi.getReverbType() + "</LI>");
        out.println("    <DIV align=left><LI>Chorus Type: " + multi.getChorusType() + "</LI>");
        out.println("    <DIV align=left><LI>Master Effect Type: " + multi.getMasterEffectType() + "</LI>");
        // Same rule as performances: insert effects are listed only when the synth does not use
        // master effects only.
        if (synth.usesMasterEffectsOnly() == false)
        {
            out.println("    <DIV align=left><LI>Insert Effect 1 Type: " + multi.getInsert1Type() + "</LI>");
            out.println("    <DIV align=left><LI>Insert Effect 2 Type: " + multi.getInsert2Type() + "</LI>");
        }
        out.println("  </BLOCKQUOTE>");

        // audition
        // (none: a multi has no audition phrase of its own)

        out.println("  </BLOCKQUOTE>");
        // This rule closes every multi, including pattern and song mixes, so those items need no
        // rule of their own.
        out.println("<P><HR><P>");
    }

    /**
     * Write master index
     */
    private void writeMasterIndex(final MotifSynth synth)
    {
        // write table start
        out.println("<CAPTION ALIGN=LEFT><A NAME=\"MASTERS\"><B>Master Index/Overview</B></A></CAPTION><P>");
        out
                .println("<TABLE BORDER=1 BGCOLOR=#E0E0E0 BORDERCOLORLIGHT=black BORDERCOLORDARK=white CELLSPACING=3 CELLPADDING=6>");

        // write table headings
        out.print("<TR>");
        out.print("<TD><B> Number </B></TD>");
        out.print("<TD><B> Name </B></TD>");
        out.println("</TR>");

        // table rows
        for (int i = 0; i < synth.getMasters().getChildCount(); i++)
        {
            // Links use MASTER plus i + 1, matched by the getIndex() + 1 anchor in
            // writeMasterDetail.
            final Master master = synth.getMasters().get(i);

            out.print("<TR>");
            out.print("<TD><A HREF=\"#MASTER" + (i + 1) + "\"> " + master.getNumber() + " </A></TD>");
            out.print("<TD><A HREF=\"#MASTER" + (i + 1) + "\"> " + master.getName() + " </A></TD>");
            out.println("</TR>");
        }

        // write end of table
        out.println("</TABLE>");
        out.println("<P><HR><P>");
    }

    /**
     * Write master details
     */
    private void writeMasterDetail(final Master master)
    {
        out.println("<DIV align=left><H2><A NAME=\"MASTER" + (master.getIndex() + 1) + "\"> Master "
                + master.getNumber() + " " + master.getName() + "</A></H2></DIV>");
        // The description is printed as given between paragraph tags, directly under the heading.
        out.println("<p>" + master.getDescription() + "<p>");

        // zones
        out.println("  <DIV align=left><H3>Zones (4)</H3></DIV>");
        out.println("  <BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");
        // Four zones, read through getZone(0) to getZone(3), each shown with its toString text.
        for (int j = 0; j < 4; j++)
        {
            final Zone zone = master.getZone(j);
            out.println("    <DIV align=left><LI>" + zone.toString() + "</LI></DIV>");
        }
        out.println("</BLOCKQUOTE>");
        // A master detail opens no outer BLOCKQUOTE, so only the zone block is closed before the
        // rule.
        out.println("<P><HR><P>");
    }

    /**
     * Write arpeggio index
     */
    private void writeArpeggioIndex(final MotifSynth synth)
    {
        // write table start
        out
                .println("<CAPTION ALIGN=LEFT><A NAME=\"ARPEGGIOS\"><B>Arpeggio Index/Overview</B></A></CAPTION><P>");
        out
                .println("<TABLE BORDER=1 BGCOLOR=#E0E0E0 BORDERCOLORLIGHT=black BORDERCOLORDARK=white CELLSPACING=3 CELLPADDING=6>");

        // write table headings
        out.print("<TR>");
        out.print("<TD><B> Number </B></TD>");
        out.print("<TD><B> Name </B></TD>");
        out.println("</TR>");

        // table rows
        for (int i = 0; i < synth.getArpeggios().getChildCount(); i++)
        {
            // Arpeggios are fetched with getArpeggio rather than get; the links target the
            // heading-only sections written in export.
            final MotifArpeggio arpeggio = synth.getArpeggios().getArpeggio(i);

            out.print("<TR>");
            out.print("<TD><A HREF=\"#ARPEGGIO" + (i + 1) + "\"> " + arpeggio.getNumber() + " </A></TD>");
            out.print("<TD><A HREF=\"#ARPEGGIO" + (i + 1) + "\"> " + arpeggio.getName() + " </A></TD>");
            out.println("</TR>");
        }

        // write end of table
        out.println("</TABLE>");
        out.println("<P><HR><P>");
    }

    /**
     * Write pattern index
     */
    private void writePatternIndex(final MotifSynth synth)
    {
        // write table start
        out.println("<CAPTION ALIGN=LEFT><A NAME=\"PATTERNS\"><B>Pattern Index/Overview</B></A></CAPTION><P>");
        out
                .println("<TABLE BORDER=1 BGCOLOR=#E0E0E0 BORDERCOLORLIGHT=black BORDERCOLORDARK=white CELLSPACING=3 CELLPADDING=6>");

        // write table headings
        out.print("<TR>");
        out.print("<TD><B> Number </B></TD>");
        out.print("<TD><B> Name </B></TD>");
        out.println("</TR>");

        // table rows
        for (int i = 0; i < synth.getPatterns().getChildCount(); i++)
        {
            // Links use PATTERN plus i + 1, matched by the pattern heading written in export.
            final Pattern pattern = synth.getPatterns().get(i);

            out.print("<TR>");
            out.print("<TD><A HREF=\"#PATTERN" + (i + 1) + "\"> " + pattern.getNumber() + " </A></TD>");
            out.print("<TD><A HREF=\"#PATTERN" + (i + 1) + "\"> " + pattern.getName() + " </A></TD>");
            out.println("</TR>");
        }

        // write end of table
        out.println("</TABLE>");
        out.println("<P><HR><P>");
    }

    /**
     * Write song index
     */
    private void writeSongIndex(final MotifSynth synth)
    {
        // write table start
        out.println("<CAPTION ALIGN=LEFT><A NAME=\"SONGS\"><B>Song Index/Overview</B></A></CAPTION><P>");
        out
                .println("<TABLE BORDER=1 BGCOLOR=#E0E0E0 BORDERCOLORLIGHT=black BORDERCOLORDARK=white CELLSPACING=3 CELLPADDING=6>");

        // write table headings
        out.print("<TR>");
        out.print("<TD><B> Number </B></TD>");
        out.print("<TD><B> Name </B></TD>");
        out.println("</TR>");

        // table rows
        for (int i = 0; i < synth.getSongs().getChildCount(); i++)
        {
            // Links use SONG plus i + 1, matched by the song heading written in export.
            final SongEntry song = synth.getSongs().get(i);

            out.print("<TR>");
            out.print("<TD><A HREF=\"#SONG" + (i + 1) + "\"> " + song.getNumber() + " </A></TD>");
            out.print("<TD><A HREF=\"#SONG" + (i + 1) + "\"> " + song.getName() + " </A></TD>");
            out.println("</TR>");
        }

        // write end of table
        out.println("</TABLE>");
        out.println("<P><HR><P>");
    }

    /**
     * Write song chain index
     */
    private void writeSongChainIndex(final MotifSynth synth)
    {
        // write table start
        out.println("<CAPTION ALIGN=LEFT><A NAME=\"SONGCHAINS\"><B>Song Index/Overview</B></A></CAPTION><P>");
        out
                .println("<TABLE BORDER=1 BGCOLOR=#E0E0E0 BORDERCOLORLIGHT=black BORDERCOLORDARK=white CELLSPACING=3 CELLPADDING=6>");

        // write table headings
        out.print("<TR>");
        out.print("<TD><B> Number </B></TD>");
        out.print("<TD><B> Name </B></TD>");
        out.println("</TR>");

        // table rows
        for (int i = 0; i < synth.getSongChains().getChildCount(); i++)
        {
            // The Name column shows each chain's getTitle value; links use SONGCHAIN plus i + 1.
            final SongChainEntry songChain = synth.getSongChains().get(i);

            out.print("<TR>");
            out.print("<TD><A HREF=\"#SONGCHAIN" + (i + 1) + "\"> " + songChain.getNumber() + " </A></TD>");
            out.print("<TD><A HREF=\"#SONGCHAIN" + (i + 1) + "\"> " + songChain.getTitle() + " </A></TD>");
            out.println("</TR>");
        }

        // write end of table
        out.println("</TABLE>");
        out.println("<P><HR><P>");
    }

    /**
     * Write Mixing Voice index
     */
    private void writeMixingVoiceIndex(final MotifSynth synth)
    {
        // write table start
        out
                .println("<CAPTION ALIGN=LEFT><A NAME=\"MIXINGVOICES\"><B>Mixing Voice Index/Overview</B></A></CAPTION><P>");
        out
                .println("<TABLE BORDER=1 BGCOLOR=#E0E0E0 BORDERCOLORLIGHT=black BORDERCOLORDARK=white CELLSPACING=3 CELLPADDING=6>");

        // write table headings
        out.print("<TR>");
        out.print("<TD><B> Number </B></TD>");
        out.print("<TD><B> Category </B></TD>");
        out.print("<TD><B> Sub Category </B></TD>");
        out.print("<TD><B> Name </B></TD>");
        out.print("<TD ALIGN=RIGHT><B> Elements </B></TD>");
        out.println("</TR>");

        // table rows
        for (int i = 0; i < synth.getMixingVoices().getChildCount(); i++)
        {
            // Same five columns as the voice table, including the element count, with links built
            // from MIXINGVOICE plus i + 1.
            final MixingVoice voice = synth.getMixingVoices().get(i);

            out.print("<TR>");
            out.print("<TD><A HREF=\"#MIXINGVOICE" + (i + 1) + "\"> " + voice.getNumber() + " </A></TD>");
            out.print("<TD> " + voice.getCategory() + " </TD>");
            out.print("<TD> " + voice.getSubCategory() + " </TD>");
            out.print("<TD><A HREF=\"#MIXINGVOICE" + (i + 1) + "\"> " + voice.getName() + " </A></TD>");
            out.print("<TD ALIGN=RIGHT> " + voice.getElements().getCount() + " </TD>");
            out.println("</TR>");
        }

        // write end of table
        out.println("</TABLE>");
        out.println("<P><HR><P>");
    }

    /**
     * Write Mixing Voice details
     */
    private void writeMixingVoiceDetail(final MixingVoice mixingVoice, final MotifSynth synth)
    {
        // Heading shows number, then category and name joined by a colon, anchored as MIXINGVOICE
        // plus getIndex() + 1.
        out.println("<DIV align=left><H2><A NAME=\"MIXINGVOICE" + (mixingVoice.getIndex() + 1)
                + "\"> Mixing Voice " + mixingVoice.getNumber() + " " + mixingVoice.getCategory() + ":"
                + mixingVoice.getName() + "</A></H2></DIV>");
        out.println("<BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");

        // elements
        out.println("  <DIV align=left><H3>Elements (" + mixingVoice.getElements().getCount()
                + ")</H3></DIV>");
        out.println("  <BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");
        // Reads element positions 0 to 3 in every case, whatever count the heading reports.
        for (int j = 0; j < 4; j++)
        {
            final VoiceElement2 element = mixingVoice.getElements().get(j);
            out.println("    <DIV align=left><LI>" + element.toString() + "</LI></DIV>");
        }
        out.println("</BLOCKQUOTE>");

        // effects
        out.println("  <P dir=ltr style=\"MARGIN-RIGHT: 0px\" align=left><H3>Effects</H3></P>");
        out.println("  <BLOCKQUOTE dir=ltr style=\"MARGIN-RIGHT: 0px\">");
        out.println("    <DIV align=left><LI>Reverb Type: " + mixingVoice.getReverbName() + "</LI>");
        out.println("    <DIV align=left><LI>Chorus Type: " + mixingVoice.getChorusName() + "</LI>");
        out
                .println("    <DIV align=left><LI>Insert Effect 1 Type: " + mixingVoice.getInsert1Name()
                        + "</LI>");
        out
                .println("    <DIV align=left><LI>Insert Effect 2 Type: " + mixingVoice.getInsert2Name()
                        + "</LI>");
        // The effect block lists four names, with no master effect line and no master-only check.
        out.println("  </BLOCKQUOTE>");

        // audition
        writeAudition(mixingVoice.getAudition());

        // write controllers
        writeControllers(mixingVoice.getControllers());

        // write arpeggios
        writeArpeggioSet(mixingVoice.getArpeggio());

        // Sections run elements, effects, audition, controllers, arpeggios, the same order as
        // writeVoiceDetail.
        out.println("  </BLOCKQUOTE>");
        out.println("<P><HR><P>");
    }

    /**
     * Write wave index
     */
    private void writeWaveIndex(final MotifSynth synth)
    {
        // write table start
        out.println("<CAPTION ALIGN=LEFT><A NAME=\"WAVES\"><B>Wave Index/Overview</B></A></CAPTION><P>");
        out
                .println("<TABLE BORDER=1 BGCOLOR=#E0E0E0 BORDERCOLORLIGHT=black BORDERCOLORDARK=white CELLSPACING=3 CELLPADDING=6>");

        // write table headings
        out.print("<TR>");
        out.print("<TD><B> Number </B></TD>");
        out.print("<TD><B> Name </B></TD>");
        out.println("</TR>");

        // table rows
        for (int i = 0; i < synth.getWaves().getChildCount(); i++)
        {
            // Links use WAVE plus i + 1, matched by the heading-only wave sections written in
            // export.
            final Wave wave = synth.getWaves().get(i);

            out.print("<TR>");
            out.print("<TD><A HREF=\"#WAVE" + (i + 1) + "\"> " + wave.getNumber() + " </A></TD>");
            out.print("<TD><A HREF=\"#WAVE" + (i + 1) + "\"> " + wave.getName() + " </A></TD>");
            out.println("</TR>");
        }

        // write end of table
        out.println("</TABLE>");
        out.println("<P><HR><P>");
    }
}
