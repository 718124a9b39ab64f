/*
 * Serves as a ViewModelProvider.Factory that builds view models from a fixed array of
 * InitializerSpec entries given at construction. create walks every spec, invokes the initializer
 * of each spec whose class equals the requested one, and keeps the last result. If no usable
 * instance is left after the loop, it throws IllegalArgumentException instead of returning null.
 * The array is stored as passed and is only read afterwards.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    private final InitializerSpec<?>[] initializers;

    public ViewModelFactory(InitializerSpec<?>... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Intrinsics.checkNotNullParameter(extras, "extras");
        InitializerSpec<?>[] specs = this.initializers;
        int length = specs.length;
        int index = 0;
        ViewModel viewModel = null;
        // the last initializer registered for the class wins
        while (index < length) {
            InitializerSpec<?> initializerSpec = specs[index];
            index++;
            // Intrinsics.areEqual compares the Class objects with equals, so only an exact class
            // match counts. A spec registered for a superclass or interface of modelClass is never
            // used.
            if (Intrinsics.areEqual(initializerSpec.getClazz(), modelClass)) {
                Object created = initializerSpec.getInitializer().invoke(extras);
                if (created instanceof ViewModel) {
                    viewModel = (ViewModel) created;
                } else {
                    // A matching initializer that returns null or a non-ViewModel resets the
                    // result. If that spec is the last match, the call throws even when an earlier
                    // spec produced an instance.
                    viewModel = null;
                }
            }
        }
        // An empty spec array or no matching class leaves viewModel null, so both cases end in
        // this exception.
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
        return (T) viewModel;
    }
}
