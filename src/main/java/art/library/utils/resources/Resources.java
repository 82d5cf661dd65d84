package art.library.utils.resources;

import java.io.File;
import java.net.URL;

public class Resources
{
	/**
	 * The file under the working folder, else the class path resource, else null.
	 */
	public static URL getResourceURL(String path)
	{
		try
		{
			File file = new File(path);
			if (file.exists()) return file.toURI().toURL();
			return Resources.class.getClassLoader().getResource(path);
		}
		catch (Exception exception)
		{
			return null;
		}
	}
}
