package unnamed;

public final class GameSettings
{
    private static GameSettings instance;

    // Set by DefaultsCommand; the next StartScreen restores the default colors and clears it.
    public boolean restoreDefaults;

    public static GameSettings getInstance()
    {
        if ( instance == null )
            instance = new GameSettings();

        return instance;
    }

    /**
     * The device's language: the first two letters of microedition.locale, "en" where it is not
     * set.
     */
    public String getLanguage()
    {
        final String locale = System.getProperty("microedition.locale");
        if ( locale == null )
            return "en";

        return locale.substring(0, 2);
    }
}
