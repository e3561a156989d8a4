package unnamed;

/**
 * One friendship between two nodes, as read from a line of the edge file.
 */
public class Edge {
	/**
	 * The two ends have no order; readers of an edge check both.
	 */
	Node n1;
	Node n2;

	public Edge(Node n1, Node n2) {
		this.n1 = n1;
		this.n2 = n2;
	}
}
