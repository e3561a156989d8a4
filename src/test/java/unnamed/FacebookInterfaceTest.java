/*
 * Runs FacebookInterface.connect against a local HTTP server started from stubs/graph.py, which
 * listens on the port it is given and accepts the token it is given. Before each test the sample
 * network is read again and fb.graph is pointed at that server. One test checks that a good token
 * fills names, links, picture addresses and like clouds. The other checks that a refused token
 * leaves names null and clouds empty, while the picture addresses, which are built without a
 * request, are still set.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class FacebookInterfaceTest {
	static Process stub;
	static String graph;

	/** Starts the Graph API stand-in of stubs/ on a free port, with the token "test-token". */
	@BeforeClass
	public static void startStub() throws Exception {
		// Binding port 0 lets the system pick an unused port; closing the socket frees that port
		// for the script to bind.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		stub = new ProcessBuilder("python3", "stubs/graph.py", "" + port, "test-token").inheritIO().start();
		graph = "http://localhost:" + port + "/graph/";
		// Tries to connect up to 101 times, 100 ms apart (about 10 s), until the script listens;
		// the last failure is rethrown so the class fails at setup.
		for (int i = 0;; i++)
			try {
				new Socket("localhost", port).close();
				return;
			} catch (IOException e) {
				if (i == 100)
					throw e;
				Thread.sleep(100);
			}
	}

	@AfterClass
	public static void stopStub() {
		stub.destroy();
	}

	FacebookInterface fb = new FacebookInterface();

	@Before
	public void readSample() {
		// Reuses NetworkReaderTest's setup, which clears the static node and community state, so
		// each test starts from the same 40 friends and four communities.
		new NetworkReaderTest().readSample();
		fb.graph = graph;
	}

	@Test
	public void fillsNamesPicturesAndClouds() {
		fb.connect("test-token");
		Node alice = NetworkReader.knownNodes.get("100001");
		assertEquals("Alice Martin", alice.realName);
		assertTrue(alice.link.endsWith("100001"));
		assertEquals(graph + "100001/picture?type=large", alice.picAddress);
		assertEquals(graph + "100001/picture?type=square", alice.picSmallAdd);
		for (Node n : NetworkReader.knownNodes.values())
			assertNotNull(n.realName);
		// in com0, chess is liked by several members, cats by 100010 alone
		Community com0 = First.allCommunities.get(0);
		// connect adds a tag once per member who likes it, so chess, liked by several members,
		// must outscore cats, liked by one.
		assertTrue(com0.cloud.getTag("chess").getScore() > com0.cloud.getTag("cats").getScore());
	}

	@Test
	public void refusedTokenLeavesNoName() {
		fb.connect("wrong-token");
		Node alice = NetworkReader.knownNodes.get("100001");
		// read throws for a status of 400 or more, and connect catches it before realName is set.
		assertNull(alice.realName);
		assertEquals(graph + "100001/picture?type=large", alice.picAddress);
		assertEquals(graph + "100001/picture?type=square", alice.picSmallAdd);
		assertEquals(0, First.allCommunities.get(0).cloud.size());
	}
}
