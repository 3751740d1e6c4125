package belroTia.export;

import common.DialogHelper;
import common.ErrorDialog;
import common.XmlFileFilter;

import common.tree.Node;

import motif.parts.Arpeggio;
import motif.parts.ArpeggioSfAssignType;
import motif.parts.MotifPart;

import d.arpeggio.MotifArpeggio;
import app.arpeggio.ArpeggioCatalog;
import app.drum.DrumKey;
import app.drum.DrumVoice;
import app.song.SongChainEntry;
import app.song.SongEntry;
import app.voice.BaseVoice;
import app.voice.VoiceControllers;
import app.voice.VoiceElement2;
import app.wave.Wave;
import mixing.voice.MixingVoice;
import motif.master.Master;
import motif.master.Zone;
import motif.multi.MotifMultiPatch;
import motif.pattern.Pattern;
import motif.performance.Performance;
import motif.plugin.MotifVoicePlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import belroTia.MotifSynth;
import belroTia.table.ExportDialog;

/**
 * Task that exports all voices, performances, and drum voices to XML format.
 */
public final class XmlExporter {

    /**
     * The storage name selected by the user to receive the output of this task.
     */
    private String _outputFileName = null;

    /**
     * The output stream that receives the exported data.
     */
    private FileOutputStream _outputStream = null;

    /**
     * The print writer for this task.
     */
    private PrintStream _printer = null;

    /**
     * The export dialog presented to the user when this task executed.
     */
    private ExportDialog _exportDialog;

    /**
     * True to export voices, false otherwise.
     */
    private boolean _exportVoices = false;

    /**
     * True to export drum voices, false otherwise.
     */
    private boolean _exportDrumVoices = false;

    /**
     * True to export plugin voices, false otherwise.
     */
    private boolean _exportPluginVoices = false;

    /**
     * True to export performances, false otherwise.
     */
    private boolean _exportPerformances = false;

    /**
     * True to export multis, false otherwise.
     */
    private boolean _exportMultis = false;

    /**
     * True to export masters, false otherwise.
     */
    private boolean _exportMasters = false;

    /**
     * True to export arpeggios, false otherwise.
     */
    private boolean _exportArpeggios = false;

    /**
     * True to export patterns, false otherwise.
     */
    private boolean _exportPatterns = false;

    /**
     * True to export songs, false otherwise.
     */
    private boolean _exportSongs = false;

    /**
     * True to export song chains, false otherwise.
     */
    private boolean _exportSongChains = false;

    /**
     * True to export mixing voices, false otherwise.
     */
    private boolean _exportMixingVoices = false;

    /**
     * True to export waves, false otherwise.
     */
    private boolean _exportWaves = false;

