// Stand-in for the data-binding runtime (android.databinding.DataBindingComponent): generated per
// project from its binding adapters; this app has no instance adapters, so it is empty.
package android.databinding;

public interface DataBindingComponent {
}
