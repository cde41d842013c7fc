// Stand-in for androidx.activity's ActivityResultLauncher (obfuscated g.b): a(input) launches.
package g;

public abstract class b_2<I> {
    public abstract void a(I input);
}