    /**
     * Export the selected voices, drum voices, performances, and multis to XML output.
     *
     * @param parent         The parent frame for dialogs put up by this method.
     * @param synth          The belroTia synth from which data should be read.
     * @param patchFile      The currently active patch file.
     * @param libraryPatches The directory in which the file chooser starts, or null.
     */
    public void export(JFrame parent, MotifSynth synth, File patchFile, File libraryPatches) {

        // Initialize the export dialog and have it presented to the user
        _exportDialog = new ExportDialog(synth);
        // The cancel state and the selections are read right after this call, so the dialog must
        // already be closed when it returns.
        _exportDialog.showDialog(parent, "XML");

        // If the user cancelled the dialog, then never mind then
        if (_exportDialog.isCancelled()) {
            // Returning here writes no file and leaves the selection fields as they were before
            // this call.
            return;
        }

        // Save references to the selections made by the user
        _exportVoices = _exportDialog.isVoicesSelected();
        _exportDrumVoices = _exportDialog.isDrumVoicesSelected();
        _exportPluginVoices = _exportDialog.isPluginVoicesSelected();
        _exportPerformances = _exportDialog.isPerformancesSelected();
        _exportMultis = _exportDialog.isMultisSelected();
        _exportMasters = _exportDialog.isMastersSelected();
        _exportArpeggios = _exportDialog.isArpeggiosSelected();
        _exportPatterns = _exportDialog.isPatternsSelected();
        _exportSongs = _exportDialog.isSongsSelected();
        _exportSongChains = _exportDialog.isSongChainsSelected();
        _exportMixingVoices = _exportDialog.isMixingVoicesSelected();
        _exportWaves = _exportDialog.isWavesSelected();

        // Set up the chooser for the output file
        final JFileChooser fileChooser = new JFileChooser();

        fileChooser.addChoosableFileFilter(new XmlFileFilter());
        fileChooser.setDialogTitle("Select Output XML File");

        // With no library folder, the chooser opens in its own default directory.
        if (libraryPatches != null) {
            fileChooser.setCurrentDirectory(libraryPatches);
        }

        // Derive the default output name from the patch file
        _outputFileName = patchFile.getName();
        // Only the patch file's name is used, not its folder. Only the last extension is replaced,
        // so "bank.all.w2" becomes "bank.all.xml" and "bank" becomes "bank.xml". A name such as
        // ".cfg" becomes just ".xml".
        final int dotPosition = _outputFileName.lastIndexOf('.');

        if (dotPosition != -1) {
            _outputFileName = _outputFileName.substring(0, dotPosition) + ".xml";
        } else {
            _outputFileName = _outputFileName + ".xml";
        }

        // Have the user select where to store the output
        fileChooser.setSelectedFile(new File(_outputFileName));
        DialogHelper.setHelpTopic(fileChooser, "EditExportXml");

        boolean processed = false;

        // Only an approved save dialog sets processed. Closing or cancelling the chooser creates
        // no file.
        if (fileChooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
            // The chosen path replaces the default name and is made absolute, so the output
            // location does not depend on the working directory.
            _outputFileName = fileChooser.getSelectedFile().getAbsolutePath();

            // The check is case-sensitive: "out" becomes "out.xml", and "out.XML" becomes
            // "out.XML.xml".
            if (!_outputFileName.endsWith(".xml")) {
                _outputFileName = _outputFileName + ".xml";
            }

            processed = true;
        }

        // Open the output file and write the output
        if (processed) {

            // Open the output stream and print writer on the file
            try {
                // An existing file at this path is overwritten. The constructor throws
                // FileNotFoundException, which is an IOException, when the path is a folder or
                // cannot be created.
                _outputStream = new FileOutputStream(_outputFileName);
                // PrintStream never throws IOException on writes, so this catch covers only
                // opening the file. A later write failure only sets the stream's internal error
                // flag.
                _printer = new PrintStream(_outputStream);
            } catch (IOException e) {
                ErrorDialog.show("Application Error", e);
                return;
            }

            // Write the XML declaration
            _printer.println("<?xml version=\"1.0\" ?>");
            _printer.println();

            // Open the root element and write the file type
            _printer.println("<motifSynthFile>");
            _printer.print("  <fileType>");
            // The file type is always the fixed text SYX, whatever patch file is active.
            _printer.print("SYX");
            _printer.println("</fileType>");

            // Export voices as requested
            if (_exportVoices) {
                // Sections always appear in this fixed order, whatever order the user ticked them
                // in the dialog. Each section is written only once.
                writeVoices(synth);
            }

            // Export drum voices as requested
            if (_exportDrumVoices) {
                writeDrumVoices(synth);
            }

            // Export plugin voices as requested
            if (_exportPluginVoices) {
                writePluginVoices(synth);
            }

            // Export performances as requested
            if (_exportPerformances) {
                writePerformances(synth);
            }

            // Export multis as requested
            if (_exportMultis) {
                writeMultis(synth);
            }

            // Export masters as requested
            if (_exportMasters) {
                writeMasters(synth);
            }

            // Export arpeggios as requested
            if (_exportArpeggios) {
                writeArpeggioList(synth);
            }

            // Export patterns as requested
            if (_exportPatterns) {
                writePatterns(synth);
            }

            // Export songs as requested
            if (_exportSongs) {
                writeSongs(synth);
            }

            // Export song chains as requested
            if (_exportSongChains) {
                writeSongChains(synth);
            }

            // Export mixing voices as requested
            if (_exportMixingVoices) {
                writeMixingVoices(synth);
            }

            // Export waves as requested
            if (_exportWaves) {
                writeWaves(synth);
            }

            // End the export file
            _printer.println();
            // The root is closed even when no section was selected. The result is then a
            // well-formed file that holds only the file type.
            _printer.println("</motifSynthFile>");

            // Close the output stream
            _printer.close();
        }
    }

    /**
     * The mode of a master as text: 0 voice, 1 performance, 2 pattern, 3 song.
     */
    private static String escapeXml(byte mode) {
        // Values 0 to 3 map to a mode name. Any other value, including a negative byte, is written
        // as its number, so 7 gives "7". Neither form contains XML reserved characters.
        final String[] modes = { "Voice", "Performance", "Pattern", "Song" };
        return mode >= 0 && mode < modes.length ? modes[mode] : Integer.toString(mode);
    }

