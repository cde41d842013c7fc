// Stand-in for androidx.core's Insets (obfuscated y2.c): four edge sizes compared by value; e is
// the all-zero one.
package y2;

public class c_2 {
    public static final c_2 e = new c_2(0, 0, 0, 0);

    private final int left, top, right, bottom;

    public c_2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof c_2)) return false;
        c_2 other = (c_2) o;
        return left == other.left && top == other.top && right == other.right && bottom == other.bottom;
    }
}
