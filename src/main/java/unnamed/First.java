/*
 * Applet that loads a graph and its communities from two files under a server folder, lays the
 * graph out and shows it in a JUNG viewer with a side panel. init shows a loading label and defers
 * displayGraph through a one-shot timer; displayGraph reads both files, runs the spring layout,
 * then builds the viewer. The static layout, vv and panelRight are shared with the nested
 * renderer, shape transformer and click listener, so displayGraph must finish before those are
 * used. Community nodes are drawn as translucent discs around their members, and people as pie
 * charts of their communities.
 */
package unnamed;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;
import edu.uci.ics.jung.visualization.RenderContext;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;
import edu.uci.ics.jung.visualization.control.ViewScalingControl;
import edu.uci.ics.jung.visualization.decorators.AbstractVertexShapeTransformer;
import edu.uci.ics.jung.visualization.renderers.BasicVertexRenderer;
import edu.uci.ics.jung.visualization.transform.shape.GraphicsDecorator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.apache.commons.collections15.Transformer;
import org.mcavallo.opencloud.Tag;

public class First extends JApplet {
	/**
	 * Side length of the square layout area, 15 units per node read from the edge file; 100 nodes
	 * give a 1500 by 1500 area.
	 */
	static int sizeWindow;

	/**
	 * Static so the static renderer and shape transformer classes can read node positions;
	 * displayGraph sets it before the viewer is built.
	 */
	static MySpringLayout<Node, Edge> layout;

	/**
	 * Replaces the default vertex painting; the incoming shape supplies only the centre, while a
	 * community disc's size comes from the current layout positions.
	 */
	static class MyPieRenderer2 extends BasicVertexRenderer<Node, Edge> {
		public MyPieRenderer2() {
		}

		/**
		 * Paints a translucent circle around a community vertex, or a pie
		 * with one slice per community for a regular vertex.
		 */
		@Override
		protected void paintShapeForVertex(RenderContext<Node, Edge> rc,
				Node v, Shape shape) {
			GraphicsDecorator graphicsContext = rc.getGraphicsContext();
			Point2D center = new Point2D.Double(shape.getBounds2D().getCenterX(),
					shape.getBounds2D().getCenterY());

			// Number of slices; each gets 360 / nbCom degrees by integer division, so three
			// communities give slices starting at 0, 120 and 240.
			int nbCom = v.communities.size();
			int angStart = 0;
			if (v.isCom) {
				Community com = v.reelCom;
				Point2D.Double vp = new Point2D.Double(layout.getX(v), layout
						.getY(v));
				// The radius is the distance from the community node to its farthest member whose
				// best community is this one; members that lean to another community do not widen
				// the disc.
				double dist = 0;
				for (Node nn : com.nodes) {
					if (nn.getBestCom() == v.reelCom) {
						Point2D.Double pp = new Point2D.Double(layout
								.getX(nn), layout.getY(nn));
						dist = Math.max(dist, pp.distance(vp));
					}
				}
				Ellipse2D.Double circle = new Ellipse2D.Double();
				// Twice that radius plus a margin of 50: a farthest member 40 away gives a disc
				// 130 across, centred on the vertex.
				double diam = (dist * 2 + 50);
				circle.setFrame(center.getX() - diam / 2.0 + 1, center.getY()
						- diam / 2.0, diam, diam);
				// Alpha 60 of 255 keeps the disc see-through, so what lies beneath it still shows.
				Color colorTranslucid = new Color(v.reelCom.c.getRed(), v.reelCom.c.getGreen(),
						v.reelCom.c.getBlue(), 60);
				graphicsContext.setPaint(colorTranslucid);
				graphicsContext.fill(circle);
				// Community nodes get no pie, so return before the slice drawing.
				return;
			}
			// A regular vertex is a pie 20 units across, with one slice per community in list
			// order; a node without communities gets a single full black disc.
			Arc2D.Double arc = new Arc2D.Double(Arc2D.PIE);
			if (v.communities.size() != 0)
				for (Community c : v.communities) {
					arc.setFrame(center.getX() - 10, center.getY() - 10, 20, 20);
					arc.setAngleStart(angStart);
					arc.setAngleExtent(360 / nbCom);
					angStart += 360 / nbCom;
					graphicsContext.setPaint(c.c);
					graphicsContext.fill(arc);
				}
			else {
				arc.setFrame(center.getX() - 10, center.getY() - 10, 20, 20);
				arc.setAngleStart(0);
				arc.setAngleExtent(360);
				angStart += 360;
				graphicsContext.setPaint(Color.black);
				graphicsContext.fill(arc);
			}

		}
	}

