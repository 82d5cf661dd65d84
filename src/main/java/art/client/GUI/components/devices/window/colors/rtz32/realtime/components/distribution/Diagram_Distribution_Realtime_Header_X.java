/*
 * Draws the time axis above the content strips. It draws one dotted grid line per second, plus a
 * solid tick and a label every scale seconds. scale is the smallest multiple of 5 whose span fits
 * a three-digit label. The content panel receives its duration separately, and the two must be
 * given the same value for the grid to line up with the bars.
 */
package art.client.GUI.components.devices.window.colors.rtz32.realtime.components.distribution;

import art.library.gui.FlatGUI;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Header panel that paints the seconds timeline with its scale and grid lines
 */
public class Diagram_Distribution_Realtime_Header_X extends JPanel 
{	
	private RTZ32_Controller rtz32 = null;
	private RTZ32_Distribution distribution = null;
	private int duration = 0;
	
	public Diagram_Distribution_Realtime_Header_X(RTZ32_Controller rtz32, int duration)
	{
		this.rtz32 = rtz32;
		this.duration = duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public void paintTimeline(Graphics2D g2)
	{
		try {
			RTZ32_Configuration configuration = rtz32.getDeviceConfiguration().rtz32;
			
			int w = getWidth(), h = getHeight(), scale = 0;
			// Height of the label band at the top; the per-second grid starts below it.
			double h1 = 25;
			
			//BAR WIDTH & SCALE
			double dx = (double)(w)/duration;
			for (int i = 0; i < 10; i++) {
				int width = g2.getFontMetrics().stringWidth("999");
				// For example, with dx 4 and "999" 20 pixels wide, i 0 needs 20 < 4 and fails,
				// while i 1 needs 20 < 24 and gives scale 5.
				if ( width < ( dx+dx*i*5 ) ) {scale = i*5; break;}
			}
			// When no i fits, or i 0 fits, scale stays 0. Raising it to at least 5 keeps the label
			// loop below advancing.
			scale = Math.max(scale, 5);
			
			//VERTICAL LINES
			g2.setColor(FlatGUI.lookDesign.getColor("label.color.foreground").brighter().brighter().brighter());
			g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[] {1, 3}, 0));
			for (double i = 0; i <= duration; i+=1) {
				g2.draw(new Line2D.Double(dx*i, h1, dx*i, h));
			}
			
			//TIMELINE SCALE
			g2.setStroke(new BasicStroke(1F));
			Font font = FlatGUI.lookDesign.getFont("label.font").deriveFont(FlatGUI.lookDesign.getFont("label.font").getSize()-2.5F);
			for (double i = 0; i <= duration; i += scale) 
			{
				g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
				g2.draw(new Line2D.Double(dx*i, 0, dx*i, h));
				
				g2.setColor(FlatGUI.lookDesign.getColor("label.color.foreground"));
				// Each label names the second at the right end of its cell: cell 0..scale is
				// labeled scale, right-aligned with a 5 pixel margin.
				Diagram_Distribution_Realtime.drawRightString(g2, ""+(int)(i+scale), new Rectangle2D.Double(dx*i, 0, dx*scale, h1), font);
			}
			
			//LINES
			g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
			g2.draw(new Rectangle2D.Double(0, 0, w, h1));
			// The first rectangle frames the label band, the second the whole header.
			g2.draw(new Rectangle2D.Double(0, 0, w, h));
			
			
		}catch (Exception e) {}
	}
}
