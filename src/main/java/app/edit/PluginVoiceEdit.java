/*
 * Remaps values held in each plugin voice's reverb through a table, as an undoable edit built on
 * inherited snapshot helpers. The constructor fills the inherited fields and saves a row of six
 * values per voice. Undo restores each row and redo applies the mapping, both voice by voice in
 * collection order.
 */
package app.edit;

import belroTia.paste.ClipboardOps;

public final class PluginVoiceEdit extends TrackSnapshotEdit {

    public PluginVoiceEdit(final motif.plugin.PluginVoiceCollection ee,
                           int[] contourMap,
                           final String p) {
        this(ee, contourMap, p, ClipboardOps.newBooleanArray(ee.getChildCount(), true));
    }

    public PluginVoiceEdit(final motif.plugin.PluginVoiceCollection ee,
                           int[] contourMap,
                           final String p,
                           final boolean[] voices) {
        this.container = ee;
        this.mapping = contourMap;
        this.presentationName = p;
        // Six ints per voice, indexed by the voice's position in the collection. The collection
        // must not grow between construction and undo or redo, or the rows no longer line up.
        this.savedValues = new int[this.container.getChildCount()][6];
        this.selected = voices;
        for (int i = 0; i < this.container.getChildCount(); i++) {
            final motif.plugin.MotifVoicePlugin
                    plugin = ((motif.plugin.PluginVoiceCollection)this.container).get(i);
            saveValues(plugin.getReverb(), i);
        }
    }

    @Override
    public final void undo() {
        for (int i = 0; i < this.container.getChildCount(); i++) {
            final motif.plugin.MotifVoicePlugin
                    plugin = ((motif.plugin.PluginVoiceCollection)this.container).get(i);
            restoreValues(plugin.getReverb(), i);
        }
    }

    @Override
    public final void redo() {
        for (int i = 0; i < this.container.getChildCount(); i++) {
            final motif.plugin.MotifVoicePlugin
                    plugin = ((motif.plugin.PluginVoiceCollection)this.container).get(i);
            applyMapping(plugin.getReverb(), i);
        }
    }
}
