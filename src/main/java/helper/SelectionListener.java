package helper;

/**
 * Told when a row of a list is ticked or unticked, with the row's position.
 */
public interface SelectionListener {

    void onSelectionChanged(int position);
}
