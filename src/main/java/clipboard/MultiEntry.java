/*
 * Wraps a multi patch as a database and clipboard entry: it turns the patch into a byte stream and
 * rebuilds it from a database row. serialize writes the patch body, its common effect blocks,
 * extra data and then each part group in one fixed sequence. load reads the same sections back in
 * the same sequence, so any change to one method must be mirrored in the other. The patch is held
 * in model and is built lazily by getMultiData when nothing has been loaded yet.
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
import motif.multi.MotifMultiPatch;

public class MultiEntry extends BaseSongEntry
{
	/**
	 * Shared flavor that each constructor places in slot 0 of the inherited flavors array, so
	 * transfers can tell this entry kind from the other entry types.
	 */
	public static final DataFlavor flavor = new DataFlavor(MultiEntry.class,"Motif Multi Database Entry");
	/**
	 * Null until a patch is passed in or load builds one; getMultiData relies on that null to
	 * decide whether to fetch from the database.
	 */
	private MotifMultiPatch model;
	
	public MultiEntry(int entryid,String filename,String category,int programNumber,int bankNumber,int softwareVersion,MotifMultiPatch multi,int sampleRate,int bytes,String integrity,int usageid,boolean isProtected)
	{
		super(entryid,filename,category,programNumber,softwareVersion,bytes,sampleRate,
				integrity,usageid,isProtected);
		flavors[0] = flavor;
		model = multi;
	}
	
	/**
	 * Takes every database field from the patch itself. It uses -1 for the entry id and both size
	 * fields, an empty integrity string, usage id 0 and an unprotected flag, so the entry reads as
	 * not yet stored.
	 */
	private MultiEntry(int programNumber,MotifMultiPatch multi)
	{
		this(-1,multi.getName(),multi.getName(),multi.getCategory(),multi.getSubCategory(),multi.getSubCategory(),multi,-1,-1,"",0,false);
	}
	
	public MultiEntry(MotifMultiPatch multi)
	{
		this(-1,multi);
	}
	
	@Override
	public final InputStream serialize()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			// The section order here is the on-disk layout; no lengths or markers are written, so
			// a reader can only find each section by reading the ones before it in the same order.
			model.save(baos);
			model.getCommonGroup().getReverb().write(baos);
			model.getCommonGroup().getPluginCommon().saveTo(baos);
			model.getCommonGroup().getInsertEffect1().writeTo(baos);
			model.getCommonGroup().getInsertEffect2().writeTo(baos);
			model.getCommonGroup().getMasterEq().writeTo(baos);
			model.getCommonGroup().getMasterEffect().writeAll(baos);
			model.saveExtraData(baos);
			// Part groups follow the common data: the regular parts up to their count, then
			// exactly three plugin parts whatever that group holds, then the additional parts up
			// to their count.
			for (int i=0; i<model.getParts().getCount(); 	i++) model.getParts().getPart(i).write(baos);
			for (int i=0; i<3; i++) 							model.getPluginPartGroup().getPart(i).write(baos);
			for (int i=0; i<model.getAddPartGroup().getCount(); 	i++) model.getAddPartGroup().getPart(i).saveTo(baos);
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
			// Column 12 of the row carries the payload produced by serialize, and column 13
			// carries the metadata object stream read at the end.
			BufferedInputStream in = new BufferedInputStream(resultSet.getBinaryStream(12));
			final int SAMPLE_RATE = 0;
			// A new patch always replaces any model already held, so loading discards earlier
			// edits rather than merging into them.
			model = new MotifMultiPatch(null,SAMPLE_RATE);
			model.load(in);
			model.getCommonGroup().getReverb().read(in);
			model.getCommonGroup().getPluginCommon().loadFrom(in);
			model.getCommonGroup().getInsertEffect1().readFrom(in);
			model.getCommonGroup().getInsertEffect2().readFrom(in);
			model.getCommonGroup().getMasterEq().readFrom(in);
			model.getCommonGroup().getMasterEffect().readAll(in);
			model.loadExtraData(in);
			for (int i=0; i<model.getParts().getCount(); 		i++) model.getParts().getPart(i).read(in);
			for (int i=0; i<3; 									i++) model.getPluginPartGroup().getPart(i).read(in);
			for (int i=0; i<model.getAddPartGroup().getCount(); 	i++) model.getAddPartGroup().getPart(i).loadFrom(in);
			ObjectInputStream ois = new ObjectInputStream(resultSet.getBinaryStream(13));
			metadata.read(ois);
		} 
		catch (final Exception exception) {ErrorDialog.show("Application Error",exception);}
	}
	
	/**
	 * When no patch is held, asks the base class to load from the database and then returns model
	 * as it stands afterwards.
	 */
	public final MotifMultiPatch getMultiData() {if (model == null) super.loadFromDatabase(); return model;}
	@Override
	public final Node getData() {return getMultiData();}
	@Override
	public final String getTypeName() {return "Multi Database Entry";}
	@Override
	public final boolean allowsChildren() {return true;}
	@Override
	public final boolean isSongEntry() {return true;}
	@Override
	public final void copyTo(Node otherData)
	{
		super.copyTo(otherData);
		// The target must be a MultiEntry or the cast throws. The patch is copied into the
		// target's existing model object rather than replacing its reference, and this entry's
		// model field is read directly, without the lazy load.
		MultiEntry node = (MultiEntry)otherData;
		model.copyTo(node.model);
	}
}
