/*
 * A pattern that has no content: it describes itself as "Empty Pattern", and its clone is a new
 * EmptyPattern with the same parent and index, passed to the inherited copyTo.
 */
package motif.pattern;

import common.tree.Node;


public final class EmptyPattern extends Pattern{



public EmptyPattern(Node parent, int index)
{
	super(parent, index);
}




@Override
public final String getDescription()
{
	return "Empty Pattern";
}






@Override
public final String toString()
{
	return getDisplayName() + ": Empty Pattern";
}


@Override
public final Object clone()
{
	EmptyPattern pattern = new EmptyPattern( parent, index );
	copyTo( pattern );
	return pattern;
}

}
