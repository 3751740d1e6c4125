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
import common.undo.MoveEdit;
import motif.parts.ReverbUnit;
import motif.multi.InsertEffectUnit;
import motif.plugin.PluginInsertEffect;

public class ClipboardOps {

	protected static boolean confirmReplace(EditContext owner, Node fileCollection, Node pastedItem) {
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

	protected static boolean confirmReplaceAll(EditContext owner, Node fileCollection, NodeSelection pastedRange) {
		if (EditUtil.isEmpty(fileCollection.getChildren()))
			return true;
		int result;
		for (int i=0;i<pastedRange.size();i++) {
			if (fileCollection.contains(pastedRange.getChild(i))) {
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

	protected static void transferItem(int type, Node toBePasted, Node targetFile, CompoundEdit2 edit) {
	TreeEdit copyE;

		if (type == 2) // 2 = move
			copyE = new MoveEdit(toBePasted, targetFile);
		else
			copyE = new CopyEdit(toBePasted, targetFile);
		copyE.redo();
		edit.addEdit(copyE);
	}

	protected static void transferRange(int type, NodeSelection toBePasted, Node targetFile, CompoundEdit2 edit) {
	TreeEdit copyE;

		if (type == 2) // 2 = move
			copyE = new MoveEdit(toBePasted, targetFile);
		else
			copyE = new CopyEdit(toBePasted, targetFile);
		copyE.redo();
		edit.addEdit(copyE);
	}

	protected static int[] buildRemovalMap(int numTargets, int[] indexes) {
	int[] removalMap = new int[numTargets];
	int offset = 1;

		for (int i=0;i<indexes[0];i++)
			removalMap[i] = i;
		for (int i=0;i<indexes.length-1;i++) {
			removalMap[indexes[i]] = -1; // removed
			for (int j=indexes[i]+1;j<indexes[i+1];j++)
				removalMap[j] = j-offset;
			offset++;
		}
		removalMap[indexes[indexes.length-1]] = -1; // removed

		for (int i=indexes[indexes.length-1]+1;i<numTargets;i++)
			removalMap[i] = i-offset;

		return removalMap;
	}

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

	protected static int[] newUnmappedArray(int size) {
	int[] array = new int[size];

		for (int i=0;i<size;i++)
			array[i] = -1;

		return array;
	}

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

	protected static String getActionVerb(int pasteType) {
		if (EditUtil.canCopy()) {
			if (pasteType == 2)
				return "move ";
			else
				return "copy ";
		}
		else
			return "paste ";
	}

	protected static boolean canDropAt(MotifSynth synth, NodeSelection pastedRange, Node pasteLocation, int size, int dropType) {
		if (EditUtil.isLocked(synth) && pastedRange.getChild(0).getTypeName() == pasteLocation.getTypeName()) {
			if (pasteLocation.getIndex() >= pastedRange.getStart() && pasteLocation.getIndex() <= pastedRange.getEnd())
				return false;
			if (dropType == 2) // move
				return true;
			if (pasteLocation.getIndex() < pastedRange.getStart() && pasteLocation.getIndex()+pastedRange.size() > pastedRange.getStart())
				return false;
		}

		if (pasteLocation.getIndex()+pastedRange.size() > size)
			return false;

		return true;
	}

	protected static Node findNextRun(Node children, int numNodes, int targetIndex, String targetName) {
	Node firstTarget = null, nextTarget;
	boolean nextRun = true;
	int offset = 0;
	int count;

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

	public static boolean[] newBooleanArray(int size, boolean state) {
	boolean[] booleans = new boolean[size];
	
		for (int i=0;i<size;i++)
			booleans[i] = state;
		
		return booleans;
	}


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

}
