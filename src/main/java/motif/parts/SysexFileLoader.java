/*
 * Reads and writes bulk dump files as a stream of MIDI System Exclusive messages, moving their
 * data into and out of the MotifSynth model held in factory. load walks the file one message at a
 * time. readMessageType peeks at a message's address bytes without consuming them, a reader class
 * for that address area then reads the message, and checkSysex rejects it unless its flag is set.
 * Its data then goes to the voice, drum voice, plugin voice, multi, master, performance or system
 * entry picked by the latest bulk header, whose bank and number persist in bankType and part, so a
 * header must precede the data it governs. save goes the other way: buildBulkList has each entry
 * append its blocks between a BankHeader and a BankRequest, in a fixed order that depends on the
 * file type. isMotifFile and the two count methods reuse the same classification to probe or tally
 * a file without loading it.
 */
package motif.parts;

import app.midi.MotifTester;
import app.frame.base.AddressArea;
import app.frame.base.BankHeader;
import app.frame.base.BankRequest;
import app.frame.base.BankType;
import app.frame.base.ControlRequest;
import app.frame.base.MotifMessage;
import app.frame.query.QueryByteG;
import app.frame.query.QueryFrameA;
import app.frame.query.QueryFrameB;
import app.frame.query.QueryFrameC;
import app.frame.query.QueryFrameD;
import app.frame.query.QueryIndexedI;
import app.frame.query.QueryIndexedJ;
import app.frame.query.QueryLevelK;
import app.frame.query.QueryShortE;
import app.frame.query.QueryShortF;
import app.frame.query.QueryWordH;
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
import app.frame.setup.SetupFrameA;
import app.frame.setup.SetupFrameB;
import app.sysex.ChorusSysex;
import app.sysex.CompressorSysex;
import app.sysex.DelaySysex;
import app.sysex.EffectBlockSysex;
import app.sysex.EnvelopeSysex;
import app.sysex.EqualizerSysex;
import app.sysex.FilterSysex;
import app.sysex.FlangerSysex;
import app.sysex.LfoSysex;
import app.sysex.OscillatorSysex;
import app.sysex.PanSysex;
import app.sysex.PitchSysex;
import app.sysex.ReverbSysex;
import app.sysex.RouteSysex;
import app.sysex.SwitchSysex;
import app.sysex.VelocitySysex;
import app.sysex.message.MasterAreaRequest;
import app.sysex.message.MultiCommonParams;
import app.sysex.message.MultiCommonRequest;
import app.sysex.message.MultiPartParams;
import app.sysex.message.MultiPartRequest;
import app.sysex.message.PerformanceAdPartRequest;
import app.sysex.message.PerformanceCommonParams;
import app.sysex.message.PerformancePartRequest;
import app.sysex.message.PerformanceRequest;
import app.sysex.message.VoiceCommonChorus;
import app.sysex.message.VoiceCommonControl;
import app.sysex.message.VoiceCommonLfo;
import app.sysex.message.VoiceCommonParams;
import app.sysex.message.VoiceCommonReverb;
import app.sysex.request.PartMessageA;
import app.sysex.request.PartMessageB;
import app.sysex.request.PartMessageC;
import app.sysex.request.PartMessageD;
import app.sysex.request.PartMessageE;
import app.sysex.request.PartMessageF;
import app.sysex.request.PartMessageG;
import app.sysex.request.PartMessageH;
import app.sysex.request.PartMessageI;
import app.sysex.request.PartMessageJ;
import app.sysex.response.ReplyMessageA;
import app.sysex.response.ReplyMessageB;
import app.sysex.response.ReplyMessageC;
import app.sysex.response.ReplyMessageD;
import app.sysex.response.ReplyMessageE;
import common.ErrorDialog;
import common.FileType;
import common.sysex.SysexException;
import common.sysex.block.SysexBlock;
import app.drum.DrumVoice;
import motif.master.Master;
import motif.multi.MotifMultiPatch;
import motif.performance.Performance;
import motif.plugin.MotifVoicePlugin;
import app.voice.BaseVoice;
import belroTia.MotifSynth;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * One instance serves one MotifSynth; load and both count methods reassign the shared stream
 * field, so overlapping calls on one instance would all read through whichever stream was opened
 * last.
 */
public final class SysexFileLoader 
{
	/**
	 * Model that load fills and buildBulkList reads from; it also supplies the file type that
	 * decides which optional banks are written on save.
	 */
	private MotifSynth factory;
	
	// Bank and number from the last bulk header; the messages that follow
	// are applied to that entry.
	private BankType bankType;
	/**
	 * part stays 0 and bankType stays null until the first bulk header is read; the drum, multi,
	 * master and performance lookups use part directly as the entry number, while voice and plugin
	 * lookups also need bankType.
	 */
	private int part;
	
	/**
	 * Opened afresh over the whole file by load, countVoiceCommon and countPluginVoices; save
	 * writes through its own local stream instead and does not touch this field.
	 */
	private BufferedInputStream stream;

	public SysexFileLoader(MotifSynth factory) {
		this.factory = factory;
	}

