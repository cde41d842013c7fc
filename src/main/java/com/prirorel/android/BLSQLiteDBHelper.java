/*
 * Lazily opens one SQLite database and runs the subclass hooks that create, upgrade or downgrade
 * it. Both getters lock the instance and go through getDatabaseLocked, which reuses an open
 * writable handle cached in mDatabase. Otherwise it opens the named file under the context's
 * database path, or an in-memory database when the name is null. It then calls onConfigure,
 * migrates inside a transaction when the stored version differs, and calls onOpen last. close
 * drops the cached handle and refuses to run while opening is in progress.
 */
package com.prirorel.android;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public abstract class BLSQLiteDBHelper {

    private boolean mEnableWriteAheadLogging;
    private final Context mContext;
    private final String mName;
    private final SQLiteDatabase.CursorFactory mFactory;
    private final int mNewVersion;
    private final DatabaseErrorHandler mErrorHandler;

    private SQLiteDatabase mDatabase;
    private boolean mIsInitializing;

    public BLSQLiteDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Chains to the full constructor with no error handler.
        this(context, name, factory, version, null);
    }

    public BLSQLiteDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        // Versions below 1 are rejected because a fresh database reports version 0, which is what
        // triggers onCreate.
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        } else {
            this.mContext = context;
            this.mName = name;
            this.mFactory = factory;
            this.mNewVersion = version;
            this.mErrorHandler = errorHandler;
        }
    }

    private SQLiteDatabase getDatabaseLocked() {
        // A closed cached handle is dropped and reopened; an open, writable one is returned at
        // once.
        if (this.mDatabase != null) {
            if (!this.mDatabase.isOpen()) {
                this.mDatabase = null;
            } else if (!this.mDatabase.isReadOnly()) {
                return this.mDatabase;
            }
        }

        // A hook that calls a getter again during opening reaches this check and throws.
        if (this.mIsInitializing) {
            throw new IllegalStateException("getDatabase called recursively");
        } else {
            SQLiteDatabase db = this.mDatabase;

            try {
                this.mIsInitializing = true;

                int version;
                // A null name gives a private in-memory database, which is lost when closed.
                if (db == null && this.mName == null) {
                    db = SQLiteDatabase.create(null);
                } else if (db == null) {
                    try {
                        // CREATE_IF_NECESSARY creates the file on first use, and
                        // NO_LOCALIZED_COLLATORS skips setting up the locale collator.
                        db = SQLiteDatabase.openDatabase(this.mContext.getDatabasePath(this.mName).getPath(),
                                this.mFactory,
                                SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS,
                                this.mErrorHandler);
                    } catch (SQLiteException e) {
                        throw e;
                    }
                }

                this.onConfigure(db);

                version = db.getVersion();

                // Stored 0 runs onCreate, stored 1 with new 3 runs onUpgrade(1, 3), and stored 3
                // with new 2 runs onDowngrade, which throws by default; the version is written
                // inside the same transaction, so a failing hook leaves it unchanged.
                if (version != this.mNewVersion) {
                    db.beginTransaction();

                    try {
                        if (version == 0) {
                            this.onCreate(db);
                        } else if (version > this.mNewVersion) {
                            this.onDowngrade(db, version, this.mNewVersion);
                        } else {
                            this.onUpgrade(db, version, this.mNewVersion);
                        }

                        db.setVersion(this.mNewVersion);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }

                // The handle is cached only after every step has succeeded.
                this.onOpen(db);
                this.mDatabase = db;
            } finally {
                this.mIsInitializing = false;

                // After a failure the new handle was never cached, so it is closed here and the
                // next call retries from scratch.
                if (db != null && db != this.mDatabase) {
                    db.close();
                }

            }

            return db;
        }
    }


    public synchronized void close() {
        if (this.mIsInitializing) {
            throw new IllegalStateException("Closed during initialization");
        } else {
            if (this.mDatabase != null && this.mDatabase.isOpen()) {
                this.mDatabase.close();
                this.mDatabase = null;
            }

        }
    }

    public String getDatabaseName() {
        return this.mName;
    }

    /**
     * Goes through the same locked path as getWritableDatabase and returns the same handle.
     */
    public SQLiteDatabase getReadableDatabase() {
        synchronized (this) {
            return this.getDatabaseLocked();
        }
    }

    public SQLiteDatabase getWritableDatabase() {
        synchronized (this) {
            return this.getDatabaseLocked();
        }
    }


    public void onConfigure(SQLiteDatabase db) {
    }


    public abstract void onCreate(SQLiteDatabase db);

    /**
     * A stored version newer than the requested one fails unless a subclass overrides this.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }


    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }
}
