/*
 * Keeps one shared, indexed table of named RGB colors in a static Vector. initColors fills it with
 * defaults, and getInstance then overwrites them with ints stored under the "ColorDB" record, read
 * in the same index order that save writes them. Callers read and change entries by index through
 * getColor and setColor, which only touch memory, so save must be called to keep a change.
 * loadProfile replaces values from an outside name-to-hex table, which lookupColor parses lazily
 * and which is dropped after the pass, then saves. invertColors, remapColor and exportText work
 * over the same table, and the remaining static helpers convert between ints, channels and
 * "0x"-prefixed hex text.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ColorPalette
{
    /**
     * Singleton created on the first getInstance call. All data lives in static fields, not in
     * this object.
     */
    private static ColorPalette instance;

    /**
     * Holds ColorEntry objects. An entry's position is its id for getColor, setColor and
     * remapColor, and also its slot in storage.
     */
    public static Vector colors;
    /**
     * Name-to-hex-string table parsed from the profile source. It is built on the first
     * lookupColor call of a loadProfile pass, reused for the rest of that pass, and reset to null
     * afterwards so the next pass parses again.
     */
    private static Hashtable overrides;
    /**
     * Profile source for lookupColor: a resource or name for modes 0 and 1, or the profile text
     * itself for mode 2. It is cleared after each pass.
     */
    private static String sourceName;
    /**
     * Chooses how lookupColor builds overrides. It starts at 1 and keeps the last mode passed to
     * loadProfile.
     */
    private static int loadMode;

    static
    {
        loadMode = 1;
    }

    /**
     * Creates the singleton on the first call only; later calls return it without reloading. The
     * defaults must be in place before the stored ints are read, because reading only overwrites
     * entries that already exist.
     */
    public static ColorPalette getInstance()
    {
        if ( instance == null )
        {
            instance = new ColorPalette();

            initColors();

            try
            {
                // Record 0 of "ColorDB" holds one int per entry, in vector order, as written by
                // save. If opening or reading throws, the catch below keeps the defaults for every
                // entry not yet read.
                final DataInputStream di = SettingsStore.openInput("ColorDB", 0);

                final Enumeration e = colors.elements();
                while ( e.hasMoreElements() )
                    ( (ColorEntry) e.nextElement() ).value = di.readInt(); // bad I/O leaves the remaining entries at their defaults

                di.close();
            }
            catch (Exception e)
            {
                // No stored data, default colors
            }
        }

        return instance;
    }

    /**
     * Builds a fresh Vector, so calling this again drops every current value in memory without
     * touching storage. Each addElement position becomes that entry's id.
     */
    public static void initColors()
    {
        // Adding, removing or reordering entries shifts which stored int lands on which id, and
        // which ids remapColor pairs.
        colors = new Vector();

        // default colors, in index order
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x4866AD ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xFFFFE0 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xFFFFFF ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xE8F0F0 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x000000 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xCA0000 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x7540B0 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x000080 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xAD1010 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x730000 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xFFFFFF ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x000000 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x39358B ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x008080 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x535353 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x800000 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xFF0000 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x000080 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x000000 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xFFFFFF ) );
        // Ids 20, 21 and 22 are the values remapColor matches.
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x0000B0 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xB00000 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x006000 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x400040 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x535353 ) );
        // Ids 25, 26 and 27 are what remapColor returns for them.
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x0060FF ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xFF4000 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x00C040 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xEEEEEE ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xA87824 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xFFE29D ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x000000 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xFFFFFF ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x00007F ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xBBDDEE ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x1EA5C5 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x565656 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x929292 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xFFFFFF ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x4866AD ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xFFFFE0 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x009900 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xFFFFE0 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0xA0A0A0 ) );
        colors.addElement( new ColorEntry("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633", 0x1EA5C5 ) );


    }// end init


    /**
     * Changes only the in-memory value; call save to persist it. An id outside 0 to size()-1 makes
     * elementAt throw ArrayIndexOutOfBoundsException.
     */
    public static void setColor( final int id, final int value )
    {
        ( (ColorEntry) colors.elementAt(id) ).value = value;
    }


    /**
     * Follows the same index rules as setColor. The value returned may come from the defaults,
     * storage, a profile or inversion.
     */
    public static int getColor( final int id )
    {
        return ((ColorEntry)colors.elementAt(id)).value;
    }


    /**
     * Replaces each value with its complement against 0xFFFFFF, channel by channel, so 0x4866AD
     * becomes 0xB79952 and white becomes black. Entries equal to 0x010101 are left as they are. It
     * then saves and repaints, so storage and screen match memory.
     */
    public static void invertColors()
    {
        final Enumeration e = colors.elements();
        while ( e.hasMoreElements() )
        {
            final ColorEntry ce = (ColorEntry)e.nextElement();
            if ( ce.value != 0x010101 )
                ce.value = 0xffffff - ce.value;
        }

        save();
        MainScreen.getInstance().canvas.repaint();
    }


    /**
     * Compares against the current values of ids 20, 21 and 22, in that order, and returns the
     * value of id 25, 26 or 27 at the matching position. If two of those ids hold the same value,
     * the earlier one wins. With defaults, 0x0000B0 (id 20) maps to 0x0060FF (id 25). Any other
     * color comes back unchanged.
     */
    public static int remapColor( final int color )
    {
        if ( color == getColor(20) )
            return getColor(25);

        if ( color == getColor(21) )
            return getColor(26);

        if ( color == getColor(22) )
            return getColor(27);

        return color;
    }


    /**
     * Writes one int per entry in vector order, which is the layout getInstance reads back, so
     * entry count and order must agree between the two.
     */
    public static void save()
    {
        final DataOutputStream dos = SettingsStore.openOutput();

        try
        {
            final Enumeration e = colors.elements();
            while ( e.hasMoreElements() )
            {
                final ColorEntry entry = (ColorEntry) e.nextElement();
                dos.writeInt( entry.value );
            }
        }
        catch (IOException e)
        {
            // failed!
        }

        // An IOException during the writes is swallowed above, and whatever was written up to that
        // point is still handed to store.
        SettingsStore.store(dos, "ColorDB", 0, true);
    }


    /**
     * Builds a text listing: a fixed header string, the localized string chosen by the current
     * language setting, then one line per entry with its name, a tab and toHex of its value. Each
     * line ends in CRLF. An entry holding 0xFF0000 yields its name, a tab and "0xff0000".
     */
    public static String exportText()
    {
        final StringBuffer sb = new StringBuffer();

        sb.append("8-)\n\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n8-)\n\n\n\n\n\n\u062c\u064a\u062a\u0643\u0633");

        // Strings.load runs before the language lookup on every export.
        Strings.load();
        sb.append( Strings.get( MainScreen.getInstance().settings.getLanguage() ) );
        sb.append("\r\n");

        final Enumeration e = colors.elements();
        while ( e.hasMoreElements() )
        {
            final ColorEntry entry = (ColorEntry) e.nextElement();
            sb.append(entry.name).append("\t").append( toHex( entry.value ) ).append("\r\n");
        }

        return sb.toString();
    }


    // modes: 0 = bytes through ResourceLoader, 1 = parsed by name, 2 = source is the text itself
    public static void loadProfile( final String source, final int mode )
    {
        // Both fields must be set before the loop, because lookupColor reads them when it builds
        // overrides on the first entry.
        sourceName = source;
        loadMode = mode;

        try
        {
            // Each entry is looked up by its name, with its current value as the fallback, so a
            // name missing from the profile or holding bad hex keeps what it had. An exception
            // thrown while loading or parsing the source escapes lookupColor into the catch below,
            // and save is then skipped.
            final Enumeration e = colors.elements();
            while ( e.hasMoreElements() )
            {
                final ColorEntry entry = (ColorEntry) e.nextElement();
                entry.value = lookupColor( entry.name, entry.value );
            }

            save();
        }
        catch ( Exception e )
        {
            // o well, failed!
        }

        // Runs whether or not the pass succeeded, so the next loadProfile parses its own source
        // instead of reusing this table.
        overrides = null;
        sourceName = null;
    }


    /**
     * Builds overrides lazily from sourceName according to loadMode, then returns the parsed hex
     * value for colorName. It returns defValue when the key is absent or its text doesn't parse.
     */
    private static int lookupColor( final String colorName, int defValue )
    {
        if ( overrides == null )
        {
            // A mode other than 0, 1 or 2 leaves overrides null, so the get below throws and each
            // entry keeps defValue.
            switch ( loadMode )
            {
                case 0:
                    final ResourceLoader rl = ResourceLoader.load( sourceName );
                    byte[] response;
                    // When the loader yields no bytes, overrides stays null and defValue is
                    // returned, so the next entry tries loading again. Bytes that are present are
                    // decoded with the platform default charset and trimmed before parsing.
                    if ( (response = rl.getBytes() ) != null )
                        overrides = new PropertiesParser().parseText( new String(response, 0, response.length).trim() );
                    else
                        return defValue;

                    break;

                case 1:
                    overrides = new PropertiesParser().parseResource( sourceName );
                    break;

                case 2:
                    overrides = new PropertiesParser().parseText( sourceName );
                    break;

            }
        }

        try
        {
            // A missing name gives null, which makes parseHex throw. That case, a string that is
            // too short and non-hex digits all fall through to the catch.
            return parseHex( (String) overrides.get(colorName) );
        }
        catch ( Exception e )
        {
            // missing or bad fmt
            return defValue;
        }
    }


    /**
     * Drops the first two characters, expected to be "0x", and parses the rest as base 16, so
     * "0x4866AD" gives 4744877. Null, strings shorter than two characters and non-hex digits
     * throw.
     */
    public static int parseHex( final String s )
    {
        return Integer.parseInt( s.substring(2), 16 );
    }


    /**
     * Pads Integer.toHexString to six lowercase digits after "0x", so 0xB0 becomes "0x0000b0".
     * Longer results are kept whole, so a negative int yields eight digits.
     */
    private static String toHex( final int i )
    {
        final StringBuffer sb = new StringBuffer();

        sb.append("0x");

        final String hex = Integer.toHexString(i);
        // hex never changes inside the loop, so exactly 6 minus its length zeros are added, or
        // none when it already has six or more digits.
        for (int x = 0; x < 6-hex.length(); x++)
            sb.append("0");

        sb.append(hex);

        return sb.toString();
    }


    /**
     * Channel extractors for a 0xRRGGBB int: for 0x4866AD, red gives 72, green 102 and blue 173.
     * Bits above the low 24 are masked off.
     */
    public static int red(final int i) {
        return (i >> 16) & 0xff;
    }

    public static int green(final int i) {
        return (i >> 8) & 0xff;
    }

    public static int blue(final int i) {
        return i & 0xff;
    }

    /**
     * Joins three channels as two hex digits each after "0x", so (255, 128, 0) gives "0xff8000",
     * the same text toHex makes for 0xFF8000. A channel outside 0 to 255 produces more than two
     * digits and shifts the rest.
     */
    public static String formatRgb( final int r, final int g, final int b )
    {
        final StringBuffer sb = new StringBuffer(8);
        sb.append("0x").append( padHex(r) ).append( padHex(g) ).append( padHex(b) );
        return sb.toString();
    }

    /**
     * Adds a leading zero only to a single digit, so 10 becomes "0a".
     */
    private static String padHex(final int i) {
        String h = Integer.toHexString(i);
        if ( h.length() == 1 ) h = "0" + h;
        return h;
    }
}
