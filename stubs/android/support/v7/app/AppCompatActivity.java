// Stands in for the support library's android.support.v7.app.AppCompatActivity, built on the
// framework Activity and its own action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    /** The toolbar becomes this activity's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** Null when the activity has no action bar. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }

    /** The home-as-up arrow goes back when the manifest names no parent activity. */
    @Override
    public boolean onNavigateUp() {
        // AppCompatActivity would stay open here; this stub finishes instead.
        if (!super.onNavigateUp()) {
            finish();
        }
        return true;
    }
}
