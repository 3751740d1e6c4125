/*
 * Saves a set of tree nodes into the memory of the synth they belong to, and can first mirror them
 * onto a second synth. The constructor records, for each node, the node at the same index in the
 * matching collection of the destination. redo pushes the nodes onto the destination through
 * sendCopy, refreshes it, and then stores them on the source. undo pushes the recorded destination
 * nodes back through sendCopy. The source device is taken from the first node, so the node array
 * must not be empty.
 */
package app.edit;

import common.undo.CopyEdit;
import common.undo.TreeEdit;

import java.awt.Component;

import app.drum.DrumVoice;
import motif.master.Master;
import motif.multi.MotifMultiPatch;
import motif.performance.Performance;
import motif.plugin.MotifVoicePlugin;
import app.system.ReplySource;
import app.voice.BaseVoice;
import belroTia.MotifSynth;
import common.tree.Node;

/**
 * Exports nodes to the synth memory, first copying them to another device
 * when one is given.
 */
public final class ExportToMemory extends TreeEdit
{
    /**
     * Parent component handed to storeToMemory for any dialog it shows.
     */
    private Component dialogParent;
    /**
     * Destination synth; when null, or the same as the source, redo only stores to the source
     * memory and undo does nothing.
     */
    private MotifSynth device;
    /**
     * Parallel to nodes: copies[i] is the destination node at nodes[i]'s index. All entries stay
     * null when there is no separate destination, and an entry stays null for a node whose type
     * matches none of the branches.
     */
    private Node[] copies;

    public ExportToMemory(Component parent, MotifSynth destination,
        Node[] nodes)
    {
        this.dialogParent = parent;
        this.nodes = nodes;
        this.copies = new Node[nodes.length];
        this.device = destination;

        // Only nodes[0]'s device is treated as the source; the other nodes are expected to share
        // it.
        MotifSynth source = (MotifSynth)this.nodes[0].getDevice();

        if ((destination != null) && (destination != source))
        {
            for (int i = 0; i < this.nodes.length; i++)
            {
                if (this.nodes[i] instanceof BaseVoice)
                {
                    // Each branch looks up the destination collection of the same kind and takes
                    // the child at the node's own index, so source and destination slots line up
                    // one to one.
                    this.copies[i] = destination.getVoices().getChild(
                        this.nodes[i].getIndex());
                }
                else if (this.nodes[i] instanceof MotifVoicePlugin)
                {
                    this.copies[i] = destination.getPluginVoices().getChild(this.nodes[i]
                        .getIndex());
                }
                else if (this.nodes[i] instanceof DrumVoice)
                {
                    this.copies[i] = destination.getDrumVoices().getChild(
                        this.nodes[i].getIndex());
                }
                else if (this.nodes[i] instanceof MotifMultiPatch)
                {
                    this.copies[i] = destination.getMultis().getChild(
                        this.nodes[i].getIndex());
                }
                else if (this.nodes[i] instanceof Master)
                {
                    this.copies[i] = destination.getMasters().getChild(
                        this.nodes[i].getIndex());
                }
                else if (this.nodes[i] instanceof Performance)
                {
                    this.copies[i] = destination.getPerformances().getChild(
                        this.nodes[i].getIndex());
                }
                else if (this.nodes[i] instanceof ReplySource)
                {
                    this.copies[i] = destination.getReplySource();
                }
            }
        }

        // For a type name of "Voice" this gives "export Voices to Synth Memory".
        this.presentationName = "export " + nodes[0].getTypeName()
            + "s to Synth Memory";
    }

    @Override
    public final void undo()
    {
        // Same same-device test as the constructor, so undo only acts when copies were recorded;
        // the source memory store is not reversed here.
        MotifSynth source = (MotifSynth)nodes[0].getDevice();

        if ((device != null) && (device != source))
        {
            // restore the previous contents of the destination device
            for (int i = 0; i < this.nodes.length; i++)
            {
                sendCopy(this.copies[i]);
            }
        }
    }

    @Override
    public final void redo()
    {
        MotifSynth source = (MotifSynth)nodes[0].getDevice();

        if ((device != null) && (device != source))
        {
            // copy the nodes to the destination device
            for (int i = 0; i < this.nodes.length; i++)
            {
                sendCopy(this.nodes[i]);
            }

            // Refresh runs once, after every node has been sent.
            device.refresh();
        }

        // save the new patch(es) in memory
        source.storeToMemory(dialogParent, nodes);
    }

    /**
     * Copies one node into the destination's collection of the same kind at the same index, by
     * building a CopyEdit and running its redo at once; the edit is not kept. A null node or a
     * ReplySource matches no branch, so nothing is sent. A node is handled by the first instanceof
     * test that matches, so branch order matters.
     */
    private void sendCopy(Node node)
    {
        if (node instanceof BaseVoice)
        {
            CopyEdit edit = new CopyEdit(node, device.getVoices()
                .getChild(node.getIndex()));
            edit.redo();
        }
        else if (node instanceof MotifVoicePlugin)
        {
            CopyEdit edit = new CopyEdit(node, device.getPluginVoices()
                .getChild(node.getIndex()));
            edit.redo();
        }
        else if (node instanceof DrumVoice)
        {
            CopyEdit edit = new CopyEdit(node, device.getDrumVoices().getChild(
                node.getIndex()));
            edit.redo();
        }
        else if (node instanceof MotifMultiPatch)
        {
            CopyEdit edit = new CopyEdit(node, device.getMultis()
                .getChild(node.getIndex()));
            edit.redo();
        }
        else if (node instanceof Master)
        {
            CopyEdit edit = new CopyEdit(node, device.getMasters().getChild(
                node.getIndex()));
            edit.redo();
        }
        else if (node instanceof Performance)
        {
            CopyEdit edit = new CopyEdit(node, device.getPerformances()
                .getChild(node.getIndex()));
            edit.redo();
        }
    }
}
