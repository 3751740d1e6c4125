/*
 * Sends a selection to the application's motif library, first widening it when the synth itself is
 * selected. When the last component of the first selected tree path is a MotifSynth, the incoming
 * selection is cleared. It is then refilled with each of the device's tables whose check state is
 * set, in a fixed order from the voice table through the arpeggio table. Any other selected node
 * leaves the selection as it came. Either way, the selection then goes to the library together
 * with the owning application.
 */
package belroTia.table;

import clipboard.MotifLibrary;
import common.tree.NodeAction;
import common.tree.NodeSelection;
import belroTia.BelroTia;
import belroTia.MotifSynth;

final class ApplySelectedPartsAction extends NodeAction {
    private MotifTree tree;

    ApplySelectedPartsAction(MotifTree tree1) {
        super(tree1);
        tree = tree1;
    }

    @Override
    protected final void perform(NodeSelection selection) {
        // The owner's application must be a BelroTia instance, or this cast throws before anything
        // is sent.
        MotifLibrary library = ((BelroTia) tree.owner.getApplication()).getLibrary();
        // Only the first selected path is examined, so at least one path must be selected. Later
        // paths do not affect which branch runs.
        Object selected = this.tree.getSelectionPaths()[0].getLastPathComponent();
        if (selected instanceof MotifSynth) {
            // Clearing first means the sent selection holds only checked tables, never the
            // original nodes as well. With no table checked, the selection is sent empty.
            selection.clear();
            if (this.tree.device.isVoiceTableChecked()) {
                selection.add(this.tree.device.getVoiceTable());
            }

            if (this.tree.device.isDrumVoiceTableChecked()) {
                selection.add(this.tree.device.getDrumVoiceTable());
            }

            if (this.tree.device.isPluginVoiceTableChecked()) {
                selection.add(this.tree.device.getPluginVoiceTable());
            }

            if (this.tree.device.isMixingVoiceTableChecked()) {
                selection.add(this.tree.device.getMixingVoiceTable());
            }

            if (this.tree.device.isPerformanceTableChecked()) {
                selection.add(this.tree.device.getPerformanceTable());
            }

            if (this.tree.device.isMultiTableChecked()) {
                selection.add(this.tree.device.getMultiTable());
            }

            if (this.tree.device.isPatternTableChecked()) {
                selection.add(this.tree.device.getPatternTable());
            }

            if (this.tree.device.isSongTableChecked()) {
                selection.add(this.tree.device.getSongTable());
            }

            if (this.tree.device.isSongChainTableChecked()) {
                selection.add(this.tree.device.getSongChainTable());
            }

            if (this.tree.device.isMasterTableChecked()) {
                selection.add(this.tree.device.getMasterTable());
            }

            if (this.tree.device.isWaveTableChecked()) {
                selection.add(this.tree.device.getWaveTable());
            }

            if (this.tree.device.isArpeggioTableChecked()) {
                selection.add(this.tree.device.getArpeggioTable());
            }
        }

        // Runs for every selected node, not only in the synth case.
        library.sendSelection(this.tree.owner.getApplication(), selection);
    }
}
