/*
 * AWT panel that only sets a BorderLayout for children added later.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Panel;

public class MainPanel extends Panel {

	
	
	
	public MainPanel() {
		setLayout(new BorderLayout());
	}

}
