/*
 * Holds one performance as the byte fields of its common block, a 68-byte controller block and
 * five child groups: performance parts, plugin parts, effects, an arpeggio and AD parts. readFrom
 * and writeTo walk the fields in one fixed order, with the arpeggio's own block placed after the
 * first ten field bytes, so a change to either must be mirrored in the other and in reset,
 * copyInto and equals. readValues lists the request objects for a bulk read, and writeValues sends
 * each received SysEx reply, by message type, to this block or to the matching child. The typed
 * child fields must stay in step with the child list at positions 0 to 4, which copyInto and
 * setChild maintain. createPatch copies the values and children into a new multi patch.
 */
package motif.performance;

import app.frame.base.MotifMessage;
import app.frame.reply.ReplyByteG;
import app.frame.reply.ReplyFlagB;
import app.frame.reply.ReplyFrameA;
import app.frame.reply.ReplyFrameC;
import app.frame.reply.ReplyFrameD;
import app.frame.reply.ReplyIndexedI;
import app.frame.reply.ReplyIndexedJ;
import app.frame.reply.ReplyLevelK;
import app.frame.reply.ReplyShortE;
import app.frame.reply.ReplyShortF;
import app.frame.reply.ReplyWordH;
import common.core.Settings;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiAdPart;
import motif.multi.MultiAdPartCollection;
import motif.multi.UserMultiCollection;
import motif.parts.Arpeggio;
import motif.parts.CategoryNames;
import motif.parts.DataBlock;
import motif.parts.EffectNames;
import motif.parts.MotifPart;
import belroTia.MotifSynth;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import common.tree.Node;
import common.tree.NodeModel;
import javax.sound.midi.SysexMessage;
import belroTia.Selectable;

public class Performance extends DataBlock{

/**
 * Clipboard flavor for whole performances; the constructor stores it in flavors[0], and FLAVOR and
 * performanceFlavor below refer to this same object.
 */
public static final DataFlavor flavor = new DataFlavor( Performance.class, "Motif Performance");


/**
 * Separate from the inherited category, which is read as its own byte two positions later; reset
 * and the stream methods handle both, and getKeyName uses only the inherited one.
 */
private byte category;
private byte bankSelect;
private byte velocitySense;
private byte pitchBend;
private byte portamentoTime;
private byte reverbSend;
private byte chorusSend;
private byte keyShift;
private byte volumeLevel;
private byte panLevel;
private byte filterCutoff;
private byte filterResonance;
private byte attackTime;
private byte decayTime;
private byte releaseTime;
private byte vibratoRate;
private byte vibratoDepth;
private byte vibratoDelay;
private byte coarseTune;
private byte fineTune;
private byte mute;
private byte lfoRate;
private byte lfoDepth;
private byte keyboardTone;
private byte keyboardDepth;
private byte sustainLevel;
private byte modulationDepth;
private byte pitchEnvDepth;
private byte pitchEnvRate;
private byte padSwitch;
private byte padRate;
private byte reserved1;
private byte reserved2;
private byte reserved3;
private byte reserved4;
private byte reserved5;
private byte reserved6;
private byte reserved7;
private byte tempoSync;
private byte velocityCurve;
private byte aftertouch;
private byte pan;
private byte padLevel;
private byte padSource;
private byte lfoDelay;
private byte lfoShape;
private byte lfoRateSync;
private byte insertAssign;
private byte insertSlot;
private byte reserved8;
private byte transpose;
private byte balance;
private byte balanceMode;
/**
 * Holds one bit per part outside the performance part collection, at bit index+2, as isSet,
 * setFlag and clearFlag use it.
 */
private byte flags2;
private byte flags3;
/**
 * Holds one bit per performance part at the part's index; the reset value 0x0f sets the bits for
 * indexes 0 to 3.
 */
private byte flags4;
private byte reserved9;


/**
 * A raw block read and written whole, outside the field order of readFrom and writeTo;
 * getControllers parses it on demand.
 */
private byte[] controllerData;


/**
 * These five mirror the child list at positions 0 to 4, in the order the constructor adds them;
 * copyInto and setChild keep them in step.
 */
private PerformancePartCollection parts;
private PluginPartCollection pluginParts;
private EffectsGroup common;
private Arpeggio master;
private AdPartCollection adParts;



