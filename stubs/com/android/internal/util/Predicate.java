// Stand-in for Android's hidden com.android.internal.util.Predicate, which Fresco 0.14.1 uses and
// the Robolectric host (android-all 15) no longer has; without it Fresco.initialize throws
// NoClassDefFoundError.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
