/*
 * Draws the realtime diagram of an RTZ32 controller: a 315 pixel wide column of row headers on the
 * left, a timeline across the top, and, to the right, the saturation, phase, group, cycle
 * reference, ACR and four trolley detector rows. The three diagram parts are not added here as
 * child components; paint draws all of them itself, shifting the graphics origin before each call
 * and back after it. A resize listener gives the parts their bounds, and timer repaints the whole
 * panel on each tick.
 */
package art.client.GUI.components.devices.window.colors.rtz32.realtime;

import art.client.GUI.components.devices.window.colors.rtz32.realtime.components.distribution.Diagram_Distribution_Realtime;
import art.client.GUI.components.devices.window.colors.rtz32.realtime.components.distribution.Diagram_Distribution_Realtime_Content;
import art.client.GUI.components.devices.window.colors.rtz32.realtime.components.distribution.Diagram_Distribution_Realtime_Header_X;
import art.client.GUI.components.devices.window.colors.rtz32.realtime.components.distribution.Diagram_Distribution_Realtime_Header_Y;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

public class RTZ32_PanelRealtime_Colors_Content extends JPanel {

    private RTZ32_Controller rtz32 = null;

    private Diagram_Distribution_Realtime_Header_Y diagram_Distribution_Realtime_Header_Y = null;
    private Diagram_Distribution_Realtime_Header_X diagram_Distribution_Realtime_Header_X = null;
    private Diagram_Distribution_Realtime_Content diagram_Distribution_Realtime_Content = null;

    public RTZ32_PanelRealtime_Colors_Content(RTZ32_Controller rtz32) {
        this.rtz32 = rtz32;

        diagram_Distribution_Realtime_Header_X = new Diagram_Distribution_Realtime_Header_X(rtz32, 150);
        diagram_Distribution_Realtime_Header_Y = new Diagram_Distribution_Realtime_Header_Y(rtz32);
        diagram_Distribution_Realtime_Content = new Diagram_Distribution_Realtime_Content(rtz32, 150);

        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                int w = RTZ32_PanelRealtime_Colors_Content.this.getWidth();
                int h = RTZ32_PanelRealtime_Colors_Content.this.getHeight();

                // dy is the remainder when the height below the 100 pixel header is divided by the
                // group count, so the group area is a whole multiple of that count; example: h =
                // 700 with 7 groups gives 600 - 85 * 7 = 5, leaving 595 pixels, 85 per group.
                int dy = (h - 100) - ((h - 100) / rtz32.getDeviceConfiguration().rtz32.groups.length) * rtz32.getDeviceConfiguration().rtz32.groups.length;

                // The header and content parts start at x = 315, right of the left column; the Y
                // header and the content start at y = 100.
                diagram_Distribution_Realtime_Header_X.setBounds(315, 75, w - 315, h);
                diagram_Distribution_Realtime_Header_Y.setBounds(0, 100, 315, h - 100 - dy);
                diagram_Distribution_Realtime_Content.setBounds(315, 100, w - 315, h - 100 - dy);
            }
        });
    }

    /**
     * Each tick redraws the whole panel, and paint draws every part again.
     */
    public void timer() {
        this.repaint();
    }

    @Override
    public void paint(Graphics graphics) {
        Graphics2D g2 = (Graphics2D) graphics;
        // format is applied to g2 first; the whole panel is then cleared to white.
        Diagram_Distribution_Realtime.format(g2);
        g2.setBackground(Color.white);
        g2.clearRect(0, 0, this.getWidth(), this.getHeight());

        // Assi
        g2.setComposite(Diagram_Distribution_Realtime_Content.composite1);

        // Each translate is undone right after its call, so every offset below is measured from
        // the panel's own top-left corner.
        g2.translate(315, 0);
        diagram_Distribution_Realtime_Header_X.paintTimeline(g2);
        g2.translate(-315, 0);

        g2.translate(0, 25);
        diagram_Distribution_Realtime_Header_Y.paintPhases(g2, 100);
        g2.translate(0, -25);

        // The footer takes the bottom 240 pixels; the groups header below is drawn from y = 125
        // with the panel height minus 340 as its height.
        g2.translate(0, this.getHeight() - 240);
        diagram_Distribution_Realtime_Header_Y.paintFooter(g2, 240);
        g2.translate(0, -(this.getHeight() - 240));

        g2.translate(0, 125);
        diagram_Distribution_Realtime_Header_Y.paintGroups(g2, this.getHeight() - 100 - 240);
        g2.translate(0, -125);


        // Contenuto
        diagram_Distribution_Realtime_Content.updateCycle();

        g2.translate(315, 33);
        // Saturation and phases are two 33 pixel rows, at y = 33 and y = 66.
        diagram_Distribution_Realtime_Content.paintSaturation(g2, 33);
        g2.translate(-315, -33);

        g2.translate(315, 66);
        diagram_Distribution_Realtime_Content.paintPhases(g2, 33);
        g2.translate(-315, -66);

        g2.translate(315, 125);
        diagram_Distribution_Realtime_Content.paintGroups(g2, this.getHeight() - 100 - 240);
        g2.translate(-315, -125);

        // The cycle reference uses the same origin and height as the groups and is drawn after
        // them, so it lies on top.
        g2.translate(315, 125);
        diagram_Distribution_Realtime_Content.paintCycleReference(g2, this.getHeight() - 100 - 240);
        g2.translate(-315, -125);

        g2.translate(315, this.getHeight() - 190);
        // The ACR row is 30 pixels high and starts 190 pixels above the bottom edge.
        diagram_Distribution_Realtime_Content.paintACR(g2, 30);
        g2.translate(-315, -(this.getHeight() - 190));

        g2.translate(315, this.getHeight() - 135);
        // The last argument picks detector rows 1 to 4, which start 135, 110, 85 and 55 pixels
        // above the bottom edge; each is given 30 pixels.
        diagram_Distribution_Realtime_Content.paintTrolleyDetectors(g2, 30, 1);
        g2.translate(-315, -(this.getHeight() - 135));

        g2.translate(315, this.getHeight() - 110);
        diagram_Distribution_Realtime_Content.paintTrolleyDetectors(g2, 30, 2);
        g2.translate(-315, -(this.getHeight() - 110));

        g2.translate(315, this.getHeight() - 85);
        diagram_Distribution_Realtime_Content.paintTrolleyDetectors(g2, 30, 3);
        g2.translate(-315, -(this.getHeight() - 85));

        g2.translate(315, this.getHeight() - 55);
        diagram_Distribution_Realtime_Content.paintTrolleyDetectors(g2, 30, 4);
        g2.translate(-315, -(this.getHeight() - 55));
    }
}
