/*
 * Draws each palette entry as a filled swatch on one shared Canvas, held by a lazily made
 * singleton, in a grid six columns wide. The number of rows comes from the entry count, and each
 * cell's size from the canvas size. Back on the canvas builds and shows a new StartScreen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Shows the palette: one swatch per entry, in id order, row by row.
 */
public final class MainScreen
{
    private static MainScreen instance;

    public final Canvas canvas = new PaletteCanvas();
    public final GameSettings settings = GameSettings.getInstance();

    public static MainScreen getInstance()
    {
        if ( instance == null )
            instance = new MainScreen();

        return instance;
    }

    static final class PaletteCanvas extends Canvas implements CommandListener
    {
        private static final int COLUMNS = 6;

        PaletteCanvas()
        {
            addCommand( StartScreen.BACK );
            setCommandListener(this);
        }

        protected void paint( final Graphics g )
        {
            final int count = ColorPalette.colors.size();
            // Rounds up, so a partly filled last row still gets a row: 45 entries give (45 + 5) /
            // 6 = 8 rows, and the last row holds 3 swatches.
            final int rows = ( count + COLUMNS - 1 ) / COLUMNS;
            final int w = getWidth() / COLUMNS;
            final int h = getHeight() / rows;

            // Clears everything first, so the gaps between swatches and the empty cells of the
            // last row show black.
            g.setColor(0x000000);
            g.fillRect( 0, 0, getWidth(), getHeight() );

            for (int id = 0; id < count; id++)
            {
                g.setColor( ColorPalette.getColor(id) );
                // The swatch is inset one pixel on each side of its cell, leaving a black border.
                // For example, id 7 is drawn at column 1, row 1.
                g.fillRect( (id % COLUMNS) * w + 1, (id / COLUMNS) * h + 1, w - 2, h - 2 );
            }
        }

        public void commandAction( final javax.microedition.lcdui.Command c, final Displayable d )
        {
            new StartScreen();
        }
    }
}
