// Stands in for Android Architecture Components' lifecycle Observer: told of a LiveData's values.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
