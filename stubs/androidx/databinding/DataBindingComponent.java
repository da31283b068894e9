// Stand-in for androidx.databinding.DataBindingComponent (databinding runtime, not served at any version tried).
package androidx.databinding;

/** Hands binding adapters to the generated bindings; this app declares none, so it has no members. */
public interface DataBindingComponent {
}
