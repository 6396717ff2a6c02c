package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class MainApp extends MIDlet
{
    static MainApp instance;
    static Display display;
    static GameController controller;

    protected void startApp()
    {
        // startApp runs again after a pause; everything is made on the first call only.
        if ( instance != null )
            return;

        instance = this;
        display = Display.getDisplay(this);
        controller = new GameController();

        // defaults, then the stored record
        ColorPalette.getInstance();
        MainScreen.getInstance();
        new StartScreen();
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp( final boolean unconditional )
    {
    }
}
