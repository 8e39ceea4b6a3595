package android.databinding;

/**
 * Shim. With com.android.databinding:library 1.x (the only android.databinding runtime on Maven
 * Central) this interface is generated into the app by the data-binding compiler, which this build
 * does not run. Empty: no custom @BindingAdapter instance methods are used.
 */
public interface DataBindingComponent {
}
