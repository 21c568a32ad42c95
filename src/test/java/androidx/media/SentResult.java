package androidx.media;

/** Keeps what a browse result sends, as the media browser gets it (Result's constructor is package-private). */
public class SentResult<T> extends MediaBrowserServiceCompat.Result<T> {
    public T sent;

    public SentResult() {
        super("test");
    }

    /**
     * This package-private hook can be overridden only because the class sits in androidx.media.
     */
    @Override
    void onResultSent(T result) {
        sent = result;
    }
}
