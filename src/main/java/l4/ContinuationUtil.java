package l4;

import t4.g_2;

class ContinuationUtil {
  /**
   * Falls back to the argument itself when it is not an m4.c_2 or when its f() gives null.
   */
  public static <T> k4.d_2<T> intercepted(k4.d_2<? super T> continuation) {
    g_2.e(continuation, "<this>");
    m4.c_2 continuationImpl = (m4.c_2) (continuation instanceof m4.c_2 ? (m4.c_2) continuation : null);
    if (continuationImpl != null) {
      k4.d_2 interceptedContinuation = continuationImpl.f();
      if (interceptedContinuation != null) {
        return (k4.d_2<T>) interceptedContinuation;
      }
    }
    return (k4.d_2<T>) continuation;
  }
}
