/*
 * Gives typed access to the shared model by casting the base field to this package's Model.
 */
package art.servers.rtzserver;

public class Shared extends art.servers.Shared
{		
	// --------------------------------------------------------------------------------
	
	public static Model getModel()
	{
		return (Model)Shared.model;
	}
	
	// --------------------------------------------------------------------------------
}
