/*
 * Collects MIDI system exclusive data from a Java Sound transmitter into a list of SysexBlock
 * objects, rejoining messages that arrive split into a start chunk and continuation chunks. send
 * fills the pending chunk list until an end byte arrives, then builds the block, appends it and
 * calls the onMessageReceived hook. Another thread can call waitFor to poll the shared message
 * Vector until enough blocks exist, then read them by index, as the list, or as one joined byte
 * array.
 */
package common.sysex;

import common.core.Settings;
import common.core.sysex.SysexInput;
import common.core.sysex.SysexSession;
import common.core.sysex.SysexTimeoutException;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.SysexMessage;
import common.sysex.block.SysexBlock;

public class SysexReceiver
    implements Receiver
{

    public void send(MidiMessage midimessage, long l)
    {
        // ignore active sensing and timing clock
        if(midimessage.getStatus() == 254 || midimessage.getStatus() == 248)
            return;
        if(midimessage instanceof SysexMessage)
            switch(midimessage.getStatus())
            {
            default:
                break;

            case 240: // '\360'
            case 247: // '\367'
                SysexMessage sysexmessage = (SysexMessage)midimessage;
                if(sysexmessage.getStatus() == 240)
                {
                    // -9 is 0xF7 as a signed byte, the end-of-exclusive marker. A start message
                    // that ends with it is whole, so it goes straight to sysexData and skips the
                    // chunk list.
                    if(sysexmessage.getMessage()[sysexmessage.getLength() - 1] == -9)
                    {
                        pendingChunks.clear();
                        sysexData = sysexmessage.getMessage();
                        pendingLength = sysexData.length;
                        complete = true;
                    } else
                    {
                        // A start without the end marker begins a new split message and drops any
                        // unfinished chunks from before.
                        pendingChunks.clear();
                        pendingLength = 0;
                        complete = false;
                        byte abyte0[] = sysexmessage.getMessage();
                        pendingChunks.add(abyte0);
                        pendingLength += abyte0.length;
                    }
                } else
                if(sysexmessage.getStatus() == 247)
                {
                    byte abyte1[] = sysexmessage.getMessage();
                    pendingChunks.add(abyte1);
                    // The leading 0xF7 status byte of the continuation is not counted, because the
                    // join below skips it. A 100-byte start chunk plus a 51-byte continuation
                    // gives 150 bytes.
                    pendingLength += abyte1.length - 1;
                    if(sysexmessage.getMessage()[sysexmessage.getLength() - 1] == -9)
                        complete = true;
                }
                break;
            }
        if(complete)
        {
            complete = false;
            // Any exception while building or logging the block is shown in an error dialog
            // instead of propagating out of send.
            try
            {
                // An empty chunk list means the single-message path above has already set
                // sysexData.
                if(pendingChunks.size() != 0)
                {
                    int i = 0;
                    sysexData = new byte[pendingLength];
                    // join the chunks, skipping the leading status byte of each continuation
                    for(int j = 0; j < pendingChunks.size(); j++)
                    {
                        byte abyte2[] = (byte[])pendingChunks.get(j);
                        if(j == 0)
                        {
                            System.arraycopy(abyte2, 0, sysexData, i, abyte2.length);
                            i += abyte2.length;
                        } else
                        {
                            System.arraycopy(abyte2, 1, sysexData, i, abyte2.length - 1);
                            i += abyte2.length - 1;
                        }
                    }

                    pendingChunks.clear();
                    pendingLength = 0;
                }
                SysexBlock block = new SysexBlock(sysexData);
                messages.add(block);
                if(Settings.debugMidi)
                    common.core.sysex.SysexHub.logMessage("  -- Received " + block.getLength() + " bytes", block);
                onMessageReceived();
            }
            catch(Exception exception)
            {
                common.ErrorDialog.show("Application Error", exception);
            }
        }
    }

    /**
     * Empty hook for subclasses to override. It runs inside send, after the new block is already
     * in the list.
     */
    protected void onMessageReceived()
    {
    }

    public final SysexBlock getMessage(int i)
    {
        return (SysexBlock)messages.get(i);
    }

    /**
     * Returns the live Vector rather than a copy, so later messages appear in it.
     */
    public final Vector getMessages()
    {
        return messages;
    }

    public final int getMessageCount()
    {
        return messages.size();
    }

    public void close()
    {
    }

    public final boolean allMessagesMatch(int i)
    {
        for(Iterator iterator = messages.iterator(); iterator.hasNext();)
        {
            SysexBlock block = (SysexBlock)iterator.next();
            if(!block.isChecksumValid(5))
                return false;
        }

        return true;
    }

    private Vector messages;
    private byte sysexData[];

    static
    {
        String hexDigits[] = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", 
            "A", "B", "C", "D", "E", "F"
        };
    }

    private Vector pendingChunks;
    private int pendingLength;
    private boolean complete;

    public SysexReceiver()
    {
        messages = new Vector();
        pendingChunks = new Vector();
        pendingLength = 0;
    }

    /**
     * The timeout is in milliseconds, since waitFor adds it to currentTimeMillis. Without this
     * constructor it stays 0, so waitFor gives up after the first 5 ms poll that sees no new
     * message.
     */
    public SysexReceiver(int timeout)
    {
        this();
        this.timeout = timeout;
    }

    /**
     * Takes the timeout from SysexSession and keeps the input only so that getInput can return it.
     */
    public SysexReceiver(SysexInput input)
    {
        this(SysexSession.getTimeoutDelay());
        this.input = input;
    }

    public final SysexInput getInput()
    {
        return input;
    }

    /**
     * Waits until n messages have arrived. The timeout counts from the last
     * message received.
     */
    public final void waitFor(int n)
        throws SysexTimeoutException
    {
        // Example with a 1000 ms timeout, waiting for 3 blocks: each time the count rises, the
        // deadline moves to 1000 ms past that moment. The whole wait can therefore last longer
        // than 1000 ms, but it fails once 1000 ms pass with no new block.
        int count = messages.size();
        long deadline = System.currentTimeMillis() + timeout;
        while(messages.size() < n)
        {
            if(messages.size() != count)
            {
                count = messages.size();
                deadline = System.currentTimeMillis() + timeout;
            } else
            if(System.currentTimeMillis() > deadline)
                throw new SysexTimeoutException("Timeout: " + count + " of " + n + " messages received from the Motif");
            try
            {
                Thread.sleep(5);
            }
            catch(InterruptedException exception)
            {
                // An interrupt becomes the same timeout exception, so callers handle a single
                // failure type.
                throw new SysexTimeoutException("Interrupted while waiting for the Motif");
            }
        }
    }

    /**
     * @return the bytes of all received messages, one after the other
     */
    public final byte[] toBytes()
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for(Iterator iterator = messages.iterator(); iterator.hasNext();)
        {
            SysexBlock block = (SysexBlock)iterator.next();
            bytes.write(block.getMessage(), 0, block.getLength());
        }

        return bytes.toByteArray();
    }

    private int timeout;
    private SysexInput input;
}