	public static final DataFlavor FLAVOR = flavor;
	public static final DataFlavor performanceFlavor = flavor;

public Performance(Node parent, int index)
{
	super(parent, index);
	// The fixed name width; readFrom, writeTo and writeName all use ten bytes.
	nameLength = 10;
	flavors[0] = flavor;

	parts = new PerformancePartCollection(this);
	pluginParts = new PluginPartCollection(this);
	common = new EffectsGroup(this, 0);
	master = new Arpeggio(this, 0);
	adParts = new AdPartCollection(this);
	// Sized 68 here and never resized; readControllerData, writeControllerData, copyInto and
	// equals all assume this length.
	controllerData = new byte[68];


	// The addItem order fixes each group's child position. copyInto reads the groups back by these
	// indexes, and getChildCount relies on adParts being last when it hides that group.
	addItem( parts );
	addItem( pluginParts );
	addItem( common );
	addItem( master );
	addItem( adParts );
	// reset needs the child groups already built, since it resets master and the four collections.
	reset();
	initialize();
}




@Override
public final void reset(){
 	// Both category fields are cleared here; the non-zero defaults below are what a new
 	// performance writes out until other data is read in.
 	super.reset();
 	name = "Init Perf";
 	category = 0;
 	bankSelect = 0;
 	super.category = 0;
 	subCategory = 0;
 	velocitySense = 0;
 	pitchBend =0;
 	portamentoTime = 0;
 	reverbSend = 0;
 	chorusSend = 0;
 	keyShift = 0;
 	master.reset();
 	volumeLevel = 4;
 	panLevel = 64;
 	filterCutoff = 64;
 	filterResonance = 64;
 	attackTime = 64;
 	decayTime = 64;
 	releaseTime = 64;
 	vibratoRate = 64;
 	vibratoDepth = 64;
 	vibratoDelay = 64;
 	coarseTune = 64;
 	fineTune = 64;
 	mute = 0;
 	lfoRate = 64;
 	lfoDepth = 64;
 	keyboardTone = 64;
 	keyboardDepth = 64;
 	sustainLevel = 64;
 	modulationDepth = 64;
 	pitchEnvDepth = 64;
 	pitchEnvRate = 64;
 	padSwitch = 64;
 	padRate = 64;
 	reserved1 = 0;
 	reserved2 = 0;
 	reserved3 = 0;
 	reserved4 = 0;
 	reserved5 = 0;
 	reserved6 = 0;
 	reserved7 = 0;
 	tempoSync = 127;
 	velocityCurve =64;
 	aftertouch = 0;
 	pan = 40;
 	padLevel = 0;
 	padSource = 0;
 	lfoDelay = 16;
 	lfoShape = 17;
 	lfoRateSync = 2;
 	insertAssign = 0x4;
 	insertSlot =  11;
 	reserved8 = 1;
 	transpose = 22;
 	balance = 0;
 	balanceMode = 0;
 	flags2 = 0;
 	flags3 = 0;
 	flags4 = 0x0f;
 	reserved9 = 0;

 	common.reset();
 	parts.reset();
 	pluginParts.reset();
 	adParts.reset();
 }


@Override
public Object clone()
{
	// The new performance builds its own children and a 68-byte controller array, which copyInto
	// needs because it writes into p.controllerData element by element.
	Performance p = new Performance(parent, index);
	copyInto(p);
	return p;
}


/**
 * Copies every scalar field and the controller bytes into p. p must already have a controllerData
 * of at least this array's length, as the constructor provides, or the copy loop throws.
 */
public final void copyInto(Performance p){
	super.copyTo(p);
	p.category = category;
	p.bankSelect = bankSelect;
	p.subCategory = subCategory;
	p.velocitySense = velocitySense;
	p.pitchBend =pitchBend;
	p.portamentoTime = portamentoTime;
	p.reverbSend = reverbSend;
	p.chorusSend = chorusSend;
	p.keyShift = keyShift;
	p.volumeLevel = volumeLevel;
	p.panLevel = panLevel;
	p.filterCutoff = filterCutoff;
	p.filterResonance = filterResonance;
	p.attackTime = attackTime;
	p.decayTime = decayTime;
	p.releaseTime = releaseTime;
	p.vibratoRate = vibratoRate;
	p.vibratoDepth = vibratoDepth;
	p.vibratoDelay = vibratoDelay;
	p.coarseTune = coarseTune;
	p.fineTune = fineTune;
	p.mute = mute;
	p.lfoRate = lfoRate;
	p.lfoDepth = lfoDepth;
	p.keyboardTone = keyboardTone;
	p.keyboardDepth = keyboardDepth;
	p.sustainLevel = sustainLevel;
	p.modulationDepth = modulationDepth;
	p.pitchEnvDepth = pitchEnvDepth;
	p.pitchEnvRate = pitchEnvRate;
	p.padSwitch = padSwitch;
	p.padRate = padRate;
	p.reserved1 = reserved1;
	p.reserved2 = reserved2;
	p.reserved3 = reserved3;
	p.reserved4 = reserved4;
	p.reserved5 = reserved5;
	p.reserved6 = reserved6;
	p.reserved7 = reserved7;
	p.tempoSync = tempoSync;
	p.velocityCurve =velocityCurve;
	p.aftertouch = aftertouch;
	p.pan = pan;
	p.padLevel = padLevel;
	p.padSource = padSource;
	p.lfoDelay = lfoDelay;
	p.lfoShape = lfoShape;
	p.lfoRateSync = lfoRateSync;
	p.insertAssign = insertAssign;
	p.insertSlot =  insertSlot;
	p.reserved8 = reserved8;
	p.transpose = transpose;
	p.balance = balance;
	p.balanceMode = balanceMode;
	p.flags2 = flags2;
	p.flags3 = flags3;
	p.flags4 = flags4;
	p.reserved9 = reserved9;


	for ( int i=0; i<controllerData.length; i++ ){
		p.controllerData[i] = controllerData[i];
	}
	// Points p's typed fields at whatever p's child list holds after super.copyTo, by the fixed
	// positions 0 to 4; a child of another type at one of those positions throws
	// ClassCastException.
	p.parts = (PerformancePartCollection)p.children.get(0);
	p.pluginParts = (PluginPartCollection)p.children.get(1);
	p.common = (EffectsGroup)p.children.get(2);
	p.master = (Arpeggio)p.children.get(3);
	p.adParts = (AdPartCollection)p.children.get(4);

}




/**
 * Scalar values go to patch setters whose names differ from the source fields: for example, the
 * patch's filter cutoff comes from sustainLevel and its attack time from coarseTune. Children are
 * placed at the same positions 0 to 4 they hold here.
 */
public final MotifMultiPatch createPatch(UserMultiCollection parent){
	MotifMultiPatch patch = new MotifMultiPatch(parent, 0);
	patch.setName(name);
	patch.setReverbSend((byte)super.category );
	patch.setAftertouchLevel(this.chorusSend );
	patch.setBreathLevel(this.reverbSend );
	patch.setFilterCutoff(this.sustainLevel );
	patch.setReverbSend(this.lfoDelay );
	patch.setFilterResonance(modulationDepth);
	patch.setFilterEnvDepth(lfoShape );
	patch.setAttackTime(coarseTune );
	patch.setDecayTime(fineTune);
	patch.setLfoRate(lfoRateSync );
	patch.setReleaseTime(keyboardDepth);
	patch.setVibratoDepth(keyboardTone);
	patch.setVibratoRate(lfoRate);
	patch.setVibratoDelay(lfoDepth);
	patch.setChorusSend(insertSlot );
	patch.setDelaySend(insertAssign );
	patch.setPanLevel(balanceMode );
	patch.setFlagsA(flags2 );
	patch.setFlagsB(flags3 );
	patch.setFlagsC(flags4 );
	patch.setFlagsD(transpose);

	// The parts, plugin parts and effects are converted by their own builders, while the arpeggio
	// is cloned as it is.
	patch.setChild(parts.createCollection(patch),0);
	patch.setChild(pluginParts.createCollection(patch),1);
	patch.setChild(common.buildModel(),2);
	patch.setChild((Node)master.clone(),3);

	// copy the five AD parts into a new multi collection
	MultiAdPartCollection adCollection = new MultiAdPartCollection(null);
	// Reads AD parts 0 to 4 by index, so adParts must hold at least five. Each part is exported
	// into a new MultiAdPart and set at the same position in the new collection.
	for ( int i=0; i<5; i++ ){
		AdPart adPart = adParts.getPart(i);
		MultiAdPart multiPart = new MultiAdPart(null, 0);
		adPart.exportTo(multiPart);
		adCollection.setPart(multiPart, i);
	}
	patch.setChild(adCollection,4);
	return patch;
}




/**
 * Reads the common block in the order writeTo writes it: ten name bytes with NUL turned into
 * spaces, ten field bytes, the arpeggio's own block, then 49 more field bytes. At end of stream
 * each single-byte read returns -1, which is stored as the byte -1.
 */
public final void readFrom(InputStream istr) throws IOException{
	byte[] buffer = new byte[10];
	istr.read(buffer, 0, 10);
	name = new String(buffer,0,10);
	name = name.replace('\0', ' ');

	category = (byte)istr.read();
	bankSelect = (byte)istr.read();
	super.category = (byte)istr.read();
	subCategory = (byte)istr.read();
	velocitySense = (byte)istr.read();
	pitchBend =(byte)istr.read();
	portamentoTime = (byte)istr.read();
	reverbSend = (byte)istr.read();
	chorusSend = (byte)istr.read();
	keyShift = (byte)istr.read();
	// The arpeggio reads its block from the same stream at this point, so every field after it
	// depends on that read using exactly the arpeggio's own length.
	master.loadFrom(istr);
	volumeLevel = (byte)istr.read();
	panLevel = (byte)istr.read();
	filterCutoff = (byte)istr.read();
	filterResonance = (byte)istr.read();
	attackTime = (byte)istr.read();
	decayTime = (byte)istr.read();
	releaseTime = (byte)istr.read();
	vibratoRate = (byte)istr.read();
	vibratoDepth = (byte)istr.read();
	vibratoDelay = (byte)istr.read();
	coarseTune = (byte)istr.read();
	fineTune = (byte)istr.read();
	mute = (byte)istr.read();
	lfoRate = (byte)istr.read();
	lfoDepth = (byte)istr.read();
	keyboardTone = (byte)istr.read();
	keyboardDepth = (byte)istr.read();
	sustainLevel = (byte)istr.read();
	modulationDepth = (byte)istr.read();
	pitchEnvDepth = (byte)istr.read();
	pitchEnvRate = (byte)istr.read();
	padSwitch = (byte)istr.read();
	padRate = (byte)istr.read();
	reserved1 = (byte)istr.read();
	reserved2 = (byte)istr.read();
	reserved3 = (byte)istr.read();
	reserved4 = (byte)istr.read();
	reserved5 = (byte)istr.read();
	reserved6 = (byte)istr.read();
	reserved7 = (byte)istr.read();
	tempoSync = (byte)istr.read();
	velocityCurve =(byte)istr.read();
	aftertouch = (byte)istr.read();
	pan = (byte)istr.read();
	padLevel = (byte)istr.read();
	padSource = (byte)istr.read();
	lfoDelay = (byte)istr.read();
	lfoShape = (byte)istr.read();
	lfoRateSync = (byte)istr.read();
	insertAssign = (byte)istr.read();
	insertSlot =  (byte)istr.read();
	reserved8 = (byte)istr.read();
	transpose = (byte)istr.read();
	balance = (byte)istr.read();
	balanceMode = (byte)istr.read();
	flags2 = (byte)istr.read();
	flags3 = (byte)istr.read();
	flags4 = (byte)istr.read();
	reserved9 = (byte)istr.read();
}



/**
 * Fills the controller bytes with one read call; this block arrives in its own message, apart from
 * the common block.
 */
public final void readControllerData(InputStream istr) throws IOException{
	istr.read(controllerData);
}


/**
 * Mirrors readFrom. The name is padded with spaces to ten characters, and a name of ten or more
 * characters gets no padding. The fields then follow in the same order, with the arpeggio's block
 * after keyShift.
 */
public final void writeTo(OutputStream ostr) throws IOException{
	ostr.write(name.getBytes());
	for ( int i=name.length(); i<10; i++ )
		ostr.write(' ');
 	// Each byte field is widened to int for write(int), and only its low eight bits reach the
 	// stream.
 	ostr.write(category);
	ostr.write(bankSelect );
	ostr.write(super.category);
	ostr.write(subCategory);
	ostr.write(velocitySense);
	ostr.write(pitchBend);
	ostr.write(portamentoTime);
	ostr.write(reverbSend);
	ostr.write(chorusSend);
	ostr.write(keyShift);
	master.saveTo(ostr);
	ostr.write(volumeLevel);
	ostr.write(panLevel);
	ostr.write(filterCutoff);
	ostr.write(filterResonance);
	ostr.write(attackTime);
	ostr.write(decayTime);
	ostr.write(releaseTime);
	ostr.write(vibratoRate);
	ostr.write(vibratoDepth);
	ostr.write(vibratoDelay);
	ostr.write(coarseTune );
	ostr.write(fineTune );
	ostr.write(mute);
	ostr.write(lfoRate);
	ostr.write(lfoDepth);
	ostr.write(keyboardTone);
	ostr.write(keyboardDepth);
	ostr.write(sustainLevel);
	ostr.write(modulationDepth);
	ostr.write(pitchEnvDepth);
	ostr.write(pitchEnvRate);
	ostr.write(padSwitch);
	ostr.write(padRate);
	ostr.write(reserved1);
	ostr.write(reserved2);
	ostr.write(reserved3);
	ostr.write(reserved4);
	ostr.write(reserved5);
	ostr.write(reserved6);
	ostr.write(reserved7);
	ostr.write(tempoSync);
	ostr.write(velocityCurve);
	ostr.write(aftertouch);
	ostr.write(pan);
	ostr.write(padLevel);
	ostr.write(padSource);
	ostr.write(lfoDelay);
	ostr.write(lfoShape);
	ostr.write(lfoRateSync);
	ostr.write(insertAssign);
	ostr.write(insertSlot);
	ostr.write(reserved8);
	ostr.write(transpose );
	ostr.write(balance );
	ostr.write(balanceMode );
	ostr.write(flags2);
	ostr.write(flags3);
	ostr.write(flags4 );
	ostr.write(reserved9);

}

// the payloads of the received common and common plugin messages
public final void setCommon(byte[] data) throws IOException{
	// Wrapping each array in a stream lets the same parsers serve both stream input and ready-made
	// payloads.
	readFrom(new ByteArrayInputStream(data));
}

public final void setPluginCommon(byte[] data) throws IOException{
	readControllerData(new ByteArrayInputStream(data));
}

public final void writeControllerData(OutputStream ostr) throws IOException{
	ostr.write(controllerData);
}


public final PerformancePartCollection getParts(){
	return parts;
}

public final PluginPartCollection getPluginParts(){
	return pluginParts;
}


public final AdPartCollection getAdParts(){
	return adParts;
}


public final EffectsGroup getCommon(){
	return common;
}

// performance parts use the low bits of flags4, all other parts flags2 from bit 2 up
public final boolean isSet(MotifPart part){
	// Worked example: a performance part with index 1 tests mask 1 << 1 = 2 against flags4. Any
	// other part with index 1 tests 1 << 3 = 8 against flags2, so the two low bits of flags2 are
	// never tested here.
	if ( part.getParent() instanceof PerformancePartCollection ){
		int i = 1 << part.getIndex();
		if ( (flags4 & i ) != 0 )
			return true;
		return false;
	}
	int i = 1 << (part.getIndex()+2);
	if ( (flags2 & i) != 0 )
		return true;
	return false;
}
/**
 * Uses the same bit layout as isSet; the compound assignment to a byte keeps only the low eight
 * bits of the mask.
 */
public final void setFlag(MotifPart part){
	if ( part.getParent() instanceof PerformancePartCollection ){
		int i = 1 << part.getIndex();
		flags4 |= i ;
	}
	else {
		int i = 1 << (part.getIndex()+2);
		flags2 |= i;
	}
}



/**
 * Clears only the bit that isSet reads for this part and leaves the others as they are.
 */
public final void clearFlag(MotifPart part){
	if ( part.getParent() instanceof PerformancePartCollection ){
		int i = 1 << part.getIndex();
		flags4 &= ~i ;
	}
	else {
		int i = 1 << (part.getIndex()+2);
		flags2 &= ~i;
	}
}




@Override
public final String getTypeName(){
	return "Performance";
}


/**
 * Both names are looked up from the inherited category byte, not from this class's own category
 * field.
 */
public final String getKeyName(){
	return CategoryNames.categoryName(super.category);
}


public final String getKeyRange(){
	return CategoryNames.subCategoryName(super.category, subCategory);
}



// e.g. "017 (B01)": three-digit number, then bank letter and slot
@Override
public final String getDisplayName(){
	// Display numbers are one-based, so the bank and slot arithmetic subtracts the 1 again. The
	// eight letters cover indexes 0 to 127, and a larger index runs past the array.
	int index = this.index + 1;
	char[] flags = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H'};
	StringBuffer buffer = new StringBuffer(50);

	if ( index < 10 )
		buffer.append("0");
	if ( index < 100 )
		buffer.append("0");

	buffer.append(index );
	buffer.append(" (");
	buffer.append( flags[(index-1)/16]  );
	if ( ((index-1)%16) < 9 )
		buffer.append("0");
	buffer.append(((index-1)%16)+1);
	buffer.append(")");
	return buffer.toString();
}


@Override
public String toString(){
	return getDisplayName() + "  " + CategoryNames.categoryName(super.category) + ": " + getDescription();
}

public final Arpeggio getMaster(){
	return master;
}

@Override
public final boolean isPerformance(){
	return true;
}




@Override
public final void setChild(Node parent, int index){
	super.setChild(parent, index);
	if ( parent instanceof PerformancePartCollection ){
		this.parts = (PerformancePartCollection)parent;
	}
	else if ( parent instanceof PluginPartCollection ){
		this.pluginParts = (PluginPartCollection)parent;
	}
	else if ( parent instanceof EffectsGroup ){
		this.common = (EffectsGroup)parent;
	}
	else if ( parent instanceof Arpeggio ){
		this.master = (Arpeggio)parent;
	}
}




public final void setChorusSend(byte v){
	chorusSend = v;
}


public final void setReverbSend(byte v){
	reverbSend = v;
}


public final void setSustainLevel(byte v){
	sustainLevel = v;
}


public final void setLfoDelay(byte v){
	lfoDelay = v;
}

public final void setModulationDepth(byte v){
	modulationDepth = v;
}


public final void setLfoShape(byte v){
	lfoShape = v;
}

public final void setCoarseTune(byte v){
	coarseTune = v;
}

public final void setFineTune(byte v){
	fineTune = v;
}

public final void setLfoRateSync(byte v){
	lfoRateSync = v;
}


public final void setKeyboardDepth(byte v){
	keyboardDepth = v;
}


public final void setKeyboardTone(byte v){
	keyboardTone = v;
}

public final void setLfoRate(byte v){
	lfoRate = v;
}


public final void setLfoDepth(byte v){
	lfoDepth = v;
}


public final void setInsertSlot(byte v){
	insertSlot = v;
}


public final void setInsertAssign(byte v){
	insertAssign = v;
}


public final void setBalanceMode(byte v){
	balanceMode = v;
}
public final void setFlags2(byte v){
	flags2 = v;
}
public final void setFlags3(byte v){
	flags3 = v;
}

public final void setFlags4(byte v){
	flags4 = v;
}
public final void setTranspose(byte v){
	transpose = v;
}





@Override
public final boolean isLeaf(){
	return true;
}




