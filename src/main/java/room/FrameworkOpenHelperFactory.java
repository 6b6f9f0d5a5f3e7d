package room;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.File;

/**
 * An open helper factory that wraps the helpers created by a delegate factory,
 * passing along a database name and file.
 */
public final class FrameworkOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    @Nullable
    public final String name;
    @Nullable
    public final File file;
    @NonNull
    public final SupportSQLiteOpenHelper.Factory delegate;

    /**
     * @param delegate Open helper factory to delegate to
     */
    public FrameworkOpenHelperFactory(@Nullable String name, @Nullable File file,
                               @NonNull SupportSQLiteOpenHelper.Factory delegate) {
        this.name = name;
        this.file = file;
        this.delegate = delegate;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        // Each call builds a fresh delegate helper and wraps it. The version comes from the
        // configuration's callback, while name and file are the construction-time values. Either
        // of those may be null.
        return new FrameworkOpenHelper(
                configuration.context,
                name,
                file,
                configuration.callback.version,
                delegate.create(configuration));
    }
}
