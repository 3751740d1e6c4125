package motif.pattern;


import java.awt.datatransfer.DataFlavor;
import java.util.Vector;
import common.tree.ItemList;
import common.tree.Node;

public class PatternCollection extends ItemList{

	/**
	 * FLAVOR refers to this same object, so a transfer offered under either name matches.
	 */
	public static final DataFlavor flavor = new DataFlavor( PatternCollection.class, "Motif Pattern Collection");


	public static final DataFlavor FLAVOR = flavor;

public PatternCollection(Node parent)
{
	super(parent, 0);
	flavors[0] = flavor;
	// Runs after the super constructor so that the name and nameLength are set last.
	reset();
}

@Override
public final void reset(){
	super.reset();
	name = "User Patterns";
	nameLength = name.length();
}


public final Pattern getPattern(int index){
	return (Pattern)super.getItemAt(index);
}

// the typed item, as callers read it with get(i)
public final Pattern get(int i) {
	return (Pattern) getChild(i);
}




@Override
public final String getTypeName(){
	return name;
}




@Override
public Object clone(){
	PatternCollection patterns = new PatternCollection(parent);
	copyItemsInto(patterns);
	return patterns;
}


@Override
public final boolean isLeaf(){
	return true;
}


// all patterns except the empty placeholder ones
public final Vector getUserPatterns(){
	Vector v = new Vector();
	Pattern p;
	// Walks every slot by index and skips placeholders, so the result can be shorter than
	// getChildCount.
	for ( int i=0; i<getChildCount(); i++){
		p = getPattern(i);
		if ( !(p instanceof EmptyPattern) )
			v.add(p);
	}
	return v;
}

	// same-as spellings the callers use
	public final Vector getPatternList(){
		return getUserPatterns();
	}

	public final Vector getItems(){
		return getUserPatterns();
	}

	public final void setPattern(Pattern pattern, int index){
		setChild(pattern, index);
	}

	public final Pattern getItem(int i) {
		return getPattern(i);
	}

	// the pattern with this name, or null (a pasted pattern is matched by name)
	public final Pattern findByFlavor(String name) {
		for (int i = 0; i < getChildCount(); i++) {
			Pattern pattern = getPattern(i);
			// name is the receiver, so a null name throws here; the first slot with an equal name
			// wins.
			if (name.equals(pattern.getName()))
				return pattern;
		}
		return null;
	}

	// the pattern with this pattern number, or null
	public final Pattern findById(int id) {
		for (int i = 0; i < getChildCount(); i++) {
			Pattern pattern = getPattern(i);
			if (pattern.getId() == id)
				return pattern;
		}
		return null;
	}
}
