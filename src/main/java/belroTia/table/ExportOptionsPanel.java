package belroTia.table;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** Select data types for export. */
final class ExportOptionsPanel extends JPanel {

  /** Check box for exporting voices. */
  JCheckBox voices;

  /** Check box for exporting drum voices. */
  JCheckBox drumVoices;

  /** Check box for exporting plugin voices. */
  JCheckBox pluginVoices;

  /** Check box for exporting performances. */
  JCheckBox performances;

  /** Check box for exporting multis. */
  JCheckBox multis;

  /** Check box for exporting masters. */
  JCheckBox masters;

  /** Check box for exporting arpeggios. */
  JCheckBox arpeggios;

  /** Check box for exporting patterns. */
  JCheckBox patterns;

  /** Check box for exporting songs. */
  JCheckBox songs;

  /** Check box for exporting song chains. */
  JCheckBox songChains;

  /** Check box for exporting mixing voices. */
  JCheckBox mixingVoices;

  /** Check box for exporting waves. */
  JCheckBox waves;

  /**
   * Constructor.
   * @param dialog export dialog
   * @param synth synth
   */
  ExportOptionsPanel(
      ExportDialog dialog,
      belroTia.MotifSynth synth) {
    // Each box starts from the flag the dialog holds on entry, so the panel shows those values.
    voices = new JCheckBox(
      "Voices",
      dialog.voices);
    drumVoices = new JCheckBox(
      "Drum Voices",
      dialog.drumVoices);
    pluginVoices = new JCheckBox(
      "Plugin Voices",
      dialog.pluginVoices);
    performances = new JCheckBox(
      "Performances",
      dialog.performances);
    multis = new JCheckBox(
      "Multis",
      dialog.multis);
    masters = new JCheckBox(
      "Masters",
      dialog.masters);
    arpeggios = new JCheckBox(
      "Arpeggios",
      dialog.arpeggios);
    patterns = new JCheckBox(
      "Patterns",
      dialog.patterns);
    songs = new JCheckBox(
      "Songs",
      dialog.songs);
    songChains = new JCheckBox(
      "Song Chains",
      dialog.songChains);
    mixingVoices = new JCheckBox(
      "Mixing Voices",
      dialog.mixingVoices);
    waves = new JCheckBox(
      "Waves",
      dialog.waves);
    // Non-opaque boxes let the titled panel's background show through behind them.
    voices.setOpaque(false);
    drumVoices.setOpaque(false);
    pluginVoices.setOpaque(false);
    performances.setOpaque(false);
    multis.setOpaque(false);
    masters.setOpaque(false);
    arpeggios.setOpaque(false);
    patterns.setOpaque(false);
    songs.setOpaque(false);
    songChains.setOpaque(false);
    mixingVoices.setOpaque(false);
    waves.setOpaque(false);
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setBorder(
      BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(), "Export"));
    // In a vertical BoxLayout, a horizontal strut adds no height; it only gives the panel a
    // minimum width of 5 pixels.
    add(Box.createHorizontalStrut(5));
    // Only boxes for data the file type can hold are added. Types not listed add none, and a null
    // type throws NullPointerException. Hidden boxes still keep their initial state.
    switch (synth.getFileType()) {
      case SYX:
        add(voices);
        add(drumVoices);
        add(pluginVoices);
        add(performances);
        // A SYX synth shows either multis or masters, never both, depending on whether it has
        // multis.
        if (synth.hasMultis()) {
          add(multis);
        } else {
          add(masters);
        }
        add(arpeggios);
        add(patterns);
        add(songs);
        add(songChains);
        add(mixingVoices);
        add(waves);
        break;
      // W7A shows the same boxes as SYX, with masters but never multis.
      case W7A:
        add(voices);
        add(drumVoices);
        add(pluginVoices);
        add(performances);
        add(masters);
        add(arpeggios);
        add(patterns);
        add(songs);
        add(songChains);
        add(mixingVoices);
        add(waves);
        break;
      case W7E:
        add(voices);
        add(drumVoices);
        add(pluginVoices);
        break;
      case W7G:
        add(arpeggios);
        add(waves);
        break;
      case W7P:
        add(patterns);
        add(mixingVoices);
        add(waves);
        break;
      case W7S:
        add(songs);
        add(songChains);
        add(mixingVoices);
        add(waves);
        break;
      case W7V:
        add(voices);
        add(drumVoices);
        add(pluginVoices);
        add(waves);
        break;
      case W7W:
        add(waves);
        break;
      case W9E:
        add(voices);
        add(drumVoices);
        add(pluginVoices);
        break;
    }
  }
}
