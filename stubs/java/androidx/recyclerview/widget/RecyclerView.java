// Stand-in for androidx.recyclerview's RecyclerView: a ViewGroup whose exceptionLabel names it in
// error messages (a_2.j appends it).
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public String exceptionLabel() {
        return " " + super.toString();
    }
}
