/*
 * Base panel for the RTZ32 configuration tables. The constructor loads an HTML help page into a
 * read-only editor inside scrollpane, and each subclass builds tableinput or table itself.
 * editable switches whichever of the two exists, and reload replaces the stored configuration. The
 * static helper gives subclasses numeric columns with bounds, and the two renderers give key cells
 * and value cells one shared style.
 */
package art.client.GUI.components.devices.window.colors.rtz32.tables;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Base of a configuration table panel: the table a subclass builds, and a scroll pane with the
 * table's HTML description, a page shipped beside the subclass.
 */
public class Table extends FlatPanel
{
	private RTZ32_ControllerConfiguration configuration = null;
	/**
	 * Both stay null until a subclass creates them, so editable checks each one before using it.
	 */
	protected FlatTableInput tableinput = null;
	protected FlatTable table = null;
	protected FlatScrollPane scrollpane = null;

	public Table(RTZ32_ControllerConfiguration configuration, String helpPage)
	{
		this.configuration = configuration;

		JEditorPane editor = new JEditorPane();
		editor.setContentType("text/html");
		editor.setEditable(false);
		// A missing page leaves the description blank.
		try { editor.setPage(getClass().getResource(helpPage)); } catch (Exception exception) { }
		// The constructor builds scrollpane but does not add it to this panel, so a subclass must
		// place it.
		scrollpane = new FlatScrollPane();
		scrollpane.setViewportView(editor);
	}

	/**
	 * In this class only the stored reference changes; nothing shown here redraws the table.
	 */
	public void reload(RTZ32_ControllerConfiguration configuration)
	{
		this.configuration = configuration;
	}

	public void editable(boolean value)
	{
		if (tableinput != null) tableinput.setEditable(value);
		if (table != null) table.setEditable(value);
	}

	/**
	 * Numeric column whose edits must stay within minimum and maximum.
	 */
	protected static TableDataColumn newTableDataColumn(String title, String field, float width, boolean editable, boolean visible, int alignment, int minimum, int maximum)
	{
		// The bounds are set on the column after it is created, for example minimum 0 and maximum
		// 99.
		TableDataColumn column = TableDataColumn.newTableDataColumnNumeric(title, field, width, editable, visible, alignment);
		column.minimum = minimum;
		column.maximum = maximum;
		return column;
	}

	/**
	 * Key column: bold text, centred on the button background, with grid lines of the given widths.
	 */
	public static class MyTableCellRenderHeader extends DefaultTableCellRenderer
	{
		/**
		 * Border widths in pixels for each side. For example, Insets(0, 0, 1, 1) draws lines only
		 * at the bottom and right, so neighbouring cells share single lines.
		 */
		private Insets insets = null;

		public MyTableCellRenderHeader(FlatTable table, Insets insets)
		{
			this.insets = insets;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The super call sets the text and the default colours; the calls after it must come
			// later so that they override those colours.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			setFont(FlatGUI.lookDesign.getFont("label.font").deriveFont(Font.BOLD));
			setForeground(FlatGUI.lookDesign.getColor("button.color.foreground"));
			setBackground(FlatGUI.lookDesign.getColor("button.color.background"));
			setHorizontalAlignment(SwingConstants.CENTER);
			setBorder(BorderFactory.createMatteBorder(insets.top, insets.left, insets.bottom, insets.right, FlatGUI.lookDesign.getColor("label.color.background").darker()));
			return this;
		}
	}

	/**
	 * Value cells: centred, white unless selected, with grid lines of the given widths.
	 */
	public static class MyTableCellRenderValue extends DefaultTableCellRenderer
	{
		private Insets insets = null;

		public MyTableCellRenderValue(FlatTable table, Insets insets)
		{
			this.insets = insets;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			setFont(FlatGUI.lookDesign.getFont("label.font"));
			setForeground(isSelected ? table.getSelectionForeground() : FlatGUI.lookDesign.getColor("label.color.foreground"));
			// Selected cells keep the table's selection colours, so the selection stays visible
			// against the white cells.
			setBackground(isSelected ? table.getSelectionBackground() : Color.white);
			setHorizontalAlignment(SwingConstants.CENTER);
			setBorder(BorderFactory.createMatteBorder(insets.top, insets.left, insets.bottom, insets.right, FlatGUI.lookDesign.getColor("label.color.background").darker()));
			return this;
		}
	}
}
