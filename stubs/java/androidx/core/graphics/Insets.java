// Stand-in for androidx.core's Insets: four edge sizes compared by value; NONE is the all-zero one.
package androidx.core.graphics;

public class Insets {
    public static final Insets NONE = new Insets(0, 0, 0, 0);

    private final int left, top, right, bottom;

    private Insets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static Insets of(int left, int top, int right, int bottom) {
        return new Insets(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Insets)) return false;
        Insets other = (Insets) o;
        return left == other.left && top == other.top && right == other.right && bottom == other.bottom;
    }
}
