package unnamed;

/**
 * A start screen entry that acts as soon as it is picked.
 */
abstract class MenuAction
{
    final String label;

    MenuAction( final String label )
    {
        this.label = label;
    }

    abstract void activate();
}
