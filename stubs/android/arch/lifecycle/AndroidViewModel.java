// Stands in for Android Architecture Components' AndroidViewModel: a view model that holds the
// Application.
package android.arch.lifecycle;

import android.app.Application;

/**
 * Unlike the library's class, this one does not extend ViewModel.
 */
public class AndroidViewModel {
    private final Application application;

    public AndroidViewModel(Application application) {
        this.application = application;
    }

    @SuppressWarnings("unchecked")
    public <T extends Application> T getApplication() {
        return (T) application;
    }
}
