package art.servers.rtzserver.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Storage section of the settings; it has no settings of its own yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigurationDetail_Storage
{
}
