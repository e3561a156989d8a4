package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.util.Vector;

import org.mcavallo.opencloud.Cloud;

/**
 * One detected community: its members, its vertex, a colour and a seed point of its own, and the
 * tag cloud of its members' likes.
 */
public class Community {
	String name;
	Vector<Node> nodes = new Vector<Node>();
	Node visualNode;
	/**
	 * Only the hue is random; saturation 0.8 and brightness 0.9 stay fixed, so every community
	 * colour is equally vivid.
	 */
	Color c = Color.getHSBColor((float) Math.random(), 0.8f, 0.9f);
	// Random point inside the layout square, so First.sizeWindow must be set before a community is made.
	Point origin = new Point((int) (Math.random() * First.sizeWindow),
			(int) (Math.random() * First.sizeWindow));
	Cloud cloud = new Cloud();

	public Community(String name) {
		this.name = name;
	}

	/**
	 * Share of n's edges whose other end is a member of this community; 0 for a node with no edge.
	 */
	public double getBelonging(Node n) {
		if (n.edges.size() == 0)
			return 0;
		int inside = 0;
		for (Edge e : n.edges) {
			// The neighbour is whichever end is not n, so an edge counts whether n was read as n1
			// or n2.
			if (nodes.contains(e.n1 == n ? e.n2 : e.n1))
				inside++;
		}
		// Example: 3 of 4 edges reaching members gives 0.75.
		return (double) inside / n.edges.size();
	}
}
