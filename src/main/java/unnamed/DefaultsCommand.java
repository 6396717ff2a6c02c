/*
 * On activate, sets the GameSettings restoreDefaults flag, then constructs a new StartScreen.
 */
package unnamed;

final class DefaultsCommand extends MenuAction {
    DefaultsCommand(final MainApp app, final String label) {
        super(label);
    }

    @Override
    public final void activate() {
        GameSettings.getInstance().restoreDefaults = true;
        new StartScreen();
    }
}
