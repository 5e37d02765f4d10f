/*
 * Callback for a GIF animation's completion, given a loop number.
 */
package unnamed;

public interface GifAnimationListener {

    void onAnimationCompleted(int loopNumber);
}
