// Stand-in for androidx.appcompat's MenuView: a marker interface.
package navbar;

public interface NavMenuHost {}
