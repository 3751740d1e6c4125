/*
 * Placeholder for an unused wave slot: it keeps the slot's parent and index but marks itself empty
 * and always labels itself "Empty Wave".
 */
package app.wave;

import common.tree.Node;

final public class EmptyWave extends Wave {
		
	public EmptyWave(Node parent,int index) {
		super(parent,index);
		this.name = "Empty Wave";		
		this.empty = true;
	}

	public final String displayName() {
		return(this.name);
	}
	
	public final String toString() {
		return(this.indexLabel()+" --: "+"Empty Wave");
	}
	
	public final Object clone() {
		EmptyWave newInstance;
		newInstance = new EmptyWave(this.parent,this.index);
		this.copyTo(newInstance);
		return(newInstance);
	}
	
}
