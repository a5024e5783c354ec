package androidx.databinding;

/** The data binding compiler normally generates this interface; the app declares no binding adapters. */
public interface DataBindingComponent {
}
