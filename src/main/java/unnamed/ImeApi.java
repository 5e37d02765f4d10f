package unnamed;

import android.content.Context;

/**
 * A module of the app: created once by MainApp, found through MainApp.getModule, and started with
 * init.
 */
public interface ImeApi {

    /**
     * Name that identifies this module.
     */
    String getName();

    void init(Context context);
}
