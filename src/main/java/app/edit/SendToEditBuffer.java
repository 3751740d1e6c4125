/*
 * Sends one node to its synth's edit buffer. redo picks the device's send call by the node's type,
 * after setMode has asked for the part mode that type needs. The last mode asked for is kept in a
 * static field shared by all instances and reset at the start of each redo. All sending is wrapped
 * in MotifTester.begin and end, and failures are logged and shown in a dialog rather than thrown.
 */
package app.edit;

import common.undo.TreeEdit;

import java.awt.Component;

import javax.sound.midi.MidiUnavailableException;
import javax.swing.JOptionPane;

import app.midi.MotifTester;
import app.frame.base.SingleParamRequest;
import app.drum.DrumVoice;
import motif.master.Master;
import motif.multi.MotifMultiPatch;
import motif.multi.UserMultiCollection;
import motif.performance.Performance;
import motif.plugin.MotifVoicePlugin;
import app.voice.BaseVoice;
import belroTia.MotifSynth;
import common.tree.Node;

public final class SendToEditBuffer extends TreeEdit
{
    private Component dialogParent;
    /**
     * Static, so shared by every instance; setMode skips a request when the mode is unchanged.
     */
    private static motif.parts.PartMode currentMode = motif.parts.PartMode.UNKNOWN_MODE;

    public SendToEditBuffer(Component parent, Node node)
    {
        this.dialogParent = parent;
        this.nodes = new Node[1];
        this.nodes[0] = node;
        this.presentationName = "import " + node.getTypeName()
            + " from Synth Edit Buffer";
    }

    /**
     * undo does nothing, so a send to the edit buffer stays in effect.
     */
    @Override
    public final void undo()
    {
    }

    @Override
    public final void redo()
    {
        MotifSynth device = (MotifSynth)this.nodes[0].getDevice();

        if (common.core.Settings.debug)
        {
            common.ErrorDialog.log("Transmitting to Edit Buffer "
                + this.nodes[0].getTypeName() + " " + this.nodes[0].getName());
        }

        try
        {
            // Resetting here makes the first setMode call in every redo go through, whatever the
            // previous send left behind.
            currentMode = motif.parts.PartMode.UNKNOWN_MODE;
            app.midi.MotifTester.begin();

            // The inner catch handles failures in the type dispatch and the sends. The outer catch
            // therefore only sees errors from the reset and MotifTester.begin. Either way the user
            // gets a logged error and a dialog, and MotifTester.end still runs in finally.
            try
            {
                if (this.nodes[0] instanceof BaseVoice)
                {
                    setMode(device, motif.parts.PartMode.VOICE_MODE);
                    device.sendVoice((BaseVoice)this.nodes[0]);
                }
                else if (this.nodes[0] instanceof MotifVoicePlugin)
                {
                    setMode(device, motif.parts.PartMode.VOICE_MODE);
                    device.sendPluginVoice((MotifVoicePlugin)this.nodes[0]);
                }
                else if (this.nodes[0] instanceof DrumVoice)
                {
                    setMode(device, motif.parts.PartMode.VOICE_MODE);
                    device.sendDrumVoice((DrumVoice)this.nodes[0]);
                }
                else if ((this.nodes[0] instanceof Performance))
                {
                    setMode(device, motif.parts.PartMode.PERFORMANCE_MODE);
                    device.sendPerformance((Performance)this.nodes[0]);
                }
                else if (this.nodes[0] instanceof MotifMultiPatch)
                {
                    // A multi patch switches to multi mode only when its parent is a
                    // UserMultiCollection; otherwise it is sent without a mode change.
                    if (this.nodes[0].getParent() instanceof UserMultiCollection)
                    {
                        setMode(device, motif.parts.PartMode.MULTI_MODE);
                    }
                    device.sendMulti((MotifMultiPatch)this.nodes[0]);
                }
                else if (this.nodes[0] instanceof Master)
                {
                    setMode(device, motif.parts.PartMode.MASTER_MODE);
                    device.sendMaster((Master)this.nodes[0]);
                }
            }
            catch (Exception error)
            {
                common.ErrorDialog.show("Application Error", error);
                JOptionPane.showMessageDialog(this.dialogParent, error
                    .getMessage(), common.DialogHelper
                    .appTitle()
                    + " Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        catch (Exception error)
        {
            common.ErrorDialog.show("Application Error", error);
            JOptionPane.showMessageDialog(this.dialogParent, error.getMessage(),
                common.DialogHelper.appTitle() + " Error",
                JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            MotifTester.end();
        }
    }

    /**
     * Records the mode when it differs from the last request, and sends a SingleParamRequest only
     * if the device also reports it is not available. Example: two VOICE_MODE calls in one redo
     * send at most one request.
     */
    private static void setMode(MotifSynth device, motif.parts.PartMode mode)
        throws MidiUnavailableException
    {
        if (currentMode != mode)
        {
            currentMode = mode;

            if (!device.isAvailable())
            {
                new SingleParamRequest(mode).send();
            }
        }
    }
}
