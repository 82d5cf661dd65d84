package art.servers.rtzserver.gui;

import art.client.GUI.components.devices.window.colors.rtz32.realtime.RTZ32_PanelRealtime_Colors;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;

import java.awt.BorderLayout;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFrame;

public class RTZ32_Window_Realtime extends JFrame {

	private RTZ32_Controller rtz32 = null;
	private RTZ32_PanelRealtime_Colors panel = null;
	private Timer timer = null;
	
	
	public RTZ32_Window_Realtime( RTZ32_Controller rtz32) {

		this.rtz32 = rtz32;
		
		final RTZ32_PanelRealtime_Colors panel = new RTZ32_PanelRealtime_Colors( rtz32);
		
		getContentPane().setLayout( new BorderLayout());
		getContentPane().add( panel, BorderLayout.CENTER);
		
		// The TimerTask catches everything because an uncaught exception would end the Timer
		// thread and stop all later ticks. The panel is refreshed every 1000 ms off the Swing
		// thread, until the window is closed and disposed.
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			
			public void run() {
				try {
					panel.timer();
				} catch (Exception e) {
				}
			}
		}, 0, 1000);
		
		setSize( 1920, 1080);
		// The x offset of 1920 places the window beside a first 1920-pixel-wide screen area.
		setLocation( 1920, 0);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

	}
	
	public void dispose() {
		timer.cancel();
		super.dispose();
	}
	
}
