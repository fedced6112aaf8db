// Stands in for Android Architecture Components' android.arch.lifecycle.ComputableLiveData: a
// LiveData whose value compute() gives. It computes on the main looper when the LiveData gets its
// first observer and again after each invalidate() while observed.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

public abstract class ComputableLiveData<T> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean invalid = true;

    private final LiveData<T> liveData = new LiveData<T>() {
        @Override
        protected void onActive() {
            mainHandler.post(refresh);
        }
    };

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (invalid && liveData.hasActiveObservers()) {
                invalid = false;
                // compute() runs on the main thread here, while the library runs it on a
                // background executor.
                liveData.setValue(compute());
            }
        }
    };

    public LiveData<T> getLiveData() {
        return liveData;
    }

    /** Marks the value stale; may be called from any thread. */
    public void invalidate() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                invalid = true;
                refresh.run();
            }
        });
    }

    protected abstract T compute();
}
