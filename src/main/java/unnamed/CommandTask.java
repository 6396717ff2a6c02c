/*
 * Menu item that hands its stored Command to the controller's executeCommand when performed.
 */
package unnamed;

final class CommandTask extends MenuItem {
    private final Command command;
    private final GameController controller;

    CommandTask(final GameController controller, final String label, final String question, final Command command) {
        super(label, question);
        this.controller = controller;
        this.command = command;
    }

    @Override
    public final void perform() {
        this.controller.executeCommand(this.command);
    }

    /**
     * Cancelling does nothing, so the command runs only through perform.
     */
    @Override
    public final void cancel() {
    }
}
