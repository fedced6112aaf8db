// Stands in for the support library's android.support.v7.preference.PreferenceFragmentCompat,
// built on the framework's android.preference.PreferenceFragment, whose
// addPreferencesFromResource adds preferences from XML.
package android.support.v7.preference;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public abstract class PreferenceFragmentCompat extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootKey is always null here.
        onCreatePreferences(savedInstanceState, null);
    }

    /** Subclasses add their preferences here. */
    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);
}