	public final String getReverbTypeName(){
		return EffectNames.effectName(common.getCommonUnit().getType());
	}

	public final String getChorusTypeName(){
		return EffectNames.effectName(common.getReverbUnit().getType());
	}


	public final String getMasterEffectName(){
		return EffectNames.effectName(common.getMasterEffectUnit().getType());
	}


	public final String getInsertEffectAName(){
		return EffectNames.effectName(common.getInsertEffectA().getType());
	}

	public final String getInsertEffectBName(){
		return EffectNames.effectName(common.getInsertEffectB().getType());
	}


	public final int getReverbType(){
		return common.getCommonUnit().getType();
	}

	public final int getChorusType(){
		return common.getReverbUnit().getType();
	}


	public final int getMasterEffectType(){
		return common.getMasterEffectUnit().getType();
	}

	public final int getInsertEffectAType(){
		return common.getInsertEffectA().getType();
	}

	public final int getInsertEffectBType(){
		return common.getInsertEffectB().getType();
	}





// bank letter and slot; indexes from 128 up reuse the same letters
public final String getLocation(){
	// Uses the zero-based index directly. Worked example: index 130 is shifted to 2, giving bank
	// 'A' and slot "03", so indexes up to 255 map onto the eight letters.
	int index = this.index;
	char[] flags = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H'};
	StringBuffer buffer = new StringBuffer(50);
	getModel();
	if ( this.index >= 128 ){
		getModel();
	 	index -= 128;
	}
	buffer.append( flags[index/16] );
	if ( (index%16) < 9 )
		buffer.append("0");
	buffer.append((index%16)+1);
	return buffer.toString();
}




@Override
public final void readValues(Vector v) throws IOException{
	// xs becomes true when no model is attached and Settings.modelId is 3, or when the attached
	// model reports itself available. When true, it drops the E, F and C requests and all AD part
	// requests.
	boolean xs = false;
	MotifSynth synth;
	// The model is cast to MotifSynth, so an attached model of another class throws
	// ClassCastException.
	if ( (synth = (MotifSynth)getModel()) == null ){
		if ( Settings.modelId == 3 )
			xs = true;
	}
	else if ( synth.isAvailable() )
		xs = true;

	v.add( new ReplyFrameD( this ));
	v.add( new ReplyLevelK( this ));
	v.add( new ReplyFlagB( this ));

	if ( !xs ){
		v.add( new ReplyShortE( this ));
		v.add( new ReplyShortF( this ));
	}

	v.add( new ReplyWordH( this ));
	v.add( new ReplyByteG( this ));

	if ( !xs ){
		v.add( new ReplyFrameC( this ));
	}

	for ( int i=0; i<parts.getChildCount(); i++ ){
		v.add( new ReplyIndexedI( this, i ));
	}
	for ( int i=0; i<pluginParts.getChildCount(); i++ ){
		v.add( new ReplyIndexedJ( this, i ));
	}

	if ( !xs ){
		// Counts the AD parts through adParts itself, not through this class's getChildCount,
		// which may hide that group.
		for ( int i=0; i<adParts.getChildCount(); i++ ){
			v.add( new ReplyFrameA( this, i ));
		}
	}
}





@Override
public final void writeValues(Vector v) throws IOException{
	// Each message is parsed by its own type and read from its payload stream, so replies can
	// arrive in any order; types not listed are ignored.
	InputStream istr;
	MotifMessage m;
	// Because of the unchecked cast, any element that is not a SysexMessage throws
	// ClassCastException.
	for ( SysexMessage msg : (Vector<SysexMessage>)v ){
		m = new MotifMessage(msg);
		istr = m.getPayloadStream();

		switch ( m.getMessageType() ){
		// The common block replaces every scalar field and the arpeggio's block through readFrom.
		case PERFORMANCE_COMMON:
			readFrom(istr);
			break;
		case PERFORMANCE_COMMON_PLUGIN:
			readControllerData(istr);
			break;
		case PERFORMANCE_COMMON_REVERB:
			common.getCommonUnit().read(istr);
			break;
		case PERFORMANCE_COMMON_CHORUS:
			common.getReverbUnit().read(istr);
			break;
		case PERFORMANCE_COMMON_INSERT_EFFECT_A:
			common.getInsertEffectA().read(istr);
			break;
		case PERFORMANCE_COMMON_INSERT_EFFECT_B:
			common.getInsertEffectB().read(istr);
			break;
		case PERFORMANCE_COMMON_MASTER_EFFECT:
			// The master effect takes its payload through loadExtraData, unlike the other units,
			// which use read.
			common.getMasterEffectUnit().loadExtraData(istr);
			break;
		case PERFORMANCE_COMMON_MASTER_EQ:
			common.getMasterEqUnit().read(istr);
			break;
		case PERFORMANCE_PART:
			// Performance part numbers index the parts directly, with no offset.
			parts.getPart(m.getPartNumber()).read(istr);
			break;
		case PERFORMANCE_PLUGIN_PART:
			// Plugin part numbers start at 0x60, so part number 0x61 selects plugin part 1.
			pluginParts.getPart(m.getPartNumber()-0x60).read(istr);
			break;
		case PERFORMANCE_AD_PART:
			// AD part numbers start at 0x40, so part number 0x40 selects the first AD part.
			AdPart adp = adParts.getPart(m.getPartNumber()-0x40);
			adp.loadFrom(istr);
			break;
		default:
			break;
		}
	}
}


// the AD part collection is hidden when the model reports itself available
@Override
public final int getChildCount(){
	// Worked example: with the constructor's five children and an available model, this reports 4
	// and hides adParts at position 4; with no model, all 5 are counted. An attached model that is
	// not Selectable throws ClassCastException.
	NodeModel model;
	if ( (model = getModel()) == null ){
		return children.size();
	}
	return ((Selectable)model).isAvailable() ? children.size()-1 : children.size();
}







public final byte[] getControllerBytes(){
	return controllerData;
}

/**
 * Writes the same padded ten-character name that starts writeTo, with no fields after it.
 */
public final void writeName(OutputStream ostr) throws IOException{
	ostr.write(name.getBytes());

	for ( int i=name.length(); i<10; i++ )
		ostr.write(' ');

}


@Override
public boolean equals(Object o){

	// The inherited comparison runs first; after it, the byte fields and controller bytes are
	// checked, but the child groups are not compared in this method.
	if ( !super.equals(o) )
		return false;
	Performance p = (Performance)o;
	if (p.category != category) return false;
	if (p.bankSelect != bankSelect) return false;
	if (p.subCategory != subCategory) return false;
	if (p.velocitySense != velocitySense) return false;
	if (p.pitchBend != pitchBend) return false;
	if (p.portamentoTime != portamentoTime) return false;
	if (p.reverbSend != reverbSend) return false;
	if (p.chorusSend != chorusSend) return false;
	if (p.keyShift != keyShift) return false;
	if (p.volumeLevel != volumeLevel) return false;
	if (p.panLevel != panLevel) return false;
	if (p.filterCutoff != filterCutoff) return false;
	if (p.filterResonance != filterResonance) return false;
	if (p.attackTime != attackTime) return false;
	if (p.decayTime != decayTime) return false;
	if (p.releaseTime != releaseTime) return false;
	if (p.vibratoRate != vibratoRate) return false;
	if (p.vibratoDepth != vibratoDepth) return false;
	if (p.vibratoDelay != vibratoDelay) return false;
	if (p.coarseTune != coarseTune) return false;
	if (p.fineTune != fineTune) return false;
	if (p.mute != mute) return false;
	if (p.lfoRate != lfoRate) return false;
	if (p.lfoDepth != lfoDepth) return false;
	if (p.keyboardTone != keyboardTone) return false;
	if (p.keyboardDepth != keyboardDepth) return false;
	if (p.sustainLevel != sustainLevel) return false;
	if (p.modulationDepth != modulationDepth) return false;
	if (p.pitchEnvDepth != pitchEnvDepth) return false;
	if (p.pitchEnvRate != pitchEnvRate) return false;
	if (p.padSwitch != padSwitch) return false;
	if (p.padRate != padRate) return false;
	if (p.reserved1 != reserved1) return false;
	if (p.reserved2 != reserved2) return false;
	if (p.reserved3 != reserved3) return false;
	if (p.reserved4 != reserved4) return false;
	if (p.reserved5 != reserved5) return false;
	if (p.reserved6 != reserved6) return false;
	if (p.reserved7 != reserved7) return false;
	if (p.tempoSync != tempoSync) return false;
	if (p.velocityCurve != velocityCurve) return false;
	if (p.aftertouch != aftertouch) return false;
	if (p.pan != pan) return false;
	if (p.padLevel != padLevel) return false;
	if (p.padSource != padSource) return false;
	if (p.lfoDelay != lfoDelay) return false;
	if (p.lfoShape != lfoShape) return false;
	if (p.lfoRateSync != lfoRateSync) return false;
	if (p.insertAssign != insertAssign) return false;
	if (p.insertSlot != insertSlot) return false;
	if (p.reserved8 != reserved8) return false;
	if (p.transpose != transpose) return false;
	if (p.balance != balance) return false;
	if (p.balanceMode != balanceMode) return false;
	if (p.flags2 != flags2) return false;
	if (p.flags3 != flags3) return false;
	if (p.flags4 != flags4) return false;
	if (p.reserved9 != reserved9) return false;
	// Compares the controller bytes one by one, over this array's length.
	for ( int i=0; i<controllerData.length; i++ ){
		if ( p.controllerData[i] != controllerData[i] )
			return false;
	}
	return true;

}

