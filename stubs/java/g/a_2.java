// Stand-in for androidx.activity's ActivityResultCallback (obfuscated g.a): gets the parsed result.
package g;

public interface a_2<O> {
    void onActivityResult(O result);
}
