package art.client.GUI.components.devices.window.colors.rtz32.configuration.components;

/**
 * Told by a distribution diagram after each edit, undo and redo of its program.
 */
public abstract class Diagram_Distribution_ChangeListener
{
	public abstract void changeMade();
}
