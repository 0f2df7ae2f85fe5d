// Stand-in for androidx.appcompat's MenuView.ItemView: a marker interface.
package navbar;

public interface NavItemStyle {}
