/*
 * Reads a graph and its communities from text files fetched by URL into a JUNG graph.
 * createNetwork must run first: it fills knownNodes, and readCom then looks members up there by
 * name. Both read through initRead's shared reader br, and errors are printed, not passed to the
 * caller.
 */
package unnamed;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.StringTokenizer;

public class NetworkReader {

	/**
	 * Maps each name to its single Node, so a name seen on several lines reuses one vertex.
	 */
	static HashMap<String, Node> knownNodes = new HashMap<String, Node>();

	static InputStream ips;
	static BufferedReader br = null;
	public static Long currentStep;

	/**
	 * Opens the URL as a line reader in br; a bad URL or a failed connection is printed, not
	 * thrown.
	 */
	public static void initRead(String file) {

		try {

			try {
				URL u = new URL(file);

				br = new BufferedReader(new InputStreamReader(u.openStream()));

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each line holds a source and a destination name separated by spaces, and extra tokens are
	 * ignored; the edge is stored in the graph and in both nodes' edges lists.
	 */
	public static void createNetwork(String fileToLoad,
			UndirectedSparseGraph<Node, Edge> g) {

		initRead(fileToLoad);
		String line;
		String source = null;
		String destination = null;
		try {
			while ((line = br.readLine()) != null) {
				StringTokenizer tokens = new StringTokenizer(line, " ");

				try {
					source = tokens.nextToken();
					destination = tokens.nextToken();
				} catch (Exception e) {
					System.out.println("source : " + source);
					System.out.println("destination : " + destination);
				}

				Node nsource = new Node(source, false);
				if (!knownNodes.containsKey(source)) {

					knownNodes.put(source, nsource);
					g.addVertex(nsource);
				} else
					nsource = knownNodes.get(source);

				Node ndestination = new Node(destination, false);
				if (!knownNodes.containsKey(destination)) {

					knownNodes.put(destination, ndestination);
					g.addVertex(ndestination);
				} else
					ndestination = knownNodes.get(destination);

				// add arc
				Edge e = new Edge(nsource, ndestination);
				g.addEdge(e, nsource, ndestination);
				nsource.edges.add(e);
				ndestination.edges.add(e);
			}
			br.close();
			System.out.println("nb nodes : " + knownNodes.size());

		} catch (Exception e) {
			System.out.println("source : " + source);
			e.printStackTrace();
		}
	}

	/**
	 * Each line becomes one community, named com0, com1 and so on in line order, with its own
	 * vertex added to the graph but joined by no edge; a name on several lines belongs to several
	 * communities.
	 */
	public static void readCom(String fileToLoad,
			UndirectedSparseGraph<Node, Edge> g) {

		initRead(fileToLoad);
		String line;
		String source = null;
		try {
			int i = 0;
			// each line lists the member node names of one community
			while ((line = br.readLine()) != null) {
				StringTokenizer tokens = new StringTokenizer(line, " ");
				String nameCom = "com"+(i++);
				Community c = new Community( nameCom  );
				Node visual = new Node(nameCom, true);
				visual.reelCom = c;
				c.visualNode = visual;
				
				g.addVertex( visual );
				First.allCommunities.add(c);
				
				while (tokens.hasMoreTokens()) {
					String nameNode = tokens.nextToken();
					
					c.nodes.add(knownNodes.get(nameNode) );
					knownNodes.get(nameNode).communities.add(c);
				}
			}
			br.close();

		} catch (Exception e) {
			System.out.println("source : " + source);
			e.printStackTrace();
		}
	}

	private static int step = 0;
}