    /**
     * Escape the five XML reserved characters (less than, greater than, ampersand, apostrophe and quote) in the
     * supplied string.
     *
     * @param input The string in which XML unfriendly characters should be replaced.
     * @return the string with XML character equivalents.
     */
    private static String escapeXml(String input) {
        // The capacity of 50 is only a starting size, and longer input grows the buffer. A null
        // input throws NullPointerException at length().
        final StringBuffer output = new StringBuffer(50);

        for (int i = 0; i < input.length(); i++) {
            final char inputCharacter = input.charAt(i);

            // Only these five characters are replaced, and all others are copied unchanged. For
            // example, "R&B 'Pad'" becomes "R&amp;B &apos;Pad&apos;".
            if (inputCharacter == '<') {
                output.append("&lt;");
            } else if (inputCharacter == '>') {
                output.append("&gt;");
            } else if (inputCharacter == '&') {
                output.append("&amp;");
            } else if (inputCharacter == '\'') {
                output.append("&apos;");
            } else if (inputCharacter == '"') {
                output.append("&quot;");
            } else {
                output.append(inputCharacter);
            }
        }

        return (output.toString());
    }

    /**
     * Write patches.
     *
     * @param synth The synth from which the voice is extracted.
     */
    private void writeVoices(MotifSynth synth) {
        _printer.println();
        _printer.println("  <voices>");
        _printer.println();

        // A voice's number is its zero-based position in the synth's voice list. The same rule
        // applies to every list section below.
        for (int i = 0; i < synth.getVoices().getChildCount(); i++) {
            final BaseVoice voice = synth.getVoices().get(i);

            // Write header for this patch
            _printer.println("    <voice number=\"" + i + "\">");
            _printer.println("      <category value=\"" + voice.getCategory() + "\">" + voice.getCategoryName() + "</category>");
            _printer.println("      <name>" + escapeXml(voice.getName()) + "</name>");
            // The total counts enabled elements only. The loop below still writes exactly four
            // element tags, one for each slot.
            _printer.println("      <elements total=\"" + voice.getElements().countEnabled() + "\">");

            for (int j = 0; j < 4; j++) {
                final VoiceElement2 element;

                // An empty slot still gets a self-closing tag, so element numbers 0 to 3 are
                // always present for every voice.
                if ((element = voice.getElements().get(j)) != null) {
                    _printer.println("        <element number=\"" + j + "\">");
                    _printer.println("          <wave>" + element.getValue() + "</wave>");
                    _printer.println("          <text>" + escapeXml(element.toString()) + "</text>");
                    _printer.println("        </element>");
                } else {
                    _printer.println("        <element number=\"" + j + "\" />");
                }
            }

            _printer.println("      </elements>");

            // Write effects for the patch
            _printer.println("      <effects>");
            // Each effect index is split into two bytes. For example, 0x0123 gives msb 1 and lsb
            // 35.
            _printer.println("        <reverb msb=\"" + upperByte(voice.getReverbIndex()) + "\" lsb=\"" + (voice.getReverbIndex() & 0xff) + "\">" + voice.getReverbName() + "</reverb>");
            _printer.println("        <chorus msb=\"" + upperByte(voice.getChorusIndex()) + "\" lsb=\"" + (voice.getChorusIndex() & 0xff) + "\">" + voice.getChorusName() + "</chorus>");
            _printer.println("        <insertEffect1 msb=\"" + upperByte(voice.getInsert1Index()) + "\" lsb=\"" + (voice.getInsert1Index() & 0xff) + "\">" + voice.getInsert1Name() + "</insertEffect1>");
            _printer.println("        <insertEffect2 msb=\"" + upperByte(voice.getInsert2Index()) + "\" lsb=\"" + (voice.getInsert2Index() & 0xff) + "\">" + voice.getInsert2Name() + "</insertEffect2>");
            _printer.println("      </effects>");

            // Write patch controllers
            writeControllers(voice.getControllers());

            // Write patch arpeggios
            writeArpeggios(voice.getArpeggio());

            // Write the audition effect
            _printer.println("      <audition number=\"" + voice.getAuditionIndex() + "\">" + voice.getAuditionName() + "</audition>");

            // Write footer for this voice
            _printer.println("    </voice>");
        }

        _printer.println();
        _printer.println("  </voices>");
        _printer.println();
    }

