/*
 * Draws one program of a shared configuration and keeps an undo and redo history of it. The
 * constructor builds the bars and impulses panels before the types column, lays the three out,
 * takes a deep snapshot as the current state and paints. Editing code changes the configuration in
 * place and then calls changeMade. Undo and redo swap snapshots, copy their groups and programs
 * back into that same configuration object, refresh the types column and both panels, and tell the
 * listener. The bars panel rebuilds an RTZ32_Distribution on each reevaluate, while the impulses
 * panel reads the program again at every paint.
 */
package art.client.GUI.components.devices.window.colors.rtz32.configuration.components;

import art.client.GUI.components.devices.window.colors.rtz32.realtime.components.distribution.Diagram_Distribution_Realtime;
import art.client.GUI.components.devices.window.colors.rtz32.realtime.components.distribution.Diagram_Distribution_Realtime_Content;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Cancellation;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Correlation_Master;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Correlation_Slave;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Retractable;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Saturation;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_VariablePhase;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;
import art.library.interop.serialization.Serialization;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Distribution of one program: the group types on the left, a bar per group row with its colours
 * over the cycle, and under them the cycle seconds with the impulses and the program's elements.
 * Every change made is kept, so undo and redo step back and forth through the program's edits.
 */
public class Diagram_Distribution extends FlatPanel
{
	/**
	 * Edited in place and shared with the types column and both inner panels; undo and redo
	 * replace only its groups and programs fields, never the object itself.
	 */
	private RTZ32_Configuration configuration = null;
	private int programNumber = 0;

	public Diagram_Distribution_Bars diagram_Distribution_Bars = null;
	public Diagram_Distribution_Impulses diagram_Distribution_Impulses = null;
	private Diagram_Distribution_Types types = null;

	/**
	 * Stacks of snapshots, newest on top; current is the snapshot that matches the live
	 * configuration, always a deep copy so later edits in place do not alter the history.
	 */
	private Deque<RTZ32_Configuration> undo = new ArrayDeque<>();
	private Deque<RTZ32_Configuration> redo = new ArrayDeque<>();
	private RTZ32_Configuration current = null;
	private FlatButton buttonUndo = null;
	private FlatButton buttonRedo = null;
	private Diagram_Distribution_ChangeListener listener = null;