	/**
	 * Returns true when the data runs out or a multiple-bulk footer is reached, and false as soon
	 * as an area with no case here appears, such as MODE_CHANGE or INVALID_MESSAGE. A message
	 * failing checkSysex throws SysexException, and running out of bytes while hunting for a start
	 * byte throws IOException from readMessageType. Data applied before a stop or a throw stays in
	 * the model.
	 */
	public final boolean load(File file) throws SysexException, IOException
	{
		boolean loaded;
		loaded = true;
		// The buffer is sized to the whole file; an empty file gives a size of 0, which the
		// BufferedInputStream constructor rejects with IllegalArgumentException, and the int cast
		// limits this to files that fit in an int.
		stream = new BufferedInputStream(new FileInputStream(file), (int)file.length());
		
		// readMessageType rewinds to the message's start byte, so each case must read or step over
		// the message itself; otherwise the next pass would classify the same message again.
		while ((stream.available() > 0) && (loaded == true)) {
			switch (readMessageType(stream)) {
				case BULK_HEADER: {
					BankHeader header;
					header = new BankHeader(stream);
					checkSysex(header);
					// Routes the messages that follow: a header for USER_VOICE_BANK_2 with number
					// 5 makes later voice messages land in section 1, index 5 through
					// getVoiceBank, and later drum or performance messages land in entry 5.
					bankType = header.getBankType();
					part = header.getNumber();
					break;
				}
				case BULK_FOOTER: {
					// The stream sits on the footer's start byte, so skipping 12 bytes passes over
					// the footer as this code sizes it; its contents are not checked.
					stream.skip(12);
					break;
				}
				case VOICE_COMMON_EXTRA: {
					CompressorSysex compressor;
					// Every data case follows the same order: build the reader from the stream,
					// let checkSysex throw if the flag is clear, and only then store getData, so a
					// rejected message never reaches the model.
					compressor = new CompressorSysex(stream);
					checkSysex(compressor);
					currentVoiceBank().setExtra(compressor.getData());
					break;
				}
				case VOICE_COMMON_1: {
					ReverbSysex reverb;
					reverb = new ReverbSysex(stream);
					checkSysex(reverb);
					currentVoiceBank().setCommon1(reverb.getData());
					break;
				}
				case VOICE_COMMON_2: {
					ChorusSysex chorus;
					chorus = new ChorusSysex(stream);
					checkSysex(chorus);
					currentVoiceBank().setCommon2(chorus.getData());
					break;
				}
				case VOICE_COMMON_REVERB: {
					PartMessageJ message;
					message = new PartMessageJ(stream);
					checkSysex(message);
					// Effect sections go into the voice's effect group rather than the voice
					// itself; which voice is still decided by bankType and part.
					currentVoiceBank().getEffects().getCore().setData(message.getData());
					break;
				}
				case VOICE_COMMON_CHORUS: {
					EffectBlockSysex block;
					block = new EffectBlockSysex(stream);
					checkSysex(block);
					currentVoiceBank().getEffects().getFilter().setData(block.getData());
					break;
				}
				case VOICE_COMMON_INSERTION_1: {
					SwitchSysex sw;
					sw = new SwitchSysex(stream);
					checkSysex(sw);
					currentVoiceBank().getEffects().getLfo1().setData(sw.getData());
					break;
				}
				case VOICE_COMMON_INSERTION_2: {
					RouteSysex route;
					route = new RouteSysex(stream);
					checkSysex(route);
					currentVoiceBank().getEffects().getLfo2().setData(route.getData());
					break;
				}
				case VOICE_COMMON_CONTROLLER: {
					FlangerSysex flanger;
					flanger = new FlangerSysex(stream);
					checkSysex(flanger);
					currentVoiceBank().setController(flanger.getData());
					break;
				}
				case VOICE_COMMON_LFO: {
					EqualizerSysex eq;
					eq = new EqualizerSysex(stream);
					checkSysex(eq);
					currentVoiceBank().setLfo(eq.getData());
					break;
				}
				case VOICE_COMMON_AUDITION: {
					DelaySysex delay;
					delay = new DelaySysex(stream);
					checkSysex(delay);
					currentVoiceBank().setAudition(delay.getData());
					break;
				}
				
				case ELEMENT_OSCILLATOR: {
					VelocitySysex velocity;
					velocity = new VelocitySysex(stream);
					checkSysex(velocity);
					// The element index comes from the message itself and chooses the element
					// within the current voice; the voice still comes from the last bulk header.
					currentVoiceBank().getElements().getElement(velocity.getIndex()).setOscillator(velocity.getData());
					break;
				}
				case ELEMENT_AMPLITUDE: {
					OscillatorSysex oscillator;
					oscillator = new OscillatorSysex(stream);
					checkSysex(oscillator);
					currentVoiceBank().getElements().getElement(oscillator.getIndex()).setAmplitude(oscillator.getData());
					break;
				}
				case ELEMENT_PITCH: {
					PitchSysex pitch;
					pitch = new PitchSysex(stream);
					checkSysex(pitch);
					currentVoiceBank().getElements().getElement(pitch.getIndex()).setPitch(pitch.getData());
					break;
				}
				case ELEMENT_FILTER: {
					EnvelopeSysex envelope;
					envelope = new EnvelopeSysex(stream);
					checkSysex(envelope);
					currentVoiceBank().getElements().getElement(envelope.getIndex()).setFilter(envelope.getData());
					break;
				}
				case ELEMENT_EQ: {
					FilterSysex filter;
					filter = new FilterSysex(stream);
					checkSysex(filter);
					currentVoiceBank().getElements().getElement(filter.getIndex()).setEq(filter.getData());
					break;
				}
				case ELEMENT_LFO_1: {
					LfoSysex lfo;
					lfo = new LfoSysex(stream);
					checkSysex(lfo);
					currentVoiceBank().getElements().getElement(lfo.getIndex()).setLfo1(lfo.getData());
					break;
				}
				case ELEMENT_LFO_2: {
					PanSysex pan;
					pan = new PanSysex(stream);
					checkSysex(pan);
					currentVoiceBank().getElements().getElement(pan.getIndex()).setLfo2(pan.getData());
					break;
				}
				
				case DRUM_VOICE_COMMON_EXTRA: {
					PerformanceCommonParams params;
					params = new PerformanceCommonParams(stream);
					checkSysex(params);
					// Drum voice data is looked up by part alone; bankType is not consulted, so
					// whatever number the last header carried selects the drum voice.
					currentDrumVoice().setExtra(params.getData());
					break;
				}
				case DRUM_VOICE_COMMON_1: {
					MultiCommonParams params;
					params = new MultiCommonParams(stream);
					checkSysex(params);
					currentDrumVoice().setCommon1(params.getData());
					break;
				}
				case DRUM_VOICE_COMMON_2: {
					MultiPartParams params;
					params = new MultiPartParams(stream);
					checkSysex(params);
					currentDrumVoice().setCommon2(params.getData());
					break;
				}
				case DRUM_VOICE_COMMON_REVERB: {
					MasterAreaRequest request;
					request = new MasterAreaRequest(stream);
					checkSysex(request);
					currentDrumVoice().getEffects().getReverb().setData(request.getData());
					break;
				}
				case DRUM_VOICE_COMMON_CHORUS: {
					MultiCommonRequest request;
					request = new MultiCommonRequest(stream);
					checkSysex(request);
					currentDrumVoice().getEffects().getChorus().setData(request.getData());
					break;
				}
				case DRUM_VOICE_COMMON_INSERTION_1: {
					PerformancePartRequest request;
					request = new PerformancePartRequest(stream);
					checkSysex(request);
					currentDrumVoice().getEffects().getInsert1().setData(request.getData());
					break;
				}
				case DRUM_VOICE_COMMON_INSERTION_2: {
					PerformanceAdPartRequest request;
					request = new PerformanceAdPartRequest(stream);
					checkSysex(request);
					currentDrumVoice().getEffects().getInsert2().setData(request.getData());
					break;
				}
				case DRUM_VOICE_COMMON_CONTROLLER: {
					PerformanceRequest request;
					request = new PerformanceRequest(stream);
					checkSysex(request);
					currentDrumVoice().setController(request.getData());
					break;
				}
				case DRUM_VOICE_COMMON_AUDITION: {
					MultiPartRequest request;
					request = new MultiPartRequest(stream);
					checkSysex(request);
					currentDrumVoice().setAudition(request.getData());
					break;
				}
				case DRUM_KEY_OSCILLATOR: {
					VoiceCommonControl control;
					control = new VoiceCommonControl(stream);
					checkSysex(control);
					// As with voice elements, the key index is taken from the message, and the
					// drum voice from part.
					currentDrumVoice().getKeys().getKey(control.getIndex()).setOscillator(control.getData());
					break;
				}
				case DRUM_KEY_AMPLITUDE: {
					VoiceCommonParams params;
					params = new VoiceCommonParams(stream);
					checkSysex(params);
					currentDrumVoice().getKeys().getKey(params.getIndex()).setAmplitude(params.getData());
					break;
				}
				case DRUM_KEY_PITCH: {
					VoiceCommonLfo lfo;
					lfo = new VoiceCommonLfo(stream);
					checkSysex(lfo);
					currentDrumVoice().getKeys().getKey(lfo.getIndex()).setPitch(lfo.getData());
					break;
				}
				case DRUM_KEY_FILTER: {
					VoiceCommonChorus chorus;
					chorus = new VoiceCommonChorus(stream);
					checkSysex(chorus);
					currentDrumVoice().getKeys().getKey(chorus.getIndex()).setFilter(chorus.getData());
					break;
				}
				case DRUM_KEY_EQ: {
					VoiceCommonReverb reverb;
					reverb = new VoiceCommonReverb(stream);
					checkSysex(reverb);
					currentDrumVoice().getKeys().getKey(reverb.getIndex()).setEq(reverb.getData());
					break;
				}
				
				case PLUGIN_VOICE_COMMON_EXTRA: {
					PartMessageD message;
					message = new PartMessageD(stream);
					checkSysex(message);
					// Plugin voice messages go through getPluginVoiceBank, which maps the three
					// plugin bank types to sections 0 to 2 and creates a plugin voice when the
					// factory has none at that slot.
					currentPluginVoice().setExtra(message.getData());
					break;
				}
				case PLUGIN_VOICE_COMMON: {
					PartMessageE message;
					message = new PartMessageE(stream);
					checkSysex(message);
					currentPluginVoice().setCommon(message.getData());
					break;
				}
				case PLUGIN_VOICE_COMMON_REVERB: {
					PartMessageJ message;
					message = new PartMessageJ(stream);
					checkSysex(message);
					currentPluginVoice().getEffects().getReverb().setData(message.getData());
					break;
				}
				case PLUGIN_VOICE_COMMON_CHORUS: {
					PartMessageA message;
					message = new PartMessageA(stream);
					checkSysex(message);
					currentPluginVoice().getEffects().getCommonEffect().setData(message.getData());
					break;
				}
				case PLUGIN_VOICE_COMMON_INSERTION_1: {
					PartMessageH message;
					message = new PartMessageH(stream);
					checkSysex(message);
					currentPluginVoice().getEffects().getInsertion1().setData(message.getData());
					break;
				}
				case PLUGIN_VOICE_COMMON_INSERTION_2: {
					PartMessageI message;
					message = new PartMessageI(stream);
					checkSysex(message);
					currentPluginVoice().getEffects().getInsertion2().setData(message.getData());
					break;
				}
				case PLUGIN_VOICE_COMMON_CONTROLLER: {
					PartMessageC message;
					message = new PartMessageC(stream);
					checkSysex(message);
					currentPluginVoice().setController(message.getData());
					break;
				}
				case PLUGIN_VOICE_COMMON_AUDITION: {
					PartMessageB message;
					message = new PartMessageB(stream);
					checkSysex(message);
					currentPluginVoice().setAudition(message.getData());
					break;
				}
				case PLUGIN_VOICE_COMMON_XG_PART: {
					PartMessageG message;
					message = new PartMessageG(stream);
					checkSysex(message);
					currentPluginVoice().setXgPart(message.getData());
					break;
				}
				case PLUGIN_VOICE_COMMON_NATIVE: {
					PartMessageF message;
					message = new PartMessageF(stream);
					checkSysex(message);
					currentPluginVoice().setNative(message.getData());
					break;
				}
				
				case MULTI_COMMON: {
					QueryFrameD frame;
					frame = new QueryFrameD(stream);
					checkSysex(frame);
					// currentMulti triggers factory.loadMulti on the first multi message of a file
					// if multis are not loaded yet, before the data is stored.
					currentMulti().setCommon(frame.getData());
					break;
				}
				case MULTI_COMMON_PLUGIN: {
					QueryFrameC frame;
					frame = new QueryFrameC(stream);
					checkSysex(frame);
					currentMulti().setPluginCommon(frame.getData());
					break;
				}
	
				case MULTI_COMMON_REVERB: {
					QueryLevelK level;
					level = new QueryLevelK(stream);
					checkSysex(level);
					currentMulti().getCommonGroup().getReverb().setData(level.getData());
					break;
				}
				case MULTI_COMMON_CHORUS: {
					QueryFrameB frame;
					frame = new QueryFrameB(stream);
					checkSysex(frame);
					currentMulti().getCommonGroup().getChorus().setData(frame.getData());
					break;
				}
				case MULTI_COMMON_INSERT_EFFECT_A:  {
					QueryShortE shortE;
					shortE = new QueryShortE(stream);
					checkSysex(shortE);
					currentMulti().getCommonGroup().getInsertA().setData(shortE.getData());
					break;
				}
				case MULTI_COMMON_INSERT_EFFECT_B: {
					QueryShortF shortF;
					shortF = new QueryShortF(stream);
					checkSysex(shortF);
					currentMulti().getCommonGroup().getInsertB().setData(shortF.getData());
					break;
				}
				
				case MULTI_COMMON_MASTER_EFFECT: {
					QueryByteG byteG;
					byteG = new QueryByteG(stream);
					checkSysex(byteG);
					currentMulti().getCommonGroup().getMasterEffect().setMasterData(byteG.getData());
					break;
				}
				case MULTI_COMMON_MASTER_EQ: {
					QueryWordH wordH;
					wordH = new QueryWordH(stream);
					checkSysex(wordH);
					currentMulti().getCommonGroup().getMasterEq().setData(wordH.getData());
					break;
				}
										
				case MULTI_PART: {
					QueryIndexedI indexedI;
					indexedI = new QueryIndexedI(stream);
					checkSysex(indexedI);  
					// The part index comes straight from the message; readMessageType only sends
					// a2 values other than 96 to 98 here.
					currentMulti().getPartGroup().getPart(indexedI.getIndex()).setData(indexedI.getData());
					break;
				}
				case MULTI_PLUGIN_PART: {
					QueryIndexedJ indexedJ;
					indexedJ = new QueryIndexedJ(stream);
					checkSysex(indexedJ);
					// The message index is shifted down by 96 to give a zero-based plugin part, so
					// an index of 97 selects plugin part 1.
					currentMulti().getPluginPartGroup().getPluginPart(indexedJ.getIndex() - 96).setData(indexedJ.getData());
					break;
				}
				case MULTI_AD_PART: {
					QueryFrameA frame;
					frame = new QueryFrameA(stream);
					checkSysex(frame);
					// The message index is shifted down by 64, so an index of 64 selects add part
					// 0 and 65 selects add part 1.
					currentMulti().getAddPartGroup().getAddPart(frame.getIndex() - 64).setData(frame.getData());
					break;
				}						
				
				case MASTER: {
					SetupFrameA frame;
					frame = new SetupFrameA(stream);
					checkSysex(frame);
					// currentMaster loads the master set first if it is not loaded yet, then picks
					// the master by part.
					currentMaster().setCommon(frame.getData());
					break;
				}
				case MASTER_ZONE: {
					SetupFrameB frame;
					frame = new SetupFrameB(stream);
					checkSysex(frame);
					// The zone is chosen by the message index within the master given by part.
					currentMaster().getZone(frame.getIndex()).setData(frame.getData());
					break;
				}
									
				case PERFORMANCE_COMMON: {
					ReplyFrameD frame;
					frame = new ReplyFrameD(stream);
					checkSysex(frame);
					// Performances are looked up by part with no loading step, unlike multis and
					// masters.
					currentPerformance().setCommon(frame.getData());	
					break;
				}
				case PERFORMANCE_COMMON_PLUGIN: {
					ReplyFrameC frame;
					frame = new ReplyFrameC(stream);
					checkSysex(frame);
					currentPerformance().setPluginCommon(frame.getData());
					break;
				}
				case PERFORMANCE_COMMON_REVERB: {
					ReplyLevelK level;
					level = new ReplyLevelK(stream);
					checkSysex(level);
					currentPerformance().getCommon().getReverb().setData(level.getData());
					break;
				}
				case PERFORMANCE_COMMON_CHORUS: {
					ReplyFlagB flag;
					flag = new ReplyFlagB(stream);
					checkSysex(flag);
					currentPerformance().getCommon().getChorus().setData(flag.getData());
					break;
				}
				case PERFORMANCE_COMMON_INSERT_EFFECT_A: {
					ReplyShortE shortE;
					shortE = new ReplyShortE(stream);
					checkSysex(shortE);
					currentPerformance().getCommon().getInsertA().setData(shortE.getData());
					break;
				}
				case PERFORMANCE_COMMON_INSERT_EFFECT_B:  {
					ReplyShortF shortF;
					shortF = new ReplyShortF(stream);
					checkSysex(shortF);
					currentPerformance().getCommon().getInsertB().setData(shortF.getData());
					break;
				}
				case PERFORMANCE_COMMON_MASTER_EFFECT: {
					ReplyByteG byteG;
					byteG = new ReplyByteG(stream);
					checkSysex(byteG);
					currentPerformance().getCommon().getMasterEffect().setMasterData(byteG.getData());
					break;
				}
				case PERFORMANCE_COMMON_MASTER_EQ: {
					ReplyWordH wordH;
					wordH = new ReplyWordH(stream);
					checkSysex(wordH);
					currentPerformance().getCommon().getMasterEq().setData(wordH.getData());
					break;
				}		
			
				case PERFORMANCE_PART: {
					ReplyIndexedI indexedI;
					indexedI = new ReplyIndexedI(stream);
					checkSysex(indexedI);
					currentPerformance().getParts().getPart(indexedI.getIndex()).setData(indexedI.getData());
					break;
				}
				case PERFORMANCE_PLUGIN_PART: {
					ReplyIndexedJ indexedJ;
					indexedJ = new ReplyIndexedJ(stream);
					checkSysex(indexedJ);
					// Same 96 offset as multi plugin parts: an index of 98 becomes plugin part 2.
					currentPerformance().getPluginParts().getPluginPart(indexedJ.getIndex() - 96).setData(indexedJ.getData());
					break;
				}
				case PERFORMANCE_AD_PART: {
					ReplyFrameA frame;
					frame = new ReplyFrameA(stream);
					checkSysex(frame);
					// Same 64 offset as multi add parts: an index of 65 becomes add part 1.
					currentPerformance().getAdParts().getAddPart(frame.getIndex() - 64).setData(frame.getData());
					break;
				}
		
				case SYSTEM: {
					ReplyMessageA message;
					message = new ReplyMessageA(stream);
					checkSysex(message);
					// System messages bypass bankType and part and go straight to the factory's
					// reply source, so no bulk header is needed before them.
					factory.getReplySource().setCommon(message.getData());					
					break;
				}
				case SYSTEM_PLUGIN_BOARD: {
					ReplyMessageE message;
					message = new ReplyMessageE(stream);
					checkSysex(message);
					factory.getReplySource().setPluginBoard(message.getData());
					break;
				}
				case SYSTEM_MASTER_EQ: {
					ReplyMessageD message;
					message = new ReplyMessageD(stream);
					checkSysex(message);
					factory.getReplySource().getSystemEffects().getMasterEq().setData(message.getData());
					break;
				}
				case SYSTEM_MASTER_EFFECT: {
					ReplyMessageC message;
					message = new ReplyMessageC(stream);
					checkSysex(message);
					factory.getReplySource().getSystemEffects().getMasterEffect().setMasterData(message.getData());
					break;
				}
				case SYSTEM_MASTER_EFFECT_KNOB_SETTING: {
					ReplyMessageB message;
					message =  new ReplyMessageB(stream);
					checkSysex(message);
					factory.getReplySource().setKnobSetting(message.getData());
					break;
				}
					
				case MUTIPLE_BULK_HEADER: {
					break;
				}
				case MUTIPLE_BULK_FOOTER: {
					// Clearing loaded ends the loop after this pass, so load returns true even if
					// bytes follow the footer; those bytes are not read.
					loaded = false;
					break;
				}
				
				default: {
					// Unrecognised message: dump its first bytes and stop loading
					byte[] data;
					data = new byte[12];
					// Reached for MODE_CHANGE, INVALID_MESSAGE and any other area without a case;
					// the 12 bytes printed begin at the message's start byte because
					// readMessageType rewound to it.
					stream.read(data);
					System.out.println("  ** UNKNOWN MESSAGE: ");
					for (int i=0; i < 12; i++) {
						System.out.print(Integer.toHexString(data[i]) + ", ");
					}
					System.out.println();
					// Returning here skips the refreshView call below, so the voice list view is
					// not refreshed after a load that stops at an unknown message.
					return false;
				}
			}
		}
		stream.close();
		// Runs once, after all messages are applied, so the list view shows voices that
		// getVoiceBank created or that the load changed.
		factory.getVoiceList().refreshView();
		return true;
	}


