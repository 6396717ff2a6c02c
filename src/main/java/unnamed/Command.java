package unnamed;

/**
 * What a CommandTask asks the GameController to do.
 */
final class Command
{
    static final Command INVERT = new Command();
    static final Command EXPORT = new Command();

    private Command()
    {
    }
}
