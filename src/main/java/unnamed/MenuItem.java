package unnamed;

/**
 * A start screen entry that asks its question first: OK performs it, Cancel cancels it.
 */
abstract class MenuItem
{
    final String label;
    final String question;

    MenuItem( final String label, final String question )
    {
        this.label = label;
        this.question = question;
    }

    abstract void perform();

    abstract void cancel();
}
