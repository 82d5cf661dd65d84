/*
 * Jackson fills these fields from the Url, User and Password keys; a key left out keeps the
 * default shown here, and any unknown key is ignored.
 */
package art.servers.rtzserver.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JDBC connection of the programs and configurations store.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigurationDetail_Database
{
	@JsonProperty("Url") public String url = "jdbc:postgresql://localhost:5432/test";
	@JsonProperty("User") public String user = "postgres";
	@JsonProperty("Password") public String password = null;
}
