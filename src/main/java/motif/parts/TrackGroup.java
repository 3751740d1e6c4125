/*
 * Groups exactly four tracks as child slots 0 to 3 of a tree node. The constructor appends four
 * empty slots, then reset fills each slot by position with a new empty track.
 */
package motif.parts;

import common.tree.Node;


public abstract class TrackGroup extends Node {


	public TrackGroup(Node parent, int index) {
		super(parent, index);

		// reserve the four track slots before filling them in reset()
		for (int i = 0; i < 4; i++) {
			super.addChild(null);
		}

		reset();
	}


	@Override
	public void reset() {
		super.reset();

		for (int i = 0; i < 4; i++) {
			// Each reset discards the previous tracks along with their data.
			super.setChild(new MotifTrack(this, i), i);
		}

		modified = true;
	}


	public final MotifTrack getTrack(int index) { 
		return (MotifTrack) super.getChild(index);
	}


	@Override
	public String getNumberLabel() {
		StringBuffer buf = new StringBuffer(50);
		if (this.index < 9) {
			buf.append("0");
		}
		buf.append(this.index+1);
		return buf.toString();
	}

	
	public final int getTrackSize(int index) {
		if (getTrack(index) != null) {
			return getTrack(index).getDataLength();
		}
		
		return 0;
	}
	

	public final int getTotalSize() {
		int totalSize = 0;
		for (int i = 0; i < 4; i++) {
			if (getTrack(i) != null) {
				// Tracks with null data add zero, so lengths of 10, none, 5 and none total 15.
				totalSize += getTrack(i).getDataLength();
			}
		}
		return totalSize;
	}

}
