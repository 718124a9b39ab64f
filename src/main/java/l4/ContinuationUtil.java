package l4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Intrinsics;

class ContinuationUtil {
  /**
   * Falls back to the argument itself when it is not a ContinuationImpl or when its intercepted() gives null.
   */
  public static <T> Continuation<T> intercepted(Continuation<? super T> continuation) {
    Intrinsics.checkNotNullParameter(continuation, "<this>");
    ContinuationImpl continuationImpl = (ContinuationImpl) (continuation instanceof ContinuationImpl ? (ContinuationImpl) continuation : null);
    if (continuationImpl != null) {
      Continuation interceptedContinuation = continuationImpl.intercepted();
      if (interceptedContinuation != null) {
        return (Continuation<T>) interceptedContinuation;
      }
    }
    return (Continuation<T>) continuation;
  }
}