	/**
	 * Counts messages classified as VOICE_COMMON_EXTRA without applying anything; every message,
	 * counted or not, is stepped over by skipHeader, so the count relies on each message's length
	 * bytes matching its real size.
	 */
	public final int countVoiceCommon(File file) throws IOException 
	{
		int result;
		
		result = 0;
		stream = new BufferedInputStream(new FileInputStream(file), (int)file.length());
		while (stream.available() > 0) {
			switch (readMessageType(stream)) {
				case VOICE_COMMON_EXTRA: {
					result++;
					break;
				}
			}
			// skipHeader measures from the start byte that readMessageType left the stream on,
			// which is why no bytes are consumed between the two calls.
			skipHeader(stream);
		}
		stream.close();
		return result;
	}


	/**
	 * Same walk as countVoiceCommon, counting PLUGIN_VOICE_COMMON_EXTRA messages instead.
	 */
	public final int countPluginVoices(File file) throws IOException 
	{
		int result;
		
		result = 0;
		stream = new BufferedInputStream(new FileInputStream(file), (int)file.length());
		while (stream.available() > 0) {
			switch (readMessageType(stream)) {
				case PLUGIN_VOICE_COMMON_EXTRA: {
					result++;
					break;
				}
			}
			skipHeader(stream);
		}
		stream.close();
		return result;
	}
	
