package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.Device;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Window of one device. Closing it disposes it, and while it is open timer() runs on the Swing
 * thread once a second.
 */
public class DeviceWindow extends FlatWindow
{
	private Device device = null;
	private Timer timer = null;
	protected FlatTabbedPane flatTabbedPane = null;
	protected ArticPanel panelSelected = null;

	public DeviceWindow(Device device)
	{
		this.device = device;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(1280, 800);
		timer = new Timer(1000, new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				timer();
			}
		});
		timer.start();
	}

	public Device getDevice()
	{
		return device;
	}

	public void timer()
	{
	}

	public void reload()
	{
	}

	public void help()
	{
	}

	public void dispose()
	{
		timer.stop();
		super.dispose();
	}
}
