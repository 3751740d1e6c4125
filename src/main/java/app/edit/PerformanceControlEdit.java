/*
 * Remaps the program values of type-40 parts across the performances of a collection through a
 * lookup table, as an undoable edit. The constructor snapshots each eligible part's value into a
 * grid of four slots per performance, with -1 marking slots to leave alone. Redo rewrites only
 * those slots through the table, and undo writes the snapshot back. Both directions gather the
 * touched parts and send one change notice to the model.
 */
package app.edit;

import common.undo.TreeEdit;
import motif.performance.PerformancePart;
import belroTia.paste.ClipboardOps;
import belroTia.selection.PerformancePartSelection;

/**
 * Remaps the values of performance parts of type 40 through a lookup table.
 */
public final class PerformanceControlEdit extends TreeEdit {

    private motif.performance.PerformanceCollection performanceCollection;
    /**
     * One row per performance and one column per part slot. A value of -1 means the slot was
     * skipped.
     */
    private int[][] originalValues;
    /**
     * Indexed by a part's current program value. An entry of -1 leaves that value as it is.
     */
    private int[] mapping;

    public PerformanceControlEdit(final motif.performance.PerformanceCollection ee,
                                  final int[] controlMap, final String p) {
        // Selects every performance.
        this(ee, controlMap, p, ClipboardOps.newBooleanArray(ee.getChildCount(), true));
    }

    public PerformanceControlEdit(final motif.performance.PerformanceCollection ee,
                                  final int[] controlMap, final String p, final boolean[] performances) {
        this.performanceCollection = ee;
        this.mapping = controlMap;
        this.presentationName = p;
        this.originalValues = new int[this.performanceCollection.getChildCount()][4];
        for (int i = 0; i < this.performanceCollection.getChildCount(); i++) {
            final motif.performance.PerformancePartCollection
                    collection = this.performanceCollection.get(i).getParts();
            for (int j = 0; j < 4; j++) {
                final byte type = collection.get(j).getType();
                // A slot is recorded only when its performance is selected and its type is 40. The
                // selection array must have an entry for each performance.
                if (performances[i] && type == 40) {
                    this.originalValues[i][j] = collection.getPart(j).getProgram();
                } else {
                    this.originalValues[i][j] = -1;
                }
            }
        }
    }

    @Override
    public final void undo() {
        final PerformancePartSelection options = new PerformancePartSelection();
        for (int i = 0; i < this.performanceCollection.getChildCount(); i++) {
            final motif.performance.PerformancePartCollection
                    collection = this.performanceCollection.get(i).getParts();
            for (int j = 0; j < 4; j++) {
                final PerformancePart part = collection.get(j);
                if (this.originalValues[i][j] != -1) {
                    part.setNumber((byte) this.originalValues[i][j]);
                    options.add(part);
                }
            }
        }
        // The notice is skipped when no slot was recorded.
        if (options.getChildCount() != 0) {
            this.performanceCollection.getModel().fireNodesChanged(options.toArray());
        }
    }

    @Override
    public final void redo() {
        final PerformancePartSelection options = new PerformancePartSelection();
        for (int i = 0; i < this.performanceCollection.getChildCount(); i++) {
            final motif.performance.PerformancePartCollection
                    collection = this.performanceCollection.get(i).getParts();
            for (int j = 0; j < 4; j++) {
                final PerformancePart part = collection.get(j);
                if (this.originalValues[i][j] != -1) {
                    final byte current = part.getProgram();
                    // For example, with mapping[12] = 30, a part holding 12 becomes 30. With
                    // mapping[12] = -1 it keeps 12 but is still reported as touched.
                    if (this.mapping[(int) current] != -1) {
                        part.setNumber((byte) this.mapping[(int) current]);
                    }
                    options.add(part);
                }
            }
        }
        if (options.getChildCount() != 0) {
            this.performanceCollection.getModel().fireNodesChanged(options.toArray());
        }
    }
}
