/*
 * Runs a connection test when a PreferencesDialog button fires. It reads the chosen input and
 * output port names, device number, device type and timeout from the dialog's fields and passes
 * them, with the dialog as owner, to MotifTester.testConnection.
 */
package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.midi.MotifTester;

final class ApplyListener2 implements ActionListener
{
    private PreferencesDialog owner;

    /**
     * Creates a new instance of ApplyListener2
     */
    ApplyListener2(PreferencesDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent ae)
    {
        // Port names are looked up by each combo's selected index, so the names arrays must list
        // ports in the same order as the combo entries.
        String inputPortName = this.owner.inputPortNames[this.owner.motifInputPortCombo.getSelectedIndex()];
        String outputPortName = this.owner.outputPortNames[this.owner.motifOutputPortCombo.getSelectedIndex()];
        // The device spinner value is lowered by one and the type index raised by four, so device
        // 1 with the first type sends 0 and 4.
        MotifTester.testConnection(this.owner, inputPortName, outputPortName, this.owner.sysexDeviceModel.getNumber().intValue() - 1, this.owner.deviceTypeCombo.getSelectedIndex() + 4, this.owner.timeoutModel.getNumber().intValue(), true);
    }
}
