// Stand-in for ShareSDK (cn.sharesdk), which no registry serves. No sharing or sign-in platform is
// available here: each request is answered on the main thread with onError saying so.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    public abstract String getName();

    public PlatformDb getDb() {
        return mDb;
    }

    /**
     * Always false here, unlike ShareSDK, where it is true once the user has authorised the
     * platform.
     */
    public boolean isAuthValid() {
        return false;
    }

    /**
     * Does nothing here, whereas ShareSDK clears the platform's stored authorisation, of which
     * this stub keeps none.
     */
    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** Sign-in: asks the platform for the user's profile. */
    public void showUser(String account) {
        reportUnavailable(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        reportUnavailable(ACTION_SHARE);
    }

    private void reportUnavailable(final int action) {
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(Platform.this, action,
                        new UnsupportedOperationException(getName() + " is not available in this build"));
            }
        });
    }

    public static class ShareParams {
        public String text;
        public String title;
        public String titleUrl;
        public String url;
        public String imageUrl;
        public String imagePath;
        public int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
