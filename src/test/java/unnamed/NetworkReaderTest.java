/*
 * Reads the sample edge and community files from stubs/ into an undirected JUNG graph and checks
 * the counts NetworkReader produces. It also checks Community.getBelonging, Node.getBestCom, and
 * MySpringLayout's centring and stopping. FacebookInterfaceTest calls readSample to set up the
 * same static state.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

public class NetworkReaderTest {
	UndirectedSparseGraph<Node, Edge> g = new UndirectedSparseGraph<Node, Edge>();

	/** Reads the sample network of stubs/ as First.displayGraph does. */
	@Before
	public void readSample() {
		// These maps are static and outlive a test, so without clearing them the counts would grow
		// from test to test.
		NetworkReader.knownNodes.clear();
		First.allCommunities.clear();
		NetworkReader.createNetwork(new File("stubs/1234567890.edg").toURI().toString(), g);
		// Must precede readCom because each new Community draws its origin within sizeWindow; 40 ×
		// 15 = 600, the bound checked below.
		First.sizeWindow = NetworkReader.knownNodes.size() * 15;
		NetworkReader.readCom(new File("stubs/1234567890_out.edg").toURI().toString(), g);
	}

	@Test
	public void readsFriendsAndCommunities() {
		assertEquals(40, NetworkReader.knownNodes.size());
		assertEquals(40 + 4, g.getVertexCount());
		assertEquals(58, g.getEdgeCount());
		Node first = NetworkReader.knownNodes.get("100001");
		assertNotNull(g.findEdge(first, NetworkReader.knownNodes.get("100002")));
		assertEquals(4, first.edges.size());

		assertEquals(4, First.allCommunities.size());
		Community com1 = First.allCommunities.get(1);
		assertEquals("com1", com1.name);
		assertTrue(com1.visualNode.isCom);
		assertSame(com1, com1.visualNode.reelCom);
		assertTrue(g.containsVertex(com1.visualNode));
		assertEquals(11, com1.nodes.size());
		assertEquals(Arrays.asList(First.allCommunities.get(0), com1),
				NetworkReader.knownNodes.get("100010").communities);
		for (Community c : First.allCommunities)
			assertTrue(c.origin.x >= 0 && c.origin.x < 600 && c.origin.y >= 0 && c.origin.y < 600);
	}

	@Test
	public void bestCommunityHoldsMostOfTheEdges() {
		// 100010 has one friend in com0 and three in com1
		Node both = NetworkReader.knownNodes.get("100010");
		// One of 100010's four edges lies in com0 (0.25) and three lie in com1 (0.75).
		assertEquals(0.25, First.allCommunities.get(0).getBelonging(both), 1e-9);
		assertEquals(0.75, First.allCommunities.get(1).getBelonging(both), 1e-9);
		assertSame(First.allCommunities.get(1), both.getBestCom());
		// A node with no edge returns 0 before any division.
		assertEquals(0, First.allCommunities.get(0).getBelonging(new Node("100099", false)), 0);
	}

	@Test
	public void layoutCentresCommunitiesAndStops() {
		Community com2 = First.allCommunities.get(2);
		// After this removal the community vertex must sit at the mean of the nine members still
		// in the graph.
		g.removeVertex(com2.nodes.get(0));
		MySpringLayout<Node, Edge> layout = new MySpringLayout<Node, Edge>(g, e -> 100);
		layout.setSize(new Dimension(600, 600));
		for (int i = 0; i < 20; i++)
			layout.step();
		Point2D.Double mean = new Point2D.Double();
		for (Node n : com2.nodes.subList(1, com2.nodes.size()))
			mean.setLocation(mean.x + layout.getX(n) / 9, mean.y + layout.getY(n) / 9);
		assertEquals(mean.x, layout.getX(com2.visualNode), 1e-9);
		assertEquals(mean.y, layout.getY(com2.visualNode), 1e-9);

		assertFalse(layout.done());
		layout.stopIt = true;
		Node friend = NetworkReader.knownNodes.get("100001");
		// Copied so that the comparison after step cannot be fooled by a point the layout changes
		// in place.
		Point2D before = (Point2D) layout.transform(friend).clone();
		layout.step();
		assertEquals(before, layout.transform(friend));
		assertTrue(layout.done());
	}
}
