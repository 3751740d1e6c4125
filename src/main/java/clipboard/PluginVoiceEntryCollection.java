/*
 * Groups plugin voice entries under one tree node labelled "Plugin Voices". It provides typed
 * accessors over the inherited children and a factory that creates entries without voice data,
 * leaving that data to be loaded on demand.
 */
package clipboard;

import common.tree.Node;
import java.awt.datatransfer.DataFlavor;
import common.data.EntryCollection;
import common.data.entry.DatabaseEntry;

public class PluginVoiceEntryCollection extends EntryCollection
{
	/**
	 * Static flavor copied into slot 0 of the inherited flavors array by the constructor.
	 */
	private static DataFlavor flavor = new DataFlavor(PluginVoiceEntryCollection.class,"Motif Plugin Voice Database Entry Collection");
	public PluginVoiceEntryCollection(Node parentData)
	{
		super(parentData,0,"PLUGINVOICES");
		flavors[0] = flavor;
		// Runs after the flavor is set so the display name and its cached length are ready once
		// construction ends.
		reset();
	}
	
	@Override
	public Object clone()
	{
		// New collection under the same parent, filled by the inherited copyTo.
		PluginVoiceEntryCollection collectionCopy = new PluginVoiceEntryCollection(parent);
		copyTo(collectionCopy);
		return collectionCopy;
	}
	
	@Override
	public final String getTypeName() {return name;}
	/**
	 * Casts the child to PluginVoiceEntry, so any other child type throws ClassCastException;
	 * getEntryAt and get cast the same way.
	 */
	public final PluginVoiceEntry getEntry(int insertionId) {return (PluginVoiceEntry)super.getChild(insertionId);}
	@Override
	public final void reset()
	{
		super.reset();
		name = "Plugin Voices";
		nameLength = name.length();
	}
	
	@Override
	public final boolean allowsChildren() {return true;}
	public final PluginVoiceEntry getEntryAt(int insertionId) {return (PluginVoiceEntry)getChild(insertionId);}
	
	@Override
	public final PluginVoiceEntry get(int index) {return (PluginVoiceEntry)getChild(index);}
	
	@Override
	public final DatabaseEntry createEntry(int entryid,String filename,String category,int programNumber,int bankNumber,int softwareVersion,int sampleRate,int bytes,String integrity,int usageid,boolean isProtected)
	{
		// A null voice is passed, so getPluginVoiceData loads the data from the database on first
		// use.
		return new PluginVoiceEntry(entryid,filename,category,programNumber,bankNumber,softwareVersion,null,sampleRate,bytes,integrity,usageid,isProtected);
	}
}
