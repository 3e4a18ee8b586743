package android.databinding;

/**
 * The component the binding classes and DataBindingUtil hand around. The layouts of this app use
 * no instance binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