    /**
     * Write mixing voices.
     *
     * @param synth The synth from which the voice is extracted.
     */
    private void writeMixingVoices(MotifSynth synth) {
        _printer.println();
        _printer.println("  <mixingVoices>");
        _printer.println();

        for (int i = 0; i < synth.getMixingVoices().getChildCount(); i++) {
            // This uses the same tag layout as writeVoices, under mixingVoice tags. If the
            // element, effect or audition layout changes, keep both methods in step.
            final MixingVoice mixingVoice = synth.getMixingVoices().get(i);

            // Write header for this patch
            _printer.println("    <mixingVoice number=\"" + i + "\">");
            _printer.println("      <category value=\"" + mixingVoice.getCategory() + "\">" + mixingVoice.getCategoryName() + "</category>");
            _printer.println("      <name>" + escapeXml(mixingVoice.getName()) + "</name>");
            _printer.println("      <elements total=\"" + mixingVoice.getElements().countEnabled() + "\">");

            for (int j = 0; j < 4; j++) {
                final VoiceElement2 element;

                if ((element = mixingVoice.getElements().get(j)) != null) {
                    _printer.println("        <element number=\"" + j + "\">");
                    _printer.println("          <wave>" + element.getValue() + "</wave>");
                    _printer.println("          <text>" + escapeXml(element.toString()) + "</text>");
                    _printer.println("        </element>");
                } else {
                    _printer.println("        <element number=\"" + j + "\" />");
                }
            }

            _printer.println("      </elements>");

            // Write effects for the patch
            _printer.println("      <effects>");
            _printer.println("        <reverb msb=\"" + upperByte(mixingVoice.getReverbIndex()) + "\" lsb=\"" + (mixingVoice.getReverbIndex() & 0xff) + "\">" + mixingVoice.getReverbName() + "</reverb>");
            _printer.println("        <chorus msb=\"" + upperByte(mixingVoice.getChorusIndex()) + "\" lsb=\"" + (mixingVoice.getChorusIndex() & 0xff) + "\">" + mixingVoice.getChorusName() + "</chorus>");
            _printer.println("        <insertEffect1 msb=\"" + upperByte(mixingVoice.getInsert1Index()) + "\" lsb=\"" + (mixingVoice.getInsert1Index() & 0xff) + "\">" + mixingVoice.getInsert1Name() + "</insertEffect1>");
            _printer.println("        <insertEffect2 msb=\"" + upperByte(mixingVoice.getInsert2Index()) + "\" lsb=\"" + (mixingVoice.getInsert2Index() & 0xff) + "\">" + mixingVoice.getInsert2Name() + "</insertEffect2>");
            _printer.println("      </effects>");

            // Write patch controllers
            writeControllers(mixingVoice.getControllers());

            // Write patch arpeggios
            writeArpeggios(mixingVoice.getArpeggio());

            // Write the audition effect
            _printer.println("      <audition number=\"" + mixingVoice.getAuditionIndex() + "\">" + mixingVoice.getAuditionName() + "</audition>");

            // Write footer for this voice
            _printer.println("    </mixingVoice>");
        }

        _printer.println();
        _printer.println("  </mixingVoices>");
        _printer.println();
    }

    /**
     * Export the supplied voice's arpeggios as an XML fragment.
     *
     * @param arpeggio The arpeggio that should be exported.
     */
    private void writeArpeggios(Arpeggio arpeggio) {
        // Write default and patch-specific arpeggios
        _printer.println("      <arpeggios>");

        // The default arpeggio and each assigned one go through the same three catalog lookups.
        // Category, number and name therefore always come from a single type id.
        _printer.println(
                "      \t<default category=\"" + ArpeggioCatalog.getGroup(arpeggio.getDefault()) + "\" number=\"" +
                        ArpeggioCatalog.getNumber(arpeggio.getDefault()) + "\">" +
                        escapeXml(ArpeggioCatalog.getName(arpeggio.getDefault())) +
                        "</default>");

        for (int j = 0; j < arpeggio.getChildCount(); j++) {
            // Every child of the arpeggio is cast to ArpeggioSfAssignType, so a child of any other
            // type throws ClassCastException.
            final ArpeggioSfAssignType parameter = (ArpeggioSfAssignType) arpeggio.getChild(j);
            final int assignType = parameter.getAssignType();

            _printer.println("      \t<arpeggio category=\"" + ArpeggioCatalog.getGroup(assignType) + "\" number=\"" + ArpeggioCatalog.getNumber(assignType) + "\">" + escapeXml(ArpeggioCatalog.getName(assignType)) + "</arpeggio>");
        }

        _printer.println("      </arpeggios>");
    }

