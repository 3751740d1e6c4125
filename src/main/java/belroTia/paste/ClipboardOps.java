/*
 * Static helpers for pasting and dragging tree nodes between synth files. They cover yes/no
 * prompts before overwriting, move or copy tree edits that are applied at once and gathered into
 * one compound undo edit, and int arrays that map old slot positions to new ones after a delete,
 * insert or reorder. They also check that a dropped range fits and does not overlap its source,
 * search for a run of like-named slots, and copy one effect unit's settings into a fresh unit of
 * another type. The class has no fields, so everything a call needs comes from its arguments and
 * the edit passed in. Most names further down only forward to one of the core methods, so changing
 * a core method changes every alias that uses it.
 */
package belroTia.paste;


import common.DialogHelper;
import common.EditContext;
import common.EditUtil;
import common.tree.Node;
import common.tree.NodeSelection;
import common.undo.CompoundEdit2;
import common.undo.CopyEdit;
import common.undo.TreeEdit;
import belroTia.MotifSynth;

import app.drum.DrumChorus;
import app.drum.DrumVoiceEffectUnit;
import app.drum.DrumVoiceInsertUnit;
import motif.parts.ChorusUnit;
import motif.parts.InsertEffect;
import motif.parts.MasterEffect;
import motif.parts.MasterEq;
import motif.multi.MultiCommon;
import motif.multi.MultiCommonPlugin;
import motif.performance.CommonUnit;
import motif.performance.MasterEffectUnit;
import motif.performance.MasterEqUnit;
import motif.plugin.CommonEffectUnit;
import motif.plugin.PluginCommonParams;
import app.system.SystemMasterEffect;
import app.system.SystemMasterEq;
import app.voice.VoiceElement;
import app.voice.VoiceLfo;
import app.voice.VoiceParameters;

import javax.swing.JOptionPane;
import java.awt.Component;
import java.awt.dnd.DnDConstants;
import common.undo.MoveEdit;
import motif.parts.ReverbUnit;
import motif.multi.InsertEffectUnit;
import motif.plugin.PluginInsertEffect;

/**
 * All members are static, so subclasses in this package call the helpers by name without needing
 * an instance.
 */
public class ClipboardOps {

