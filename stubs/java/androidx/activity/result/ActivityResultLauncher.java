// Stand-in for androidx.activity's ActivityResultLauncher: launch(input) launches.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);
}
