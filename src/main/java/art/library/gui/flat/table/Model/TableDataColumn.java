package art.library.gui.flat.table.Model;

/**
 * Column of a FlatTable: its title and the field of the row objects it shows. The width is a
 * weight; the table shares its width after the weights of all its columns.
 */
public class TableDataColumn
{
	public String title;
	public String field;
	public float width;
	public boolean editable;
	public boolean visible;
	/** SwingConstants alignment of the values. */
	public int alignment;
	public boolean numeric;
	/** Range a numeric edit must be in. */
	public int minimum = Integer.MIN_VALUE;
	public int maximum = Integer.MAX_VALUE;

	public static TableDataColumn newTableDataColumnAlphanumeric(String title, String field, float width, boolean editable, boolean visible, int alignment)
	{
		TableDataColumn column = new TableDataColumn();
		column.title = title;
		column.field = field;
		column.width = width;
		column.editable = editable;
		column.visible = visible;
		column.alignment = alignment;
		return column;
	}

	public static TableDataColumn newTableDataColumnNumeric(String title, String field, float width, boolean editable, boolean visible, int alignment)
	{
		TableDataColumn column = newTableDataColumnAlphanumeric(title, field, width, editable, visible, alignment);
		column.numeric = true;
		return column;
	}
}