	public Diagram_Distribution(RTZ32_Configuration configuration, int programNumber)
	{
		this.configuration = configuration;
		this.programNumber = programNumber;

		// Types calls back into the bars and impulses, so both exist before it is built.
		diagram_Distribution_Bars = new Diagram_Distribution_Bars();
		diagram_Distribution_Impulses = new Diagram_Distribution_Impulses();
		types = new Diagram_Distribution_Types(configuration, programNumber, this);
		types.setPreferredSize(new Dimension(220, 0));

		// The blank label is as wide as the types column (220), so x=0 of the impulses panel lines
		// up under x=0 of the bars.
		JLabel label = new JLabel(" ");
		label.setPreferredSize(new Dimension(220, 70));
		FlatPanel panelSouth = new FlatPanel();
		panelSouth.setLayout(new BorderLayout());
		panelSouth.add(label, BorderLayout.WEST);
		panelSouth.add(diagram_Distribution_Impulses, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(types, BorderLayout.WEST);
		add(diagram_Distribution_Bars, BorderLayout.CENTER);
		add(panelSouth, BorderLayout.SOUTH);

		// The first snapshot is taken with both stacks empty, so undo and redo buttons start
		// disabled once setButtons is called.
		current = snapshot(configuration);
		reevaluate();
	}

	public void reevaluate()
	{
		diagram_Distribution_Bars.reevaluate();
		diagram_Distribution_Impulses.reevaluate();
		repaint();
	}

	public void editable(boolean value)
	{
		// A failure inside the types column is swallowed and leaves the editable state as it was.
		try { types.editable(value); } catch (Exception exception) { }
	}

	public void setButtons(FlatButton undo, FlatButton redo)
	{
		buttonUndo = undo;
		buttonRedo = redo;
		// Buttons handed over after edits get their enabled state from the stacks at once.
		buttons();
	}

	public void setChangeListener(Diagram_Distribution_ChangeListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Called after the program was edited: the state before the edit can be undone.
	 */
	public void changeMade()
	{
		// For example, with current A and the program edited to B: A is pushed to undo, current
		// becomes B, and redo is cleared so an older redo can no longer be applied.
		undo.push(current);
		current = snapshot(configuration);
		redo.clear();
		buttons();
		if (listener != null) listener.changeMade();
	}

	public void undo()
	{
		step(undo, redo);
	}

	public void redo()
	{
		step(redo, undo);
	}

	/**
	 * Puts the last state of from back into the configuration and keeps the state it replaces in to.
	 */
	private void step(Deque<RTZ32_Configuration> from, Deque<RTZ32_Configuration> to)
	{
		// An empty stack returns without repainting or telling the listener.
		if (from.isEmpty()) return;
		to.push(current);
		current = from.pop();
		// The configuration gets a fresh clone of current, not current itself, so the kept
		// snapshot stays untouched by later edits. For example, undo=[A], current=B: redo becomes
		// [B], current A, and a copy of A's groups and programs goes into configuration.
		RTZ32_Configuration restored = snapshot(current);
		configuration.groups = restored.groups;
		configuration.programs = restored.programs;
		// reevaluate() does not refresh the types column, so undo and redo call it here as well.
		types.reevaluate();
		reevaluate();
		buttons();
		if (listener != null) listener.changeMade();
	}

	private static RTZ32_Configuration snapshot(RTZ32_Configuration configuration)
	{
		try
		{
			// A failed clone comes out as an unchecked IllegalStateException from the constructor,
			// changeMade or step.
			return (RTZ32_Configuration) Serialization.clone(configuration);
		}
		catch (Exception exception)
		{
			throw new IllegalStateException(exception);
		}
	}

	private void buttons()
	{
		if (buttonUndo != null) buttonUndo.setEnabled(!undo.isEmpty());
		if (buttonRedo != null) buttonRedo.setEnabled(!redo.isEmpty());
	}

	/**
	 * One row per bar of the program's distribution, as many rows as the types column, drawn over
	 * the cycle with the realtime colour codes; with information on, each segment shows its seconds.
	 */
	public class Diagram_Distribution_Bars extends JPanel
	{
		public boolean information = false;
		private RTZ32_Distribution distribution = null;

		public Diagram_Distribution_Bars()
		{
			setBackground(Color.white);
		}

		public void reevaluate()
		{
			try
			{
				// If the distribution cannot be built it stays null; painting then throws at
				// distribution.groups, the exception is caught, and only the white background
				// shows.
				distribution = new RTZ32_Distribution(configuration, programNumber);
			}
			catch (Exception exception)
			{
				distribution = null;
			}
			repaint();
		}

		@Override
		protected void paintComponent(Graphics graphics)
		{
			super.paintComponent(graphics);
			try
			{
				Graphics2D g2 = (Graphics2D) graphics;
				Diagram_Distribution_Realtime.format(g2);
				int cycle = configuration.getProgram(programNumber).cycle;
				// Pixels per second. For example, width 900 and cycle 90 give dx 10.
				double dx = (double) getWidth() / cycle;
				// Row height is truncated to whole pixels; height 400 with 7 bars gives 57,
				// leaving a strip at the bottom.
				double dy = (int) (getHeight() / (double) Diagram_Distribution_Realtime.getNumberBars(configuration));
				Font font = FlatGUI.lookDesign.getFont("label.font").deriveFont(Font.BOLD);

				double y = 0;
				for (RTZ32_Distribution_Group group : distribution.groups)
				{
					for (List<RTZ32_Distribution_Group_Segment> bar : group.listBars)
					{
						for (RTZ32_Distribution_Group_Segment segment : bar)
						{
							// A segment past the cycle end goes on again from the cycle start.
							int end = Math.min(segment.endTime, cycle);
							Diagram_Distribution_Realtime_Content.drawBar(segment.startTime * dx, y, end * dx, y + dy, segment.color, g2);
							if (segment.endTime > cycle) Diagram_Distribution_Realtime_Content.drawBar(0, y, (segment.endTime - cycle) * dx, y + dy, segment.color, g2);
							if (information)
							{
								g2.setColor(Color.black);
								Diagram_Distribution_Realtime.drawCenteredString(g2, "" + segment.getDuration(), new Rectangle2D.Double(segment.startTime * dx, y, (end - segment.startTime) * dx, dy), font);
							}
						}
						// Each bar moves down one row and draws its separator line at the new y,
						// under the bar.
						y += dy;
						g2.setStroke(new BasicStroke(1F));
						g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
						g2.draw(new Line2D.Double(0, y, getWidth(), y));
					}
				}
			}
			catch (Exception exception) { }
		}
	}

	/**
	 * Cycle seconds with a tick at every impulse of the program's groups, then the program's
	 * elements: variable phases (V), visible retractables (R) and saturations (S) as spans,
	 * cancellations (C) and master (M) and slave (E) correlations at their second.
	 */
	public class Diagram_Distribution_Impulses extends JPanel
	{
		public Diagram_Distribution_Impulses()
		{
			setBackground(Color.white);
			setPreferredSize(new Dimension(0, 70));
		}

		public void reevaluate()
		{
			repaint();
		}

		@Override
		protected void paintComponent(Graphics graphics)
		{
			super.paintComponent(graphics);
			try
			{
				Graphics2D g2 = (Graphics2D) graphics;
				Diagram_Distribution_Realtime.format(g2);
				RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
				// Same scale as the bars, which share the centre width in the layout.
				double dx = (double) getWidth() / program.cycle;
				Font font = FlatGUI.lookDesign.getFont("label.font").deriveFont(10F);

				g2.setColor(FlatGUI.lookDesign.getColor("label.color.foreground"));
				// Ticks every 5 seconds, 3 pixels tall, and 6 pixels with a label every 10; s runs
				// up to cycle inclusive, so with a cycle that is a multiple of 5 the last tick
				// sits at the right edge.
				for (int s = 0; s <= program.cycle; s += 5)
				{
					g2.draw(new Line2D.Double(s * dx, 0, s * dx, s % 10 == 0 ? 6 : 3));
					if (s % 10 == 0) Diagram_Distribution_Realtime.drawCenteredString(g2, "" + s, new Rectangle2D.Double(s * dx - 15, 5, 30, 14), font);
				}

				g2.setColor(Color.blue);
				// Only the first getNumberValidGroups groups of the program contribute impulses,
				// drawn as ticks between y 20 and 34.
				for (int i = 0; i < configuration.getNumberValidGroups(); i++)
					for (Integer impulse : program.groups[i].impulses)
						g2.draw(new Line2D.Double(impulse * dx, 20, impulse * dx, 34));

				// Spans go in the row at y 36 and single-second elements in the row at y 52, both
				// under the 70 pixel height set in the constructor.
				for (RTZ32_Configuration_Program_VariablePhase variable : program.variablePhases)
					if (!variable.isEmpty()) span(g2, "V", variable.startTime, variable.endTime, 36, dx, Color.cyan, font);
				for (RTZ32_Configuration_Program_Trolley_Retractable retractable : program.trolley.retractables)
					if (!retractable.isEmpty() && retractable.visible) span(g2, "R", retractable.startTime, retractable.endTime, 36, dx, Color.magenta, font);
				for (RTZ32_Configuration_Program_Trolley_Saturation saturation : program.trolley.saturations)
					if (!saturation.isEmpty()) span(g2, "S", saturation.startTime, saturation.endTime, 36, dx, Color.orange, font);
				for (RTZ32_Configuration_Program_Trolley_Cancellation cancellation : program.trolley.cancellations)
					if (!cancellation.isEmpty()) span(g2, "C", cancellation.time, cancellation.time, 52, dx, Color.red, font);
				for (RTZ32_Configuration_Program_Trolley_Correlation_Master master : program.trolley.correlationsMaster)
					if (!master.isEmpty()) span(g2, "M", master.time, master.time, 52, dx, Color.green.darker(), font);
				for (RTZ32_Configuration_Program_Trolley_Correlation_Slave slave : program.trolley.correlationsSlave)
					if (!slave.isEmpty()) span(g2, "E", slave.time, slave.time, 52, dx, Color.blue, font);
			}
			catch (Exception exception) { }
		}

		/**
		 * A 14 pixel high span from start to end seconds at y with its letter; start equal to end
		 * gives a tick.
		 */
		private void span(Graphics2D g2, String letter, int start, int end, double y, double dx, Color color, Font font)
		{
			// At least 2 pixels wide, so a single second is still seen. For example, start and end
			// 30 with dx 10 give a 2 pixel mark at x 300.
			double width = Math.max(2, (end - start) * dx);
			g2.setColor(color);
			g2.fill(new Rectangle2D.Double(start * dx, y, width, 14));
			g2.setColor(Color.black);
			// The letter box starts 3 pixels right of the span start and is 12 wide, so it can
			// spill past a narrow span.
			Diagram_Distribution_Realtime.drawLeftString(g2, letter, new Rectangle2D.Double(start * dx + 3, y, 12, 14), font);
		}
	}
}
