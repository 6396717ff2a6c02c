/*
 * Builds the menu, first carrying out a pending restore of the default palette, and shows itself.
 * Picking a MenuAction runs it at once. Picking a MenuItem stores it in asked and shows a
 * confirmation Alert. That Alert's OK or Cancel comes back to the same commandAction, which
 * performs or cancels the stored entry.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The menu. Its constructor makes it and shows it.
 */
final class StartScreen extends List implements CommandListener
{
    static final javax.microedition.lcdui.Command OK = new javax.microedition.lcdui.Command("OK", javax.microedition.lcdui.Command.OK, 1);
    static final javax.microedition.lcdui.Command CANCEL = new javax.microedition.lcdui.Command("Cancel", javax.microedition.lcdui.Command.CANCEL, 1);
    // On the screens that return here
    static final javax.microedition.lcdui.Command BACK = new javax.microedition.lcdui.Command("Back", javax.microedition.lcdui.Command.BACK, 1);

    // MenuItems and MenuActions, in list order
    private final Vector entries = new Vector();

    // The entry whose question is showing
    private MenuItem asked;

    StartScreen()
    {
        super("Colours", List.IMPLICIT);

        final GameSettings settings = GameSettings.getInstance();
        // The flag is cleared only after the defaults are set and saved. The restore therefore
        // happens once, on the first menu built after the flag is set.
        if ( settings.restoreDefaults )
        {
            ColorPalette.initColors();
            ColorPalette.save();
            settings.restoreDefaults = false;
        }

        // The order of the adds sets the list indices: 0 inverts, 1 exports, 2 restores defaults.
        // The tests pick entries by these indices.
        add( new CommandTask(MainApp.controller, "Invert colours", "Invert every colour?", Command.INVERT) );
        add( new CommandTask(MainApp.controller, "Export colours", "Export the colours as text?", Command.EXPORT) );
        add( new DefaultsCommand(MainApp.instance, "Defaults") );

        setCommandListener(this);
        MainApp.display.setCurrent(this);
    }

    private void add( final MenuItem item )
    {
        entries.addElement(item);
        // entries and the List grow together, so a list index is also the index of its entry in
        // entries.
        append(item.label, null);
    }

    private void add( final MenuAction action )
    {
        entries.addElement(action);
        append(action.label, null);
    }

    public void commandAction( final javax.microedition.lcdui.Command c, final Displayable d )
    {
        if ( c == List.SELECT_COMMAND )
        {
            // SELECT_COMMAND on an IMPLICIT list means the highlighted row was chosen, and
            // getSelectedIndex gives that row.
            final Object entry = entries.elementAt( getSelectedIndex() );
            if ( entry instanceof MenuAction )
            {
                ( (MenuAction) entry ).activate();
                return;
            }

            // Any entry that is not a MenuAction is taken to be a MenuItem. asked stays set so
            // that the later OK or Cancel, which arrives on this same listener, knows which entry
            // to act on.
            asked = (MenuItem) entry;
            final Alert question = new Alert( asked.label, asked.question, null, AlertType.CONFIRMATION );
            // A FOREVER timeout keeps the question showing until OK or Cancel is pressed.
            question.setTimeout(Alert.FOREVER);
            question.addCommand(OK);
            question.addCommand(CANCEL);
            question.setCommandListener(this);
            MainApp.display.setCurrent(question);
        }
        else if ( c == OK )
        {
            // Nothing is shown here. Which screen comes next is left to the entry's perform.
            asked.perform();
        }
        else if ( c == CANCEL )
        {
            asked.cancel();
            // Cancel returns to this same list instead of building a new one.
            MainApp.display.setCurrent(this);
        }
    }
}
