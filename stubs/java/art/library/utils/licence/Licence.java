package art.library.utils.licence;

/**
 * Stand-in for the maker's licence library, which is not part of this project: decrypt hands the
 * text back as given and decodes nothing.
 */
public class Licence
{
	public static String decrypt(String text) throws Exception
	{
		return text;
	}
}
