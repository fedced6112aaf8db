// Stands in for Android Architecture Components' LiveData: a value whose observers hear each
// new value on the main thread (call every method from the main thread). An observer added
// while a value is held gets it at once. With an Activity as owner the observer stays until
// the Activity is destroyed (it also hears values while the Activity is stopped).
package android.arch.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveData<T> {
    private final List<Observer<? super T>> observers = new ArrayList<>();
    private T value;
    private boolean hasValue;

    public T getValue() {
        return value;
    }

    /**
     * There is no main-thread check here; the library's setValue throws off the main thread.
     */
    protected void setValue(T value) {
        this.value = value;
        hasValue = true;
        for (Observer<? super T> observer : new ArrayList<>(observers)) {
            observer.onChanged(value);
        }
    }

    public void observeForever(Observer<? super T> observer) {
        // An observer added twice is held twice here, while the library ignores the repeat.
        observers.add(observer);
        if (observers.size() == 1) {
            onActive();
        }
        if (hasValue) {
            observer.onChanged(value);
        }
    }

    public void observe(final Activity owner, final Observer<? super T> observer) {
        final Application application = owner.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == owner) {
                    removeObserver(observer);
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        });
        observeForever(observer);
    }

    public void removeObserver(Observer<? super T> observer) {
        observers.remove(observer);
    }

    public boolean hasActiveObservers() {
        return !observers.isEmpty();
    }

    /** The first observer was added. */
    protected void onActive() {
    }
}
