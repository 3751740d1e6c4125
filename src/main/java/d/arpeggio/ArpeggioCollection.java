/*
 * A tree node that holds user arpeggios as children, handed out typed as MotifArpeggio. It has a
 * fixed display name and an index that also serves as its type code.
 */
package d.arpeggio;


import java.awt.datatransfer.DataFlavor;
import common.tree.ItemList;
import common.tree.Node;

public class ArpeggioCollection extends ItemList
{

    public final int getIndex()
    {
        return index;
    }

    public final void setIndex(int i)
    {
        index = i;
    }

    /**
     * Registers FLAVOR as the first data flavor for transfers, then reset sets the fixed name.
     */
    public ArpeggioCollection(Node nd)
    {
        super(nd, 0);
        flavors[0] = FLAVOR;
        reset();
    }

    public final void reset()
    {
        super.reset();
        name = "User Arpeggios";
        nameLength = name.length();
    }

    public final MotifArpeggio getArpeggio(int i)
    {
        return (MotifArpeggio)super.getChild(i);
    }

    public final String getTypeName()
    {
        return name;
    }

    /**
     * The copy gets the same parent, the base data through copyBase, and the index.
     */
    public Object clone()
    {
        ArpeggioCollection a = new ArpeggioCollection(parent);
        super.copyBase(a);
        a.index = index;
        return a;
    }

    public final boolean isCollection()
    {
        return true;
    }

    public static final DataFlavor FLAVOR = new DataFlavor(d.arpeggio.ArpeggioCollection.class, "Motif Arpeggio Collection");
    private int index;

    /**
    * Same as getArpeggio(int).
    */
    public final MotifArpeggio get(int index)
    {
        return getArpeggio(index);
    }

    public final void setArpeggio(MotifArpeggio arpeggio, int i)
    {
        setChild(arpeggio, i);
    }

    // the arpeggio byte of the EARP catalogue entry
    public final int getTypeCode()
    {
        return getIndex();
    }


    /**
     * The arpeggio with the given name, or null.
     */
    public final Node findChild(String name)
    {
        // Both lookups call findNode with the same start, because an arpeggio's id is its name, so
        // findById(x) and findChild(x) return the same node.
        return findNode(name, 0);
    }

    /**
     * The arpeggio with this id (MotifArpeggio.getId(): its name), or null.
     */
    public final Node findById(String id)
    {
        return findNode(id, 0);
    }
}