	// same-as spellings the callers use
	public final PerformancePartCollection getPartGroup(){
		return parts;
	}

	public final PluginPartCollection getPluginPartGroup(){
		return pluginParts;
	}

	public final AdPartCollection getAddPartGroup(){
		return adParts;
	}

	/**
	 * Both getIdTable and getArpeggioAssign return the arpeggio held at child position 3.
	 */
	public final Arpeggio getIdTable(){
		return master;
	}

	public final Arpeggio getArpeggioAssign(){
		return master;
	}

	public final boolean isEdited(){
		return isModified();
	}

	public final boolean isInsertSwitchOn(MotifPart part){
		return isSet(part);
	}

	public final int getReverbIndex(){
		return getReverbType();
	}

	public final int getChorusIndex(){
		return getChorusType();
	}

	public final int getMasterEffectIndex(){
		return getMasterEffectType();
	}

	public final int getInsertAIndex(){
		return getInsertEffectAType();
	}

	public final int getInsertBIndex(){
		return getInsertEffectBType();
	}

	public final String getReverbName(){
		return getReverbTypeName();
	}

	public final String getChorusName(){
		return getChorusTypeName();
	}

	public final String getInsertAName(){
		return getInsertEffectAName();
	}

	public final String getInsertBName(){
		return getInsertEffectBName();
	}

