/*
 * Drives the First applet end to end through a hand-made AppletStub whose parameters name a folder
 * of edge files and the local server that FacebookInterfaceTest starts. Each test clears the
 * static state that First and NetworkReader keep, starts the applet, and waits for First.vv to
 * appear. It then clicks vertices on the event thread and inspects what First.panelRight holds in
 * its BorderLayout regions. The last test writes a generated network to target/large and checks
 * which edges and vertices the viewer keeps.
 */
package unnamed;

import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.PrintWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import edu.uci.ics.jung.graph.Graph;

public class FirstTest {
	@BeforeClass
	public static void startStub() throws Exception {
		FacebookInterfaceTest.startStub();
	}

	@AfterClass
	public static void stopStub() {
		FacebookInterfaceTest.stopStub();
	}

	/** A click that hangs the event thread fails its test and the ones after it. */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@Before
	public void clear() {
		NetworkReader.knownNodes.clear();
		First.allCommunities.clear();
		// Clearing vv lets the wait loop in start see this test's viewer, not the one left by an
		// earlier test.
		First.vv = null;
	}

	String loading;

	/**
	 * Starts the applet as its host does, with no id (the fallback names the sample files): init,
	 * then the graph 200 ms later. loading keeps what init showed.
	 */
	First start(File folder) throws Exception {
		final Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("access_token", "test-token");
		parameters.put("server", folder.toURI().toString());
		parameters.put("graph", FacebookInterfaceTest.graph);
		First applet = new First();
		applet.setStub(new AppletStub() {
			public String getParameter(String name) {
				return parameters.get(name);
			}

			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return null;
			}

			public URL getCodeBase() {
				return null;
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		// init runs on the event thread, as Swing needs, and the label is read in the same call so
		// it still holds the loading text.
		SwingUtilities.invokeAndWait(() -> {
			applet.init();
			Container shown = (Container) applet.getContentPane().getComponent(0);
			loading = ((JLabel) shown.getComponent(0)).getText();
		});
		// Waits at most 300 × 100 ms = 30 s for the viewer to be set.
		for (int i = 0; i < 300 && First.vv == null; i++)
			Thread.sleep(100);
		// An empty task on the event thread returns only after the events queued before it have
		// run.
		SwingUtilities.invokeAndWait(() -> {
		});
		return applet;
	}

	/** Clicks the viewer where n is drawn. */
	void click(Node n) throws Exception {
		// Maps the layout position to screen coordinates through the viewer's transformer, so the
		// click lands on the drawn vertex.
		Point2D p = First.vv.getRenderContext().getMultiLayerTransformer().transform(First.layout.transform(n));
		SwingUtilities.invokeAndWait(() -> First.vv.dispatchEvent(new MouseEvent(First.vv, MouseEvent.MOUSE_CLICKED,
				0, 0, (int) p.getX(), (int) p.getY(), 1, false, MouseEvent.BUTTON1)));
	}

	/** What the side panel shows at place. */
	Container shown(String place) {
		// getLayoutComponent returns whatever sits at that region; the cast assumes the panel put
		// a container there.
		return (Container) ((BorderLayout) First.panelRight.getLayout()).getLayoutComponent(place);
	}

	@Test
	public void startShowsLoadingThenTheGraph() throws Exception {
		First applet = start(new File("stubs"));
		// The sample files' id appears because no id parameter is given.
		assertEquals("loading ... 1234567890", loading);
		assertTrue(SwingUtilities.isDescendingFrom(First.vv, applet.getContentPane()));
		assertTrue(SwingUtilities.isDescendingFrom(First.panelRight, applet.getContentPane()));
		// 40 friends plus one vertex for each of the four communities.
		assertEquals(40 + 4, First.vv.getGraphLayout().getGraph().getVertexCount());
	}

	@Test
	public void clickOnCommunityShowsPicturesAndTags() throws Exception {
		start(new File("stubs"));
		Community com0 = First.allCommunities.get(0);
		// too wide for the side panel even at the smallest font size
		String longLike = "the international society of amateur astronomers and telescope builders of northern europe";
		com0.cloud.addTag(longLike);
		click(com0.visualNode);
		Container pictures = shown(BorderLayout.NORTH);
		// One label per picture, each 50 px wide.
		assertEquals(10, pictures.getComponentCount());
		assertEquals(50, ((JLabel) pictures.getComponent(0)).getIcon().getIconWidth());
		String tags = "";
		for (Component tag : shown(BorderLayout.CENTER).getComponents())
			tags += ((JLabel) tag).getText();
		assertTrue(tags, tags.contains("chess") && tags.contains("jazz") && tags.contains(longLike));
	}

	@Test
	public void clickOnFriendShowsPictureNameAndLink() throws Exception {
		start(new File("stubs"));
		click(NetworkReader.knownNodes.get("100001"));
		assertEquals(200, ((JLabel) shown(BorderLayout.NORTH)).getIcon().getIconWidth());
		Container text = shown(BorderLayout.CENTER);
		assertTrue(((JLabel) text.getComponent(0)).getText().startsWith("Alice Martin"));
		assertTrue(((JLabel) text.getComponent(1)).getText().contains("100001\">See HomePage"));
	}

	@Test
	public void largeNetworkKeepsOnlyEdgesInsideCommunities() throws Exception {
		// com0 and com1 are chains of 100 friends, joined by one edge; 200 to 249 are in no
		// community; com2's two members have edges outside it alone.
		File folder = new File("target/large");
		folder.mkdirs();
		PrintWriter edges = new PrintWriter(new File(folder, "1234567890.edg"));
		PrintWriter communities = new PrintWriter(new File(folder, "1234567890_out.edg"));
		for (int i = 0; i < 250; i++) {
			// Skipping i % 100 == 99 splits the ids into chains 0–99 and 100–199 of 99 edges each,
			// plus 200–250, which includes 249–250.
			if (i % 100 != 99)
				edges.println(i + " " + (i + 1));
			// Writes ids 0 to 99 and 100 to 199 as two community lines; ids 200 and above go on no
			// line.
			communities.print(i < 200 ? i + (i % 100 == 99 ? "\n" : " ") : "");
		}
		// 0–100 joins com0 and com1; 250–0 and 251–100 give com2's members edges to the other
		// communities only.
		edges.println("0 100\n250 0\n251 100");
		communities.println("250 251");
		edges.close();
		communities.close();
		start(folder);
		Graph<Node, Edge> g = First.vv.getGraphLayout().getGraph();
		// Only the two 99-edge chains remain.
		assertEquals(99 + 99, g.getEdgeCount());
		for (Edge e : g.getEdges())
			assertTrue(e.n1.isInSameCommunityThan(e.n2));
		// 200 members of com0 and com1 plus their two community vertices; com2's vertex and the
		// friends outside communities are absent.
		assertEquals(200 + 2, g.getVertexCount());
		assertFalse(g.containsVertex(NetworkReader.knownNodes.get("225")));
		assertFalse(g.containsVertex(First.allCommunities.get(2).visualNode));
	}
}
