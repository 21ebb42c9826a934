/*
 * Declares an abstract content provider holding a per-thread Boolean, unset by default.
 */
package com.mivorio.dev733677.app849107;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();

}
