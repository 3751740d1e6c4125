/*
 * Remaps plugin parts of types 24 to 26 across the performances of a collection through one table,
 * as an undoable edit. Each eligible part's type and program are packed into a single index, 64
 * per type. The constructor stores these packed values, redo repacks the current value and
 * replaces it with the table entry, and undo restores the stored one. Touched parts are gathered
 * and announced to the model in one notice.
 */
package app.edit;

import common.undo.TreeEdit;
import belroTia.MotifSynth;
import belroTia.paste.ClipboardOps;
import belroTia.selection.PerformancePluginPartSelection;

public final class PerformancesCopyEdit extends TreeEdit {

    private motif.performance.PerformanceCollection performanceCollection;
    private int[][] originalValues;
    private int[] mapping;
    private MotifSynth synth;

    public PerformancesCopyEdit(final motif.performance.PerformanceCollection ee,
                                final int[] copyMap, final String p) {
        this(ee, copyMap, p, ClipboardOps.newBooleanArray(ee.getChildCount(), true));
    }

    public PerformancesCopyEdit(final motif.performance.PerformanceCollection ee,
                                final int[] copyMap, final String p, final boolean[] performances) {
        this.performanceCollection = ee;
        this.mapping = copyMap;
        this.presentationName = p;
        this.synth = (MotifSynth)ee.getModel();
        // Rows are four wide while the loops run to each plugin collection's child count, so each
        // collection must hold at most four plugin parts.
        this.originalValues = new int[this.performanceCollection.getChildCount()][4];
        for (int i = 0; i < this.performanceCollection.getChildCount(); i++) {
            final motif.performance.PluginPartCollection
                    collection = this.performanceCollection.get(i).getPluginParts();
            for (int j = 0; j < collection.getChildCount(); j++) {
                final byte type = collection.get(j).getType();
                // Only selected performances with a plugin part of type 24, 25 or 26 get a packed
                // value; every other slot holds -1.
                if (performances[i] &&
                        (type == 24 || type == 25 || type == 26)) {
                    // 64 numbers per type, types starting at 24
                    this.originalValues[i][j] = collection.getPart(j).getProgram() +
                            ((type - 24) << 6);
                } else {
                    this.originalValues[i][j] = -1;
                }
            }
        }
    }

    @Override
    public final void undo() {
        final PerformancePluginPartSelection options =
                                         new PerformancePluginPartSelection();
        for (int i = 0; i < this.performanceCollection.getChildCount(); i++) {
            final motif.performance.PluginPartCollection
                    collection = this.performanceCollection.get(i).getPluginParts();
            for (int j = 0; j < collection.getChildCount(); j++) {
                final motif.performance.PluginPart part = collection.get(j);
                if (this.originalValues[i][j] != -1) {
                    final int value = this.originalValues[i][j];
                    // A part of type 26 with program 10 is stored as 10 + (2 << 6) = 138, and 138
                    // unpacks to type 138 / 64 + 24 = 26 and number 138 % 64 = 10.
                    part.setType((byte) (value / 64 + 24));
                    part.setNumber((byte) (value % 64));
                    options.add(part);
                }
            }
        }
        // No notice is sent when no slot was recorded.
        if (options.getChildCount() != 0) {
            this.performanceCollection.getModel().fireNodesChanged(options.toArray());
        }
    }

    @Override
    public final void redo() {
        final PerformancePluginPartSelection options =
                                         new PerformancePluginPartSelection();
        for (int i = 0; i < this.performanceCollection.getChildCount(); i++) {
            final motif.performance.PluginPartCollection
                    collection = this.performanceCollection.get(i).getPluginParts();
            for (int j = 0; j < collection.getChildCount(); j++) {
                final motif.performance.PluginPart part = collection.get(j);
                if (this.originalValues[i][j] != -1) {
                    final int current = part.getProgram() +
                            ((part.getType() - 24) << 6);
                    // The table must reach index 191, the largest packed value for programs 0 to
                    // 63. A -1 entry leaves the part as it is, yet it is still announced.
                    if (this.mapping[current] != -1) {
                        final int value = this.mapping[current];
                        part.setType((byte) (value / 64 + 24));
                        part.setNumber((byte) (value % 64));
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
