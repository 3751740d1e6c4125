/*
 * Undoable edit that reads a batch of elements from the synth's stored memory into the local
 * model, one node at a time, and can mirror each result into a second synth. For each node in
 * order, redo switches the part mode if needed, fetches the memory copy for the node's index,
 * inserts and stores it, and copies it to target through a CopyEdit when one is set. It then
 * updates a progress dialog and syncs. Every node is read through the model of nodes[0]. Each
 * node's exceptions are reported and may stop the loop; the whole run sits between
 * MotifTester.begin and MotifTester.end, and undo puts the original nodes back.
 */
package app.edit;

import java.awt.Component;

import javax.sound.midi.MidiUnavailableException;
import javax.swing.ProgressMonitor;

import common.ErrorDialog;
import common.FileType;
import common.core.Settings;
import common.core.sysex.ExceptionHandler;
import common.undo.CopyEdit;
import common.undo.TreeEdit;
import app.midi.MotifTester;
import app.frame.base.SingleParamRequest;
import app.drum.DrumVoice;
import motif.master.Master;
import motif.multi.MotifMultiPatch;
import motif.parts.PartMode;
import motif.performance.Performance;
import motif.plugin.MotifVoicePlugin;
import app.system.ReplySource;
import app.voice.BaseVoice;
import belroTia.MotifSynth;
import common.tree.Node;

public final class ReceiveMemoryAction extends TreeEdit
{
    private Component owner;
    /**
     * Optional second synth. When it is non-null and not the source synth, each received element
     * is copied into it at the same index, and it is synced after every node.
     */
    private MotifSynth target;
    /**
     * Last part mode requested during this redo. Unlike the static field in ReceiveBufferAction,
     * it belongs to this edit alone, and redo resets it at the start.
     */
    private PartMode mode;
    
    /**
     * elements must hold at least one node, because its first entry names the edit; the array
     * reference is kept as given.
     */
    public ReceiveMemoryAction(Component owner, MotifSynth target, Node[] elements)
    {
        this.owner = owner;
        this.nodes = elements;
        this.target = target;
        presentationName = "import " + elements[0].getTypeName() + "s from Synth Memory";
    }
    
    /**
     * Same restore as in ReceiveBufferAction: each original node goes back under its parent at its
     * own index and is relinked.
     */
    public final void undo()
    {
        for (int i = 0; i < nodes.length; i++)
        {
            nodes[i].getParent().attach(nodes[i], nodes[i].getIndex());
            nodes[i].getModel().relink(nodes[i], nodes[i]);
        }
    }
    
