package androidx.databinding;

/** What the data binding compiler generates in a Gradle build: empty, as no instance BindingAdapters exist. */
public interface DataBindingComponent {
}
