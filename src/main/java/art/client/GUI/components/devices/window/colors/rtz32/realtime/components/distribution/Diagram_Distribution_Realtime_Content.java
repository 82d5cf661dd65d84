/*
 * Paints the strips of an RTZ32 realtime distribution diagram from the controller's realtime
 * impulse lists: one color bar row per group, cycle-start lines, and the saturation, phase, ACR
 * and trolley strips. Time maps to x as whole seconds before now, times width/duration, so x 0 is
 * now and x grows with age until the panel width, which is duration seconds back. Call updateCycle
 * once before the paint calls of a repaint so every strip uses the same now. Every paint method
 * takes its Graphics2D and strip height from the caller and swallows its own exceptions. The
 * saturation, phase, ACR and trolley strips draw their outline even after an exception.
 */
package art.client.GUI.components.devices.window.colors.rtz32.realtime.components.distribution;

import art.library.gui.FlatGUI;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Groups;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Phase;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Saturation;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Trolley_Demand;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Trolley_Detector;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class Diagram_Distribution_Realtime_Content extends JPanel 
{	
	private RTZ32_Controller rtz32 = null;
	/**
	 * Number of seconds the full panel width covers. Every x computation divides the width by it,
	 * and getSegments and getStartCycle stop collecting past it.
	 */
	private int duration = 0;
	/**
	 * Formats the clock time of each cycle-start label.
	 */
	private SimpleDateFormat formato1 = new SimpleDateFormat("HH:mm:ss");
	private Font font1 = FlatGUI.lookDesign.getFont("label.font").deriveFont(Font.BOLD);
	/**
	 * Time base for all x values. It is set at construction and refreshed only by updateCycle.
	 */
	private long now = System.currentTimeMillis();
	
	/** Opaque source-over, set before the axes are drawn. */
	public static final Composite composite1 = AlphaComposite.SrcOver;
	
	public Diagram_Distribution_Realtime_Content(RTZ32_Controller rtz32, int duration)
	{
		this.rtz32 = rtz32;
		this.duration = duration;
		setLayout(null);
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	/**
	 * Takes the time base shared by every strip of one repaint.
	 */
	public void updateCycle()
	{
		now = System.currentTimeMillis();
	}
	
	/**
	 * Row i uses colors[i] of each group impulse. It runs in three passes whose order matters: a
	 * white track for each row, then the colored segments over it, then the track outlines on top
	 * so the borders stay visible.
	 */
	public void paintGroups(Graphics2D g2, int height)
	{
		try {
			RTZ32_Configuration configuration = rtz32.getDeviceConfiguration().rtz32;
			int w = getWidth(), h = height;
			g2.setStroke(new BasicStroke(1F));
			g2.setColor(FlatGUI.lookDesign.getColor("button.color.foreground"));
			
			int numberBars = configuration.getNumberValidGroups();
			
			// The row height is truncated to whole pixels, as in the Y header, so rows match its
			// labels. For example, h 100 with 3 groups gives 33 per row and leaves 1 pixel at the
			// bottom.
			double dy = (int)(((double)h)/numberBars);
			// Pixels per second; for example, 600 pixels over 120 seconds gives 5.
			double dx = (double)(w)/duration;
			
			long timestamp = now;
			
			g2.setStroke(new BasicStroke(1F));
			g2.setColor(Color.white);
			
			double y1, y2, centery;
			float height2;
			
			double currenty = 0;
			for (int i = 0; i < numberBars; i++) {
				y1 = currenty;
	            y2 = currenty + dy;
	            centery = y1 + (y2-y1)/2;
				// The half-height is a quarter of the row, capped at 9. This is drawBar's height2,
				// so the track is exactly as tall as drawBar's thick band, min(18, row/2).
				height2 = (float)Math.min(9, (y2-y1)/4);
				g2.fill(new Rectangle2D.Double(0, centery-height2, getWidth(), height2*2));
				currenty += dy;
			}
			
			currenty = 0;
			for (int i = 0; i < numberBars; i++) {
				List<SegmentGroup> segments = getSegments(timestamp, i);
				for (SegmentGroup segment : segments) {
					// Segment times are seconds before now, so multiplying by dx places them from
					// the left edge.
					drawBar(segment.startTime*dx, currenty, segment.endTime*dx, currenty+dy, segment.color, g2);
				}
				currenty += dy;
			}
			
			//HORIZONTALS
			g2.setStroke(new BasicStroke(1F));
			g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
			
			currenty = 0;
			for (int i = 0; i < numberBars; i++) {
				y1 = currenty;
	            y2 = currenty + dy;
	            centery = y1 + (y2-y1)/2;
				height2 = (float)Math.min(9, (y2-y1)/4);
				g2.draw(new Rectangle2D.Double(0, centery-height2, getWidth(), height2*2));
				currenty += dy;
			}
		}catch (Exception e) {}
	}
	
	/**
	 * Blue lines with their time at the recorded cycle starts, from just below the timeline down.
	 */
	public void paintCycleReference(Graphics2D g2, int height)
	{
		try {
			long timestamp = now;
			double dx = (double)(getWidth())/duration;
			//VERTICAL LINES -> CYCLE STARTS
			g2.setColor(Color.blue);
			g2.setStroke(new BasicStroke(1.5F));
			g2.setFont(font1);
			List<RTZ32_Realtime_Impulse_Groups> cycles = getStartCycle(timestamp);
			for (RTZ32_Realtime_Impulse_Groups segment : cycles) {
				// Age of the cycle start in whole seconds, rounded the same way as getX.
				int time = (int)Math.round(((double)(timestamp-segment.timestamp))/1000);
				// The line runs from y -100, above this panel's origin, down to twice the panel
				// height, and its label is drawn at y -80, 5 pixels right of the line.
				g2.draw(new Line2D.Double(time*dx, -100, time*dx, getHeight()*2));
				g2.drawString(formato1.format(segment.timestamp), (float)(time*dx) + 5, -80);
			}
		}catch (Exception e) {}
	}
	
	/**
	 * Saturation strip: orange while the trolley saturation was on, a tick at each change.
	 */
	public void paintSaturation(Graphics2D g2, int height)
	{
		try {
			List<RTZ32_Realtime_Impulse_Saturation> impulses = rtz32.getDeviceRealtime().rtz32.impulsesSaturations;
			// Walks the impulses from the newest: each lasts from its time until the next newer one
			// (now for the newest), older neighbours with the same state extend the span of the
			// newest, and the walk ends at the left edge. The other strips walk theirs the same way.
			double x1 = 0, x2;
			for (int i = impulses.size()-1; i >= 0 && x1 < getWidth(); x1 = x2) {
				RTZ32_Realtime_Impulse_Saturation impulse = impulses.get(i);
				// For example, impulses 10, 30 and 50 s old with states on, on, off and 5 px per
				// second give an orange span from 0 to 150 and an unfilled span from 150 to 250.
				// x2 is capped at the width, which also ends the outer loop.
				for (x2 = x1; i >= 0 && x2 < getWidth() && impulses.get(i).active == impulse.active; i--) x2 = Math.min(getWidth(), getX(impulses.get(i).timestamp));
				if (impulse.active) {
					g2.setColor(Color.orange);
					g2.fill(new Rectangle2D.Double(x1, 0, x2-x1, height));
				}
				g2.setColor(Color.darkGray);
				// The tick sits at the older end of each run, where the state changed.
				g2.draw(new Line2D.Double(x2, 0, x2, height));
			}
		}catch (Exception e) {}
		outline(g2, height);
	}
	
	/**
	 * Phase strip: a box per phase with its number, filled lightly when the phase is variable.
	 */
	public void paintPhases(Graphics2D g2, int height)
	{
		try {
			Font font = FlatGUI.lookDesign.getFont("label.font");
			List<RTZ32_Realtime_Impulse_Phase> impulses = rtz32.getDeviceRealtime().rtz32.impulsesPhases;
			double x1 = 0, x2;
			for (int i = impulses.size()-1; i >= 0 && x1 < getWidth(); x1 = x2) {
				RTZ32_Realtime_Impulse_Phase impulse = impulses.get(i);
				// Runs are grouped by phase number. The variable flag and the number shown come
				// from the newest impulse of the run.
				for (x2 = x1; i >= 0 && x2 < getWidth() && impulses.get(i).phaseNumber == impulse.phaseNumber; i--) x2 = Math.min(getWidth(), getX(impulses.get(i).timestamp));
				Rectangle2D rect = new Rectangle2D.Double(x1, 0, x2-x1, height);
				if (impulse.variable) {
					g2.setColor(new Color(210, 230, 255));
					g2.fill(rect);
				}
				g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
				g2.draw(rect);
				g2.setColor(FlatGUI.lookDesign.getColor("label.color.foreground"));
				Diagram_Distribution_Realtime.drawCenteredString(g2, ""+impulse.phaseNumber, rect, font);
			}
		}catch (Exception e) {}
		outline(g2, height);
	}
	
	/**
	 * Three lanes of the phases' flags, filled while set: wait algorithm (A), cancellation (C) and
	 * retractable (R).
	 */
	public void paintACR(Graphics2D g2, int height)
	{
		try {
			List<RTZ32_Realtime_Impulse_Phase> phases = rtz32.getDeviceRealtime().rtz32.impulsesPhases;
			// Lane k fills the k-th third of the strip: wait algorithm at the top, retractable at
			// the bottom.
			Color[] colors = {Color.cyan.darker(), Color.red, Color.magenta};
			for (int k = 0; k < 3; k++) {
				g2.setColor(colors[k]);
				double x1 = 0, x2;
				for (int i = phases.size()-1; i >= 0 && x1 < getWidth(); x1 = x2) {
					boolean set = flag(phases.get(i), k);
					// The same newest-first walk is made for each lane, grouping only by flag k,
					// so a change of phase number or of another flag does not split the lane's
					// span.
					for (x2 = x1; i >= 0 && x2 < getWidth() && flag(phases.get(i), k) == set; i--) x2 = Math.min(getWidth(), getX(phases.get(i).timestamp));
					if (set) g2.fill(new Rectangle2D.Double(x1, k*height/3.0, x2-x1, height/3.0));
				}
			}
		}catch (Exception e) {}
		outline(g2, height);
	}
	
	/**
	 * Strip of trolley group 1..4: shaded while its demand was active, a mark per demand impulse
	 * (green activation, red deactivation) and a dark tick with the number per detector impulse.
	 */
	public void paintTrolleyDetectors(Graphics2D g2, int height, int group)
	{
		try {
			RTZ32_Realtime realtime = rtz32.getDeviceRealtime().rtz32;
			List<RTZ32_Realtime_Impulse_Trolley_Demand> demands = new ArrayList<>();
			// Keeps only this group's demands, in list order, so the walk below sees a single
			// group's history.
			for (RTZ32_Realtime_Impulse_Trolley_Demand demand : realtime.impulsesTrolleyDemands) if (demand.group == group) demands.add(demand);
			double x1 = 0, x2;
			for (int i = demands.size()-1; i >= 0 && x1 < getWidth(); x1 = x2) {
				RTZ32_Realtime_Impulse_Trolley_Demand impulse = demands.get(i);
				for (x2 = x1; i >= 0 && x2 < getWidth() && demands.get(i).active == impulse.active; i--) x2 = Math.min(getWidth(), getX(demands.get(i).timestamp));
				if (impulse.active) {
					g2.setColor(new Color(255, 235, 190));
					g2.fill(new Rectangle2D.Double(x1, 0, x2-x1, height));
				}
				// The mark sits on the older end of the run, is 4 pixels wide over the top half,
				// and is green when the newest impulse of the run has an impulse value below 3,
				// red otherwise.
				g2.setColor(impulse.impulse < 3 ? Color.green.darker() : Color.red);
				g2.fill(new Rectangle2D.Double(x2-2, 0, 4, height/2.0));
			}
			g2.setColor(Color.darkGray);
			g2.setFont(font1);
			for (RTZ32_Realtime_Impulse_Trolley_Detector detector : realtime.impulsesTrolleyDetectors) {
				double x = getX(detector.timestamp);
				// x is computed for every detector, but a tick is drawn only for this group and
				// only up to the panel width.
				if (detector.group == group && x <= getWidth()) {
					g2.draw(new Line2D.Double(x, 0, x, height));
					// The detector number is drawn 3 pixels right of its tick, with its baseline 4
					// pixels above the strip bottom.
					g2.drawString(""+detector.detector, (float)x+3, height-4);
				}
			}
		}catch (Exception e) {}
		outline(g2, height);
	}
	
	private void outline(Graphics2D g2, int height)
	{
		g2.setStroke(new BasicStroke(1F));
		g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
		g2.draw(new Rectangle2D.Double(0, 0, getWidth(), height));
	}
	
	/**
	 * x of a time: whole seconds before now times the width of a second.
	 */
	private double getX(long timestamp)
	{
		// Math.round makes x step in whole seconds. For example, 12400 ms before now rounds to 12,
		// and with width 600 and duration 120 that gives x 60.
		return Math.round(((double)(now-timestamp))/1000)*(double)getWidth()/duration;
	}
	
	/**
	 * Flag of lane k of paintACR: wait algorithm, cancellation or retractable.
	 */
	private static boolean flag(RTZ32_Realtime_Impulse_Phase phase, int k)
	{
		return k == 0 ? phase.waitAlgorithm : k == 1 ? phase.cancellation : phase.retractable;
	}
	
	private static final float dashFast[] = {1.5f,1.5f};
	private static final float dashSlow[] = {2.25f,2.25f};
	private static final float dashDouble[] = {4f,2f,8f,2f};
	
	/**
	 * Draws one segment from x1 to x2, centered in the row y1..y2, in the look chosen by the color
	 * code. The look is either one thick line of height1, or two thin lines of height2 stacked
	 * about the center. Dashed looks get a white backing so their gaps show white. Codes 18 and 23
	 * draw nothing, and any unlisted code draws magenta.
	 */
	public static void drawBar(double x1, double y1, double x2, double y2, int color, Graphics2D g2) {
		try {
			double centery = y1 + (y2-y1)/2;
			// Thick and thin widths: a 40 pixel row gives 18 and 9, and a 24 pixel row gives 12
			// and 6.
			float height1 = (float)Math.min(18, (y2-y1)/2);
			float height2 = (float)Math.min(9, (y2-y1)/4);
			
			Color colorA = null, colorB = null;
	    	Stroke strokeA = null, strokeB = null;
	    	
			// Butt caps make each line stop exactly at x1 and x2. The dash arrays give the fast
			// and slow dash lengths in user-space units.
			Stroke strokeInterNone1 = new BasicStroke(height1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
	    	Stroke strokeInterFast1 = new BasicStroke(height1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashFast, 0);
	    	Stroke strokeInterSlow1 = new BasicStroke(height1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashSlow, 0);
	    	
	    	Stroke strokeInterNone2 = new BasicStroke(height2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
	    	Stroke strokeInterFast2 = new BasicStroke(height2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashFast, 0);
	    	Stroke strokeInterSlow2 = new BasicStroke(height2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashSlow, 0);
	    	
			switch (color) {
			case 0: 	colorA = Color.lightGray; 		strokeA = strokeInterNone1; break;
			case 1: 	colorA = Color.green; 			strokeA = strokeInterNone1; break;
			case 2: 	colorA = Color.orange; 			strokeA = strokeInterNone1; break;
			case 3: 	colorA = Color.red;			 	strokeA = strokeInterNone1; break;
			case 4: 	colorA = Color.green;   		strokeA = strokeInterFast1; break;
			case 5: 	colorA = Color.orange;			strokeA = strokeInterNone2; 
						colorB = Color.white;			strokeB = strokeInterNone2; break;	
			case 6: 	colorA = Color.red; 			strokeA = strokeInterSlow1; break;
			case 7: 	colorA = Color.green; 			strokeA = strokeInterFast2;
						colorB = Color.orange; 			strokeB = strokeInterSlow2; break;
			case 8: 	colorA = Color.red; 			strokeA = strokeInterFast2;
						colorB = Color.orange; 			strokeB = strokeInterSlow2; break;
			case 9: 	colorA = Color.green; 			strokeA = strokeInterNone2;
						colorB = Color.orange; 			strokeB = strokeInterSlow2; break;
			case 10: 	colorA = Color.red; 			strokeA = strokeInterNone2;  
						colorB = Color.blue; 			strokeB = strokeInterSlow2; break;
			case 11: 	colorA = Color.orange; 			strokeA = strokeInterSlow2; 
						colorB = Color.green; 			strokeB = strokeInterSlow2;	break;
			case 20: 	colorA = Color.green.darker(); 	strokeA = strokeInterNone1; break;
	    	case 21: 	colorA = Color.green.darker(); 	strokeA = strokeInterSlow1; break;
	    	case 22: 	colorA = Color.green.darker(); 	strokeA = strokeInterFast1; break;
	    	
			case 12: 	colorA = Color.orange; 			strokeA = strokeInterSlow2; 
						colorB = Color.red; 			strokeB = strokeInterSlow2; break;
			case 13: 	colorA = Color.red; 			strokeA = strokeInterFast2; 
						colorB = Color.green; 			strokeB = strokeInterFast2; break;
			case 14: 	colorA = Color.red; 			strokeA = strokeInterNone2; 
						colorB = Color.blue; 			strokeB = strokeInterNone2; break;
			case 15: 	colorA = Color.green;   		strokeA = strokeInterFast1; break;
			case 16: 	colorA = Color.green; 			strokeA = strokeInterNone2;  
						colorB = Color.orange; 			strokeB = strokeInterNone2; break;
			case 17: 	colorA = Color.green; 			strokeA = strokeInterNone2;  
						colorB = Color.red; 			strokeB = strokeInterNone2; break;
			case 63: 	colorA = Color.red.darker(); 	strokeA = strokeInterNone1; break;
	    	case 31: 	colorA = Color.orange.darker();	strokeA = strokeInterSlow1; break;
	    	case 47: 	colorA = Color.orange.darker();	strokeA = strokeInterNone1; break;
			case 23:	break; //DO NOT DRAW NOTHING
			case 18:	break; //DO NOT DRAW NOTHING
			case 79:	colorA = Color.darkGray; 		strokeA = strokeInterNone1; break; //OFF
			
			default: 	colorA = Color.magenta; 		strokeA = strokeInterNone1; break; //ERROR
			}  	
			
			// These are identity checks against the dashed strokes built above, so only codes that
			// chose one of them get the backing.
			if (strokeA == strokeInterSlow1 || strokeA == strokeInterFast1 || 
				strokeB == strokeInterSlow1 || strokeB == strokeInterFast1 || 
				strokeA == strokeInterSlow2 || strokeA == strokeInterFast2 || 
				strokeB == strokeInterSlow2 || strokeB == strokeInterFast2)
			{
				g2.setStroke(strokeInterNone1);
				g2.setColor(Color.white);
				// The backing covers the full thick band, height1 tall and centered.
				g2.fill(new Rectangle2D.Double(x1, centery-height1/2, x2-x1, height1));
			}
			
			//WITHOUT INTERLEAVE -> 1 COLOR
			if (colorA != null && colorB == null) {
				g2.setColor(colorA);
				g2.setStroke(strokeA);
				g2.draw(new Line2D.Double(x1, centery, x2, centery));
			}
			
			//INTERLEAVE -> 2 COLORS
			else if (colorA != null && colorB != null)
			{
				g2.setColor(colorA);
				g2.setStroke(strokeA);
				// Each thin line is height2 thick and offset by height2/2, so the pair fills the
				// same band as one thick line whenever height2 is not capped.
				g2.draw(new Line2D.Double(x1, centery-height2/2, x2, centery-height2/2));
				
				g2.setColor(colorB);
				g2.setStroke(strokeB);
				g2.draw(new Line2D.Double(x1, centery+height2/2, x2, centery+height2/2));
			}
		}catch (Exception e) {}
	}
	
	/**
	 * Builds the color runs of row position by walking impulsesGroups from newest to oldest. Times
	 * are whole seconds before timestamp. The newest impulse opens a run at 0. An older impulse
	 * with the same color moves the last run's end to its own age. A new color opens a run that
	 * starts at the age of the next newer impulse.
	 */
	private List<SegmentGroup> getSegments(long timestamp, int position) {
		RTZ32_Realtime realtime = rtz32.getDeviceRealtime().rtz32;
		List<SegmentGroup> segments = new ArrayList<>();
		try {
			for (int i = realtime.impulsesGroups.size()-1; i >= 0; i--) {
				if (i == realtime.impulsesGroups.size()-1) 
				{
					SegmentGroup segment = new SegmentGroup();
					segment.startTime = 0;
					segment.endTime = (int)Math.round(((double)(timestamp-realtime.impulsesGroups.get(i).timestamp))/1000);
					segment.color = realtime.impulsesGroups.get(i).colors[position];
					segments.add(segment);
	 			}else {		
	 				SegmentGroup segment_last = segments.get(segments.size()-1);
	 				if (segment_last.color == realtime.impulsesGroups.get(i).colors[position]) {
	 					segment_last.endTime = (int)Math.round(((double)(timestamp-realtime.impulsesGroups.get(i).timestamp))/1000);
					}else {
						SegmentGroup segment = new SegmentGroup();
						// For example, impulses 5, 20 and 40 s old with colors 1, 1, 3 give color
						// 1 over 0..20 and color 3 over 20..40.
						segment.startTime = (int)Math.round(((double)(timestamp-realtime.impulsesGroups.get(i+1).timestamp))/1000);
						segment.endTime = (int)Math.round(((double)(timestamp-realtime.impulsesGroups.get(i).timestamp))/1000);
						segment.color = realtime.impulsesGroups.get(i).colors[position];
						
						// The walk stops only when a new run would start past duration. An
						// extended run is not checked, so the last run may end beyond duration.
						if (segment.startTime > duration) {
							return segments;}else{ segments.add(segment);
						}
					}
				}
			}
		}catch (Exception e) {}
		return segments;
	}
	
	/**
	 * Collects, newest first, the group impulses whose cycle is 0 and whose age in whole seconds
	 * is within duration. The walk stops at the first such impulse that is older than duration.
	 */
	private List<RTZ32_Realtime_Impulse_Groups> getStartCycle(long timestamp) {
		RTZ32_Realtime realtime = rtz32.getDeviceRealtime().rtz32;
		List<RTZ32_Realtime_Impulse_Groups> impulses = new ArrayList<>();
		try {
			for (int i = realtime.impulsesGroups.size()-1; i >= 0; i--) {
				if (realtime.impulsesGroups.get(i).cycle == 0){
					int time = (int)Math.round(((double)(timestamp-realtime.impulsesGroups.get(i).timestamp))/1000);
					if (time > duration) {
						return impulses;}else{ impulses.add(realtime.impulsesGroups.get(i));
					}
				}
			}
		}catch (Exception e) {}
		return impulses;
	}
	
	/*---------------*/
	private class SegmentGroup{
		public long timestamp;
		public long startTime = 0;  
		public long endTime = 0;     
		public int color = 0;        
	}
	
	private class Segment{
		public long timestamp;
		public long startTime = 0;  
		public long endTime = 0;
	    public int[] colors = null;     
	}
}
