/*
 * Opens the selected file in a new synth editor. The file is loaded, its stored type code chooses
 * the synth type, and the synth receives the file together with the table's project. The
 * application then shows the synth.
 */
package belroTia.table;

import common.FileType;
import belroTia.BelroTia;
import belroTia.MotifSynth;
import common.tree.NodeSelection;
import common.tree.node.ExtractableFile;

final class EditFileAction extends SelectedEntryAction
{
    private ObjectTable table;

    EditFileAction(ObjectTable table)
    {
        super(table);
        this.table = table;
    }

    @Override
    protected final void execute(NodeSelection selection)
    {
        // Get File
        ExtractableFile file = (ExtractableFile)selection.getNode();
        // Loading runs before the type code is read and before the synth is handed the file.
        file.ensureLoaded();
        FileType type = FileType.fromCode(file.getFileType());
        // Create Synth
        MotifSynth synth = new MotifSynth(null, type);
        // Install File
        synth.editFile(this.table.project, file);
        // Open Synth
        ((BelroTia)this.table.owner.getApplication()).openSynth(synth);
    }
}
