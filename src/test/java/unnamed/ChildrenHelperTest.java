/*
 * Tests ChildrenHelper's mapping between raw child indexes and visible ones while children are
 * hidden, added and removed. The test uses 70 children, enough to span two 64-bit words of hidden
 * flags. The callback keeps the children in a plain list that the helper edits through add, remove
 * and detach. The hidden list mirrors which views the test hid, so assertMapping can recompute the
 * expected visible indexes from both.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChildrenHelperTest {
    final List<View> children = new ArrayList<>();
    final List<View> hidden = new ArrayList<>();

    /**
     * getChildViewHolder returns null, and getChildAt returns null for an out-of-range index
     * instead of throwing.
     */
    final ChildrenHelper helper = new ChildrenHelper(new ChildrenHelper.ChildHelperCallback() {
        public int getChildCount() { return children.size(); }
        public void attachViewToParent(View child, int index) { children.add(index, child); }
        public void detachViewFromParent(int index) { children.remove(index); }
        public int indexOfChild(View view) { return children.indexOf(view); }
        public void removeViewAt(int index) { children.remove(index); }
        public void removeAllViews() { children.clear(); }
        public RecyclerView.ViewHolder getChildViewHolder(View view) { return null; }
        public View getChildAt(int index) { return index < 0 || index >= children.size() ? null : children.get(index); }
        public void addView(View child, int index, ViewGroup.LayoutParams layoutParams) { children.add(index, child); }
    });

    /** Every visible child is found at its filtered index and back, hidden ones at none. */
    void assertMapping() {
        int filtered = 0;
        for (View child : children) {
            if (hidden.contains(child)) {
                assertEquals(-1, helper.indexOfChild(child));
                assertTrue(helper.isHidden(child));
            } else {
                assertSame(child, helper.getVisibleChildAt(filtered));
                assertEquals(filtered++, helper.indexOfChild(child));
            }
        }
        // The visible count must equal the number of visible children walked.
        assertEquals(filtered, helper.getVisibleChildCount());
    }

    @Test
    public void mapsIndexesWithHiddenChildrenAcrossTheWordBoundary() {
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 70; i++) {
            helper.addView(new View(context), false);
        }
        // Hides raw indexes 10, 63, 64 and 65, placing hidden children on both sides of the 64-bit
        // boundary.
        for (int i : new int[] {10, 63, 64, 65}) {
            helper.hideView(children.get(i));
            hidden.add(children.get(i));
        }
        assertMapping();
        // Visible index 62 is raw 66: of raw 0 to 65, four are hidden, and 66 - 4 = 62.
        assertSame(children.get(66), helper.getVisibleChildAt(62));

        // inserting at the front carries bit 63 into the next word
        View front = new View(context);
        // Adds a hidden view at the front, shifting every later child up by one.
        helper.addView(front, 0, null, true);
        hidden.add(front);
        assertMapping();

        // removing a child below the boundary pulls bit 64 back into the first word
        helper.removeViewAt(5);
        assertMapping();
        View last = children.get(63);
        // unhideView on a hidden child returns true, and the child then counts at its visible
        // index again.
        assertTrue(helper.unhideView(last));
        hidden.remove(last);
        assertMapping();
        assertEquals(69, helper.getChildCount());
    }
}
