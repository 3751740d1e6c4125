package belroTia.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import belroTia.MotifSynth;

/** Choose the sections of a synth to export. */
public final class ExportDialog {

  /** True unless the dialog was closed with OK. */
  boolean cancelled = true;

  /**
   * Each flag selects one section for export. All start true, and the constructor then limits them
   * to the sections this synth has.
   */
  boolean voices = true;
  boolean drumVoices = true;
  boolean pluginVoices = true;
  boolean performances = true;
  boolean multis = true;
  boolean masters = true;
  boolean arpeggios = true;
  boolean patterns = true;
  boolean songs = true;
  boolean songChains = true;
  boolean mixingVoices = true;
  boolean waves = true;

  /** Options panel. */
  ExportOptionsPanel options;

  /** Dialog window. */
  JDialog window;

  /** Synth to export. */
  private MotifSynth synth;

  /**
   * Constructor.
   * @param synth synth to export
   */
  public ExportDialog(MotifSynth synth) {
    this.synth = synth;
    // a section the synth lacks gets no check box and stays unselected
    voices = synth.hasVoices();
    drumVoices = synth.hasDrumVoices();
    pluginVoices = synth.hasPluginVoices();
    performances = synth.hasPerformances();
    // an ES keeps mixing templates there, not multis: they are exported only by a multi-capable synth (ES Rack)
    multis = synth.hasMultis() && synth.isMultiCapable();
    masters = synth.hasMasters();
    arpeggios = synth.hasArpeggios();
    patterns = synth.hasPatterns();
    songs = synth.hasSongs();
    songChains = synth.hasSongChains();
    mixingVoices = synth.hasMixingVoices();
    waves = synth.hasWaves();
  }

  /**
   * Show the dialog modally.
   * @param parent parent component
   * @param format name of the export format
   */
  public final void showDialog(Component parent, String format) {
    // A null parent gives a dialog with no owner. So does any root that is not a Frame, because
    // only a Frame can own this JDialog.
    Component root = parent == null ? null : SwingUtilities.getRoot(parent);
    // Modal: setVisible below blocks until the window closes, so callers read isCancelled and the
    // flags after showDialog returns.
    window = new JDialog(root instanceof Frame ? (Frame) root : null, "Export " + format, true);
    options = new ExportOptionsPanel(this, synth);
    JButton ok = new JButton("OK");
    ok.addActionListener(new ApplyExportOptionsListener(this));
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(new ConfirmListener(this));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);
    // Enter triggers OK through the default button.
    window.getRootPane().setDefaultButton(ok);
    // Escape is bound for the whole window, so it runs ConfirmAction whichever component has the
    // focus.
    window.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
    window.getRootPane().getActionMap().put("cancel", new ConfirmAction(this));
    window.getContentPane().add(options, BorderLayout.CENTER);
    window.getContentPane().add(buttons, BorderLayout.SOUTH);
    window.pack();
    window.setLocationRelativeTo(parent);
    window.setVisible(true);
  }

  /**
   * Meaningful only after showDialog has returned.
   */
  public final boolean isCancelled() {
    return cancelled;
  }

  public final boolean isVoicesSelected() {
    return voices;
  }

  public final boolean isDrumVoicesSelected() {
    return drumVoices;
  }

  public final boolean isPluginVoicesSelected() {
    return pluginVoices;
  }

  public final boolean isPerformancesSelected() {
    return performances;
  }

  public final boolean isMultisSelected() {
    return multis;
  }

  public final boolean isMastersSelected() {
    return masters;
  }

  public final boolean isArpeggiosSelected() {
    return arpeggios;
  }

  public final boolean isPatternsSelected() {
    return patterns;
  }

  public final boolean isSongsSelected() {
    return songs;
  }

  public final boolean isSongChainsSelected() {
    return songChains;
  }

  public final boolean isMixingVoicesSelected() {
    return mixingVoices;
  }

  public final boolean isWavesSelected() {
    return waves;
  }
}
