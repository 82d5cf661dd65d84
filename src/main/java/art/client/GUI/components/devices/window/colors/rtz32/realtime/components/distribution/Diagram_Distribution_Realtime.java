/*
 * Static Java2D helpers shared by the distribution diagram panels: format sets quality rendering
 * hints, the draw*String methods place text right-, left- or center-aligned, and getNumberBars
 * counts rows from the configuration. The text helpers come in two forms. The rectangle forms
 * align text inside a rectangle with a given font and leave that font set on g2 for whatever is
 * drawn next. The point forms measure and draw with whatever font g2 already has.
 */
package art.client.GUI.components.devices.window.colors.rtz32.realtime.components.distribution;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

public class Diagram_Distribution_Realtime{
	////////////////////////
	//GENERIC METHODS/////
    //////////////////////
	public static void format(Graphics2D g2) {
		// One try covers every hint, so an exception stops the remaining hints from being set
		// while those already applied stay in place.
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
	        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	        g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
	        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
	        g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
	        g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,  RenderingHints.VALUE_COLOR_RENDER_QUALITY);
	        g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
		}catch (Exception e) {}
	}
	
	//ALIGN RIGTH, CENTER and LEFT
	public static void drawRightString(Graphics2D g2, String text, Rectangle2D rect, Font font)
	{
		FontMetrics metrics = g2.getFontMetrics(font);
		// Text ends 5 pixels short of the right edge: a 40 pixel wide text in a rectangle at x 0
		// and width 100 starts at 55.
		double x = rect.getX() + rect.getWidth()-metrics.stringWidth(text)-5;
		// The line box of height getHeight is centered in the rectangle, and the ascent moves from
		// its top to the baseline. For example, rect y 0, height 25, font height 15 and ascent 12
		// give a baseline at 5+12=17.
		double y = rect.getY() + (rect.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
		g2.setFont(font);
		g2.drawString(text, (float)x, (float)y);
	}
	public static void drawRightString(Graphics2D g2, String text, double x, double y)
	{
		FontMetrics metrics = g2.getFontMetrics();
		// The point is the top-right corner of the text: the width is subtracted from x, and the
		// ascent is added so that y names the top rather than the baseline.
		g2.drawString(text, (float)x-metrics.stringWidth(text), (float)(y+metrics.getAscent()));
	}
	public static void drawLeftString(Graphics2D g2, String text, Rectangle2D rect, Font font)
	{
		FontMetrics metrics = g2.getFontMetrics(font);
		double x = rect.getX();
		double y = rect.getY() + (rect.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
		g2.setFont(font);
		g2.drawString(text, (float)x, (float)y);
	}
	public static void drawLeftString(Graphics2D g2, String text, double x, double y)
	{
		FontMetrics metrics = g2.getFontMetrics();
		// Here y is the top of the text, and adding the ascent turns it into the baseline.
		g2.drawString(text, (float)x, (float)(y+metrics.getAscent()));
	}
	public static void drawCenteredString(Graphics2D g2, String text, double x, double y)
	{
		FontMetrics metrics = g2.getFontMetrics();	
	    // Only half the ascent is added, so y lies near the vertical middle of the glyphs;
	    // stringWidth/2 is integer division.
	    g2.drawString(text, (float)x-metrics.stringWidth(text)/2, (float)(y+metrics.getAscent()/2));
	}
	public static void drawCenteredString(Graphics2D g2, String text, Rectangle2D rect, Font font) 
	{
	    FontMetrics metrics = g2.getFontMetrics(font);
	    // For example, a rect at x 10 with width 35 and a text 20 pixels wide gives x = 10+15/2 =
	    // 17.5.
	    double x = rect.getX()+(rect.getWidth()-metrics.stringWidth(text))/2;
	    double y = rect.getY()+(rect.getHeight()-metrics.getHeight())/2+metrics.getAscent();
	    g2.setFont(font);
	    g2.drawString(text, (float)x, (float)y);
	}
	
	/**
	 * One bar per valid group plus three more for each of them of type 20. For example, 10 valid
	 * groups with 2 of type 20 give 16.
	 */
	public static int getNumberBars(RTZ32_Configuration configuration) {
		// Only the first getNumberValidGroups entries of groups are read, so the valid groups must
		// come first in the array.
		int result = configuration.getNumberValidGroups();
		for (int i = 0; i < configuration.getNumberValidGroups(); i++) if (configuration.groups[i].getType() == 20) result += 3;
		return result;
	}
}
