/*
 * Holds the realtime colour diagram of one RTZ32 controller so that it fills this panel, and
 * passes each timer tick on to it so the diagram redraws.
 */
package art.client.GUI.components.devices.window.colors.rtz32.realtime;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class RTZ32_PanelRealtime_Colors extends JPanel {

    private RTZ32_Controller rtz32 = null;
    private RTZ32_PanelRealtime_Colors_Content content = null;

    private FlatTableInput table1 = null;

    public RTZ32_PanelRealtime_Colors(RTZ32_Controller rtz32) {
        this.rtz32 = rtz32;

        initialise();
    }

    /**
     * A tick goes only to the content panel, which repaints itself.
     */
    public void timer() {
        if (content != null) content.timer();
    }

    private void initialise() {
        new FlatPanel();

        this.table1 = new FlatTableInput(150);

        this.content = new RTZ32_PanelRealtime_Colors_Content(rtz32);

        this.setLayout(new BorderLayout());
        // In the centre of the border layout the content gets all of this panel's space, so its
        // resize listener runs on each resize.
        this.add(content, BorderLayout.CENTER);

    }
}
