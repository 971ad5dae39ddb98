/*
 * Callback that receives the adapter position of the tapped picker icon.
 */
package app.iptv.ui;

/** Told when an icon in the picker is tapped. */
public interface IconSelectionListener {
    void onIconSelected(int position);
}
