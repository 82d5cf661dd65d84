/*
 * Checks an RTZ32 traffic program and collects localized findings into an RTZ32_Validation_Result,
 * split into errors and warnings. validate runs a fixed series of independent checks on the
 * program chosen by program_information.program. These cover impulses against variable phases,
 * phase and correlation counts that depend on the controller's device mode, timeouts, group-type
 * limits, minimum green times taken from a computed distribution, and cycle bounds for every timed
 * element. The private helpers count non-empty entries or search for matching times, and
 * getGreensTimes reduces one distribution bar to green durations. eprom compares the program's
 * configuration numbers with the controller's own configuration.
 */
package art.servers.rtzserver.utils;

import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Cancellation;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Correlation_Master;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Correlation_Slave;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Retractable;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Saturation;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_VariablePhase;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Validation_Result;
import art.servers.Shared;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so every call builds and returns its own result.
 */
public class VALIDATION 
{        		
	/**
	 * No check returns early; each one appends to result.errors or result.warnings, so a single
	 * call reports every problem found. All message texts pass through Shared.getMessage with the
	 * caller's language. Exceptions thrown by the configuration lookups propagate to the caller.
	 */
	public static RTZ32_Validation_Result validate( RTZ32_Controller controller, RTZ32_Information_Program program_information, String language ) throws Exception
	{
		int current_program;
		RTZ32_Configuration_Program configuration_program;		
		
		RTZ32_Validation_Result result = new RTZ32_Validation_Result();
		
		RTZ32_Configuration configuration = program_information.configuration.rtz32;
		
		current_program = program_information.program;
		
		configuration_program = configuration.getProgram( current_program );						
		
		// A null or zero-length description is recorded as an error, not a warning.
		if( program_information.description == null || program_information.description.length() == 0 ) result.errors.add( Shared.getMessage(language, "Description field cannot be empty" ) );
		
		// BEGIN - IMPULSES VS VARIABLE FASE
		
		for( RTZ32_Configuration_Program_Group group:configuration_program.groups )
		{
			// Empty program groups carry no impulses worth checking.
			if( group.isEmpty() == true ) continue;
										
			// The type comes from the controller-wide configuration entry for this group number,
			// not from the program's own group.
			int group_type = configuration.getGroup(group.group ).getType();
			
			// Groups of type 30 or 40 are exempt from the impulse-inside-phase warning.
			if( group_type == 30 || group_type==40 ) continue;
												
			for( Integer group_impulse_time:group.impulses )					
			{
				for( RTZ32_Configuration_Program_VariablePhase variable_phase:configuration_program.variablePhases )
				{
					// The interval is half-open. For phase [10 → 20], an impulse at 10 warns and
					// one at 20 does not. An impulse at the end time is exactly what
					// check_end_phase looks for next.
					if( group_impulse_time >= variable_phase.startTime && group_impulse_time < variable_phase.endTime && variable_phase.isEmpty()==false )
					{
						String message = Shared.getMessage(language, "Impulse detected inside variable phase") +"\r\n";
						message = message + Shared.getMessage(language, "Group number") + " " + group.group +"\r\n";						
						// The arrow is written as an HTML character reference, so it only shows as
						// an arrow where the message is rendered as HTML.
						message = message + Shared.getMessage(language, "Variable phase") + " [ " + variable_phase.startTime +" &#8594; "+variable_phase.endTime +" ]\r\n";
						message = message + Shared.getMessage(language, "Impulse time") + " " + group_impulse_time;
						
						result.warnings.add( message );
					}
				}
			}
		}
		
		// END - IMPULSES VS VARIABLE FASE
			
		// BEGIN - NO IMPULSES AT THE END OF THE VARIABLE PHASE
		for( RTZ32_Configuration_Program_VariablePhase variable_phase:configuration_program.variablePhases )
		{
			if( variable_phase.isEmpty() ) continue;
			// Warns when no group in the program has an impulse exactly at this non-empty phase's
			// endTime.
			if( check_end_phase( configuration_program, variable_phase )==false )
			{
				String message = Shared.getMessage(language, "No group changes at the end of the variable phase" ) + " [ "+variable_phase.startTime +" &#8594; "+variable_phase.endTime +" ]" ;
				
				result.warnings.add( message );
			}
		}		
		// END - NO IMPULSES AT THE END OF THE VARIABLE PHASE
		
		// BEGIN - Number of Variable phase incorrect [WARNING]
		int total_variable = getNumberVariablePhases( configuration_program );
		// Only non-empty phases are counted. Counts 2 to 8 inclusive pass, and anything outside
		// that range produces a warning rather than an error.
		if( total_variable < 2 )
		{					
			String message = Shared.getMessage(language, "The number or variable phases is less than 2");
			
			result.warnings.add( message );
		}
		if( total_variable > 8 )
		{
			
			String message = Shared.getMessage(language, "The number or variable phases is greater than 8" );
			
			result.warnings.add( message );
		}
		// END - Number of Variable phase incorrect [WARNING]		
		
		// BEGIN - Variable phase overlaps Retractable phase
		for( RTZ32_Configuration_Program_Trolley_Retractable trolley_retractable:configuration_program.trolley.retractables )
		{
			for( RTZ32_Configuration_Program_VariablePhase variable_phase:configuration_program.variablePhases )
			{
				// Both emptiness tests sit in the inner loop, so an empty retractable is skipped
				// once for every variable phase.
				if( trolley_retractable.isEmpty() ) continue;
				if( variable_phase.isEmpty() ) continue;
				
				// The first clause catches a phase starting inside [start, end). The second
				// catches a phase that ends after the retractable starts and starts no later than
				// its end. For example, variable [5 → 15] against retractable [10 → 20] fails the
				// first clause (5 < 10) but passes the second. Variable [20 → 30] against [10 →
				// 20] also passes the second clause (30 > 10, 20 <= 20).
				if( ( variable_phase.startTime >= trolley_retractable.startTime && variable_phase.startTime < trolley_retractable.endTime )
				  ||( variable_phase.endTime > trolley_retractable.startTime && variable_phase.startTime <= trolley_retractable.endTime ) )
				{
					String message = Shared.getMessage(language, "Variable phase overlaps retractable phase") +"\r\n";
					message = message + Shared.getMessage(language, "Variable phase") + " [ "+variable_phase.startTime +" &#8594; "+variable_phase.endTime +" ]\r\n";
					message = message + Shared.getMessage(language, "Retractable phase") + " [ "+trolley_retractable.startTime +" &#8594; "+trolley_retractable.endTime +" ]";
					
					result.warnings.add( message );
				}
			}
		}
		// END - Variable phase overlaps Retractable phase
		
		// BEGIN - Number of correlation master incorrect [WARNING]
		if( controller.getDeviceInformation().mode == 3 )
		{
			// Runs only when the controller's device information reports mode 3. Between 1 and 4
			// non-empty master correlations pass.
			int total_master = getNumberCorrelationsMaster( configuration_program );
			if( total_master < 1 )
			{					
				String message = Shared.getMessage(language, "The number of masters correlations is less than 1");
				
				result.warnings.add( message );
			}
			if( total_master > 4 )
			{
				String message = Shared.getMessage(language, "The number of masters correlations is greater than 4" );
				
				result.warnings.add( message );
			}
		}
		// END - Number of correlation master incorrect	[WARNING]	
		
		// BEGIN - Number of correlation slave incorrect [WARNING]
		if( controller.getDeviceInformation().mode == 4 )
		{
			// Runs only in mode 4. The same 1 to 4 range applies to non-empty slave correlations.
			int total_slave = getNumberCorrelationsSlave( configuration_program );
			if( total_slave < 1 )
			{					
				String message = Shared.getMessage(language, "The number of slaves correlations is less than 1" );
				
				result.warnings.add( message );
			}
			if( total_slave > 4 )
			{
				String message = Shared.getMessage(language, "The number of slaves correlations is greater than 4" );
				
				result.warnings.add( message );
			}
		}
    	// END - Number of correlation slave incorrect	[WARNING]	
		
		
		// BEGIN - Number of correlation master & slave incorrect [WARNING]
		if( controller.getDeviceInformation().mode == 5 )
		{			
			// In mode 5, masters and slaves are each held to 1 to 4 independently, so one call can
			// add up to two of these four warnings.
			int numberMasters = getNumberCorrelationsMaster( configuration_program );
			int numberSlaves = getNumberCorrelationsSlave( configuration_program );

			if( numberMasters < 1 ) 
			{					
				String message = Shared.getMessage(language, "A minimum of 1 correlation master is required" );
				
				result.warnings.add( message );
			}
			
			if( numberSlaves < 1 ) 
			{					
				String message = Shared.getMessage(language, "A minimum of 1 correlation slave is required" );
				
				result.warnings.add( message );
			}			
			
			if( numberMasters > 4 ) 
			{					
				String message = Shared.getMessage(language, "A maximum of 4 correlation master are allowed" );
				result.warnings.add( message );
			}
						
			if( numberSlaves > 4 ) 
			{					
				String message = Shared.getMessage(language, "A maximum of 4 correlation slave are allowed" );
				
				result.warnings.add( message );
			}
		}
    	// END - Number of correlation master & slave incorrect	[WARNING]	
				
		// BEGIN - Number of correlation master & slave incorrect [WARNING]
		if( controller.getDeviceInformation().mode == 6 )
		{			
			// Mode 6 repeats the mode 5 checks with the same messages. Since mode has one value,
			// at most one of the mode blocks runs per call.
			int numberMasters = getNumberCorrelationsMaster( configuration_program );
			int numberSlaves = getNumberCorrelationsSlave( configuration_program );

			if( numberMasters < 1 ) 
			{					
				String message = Shared.getMessage(language, "A minimum of 1 correlation master is required" );
				
				result.warnings.add( message );
			}
			
			if( numberSlaves < 1 ) 
			{					
				String message = Shared.getMessage(language, "A minimum of 1 correlation slave is required" );
				
				result.warnings.add( message );
			}
			
			
			if( numberMasters > 4 ) 
			{					
				String message = Shared.getMessage(language, "A maximum of 4 correlation master are allowed" );
				
				result.warnings.add( message );
			}
			
			
			if( numberSlaves > 4 ) 
			{					
				String message = Shared.getMessage(language, "A maximum of 4 correlation slave are allowed" );
				
				result.warnings.add( message );
			}
		}
    	// END - Number of correlation master & slave incorrect	[WARNING]	

		// BEGIN - Slave correlation doesn't have Timeout defined
		for( RTZ32_Configuration_Program_Trolley_Correlation_Slave trolley_correlation_slave:configuration_program.trolley.correlationsSlave )
		{
			if( trolley_correlation_slave.isEmpty() ) continue;
						
			// A timeout of exactly 0 counts as unset. The message shows the time followed by the
			// timeout.
			if( trolley_correlation_slave.timeout==0 )
			{					
				String message = Shared.getMessage(language, "Timeout for slave correlation not set") + " [ " + trolley_correlation_slave.time +", "+ trolley_correlation_slave.timeout+" ]" ;				
				result.warnings.add( message );
			}
		}
		// END - Slave correlation doesn't have Timeout defined					
				
		// BEGIN - Cancelation doesn't have Timeout defined
		for( RTZ32_Configuration_Program_Trolley_Cancellation trolley_cancellation:configuration_program.trolley.cancellations )
		{
			if( trolley_cancellation.isEmpty() ) continue;
					
			// Same zero-timeout rule as for slave correlations, applied to non-empty cancellation
			// points.
			if( trolley_cancellation.timeout==0 )
			{					
				String message = Shared.getMessage(language, "Timeout for cancelation point not set") + " [ " + trolley_cancellation.time +", "+trolley_cancellation.timeout+" ]" ;				
				result.warnings.add( message );
			}
		}
		// END - Cancelation doesn't have Timeout defined
					
		// BEGIN - Slave Correlation time does not match with the end of any phase
		for( RTZ32_Configuration_Program_Trolley_Correlation_Slave trolley_correlation_slave:configuration_program.trolley.correlationsSlave )
		{
			if( trolley_correlation_slave.isEmpty() ) continue;
			
			// Only the end times of non-empty variable phases are matched. Retractable and
			// saturation ends are not considered here.
			if( existsVariablePhaseWithEndTime( configuration_program, trolley_correlation_slave.time ) == false )
			{
				String message = Shared.getMessage(language, "Slave correlation time does not match with the end of any phase") + " [ " + trolley_correlation_slave.time+" ]" ;							
				result.warnings.add( message );
			}
		}
		// END - Slave Correlation time does not match with the end of any phase
				
		// BEGIN - More than 6 Pedestrian (trolley) groups defined
		if( configuration.getGroupType( 20 ).size() > 6  )	
		{
			// Exceeding 6 groups of type 20 is an error, not a warning.
			String message = Shared.getMessage(language, "The maximum number of pedestrians groups (trolley) is 6");
			result.errors.add( message );
		}
		// END - More than 6 Pedestrian (trolley) groups defined
		
		// BEGIN - More than 4 Trolley groups defined
		if( configuration.getGroupType( 30 ).size() > 4  )	
		{	
			// Type 30 and type 40 groups are limited to 4 each, counted separately, and both
			// limits report this same message.
			String message = Shared.getMessage(language, "The maximum number of trolley groups is 4");
			result.errors.add( message );
		}
		// END - More than 4 Trolley groups defined
		
		// BEGIN - More than 4 Trolley groups defined
		if( configuration.getGroupType( 40 ).size() > 4  )	
		{	
			String message = Shared.getMessage(language, "The maximum number of trolley groups is 4");
			result.errors.add( message );
		}
		// END - More than 4 Trolley groups defined
		
		// BEGIN - Pedestrian (trolley) green time less than configured minimum green time
		int trolley_count = 0;
		// Built from the same configuration and program number. Each distribution group holds
		// listBars, one segment list per index j, and j also selects
		// configuration.trolleys.trolleys[j].
		RTZ32_Distribution distribution = new RTZ32_Distribution(program_information.configuration.rtz32, current_program );
		
		for( int i=0; i<distribution.groups.size(); ++i )
		{    		
			RTZ32_Distribution_Group group = distribution.groups.get(i);

			// The continue also skips the increment at the end of the loop, so trolley_count is
			// the group's position among type-20 groups only. For example, groups of types 10, 20,
			// 20 give the second type-20 group pedestrians[1].
			if( program_information.configuration.rtz32.getGroup( group.groupNumber ).getType() != 20 ) continue;
			
			for( int j=0; j<group.listBars.size(); ++j )
			{
				ArrayList<RTZ32_Distribution_Group_Segment> list = group.listBars.get( j );
				// An empty bar list means this trolley has no segments for the group, and a group past
				// the trolley's pedestrians (reported above) has no time: neither has a minimum to
				// compare against.
				if( list.size() > 0 && trolley_count < configuration.trolleys.trolleys[j].pedestrians.length )
				{
					// The minimum comes from trolley j at the pedestrian slot matching this
					// group's position among type-20 groups.
					int trolley_min_green_time = configuration.trolleys.trolleys[j].pedestrians[trolley_count].minimumGreenTime;
					
					// A bar can yield several green spans, and each is compared on its own, so one
					// bar may add several warnings.
					List<Integer> green_times = getGreensTimes( list );
										
					for( Integer time:green_times )
					{
						// The comparison is strict, so a green exactly equal to the minimum
						// passes.
						if( time < trolley_min_green_time )
						{
							String message = Shared.getMessage(language, "Pedestrian group (trolley) with green times less than minimim green time configured") +"\r\n";
							message = message + Shared.getMessage(language, "Group number") + " " + group.groupNumber +"\r\n";
							// Pedestrian and trolley positions are shown 1-based, while the arrays
							// are 0-based.
							message = message + Shared.getMessage(language, "Pedestrian order") + " " + (trolley_count + 1) +"\r\n";
							message = message + Shared.getMessage(language, "Trolley order") + " " + (j + 1) +"\r\n";
							message = message + Shared.getMessage(language, "Minimum green time") + " " + trolley_min_green_time+"\r\n";
							message = message + Shared.getMessage(language, "Green time") + " " + time;
							
							result.warnings.add( message );
						}						
					}
				}
			}
			
			trolley_count = trolley_count + 1;
		}
		// END - Pedestrian (trolley) green time less than configured minimum green time
				
		// BEGIN - Variable phase out of bounds
		for( RTZ32_Configuration_Program_VariablePhase variable_phase:configuration_program.variablePhases )
		{
			if( variable_phase.isEmpty() ) continue;
			// A valid phase has start in [0, cycle) and end in [1, cycle]. With cycle 90, [80 →
			// 90] passes and [90 → 95] is an error.
			if( variable_phase.startTime >= configuration_program.cycle || variable_phase.endTime > configuration_program.cycle || variable_phase.startTime < 0 || variable_phase.endTime < 1 )
			{
				String message = Shared.getMessage(language, "Variable phase out of bounds") + " [" + variable_phase.startTime +" &#8594; "+variable_phase.endTime +" ]";
				
				result.errors.add( message );
			}
		}
		// END - Variable phase out of bounds
		
		// BEGIN - Retractable phase out of bounds
		for( RTZ32_Configuration_Program_Trolley_Retractable trolley_retractable:configuration_program.trolley.retractables )
		{
			if( trolley_retractable.isEmpty() ) continue;
			// Retractable phases use the same bounds as variable phases.
			if( trolley_retractable.startTime >= configuration_program.cycle || trolley_retractable.endTime > configuration_program.cycle || trolley_retractable.startTime < 0 || trolley_retractable.endTime < 1 )
			{
				String message = Shared.getMessage(language, "Retractable phase out of bounds") + " : [ "+trolley_retractable.startTime +" &#8594; "+trolley_retractable.endTime +" ]";
				
				result.errors.add( message );
			}
		}
		// END - Retractable phase out of bounds
		
		// BEGIN - Cancelation point out of bounds
		for( RTZ32_Configuration_Program_Trolley_Cancellation trolley_cancelation:configuration_program.trolley.cancellations )
		{
			if( trolley_cancelation.isEmpty() ) continue;
			// Point times are allowed anywhere in [0, cycle], including the cycle value itself,
			// unlike phase starts.
			if( trolley_cancelation.time > configuration_program.cycle || trolley_cancelation.time < 0 )
			{
				String message = Shared.getMessage(language, "Cancellation point out of bounds") +" [ "+trolley_cancelation.time+" ]";
				
				result.errors.add( message );
			}
		}		
		// END - Cancelation point out of bounds
		
		// BEGIN - Correlation master point out of bounds
		for( RTZ32_Configuration_Program_Trolley_Correlation_Master master_correlation:configuration_program.trolley.correlationsMaster )
		{
			if( master_correlation.isEmpty() ) continue;
			// Master correlation points follow the same inclusive [0, cycle] rule as
			// cancellations.
			if( master_correlation.time > configuration_program.cycle || master_correlation.time < 0 )
			{
				String message = Shared.getMessage(language, "Correlation master out of bounds") +" [ "+master_correlation.time+" ]";
				
				result.errors.add( message );
			}
		}		
		// END - Correlation master point out of bounds
				
		// BEGIN - Correlation slave point out of bounds
		for( RTZ32_Configuration_Program_Trolley_Correlation_Slave slave_correlation:configuration_program.trolley.correlationsSlave )
		{
			if( slave_correlation.isEmpty() ) continue;
			// Slave correlation points follow the same inclusive [0, cycle] rule.
			if( slave_correlation.time > configuration_program.cycle || slave_correlation.time < 0 )
			{
				String message = Shared.getMessage(language, "Correlation slave out of bounds") +" [ "+slave_correlation.time+" ]";
				
				result.errors.add( message );
			}
		}		
		// END - Correlation slave point out of bounds
							
		// BEGIN - Traction saturation point out of bounds
		for( RTZ32_Configuration_Program_Trolley_Saturation saturation:configuration_program.trolley.saturations )
		{
			if( saturation.isEmpty() ) continue;
			// Saturations use the phase bounds: start in [0, cycle), end in [1, cycle].
			if( saturation.startTime >= configuration_program.cycle || saturation.endTime > configuration_program.cycle || saturation.startTime < 0 || saturation.endTime < 1 )
			{
				String message = Shared.getMessage(language, "Saturation out of bounds") +" [ "+saturation.startTime +" &#8594; "+saturation.endTime +" ]";
				
				result.errors.add( message );
			}
		}		
		// END - Traction saturation point out of bounds	
		
		// BEGIN - Impulse time out of bounds
		for( RTZ32_Configuration_Program_Group configuration_group:configuration_program.groups )
		{
			// Every group is checked here, including empty ones and types 30 and 40. Out-of-range
			// impulses are warnings, unlike the other bounds checks, which are errors.
			for( Integer impulse_time:configuration_group.impulses )					
			{
				if( impulse_time > configuration_program.cycle || impulse_time < 0 )
				{
					String message = Shared.getMessage(language, "Impulse time out of bounds") +"\r\n";
					message = message + Shared.getMessage(language, "Group number") + " " + configuration_group.group +"\r\n";
					message = message + Shared.getMessage(language, "Impulse time") + " " + impulse_time;
					
					result.warnings.add( message );
				}
			}
		}
		// END - Impulse time out of bounds
		
	   	return result;
	}
	
	
	/**
	 * Compares the program's configuration with the controller's current device configuration.
	 * These message texts are added as-is, without passing through Shared.getMessage.
	 */
	public static RTZ32_Validation_Result eprom( RTZ32_Controller controller, RTZ32_Information_Program program_information, String language ) throws Exception
	{
		RTZ32_Validation_Result result = new RTZ32_Validation_Result();
		
		RTZ32_Configuration program_configuration = program_information.configuration.rtz32;
		RTZ32_Configuration controller_configuration = controller.getDeviceConfiguration().rtz32;
		
		if( program_configuration.controllerNumber != controller_configuration.controllerNumber)
		{
			result.warnings.add( "Controller number does not match" );
		}
		
		// Both group checks use the program's valid-group count. This one compares it with the
		// controller's numberGroups field, and the next with the controller's own valid count. If
		// both differ, the same message appears twice.
		if( program_configuration.getNumberValidGroups() != controller_configuration.numberGroups )
		{
			result.warnings.add( "Number of groups does not match" );
		}
				
		if( program_configuration.getNumberValidGroups() != controller_configuration.getNumberValidGroups()  )
		{
			result.warnings.add( "Number of groups does not match" );
		}
		
		return result;
	}	
	
	
	/**
	 * Scans impulses of all groups, including empty groups and types 30 and 40, and returns true
	 * at the first one equal to the phase's endTime. Each Integer is unboxed, so the comparison is
	 * by value. Any exception while iterating yields false, which the caller reports as a warning.
	 */
	private static boolean check_end_phase( RTZ32_Configuration_Program configuration_program, RTZ32_Configuration_Program_VariablePhase variable_phase )
	{
		try
		{
			for( RTZ32_Configuration_Program_Group group:configuration_program.groups )
			{
				for( Integer group_impulse_time:group.impulses )					
				{
					if( group_impulse_time == variable_phase.endTime) return true;				
				}
			}
		}
		catch(Exception e )
		{
			return false;
		}

		return false;
	}

	
	/**
	 * Counts non-empty variable phases. If iteration throws, the count reached so far is returned
	 * instead of the exception.
	 */
	private static int getNumberVariablePhases( RTZ32_Configuration_Program configuration_program )
	{	
		int total_variables = 0;
		try
		{
			for( RTZ32_Configuration_Program_VariablePhase variable_phase:configuration_program.variablePhases ) 
			{
				if( variable_phase.isEmpty() == true ) continue;
				
				total_variables++;
			}
		}
		catch(Exception e)
		{
			return total_variables;
		}		

		return total_variables;
	}
	
	
	/**
	 * Counts non-empty master correlations, with the same partial-count behaviour on an exception.
	 */
	private static int getNumberCorrelationsMaster( RTZ32_Configuration_Program configuration_program )
	{
		int total_correlations_master = 0;
		try
		{			
			for( RTZ32_Configuration_Program_Trolley_Correlation_Master trolley_correlation_master:configuration_program.trolley.correlationsMaster ) 
			{
				if( trolley_correlation_master.isEmpty() == true ) continue;
				
				total_correlations_master++;
			}
		}
		catch(Exception e)
		{
			return total_correlations_master;
		}		

		return total_correlations_master;
	}

	
	/**
	 * Counts non-empty slave correlations, with the same partial-count behaviour on an exception.
	 */
	private static int getNumberCorrelationsSlave( RTZ32_Configuration_Program configuration_program )
	{
		int total_correlations_slave = 0;
		try
		{			
			for( RTZ32_Configuration_Program_Trolley_Correlation_Slave trolley_correlation_slave:configuration_program.trolley.correlationsSlave)
			{
				if( trolley_correlation_slave.isEmpty() == true ) continue;
				
				total_correlations_slave++;
			}
		}
		catch(Exception e)
		{
			return total_correlations_slave;
		}		

		return total_correlations_slave;		
	}
	
	
	/**
	 * Returns true as soon as a non-empty variable phase ends at end_time. It returns false when
	 * none does or when iteration throws.
	 */
	private static boolean existsVariablePhaseWithEndTime(RTZ32_Configuration_Program configuration_program, int end_time )
	{
		try
		{			
			for( RTZ32_Configuration_Program_VariablePhase variable_phase:configuration_program.variablePhases )
			{
				if( variable_phase.isEmpty() == true ) continue;
				if( variable_phase.endTime == end_time ) return true;
			}
		}
		catch(Exception e)
		{
			return false;
		}		

		return false;		
	}
	
	
	// One entry per segment of color 3, or one for a bar without any; durations of segments with color 1 or 4 are summed into the current entry
	private static List<Integer> getGreensTimes( List<RTZ32_Distribution_Group_Segment> list )
	{
		// The first pass only sizes the list, with one zeroed slot per color-3 segment.
		List<Integer> result = new ArrayList<Integer>(); 
						
		for( int i=0;i<list.size();i++ )
		{
			RTZ32_Distribution_Group_Segment distribution_group_segment = list.get(i);
			if( distribution_group_segment.color == 3 )
			{
				result.add( new Integer( 0 ));
			}
		}
		// A bar with no color-3 segment is green the whole cycle: one entry takes its greens
		if( result.isEmpty() ) result.add( new Integer( 0 ));
		
		// Color-3 segments advance the slot, and color 1 or 4 durations add to it. With segments
		// 1(10), 3, 4(5), 1(7), 3, 1(4), the result starts as [0,0] and ends as [14,12]. The 4
		// after the last color-3 wraps back into slot 0.
		int green_position = 0;
		for( int i=0;i<list.size();i++ )
		{
			RTZ32_Distribution_Group_Segment distribution_group_segment = list.get(i);
			
			if( distribution_group_segment.color == 1 || distribution_group_segment.color == 4 )
			{
				result.set( green_position, result.get(green_position).intValue() + distribution_group_segment.getDuration() );
			}
			else if( distribution_group_segment.color == 3 )
			{
				// The modulo makes the spans after the last color-3 segment join the first slot,
				// so a span split across the bar's end is counted as one.
				green_position = (green_position +1 ) % result.size();
			}			
		}
		
		return result;
	}	
}