	/**
	 * Steps over one message from its start byte: 5 bytes, two bytes read as b1 and b2, 3 more
	 * bytes, the length MotifTester.getLength derives from b1 and b2, then 2 trailing bytes. If
	 * getLength returns 8, the message spans 5 + 2 + 3 + 8 + 2 = 20 bytes.
	 */
	private static void skipHeader(BufferedInputStream stream) throws IOException
	{
		byte b1, b2;
		stream.skip(5);
		b1 = (byte)stream.read();
		b2 = (byte)stream.read();
		stream.skip(3);
		stream.skip(MotifTester.getLength(b1, b2));
		stream.skip(2);
	}

	
	/**
	 * Writes the blocks from buildBulkList in list order, replacing any existing file content
	 * since FileOutputStream truncates it. Every element must be a SysexBlock or the cast throws
	 * ClassCastException; the method returns true whenever no exception is thrown.
	 */
	public final boolean save(File file) throws IOException
	{	
		FileOutputStream stream;	
		stream = new FileOutputStream(file);
		for (Object block : buildBulkList()) {
			((SysexBlock) block).writeTo(stream);
		}
		stream.close();
		return true;
	}
	
	/**
	 * Builds the whole dump in a fixed order: user voice banks 1 and 2, bank 3 only for
	 * MOTIF_ES_RACK_SYX, drum voices, plugin banks 1 and 2, plugin bank 3 only for MOTIF_ES_SYX,
	 * then multis or masters, performances, system data and a closing ControlRequest. Each entry
	 * is wrapped as BankHeader, its own blocks, BankRequest; the header is what lets load route
	 * the blocks by bankType and part when the file is read back.
	 */
	private Vector buildBulkList() throws IOException 
	{
		Vector list;
		
	    list = new Vector();
		 
		// Voice Banks
		for (int index=0; index < 128; index++) {
			addVoiceBank(list, BankType.USER_VOICE_BANK_1, index);
		}

		for (int index=0; index < 128; index++) {
			addVoiceBank(list, BankType.USER_VOICE_BANK_2, index);
		}

		if (factory.getFileType() == FileType.MOTIF_ES_RACK_SYX) {
			for (int index=0; index < 128; index++) {
				addVoiceBank(list, BankType.USER_VOICE_BANK_3, index);
			}
		}
		
		// Drum voices use the factory's own count rather than a fixed bank size.
		for (int index=0; index < factory.getDrumVoiceCount(); index++) {
			DrumVoice voice;
			voice = factory.getDrumVoice(index);
			list.add(new BankHeader(BankType.USER_DRUM_VOICE_BANK, index));
			voice.readValues(list);
			list.add(new BankRequest(BankType.USER_DRUM_VOICE_BANK, index));
		}

		// 64 slots per plugin bank, so banks 1 and 2 give 128 plugin entries, or 192 when the
		// third bank is added.
		for (int index=0; index < 64; index++) {
			addPluginVoiceBank(list, BankType.PLUGIN_VOICE_PLG_1, index);
		}

		for (int index=0; index < 64; index++) {
			addPluginVoiceBank(list, BankType.PLUGIN_VOICE_PLG_2, index);
		}

		// The third plugin bank is written only for MOTIF_ES_SYX, while the third user voice bank
		// above is written only for MOTIF_ES_RACK_SYX.
		if (factory.getFileType() == FileType.MOTIF_ES_SYX) {
			for (int index=0; index < 64; index++) {
				addPluginVoiceBank(list, BankType.PLUGIN_VOICE_PLG_3, index);
			}
		}
		
		// Exactly one of the two groups is written: multis for MOTIF_ES_RACK_SYX, masters for
		// every other file type.
		if (factory.getFileType() == FileType.MOTIF_ES_RACK_SYX) {
			for (int index=0; index < factory.getMultiCount(); index++) {
				MotifMultiPatch multi;
				multi = factory.getMulti(index);
				list.add(new BankHeader(BankType.MULTI, index));
				multi.readValues(list);
				list.add(new BankRequest(BankType.MULTI, index));
			}		
		} else {
			for (int index=0; index < factory.getMasterCount(); index++) {
				Master master;
				master = factory.getMaster(index);
				list.add(new BankHeader(BankType.MASTER, index));
				master.readValues(list);
				list.add(new BankRequest(BankType.MASTER, index));
			}
		}
			
		for (int index=0; index < factory.getPerformanceCount(); index++) {
			Performance performance;
			performance = factory.getPerformance(index);
			list.add(new BankHeader(BankType.PERFORMANCE, index));
			performance.readValues(list);
			list.add(new BankRequest(BankType.PERFORMANCE, index));
		}
			
		// System data gets no header around it, matching load, which stores system messages
		// without consulting bankType or part.
		factory.getReplySource().readValues(list);
		
		list.add(new ControlRequest());
		
		return list;
	}