	public final int getInsert1Type(){
		return getInsertEffectAType();
	}

	public final int getInsert2Type(){
		return getInsertEffectBType();
	}

	public final String getCategoryName(){
		return getKeyName();
	}

	public final String getPatchName(){
		return getName();
	}

	public final int getProgramNumber(){
		return getNumber();
	}

// the main category, first byte of the catalogue entry
public final int getTypeCode(){
	return super.category;
}

// the multi built from this performance, placed under the performances
// (the source side of a performance pasted onto a multi)
public final MotifMultiPatch createPatch(PerformanceCollection parent){
	// The cast picks the UserMultiCollection overload, because a bare null would match both. The
	// patch is built with no parent and then attached to the given collection.
	MotifMultiPatch patch = createPatch((UserMultiCollection)null);
	patch.setParent(parent);
	return patch;
}

// the performance's two controller sets, read from its controller data
// (HTML listing)
public final app.voice.VoiceControllers getControllers(){
	// Builds a new VoiceControllers on each call from the current controller bytes.
	app.voice.VoiceControllers controllers = new app.voice.VoiceControllers(this, 0);
	try {
		controllers.readFrom(new ByteArrayInputStream(controllerData));
	} catch (IOException e) {
		// a byte array stream does not fail
		throw new IllegalStateException(e);
	}
	return controllers;
}

// the number shown for the performance (MIDNAM and Sonar exports)
@Override
public String getLabel(){
	return getNumberLabel();
}
}
