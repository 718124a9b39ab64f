/*
 * Builds a CreationExtras whose entries can be added after construction. It starts from the
 * entries of another extras object, or from CreationExtras.Empty.INSTANCE when none is given.
 * putExtra and get then write and read the same inherited map.
 */
package app.viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MutableCreationExtras extends CreationExtras {
    public MutableCreationExtras() {
        this(null, 1, null);
    }

    public MutableCreationExtras(CreationExtras creationExtras, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 0 of mask chooses CreationExtras.Empty.INSTANCE over the value passed in. The
        // no-argument constructor passes null with mask 1, so the null check in the next
        // constructor still passes.
        this((mask & 1) != 0 ? CreationExtras.Empty.INSTANCE : creationExtras);
    }

    public MutableCreationExtras(CreationExtras initialExtras) {
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        getMap$lifecycle_viewmodel_release().putAll(initialExtras.getMap$lifecycle_viewmodel_release());
    }

    public final <T> void putExtra(CreationExtras.Key<T> key, T value) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Map put replaces any value already stored under the same key.
        getMap$lifecycle_viewmodel_release().put(key, value);
    }

    @Override
    public <T> T get(CreationExtras.Key<T> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return (T) getMap$lifecycle_viewmodel_release().get(key);
    }
}