    /**
     * Write one controller tag for each child, numbered by position from 0. Controller names are
     * escaped.
     */
    private void writeControllers(VoiceControllers voiceParameters) {
        // Write the voice's controllers
        _printer.println("      <controllers>");

        for (int j = 0; j < voiceParameters.getChildCount(); j++) {
            _printer.println("      \t<controller number=\"" + j + "\">" + escapeXml(voiceParameters.getController(j).getName()) + "</controller>");
        }

        _printer.println("      </controllers>");
    }

    /**
     * Write drum voices.
     *
     * @param synth The synth from which the voice is extracted.
     */
    private void writeDrumVoices(MotifSynth synth) {
        _printer.println();
        _printer.println("  <drumVoices>");
        _printer.println();

        for (int i = 0; i < synth.getDrumVoices().getChildCount(); i++) {
            // Drum voices write key slots in place of the four voice elements. Their category text
            // is the note name rather than a category name.
            final DrumVoice voice = synth.getDrumVoices().get(i);

            // Write header for this patch
            _printer.println("    <drumVoice number=\"" + i + "\">");
            _printer.println("      <category value=\"" + voice.getCategory() + "\">" + voice.getNoteName() + "</category>");
            _printer.println("      <name>" + escapeXml(voice.getName()) + "</name>");
            _printer.println("      <drumKeys>");

            // Each drum voice has 73 key slots
            for (int j = 0; j < 73; j++) {
                final DrumKey drumKey;

                // An empty key slot still gets a self-closing tag, so key numbers 0 to 72 are
                // always present. A key's user index goes into wave.
                if ((drumKey = voice.getKeys().get(j)) != null) {
                    _printer.println("        <element number=\"" + j + "\">");
                    _printer.println("          <wave>" + drumKey.getUserIndex() + "</wave>");
                    _printer.println("          <text>" + escapeXml(drumKey.toString()) + "</text>");
                    _printer.println("        </element>");

                } else {
                    _printer.println("        <element number=\"" + j + "\" />");
                }
            }

            _printer.println("      </drumKeys>");

            // Write effects for the patch
            _printer.println("      <effects>");
            _printer.println("        <reverb msb=\"" + upperByte(voice.getReverbIndex()) + "\" lsb=\"" + (voice.getReverbIndex() & 0xff) + "\">" + voice.getReverbName() + "</reverb>");
            _printer.println("        <chorus msb=\"" + upperByte(voice.getChorusIndex()) + "\" lsb=\"" + (voice.getChorusIndex() & 0xff) + "\">" + voice.getChorusName() + "</chorus>");
            _printer.println("        <insertEffect1 msb=\"" + upperByte(voice.getInsert1Index()) + "\" lsb=\"" + (voice.getInsert1Index() & 0xff) + "\">" + voice.getInsert1Name() + "</insertEffect1>");
            _printer.println("        <insertEffect2 msb=\"" + upperByte(voice.getInsert2Index()) + "\" lsb=\"" + (voice.getInsert2Index() & 0xff) + "\">" + voice.getInsert2Name() + "</insertEffect2>");
            _printer.println("      </effects>");

            // Write controllers
            writeControllers(voice.getController());

            // Write arpeggios
            writeArpeggios(voice.getCommon());

            // Write the audition effect
            _printer.println("      <audition number=\"" + voice.getAuditionIndex() + "\">" + voice.getAuditionName() + "</audition>");

            // Write footer for this patch
            _printer.println("    </drumVoice>");
        }

        _printer.println();
        _printer.println("  </drumVoices>");
        _printer.println();
    }