    public final void redo()
    {
        ProgressMonitor monitor = null;
        // Taken before the try, so an empty nodes array or a model that is not a MotifSynth throws
        // out of redo rather than reaching the handler.
        MotifSynth synth = (MotifSynth) nodes[0].getModel();
        mode = PartMode.UNKNOWN_MODE;
        try
        {
            // The range runs from 0 to nodes.length, and both delays are set to zero so the dialog
            // appears at once instead of after the default wait.
            monitor = new ProgressMonitor(
                owner, "Reading Data From Motif. Please Wait ...", "", 0, nodes.length);
            monitor.setProgress(0);
            monitor.setMillisToDecideToPopup(0);
            monitor.setMillisToPopup(0);
            // Note shown under the progress bar. A node of none of the handled types keeps the
            // previous node's text, or null if it is the first node.
            String text = null;
            MotifTester.begin();
            for (int i = 0; i < nodes.length; i++)
            {
                Node element = nodes[i];
                if (Settings.logTransfers)
                {
                    ErrorDialog.log(
                        "Receiving from Memory " +
                        element.getTypeName() + " " +
                        element.getName());
                }
                try
                {
                    // Each branch fetches the memory copy for the node's index, inserts it into
                    // the matching collection at that index, stores it and builds the note. The
                    // CopyEdit is then built from the entries now at that index in both synths and
                    // run at once through redo.
                    if (element instanceof BaseVoice)
                    {
                        switchMode(synth, PartMode.VOICE_MODE);
                        BaseVoice buffer = synth.getMemoryVoice(element.getIndex());
                        synth.getVoices().insert(buffer, element.getIndex());
                        synth.store(buffer);
                        text = "Voices: " + buffer.getName() + ": " + buffer.getNumber();
                        if (target != null && target != synth)
                        {
                            CopyEdit edit = new CopyEdit(
                                synth.getVoices().get(element.getIndex()),
                                target.getVoices().get(element.getIndex()));
                            edit.redo();
                        }
                    }
                    else if (element instanceof MotifVoicePlugin)
                    {
                        switchMode(synth, PartMode.VOICE_MODE);
                        MotifVoicePlugin buffer =
                            synth.getMemoryPluginVoice(element.getIndex());
                        synth.getPluginVoices().insert(buffer, element.getIndex());
                        synth.store(buffer);
                        text = "Plugin Voices: " + buffer.getName() + ": " + buffer.getNumber();
                        if (target != null && target != synth)
                        {
                            CopyEdit edit = new CopyEdit(
                                synth.getPluginVoices().get(element.getIndex()),
                                target.getPluginVoices().get(element.getIndex()));
                            edit.redo();
                        }
                    }
                    else if (element instanceof DrumVoice)
                    {
                        switchMode(synth, PartMode.VOICE_MODE);
                        DrumVoice buffer = synth.getMemoryDrumVoice(element.getIndex());
                        synth.getDrumVoices().insert(buffer, element.getIndex());
                        synth.store(buffer);
                        text = "Drum Voices: " + buffer.getName() + ": " + buffer.getNumber();
                        if (target != null && target != synth)
                        {
                            CopyEdit edit = new CopyEdit(
                                synth.getDrumVoices().get(element.getIndex()),
                                target.getDrumVoices().get(element.getIndex()));
                            edit.redo();
                        }
                    }
                    else if (element instanceof Performance)
                    {
                        switchMode(synth, PartMode.PERFORMANCE_MODE);
                        Performance buffer =
                            synth.getMemoryPerformance(element.getIndex());
                        synth.getPerformances().insert(buffer, element.getIndex());
                        synth.store(buffer);
                        text = "Performance: " + buffer.getName() + ": " + buffer.getNumber();
                        if (target != null && target != synth)
                        {
                            CopyEdit edit = new CopyEdit(
                                synth.getPerformances().get(element.getIndex()),
                                target.getPerformances().get(element.getIndex()));
                            edit.redo();
                        }
                    }
                    else if (element instanceof MotifMultiPatch)
                    {
                        switchMode(synth, PartMode.MULTI_MODE);
                        MotifMultiPatch buffer =
                            synth.getMemoryMulti(element.getIndex());
                        synth.getMultis().insert(buffer, element.getIndex());
                        synth.store(buffer);
                        text = "Multi: " + buffer.getName() + ": " + buffer.getNumber();
                        if (target != null && target != synth)
                        {
                            CopyEdit edit = new CopyEdit(
                                synth.getMultis().get(element.getIndex()),
                                target.getMultis().get(element.getIndex()));
                            edit.redo();
                        }
                    }
                    else if (element instanceof Master)
                    {
                        switchMode(synth, PartMode.MASTER_MODE);
                        Master buffer = synth.getMemoryMaster(element.getIndex());
                        synth.getMasters().insert(buffer, element.getIndex());
                        synth.store(buffer);
                        text = "Master: " + buffer.getName() + ": " + buffer.getNumber();
                        if (target != null && target != synth)
                        {
                            CopyEdit edit = new CopyEdit(
                                synth.getMasters().get(element.getIndex()),
                                target.getMasters().get(element.getIndex()));
                            edit.redo();
                        }
                    }
                    else if (element instanceof ReplySource)
                    {
                        ReplySource buffer = synth.readSystem();
                        synth.setSystem(buffer);
                        synth.store(buffer);
                        text = "System Parameters";
                        if (target != null && target != synth)
                        {
                            CopyEdit edit = new CopyEdit(
                                synth.getSystem(), target.getSystem());
                            edit.redo();
                        }
                    }
                    // Checked only after a node's work, so a node already under way is finished
                    // and stored before cancelling; break also skips the sync and the pause for
                    // that node.
                    if (monitor.isCanceled())
                    {
                        break;
                    }
                    // Progress is set to i, the zero-based index of the node just finished, and
                    // the note shows the text built for it.
                    monitor.setProgress(i);
                    monitor.setNote(text);
                    // The source is synced after each node only when its type is
                    // MOTIF_SYNTHESIZER; the target is synced whenever it was written.
                    if (synth.getType() == FileType.MOTIF_SYNTHESIZER)
                    {
                        synth.sync();
                    }
                    if (target != null && target != synth)
                    {
                        target.sync();
                    }
                }
                catch (Exception e)
                {
                    // The handler's result decides what happens next: false stops the batch, and
                    // true moves on to the next node.
                    if (!ExceptionHandler.handle(owner, e, nodes.length))
                    {
                        break;
                    }
                }
                // A 100 ms gap follows every node, whether it succeeded or failed, unless the loop
                // was left by break.
                MotifTester.pause(100);
            }
            // One more sync after the loop, also reached after a cancel or a stop, unless an
            // exception escaped the loop.
            if (synth.getType() == FileType.MOTIF_SYNTHESIZER)
            {
                synth.sync();
            }
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(owner, e);
        }
        finally
        {
            // end and a further 100 ms pause run even on failure; monitor is null only if redo
            // threw before the ProgressMonitor was created.
            MotifTester.end();
            MotifTester.pause(100);
            if (monitor != null)
            {
                monitor.close();
            }
        }
    }
    
    /**
     * Same rule as ReceiveBufferAction.switchMode, but on this edit's own mode: it records a
     * changed mode and sends a SingleParamRequest only when synth.isAvailable() returns false.
     */
    private void switchMode(MotifSynth synth, PartMode mode) throws MidiUnavailableException
    {
        if (this.mode != mode)                                                       // mode changed
        {
            this.mode = mode;
            if (!synth.isAvailable())
            {
                new SingleParamRequest(mode).send();
            }
        }
    }
}