	/**
	 * getVoiceBank creates and registers an empty voice when the slot has none, so saving can add
	 * voices to the voice list.
	 */
	private void addVoiceBank(Vector list, BankType voice, int index) throws IOException 
	{		
		BaseVoice v;
		v = getVoiceBank(voice, index);
		list.add(new BankHeader(voice, index));
		v.readValues(list);
		list.add(new BankRequest(voice, index));
	}


	private void addPluginVoiceBank(Vector list, BankType voice, int index) throws IOException 
	{		
		MotifVoicePlugin v;
		v = getPluginVoiceBank(voice, index);
		list.add(new BankHeader(voice, index));
		v.readValues(list);
		list.add(new BankRequest(voice, index));
	}
	

	/**
	 * Usable only after a bulk header has set bankType; while bankType is still null, the switch
	 * in getVoiceBank throws NullPointerException.
	 */
	private BaseVoice currentVoiceBank() 
	{
		return getVoiceBank(bankType, part);
	}


	/**
	 * Maps USER_VOICE_BANK_1, 2 and 3 to sections 0, 1 and 2; any other bank type falls through
	 * with section 0. When the factory has no voice at that section and index, a new BaseVoice
	 * numbered by the voice list's next index is appended to the list and returned.
	 */
	private BaseVoice getVoiceBank(BankType bank, int index) 
	{
		int section;
		BaseVoice voice;
		
		section = 0;
		switch (bank)
		{
			case USER_VOICE_BANK_1:
				section = 0;
				break;
			case USER_VOICE_BANK_2:
				section = 1;
				break;
			case USER_VOICE_BANK_3:
				section = 2;
				break;
		}
		
		voice = factory.getVoice(section, index);
		if (voice == null) {
			voice = new BaseVoice(factory.getVoiceList(), factory.getVoiceList().getNextIndex());
			factory.getVoiceList().add(voice);
		}		
		return voice;
	}