    /**
     * Write plugin voices.
     *
     * @param synth The synth from which the voice is extracted.
     */
    private void writePluginVoices(MotifSynth synth) {
        _printer.println();
        _printer.println("  <pluginVoices>");
        _printer.println();

        for (int i = 0; i < synth.getPluginVoices().getChildCount(); i++) {
            // Plugin voices have no element or key list. Their category text is the bank name, and
            // their effect values use the same msb and lsb split.
            final MotifVoicePlugin voice = synth.getPluginVoices().get(i);

            // Write header for this patch
            _printer.println("    <pluginVoice number=\"" + i + "\">");
            _printer.println("      <category value=\"" + voice.getCategory() + "\">" + voice.getBankName() + "</category>");
            _printer.println("      <name>" + escapeXml(voice.getName()) + "</name>");

            // Write effects for the patch
            _printer.println("      <effects>");
            _printer.println("        <reverb msb=\"" + upperByte(voice.getReverbValue()) + "\" lsb=\"" + (voice.getReverbValue() & 0xff) + "\">" + voice.getReverbName() + "</reverb>");
            _printer.println("        <chorus msb=\"" + upperByte(voice.getChorusValue()) + "\" lsb=\"" + (voice.getChorusValue() & 0xff) + "\">" + voice.getChorusName() + "</chorus>");
            _printer.println("        <insertEffect1 msb=\"" + upperByte(voice.getInsertion1Value()) + "\" lsb=\"" + (voice.getInsertion1Value() & 0xff) + "\">" + voice.getInsertion1Name() + "</insertEffect1>");
            _printer.println("        <insertEffect2 msb=\"" + upperByte(voice.getInsertion2Value()) + "\" lsb=\"" + (voice.getInsertion2Value() & 0xff) + "\">" + voice.getInsertion2Name() + "</insertEffect2>");
            _printer.println("      </effects>");

            // Write controllers
            writeControllers(voice.getController());

            // Write arpeggios
            writeArpeggios(voice.getReverb());

            // Write the audition effect
            _printer.println("      <audition number=\"" + voice.getAuditionValue() + "\">" + voice.getAuditionName() + "</audition>");

            // Write footer for this patch
            _printer.println("    </pluginVoice>");
        }

        _printer.println();
        _printer.println("  </pluginVoices>");
        _printer.println();
    }

    /**
     * Write performances.
     *
     * @param synth The synth from which the performance is extracted.
     */
    private void writePerformances(MotifSynth synth) {
        _printer.println("  <performances>");

        for (int i = 0; i < synth.getPerformances().getChildCount(); i++) {
            final Performance performance = synth.getPerformances().get(i);

            _printer.println("    <performance number=\"" + i + "\">");
            _printer.println("      <category value=\"" + performance.getCategory() + "\">" + performance.getCategoryName() + "</category>");
            _printer.println("      <name>" + escapeXml(performance.getName()) + "</name>");
            _printer.println("      <parts>");

            // Normal parts and plugin parts both go through writePart. The performance is passed
            // along so that writePart can read each part's insert flag from it.
            for (int j = 0; j < performance.getPartGroup().getChildCount(); j++) {
                writePart(synth, performance, performance.getPartGroup().get(j));
            }

            _printer.println("      </parts>");
            _printer.println("      <pluginParts>");

            for (int j = 0; j < performance.getPluginPartGroup().getChildCount(); j++) {
                writePart(synth, performance, performance.getPluginPartGroup().get(j));
            }

            _printer.println("      </pluginParts>");

            _printer.println("      <effects>");
            _printer.println("        <reverb msb=\"" + upperByte(performance.getReverbIndex()) + "\" lsb=\"" + (performance.getReverbIndex() & 0xff) + "\">" + performance.getReverbName() + "</reverb>");
            _printer.println("        <chorus msb=\"" + upperByte(performance.getChorusIndex()) + "\" lsb=\"" + (performance.getChorusIndex() & 0xff) + "\">" + performance.getChorusName() + "</chorus>");
            _printer.println("        <masterEffect msb=\"" + upperByte(performance.getMasterEffectIndex()) + "\" lsb=\"" + (performance.getMasterEffectIndex() & 0xff) + "\">" + performance.getMasterEffectName() + "</masterEffect>");

            // When the synth uses master effects only, both insert effect tags are left out
            // entirely. Readers must treat them as optional here and in multis.
            if (!synth.usesMasterEffectsOnly()) {
                _printer.println("        <insertEffect1 msb=\"" + upperByte(performance.getInsertAIndex()) + "\" lsb=\"" + (performance.getInsertAIndex() & 0xff) + "\">" + performance.getInsertAName() + "</insertEffect1>");
                _printer.println("        <insertEffect2 msb=\"" + upperByte(performance.getInsertBIndex()) + "\" lsb=\"" + (performance.getInsertBIndex() & 0xff) + "\">" + performance.getInsertBName() + "</insertEffect2>");
            }

            _printer.println("      </effects>");
            _printer.println("    </performance>");
        }

        _printer.println("  </performances>");
    }

