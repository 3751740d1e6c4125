/*
 * Wraps a performance as a database and clipboard entry and converts it to and from a byte stream.
 * serialize writes the performance body, its common effect blocks, controller data and then the
 * part groups in a fixed order. load reads them back in that same order before reading the
 * metadata object stream. The display names come from the category fields through CategoryNames.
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
import motif.performance.Performance;

public class PerformanceEntry extends BaseSongEntry
{
	/**
	 * Null until supplied or created by load; getPerformance uses that null to trigger a database
	 * load.
	 */
	private Performance model;
	public static final DataFlavor flavor = new DataFlavor(PerformanceEntry.class,"Motif Performance Database Entry");
	
	public PerformanceEntry(int entryid,String filename,String category,int programNumber,int bankNumber,int softwareVersion,Performance performance,int sampleRate,int bytes,String integrity,int usageid,boolean isProtected)
	{
		super(entryid,filename,category,programNumber,softwareVersion,sampleRate,bytes,
				integrity,usageid,isProtected);
		model = performance;
		flavors[0] = flavor;
	}
	
	private PerformanceEntry(int programNumber,Performance performance)
	{
		// Builds the database fields from the performance. Bank number is fixed at 0, the id and
		// size fields are -1, integrity is empty and the entry is unprotected.
		this(-1,performance.getName(),performance.getName(),performance.getCategory(),0,performance.getSubCategory(),performance,-1,-1,"",0,false);
	}
	
	public PerformanceEntry(Performance performance) {this(-1,performance);}
	
	@Override
	public final InputStream serialize()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			// No section carries a length, so load must read exactly these sections in exactly
			// this order to stay aligned with the stream.
			model.writeTo(baos);
			model.getCommon().getReverb().write(baos);
			model.getCommon().getChorus().saveTo(baos);
			model.getCommon().getInsertEffectA().writeTo(baos);
			model.getCommon().getInsertEffectB().writeTo(baos);
			model.getCommon().getMasterEq().writeTo(baos);
			model.getCommon().getMasterEffect().writeAll(baos);
			model.writeControllerData(baos);
			for (int i=0; i<model.getParts().getCount(); 		i++) model.getParts().getPart(i).write(baos);
			// Exactly three plugin parts are written regardless of group size, matching the three
			// that load reads back.
			for (int i=0; i<3; 									i++) model.getPluginParts().getPart(i).write(baos);
			for (int i=0; i<model.getAdParts().getCount(); i++) model.getAdParts().getPart(i).saveTo(baos);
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
			// Column 12 holds the serialized performance and column 13 the metadata object stream.
			BufferedInputStream in = new BufferedInputStream(resultSet.getBinaryStream(12));
			final int SAMPLE_RATE = 0;
			// An existing performance is reused and overwritten in place; a new one is made only
			// when none is held.
			if (model == null) model = new Performance(null,SAMPLE_RATE);
			model.readFrom(in);
			model.getCommon().getReverb().read(in);
			model.getCommon().getChorus().loadFrom(in);
			model.getCommon().getInsertEffectA().readFrom(in);
			model.getCommon().getInsertEffectB().readFrom(in);
			model.getCommon().getMasterEq().readFrom(in);
			model.getCommon().getMasterEffect().readAll(in);
			model.readControllerData(in);
			for (int i=0; i<model.getParts().getCount(); i++)
				model.getParts().getPart(i).read(in);
			for (int i=0; i<3; i++) model.getPluginParts().getPart(i).read(in);
			for (int i=0; i<model.getAdParts().getCount(); i++)
				model.getAdParts().getPart(i).loadFrom(in);
			ObjectInputStream ois = new ObjectInputStream(resultSet.getBinaryStream(13));
			metadata.read(ois);
		} 
		catch (final Exception exception) {ErrorDialog.show("Application Error",exception);}
	}
	
	/**
	 * Lazy accessor: asks the base class to load from the database when no performance is held,
	 * then returns model.
	 */
	public final Performance getPerformance() {if (model == null) super.loadFromDatabase(); return model;}
	@Override
	public final Node getData() {return getPerformance();}
	@Override
	public final void copyTo(Node otherData)
	{
		super.copyTo(otherData);
		// The target must be a PerformanceEntry. Data goes into the target's existing performance
		// object through copyInto, and this entry's model is used without a lazy load.
		PerformanceEntry node = (PerformanceEntry)otherData;
		model.copyInto(node.model);
	}
	
	@Override
	public final boolean isSongEntry() {return true;}
	/**
	 * Both names come from the category fields kept by the base class, not from the performance
	 * object.
	 */
	public final String getDisplayName() {return CategoryNames.categoryName(category);}
	public final String getDetailedName() {return CategoryNames.subCategoryName(category,subCategory);}
	@Override
	public final String getTypeName() {return "Performance Database Entry";}
}
