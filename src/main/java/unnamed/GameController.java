/*
 * Dispatches the two Command tokens by identity. INVERT changes the palette through ColorPalette
 * and shows the shared palette canvas. EXPORT shows the palette's export text in a TextBox whose
 * Back leads to a new menu.
 */
package unnamed;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Carries out what the start screen's CommandTasks ask for.
 */
final class GameController implements CommandListener
{
    void executeCommand( final Command command )
    {
        if ( command == Command.INVERT )
        {
            ColorPalette.invertColors();
            MainApp.display.setCurrent( MainScreen.getInstance().canvas );
        }
        else if ( command == Command.EXPORT )
        {
            final String text = ColorPalette.exportText();
            // The box's maximum size is the text's own length, so the whole export fits but the
            // text cannot grow.
            final TextBox box = new TextBox( "Export colours", text, text.length(), TextField.ANY );
            box.addCommand( StartScreen.BACK );
            box.setCommandListener(this);
            MainApp.display.setCurrent(box);
        }
    }

    // Back from the export text
    public void commandAction( final javax.microedition.lcdui.Command c, final Displayable d )
    {
        // Any command on the box leads here. The StartScreen constructor shows the new menu
        // itself.
        new StartScreen();
    }
}
