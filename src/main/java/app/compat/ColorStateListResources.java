/*
 * Resolves color state lists by resource id. On API 23 and later it defers to
 * Context.getColorStateList. Below that, it inflates XML color state lists with the context's
 * theme and caches them per context. The cache is a WeakHashMap keyed by Context, and each key
 * holds a SparseArray of entries stamped with the Configuration that was current when the entry
 * was stored. A lookup drops an entry whose configuration no longer matches, and every cache read
 * or write holds cacheLock. Drawables are handed straight to ResourceManagerInternal.
 */
package app.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;

import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ColorStateListResources {
    /**
     * One reusable TypedValue per thread, so lookups allocate once per thread and concurrent
     * callers never overwrite each other's value.
     */
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    public static final Object cacheLock = new Object();
    /**
     * Weak keys let a Context and its cached lists be collected once nothing else refers to that
     * Context.
     */
    public static final WeakHashMap<Context, SparseArray<ColorStateListEntry>> colorStateListCache =
            new WeakHashMap<>(0);

    public static ColorStateList getColorStateList(Context context, int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(id);
        }

        ColorStateList tint = getCachedColorStateList(context, id);
        if (tint != null) {
            return tint;
        }

        TypedValue typedValue = typedValueCache.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            typedValueCache.set(typedValue);
        }

        // Passing true resolves references, so the type checked below describes the final value
        // rather than a reference to it.
        context.getResources().getValue(id, typedValue, true);
        final boolean complexColor = typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT;

        if (!complexColor) {
            // Only resources that are not plain color values are inflated from XML
            tint = inflateColorStateList(context, id);
        }

        // A null tint means either a plain color value or a failed inflation; both fall through to
        // the framework call below.
        if (tint != null) {
            addColorStateListToCache(context, id, tint);
            return tint;
        }

        // Leave it to the framework
        return Build.VERSION.SDK_INT >= 23 ? context.getColorStateList(id)
                : context.getResources().getColorStateList(id);
    }

    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized (cacheLock) {
            final SparseArray<ColorStateListEntry> entries = colorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
                final ColorStateListEntry entry = entries.get(resId);
                if (entry != null) {
                    // A configuration change, such as rotation or a night-mode switch, makes the
                    // entry stale. It is removed and null is returned, so the caller inflates the
                    // list again.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    } else {
                        // Remove the entry
                        entries.remove(resId);
                    }
                }
            }
        }

        return null;
    }

    private static void addColorStateListToCache(Context context, int resId,
                                                 ColorStateList entry) {
        synchronized (cacheLock) {
            SparseArray<ColorStateListEntry> entries = colorStateListCache.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                colorStateListCache.put(context, entries);
            }
            // The entry keeps the configuration read at insert time, which later lookups compare
            // against.
            entries.append(resId, new ColorStateListEntry(entry, context.getResources().getConfiguration()));
        }
    }

    public static class ColorStateListEntry {
        public final Configuration configuration;
        public final ColorStateList colorStateList;

        public ColorStateListEntry(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }

    private static ColorStateList inflateColorStateList(Context context, int resId) {
        final Resources r = context.getResources();
        XmlResourceParser parser = r.getXml(resId);
        try {
            return ColorStateListInflaterCompat.createFromXml(r, parser, context.getTheme());
        } catch (Exception e) {
            // Any inflation error is logged and swallowed, so the method returns null and the
            // caller falls back to the framework.
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
        } finally {
            // The parser is closed whether inflation succeeds or throws.
            parser.close();
        }
        return null;
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
