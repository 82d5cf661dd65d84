/*
 * Draws the left-hand captions that line up with the content strips. paintGroups labels each valid
 * group row with its number, type code and type name under a rotated caption. paintPhases and
 * paintFooter label the saturation, phase, ACR and trolley strips at fixed pixel offsets. Rows are
 * laid out with the same truncated height as the content panel's paintGroups, so both must receive
 * the same height. Columns are fixed: the rotated caption in 0..50, the number from 60, the type
 * code in 90..125 and the type name from 135.
 */
package art.client.GUI.components.devices.window.colors.rtz32.realtime.components.distribution;

import art.library.gui.FlatGUI;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.servers.Shared;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Header panel that paints the group number, type and type name of each valid group
 */
public class Diagram_Distribution_Realtime_Header_Y extends JPanel 
{	
	private RTZ32_Controller rtz32 = null;
	
	public Diagram_Distribution_Realtime_Header_Y(RTZ32_Controller rtz32)
	{
		this.rtz32 = rtz32;
		setLayout(null);
	}
	public void paintGroups(Graphics2D g2, int height)
	{
		try {
			RTZ32_Configuration configuration = rtz32.getDeviceConfiguration().rtz32;
			int w = getWidth(), h = height;
			g2.setStroke(new BasicStroke(1F));
			
			//HEADER
			Font font = FlatGUI.lookDesign.getFont("label.font");
			g2.setColor(FlatGUI.lookDesign.getColor("button.color.foreground"));
			
			//SET BAR HEIGHT
			int numberBars = configuration.getNumberValidGroups();
			// Truncated to whole pixels exactly like the content rows: h 100 with 3 groups gives
			// 33.
			double dy = (int)(((double)h)/numberBars);
			
			//GROUPS
			g2.setColor(FlatGUI.lookDesign.getColor("label.color.foreground"));
			// The rotation turns -90 degrees about the center of the 50 pixel column so the
			// caption reads upward. The rotation after the draw reverses it about the same point,
			// which restores the transform for the rows below.
			g2.rotate(-Math.PI/2, 25, h/2);
			Diagram_Distribution_Realtime.drawCenteredString(g2, Shared.getMessage("Group"), new Rectangle2D.Double(0, 0, 50, h), font);
			g2.rotate(Math.PI/2, 25, h/2);
			
			double currenty = 0;
			for (int i = 0; i < configuration.getNumberValidGroups(); i++) {
				RTZ32_Configuration_Group group = configuration.groups[i];
				// Only the first getNumberValidGroups entries of groups are read, matching
				// getNumberBars and the content rows.
				Diagram_Distribution_Realtime.drawLeftString(g2, Shared.getMessage("G")+group.number, new Rectangle2D.Double(60, currenty, w-150, dy), font);
				Diagram_Distribution_Realtime.drawCenteredString(g2, ""+group.getType(), new Rectangle2D.Double(90, currenty, 35, dy), font);
				Diagram_Distribution_Realtime.drawLeftString(g2, group.getTypeName(), new Rectangle2D.Double(135, currenty, w, dy), font);
				
				currenty += dy;
			}
			
			//LINES
			g2.setColor(FlatGUI.lookDesign.getColor("button.color.background").darker());
			g2.draw(new Line2D.Double(0, 0, w, 0));
			// Column separators at 50, 90 and 125 run to twice the height.
			g2.draw(new Line2D.Double(50, 0, 50, h*2));
			g2.draw(new Line2D.Double(90, 0, 90, h*2));
			g2.draw(new Line2D.Double(125, 0, 125, h*2));
			
			currenty = 0;
			for (int i = 0; i < configuration.getNumberValidGroups(); i++) {
				currenty += dy;
				// A line under each row, starting at the column edge 50.
				g2.draw(new Line2D.Double(50, currenty, w, currenty));
			}			
		}catch (Exception e) {}
	}

	/**
	 * Captions of the saturation and phase strips, lined up with the content strips at 33 and 66.
	 */
	public void paintPhases(Graphics2D g2, int height)
	{
		try {
			int w = getWidth();
			Font font = FlatGUI.lookDesign.getFont("label.font");
			g2.setStroke(new BasicStroke(1F));
			g2.setColor(FlatGUI.lookDesign.getColor("label.color.foreground"));
			// Two 33 pixel bands starting at y 8; text is vertically centered in each.
			Diagram_Distribution_Realtime.drawLeftString(g2, Shared.getMessage("Saturation"), new Rectangle2D.Double(60, 8, w-60, 33), font);
			Diagram_Distribution_Realtime.drawLeftString(g2, Shared.getMessage("Phase"), new Rectangle2D.Double(60, 41, w-60, 33), font);
			
			g2.setColor(FlatGUI.lookDesign.getColor("button.color.background").darker());
			// Separators at the top and bottom of both bands.
			for (int y : new int[] {8, 41, 74}) g2.draw(new Line2D.Double(50, y, w, y));
			g2.draw(new Line2D.Double(50, 0, 50, height));
		}catch (Exception e) {}
	}
	
	/**
	 * Captions of the ACR strip and of the four trolley strips; the offsets mirror the content
	 * strips at H-190, H-135, H-110, H-85 and H-55 less the footer origin H-240.
	 */
	public void paintFooter(Graphics2D g2, int height)
	{
		try {
			int w = getWidth();
			Font font = FlatGUI.lookDesign.getFont("label.font");
			g2.setStroke(new BasicStroke(1F));
			g2.setColor(FlatGUI.lookDesign.getColor("label.color.foreground"));
			Diagram_Distribution_Realtime.drawLeftString(g2, "ACR", new Rectangle2D.Double(60, 50, w-60, 30), font);
			// Top edge of each trolley caption's 30 pixel band, in footer coordinates, for groups
			// 1 to 4.
			int[] y = {105, 130, 155, 185};
			for (int g = 1; g <= 4; g++) {
				Diagram_Distribution_Realtime.drawLeftString(g2, Shared.getMessage("Trolley")+" "+g, new Rectangle2D.Double(60, y[g-1], w-60, 30), font);
			}
			
			g2.setColor(FlatGUI.lookDesign.getColor("button.color.background").darker());
			g2.draw(new Line2D.Double(0, 0, w, 0));
			g2.draw(new Line2D.Double(50, 0, 50, height));
		}catch (Exception e) {}
	}
}
