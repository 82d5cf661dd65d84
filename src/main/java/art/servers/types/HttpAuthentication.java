package art.servers.types;

/**
 * User and password of a request's basic authentication.
 */
public class HttpAuthentication
{
	public String username = null;
	public String password = null;
	
	public HttpAuthentication(String username, String password)
	{
		this.username = username;
		this.password = password;
	}
}
