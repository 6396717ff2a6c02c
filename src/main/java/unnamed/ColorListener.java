package unnamed;

/**
 * Items and options are identified by string tags, not numeric indexes.
 */
public interface ColorListener {
    void onItemSelected(String optionIndex);
    void onClose();
    void onValueChanged(String itemTag, int factor);
    void onItemRemoved(String itemTag);
}
