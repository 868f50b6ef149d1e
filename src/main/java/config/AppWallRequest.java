/*
 * An app-wall request, which always passes a null placeholder to AdRequestOptions.
 */
package config;

import android.content.Context;
import android.os.Bundle;

/** An app-wall request. */
public class AppWallRequest extends AdRequestOptions {
    public AppWallRequest(Context context, Bundle params) {
        super(context, params, null);
    }
}