    /**
     * Extract a string representation of the supplied voice part from within a belroTia patch.
     *
     * @param synth     The belroTia synth containing the performance details.
     * @param node      A part group coming from either a performance or a multi patch.
     * @param motifPart The voice part that should be exported.
     */
    private void writePart(MotifSynth synth, Node node, MotifPart motifPart) {
        _printer.println("        <part number=\"" + motifPart.getPartNumber() + "\">");
        _printer.println("          <bankMsb>" + motifPart.getBank() + "</bankMsb>");
        _printer.println("          <bankLsb>" + motifPart.getVoiceGroup() + "</bankLsb>");
        _printer.println("          <voice>" + motifPart.getVoiceNumber() + "</voice>");

        final boolean insert;

        // node must be a Performance or a MotifMultiPatch. Any other node reaches the cast below
        // and throws ClassCastException.
        if (node instanceof Performance) {
            insert = ((Performance) node).isSet(motifPart);
        } else {
            insert = ((MotifMultiPatch) node).hasFlag(motifPart);
        }

        if (insert) {
            _printer.println("          <insert>true</insert>");
        } else {
            _printer.println("          <insert>false</insert>");
        }

        // layer reflects the part's enabled state and is written independently of the insert flag.
        if (motifPart.isEnabled()) {
            _printer.println("          <layer>true</layer>");
        } else {
            _printer.println("          <layer>false</layer>");
        }

        // The synth is passed in to build the part's voice description.
        _printer.println("          <text>" + escapeXml(motifPart.describeVoice(synth)) + "</text>");
        _printer.println("        </part>");
    }

    /**
     * Write multis.
     *
     * @param synth The belroTia synth from which the multis are extracted.
     */
    private void writeMultis(MotifSynth synth) {
        _printer.println("  <multis>");

        for (int i = 0; i < synth.getMultis().getChildCount(); i++) {
            final MotifMultiPatch motifMultiPatch = synth.getMultis().get(i);

            _printer.println("    <multi number=\"" + i + "\">");
            _printer.println("      <name>" + escapeXml(motifMultiPatch.getName()) + "</name>");
            _printer.println("      <parts>");

            for (int j = 0; j < motifMultiPatch.getPartGroup().getChildCount(); j++) {
                writePart(synth, motifMultiPatch, motifMultiPatch.getPartGroup().get(j));
            }

            _printer.println("      </parts>");
            _printer.println("      <pluginParts>");

            for (int j = 0; j < motifMultiPatch.getPluginPartGroup().getChildCount(); j++) {
                writePart(synth, motifMultiPatch, motifMultiPatch.getPluginPartGroup().get(j));
            }

            _printer.println("      </pluginParts>");

            _printer.println("      <effects>");
            _printer.println("        <reverb msb=\"" + upperByte(motifMultiPatch.getReverbIndex()) + "\" lsb=\"" + (motifMultiPatch.getReverbIndex() & 0xff) + "\">" + motifMultiPatch.getReverbName() + "</reverb>");
            _printer.println("        <chorus msb=\"" + upperByte(motifMultiPatch.getChorusIndex()) + "\" lsb=\"" + (motifMultiPatch.getChorusIndex() & 0xff) + "\">" + motifMultiPatch.getChorusName() + "</chorus>");
            _printer.println("        <masterEffect msb=\"" + upperByte(motifMultiPatch.getMasterEffectIndex()) + "\" lsb=\"" + (motifMultiPatch.getMasterEffectIndex() & 0xff) + "\">" + motifMultiPatch.getMasterEffectName() + "</masterEffect>");

            if (!synth.usesMasterEffectsOnly()) {
                _printer.println("        <insertEffect1 msb=\"" + upperByte(motifMultiPatch.getInsertAIndex()) + "\" lsb=\"" + (motifMultiPatch.getInsertAIndex() & 0xff) + "\">" + motifMultiPatch.getInsertAName() + "</insertEffect1>");
                _printer.println("        <insertEffect2 msb=\"" + upperByte(motifMultiPatch.getInsertBIndex()) + "\" lsb=\"" + (motifMultiPatch.getInsertBIndex() & 0xff) + "\">" + motifMultiPatch.getInsertBName() + "</insertEffect2>");
            }

            _printer.println("      </effects>");
            _printer.println("    </multi>");
        }

        _printer.println("  </multis>");
    }

