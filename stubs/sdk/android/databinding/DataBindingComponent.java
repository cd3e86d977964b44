// Stand-in for the data binding runtime (android.databinding, baseLibrary/adapters) that no registry serves.
// The app binds no instance adapters, so the component carries nothing.
package android.databinding;

public interface DataBindingComponent {
}
