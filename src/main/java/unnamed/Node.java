/*
 * Graph vertex: either a person with community memberships, or, when isCom is set, the drawn node
 * of the community in reelCom.
 */
package unnamed;

import java.util.Vector;

public class Node {
	String name;
	String realName;
	String picAddress;
	String picSmallAdd;
	Vector<Community> communities = new Vector<Community>();
	boolean isCom = false;
	Community reelCom;
	Vector<Edge> edges = new Vector<Edge>();
	String link;

	public Node(String name, boolean isCom) {
		super();
		this.name = name;
		this.isCom = isCom;
	}

	@Override
	public String toString() {
		return name ;
	}

	public boolean belongsToCom(Community c) {
		if (c == this.getBestCom())
			return true;
		return false;
	}

	/**
	 * True when the two nodes share any community, not only their best one.
	 */
	public boolean isInSameCommunityThan(Node n) {
		Vector<Community> temp = new Vector<Community>(communities);
		temp.retainAll(n.communities);

		if (temp.size() != 0)
			return true;
		return false;
	}

	public boolean isInSameVisualCommunityThan(Node n) {
		if (communities.size() == 0 || n.communities.size() == 0)
			return false;
		else {
			if (n.getBestCom() == this.getBestCom())
				return true;
			return false;
		}
	}

	/**
	 * Picks the community with the highest getBelonging for this node; because of >= a tie goes to
	 * the later one, and no communities gives null.
	 */
	public Community getBestCom() {
		double belonging = 0;
		Community bestC = null;
		for (Community cc : communities) {
			if (cc.getBelonging(this) >= belonging) {
				belonging = cc.getBelonging(this);
				bestC = cc;
			}
		}
		return bestC;
	}
}