	/**
	 * Gives each vertex an ellipse sized by the size transformer: 25 for people, and for community
	 * nodes the same diameter rule as the renderer, so the pickable shape matches the painted
	 * disc.
	 */
	private static class myShapeTransformer extends
			AbstractVertexShapeTransformer<Node> implements
			Transformer<Node, Shape> {
		public myShapeTransformer() {
			setSizeTransformer(new Transformer<Node, Integer>() {

				@Override
				public Integer transform(Node v) {
					if (v.isCom) {
						Community com = v.reelCom;
						Point2D.Double vp = new Point2D.Double(layout.getX(v),
								layout.getY(v));
						double dist = 0;
						for (Node nn : com.nodes) {
							if (nn.belongsToCom(v.reelCom)) {
								Point2D.Double pp = new Point2D.Double(layout
										.getX(nn), layout.getY(nn));

								dist = Math.max(dist, pp.distance(vp));

							}
						}
						return (int) (dist * 2) + 50;
					} else {
						return 25;
					}
				}

			});
		}

		/**
		 * factory builds the ellipse from the size transformer set in the constructor.
		 */
		public Shape transform(Node node) {
			return factory.getEllipse(node);
		}

	}

	/**
	 * Every community read by NetworkReader.readCom, in file order.
	 */
	public static Vector<Community> allCommunities = new Vector<Community>();

	/**
	 * Side panel that the click listener refills with details of the clicked vertex.
	 */
	public static JPanel panelRight = new JPanel(new BorderLayout());
	/**
	 * Static so the click listener can pick vertices; null until displayGraph builds it.
	 */
	static VisualizationViewer<Node, Edge> vv;

	/**
	 * Id taken from the applet parameter; it names both data files.
	 */
	public static String myUID = "";
	Timer timer;

	JLabel loading;

