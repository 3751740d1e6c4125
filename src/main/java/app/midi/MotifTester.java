/*
 * Static MIDI helpers for the synth. testConnection opens the given input and output ports and
 * sends a device inquiry. It parses the reply into a header, maps its bank and number fields to a
 * DeviceType, and compares that with the configured type. It reports the result in a dialog and
 * closes both ports afterward. The other methods return fixed static values or the session's
 * stored type code, close every open session, or sleep the calling thread.
 */
package app.midi;

import common.core.Settings;
import common.core.sysex.SysexInput;
import common.core.sysex.SysexOutput;
import common.core.sysex.SysexSession;
import common.core.sysex.SysexTimeoutException;

import java.awt.Window;

import javax.swing.JOptionPane;

import app.frame.base.DeviceInquiryRequest;
import app.frame.base.DeviceType;
import app.frame.base.ParsedHeader;
import common.sysex.SysexReceiver;

public final class MotifTester extends SysexSession
{
    /**
     * Fixed at 0x7f here; testConnection uses its own deviceId parameter, not this field.
     */
    private static int deviceId = 0x7f;
    /**
     * Returned by getPortIndex; nothing here changes it from 0.
     */
    private static int channel = 0;

    public static void release()
    {
        // Delegates to SysexSession.closeAll; the ports testConnection opens are closed in its own
        // finally block.
        SysexSession.closeAll();
    }

    /**
     * Tests if a MIDI connection exists.
     */
    public static boolean testConnection(Window parent, String inputPort,
        String outputPort, int deviceId, int deviceType, int deviceNumber,
        boolean setAsDefault)
    {
        // Declared outside the try so finally can close whichever port was created; a port stays
        // null if its constructor threw.
        SysexInput iPort = null;
        SysexOutput oPort = null;

        try
        {
            if (Settings.debug)
            {
                common.ErrorDialog.log("Testing the "
                    + DeviceType.fromCode(deviceType).toString()
                    + " MIDI Interface");
            }

            iPort = new SysexInput(inputPort);
            oPort = new SysexOutput(outputPort);

            iPort.open();
            oPort.open();

            // create a device inquiry request
            DeviceInquiryRequest request = new DeviceInquiryRequest(deviceId);
            ParsedHeader header = new ParsedHeader();

            SysexReceiver request2 = new SysexReceiver(deviceNumber);
            // The receiver is registered before the request goes out, so a reply that arrives
            // right after the send has a listener waiting.
            iPort.addReceiver(request2);

            // send the request on the output port
            request.send(oPort);

            // wait for the reply and parse it
            request2.waitFor(1);

            // Only the first received message is parsed.
            header.parse(request2.getMessage(0));

            // ascertain the device
            DeviceType newType = DeviceType.MOTIF_UNKNOWN;

            // Both the bank number and the number must match a case; otherwise newType stays
            // MOTIF_UNKNOWN. Example: bank 0x69 with number 0x5 gives MOTIF_ES_6, but bank 0x69
            // with number 0x4 stays MOTIF_UNKNOWN, as does any bank without a case.
            switch (header.getBankNumber())
            {
            case 0x7e:

                if (header.getNumber() == 0x4)
                {
                    newType = DeviceType.MOTIF_8;
                }
                break;
            case 0x7d:

                if (header.getNumber() == 0x4)
                {
                    newType = DeviceType.MOTIF_7;
                }
                break;
            case 0x7c:

                if (header.getNumber() == 0x4)
                {
                    newType = DeviceType.MOTIF_6;
                }
                break;
            case 0x69:

                if (header.getNumber() == 0x5)
                {
                    newType = DeviceType.MOTIF_ES_6;
                }
                break;
            case 0x6a:

                if (header.getNumber() == 0x5)
                {
                    newType = DeviceType.MOTIF_ES_7;
                }
                break;
            case 0x6b:

                if (header.getNumber() == 0x5)
                {
                    newType = DeviceType.MOTIF_ES_8;
                }
                break;
            case 0x58:

                if (header.getNumber() == 0x4)
                {
                    newType = DeviceType.MOTIF_RACK;
                }
                break;
            case 0x19:

                if (header.getNumber() == 0x6)
                {
                    newType = DeviceType.MOTIF_ES_RACK;
                }
                break;
            }

            // confirm that it matches the configured device type
            if (newType != DeviceType.fromCode(deviceType))
            {
                // A mismatch only shows this error and falls through to return false. An
                // unrecognized reply counts as a mismatch unless the configured type is itself
                // MOTIF_UNKNOWN.
                JOptionPane.showMessageDialog(parent,
                    "The \"Motif Device Type\" setting in motif.factory has been set to "
                        + DeviceType.fromCode(deviceType).toString()
                        + ",\n but the Motif has indicated that it is a "
                        + newType.toString() + ".", "motif.factory",
                    JOptionPane.ERROR_MESSAGE);
            }
            else
            {
                JOptionPane.showMessageDialog(parent,
                    "Successful MIDI Communication Established with the Motif",
                    "motif.factory", JOptionPane.INFORMATION_MESSAGE);

                // The only path that returns true; finally still closes both ports before the
                // method returns.
                return true;
            }
        }
        catch (SysexTimeoutException error)
        {
            // A timeout gets a dedicated message about the port and device-number settings; any
            // other exception gets the generic message below.
            common.ErrorDialog.show("Application Error", error);
            JOptionPane
                .showMessageDialog(
                    parent,
                    "MIDI Interface time out.\n"
                        + "A message was sent to the Motif on the selected MIDI Output Port.\n"
                        + "Either the response was not received on the selected MIDI Input Port,\n"
                        + "or a response was received but the motif.factory and Motif "
                        + "\"SYSEX Device Number\" settings do not match.",
                    "motif.factory", JOptionPane.ERROR_MESSAGE);
        }
        catch (Exception error)
        {
            common.ErrorDialog.show("Application Error", error);
            JOptionPane.showMessageDialog(parent,
                "MIDI Interface Error: " + error.getMessage(), "motif.factory",
                JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            if (iPort != null)
            {
                iPort.close();
            }

            if (oPort != null)
            {
                oPort.close();
            }
        }

        return false;
    }

    public static int getDeviceId()
    {
        return deviceId;
    }

    public static int getPortIndex()
    {
        return channel;
    }

    public static DeviceType getDeviceType()
    {
        // Reads the type code stored in SysexSession, not the result of any testConnection call.
        return DeviceType.fromCode(SysexSession.getDeviceTypeCode());
    }

    /**
     * Pauses the current thread.
     */
    public static void pause(int milliseconds)
    {
        try
        {
            // Zero skips sleeping. A negative value makes Thread.sleep throw
            // IllegalArgumentException, which is swallowed, so it also means no pause. An
            // InterruptedException likewise ends the pause early without being reported.
            if (milliseconds != 0)
            {
                Thread.sleep(milliseconds);
            }
        }
        catch (Exception error)
        {
        }
    }
}
