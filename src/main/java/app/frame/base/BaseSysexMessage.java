package app.frame.base;

import common.device.sysex.PlainSysexMessage;

/**
 * <p>
 * Base class for sysex messages that are built directly from their bytes.
 * </p>
 */
public class BaseSysexMessage extends PlainSysexMessage {

}
