/*
 * Loads the shared library behind a progress dialog. perform connects the library and reads it
 * only when requiresRead says so, then hides the dialog. finish then disconnects and flushes.
 * BelroTia.library must be assigned before execute, as createLibrary does.
 */
package belroTia;

import common.ProgressDialog;
import common.UndoableAction;

import java.awt.Component;

/**
 * Connect and read the library and provide feedback while this takes place.
 */
final class LibraryLoadTask extends UndoableAction {

    private BelroTia factory;

    LibraryLoadTask(BelroTia factory, Component parent) {
        super(parent);
        this.factory = factory;
    }

    @Override
    public final void perform() {
        ProgressDialog dialog = new ProgressDialog(factory, "Creating Library");
        factory.library.connect();
        dialog.setMessage("Connecting to Library");
        if (factory.library.requiresRead()) {
            // One-second pauses surround the read, and any interruption is ignored.
            try { Thread.sleep(1000); } catch (Exception e) { }
            dialog.setMessage("Reading Library");
            factory.library.readLibrary();
            try { Thread.sleep(1000); } catch (Exception e) { }
        }
        dialog.setVisible(false);
    }

    @Override
    public final void finish() {
        // The library is disconnected before it is flushed.
        factory.library.disconnect();
        factory.library.flush();
    }

}
