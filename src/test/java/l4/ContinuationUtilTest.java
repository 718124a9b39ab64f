/*
 * Checks ContinuationUtil.intercepted. A plain continuation comes back as itself. A
 * ContinuationImpl whose context holds an interceptor gives back the interceptor's continuation.
 */
package l4;

import static org.junit.Assert.assertSame;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContinuationUtilTest {
    /**
     * No-op continuation with an empty context, so there is no interceptor to find.
     */
    static class Plain implements Continuation<Object> {
        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
        }
    }

    /**
     * Always returns its one fixed wrapper, so assertSame can tell that the interceptor produced
     * the result.
     */
    static class Interceptor extends AbstractCoroutineContextElement implements ContinuationInterceptor {
        final Plain wrapper = new Plain();

        Interceptor() {
            // Registering under ContinuationInterceptor.Key is what lets a context lookup find
            // this element as the interceptor.
            super(ContinuationInterceptor.Key);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation) {
            return (Continuation<T>) wrapper;
        }

        @Override
        public void releaseInterceptedContinuation(Continuation<?> continuation) {
        }
    }

    @Test
    public void returnsInterceptedContinuationOrArgument() {
        Plain plain = new Plain();
        assertSame(plain, ContinuationUtil.intercepted(plain));
        Interceptor interceptor = new Interceptor();
        // The completion is plain and the context is the interceptor, so intercepted() must go
        // through interceptContinuation.
        ContinuationImpl impl = new ContinuationImpl(plain, interceptor) {
            @Override
            protected Object invokeSuspend(Object result) {
                return result;
            }
        };
        assertSame(interceptor.wrapper, ContinuationUtil.intercepted(impl));
    }
}
