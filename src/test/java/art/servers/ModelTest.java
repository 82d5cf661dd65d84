/*
 * Loads the rtzserver model with a null configuration and checks updateDevice with a copy of its
 * first device. The call returns false while the copy matches the live device, and returns true
 * when an alarm differs, copying that alarm across without sharing the alarms object. The live
 * device's realtime is kept.
 */
package art.servers;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerRealtime;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ModelTest
{
	/** The talker's copy reaches the live device only when it differs; live realtime stays. */
	@Test void updateDevice() throws Exception
	{
		Shared.setApplicationName("art.servers.rtzserver");
		art.servers.rtzserver.Model model = new art.servers.rtzserver.Model(null);
		RTZ32_Controller device = (RTZ32_Controller)model.getDevices()[0];
		assertTrue(model.existsDevice("controller-zaragoza-90020"));
		
		RTZ32_Controller clone = (RTZ32_Controller)Serialization.clone(device);
		// The live device gets a new realtime that the copy lacks, yet no change is reported, so
		// realtime is not part of the comparison.
		device.realtime = new RTZ32_ControllerRealtime();
		assertFalse(model.updateDevice(device, clone));
		
		clone.setAlarm("alarm_offline", true);
		assertTrue(model.updateDevice(device, clone));
		assertEquals(clone.getDeviceAlarms().alarm_offline, device.getDeviceAlarms().alarm_offline);
		assertNotSame(clone.alarms, device.alarms);
		assertNotNull(device.realtime);
		// After the update the same copy no longer differs, so a second call returns false.
		assertFalse(model.updateDevice(device, clone));
	}
}
