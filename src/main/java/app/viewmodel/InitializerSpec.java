/*
 * Pairs a ViewModel class with a function that builds an instance of it from CreationExtras, and
 * rejects null for either. ViewModelFactory scans an array of these, compares getClazz against the
 * requested class and calls getInitializer on a match.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class InitializerSpec<T extends ViewModel> {
    private final Class<T> clazz;
    private final Function1<CreationExtras, T> initializer;

    public InitializerSpec(Class<T> clazz, Function1<? super CreationExtras, ? extends T> initializer) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.clazz = clazz;
        // The wildcard function type is cast to the exact Function1<CreationExtras, T>, so
        // getInitializer returns one concrete type; callers still pass only CreationExtras and get
        // back a T.
        this.initializer = (Function1<CreationExtras, T>) initializer;
    }

    public final Class<T> getClazz() {
        return this.clazz;
    }

    public final Function1<CreationExtras, T> getInitializer() {
        return this.initializer;
    }
}
