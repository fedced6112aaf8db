// Stands in for the support library's PreferenceFragmentCompat (obfuscated
// android.support.v7.preference.f), built on the framework's android.preference.PreferenceFragment.
package android.support.v7.preference;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public abstract class f extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState, null);
    }

    /** onCreatePreferences(savedInstanceState, rootKey): subclasses add their preferences here. */
    public abstract void a(Bundle savedInstanceState, String rootKey);

    /** addPreferencesFromResource. */
    public void e(int preferencesResId) {
        addPreferencesFromResource(preferencesResId);
    }
}