	/**
	 * No null check or creation step here, unlike getVoiceBank; the drum voice comes straight from
	 * the factory by part.
	 */
	private DrumVoice currentDrumVoice() 
	{
		return factory.getDrumVoice(part);
	}

	/**
	 * Loads the multi set once, on first use, before looking up the entry by part.
	 */
	private MotifMultiPatch currentMulti() 
	{
		if (!factory.isMultiLoaded()) {
			factory.loadMulti();
		}
		return factory.getMulti(part);
	}

	
	/**
	 * Same lazy loading as currentMulti, for the master set.
	 */
	private Master currentMaster() 
	{
		if (!factory.isMasterLoaded()) {
			factory.loadMaster();
		}
		return factory.getMaster(part);
	}

	
	private Performance currentPerformance() 
	{
		return factory.getPerformance(part);
	}

	
	/**
	 * Mirrors getVoiceBank for plugin voices: PLUGIN_VOICE_PLG_1, 2 and 3 map to sections 0, 1 and
	 * 2, other types fall through with 0, and a missing voice is created and appended to the
	 * plugin list.
	 */
	private MotifVoicePlugin getPluginVoiceBank(BankType bank, int index) 
	{
		int section;
		MotifVoicePlugin voice;
		
		section = 0;
		switch (bank)
		{
			case PLUGIN_VOICE_PLG_1:
				section = 0;
				break;
			case PLUGIN_VOICE_PLG_2:
				section = 1;
				break;
			case PLUGIN_VOICE_PLG_3:
				section = 2;
				break;
		}
		
		voice = factory.getPluginVoice(section, index);
		if (voice == null) {
			voice = new MotifVoicePlugin(factory.getPluginList(), factory.getPluginList().getNextIndex());
			factory.getPluginList().add(voice);
		}		
		return voice;
	}

