/*
 * Holds the detector readings in a list, together with the time of their last update.
 */
package art.library.model.devices.colors.controller.RTZ32.realtime;

import java.util.ArrayList;
import java.util.List;

/**
 * Detector readings.
 */
public class RTZ32_Realtime_Detectors
{
	public long lastTimestampUpdate;
	public List<RTZ32_Realtime_Detector> detectors = new ArrayList<>();

	public RTZ32_Realtime_Detectors()
	{
	}
}