    /**
     * Write masters.
     *
     * @param synth The belroTia synth from which the masters are extracted.
     */
    private void writeMasters(MotifSynth synth) {
        _printer.println("  <masters>");

        for (int i = 0; i < synth.getMasters().getChildCount(); i++) {
            final Master multiPatch = synth.getMasters().get(i);

            _printer.println("    <master number=\"" + i + "\">");
            _printer.println("      <name>" + escapeXml(multiPatch.getName()) + "</name>");
            _printer.println("      <mode>" + escapeXml(multiPatch.getMode()) + "</mode>");
            _printer.println("      <zones>");

            // Masters always write four zones. The zone number comes from the Zone itself, not
            // from j.
            for (int j = 0; j < 4; j++) {
                final Zone zone = multiPatch.getZone(j);

                _printer.println("        <zone number=\"" + zone.getNumber() + "\">");
                _printer.println("          <text>" + escapeXml(zone.toString()) + "</text>");
                _printer.println("        </zone>");
            }

            _printer.println("      </zones>");
            _printer.println("    </master>");
        }

        _printer.println("  </masters>");
    }

    /**
     * Write wave table contents to the supplied print writer.
     *
     * @param synth The belroTia that is the repository of the wave table data.
     */
    private void writeWaves(MotifSynth synth) {
        _printer.println("  <waves>");

        // Waves, songs, song chains, patterns and the arpeggio list write only a position and a
        // name; song chains write a description instead.
        for (int i = 0; i < synth.getWaves().getChildCount(); i++) {
            final Wave wave = synth.getWaves().get(i);

            _printer.println("    <wave number=\"" + i + "\">");
            _printer.println("      <name>" + escapeXml(wave.getName()) + "</name>");
            _printer.println("    </wave>");
        }

        _printer.println("  </waves>");
    }

    /**
     * Write song definitions to the supplied print writer.
     *
     * @param synth The belroTia containing the song data.
     */
    private void writeSongs(MotifSynth synth) {
        _printer.println("  <songs>");

        for (int i = 0; i < synth.getSongs().getChildCount(); i++) {
            final SongEntry song = synth.getSongs().get(i);

            _printer.println("    <song number=\"" + i + "\">");
            _printer.println("      <name>" + escapeXml(song.getName()) + "</name>");
            _printer.println("    </song>");
        }

        _printer.println("  </songs>");
    }

    /**
     * Write song chain definitions to the supplied print writer.
     *
     * @param synth The belroTia containing the song data.
     */
    private void writeSongChains(MotifSynth synth) {
        _printer.println("  <songsChains>");

        for (int i = 0; i < synth.getSongChains().getChildCount(); i++) {
            final SongChainEntry song = synth.getSongChains().get(i);

            _printer.println("    <songChain number=\"" + i + "\">");
            _printer.println("      <text>" + escapeXml(song.getDescription()) + "</text>");
            _printer.println("    </songChain>");
        }

        _printer.println("  </songsChains>");
    }

    /**
     * Write pattern definitions to the supplied print writer.
     *
     * @param synth The belroTia containing the pattern data.
     */
    private void writePatterns(MotifSynth synth) {
        _printer.println("  <patterns>");

        for (int i = 0; i < synth.getPatterns().getChildCount(); i++) {
            final Pattern patternEntry = synth.getPatterns().get(i);

            _printer.println("    <pattern number=\"" + i + "\">");
            _printer.println("      <name>" + escapeXml(patternEntry.getName()) + "</name>");
            _printer.println("    </pattern>");
        }

        _printer.println("  </patterns>");
    }

    /**
     * Write arpeggio table contents to the supplied print writer.
     *
     * @param synth The belroTia that is the repository of the arpeggio table data.
     */
    private void writeArpeggioList(MotifSynth synth) {
        // This root-level list shares the tag name arpeggios with the per-voice element. Readers
        // tell them apart by their parent element.
        _printer.println("  <arpeggios>");

        for (int i = 0; i < synth.getArpeggios().getChildCount(); i++) {
            final MotifArpeggio arpeggio = synth.getArpeggios().getArpeggio(i);

            _printer.println("    <arpeggio number=\"" + i + "\">");
            _printer.println("      <name>" + escapeXml(arpeggio.getName()) + "</name>");
            _printer.println("    </arpeggio>");
        }

        _printer.println("  </arpeggios>");
    }

    /**
     * Return the value of the upper byte of the supplied voice parameter.
     *
     * @param parameter The parameter whose upper byte should be returned.
     * @return the upper byte value of the supplied parameter.
     */
    private static int upperByte(int parameter) {
        // Shifting and then masking keeps only bits 8 to 15. For example, 0x0123 gives 1, and -1
        // gives 255 because the mask drops the sign bits. Callers pair this with parameter & 0xff
        // for the low byte.
        return ((parameter >> 8) & 0xff);
    }
}
