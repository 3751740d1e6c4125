/*
 * Placeholder arpeggio for an unused slot. It keeps the MotifArpeggio data, reports type 0, and
 * describes and lists itself with fixed text.
 */
package d.arpeggio;

import common.tree.Node;


public final class EmptyArpeggio extends MotifArpeggio
{

    public final String getDescription()
    {
        return "Empty Arpeggio";
    }

    public final String toString()
    {
        return (new StringBuilder()).append(getNumberLabel()).append(" --: Empty Arpeggio").toString();
    }

    public final Object clone()
    {
        EmptyArpeggio a = new EmptyArpeggio(parent, index);
        copyTo(a);
        return a;
    }

    public EmptyArpeggio(Node nd, int i)
    {
        super(nd, i);
    }
}