	/**
	 * Needs a prior bulk header for the same reason as currentVoiceBank, since the lookup switches
	 * on bankType.
	 */
	private MotifVoicePlugin currentPluginVoice() 
	{
		return getPluginVoiceBank(bankType, part);
	}
	
	
	/**
	 * Applied right after each message is read: a message whose flag is clear aborts the whole
	 * load with SysexException, so its data is never stored.
	 */
	private static void checkSysex(MotifMessage message) throws SysexException
	{
		if (!message.isFlagSet()) {
			throw new SysexException("Invalid SYSEX Message detected");
		}
	}

	
	/**
	 * Classifies the next message without consuming it: it scans forward to the next start byte,
	 * peeks at ten bytes and rewinds, so the caller's reader begins on the start byte. Bytes
	 * passed over in the scan are dropped; if no start byte appears before the data runs out,
	 * IOException is thrown.
	 */
	private static AddressArea readMessageType(BufferedInputStream stream) throws IOException 
	{
		int b;
		byte[] data;
		boolean find;
		
		data = new byte[10];
		find = false;
		
		while (find == false) {
			if (stream.available() > 0) {
				// Marking before each single-byte read lets reset step back onto the start byte
				// once it is found.
				stream.mark(1);
				b = (byte)stream.read();
				// -16 is 0xF0 as a signed byte, the MIDI System Exclusive start status; b holds
				// the sign-extended byte, so the comparison matches it.
				if (b == -16) {
					find = true;
					stream.reset();
				}
			} else {
				throw new IOException();
			}
		}
		
		// A mark of 20 covers the 10-byte peek, and reset puts the stream back on the start byte;
		// if fewer than 10 bytes remain, the unread tail of data stays 0.
		stream.mark(20);
		stream.read(data, 0, 10);
		stream.reset();
		
		// The first five bytes must match a fixed pattern: the start byte, 67, a byte with its top
		// four bits clear, then bytes whose low seven bits are 127 and 0. Anything else is
		// INVALID_MESSAGE.
		if (	(data[0] == -16) &&
				(data[1] == 67) &&
				((data[2] & 0xF0) == 0) &&
				((data[3] & 0x7F) == 127) &&
				((data[4] & 0x7F) == 0) ) {
			// Bytes 7, 8 and 9 form the address: a1 picks the area, and a2 or a3 refine it where
			// one a1 covers several areas.
			byte a1, a2, a3;
			a1 = data[7];
			a2 = data[8];
			a3 = data[9];
			// For example, address 64, 0, 64 returns VOICE_COMMON_2, 64 with a2 of 112 returns
			// VOICE_COMMON_EXTRA whatever a3 is, and 65 with a3 of 32 returns ELEMENT_AMPLITUDE.
			switch (a1) {
				case 0 : {
					switch (a2) {
						case 0: {
							return AddressArea.SYSTEM;
						}
						case 16: {
							return AddressArea.SYSTEM_PLUGIN_BOARD;
						}
						case 32: {
							return AddressArea.SYSTEM_MASTER_EQ;
						}
						case 33: {
							return AddressArea.SYSTEM_MASTER_EFFECT;
						}
						case 34: {
							return AddressArea.SYSTEM_MASTER_EFFECT_KNOB_SETTING;
						}
						default: {
							return AddressArea.INVALID_MESSAGE;
						}
					}
				}
				case 10 : {
					return AddressArea.MODE_CHANGE;
				}
				case 14 : {
					return AddressArea.BULK_HEADER; 
				}
				case 15 : {
					return AddressArea.BULK_FOOTER;
				}
				case 16 : {
					return AddressArea.MUTIPLE_BULK_HEADER;
				}
				case 17 : {
					return AddressArea.MUTIPLE_BULK_FOOTER;
				}
				case 48 : {
					switch (a2) {
						case 0 : {
							return AddressArea.PERFORMANCE_COMMON;
						}
						case 1 : {
							return AddressArea.PERFORMANCE_COMMON_REVERB;
						}
						case 2 : {
							return AddressArea.PERFORMANCE_COMMON_CHORUS;
						}
						case 3 : {
							return AddressArea.PERFORMANCE_COMMON_INSERT_EFFECT_A;
						}
						case 4 : {
							return AddressArea.PERFORMANCE_COMMON_INSERT_EFFECT_B;
						}
						case 16 : {
							return AddressArea.PERFORMANCE_COMMON_MASTER_EQ;
						}
						case 17 : {
							return AddressArea.PERFORMANCE_COMMON_MASTER_EFFECT;
						}
						case 32 : {
							return AddressArea.PERFORMANCE_COMMON_PLUGIN;
						}
						default: {
							return AddressArea.INVALID_MESSAGE;
						}
					} 
				}
				// Only a2 values 96, 97 and 98 mean a plugin part; every other a2 value returns
				// PERFORMANCE_PART.
				case 49 : {
					switch (a2) {
						case 96 :
						case 97 :
						case 98 : {
							return AddressArea.PERFORMANCE_PLUGIN_PART;
						}
						default: {
							return AddressArea.PERFORMANCE_PART;
						}
					}
				}
				case 50 : {
					return AddressArea.MASTER_ZONE;
				}
				case 51 : {
					return AddressArea.MASTER;
				}
				case 52 : {
					return AddressArea.PERFORMANCE_AD_PART;
				}

				case 54 : {
					switch (a2) {
						case 0 : {
							return AddressArea.MULTI_COMMON;
						}
						case 1 : {
							return AddressArea.MULTI_COMMON_REVERB;
						}
						case 2 : {
							return AddressArea.MULTI_COMMON_CHORUS;
						}
						case 3 : {
							return AddressArea.MULTI_COMMON_INSERT_EFFECT_A;
						}
						case 4 : {
							return AddressArea.MULTI_COMMON_INSERT_EFFECT_B;
						}
						case 16 : {
							return AddressArea.MULTI_COMMON_MASTER_EQ;
						}
						case 17 : {
							return AddressArea.MULTI_COMMON_MASTER_EFFECT;
						}
						case 32 : {
							return AddressArea.MULTI_COMMON_PLUGIN;
						}
						default: {
							return AddressArea.INVALID_MESSAGE;
						}
					}
				}
				// Same split as the performance parts: a2 of 96 to 98 gives MULTI_PLUGIN_PART, any
				// other a2 gives MULTI_PART.
				case 55 : {
					switch (a2) {
						case 96 :
						case 97 :
						case 98 : {
							return AddressArea.MULTI_PLUGIN_PART;
						}
						default: {
							return AddressArea.MULTI_PART;
						}
					}
				}
				case 56 : {
					return AddressArea.MULTI_AD_PART;
				}
				
				// Voice common areas switch on a2, except a2 of 0, where a3 of 0 or 64 separates
				// the two common blocks.
				case 64 : {
					switch (a2) {
						case 0 : {
							switch (a3) {
								case 0 : {
									return AddressArea.VOICE_COMMON_1;
								}
								case 64 : {
									return AddressArea.VOICE_COMMON_2;
								}
								default: {
									return AddressArea.INVALID_MESSAGE;
								}
							}
						}
						case 1 : {
							return AddressArea.VOICE_COMMON_REVERB;
						}
						case 2 : {
							return AddressArea.VOICE_COMMON_CHORUS;
						}
						case 3 : {
							return AddressArea.VOICE_COMMON_INSERTION_1;
						}
						case 4 : {
							return AddressArea.VOICE_COMMON_INSERTION_2;
						}
						case 5 : {
							return AddressArea.VOICE_COMMON_CONTROLLER;
						}
						case 6 : {
							return AddressArea.VOICE_COMMON_LFO;
						}
						case 7 : {
							return AddressArea.VOICE_COMMON_AUDITION;
						}
						case 112 : {
							return AddressArea.VOICE_COMMON_EXTRA;
						}
						default: {
							return AddressArea.INVALID_MESSAGE;
						}
					}
				}
				// The element areas under a1 65 and 68 switch on a3; a2 is not examined, so any a2
				// value gives the same result.
				case 65 : {
					switch (a3) {
						case 0 : {
							return AddressArea.ELEMENT_OSCILLATOR;
						}
						case 32 : {
							return AddressArea.ELEMENT_AMPLITUDE;
						} 
						default: {
							return AddressArea.INVALID_MESSAGE;
						}
					}
				}
				case 66 : {
					return AddressArea.ELEMENT_PITCH;
				}
				case 67 : {
					return AddressArea.ELEMENT_FILTER;
				}
				case 68 : {
					switch (a3) {
						case 0 : {
							return AddressArea.ELEMENT_EQ;
						}
						case 64 : {
							return AddressArea.ELEMENT_LFO_1;
						}
						case 80 : {
							return AddressArea.ELEMENT_LFO_2;
						}
						default: {
							return AddressArea.INVALID_MESSAGE;
						}
					} 
				}
				
				// Laid out like the voice common areas under 64, except there is no a2 of 7 and a2
				// of 6 gives the audition area.
				case 70 : {
					switch (a2) {
						case 0 : {
							switch (a3) {
								case 0 : {
									return AddressArea.DRUM_VOICE_COMMON_1;
								}
								case 64 : {
									return AddressArea.DRUM_VOICE_COMMON_2;
								}
								default: {
									return AddressArea.INVALID_MESSAGE;
								}
							}
						}
						case 1 : {
							return AddressArea.DRUM_VOICE_COMMON_REVERB;
						}
						case 2 : {
							return AddressArea.DRUM_VOICE_COMMON_CHORUS;
						}
						case 3 : {
							return AddressArea.DRUM_VOICE_COMMON_INSERTION_1;
						}
						case 4 : {
							return AddressArea.DRUM_VOICE_COMMON_INSERTION_2;
						}
						case 5 : {
							return AddressArea.DRUM_VOICE_COMMON_CONTROLLER;
						}
						case 6 : {
							return AddressArea.DRUM_VOICE_COMMON_AUDITION;
						}
						case 112 : {
							return AddressArea.DRUM_VOICE_COMMON_EXTRA;
						}
						default: {
							return AddressArea.INVALID_MESSAGE;
						}
					}
				}
				// As with voice elements, the drum key areas under 71 are told apart by a3 alone.
				case 71 : {
					switch (a3) {
						case 0 : {
							return AddressArea.DRUM_KEY_OSCILLATOR;
						}
						case 32 : {
							return AddressArea.DRUM_KEY_AMPLITUDE;
						} 
						default: {
							return AddressArea.INVALID_MESSAGE;
						}
					}
				}
				case 72 : {
					return AddressArea.DRUM_KEY_PITCH;
				}
				case 73 : {
					return AddressArea.DRUM_KEY_FILTER;
				}
				case 74 : {
					return AddressArea.DRUM_KEY_EQ;
				}
				
				// Plugin voice areas switch on a2 only; unlike the voice and drum common areas, a2
				// of 0 does not look at a3.
				case 76 : {
					switch (a2) {
						case 0 : {
							return AddressArea.PLUGIN_VOICE_COMMON;
						}
						case 1 : {
							return AddressArea.PLUGIN_VOICE_COMMON_REVERB;
						}
						case 2 : {
							return AddressArea.PLUGIN_VOICE_COMMON_CHORUS;
						}
						case 3 : {
							return AddressArea.PLUGIN_VOICE_COMMON_INSERTION_1;
						}
						case 4 : {
							return AddressArea.PLUGIN_VOICE_COMMON_INSERTION_2;
						}
						case 5 : {
							return AddressArea.PLUGIN_VOICE_COMMON_CONTROLLER;
						}
						case 6 : {
							return AddressArea.PLUGIN_VOICE_COMMON_AUDITION;
						}
						case 16 : {
							return AddressArea.PLUGIN_VOICE_COMMON_XG_PART;
						}
						case 32 : {
							return AddressArea.PLUGIN_VOICE_COMMON_NATIVE;
						}
						case 112 : {
							return AddressArea.PLUGIN_VOICE_COMMON_EXTRA;
						}
						default: {
							return AddressArea.INVALID_MESSAGE;
						}
					}
				}
				default: {
					return AddressArea.INVALID_MESSAGE;
				}
			}
		} else {
			return AddressArea.INVALID_MESSAGE;
		}
	}


