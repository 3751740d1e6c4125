/*
 * Undoable edit that copies one element from the synth's edit buffer into the local model at that
 * element's index. redo picks the buffer getter and the target collection from the node's runtime
 * type. It switches the synth to the matching part mode first and then stores the fetched copy.
 * undo puts the original node back. The last requested mode is kept in a static field shared by
 * every instance, so redo resets it before fetching, and all transfer work runs between
 * MotifTester.begin and MotifTester.end.
 */
package app.edit;

import java.awt.Component;

import javax.sound.midi.MidiUnavailableException;

import common.ErrorDialog;
import common.core.Settings;
import common.core.sysex.ExceptionHandler;
import common.undo.TreeEdit;
import app.midi.MotifTester;
import app.frame.base.SingleParamRequest;
import app.drum.DrumVoice;
import motif.master.Master;
import motif.multi.MotifMultiPatch;
import motif.multi.UserMultiCollection;
import motif.parts.PartMode;
import motif.pattern.Pattern;
import motif.performance.Performance;
import motif.plugin.MotifVoicePlugin;
import app.song.SongEntry;
import app.voice.BaseVoice;
import belroTia.MotifSynth;
import common.tree.Node;

public final class ReceiveBufferAction extends TreeEdit
{
    private Component owner;
    /**
     * Shared by all instances; switchMode compares against it, so it sends a request only when the
     * mode differs from the one last recorded.
     */
    private static PartMode mode = PartMode.UNKNOWN_MODE;
    
    /**
     * The single node is wrapped in a one-element nodes array so that undo's loop and redo's
     * nodes[0] lookups both work; the presentation name comes from the node's type name.
     */
    public ReceiveBufferAction(Component owner, Node element)
    {
        this.owner = owner;
        nodes = new Node[1];
        nodes[0] = element;
        presentationName = "import " + element.getTypeName() +
            " from Synth Edit Buffer";
    }
    
    /**
     * Each original node goes back under its parent at its own index and is then relinked in its
     * model.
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
        try
        {
            if (Settings.logTransfers)
            {
                ErrorDialog.log(
                    "Receiving from Edit Buffer " +
                    nodes[0].getTypeName() + " " +
                    nodes[0].getName());
            }
            // Reset here so that the first switchMode call of this redo always sees a change, even
            // if an earlier edit left the same mode recorded.
            mode = PartMode.UNKNOWN_MODE;
            MotifTester.begin();
            // The node's model must be a MotifSynth; any other model throws ClassCastException,
            // which the outer catch reports.
            MotifSynth synth = (MotifSynth) nodes[0].getModel();
            Node element = nodes[0];
            // Failures while fetching or inserting go to the handler together with the node count;
            // earlier failures, such as in logging or the cast, go to the two-argument handler
            // instead.
            try
            {
                // Voice, plugin voice, drum voice, performance and master all follow the same
                // steps: switch mode, fetch the buffer copy for the node's index, insert it into
                // the synth's collection at that index, then store it. A node of none of the
                // listed types leaves the model untouched.
                if (element instanceof BaseVoice)
                {
                    switchMode(synth, PartMode.VOICE_MODE);
                    BaseVoice buffer = synth.getBufferVoice(element.getIndex());
                    synth.getVoices().insert(buffer, element.getIndex());
                    synth.store(buffer);
                }
                else if (element instanceof MotifVoicePlugin)
                {
                    switchMode(synth, PartMode.VOICE_MODE);
                    MotifVoicePlugin buffer =
                        synth.getBufferPluginVoice(element.getIndex());
                    synth.getPluginVoices().insert(buffer, element.getIndex());
                    synth.store(buffer);
                }
                else if (element instanceof DrumVoice)
                {
                    switchMode(synth, PartMode.VOICE_MODE);
                    DrumVoice buffer = synth.getBufferDrumVoice(element.getIndex());
                    synth.getDrumVoices().insert(buffer, element.getIndex());
                    synth.store(buffer);
                }
                else if (element instanceof Performance)
                {
                    switchMode(synth, PartMode.PERFORMANCE_MODE);
                    Performance buffer = synth.getBufferPerformance(element.getIndex());
                    synth.getPerformances().insert(buffer, element.getIndex());
                    synth.store(buffer);
                }
                else if (element instanceof MotifMultiPatch)
                {
                    // For a multi, the parent decides the steps. Under the user multi collection
                    // it is handled like the other types. Inside a song entry or a pattern, the
                    // fetched copy is attached at position 0 of that parent and no mode switch is
                    // made. A multi under any other parent is skipped.
                    if (element.getParent() instanceof UserMultiCollection)
                    {
                        switchMode(synth, PartMode.MULTI_MODE);
                        MotifMultiPatch buffer = synth.getBufferMulti(element.getIndex());
                        synth.getMultis().insert(buffer, element.getIndex());
                        synth.store(buffer);
                    }
                    else if (element.getParent() instanceof SongEntry)
                    {
                        MotifMultiPatch buffer = synth.getBufferMulti(element.getIndex());
                        element.getParent().attach(buffer, 0);
                        synth.store(buffer);
                    }
                    else if (element.getParent() instanceof Pattern)
                    {
                        MotifMultiPatch buffer = synth.getBufferMulti(element.getIndex());
                        element.getParent().attach(buffer, 0);
                        synth.store(buffer);
                    }
                }
                else if (element instanceof Master)
                {
                    switchMode(synth, PartMode.MASTER_MODE);
                    Master buffer = synth.getBufferMaster(element.getIndex());
                    synth.getMasters().insert(buffer, element.getIndex());
                    synth.store(buffer);
                }
            }
            catch (Exception e)
            {
                ExceptionHandler.handle(owner, e, nodes.length);
            }
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(owner, e);
        }
        finally
        {
            // Runs after success or failure, so every begin is matched by end.
            MotifTester.end();
        }
    }
    
    /**
     * Records the requested mode when it differs from the last one recorded, and in that case
     * sends a SingleParamRequest only if synth.isAvailable() returns false. The recorded mode
     * changes even when no request is sent.
     */
    private static void switchMode(MotifSynth synth, PartMode mode) throws MidiUnavailableException
    {
        if (ReceiveBufferAction.mode != mode)                                                       // mode changed
        {
            ReceiveBufferAction.mode = mode;
            if (!synth.isAvailable())
            {
                new SingleParamRequest(mode).send();
            }
        }
    }
}
