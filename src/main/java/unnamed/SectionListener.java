/*
 * Callback with the side menu section that was picked.
 */
package unnamed;

/**
 * Told which side menu section the user picked.
 */
public interface SectionListener {
    void onSectionSelected(int section);
}