	/**
	 * Judges a file by its first message only: true when readMessageType classifies it as one of
	 * the listed areas, false for MODE_CHANGE, INVALID_MESSAGE or when no start byte is found. The
	 * IOException from that search is reported through ErrorDialog rather than thrown, but an
	 * error opening the file still propagates to the caller.
	 */
	public static boolean isMotifFile(File file) throws IOException 
	{
		boolean result;
		BufferedInputStream stream;
		
		result = false;
		
		// The marks readMessageType sets span at most 20 bytes, well under this fixed 10000-byte
		// buffer, so a file of any size can be probed.
		stream = new BufferedInputStream(new FileInputStream(file), 10000);
		try {
			// Only one classification is made, so later messages in the file are never looked at.
			switch (readMessageType(stream)) {
				//VOICE Commons
				case BULK_HEADER:
				case BULK_FOOTER:
				case VOICE_COMMON_EXTRA:
				case VOICE_COMMON_1:
				case VOICE_COMMON_2:
				case VOICE_COMMON_REVERB:
				case VOICE_COMMON_CHORUS:
				case VOICE_COMMON_INSERTION_1:
				case VOICE_COMMON_INSERTION_2:
				case VOICE_COMMON_CONTROLLER:
				case VOICE_COMMON_LFO:
				case VOICE_COMMON_AUDITION:
				case ELEMENT_OSCILLATOR:
				case ELEMENT_AMPLITUDE:
				case ELEMENT_PITCH:
				case ELEMENT_FILTER:
				case ELEMENT_EQ:
				case ELEMENT_LFO_1:
				case ELEMENT_LFO_2:
				case DRUM_VOICE_COMMON_EXTRA:
				case DRUM_VOICE_COMMON_1:
				case DRUM_VOICE_COMMON_2:
				case DRUM_VOICE_COMMON_REVERB:
				case DRUM_VOICE_COMMON_CHORUS:
				case DRUM_VOICE_COMMON_INSERTION_1:
				case DRUM_VOICE_COMMON_INSERTION_2:
				case DRUM_VOICE_COMMON_CONTROLLER:				
				case DRUM_VOICE_COMMON_AUDITION:
				case DRUM_KEY_OSCILLATOR:
				case DRUM_KEY_AMPLITUDE:
				case DRUM_KEY_PITCH:
				case DRUM_KEY_FILTER:
				case DRUM_KEY_EQ:
				case PLUGIN_VOICE_COMMON_EXTRA:
				case PLUGIN_VOICE_COMMON:
				case PLUGIN_VOICE_COMMON_REVERB:
				case PLUGIN_VOICE_COMMON_CHORUS:
				case PLUGIN_VOICE_COMMON_INSERTION_1:
				case PLUGIN_VOICE_COMMON_INSERTION_2:
				case PLUGIN_VOICE_COMMON_CONTROLLER:
				case PLUGIN_VOICE_COMMON_AUDITION:
				case PLUGIN_VOICE_COMMON_XG_PART:
				case PLUGIN_VOICE_COMMON_NATIVE:
				//MULTI
				case MULTI_COMMON:
				case MULTI_COMMON_PLUGIN:
				case MULTI_COMMON_REVERB:
				case MULTI_COMMON_CHORUS:
				case MULTI_COMMON_INSERT_EFFECT_A:
				case MULTI_COMMON_INSERT_EFFECT_B:
				case MULTI_COMMON_MASTER_EFFECT:
				case MULTI_COMMON_MASTER_EQ:
				case MULTI_PART:
				case MULTI_PLUGIN_PART:
				case MULTI_AD_PART:
				//MASTER
				case MASTER:
				case MASTER_ZONE:
				//PERFORMANCE
				case PERFORMANCE_COMMON:
				case PERFORMANCE_COMMON_PLUGIN:
				case PERFORMANCE_COMMON_REVERB:
				case PERFORMANCE_COMMON_CHORUS:
				case PERFORMANCE_COMMON_INSERT_EFFECT_A:
				case PERFORMANCE_COMMON_INSERT_EFFECT_B:
				case PERFORMANCE_COMMON_MASTER_EFFECT:
				case PERFORMANCE_COMMON_MASTER_EQ:
				case PERFORMANCE_PART:
				case PERFORMANCE_PLUGIN_PART:
				case PERFORMANCE_AD_PART:
				//SYSTEM
				case SYSTEM:
				case SYSTEM_PLUGIN_BOARD:
				case SYSTEM_MASTER_EQ:
				case SYSTEM_MASTER_EFFECT:
				case SYSTEM_MASTER_EFFECT_KNOB_SETTING:
				case MUTIPLE_BULK_HEADER:
				case MUTIPLE_BULK_FOOTER:
					// Every listed area falls through to this assignment; any area not listed
					// leaves result false.
					result = true;
			}
		} catch (IOException ex) {
			ErrorDialog.show("Application Error", ex);
		}
		stream.close();
	
		return result;
	}

}
