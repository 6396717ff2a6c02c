/*
 * Callbacks for selecting, closing, value changes and removal of tagged items.
 */
package unnamed;

public interface ColorListener {
    void onItemSelected(String optionTag);
    void onClose();
    void onValueChanged(String itemTag, int factor);
    void onItemRemoved(String itemTag);
}
