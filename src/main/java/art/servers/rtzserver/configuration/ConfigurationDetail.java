/*
 * Jackson-bound configuration section with optional Storage and Database blocks, serialised in
 * that order; each stays null when not set.
 */
package art.servers.rtzserver.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Storage", "Database"})
public class ConfigurationDetail
{
	@JsonProperty("Storage") public ConfigurationDetail_Storage storage = null;
	@JsonProperty("Database") public ConfigurationDetail_Database database = null;
}
