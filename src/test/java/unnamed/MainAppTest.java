/*
 * Boots the MIDlet once in a headless MicroEmulator with an in-memory record store. It then checks
 * the palette, its record in ColorDB, profile loading from text, resources and URLs, and the menu
 * entries, all by calling the program's own methods. Before each test the default palette is set
 * and saved, and no restore is pending. Screen changes are awaited by polling, because setCurrent
 * takes effect on the emulator's event thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.function.Predicate;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Starts the MIDlet once in MicroEmulator, as the host does, and drives it through its own code.
 */
class MainAppTest
{
    /**
     * The default value of each of the 45 entries, captured once after start. The helpers below
     * assume a palette of exactly 45 entries.
     */
    private static final int[] DEFAULTS = new int[45];

    // What the MIDlet showed first
    private static Displayable first;

    @BeforeAll
    static void start() throws Exception
    {
        // Memory storage gives each run an empty ColorDB. Loading through the system class loader
        // makes the MIDlet's static fields the same ones the test reads.
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "unnamed.MainApp"});
        // Waits only for something to be shown, and records what that was.
        first = shown( d -> d != null );

        // Resets the palette before copying it, since start-up also applied any stored record.
        ColorPalette.initColors();
        for (int id = 0; id < 45; id++)
            DEFAULTS[id] = ColorPalette.getColor(id);
    }

    @BeforeEach
    void defaults()
    {
        // Resets memory, the stored record and the flag, so that no earlier test's changes carry
        // over.
        ColorPalette.initColors();
        ColorPalette.save();
        GameSettings.getInstance().restoreDefaults = false;
    }

    // Display.setCurrent takes effect on the emulator's event thread.
    private static Displayable shown( final Predicate<Displayable> expected ) throws InterruptedException
    {
        // Polls up to 100 times, 20 ms apart, for about two seconds. It then asserts once more, so
        // a timeout fails with the current screen named in the message.
        for (int i = 0; i < 100 && !expected.test( MainApp.display.getCurrent() ); i++)
            Thread.sleep(20);

        assertTrue( expected.test( MainApp.display.getCurrent() ), "shown: " + MainApp.display.getCurrent() );
        return MainApp.display.getCurrent();
    }

    private static Displayable shown( final Class type ) throws InterruptedException
    {
        return shown( type::isInstance );
    }

    private static int[] colors()
    {
        final int[] values = new int[ColorPalette.colors.size()];
        for (int id = 0; id < values.length; id++)
            values[id] = ColorPalette.getColor(id);
        return values;
    }

    // Record 1 of ColorDB, read straight from the record store
    private static int[] stored() throws Exception
    {
        final RecordStore rs = RecordStore.openRecordStore("ColorDB", false);
        // The whole palette is expected to be a single record.
        assertEquals( 1, rs.getNumRecords() );
        final byte[] record = rs.getRecord(1);
        rs.closeRecordStore();

        final DataInputStream in = new DataInputStream( new ByteArrayInputStream(record) );
        // Each entry takes 4 bytes as written by writeInt, so 45 entries make a 180-byte record.
        final int[] values = new int[record.length / 4];
        for (int id = 0; id < values.length; id++)
            values[id] = in.readInt();
        return values;
    }

    private static int[] filled( final int value )
    {
        final int[] values = new int[45];
        java.util.Arrays.fill( values, value );
        return values;
    }

    private static int[] inverted()
    {
        final int[] values = new int[45];
        for (int id = 0; id < 45; id++)
            values[id] = 0xFFFFFF - DEFAULTS[id];
        return values;
    }

    // What getInstance does at the next start of the program
    private static void restart() throws Exception
    {
        // Clears the singleton and the entry list by reflection. getInstance then rebuilds both as
        // it does at start-up: defaults first, then the stored record.
        final Field instance = ColorPalette.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ColorPalette.colors = null;
        ColorPalette.getInstance();
    }

    // A profile that sets every entry to value: all entry names are one string.
    private static String profile( final int value )
    {
        // Only entry 44 is changed, yet the import sets every entry. Because all names are one
        // string, each record has the same key, and the parser keeps the last one, which is entry
        // 44's value.
        ColorPalette.setColor(44, value);
        final String text = ColorPalette.exportText();
        // Restores the defaults, so a later import is the only source of change.
        ColorPalette.initColors();
        return text;
    }

    // --- the start and the stored palette

    @Test
    void startShowsStartScreenAndLoadsStoredColours() throws Exception
    {
        assertTrue( first instanceof StartScreen );
        // The inverted palette must also reach the record, or restart would bring back the
        // defaults.
        ColorPalette.invertColors();

        restart();

        assertArrayEquals( inverted(), colors() );
    }

    @Test
    void shortOrMissingRecordLeavesDefaults() throws Exception
    {
        final RecordStore rs = RecordStore.openRecordStore("ColorDB", false);
        // Three big-endian ints, 1, 2 and 3. A 12-byte record is expected to change only entries 0
        // to 2 and keep the other defaults.
        final byte[] threeInts = { 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 3 };
        rs.setRecord(1, threeInts, 0, threeInts.length);
        rs.closeRecordStore();
        restart();
        final int[] expected = (int[]) DEFAULTS.clone();
        expected[0] = 1;
        expected[1] = 2;
        expected[2] = 3;
        assertArrayEquals( expected, colors() );

        RecordStore.deleteRecordStore("ColorDB");
        // Once the store is deleted, reading it throws, and restart keeps every default.
        assertThrows( Exception.class, () -> SettingsStore.openInput("ColorDB", 0) );
        restart();
        assertArrayEquals( DEFAULTS, colors() );
    }

    @Test
    void storeColour() throws Exception
    {
        ColorPalette.setColor(5, 0xABCDEF);
        ColorPalette.save();

        final int[] expected = (int[]) DEFAULTS.clone();
        expected[5] = 0xABCDEF;
        assertArrayEquals( expected, stored() );

        // initColors brings back the defaults in memory.
        ColorPalette.initColors();
        assertArrayEquals( DEFAULTS, colors() );
    }

    @Test
    void invertColours() throws Exception
    {
        ColorPalette.setColor(0, 0x010101);
        ColorPalette.invertColors();

        final int[] expected = inverted();
        // The test expects entry 0, set to 0x010101, to be left as it is by inversion, while every
        // other default becomes 0xFFFFFF minus its value.
        expected[0] = 0x010101;
        assertArrayEquals( expected, colors() );
        assertArrayEquals( expected, stored() );

        // id 1 is the second swatch of the first row
        final Canvas canvas = MainScreen.getInstance().canvas;
        final Image image = Image.createImage( canvas.getWidth(), canvas.getHeight() );
        ( (MainScreen.PaletteCanvas) canvas ).paint( image.getGraphics() );
        final int[] pixel = new int[1];
        // Samples a pixel 5 pixels inside the cell at column 1, row 0, past its one-pixel border.
        // That cell holds entry 1.
        image.getRGB( pixel, 0, 1, canvas.getWidth() / 6 + 5, 5, 1, 1 );
        // The mask drops the alpha byte that getRGB returns.
        assertEquals( 0xFFFFFF - DEFAULTS[1], pixel[0] & 0xFFFFFF );
    }

    @Test
    void colourRules()
    {
        // The expected outputs of remapColor: the first two inputs are changed, the third is
        // returned as it is.
        assertEquals( 0x0060FF, ColorPalette.remapColor(0x0000B0) );
        assertEquals( 0xFF4000, ColorPalette.remapColor(0xB00000) );
        assertEquals( 0x123456, ColorPalette.remapColor(0x123456) );

        assertEquals( 0x1EA5C5, ColorPalette.parseHex("0x1EA5C5") );
        // Leading '#' marks are expected to be skipped, and a lone "0" is expected to throw.
        assertEquals( 0xFF, ColorPalette.parseHex("##ff") );
        assertThrows( Exception.class, () -> ColorPalette.parseHex("0") );

        assertEquals( "0x4866ad", ColorPalette.formatRgb(0x48, 0x66, 0xAD) );
        assertEquals( "0x0a00ff", ColorPalette.formatRgb(10, 0, 255) );
        assertEquals( 0x48, ColorPalette.red(0x4866AD) );
        assertEquals( 0x66, ColorPalette.green(0x4866AD) );
        assertEquals( 0xAD, ColorPalette.blue(0x4866AD) );
    }

    // --- export and profiles

    @Test
    void exportColours()
    {
        ColorPalette.setColor(0, 0xFF);
        final String[] records = ColorPalette.exportText().split("\r\n");

        // 46 records: a header with no TAB that ends in "English", then one record per entry.
        assertEquals( 46, records.length );
        assertTrue( records[0].endsWith("English") && records[0].indexOf('\t') < 0 );
        final String name = ( (ColorEntry) ColorPalette.colors.elementAt(0) ).name;
        assertEquals( name + "\t0x0000ff", records[1] );
        // Record 45 belongs to entry 44, exported with its default value.
        assertEquals( name + "\t0x1ea5c5", records[45] );
    }

    @Test
    void loadProfileFromText() throws Exception
    {
        // Mode 2 treats the argument as the profile text itself, and the import is also saved.
        ColorPalette.loadProfile( profile(0x123456), 2 );
        assertArrayEquals( filled(0x123456), colors() );
        assertArrayEquals( filled(0x123456), stored() );

        final String name = ( (ColorEntry) ColorPalette.colors.elementAt(0) ).name;
        // A value that is not hex and a name that matches no entry are both expected to leave the
        // palette unchanged.
        ColorPalette.loadProfile( name + "\tnot hex\r\nother\t0x000001\r\n", 2 );
        assertArrayEquals( filled(0x123456), colors() );
    }

    @Test
    void loadProfileFromResource() throws Exception
    {
        // Writes profile.txt into the test classes directory, where
        // getResourceAsStream("/profile.txt") finds it. Mode 1 treats the argument as a resource
        // path.
        final File classes = new File( MainAppTest.class.getProtectionDomain().getCodeSource().getLocation().toURI() );
        final FileOutputStream out = new FileOutputStream( new File(classes, "profile.txt") );
        out.write( profile(0x654321).getBytes("UTF-8") );
        out.close();

        // A missing resource gives an empty table and so no change.
        ColorPalette.loadProfile( "/missing.txt", 1 );
        assertArrayEquals( DEFAULTS, colors() );

        ColorPalette.loadProfile( "/profile.txt", 1 );
        assertArrayEquals( filled(0x654321), colors() );
    }

    @Test
    void loadProfileFromUrl() throws Exception
    {
        final byte[] body = profile(0x0000AA).getBytes();
        final HttpServer server = HttpServer.create( new InetSocketAddress("127.0.0.1", 0), 0 );
        server.createContext( "/profile", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        } );
        server.start();

        // Binds a socket and closes it to obtain a port with nothing listening, so the first load
        // cannot connect.
        final ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        closed.close();
        try
        {
            // Mode 0 treats the argument as a URL. A failed connection is expected to leave the
            // defaults.
            ColorPalette.loadProfile( "http://127.0.0.1:" + closed.getLocalPort() + "/profile", 0 );
            assertArrayEquals( DEFAULTS, colors() );

            ColorPalette.loadProfile( "http://127.0.0.1:" + server.getAddress().getPort() + "/profile", 0 );
            assertArrayEquals( filled(0x0000AA), colors() );
        }
        finally
        {
            server.stop(0);
        }
    }

    @Test
    void unknownModeLeavesColours()
    {
        // Mode 3 matches no source, so the palette keeps its defaults.
        ColorPalette.loadProfile( profile(0x111111), 3 );
        assertArrayEquals( DEFAULTS, colors() );
    }

    // --- the start screen's entries

    private static StartScreen pick( final int index ) throws InterruptedException
    {
        // Builds a fresh menu, waits until it is shown, highlights a row and sends SELECT_COMMAND,
        // as the device would.
        final StartScreen screen = new StartScreen();
        shown( d -> d == screen );
        screen.setSelectedIndex(index, true);
        screen.commandAction(List.SELECT_COMMAND, screen);
        return screen;
    }

    @Test
    void invertFromMenu() throws Exception
    {
        final StartScreen screen = pick(0);
        // Cancel must bring back the same screen without changing the palette.
        screen.commandAction(StartScreen.CANCEL, shown(Alert.class));
        shown( d -> d == screen );
        assertArrayEquals( DEFAULTS, colors() );

        final StartScreen again = pick(0);
        again.commandAction(StartScreen.OK, shown(Alert.class));
        // OK on invert is expected to show the palette canvas and to save the inverted palette.
        shown( d -> d == MainScreen.getInstance().canvas );
        assertArrayEquals( inverted(), colors() );
        assertArrayEquals( inverted(), stored() );
    }

    @Test
    void exportFromMenu() throws Exception
    {
        final StartScreen screen = pick(1);
        screen.commandAction(StartScreen.OK, shown(Alert.class));

        // The export box must hold exactly the text that exportText gives.
        assertEquals( ColorPalette.exportText(), ( (TextBox) shown(TextBox.class) ).getString() );
    }

    @Test
    void defaultsFromMenu() throws Exception
    {
        ColorPalette.invertColors();

        final StartScreen screen = pick(2);

        // Picking Defaults is expected to bring up a different, new StartScreen that restores and
        // saves the defaults and clears the flag.
        shown( d -> d instanceof StartScreen && d != screen );
        assertFalse( GameSettings.getInstance().restoreDefaults );
        assertArrayEquals( DEFAULTS, colors() );
        assertArrayEquals( DEFAULTS, stored() );
    }
}