	/**
	 * Returns true without a dialog when the destination has no children, and also when contains
	 * reports no match. Only on a match is the user asked: Yes gives true, while No or closing the
	 * dialog (CLOSED_OPTION, taken by the default branch) gives false.
	 */
	protected static boolean confirmReplace(Component owner, Node fileCollection, Node pastedItem) {
		if (EditUtil.isEmpty(fileCollection.getChildren()))
			return true;

		int result;
		if (fileCollection.contains(pastedItem)) {
			result = JOptionPane.showConfirmDialog(owner, "\"" + pastedItem.toString() + "\" already exists in the destination file. Continue?", DialogHelper.appTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			switch (result) {
			case JOptionPane.YES_OPTION:
				return true;
			case JOptionPane.NO_OPTION:
				return false;
			default:
				return false;
			}
		}

		return true;
	}

	/**
	 * Asks at most once for the whole range. The loop stops at the first pasted node the
	 * collection already contains and returns the answer to that single dialog, so later clashes
	 * are not asked about. With no clash, or an empty destination, it returns true without a
	 * dialog, and the message names the range's type rather than any one item.
	 */
	protected static boolean confirmReplaceAll(Component owner, Node fileCollection, NodeSelection pastedRange) {
		if (EditUtil.isEmpty(fileCollection.getChildren()))
			return true;
		int result;
		for (int i=0;i<pastedRange.getChildCount();i++) {
			if (fileCollection.contains(pastedRange.getNode(i))) {
				result = JOptionPane.showConfirmDialog(owner, "At least one " + pastedRange.getTypeName() + " already exists in the destination file. Continue?", DialogHelper.appTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				switch (result) {
				case JOptionPane.YES_OPTION:
					return true;
				case JOptionPane.NO_OPTION:
					return false;
				default:
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Performs one paste step. ACTION_MOVE builds a MoveEdit, and every other value, including
	 * ACTION_COPY and ACTION_COPY_OR_MOVE, builds a CopyEdit.
	 */
	protected static void transferItem(int type, Node toBePasted, Node targetFile, CompoundEdit2 edit) {
	TreeEdit copyE;

		if (toBePasted instanceof NodeSelection) { // a selection goes onto the target and the slots after it
			transferRange(type, (NodeSelection)toBePasted, targetFile, edit);
			return;
		}
		if (type == DnDConstants.ACTION_MOVE)
			copyE = new MoveEdit(toBePasted, targetFile);
		else
			copyE = new CopyEdit(toBePasted, targetFile);
		// redo performs the move or copy right away; addEdit then records it in the compound edit,
		// which undoes it together with the other steps of the same paste.
		copyE.redo();
		edit.addEdit(copyE);
	}

	/**
	 * Makes the same MoveEdit or CopyEdit choice as transferItem, but the whole selection goes in
	 * as one tree edit, so one undo step reverses the entire range.
	 */
	protected static void transferRange(int type, NodeSelection toBePasted, Node targetFile, CompoundEdit2 edit) {
	TreeEdit copyE;

		if (type == DnDConstants.ACTION_MOVE)
			copyE = new MoveEdit(toBePasted, targetFile);
		else
			copyE = new CopyEdit(toBePasted, targetFile);
		copyE.redo();
		edit.addEdit(copyE);
	}

	/**
	 * Maps each of numTargets slots to its position after the slots listed in indexes are removed.
	 * Removed slots get -1, and every other slot moves down by the number of removed slots before
	 * it. indexes must be non-empty, strictly ascending and within 0..numTargets-1, because its
	 * first and last entries are read directly. Example: numTargets 6 with indexes {1,3} gives
	 * {0,-1,1,-1,2,3}.
	 */
	protected static int[] buildRemovalMap(int numTargets, int[] indexes) {
	int[] removalMap = new int[numTargets];
	// offset is the shift for slots after the current removed slot: 1 after the first removed
	// slot, 2 after the second, and so on.
	int offset = 1;

		// Slots before the first removed one keep their position.
		for (int i=0;i<indexes[0];i++)
			removalMap[i] = i;
		// Each pass marks one removed slot and shifts the slots up to the next removed one. The
		// last removed slot is handled after the loop because no later entry in indexes bounds its
		// gap.
		for (int i=0;i<indexes.length-1;i++) {
			removalMap[indexes[i]] = -1; // removed
			for (int j=indexes[i]+1;j<indexes[i+1];j++)
				removalMap[j] = j-offset;
			offset++;
		}
		removalMap[indexes[indexes.length-1]] = -1; // removed

		// By now offset equals indexes.length, which is the full shift for the tail. In the
		// example above, slots 4 and 5 become 2 and 3.
		for (int i=indexes[indexes.length-1]+1;i<numTargets;i++)
			removalMap[i] = i-offset;

		return removalMap;
	}

	/**
	 * For each of the first copySize old nodes, looks for the identical object (compared with ==)
	 * in newSource and records its position, or -1 if not found. The search only covers positions
	 * i and later, so a node that moved to an earlier position is reported as -1. Both arrays need
	 * at least copySize entries. Example: old {A,B,C} with new {X,A,B} gives {1,2,-1}.
	 */
	protected static int[] findIndexMap(int copySize, Node[] oldSource, Node[] newSource) {
	int[] indexMap = new int[copySize];
	boolean found;
	int j;

		for (int i=0;i<copySize;i++) {
			found = false;
			for (j=i;j<copySize;j++) {
				if (oldSource[i] == newSource[j]) {
					found = true;
					break; // j points to found index
				}
			}
			if (found)
				indexMap[i] = j;
			else
				indexMap[i] = -1;
		}

		return indexMap;
	}

	/**
	 * Every entry starts at -1, the value the other maps here use for a position with no
	 * counterpart.
	 */
	protected static int[] newUnmappedArray(int size) {
	int[] array = new int[size];

		for (int i=0;i<size;i++)
			array[i] = -1;

		return array;
	}

	/**
	 * For each old node, scans the first oldSource.length entries of newSource for the identical
	 * object, so newSource must be at least that long. There is no early exit, so a node present
	 * twice gets its last position. An unmatched old node keeps 0, the array default, which reads
	 * the same as a match at position 0. Example: old {A,B,C} with new {C,A,B} gives {1,2,0}.
	 */
	protected static int[] mapOldToNew(Node[] oldSource, Node[] newSource) {
	int[] indexPairs = new int[oldSource.length];

		for (int i = 0; i < oldSource.length; i++) {
			for (int j = 0; j < oldSource.length; j++) {
				if (oldSource[i] == newSource[j]) {
					indexPairs[i] = j;
				}
			}
		}

		return indexPairs;
	}

	/**
	 * Has the same body as mapOldToNew, with the identity match, last-match-wins rule and 0 for an
	 * unmatched node; it is reached through createSortMap and sortMap.
	 */
	protected static int[] mapOldToNewCopy(Node[] oldSource, Node[] newSource) {
	int[] indexPairs = new int[oldSource.length];

		for (int i = 0; i < oldSource.length; i++) {
			for (int j = 0; j < oldSource.length; j++) {
				if (oldSource[i] == newSource[j]) {
					indexPairs[i] = j;
				}
			}
		}

		return indexPairs;
	}

	/**
	 * Gives the first word of an undo edit's name, including the trailing space the caller needs
	 * before the type name. When EditUtil.canCopy is false the result is "paste " whatever
	 * pasteType is; otherwise ACTION_MOVE gives "move " and any other type gives "copy ".
	 */
	protected static String getActionVerb(int pasteType) {
		if (EditUtil.canCopy()) {
			if (pasteType == DnDConstants.ACTION_MOVE)
				return "move ";
			else
				return "copy ";
		}
		else
			return "paste ";
	}

	/**
	 * Decides whether pastedRange.getChildCount() nodes may land starting at pasteLocation in a
	 * list of size slots. The overlap tests run only when EditUtil.isLocked(synth) holds and the
	 * first pasted node and the location share a type name. The range needs at least one child,
	 * because child 0 is read.
	 */
	protected static boolean canDropAt(MotifSynth synth, NodeSelection pastedRange, Node pasteLocation, int size, int dropType) {
		if (EditUtil.isLocked(synth) && pastedRange.getChild(0).getTypeName() == pasteLocation.getTypeName()) {
			// Dropping onto a slot inside the source range is refused. Example: start 5, end 7 and
			// location 6 give false.
			if (pasteLocation.getIndex() >= pastedRange.getStart() && pasteLocation.getIndex() <= pastedRange.getEnd())
				return false;
			// The value 2 is DnDConstants.ACTION_MOVE; a move returns true here and so skips both
			// the copy overlap test and the size test below.
			if (dropType == 2) // move
				return true;
			// A copy placed before the source must not reach the source's first slot. Example:
			// with start 5 and 3 nodes, location 3 spans 3..5 and is refused, while location 2
			// spans 2..4 and passes.
			if (pasteLocation.getIndex() < pastedRange.getStart() && pasteLocation.getIndex()+pastedRange.getChildCount() > pastedRange.getStart())
				return false;
		}

		// The range must fit. With 3 nodes and 128 slots, location 126 would need slot 128 and is
		// refused, while location 125 fits exactly.
		if (pasteLocation.getIndex()+pastedRange.getChildCount() > size)
			return false;

		return true;
	}

	/**
	 * Returns the first child named targetName that begins a run of numNodes consecutive children
	 * all named targetName (compared with equals). It returns null once findNode finds no further
	 * candidate. With numNodes 0 the first match is returned at once, since a count of 0 already
	 * equals numNodes.
	 */
	protected static Node findNextRun(Node children, int numNodes, int targetIndex, String targetName) {
	Node firstTarget = null, nextTarget;
	boolean nextRun = true;
	int offset = 0;
	int count;

		// On failure, offset is set to the candidate's index and moved on by one before the next
		// findNode call. If findNode searches from offset, names E,x,E,E with numNodes 2 reject
		// the candidate at 0 because of the x and accept the one at 2.
		while (nextRun) {
			nextTarget = children.findNode(targetName, offset);
			if (nextTarget != null) {
				firstTarget = nextTarget;
				offset = firstTarget.getIndex();
				count = 0;
				for (int j=0;j<numNodes;j++) {
					if (children.getChild(offset+j).getName().equals(targetName))
						count++;
				}
				if (count == numNodes) // found a run
					nextRun = false;
				else
					offset++;
			}
			else {
				firstTarget = null;
				nextRun = false;
			}
		}

		return firstTarget;
	}

	/**
	 * Fills every entry with state; the loop matters when state is true, since Java fills a new
	 * array with false.
	 */
	public static boolean[] newBooleanArray(int size, boolean state) {
	boolean[] booleans = new boolean[size];
	
		for (int i=0;i<size;i++)
			booleans[i] = state;
		
		return booleans;
	}


	/**
	 * Each converter below builds a fresh unit of the target type with the arguments null and 0,
	 * then has the source write its values into it through copyTo, and returns the new unit.
	 * Because copyTo is called on the source, the source's class decides what is carried over to
	 * the new type.
	 */
	public static VoiceParameters voiceParametersFromReverb(ReverbUnit element) {
		VoiceParameters container;
		container = new VoiceParameters(null, 0);
		element.copyTo(container);
		return container;
	}

	public static DrumVoiceEffectUnit drumVoiceEffectUnitFromReverb(ReverbUnit element) {
		DrumVoiceEffectUnit container;
		container = new DrumVoiceEffectUnit(null, 0);
		element.copyTo(container);
		return container;
	}

	public static PluginCommonParams pluginCommonParamsFromReverb(ReverbUnit element) {
		PluginCommonParams container;
		container = new PluginCommonParams(null, 0);
		element.copyTo(container);
		return container;
	}

	public static CommonUnit commonUnitFromReverb(ReverbUnit element) {
		CommonUnit container;
		container = new CommonUnit(null, 0);
		element.copyTo(container);
		return container;
	}

	public static MultiCommon multiCommonFromReverb(ReverbUnit element) {
		MultiCommon container;
		container = new MultiCommon(null, 0);
		element.copyTo(container);
		return container;
	}

	public static VoiceElement voiceElementFromChorus(ChorusUnit element) {
		VoiceElement container;
		container = new VoiceElement(null, 0);
		element.copyTo(container);
		return container;
	}

	public static DrumChorus drumChorusFromChorus(ChorusUnit element) {
		DrumChorus container;
		container = new DrumChorus(null, 0);
		element.copyTo(container);
		return container;
	}

	public static CommonEffectUnit commonEffectUnitFromChorus(ChorusUnit element) {
		CommonEffectUnit container;
		container = new CommonEffectUnit(null, 0);
		element.copyTo(container);
		return container;
	}

	/**
	 * The return type is written in full because the short name ReverbUnit refers to the imported
	 * motif.parts source type. This method returns the motif.performance class of that name from a
	 * ChorusUnit.
	 */
	public static motif.performance.ReverbUnit performanceChorusFromChorus(ChorusUnit element) {
		motif.performance.ReverbUnit container;
		container = new motif.performance.ReverbUnit(null, 0);
		element.copyTo(container);
		return container;
	}

	public static MultiCommonPlugin multiCommonPluginFromChorus(ChorusUnit element) {
		MultiCommonPlugin container;
		container = new MultiCommonPlugin(null, 0);
		element.copyTo(container);
		return container;
	}

	public static VoiceLfo voiceLfoFromInsert(InsertEffect element) {
		VoiceLfo container;
		container = new VoiceLfo(null, 0);
		element.copyTo(container);
		return container;
	}

	public static DrumVoiceInsertUnit drumVoiceInsertUnitFromInsert(InsertEffect element) {
		DrumVoiceInsertUnit container;
		container = new DrumVoiceInsertUnit(null, 0);
		element.copyTo(container);
		return container;
	}

	public static PluginInsertEffect insertEffectUnitFromInsert(InsertEffect element) {
		PluginInsertEffect container;
		container = new PluginInsertEffect(null, 0);
		element.copyTo(container);
		return container;
	}

	public static MasterEffectUnit masterEffectUnitFromInsert(InsertEffect element) {
		MasterEffectUnit container;
		container = new MasterEffectUnit(null, 0);
		element.copyTo(container);
		return container;
	}

	/**
	 * Fully qualified because the short name MasterEffectUnit is imported from motif.performance.
	 */
	public static motif.multi.MasterEffectUnit multiMasterEffectFromInsert(InsertEffect element) {
		motif.multi.MasterEffectUnit container;
		container = new motif.multi.MasterEffectUnit(null, 0);
		element.copyTo(container);
		return container;
	}

	public static SystemMasterEffect systemMasterEffectFromInsert(InsertEffect element) {
		SystemMasterEffect container;
		container = new SystemMasterEffect(null, 0);
		element.copyTo(container);
		return container;
	}

	/**
	 * Fully qualified because the short name InsertEffectUnit is imported from motif.multi and is
	 * used by multiInsertEffectFromInsert below.
	 */
	public static motif.performance.InsertEffectUnit performanceInsertEffectFromInsert(InsertEffect element) {
		motif.performance.InsertEffectUnit container;
		container = new motif.performance.InsertEffectUnit(null, 0);
		element.copyTo(container);
		return container;
	}

	public static InsertEffectUnit multiInsertEffectFromInsert(InsertEffect element) {
		InsertEffectUnit container;
		container = new InsertEffectUnit(null, 0);
		element.copyTo(container);
		return container;
	}

	public static MasterEffectUnit masterEffectUnitFromMaster(MasterEffect element) {
		MasterEffectUnit container;
		container = new MasterEffectUnit(null, 0);
		element.copyTo(container);
		return container;
	}

	public static motif.multi.MasterEffectUnit multiMasterEffectFromMaster(MasterEffect element) {
		motif.multi.MasterEffectUnit container;
		container = new motif.multi.MasterEffectUnit(null, 0);
		element.copyTo(container);
		return container;
	}

	public static SystemMasterEffect systemMasterEffectFromMaster(MasterEffect element) {
		SystemMasterEffect container;
		container = new SystemMasterEffect(null, 0);
		element.copyTo(container);
		return container;
	}

	public static MasterEqUnit masterEqUnitFromEq(MasterEq element) {
		MasterEqUnit container;
		container = new MasterEqUnit(null, 0);
		element.copyTo(container);
		return container;
	}

	public static motif.multi.MasterEqUnit multiMasterEqFromEq(MasterEq element) {
		motif.multi.MasterEqUnit container;
		container = new motif.multi.MasterEqUnit(null, 0);
		element.copyTo(container);
		return container;
	}

	public static SystemMasterEq systemMasterEqFromEq(MasterEq element) {
		SystemMasterEq container;
		container = new SystemMasterEq(null, 0);
		element.copyTo(container);
		return container;
	}

	/**
	 * From here on, each method forwards its arguments unchanged to one core helper above and
	 * returns that result.
	 */
	public static boolean[] newFlags(int size, boolean state) {
		return newBooleanArray(size, state);
	}

	public static boolean[] createFlags(int size, boolean state) {
		return newBooleanArray(size, state);
	}

	public static VoiceParameters voiceParamsOf(ReverbUnit element) {
		return voiceParametersFromReverb(element);
	}

	public static VoiceParameters toVoiceParameters(ReverbUnit element) {
		return voiceParametersFromReverb(element);
	}

	public static VoiceParameters toVoiceParams(ReverbUnit element) {
		return voiceParametersFromReverb(element);
	}

	public static DrumVoiceEffectUnit drumEffectOf(ReverbUnit element) {
		return drumVoiceEffectUnitFromReverb(element);
	}

	public static DrumVoiceEffectUnit toDrumCommon(ReverbUnit element) {
		return drumVoiceEffectUnitFromReverb(element);
	}

	public static DrumVoiceEffectUnit toDrumVoiceEffectUnit(ReverbUnit element) {
		return drumVoiceEffectUnitFromReverb(element);
	}

	public static PluginCommonParams pluginCommonOf(ReverbUnit element) {
		return pluginCommonParamsFromReverb(element);
	}

	public static PluginCommonParams toPluginCommon(ReverbUnit element) {
		return pluginCommonParamsFromReverb(element);
	}

	public static PluginCommonParams toPluginCommonParams(ReverbUnit element) {
		return pluginCommonParamsFromReverb(element);
	}

	public static CommonUnit performanceCommonOf(ReverbUnit element) {
		return commonUnitFromReverb(element);
	}

	public static CommonUnit toCommonUnit(ReverbUnit element) {
		return commonUnitFromReverb(element);
	}

	public static CommonUnit toPerformanceCommon(ReverbUnit element) {
		return commonUnitFromReverb(element);
	}

	public static MultiCommon multiCommonOf(ReverbUnit element) {
		return multiCommonFromReverb(element);
	}

	public static MultiCommon toMultiCommon(ReverbUnit element) {
		return multiCommonFromReverb(element);
	}

	public static VoiceElement voiceElementOf(ChorusUnit element) {
		return voiceElementFromChorus(element);
	}

	public static VoiceElement toVoiceElement(ChorusUnit element) {
		return voiceElementFromChorus(element);
	}

	public static DrumChorus voiceEffectToDrumChorus(ChorusUnit element) {
		return drumChorusFromChorus(element);
	}

	public static DrumChorus reverbToDrumChorus(ChorusUnit element) {
		return drumChorusFromChorus(element);
	}

	public static DrumChorus toDrumChorus(ChorusUnit element) {
		return drumChorusFromChorus(element);
	}

	public static CommonEffectUnit toPluginCommonUnit(ChorusUnit element) {
		return commonEffectUnitFromChorus(element);
	}

	public static CommonEffectUnit toCommonEffectUnit(ChorusUnit element) {
		return commonEffectUnitFromChorus(element);
	}

	public static motif.performance.ReverbUnit reverbOf(ChorusUnit element) {
		return performanceChorusFromChorus(element);
	}

	public static motif.performance.ReverbUnit toReverbUnit(ChorusUnit element) {
		return performanceChorusFromChorus(element);
	}

	public static MultiCommonPlugin toMultiEffect(ChorusUnit element) {
		return multiCommonPluginFromChorus(element);
	}

	public static MultiCommonPlugin toMultiCommonPlugin(ChorusUnit element) {
		return multiCommonPluginFromChorus(element);
	}

	public static MultiCommonPlugin toMultiCommonEffect(ChorusUnit element) {
		return multiCommonPluginFromChorus(element);
	}

	public static VoiceLfo lfoOf(InsertEffect element) {
		return voiceLfoFromInsert(element);
	}

	public static VoiceLfo toVoiceLfo(InsertEffect element) {
		return voiceLfoFromInsert(element);
	}

	public static DrumVoiceInsertUnit drumInsertOf(InsertEffect element) {
		return drumVoiceInsertUnitFromInsert(element);
	}

	public static DrumVoiceInsertUnit toDrumDelay(InsertEffect element) {
		return drumVoiceInsertUnitFromInsert(element);
	}

	public static DrumVoiceInsertUnit toDrumEffectUnit(InsertEffect element) {
		return drumVoiceInsertUnitFromInsert(element);
	}

	public static DrumVoiceInsertUnit toDrumVoiceInsertUnit(InsertEffect element) {
		return drumVoiceInsertUnitFromInsert(element);
	}

	public static PluginInsertEffect toPluginUnit(InsertEffect element) {
		return insertEffectUnitFromInsert(element);
	}

	public static PluginInsertEffect toPluginEffectUnit(InsertEffect element) {
		return insertEffectUnitFromInsert(element);
	}

	public static motif.performance.InsertEffectUnit performanceInsertOf(InsertEffect element) {
		return performanceInsertEffectFromInsert(element);
	}

	public static motif.performance.InsertEffectUnit toInsertEffectUnit(InsertEffect element) {
		return performanceInsertEffectFromInsert(element);
	}

	public static motif.performance.InsertEffectUnit toInsertEffect(InsertEffect element) {
		return performanceInsertEffectFromInsert(element);
	}

	public static MasterEffectUnit performanceMasterOf(InsertEffect element) {
		return masterEffectUnitFromInsert(element);
	}

	/**
	 * Produces a master effect unit, not an EQ unit, through masterEffectUnitFromInsert.
	 */
	public static MasterEffectUnit toEqUnit(InsertEffect element) {
		return masterEffectUnitFromInsert(element);
	}

	public static MasterEffectUnit insertToMasterEffect(InsertEffect element) {
		return masterEffectUnitFromInsert(element);
	}

	public static MasterEffectUnit multiToMasterEffect(MasterEffect element) {
		return masterEffectUnitFromMaster(element);
	}

	public static motif.multi.MasterEffectUnit multiMasterOf(InsertEffect element) {
		return multiMasterEffectFromInsert(element);
	}

	public static motif.multi.MasterEffectUnit toMultiPlugin(InsertEffect element) {
		return multiMasterEffectFromInsert(element);
	}

	public static motif.multi.MasterEffectUnit toMultiMasterEffect(MasterEffect element) {
		return multiMasterEffectFromMaster(element);
	}

	public static motif.multi.MasterEffectUnit toMultiMasterUnit(MasterEffect element) {
		return multiMasterEffectFromMaster(element);
	}

	public static SystemMasterEffect systemMasterOf(InsertEffect element) {
		return systemMasterEffectFromInsert(element);
	}

	/**
	 * Returns a SystemMasterEffect, the same as toSystemMasterEffect does.
	 */
	public static SystemMasterEffect toSystemLfo(InsertEffect element) {
		return systemMasterEffectFromInsert(element);
	}

	public static SystemMasterEffect toSystemMasterEffect(InsertEffect element) {
		return systemMasterEffectFromInsert(element);
	}

	public static SystemMasterEffect toSystemEffect(MasterEffect element) {
		return systemMasterEffectFromMaster(element);
	}

	public static MasterEqUnit toJoinedEq(MasterEq element) {
		return masterEqUnitFromEq(element);
	}

	public static motif.multi.MasterEqUnit toMultiEqUnit(MasterEq element) {
		return multiMasterEqFromEq(element);
	}

	public static SystemMasterEq toSystemEq(MasterEq element) {
		return systemMasterEqFromEq(element);
	}

	public static SystemMasterEq toSystemMasterEq(MasterEq element) {
		return systemMasterEqFromEq(element);
	}

	/**
	 * Unlike the typed converters, this accepts any Node, since copyTo is available on every Node.
	 */
	public static MasterEqUnit toMasterEqUnit(Node element) {
		MasterEqUnit container;
		container = new MasterEqUnit(null, 0);
		element.copyTo(container);
		return container;
	}

	// same-as members used by the paste classes and by callers outside belroTia.paste

	public static void pasteNode(int type, Node toBePasted, Node targetFile, CompoundEdit2 edit) {
		transferItem(type, toBePasted, targetFile, edit);
	}

	/**
	 * Performs the same move or copy as pasteNode through transferItem; nothing is swapped.
	 */
	public static void swapElement(int type, Node toBePasted, Node targetFile, CompoundEdit2 edit) {
		transferItem(type, toBePasted, targetFile, edit);
	}

	protected static void copyEntry(int type, Node entry, Node targetFile, CompoundEdit2 edit) {
		transferItem(type, entry, targetFile, edit);
	}

	public static void pasteGroup(int type, NodeSelection toBePasted, Node targetFile, CompoundEdit2 edit) {
		transferRange(type, toBePasted, targetFile, edit);
	}

	public static void pasteSelection(int type, NodeSelection toBePasted, Node targetFile, CompoundEdit2 edit) {
		transferRange(type, toBePasted, targetFile, edit);
	}

	protected static void copyEntries(int type, NodeSelection entries, Node targetFile, CompoundEdit2 edit) {
		transferRange(type, entries, targetFile, edit);
	}

	protected static int[] createIndexMap(int size) {
		return newUnmappedArray(size);
	}

	protected static int[] newIndexMap(int size) {
		return newUnmappedArray(size);
	}

	/**
	 * Both delete-map names carry buildRemovalMap's precondition that indexes be non-empty and
	 * strictly ascending.
	 */
	protected static int[] createDeleteMap(int numTargets, int[] indexes) {
		return buildRemovalMap(numTargets, indexes);
	}

	protected static int[] deletionMap(int numTargets, int[] indexes) {
		return buildRemovalMap(numTargets, indexes);
	}

	protected static int[] createInsertMap(int copySize, Node[] oldSource, Node[] newSource) {
		return findIndexMap(copySize, oldSource, newSource);
	}

	protected static int[] insertionMap(int copySize, Node[] oldSource, Node[] newSource) {
		return findIndexMap(copySize, oldSource, newSource);
	}

	protected static int[] createMoveMap(Node[] oldSource, Node[] newSource) {
		return mapOldToNew(oldSource, newSource);
	}

	protected static int[] moveMap(Node[] oldSource, Node[] newSource) {
		return mapOldToNew(oldSource, newSource);
	}

	protected static int[] createSortMap(Node[] oldSource, Node[] newSource) {
		return mapOldToNewCopy(oldSource, newSource);
	}

	protected static int[] sortMap(Node[] oldSource, Node[] newSource) {
		return mapOldToNewCopy(oldSource, newSource);
	}

	protected static String actionPrefix(int pasteType) {
		return getActionVerb(pasteType);
	}

	protected static boolean confirmOverwrite(Component owner, Node fileCollection, Node pastedItem) {
		return confirmReplace(owner, fileCollection, pastedItem);
	}

	/**
	 * As with the two confirmReplaceAll overloads, the argument's compile-time type picks the
	 * overload, so a NodeSelection held in a Node variable gets the single-item prompt.
	 */
	protected static boolean confirmOverwrite(Component owner, Node fileCollection, NodeSelection pastedRange) {
		return confirmReplaceAll(owner, fileCollection, pastedRange);
	}

	protected static boolean canPaste(MotifSynth synth, NodeSelection pastedRange, Node pasteLocation, int size, int dropType) {
		return canDropAt(synth, pastedRange, pasteLocation, size, dropType);
	}

	protected static boolean canPasteInto(MotifSynth synth, NodeSelection pastedRange, Node pasteLocation, int size, int dropType) {
		return canDropAt(synth, pastedRange, pasteLocation, size, dropType);
	}

	protected static boolean canPasteNested(MotifSynth synth, NodeSelection pastedRange, Node pasteLocation, int size, int dropType) {
		return canDropAt(synth, pastedRange, pasteLocation, size, dropType);
	}

	protected static boolean canPasteRange(MotifSynth synth, NodeSelection pastedRange, Node pasteLocation, int size, int dropType) {
		return canDropAt(synth, pastedRange, pasteLocation, size, dropType);
	}

	/**
	 * Shows no dialog despite its name; it returns the result of canDropAt.
	 */
	protected static boolean confirmPasteAt(MotifSynth synth, NodeSelection pastedRange, Node pasteLocation, int size, int dropType) {
		return canDropAt(synth, pastedRange, pasteLocation, size, dropType);
	}

	protected static Node findFreeRange(Node children, int numNodes, int targetIndex, String targetName) {
		return findNextRun(children, numNodes, targetIndex, targetName);
	}

	protected static Node findEmptySlots(Node children, int numNodes, int targetIndex, String targetName) {
		return findNextRun(children, numNodes, targetIndex, targetName);
	}

	/**
	 * Returns findNextRun's run start or null; no dialog is shown.
	 */
	protected static Node confirmEmpty(Node children, int numNodes, int targetIndex, String targetName) {
		return findNextRun(children, numNodes, targetIndex, targetName);
	}

	// a unit of another kind turned into a plugin voice unit
	public static CommonEffectUnit convert(ChorusUnit element) {
		// convert is overloaded on the source type, and the overload picked at compile time
		// decides the result type.
		return commonEffectUnitFromChorus(element);
	}

	public static PluginCommonParams convert(ReverbUnit element) {
		return pluginCommonParamsFromReverb(element);
	}

	public static PluginInsertEffect convert(InsertEffect element) {
		return insertEffectUnitFromInsert(element);
	}

	// ... into a voice unit
	public static VoiceElement toVoiceChorus(ChorusUnit element) {
		return voiceElementFromChorus(element);
	}

	public static VoiceParameters toVoiceReverb(ReverbUnit element) {
		return voiceParametersFromReverb(element);
	}

	public static VoiceLfo toVoiceInsertion(InsertEffect element) {
		return voiceLfoFromInsert(element);
	}

	// ... into a drum voice unit
	public static DrumChorus createDrumChorus(ChorusUnit element) {
		return drumChorusFromChorus(element);
	}

	public static DrumVoiceEffectUnit createDrumReverb(ReverbUnit element) {
		return drumVoiceEffectUnitFromReverb(element);
	}

	public static DrumVoiceInsertUnit createDrumInsert(InsertEffect element) {
		return drumVoiceInsertUnitFromInsert(element);
	}

	// ... into a multi unit
	public static MultiCommonPlugin toMultiUnit(ChorusUnit element) {
		return multiCommonPluginFromChorus(element);
	}

	public static MultiCommon toMultiUnit(ReverbUnit element) {
		return multiCommonFromReverb(element);
	}

	public static motif.multi.MasterEffectUnit toMultiUnit(InsertEffect element) {
		return multiMasterEffectFromInsert(element);
	}

	public static motif.multi.MasterEffectUnit toMultiMaster(MasterEffect element) {
		return multiMasterEffectFromMaster(element);
	}

	public static motif.multi.MasterEqUnit toMultiMaster(MasterEq element) {
		return multiMasterEqFromEq(element);
	}

	// ... into a system unit
	public static SystemMasterEffect createSystemMasterEffect(InsertEffect element) {
		return systemMasterEffectFromInsert(element);
	}

	public static SystemMasterEffect createSystemMasterEffect(MasterEffect element) {
		return systemMasterEffectFromMaster(element);
	}

	public static SystemMasterEq createSystemMasterEq(MasterEq element) {
		return systemMasterEqFromEq(element);
	}

	// the indexes of the given nodes, for the delete maps
	protected static int[] indexesOf(Node[] nodes) {
		// The array keeps the order of nodes as given, so buildRemovalMap needs the nodes passed
		// in ascending slot order.
		int[] indexes = new int[nodes.length];

		for (int i=0;i<nodes.length;i++)
			indexes[i] = nodes[i].getIndex();

		return indexes;
	}


	// a single item checked like a range of one
	protected static boolean confirmReplaceAll(Component owner, Node fileCollection, Node pastedItem) {
		// Chosen only when the second argument's static type is Node, so it prompts about that one
		// item.
		return confirmReplace(owner, fileCollection, pastedItem);
	}
}
