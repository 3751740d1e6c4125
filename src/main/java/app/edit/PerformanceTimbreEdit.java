/*
 * Remaps the timbre of parts of types 8 to 10 across the performances of a collection through one
 * table, as an undoable edit. Type and program are packed into one index so a single table can
 * move a part between types. The constructor stores each eligible part's packed value. Redo packs
 * the current value, looks it up and unpacks the result, and undo unpacks the stored value. Slots
 * holding -1 are skipped both ways.
 */
package app.edit;

import common.undo.TreeEdit;
import motif.performance.PerformancePart;
import belroTia.MotifSynth;
import belroTia.paste.ClipboardOps;
import belroTia.selection.PerformancePartSelection;

public final class PerformanceTimbreEdit extends TreeEdit {

    private motif.performance.PerformanceCollection performanceCollection;
    private int[][] originalValues;
    private int[] mapping;
    private MotifSynth synth;

    public PerformanceTimbreEdit(final motif.performance.PerformanceCollection ee,
                                 final int[] mappingTable, final String p) {
        this(ee, mappingTable, p, ClipboardOps.newBooleanArray(ee.getChildCount(), true));
    }

    public PerformanceTimbreEdit(final motif.performance.PerformanceCollection ee,
                                 final int[] mappingTable, final String p,
                                 final boolean[] performances) {
        this.performanceCollection = ee;
        this.mapping = mappingTable;
        this.presentationName = p;
        this.synth = (MotifSynth)ee.getModel();
        this.originalValues = new int[this.performanceCollection.getChildCount()][4];
        for (int i = 0; i < this.performanceCollection.getChildCount(); i++) {
            final motif.performance.PerformancePartCollection
                    collection = this.performanceCollection.get(i).getParts();
            for (int j = 0; j < 4; j++) {
                final byte type = collection.get(j).getType();
                // Only selected performances whose part type is 8, 9 or 10 get a packed value;
                // every other slot holds -1.
                if (performances[i] &&
                        (type == 8 || type == 9 || type == 10)) {
                    // 128 numbers per type, types starting at 8
                    this.originalValues[i][j] = collection.getPart(j).getProgram() +
                            ((type - 8) << 7);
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
                    final int value = this.originalValues[i][j];
                    // Unpacking reverses the packing. A part of type 9 with program 5 is stored as
                    // 5 + (1 << 7) = 133, and 133 gives type 133 / 128 + 8 = 9 and number 133 %
                    // 128 = 5.
                    part.setType((byte) (value / 128 + 8));
                    part.setNumber((byte) (value % 128));
                    options.add(part);
                }
            }
        }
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
                    // The value is packed again from what the part holds now, not taken from the
                    // snapshot.
                    final int current = part.getProgram() +
                            ((part.getType() - 8) << 7);
                    // The table must cover every packed index that can occur, 0 to 383 for
                    // programs 0 to 127. A -1 entry leaves type and number unchanged, though the
                    // part is still reported.
                    if (this.mapping[current] != -1) {
                        final int value = this.mapping[current];
                        part.setType((byte) (value / 128 + 8));
                        part.setNumber((byte) (value % 128));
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
