package art.client.GUI.components.devices.window.colors.rtz.actions;

import art.client.GUI.components.ArticPanel;

/**
 * Commands panel of an RTZ32 device window, named by the window's actions panel.
 */
public class PanelRTZ32Commands extends ArticPanel
{
}
