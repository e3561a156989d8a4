package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fills the friends' names, links and pictures and the communities' like clouds from the Graph API.
 */
public class FacebookInterface {
	String graph = "https://graph.facebook.com/";

	/**
	 * An error answer, such as a missing or refused token, is printed and the next call goes on.
	 */
	public void connect(String accessToken) {
		for (Node n : NetworkReader.knownNodes.values()) {
			// Picture addresses are set before any request, so they are filled even when the token
			// is refused.
			n.picAddress = graph + n.name + "/picture?type=large";
			n.picSmallAdd = graph + n.name + "/picture?type=square";
			try {
				JSONObject o = read(graph + n.name + "?fields=name,link&access_token=" + accessToken);
				n.realName = o.getString("name");
				// A missing link does not fail the node; a missing name throws and leaves realName
				// unset.
				n.link = o.optString("link");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A like that several members share is added once per member, so it weighs more.
		for (Community c : First.allCommunities)
			for (Node n : c.nodes)
				try {
					JSONArray likes = read(graph + n.name + "/likes?access_token=" + accessToken)
							.getJSONArray("data");
					for (int i = 0; i < likes.length(); i++)
						c.cloud.addTag(likes.getJSONObject(i).getString("name"));
				} catch (Exception e) {
					e.printStackTrace();
				}
	}

	JSONObject read(String address) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
		// From 400 up the body is read from the error stream, since getInputStream throws for
		// those codes.
		boolean ok = con.getResponseCode() < 400;
		JSONObject o = new JSONObject(new JSONTokener(ok ? con.getInputStream() : con.getErrorStream()));
		if (!ok)
			throw new IOException(con.getResponseCode() + " " + o);
		return o;
	}
}
