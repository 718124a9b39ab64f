/*
 * Checks that ViewModelFactory, built from InitializerSpec entries that pair a class with a lambda
 * over CreationExtras, builds a registered class and rejects one that is not registered.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewModelFactoryTest {
    static class Counter extends ViewModel {
        final int start;

        Counter(int start) {
            this.start = start;
        }
    }

    static class Unknown extends ViewModel {
    }

    @Test
    public void lastMatchingInitializerBuildsAndUnknownClassThrows() {
        // An anonymous Key subclass gives a fresh key that only this test uses.
        CreationExtras.Key<Integer> startKey = new CreationExtras.Key<Integer>() { };
        MutableCreationExtras extras = new MutableCreationExtras();
        extras.putExtra(startKey, 5);
        ViewModelFactory factory = new ViewModelFactory(
                new InitializerSpec<>(Counter.class, e -> new Counter(0)),
                new InitializerSpec<>(Counter.class, e -> new Counter(e.get(startKey))));
        // Both specs match Counter, and the result is 5, read through startKey by the second spec.
        // The later spec is therefore used instead of the first, which would give 0.
        assertEquals(5, factory.create(Counter.class, extras).start);
        // Unknown has no spec, and create is expected to throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> factory.create(Unknown.class, extras));
    }
}
