/*
 * Groups performance entries under one tree node labelled "Performances". It supplies typed
 * accessors over the inherited child list and an entry factory. The factory attaches no
 * performance, leaving the data to be loaded on demand.
 */
package clipboard;

import common.tree.Node;
import java.awt.datatransfer.DataFlavor;
import common.data.EntryCollection;
import common.data.entry.DatabaseEntry;

public class PerformanceEntryCollection extends EntryCollection
{
	/**
	 * Static flavor put into slot 0 of the inherited flavors array during construction.
	 */
	private static DataFlavor flavor = new DataFlavor(PerformanceEntryCollection.class,"EX Performance Database Entry Collection");
	public PerformanceEntryCollection(Node parentData)
	{
		super(parentData,0,"PERFORMANCES");
		flavors[0] = flavor;
		// reset runs after the flavor is set so the display name and its length are in place when
		// construction ends.
		reset();
	}
	
	@Override
	public Object clone()
	{
		// The copy keeps the same parent, and the inherited copyTo supplies the contents.
		PerformanceEntryCollection collectionCopy = new PerformanceEntryCollection(parent);
		copyTo(collectionCopy);
		return collectionCopy;
	}
	
	@Override
	public final String getTypeName() {return name;}
	/**
	 * Casts the child to PerformanceEntry, so a child of another type throws ClassCastException;
	 * getEntryAt and get cast the same way.
	 */
	public final PerformanceEntry getEntry(int insertionId) {return (PerformanceEntry)super.getChild(insertionId);}
	@Override
	public final void reset()
	{
		super.reset();
		name = "Performances";
		nameLength = name.length();
	}
	
	@Override
	public final boolean allowsChildren() {return true;}
	public final PerformanceEntry getEntryAt(int insertionId) {return (PerformanceEntry)getChild(insertionId);}
	
	@Override
	public final PerformanceEntry get(int index) {return (PerformanceEntry)getChild(index);}
	
	@Override
	public final DatabaseEntry createEntry(int entryid,String filename,String category,int programNumber,int bankNumber,int softwareVersion,int sampleRate,int bytes,String integrity,int usageid,boolean isProtected)
	{
		// The performance argument is null, so data is fetched only when getPerformance is first
		// called on the new entry.
		return new PerformanceEntry(entryid,filename,category,programNumber,bankNumber,softwareVersion,null,sampleRate,bytes,integrity,usageid,isProtected);
	}
}