	public void init() {
		myUID = getParameter("id");
		// Without an id parameter a fixed default id is used.
		if (myUID == null)
			myUID = "1234567890";
		setSize(800, 800);

		JPanel loadingPanel = new JPanel();
		loadingPanel.setLayout(new BorderLayout());
		loading = new JLabel("loading ... " + myUID);
		loadingPanel.add(loading, BorderLayout.NORTH);

		getContentPane().add(loadingPanel);
		repaint();
		validate();
		repaint();

		ActionListener taskPerformer = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				displayGraph();
			}
		};

		// A one-shot 200 ms Swing timer runs displayGraph later on the event thread, so the
		// loading label can be shown before the long load starts.
		timer = new javax.swing.Timer(200, taskPerformer);
		timer.setRepeats(false);
		timer.start();
	}

	/**
	 * Loads both files, lays the graph out, builds the viewer and swaps it in for the loading
	 * panel; it runs once, from the timer.
	 */
	public void displayGraph() {

		// The "server" parameter names the folder that holds both files.
		String server = getParameter("server");
		if (server == null)
			server = "http://203.0.113.4/~facebook/swf/";
		// The edge file is the server folder plus id plus .edg; the community file read next adds
		// _out before .edg.
		String fileToLoad = server + myUID
				+ ".edg";
		UndirectedSparseGraph<Node, Edge> g = new UndirectedSparseGraph<Node, Edge>();
		NetworkReader.createNetwork(fileToLoad, g);

		// Computed before readCom and from people only, since community nodes never enter
		// knownNodes.
		sizeWindow = NetworkReader.knownNodes.size() * 15;
		NetworkReader.readCom(server + myUID
				+ "_out.edg", g);

		FacebookInterface fb = new FacebookInterface();
		// An optional graph parameter overrides the interface's graph field before connecting with
		// the access_token parameter.
		if (getParameter("graph") != null)
			fb.graph = getParameter("graph");
		fb.connect(getParameter("access_token"));

		// Per-edge value given to the layout: 65 when both ends share a best community, otherwise
		// 200, including when either end has no community.
		Transformer<Edge, Integer> edgeSize = new Transformer<Edge, Integer>() {
			public Integer transform(Edge e) {
				if (e.n1.isInSameVisualCommunityThan(e.n2))
					return 65;
				return 200;
			}
		};

		// Every edge is drawn dark grey at alpha 120.
		Transformer<Edge, Paint> edgePaint = new Transformer<Edge, Paint>() {
			public Paint transform(Edge e) {
				return new Color(40, 40, 40, 120);
			}
		};

		layout = new MySpringLayout<Node, Edge>(g, edgeSize);
		layout.setSize(new Dimension(sizeWindow, sizeWindow));

		// Seeds each person who has a community at the origin point of its best community;
		// community nodes and people without a community are not placed here.
		for (Node n : g.getVertices()) {
			if (n.communities.size() > 0) {
				layout.setLocation(n, new Point2D.Double(n.getBestCom().origin.x,
						n.getBestCom().origin.y));
			}
		}
		
		// large graphs: keep only intra-community edges, then drop isolated
		// nodes and communities left without nodes
		if(NetworkReader.knownNodes.size() > 250)
		{
			// A copy is needed because removing edges while iterating the graph's live edge view
			// would throw ConcurrentModificationException.
			Vector<Edge> edges = new Vector<Edge>(g.getEdges());
			for(Edge e : edges)
			{
				// Any shared community keeps the edge, not only a shared best one: a node in A and
				// B and another in B and C keep their edge.
				if(!e.n1.isInSameCommunityThan(e.n2))
					g.removeEdge(e);
			}
			// knownNodes holds only people, so community nodes, which have no edges, are not
			// removed here; a removed person can still be listed in a community's nodes.
			for(Node n : NetworkReader.knownNodes.values())
				if(g.getNeighborCount(n) == 0)
					g.removeVertex(n);
			// A community node is removed only when none of its members is still in the graph.
			Vector<Node> vertices = new Vector<Node>(g.getVertices());
			for(Node n : vertices)
			{
				if(n.isCom)
				{
					boolean empty=true;
					for(Node nn : n.reelCom.nodes)
						if(g.containsVertex(nn))
							empty=false;
					if(empty)
						g.removeVertex(n);
				}
			}
		}

		// All 200 layout steps run here on the calling thread, before the viewer exists; the
		// printed line is progress output.
		for (int i = 0; i < 200; i++) {
			System.out.println("step : " + i);
			layout.step();
		}		
		
		layout.stopIt = true;

		vv = new VisualizationViewer<Node, Edge>(layout);
		vv.setPreferredSize(new Dimension(600, 800));

		// Scales the view so the whole layout area fits the viewer.
		vv.scaleToLayout(new ViewScalingControl());
		// Create a graph mouse and add it to the visualization viewer
		DefaultModalGraphMouse gm = new DefaultModalGraphMouse<Node, Edge>();
		// Transforming mode makes drags pan and the wheel zoom instead of moving vertices.
		gm.setMode(ModalGraphMouse.Mode.TRANSFORMING);

		vv.setGraphMouse(gm);

		vv.getRenderer().setVertexRenderer(new MyPieRenderer2());

		vv.addMouseListener(new myMouseMotionListener());

		myShapeTransformer s = new myShapeTransformer();

		vv.getRenderContext().setVertexShapeTransformer(s);
		vv.getRenderContext().setEdgeDrawPaintTransformer(edgePaint);

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(vv, BorderLayout.CENTER);
		mainPanel.add(panelRight, BorderLayout.EAST);
		panelRight.setPreferredSize(new Dimension(300, 300));
		panelRight.setBackground(Color.LIGHT_GRAY);
		panelRight.setBorder(BorderFactory.createLineBorder(Color.black));

		// Replaces the loading panel; validate lays out the new panel, and the repaints around it
		// redraw the applet.
		getContentPane().removeAll();
		getContentPane().add(mainPanel);
		repaint();
		validate();
		repaint();
	}

	/**
	 * Fills panelRight for a clicked vertex: a community shows member thumbnails and a tag cloud,
	 * and a person shows a picture, name and link label.
	 */
	public static class myMouseMotionListener implements MouseListener {
		public void mouseClicked(MouseEvent event) {
			Node n = null;
			try {
				// Any exception while picking leaves n null, so the click is ignored.
				n = vv.getPickSupport().getVertex(vv.getGraphLayout(),
						event.getX(), event.getY());
			} catch (Exception e) {
			}
			if (n != null) {
				if (n.isCom) {
					System.out.println("pouet");
					panelRight.removeAll();

					JPanel miniatures = new JPanel();
					// Six columns with as many rows as needed: 13 members give ceil(13 / 6.0) = 3
					// rows.
					miniatures.setLayout(new GridLayout((int) Math
							.ceil(n.reelCom.nodes.size() / 6.0), 6));
					for (Node member : n.reelCom.nodes)
						try {
							// Each thumbnail is loaded from the member's picSmallAdd; a malformed
							// address just skips that member.
							miniatures.add(new JLabel(new ImageIcon(new URL(
									member.picSmallAdd))));
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
					JPanel tags = new JPanel();

					for (Tag t : n.reelCom.cloud.tags()) {
						double multiplicator = 9;
						JLabel j = new JLabel();
						// Font size is weight times 9, at least 12: weight 2.5 gives 22.5, rounded
						// to 23 points.
						j.setFont(new Font("Serif", Font.PLAIN, Math.max(12,
								(int) Math.round(t.getWeight() * multiplicator))));
						 j.setText(" " +t.getName()+" ");
						// Each colour channel is random from 30 to 209, keeping tags away from
						// pure black and white.
						j.setForeground(new Color((int) (Math.random() * 180 + 30), 
								(int) (Math.random() * 180 + 30), (int)(Math.random() * 180 + 30)));
						// shrink the font until the tag fits in the side panel, or down to size 12
						while(j.getPreferredSize().getWidth() >= 290 && multiplicator > 0)
						{
							// The factor drops by one before each use, so weight 4 goes from 36 to
							// 32, 28 and so on; once the factor reaches 0 the size is 12 and the
							// loop ends even if the label is still too wide. The retried text
							// drops the padding spaces.
							j.setFont(new Font("Serif", Font.PLAIN, Math.max(12,
								(int) Math.round(t.getWeight() * --multiplicator))));
							j.setText(t.getName());
						}
						System.out.println(t.getName()+" "+ t.getWeight());
						tags.add(j);
					}
					
					// Thumbnails appear only for communities of at most 30 members; larger ones
					// show only the tags.
					if(n.reelCom.nodes.size() <= 30)
						panelRight.add(miniatures, BorderLayout.NORTH);
					panelRight.add(tags, BorderLayout.CENTER);
					
					panelRight.repaint();
					panelRight.validate();
					return;
				}
				panelRight.removeAll();
				System.out.println(n.picAddress);
				URL url = null;
				try {
					url = new URL(n.picAddress);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				// A malformed picAddress leaves url null and gives an empty icon instead of
				// failing.
				ImageIcon picture = url == null ? new ImageIcon() : new ImageIcon(url);
				panelRight.add(new JLabel(picture), BorderLayout.NORTH);
				JPanel cent = new JPanel();
				cent.add(new JLabel(n.realName + " \n"));
				
				cent.add(new JLabel("<html><a href=\""+n.link+"\">See HomePage</a></html>"));
				panelRight.add(cent, BorderLayout.CENTER);
				panelRight.repaint();
				panelRight.validate();
				System.out.println(n.name);
			}
		}

		public void mouseEntered(MouseEvent event) {
		}

		public void mouseExited(MouseEvent event) {
		}

		public void mousePressed(MouseEvent event) {
		}

		public void mouseReleased(MouseEvent event) {
		}
	}

	public static void main() {
	}

}
