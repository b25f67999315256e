// Stand-in for the image editor SDK's intent: it opens EditorActivity on the given image.
package com.adobe.creativesdk.aviary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AdobeImageIntent {
    /**
     * Only setData and build exist here, whereas the real Builder has further options such as
     * withOutput.
     */
    public static class Builder {
        private final Intent intent;

        public Builder(Context context) {
            intent = new Intent(context, EditorActivity.class);
        }

        public Builder setData(Uri uri) {
            intent.setData(uri);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
