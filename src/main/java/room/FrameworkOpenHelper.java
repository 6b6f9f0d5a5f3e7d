package room;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An open helper that, before the database is first opened, fills a missing database file from a
 * prepackaged copy (an asset path or a file) and then hands every call to the wrapped helper.
 */
public final class FrameworkOpenHelper implements SupportSQLiteOpenHelper {
    @NonNull
    public final Context context;
    @Nullable
    public final String copyFromAssetPath;
    @Nullable
    public final File copyFromFile;
    public final int databaseVersion;
    @NonNull
    public final SupportSQLiteOpenHelper delegate;
    public boolean verified;

    public FrameworkOpenHelper(@NonNull Context context, @Nullable String copyFromAssetPath,
                               @Nullable File copyFromFile, int databaseVersion,
                               @NonNull SupportSQLiteOpenHelper delegate) {
        this.context = context;
        this.copyFromAssetPath = copyFromAssetPath;
        this.copyFromFile = copyFromFile;
        this.databaseVersion = databaseVersion;
        this.delegate = delegate;
    }

    @Nullable
    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        delegate.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public synchronized SupportSQLiteDatabase getWritableDatabase() {
        verifyDatabaseFile();
        return delegate.getWritableDatabase();
    }

    @Override
    public synchronized SupportSQLiteDatabase getReadableDatabase() {
        verifyDatabaseFile();
        return delegate.getReadableDatabase();
    }

    @Override
    public synchronized void close() {
        delegate.close();
        verified = false;
    }

    /**
     * Copies the prepackaged database when the file is missing. An existing file is left as it is:
     * when its version differs from databaseVersion the wrapped helper's callback migrates it.
     */
    public void verifyDatabaseFile() {
        if (verified) {
            return;
        }
        String databaseName = getDatabaseName();
        if (databaseName != null) {
            File databaseFile = context.getDatabasePath(databaseName);
            if (!databaseFile.exists()) {
                try {
                    copyDatabaseFile(databaseFile);
                } catch (IOException e) {
                    throw new RuntimeException("Cannot copy the prepackaged database to " + databaseFile, e);
                }
            }
        }
        verified = true;
    }

    private void copyDatabaseFile(File destination) throws IOException {
        InputStream input;
        if (copyFromAssetPath != null) {
            input = context.getAssets().open(copyFromAssetPath);
        } else if (copyFromFile != null) {
            input = new FileInputStream(copyFromFile);
        } else {
            throw new IllegalStateException("No prepackaged database to copy from");
        }
        // Copied to a temporary file first, so a failed copy never leaves a partial database.
        File tempFile = File.createTempFile("room-copy-helper", ".tmp", context.getCacheDir());
        try (InputStream in = input; OutputStream out = new FileOutputStream(tempFile)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        File parent = destination.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            tempFile.delete();
            throw new IOException("Cannot create " + parent);
        }
        if (!tempFile.renameTo(destination)) {
            tempFile.delete();
            throw new IOException("Cannot move " + tempFile + " to " + destination);
        }
    }
}
