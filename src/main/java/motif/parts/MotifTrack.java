/*
 * Holds one track's raw bytes as a tree node, where null data means an empty track. It puts a
 * shared transfer flavor in slot 0 of the inherited flavors array. clone copies the byte array,
 * and equals compares position and bytes element by element. toString shows a two-digit, 1-based
 * number and either the byte count or dashes.
 */
package motif.parts;

import java.awt.datatransfer.DataFlavor;
import common.tree.Node;

public class MotifTrack extends Node {


	/**
	 * One flavor object, shared by every track, that names this class for data transfer.
	 */
	private static DataFlavor flavor = new DataFlavor(
			MotifTrack.class, "Motif Track");

	private byte[] data;


	public MotifTrack(TrackGroup parent, int index) {
		super(parent, index);
		flavors[0] = flavor;

		data = null;
	}


	@Override
	public final void reset() {
		data = null;
		modified = true;
	}


	@Override
	public Object clone() {
		MotifTrack clone = new MotifTrack((TrackGroup) parent, index);

		if (data != null) {
			// Copying the array keeps later edits to the clone's bytes out of this track.
			clone.data = (byte[]) data.clone();
		} else {
			clone.data = null;
		}

		clone.index = index;

		return clone;
	}


	@Override
	public boolean equals(Object test) {
		if (test == this) return true;

		if (test == null) return false;

		if (getClass() != test.getClass()) return false;

		MotifTrack temp = (MotifTrack) test;

		// Two tracks with identical bytes at different positions are not equal.
		if (index != temp.index) {
			return false;
		}

		// Null data and a zero-length array count as different.
		if (data == null) {
			if (temp.data != null) return false;
		} else {
			if (temp.data == null) return false;

			if (data.length != temp.data.length) {
				return false;
			}

			for (int i = 0; i < data.length; i++) {
				if (data[i] != temp.data[i]) return false;
			}						
		}

		return true;
	}


	public final int getDataLength() {
		if (data != null) {
			return data.length;
		} else {
			return 0;
		}
	}


	@Override
	public final String getTypeName() {
		return "Track";
	}


	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer(50);
		// Index 0 gives "01" and index 9 gives "10", so the number is padded only below ten.
		if (this.index < 9) {
			buf.append("0");
		}
		buf.append(this.index+1);
		String trackNumber = buf.toString();
		
		StringBuffer buf2 = new StringBuffer(50);
		if (this.data != null) {
			buf2.append("\"");
			buf2.append(this.data.length);
			buf2.append(" bytes\"");
		} else {
			// A track at index 2 with 12 bytes shows 03: "12 bytes" in quotes, and an empty one
			// shows 03: ----.
			buf2.append("----");
		}
				
		return trackNumber + ": " +buf2.toString();
		
	}


	@Override
	public final boolean supportsPresets() {
		return true;
	}


	public final byte[] getData() {
		return data;
	}


	public final void setData(byte[] data) {
		// Stores the caller's array itself, so later changes to it show up in this track.
		this.data = data;
	}

	// same-as spellings the callers use: the track's data bytes
	public final byte[] toBytes() {
		return data;
	}

	public final void setBytes(byte[] data) {
		this.data = data;
	}

	public final void clear() {
		this.data = null;
	}

	public final byte[] getBytes() {
		return toBytes();
	}
}
