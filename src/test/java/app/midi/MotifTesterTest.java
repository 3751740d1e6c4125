package app.midi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.frame.base.AddressArea;
import app.frame.base.BankHeader;
import app.frame.base.BankRequest;
import app.frame.base.BankType;
import app.frame.base.MotifMessage;
import app.frame.base.ParameterWriteMessage;
import app.frame.base.Payload4Message;
import common.core.sysex.SysexHub;
import common.sysex.SysexReceiver;

/**
 * The MIDI link to the Motif ES stand-in (stubs/motif-es, port "MOTIF ES", answering as a Motif ES 7).
 */
class MotifTesterTest {

    /** Job 27, "Test Motif MIDI Settings": the identity reply names the configured Motif ES 7 (code 5). */
    @Test
    void testConnectionIdentifiesTheMotifEs() {
        closeNextDialog();
        assertTrue(MotifTester.testConnection(null, "MOTIF ES", "MOTIF ES", 0, 5, 2000, true));
    }

    /** Jobs 21/22: a bank entry sent to the Motif comes back from a dump request, read as MotifSynth.receive does. */
    @Test
    void bulkBlockComesBackFromDumpRequest() throws Exception {
        // voice common audition block: F0 43 0n 7F 00, size 00 04, address 40 07 00, 4 data bytes, checksum, F7
        byte[] bytes = { (byte) 0xF0, 0x43, 0x00, 0x7F, 0x00, 0x00, 0x04, 0x40, 0x07, 0x00, 1, 2, 3, 4, 0, (byte) 0xF7 };
        bytes[14] = (byte) (-(0x04 + 0x40 + 0x07 + 1 + 2 + 3 + 4) & 0x7F);
        MotifMessage block = new Payload4Message(new BufferedInputStream(new ByteArrayInputStream(bytes)));

        MotifTester.setMotifInputPort("MOTIF ES");
        MotifTester.setMotifOutputPort("MOTIF ES");
        MotifTester.begin();
        try {
            new BankHeader(BankType.USER_VOICE_BANK_1, 5).send();
            block.send();
            new BankRequest(BankType.USER_VOICE_BANK_1, 5).send();

            SysexReceiver buffer = new SysexReceiver(MotifTester.getInput());
            SysexHub.getInstance().receive(buffer);
            new ParameterWriteMessage(MotifTester.getModelId(), 0x0e, BankType.USER_VOICE_BANK_1.getCode(), 5)
                .send(MotifTester.getOutput());
            buffer.waitFor(3);

            assertTrue(buffer.allMessagesMatch(5));
            MotifMessage reply = new MotifMessage(buffer.getMessage(1));
            assertEquals(AddressArea.VOICE_COMMON_AUDITION, reply.getMessageType());
            assertArrayEquals(block.getMessage(), reply.getMessage());
        } finally {
            MotifTester.end();
        }
    }

    /** Closes the message dialog testConnection shows when it appears. */
    private static void closeNextDialog() {
        Thread closer = new Thread(() -> {
            while (true) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        SwingUtilities.invokeLater(window::dispose);
                        return;
                    }
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        closer.setDaemon(true);
        closer.start();
    }
}
