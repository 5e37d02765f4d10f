package unnamed;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The item animator of the skin lists.
 */
public class SkinItemAnimator extends DefaultItemAnimator {
}
