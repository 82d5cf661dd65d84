package art.library.gui.flat.table;

import art.library.gui.flat.FlatLook;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table of row objects of any class: each column shows, and on editing writes, the field of the row
 * named by the column.
 */
public class FlatTable extends FlatPanel
{
	public final TableData tableData = new TableData();
	public final JTable table;
	private final JScrollPane scrollPane;
	private final FlatLook look = new FlatLook();
	private boolean editable = false;
	private boolean editing = false;

	public FlatTable(String name)
	{
		setName(name);
		table = new JTable()
		{
			@Override
			public void doLayout()
			{
				// Widths follow the weights of the columns.
				float sum = 0;
				for (int i = 0; i < getColumnCount(); i++) sum += tableData.column(i).width;
				for (int i = 0; i < getColumnCount() && sum > 0; i++)
					getColumnModel().getColumn(i).setPreferredWidth(Math.round(getWidth() * tableData.column(i).width / sum));
				super.doLayout();
			}
		};
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		scrollPane = new JScrollPane(table);
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}

	/** Builds the columns added to tableData. */
	public void initialise()
	{
		table.setModel(tableData);
		for (int i = table.getColumnCount() - 1; i >= 0; i--)
		{
			TableColumn column = table.getColumnModel().getColumn(i);
			TableDataColumn data = tableData.columns.get(column.getModelIndex());
			if (!data.visible) table.removeColumn(column);
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment(data.alignment);
			column.setCellRenderer(renderer);
		}
	}

	public FlatLook getLook()
	{
		return look;
	}

	@Override
	public void doLayout()
	{
		if (look.colorBackground != null)
		{
			table.setBackground(look.colorBackground);
			scrollPane.getViewport().setBackground(look.colorBackground);
		}
		super.doLayout();
	}

	/** Whether rows may be added or removed; cells are edited after setEditable. */
	public void allowEditing(boolean value)
	{
		editing = value;
	}

	/** Cells of editable columns may be edited while this is true. */
	public void setEditable(boolean value)
	{
		editable = value;
		if (!value && table.isEditing()) table.getCellEditor().cancelCellEditing();
	}

	/** Renders the column of that title with renderer. */
	public void setFlatCellRender(String columnTitle, TableCellRenderer renderer)
	{
		for (int i = 0; i < table.getColumnCount(); i++)
			if (columnTitle.equals(table.getColumnName(i))) table.getColumnModel().getColumn(i).setCellRenderer(renderer);
	}

	/** Sort applied when data is set: the title of the column and the direction. */
	public static class Properties
	{
		public String sortNameColumn = null;
		public boolean sortAscendent = true;
	}

	/**
	 * Columns and rows of the table.
	 */
	public class TableData extends AbstractTableModel
	{
		public final Properties properties = new Properties();
		private final List<TableDataColumn> columns = new ArrayList<>();
		private List<Object> rows = new ArrayList<>();

		public void addTableColumn(TableDataColumn column)
		{
			columns.add(column);
		}

		public void setData(Object[] data)
		{
			setData(Arrays.asList(data));
		}

		/** Shows data, sorted after properties. */
		public void setData(Collection<?> data)
		{
			rows = new ArrayList<>(data);
			for (TableDataColumn column : columns)
				if (column.title.equals(properties.sortNameColumn)) rows.sort(new Comparator<Object>()
				{
					@Override
					public int compare(Object a, Object b)
					{
						return TableData.this.compare(read(a, column), read(b, column));
					}
				});
			fireTableDataChanged();
		}

		public void clearData()
		{
			rows = new ArrayList<>();
			fireTableDataChanged();
		}

		@Override
		public int getRowCount()
		{
			return rows.size();
		}

		@Override
		public int getColumnCount()
		{
			return columns.size();
		}

		@Override
		public String getColumnName(int column)
		{
			return columns.get(column).title;
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			return read(rows.get(row), columns.get(column));
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			return editable && columns.get(column).editable;
		}

		/** Writes value into the row's field; a numeric value out of the column's range is dropped. */
		@Override
		public void setValueAt(Object value, int row, int column)
		{
			TableDataColumn data = columns.get(column);
			try
			{
				if (data.numeric)
				{
					long number = Long.parseLong(String.valueOf(value).trim());
					if (number < data.minimum || number > data.maximum) return;
				}
				FlatTableInput.write(rows.get(row), data.field, value);
				fireTableCellUpdated(row, column);
			}
			catch (Exception exception)
			{
			}
		}

		private TableDataColumn column(int viewColumn)
		{
			return columns.get(table.convertColumnIndexToModel(viewColumn));
		}

		private Object read(Object row, TableDataColumn column)
		{
			try
			{
				return FlatTableInput.field(row.getClass(), column.field).get(row);
			}
			catch (Exception exception)
			{
				return null;
			}
		}

		/** Numbers by value, other comparables by their order, strings otherwise; null last. */
		@SuppressWarnings({"unchecked", "rawtypes"})
		private int compare(Object a, Object b)
		{
			if (a == null || b == null) return a == null ? (b == null ? 0 : 1) : -1;
			int result;
			if (a instanceof Number && b instanceof Number) result = Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
			else if (a instanceof Comparable && a.getClass() == b.getClass()) result = ((Comparable) a).compareTo(b);
			else result = String.valueOf(a).compareTo(String.valueOf(b));
			return properties.sortAscendent ? result : -result;
		}
	}
}
