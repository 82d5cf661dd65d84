/*
 * Gives an RTZ32 controller typed access to its inherited sections. Each getter casts the stored
 * section to its RTZ32 class, so a section of any other type throws ClassCastException. The
 * @JsonProperty setters declare the concrete RTZ32 classes, so Jackson builds those types when it
 * reads information, configuration, status, realtime and alarms from JSON.
 */
package art.library.model.devices.colors.controller.RTZ32;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * RTZ32 traffic light controller. Its sections are read back from JSON as the RTZ32 classes.
 */
public class RTZ32_Controller extends Device
{
	public RTZ32_Controller()
	{
	}

	@Override
	public RTZ32_ControllerInformation getDeviceInformation()
	{
		return (RTZ32_ControllerInformation) information;
	}

	@Override
	public RTZ32_ControllerConfiguration getDeviceConfiguration()
	{
		return (RTZ32_ControllerConfiguration) configuration;
	}

	@Override
	public RTZ32_ControllerStatus getDeviceStatus()
	{
		return (RTZ32_ControllerStatus) status;
	}

	/** Never null: a device without realtime gets a new empty one */
	@Override
	public synchronized RTZ32_ControllerRealtime getDeviceRealtime()
	{
		// A missing realtime section is created with an empty RTZ32_Realtime inside and stored in
		// the field, so later calls return that same object. The method is synchronized so that
		// concurrent callers of it share one created object.
		RTZ32_ControllerRealtime result = (RTZ32_ControllerRealtime) realtime;
		if (result == null)
		{
			result = new RTZ32_ControllerRealtime();
			result.rtz32 = new RTZ32_Realtime();
			realtime = result;
		}
		return result;
	}

	@Override
	public RTZ32_ControllerAlarms getDeviceAlarms()
	{
		return (RTZ32_ControllerAlarms) alarms;
	}

	@Override
	protected DeviceAlarms newAlarms()
	{
		// Supplies the RTZ32 alarms class, which is the type getDeviceAlarms casts to.
		return new RTZ32_ControllerAlarms();
	}

	@JsonProperty("information")
	public void setInformation(RTZ32_ControllerInformation information)
	{
		this.information = information;
	}

	@JsonProperty("configuration")
	public void setConfiguration(RTZ32_ControllerConfiguration configuration)
	{
		this.configuration = configuration;
	}

	@JsonProperty("status")
	public void setStatus(RTZ32_ControllerStatus status)
	{
		this.status = status;
	}

	@JsonProperty("realtime")
	public void setRealtime(RTZ32_ControllerRealtime realtime)
	{
		this.realtime = realtime;
	}

	@JsonProperty("alarms")
	public void setAlarms(RTZ32_ControllerAlarms alarms)
	{
		this.alarms = alarms;
	}
}
