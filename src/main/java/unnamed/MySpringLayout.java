package unnamed;

import java.awt.geom.Point2D;

import org.apache.commons.collections15.Transformer;

import edu.uci.ics.jung.algorithms.layout.SpringLayout;
import edu.uci.ics.jung.graph.Graph;

/**
 * Spring layout that stops for good once stopIt is set, and keeps each community vertex at the
 * mean position of its members still in the graph.
 */
public class MySpringLayout<V, E> extends SpringLayout<V, E> {
	public boolean stopIt = false;

	public MySpringLayout(Graph<V, E> g, Transformer<E, Integer> lengths) {
		super(g, lengths);
	}

	@Override
	public void step() {
		// Returning before super.step freezes every vertex, the community ones included.
		if (stopIt)
			return;
		super.step();
		// A community vertex has no edge, so nothing else would move it among its members.
		for (V v : getGraph().getVertices()) {
			if (v instanceof Node && ((Node) v).isCom) {
				double x = 0, y = 0;
				int count = 0;
				for (Node n : ((Node) v).reelCom.nodes) {
					// Members removed from the graph are skipped, so the mean covers only vertices
					// still shown.
					if (getGraph().containsVertex((V) n)) {
						x += getX((V) n);
						y += getY((V) n);
						count++;
					}
				}
				// With no member left in the graph, the vertex keeps its place instead of dividing
				// by zero.
				if (count > 0)
					setLocation(v, new Point2D.Double(x / count, y / count));
			}
		}
	}

	@Override
	public boolean done() {
		// Only stopIt ends the layout; it never finishes by itself.
		return stopIt;
	}
}
