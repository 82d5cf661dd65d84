package art.servers.configuration;

import art.servers.rtzserver.configuration.ConfigurationDetail;

/**
 * Server settings. A port of 0 leaves its listener off; the listeners bind to address.
 */
public class Configuration
{
	public String address = "localhost";
	public int httpPort = 0;
	public int httpsPort = 0;
	public String keystore = null;
	public String keystorePassword = null;
	public ConfigurationDetail detail = null;
}
