package unnamed;

import java.util.Hashtable;

/**
 * Reads the profile format that ColorPalette.exportText writes: records that end with CRLF, each
 * "name<TAB>value". Names may hold '\n', so only CRLF ends a record; a record without a TAB is
 * skipped, and a later record for the same name wins.
 */
public final class PropertiesParser
{
    public Hashtable parseText( final String text )
    {
        final Hashtable table = new Hashtable();

        int start = 0;
        while ( start < text.length() )
        {
            int end = text.indexOf( "\r\n", start );
            if ( end < 0 )
                end = text.length();

            final String record = text.substring( start, end );
            final int tab = record.indexOf('\t');
            if ( tab >= 0 )
                table.put( record.substring(0, tab), record.substring(tab + 1) );

            start = end + 2;
        }

        return table;
    }

    /**
     * The same for a resource in the application's jar, read as UTF-8. A resource that does not
     * exist gives an empty table.
     */
    public Hashtable parseResource( final String name )
    {
        try
        {
            return parseText( new String( ResourceLoader.readAll( getClass().getResourceAsStream(name) ), "UTF-8" ) );
        }
        catch ( Exception e )
        {
            // missing or unreadable
            return new Hashtable();
        }
    }
}
