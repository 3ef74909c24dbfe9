/*
 * Stand-in for Google+ sharing (com.google.android.gms.plus.PlusShare), which no registry here
 * serves: the Builder makes a plain ACTION_SEND intent for the Google+ app with the given text,
 * stream, content url and call to action as extras.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

    public static class Builder {
        private final Intent mIntent = new Intent(Intent.ACTION_SEND);

        public Builder(Activity activity) {
            mIntent.setPackage("com.google.android.apps.plus");
        }

        public Builder setType(String mimeType) {
            mIntent.setType(mimeType);
            return this;
        }

        public Builder setText(CharSequence text) {
            mIntent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder addStream(Uri streamUri) {
            mIntent.putExtra(Intent.EXTRA_STREAM, streamUri);
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            mIntent.putExtra("com.google.android.gms.plus.CONTENT_URL", uri);
            return this;
        }

        public Builder addCallToAction(String label, Uri uri, String deepLinkId) {
            mIntent.putExtra("com.google.android.gms.plus.CALL_TO_ACTION_LABEL", label);
            mIntent.putExtra("com.google.android.gms.plus.CALL_TO_ACTION_URL", uri);
            mIntent.putExtra("com.google.android.gms.plus.CALL_TO_ACTION_DEEP_LINK_ID", deepLinkId);
            return this;
        }

        public Intent getIntent() {
            return mIntent;
        }
    }
}
