/*
 * Wraps a plugin voice as a database and clipboard entry and converts it to and from a byte
 * stream. serialize writes the header, control block, effect blocks, controller, audition, XG part
 * and native sections in one fixed order. load reads the same sections in that order and then
 * reads the metadata object stream. Display names come from the category fields through
 * CategoryNames.
 */
package clipboard;

import common.ErrorDialog;
import common.tree.Node;
import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.sql.ResultSet;
import motif.parts.CategoryNames;
import motif.plugin.MotifVoicePlugin;

public class PluginVoiceEntry extends BaseSongEntry
{
	/**
	 * Null until supplied or created by load; getPluginVoiceData uses that null to trigger a
	 * database load.
	 */
	private MotifVoicePlugin model;
	public static final DataFlavor flavor = new DataFlavor(PluginVoiceEntry.class,"Motif Plugin Voice Database Entry");
	
	public PluginVoiceEntry(int entryid,String filename,String category,int programNumber,int bankNumber,int softwareVersion,MotifVoicePlugin voice,int sampleRate,int bytes,String integrity,int usageid,boolean isProtected)
	{
		super(entryid,filename,category,programNumber,softwareVersion,sampleRate,bytes,
				integrity,usageid,isProtected);
		model = voice;
		flavors[0] = flavor;
	}
	
	private PluginVoiceEntry(int programNumber,MotifVoicePlugin voice)
	{
		this(-1,voice.getName(),voice.getName(),voice.getCategory(),voice.getSubCategory(),voice.getSubCategory(),voice,-1,-1,"",0,false);
	}
	
	public PluginVoiceEntry(MotifVoicePlugin voice) {this(-1,voice);}
	
	@Override
	public final InputStream serialize()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			// The sections carry no lengths or markers, so their order here is the stream layout
			// that load must follow exactly.
			model.writeHeader(baos);
			model.writeControlBlock(baos);
			model.getEffects().getReverb().write(baos);
			model.getEffects().getCommonEffect().saveTo(baos);
			model.getEffects().getInsertion1().writeTo(baos);
			model.getEffects().getInsertion2().writeTo(baos);
			model.writeController(baos);
			model.writeAudition(baos);
			model.writeXgPart(baos);
			model.writeNative(baos);
		}
		catch (final Exception exception) {ErrorDialog.show("Application Error",exception);}
		return new ByteArrayInputStream(baos.toByteArray());
	}
	
	@Override
	public final void load(ResultSet resultSet)
	{
		try
		{
			super.load(resultSet);
			// Column 12 holds the serialized voice and column 13 the metadata object stream.
			BufferedInputStream in = new BufferedInputStream(resultSet.getBinaryStream(12));
			final int SAMPLE_RATE = 0;
			// An existing voice is reused and overwritten in place; a new one is made only when
			// none is held.
			if (model == null) model = new MotifVoicePlugin(null,SAMPLE_RATE);
			model.readHeader(in);
			model.readControlBlock(in);
			model.getEffects().getReverb().read(in);
			model.getEffects().getCommonEffect().loadFrom(in);
			model.getEffects().getInsertion1().readFrom(in);
			model.getEffects().getInsertion2().readFrom(in);
			model.readController(in);
			model.readAudition(in);
			model.readXgPart(in);
			model.readNative(in);
			ObjectInputStream ois = new ObjectInputStream(resultSet.getBinaryStream(13));
			metadata.read(ois);
		} 
		catch (final Exception exception) {ErrorDialog.show("Application Error",exception);}
	}
	
	/**
	 * Lazy accessor: loads from the database through the base class when no voice is held, then
	 * returns model.
	 */
	public final MotifVoicePlugin getPluginVoiceData() {if (model == null) super.loadFromDatabase(); return model;}
	@Override
	public final Node getData() {return getPluginVoiceData();}
	@Override
	public final void copyTo(Node otherData)
	{
		super.copyTo(otherData);
		PluginVoiceEntry node = (PluginVoiceEntry)otherData;
		// Unlike the other entry types, the source goes through the lazy accessor, so an unloaded
		// source is fetched before copying. The target must be a PluginVoiceEntry, and its
		// existing voice object receives the data.
		getPluginVoiceData().copyTo(node.model);
	}
	
	@Override
	public final boolean isSongEntry() {return true;}
	/**
	 * Both names come from the base class category fields rather than from the voice object.
	 */
	public final String getDisplayName() {return CategoryNames.categoryName(category);}
	public final String getDetailedName()
	{
		return CategoryNames.subCategoryName(category,subCategory);
	}
	
	@Override
	public final String getTypeName() {return "Plugin Voice Database Entry";}
}
