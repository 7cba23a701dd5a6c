// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime, not served here):
// the component that supplies binding adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
