package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Rows of a name and its editor, addressed by name (the first match) or by position. A row may be
 * bound to a field or a method of an object, which then follows each change made by the user;
 * setValue changes nothing there. Not editable until setEditable(true).
 */
public class FlatTableInput extends FlatPanel
{
	private final int labelWidth;
	private final List<Row> rows = new ArrayList<>();
	private final FlatScrollPane scrollPane = new FlatScrollPane();
	private boolean editable = false;
	private boolean setting = false;

	public FlatTableInput(int labelWidth)
	{
		this.labelWidth = labelWidth;
		setLayout(null);
		scrollPane.setViewportView(this);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	}

	public void addTextField(String name, int height)
	{
		JTextField field = new JTextField();
		field.getDocument().addDocumentListener(new Changes(addRow(name, field, field, height)));
	}

	/** The check box reads textTrue or textFalse after its state. */
	public void addCheckBox(String name, String textTrue, String textFalse, int height)
	{
		JCheckBox box = new JCheckBox(textFalse);
		box.setOpaque(false);
		Row row = addRow(name, box, box, height);
		box.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				box.setText(box.isSelected() ? textTrue : textFalse);
				changed(row);
			}
		});
	}

	public void addTextArea(String name, int height)
	{
		JTextArea area = new JTextArea();
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.getDocument().addDocumentListener(new Changes(addRow(name, new JScrollPane(area), area, height)));
	}

	public void addComboBox(String name, String[] values)
	{
		JComboBox<String> combo = new JComboBox<>(values);
		Row row = addRow(name, combo, combo, 22);
		combo.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED) changed(row);
			}
		});
	}

	public void addComponent(String name, JComponent component)
	{
		addRow(name, component, component, 22);
	}

	/** Shows value in the row without calling its binding. */
	public void setValue(String name, Object value)
	{
		Row row = row(name);
		if (row == null) return;
		setting = true;
		try
		{
			if (row.editor instanceof JTextComponent) ((JTextComponent) row.editor).setText(value == null ? "" : String.valueOf(value));
			else if (row.editor instanceof JCheckBox) ((JCheckBox) row.editor).setSelected(Boolean.TRUE.equals(value));
			else if (row.editor instanceof JComboBox) ((JComboBox<?>) row.editor).setSelectedItem(value);
		}
		finally
		{
			setting = false;
		}
	}

	/** The text, the Boolean of a check box or the selected item of a combo box. */
	public Object getValue(String name)
	{
		Row row = row(name);
		return row == null ? null : value(row.editor);
	}

	public void setEditable(boolean value)
	{
		editable = value;
		for (Row row : rows) editable(row.editor);
	}

	/** Height of the row at position, in pixels. */
	public void setHeight(int position, int height)
	{
		rows.get(position).height = Math.max(0, height);
		revalidate();
	}

	/** Sum of the row heights. */
	public int getDimensionHeight()
	{
		int height = 0;
		for (Row row : rows) height += row.height;
		return height;
	}

	/** The scroll pane showing this table, always the same. */
	public JScrollPane getScrollPane()
	{
		return scrollPane;
	}

	/** After each user change of the row, its value is written into that field of target. */
	public void setField(String name, Object target, String field)
	{
		bind(name, target, field, false);
	}

	/**
	 * After each user change of the row's combo box, method(int) of target (private allowed) is
	 * called with the selected index; without such a method the index goes into the int field.
	 */
	public void setFieldIndex(String name, Object target, String method)
	{
		bind(name, target, method, true);
	}

	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(labelWidth + 50, getDimensionHeight());
	}

	@Override
	public void doLayout()
	{
		int y = 0;
		for (Row row : rows)
		{
			row.label.setBounds(0, y, labelWidth, row.height);
			row.cell.setBounds(labelWidth, y, Math.max(0, getWidth() - labelWidth), row.height);
			y += row.height;
		}
	}

	/**
	 * Writes value into target's field name, found on its class or a superclass and converted to
	 * the field's type. Throws when there is no such field or value does not convert.
	 */
	public static void write(Object target, String name, Object value) throws Exception
	{
		Field field = field(target.getClass(), name);
		Class<?> type = field.getType() == int.class ? Integer.class : field.getType();
		if (value != null && !type.isInstance(value))
			value = type == String.class ? String.valueOf(value) : type.getMethod("valueOf", String.class).invoke(null, String.valueOf(value).trim());
		field.set(target, value);
	}

	/** The field name of type or a superclass, made accessible. */
	public static Field field(Class<?> type, String name) throws NoSuchFieldException
	{
		for (Class<?> c = type; c != null; c = c.getSuperclass())
			for (Field field : c.getDeclaredFields())
				if (field.getName().equals(name))
				{
					field.setAccessible(true);
					return field;
				}
		throw new NoSuchFieldException(name);
	}

	private Row addRow(String name, JComponent cell, JComponent editor, int height)
	{
		Row row = new Row();
		row.name = name;
		row.label = new JLabel(name);
		row.label.setFont(FlatGUI.lookDesign.getFont("label.font"));
		row.label.setForeground(FlatGUI.lookDesign.getColor("label.color.foreground"));
		row.label.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
		row.cell = cell;
		row.editor = editor;
		row.height = height;
		rows.add(row);
		editable(editor);
		add(row.label);
		add(cell);
		revalidate();
		return row;
	}

	private Row row(String name)
	{
		for (Row row : rows) if (row.name.equals(name)) return row;
		return null;
	}

	private void bind(String name, Object target, String member, boolean byIndex)
	{
		Row row = row(name);
		if (row == null) return;
		row.target = target;
		row.member = member;
		row.byIndex = byIndex;
	}

	private void editable(Component editor)
	{
		if (editor instanceof JTextComponent) ((JTextComponent) editor).setEditable(editable);
		else if (editor instanceof AbstractButton || editor instanceof JComboBox) editor.setEnabled(editable);
	}

	private static Object value(Component editor)
	{
		if (editor instanceof JTextComponent) return ((JTextComponent) editor).getText();
		if (editor instanceof JCheckBox) return ((JCheckBox) editor).isSelected();
		if (editor instanceof JComboBox) return ((JComboBox<?>) editor).getSelectedItem();
		return null;
	}

	/** Passes a change made by the user to the row's binding; a failing binding changes nothing. */
	private void changed(Row row)
	{
		if (setting || row.target == null) return;
		try
		{
			if (!row.byIndex) write(row.target, row.member, value(row.editor));
			else
			{
				int index = ((JComboBox<?>) row.editor).getSelectedIndex();
				Method method = null;
				for (Class<?> c = row.target.getClass(); c != null && method == null; c = c.getSuperclass())
					try
					{
						method = c.getDeclaredMethod(row.member, int.class);
					}
					catch (NoSuchMethodException exception)
					{
					}
				if (method == null) write(row.target, row.member, index);
				else
				{
					method.setAccessible(true);
					method.invoke(row.target, index);
				}
			}
		}
		catch (Exception exception)
		{
		}
	}

	private static class Row
	{
		String name;
		JLabel label;
		JComponent cell;
		JComponent editor;
		int height;
		Object target;
		String member;
		boolean byIndex;
	}

	private class Changes implements DocumentListener
	{
		private final Row row;

		Changes(Row row)
		{
			this.row = row;
		}

		@Override
		public void insertUpdate(DocumentEvent e)
		{
			changed(row);
		}

		@Override
		public void removeUpdate(DocumentEvent e)
		{
			changed(row);
		}

		@Override
		public void changedUpdate(DocumentEvent e)
		{
			changed(row);
		}
	}
}
