// Stands in for the support library's AppCompatActivity (obfuscated android.support.v7.app.c),
// built on the framework Activity and its own action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class c extends Activity {

    /** setSupportActionBar: the toolbar becomes this activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar: null when the activity has no action bar. */
    public a_2 g() {
        ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new a_2(actionBar);
    }

    /** The home-as-up arrow goes back when the manifest names no parent activity. */
    @Override
    public boolean onNavigateUp() {
        if (!super.onNavigateUp()) {
            finish();
        }
        return true;
    }
}
