// Stands in for Android Architecture Components' MutableLiveData: a LiveData anyone may set.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {

    /** Sets the value (main thread). */
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
