package unnamed;

import java.util.Hashtable;

/**
 * The program's strings, from /strings.txt in the profile format: key, TAB, text, CRLF.
 */
public final class Strings
{
    private static Hashtable table;

    private Strings()
    {
    }

    // Reads the file once; later calls keep what was read.
    public static void load()
    {
        if ( table == null )
            table = new PropertiesParser().parseResource("/strings.txt");
    }

    public static String get( final String key )
    {
        return (String) table.get(key);
    }
}
