/*
 * Per-key record: a drum key, its prior user index, and its replacement.
 */
package app.edit;

import app.drum.DrumKey;

final class ParameterChange
{
    short index;
    short newValue;
    DrumKey param;

    ParameterChange(ParameterChangeCommand command)
    {
    }
}
