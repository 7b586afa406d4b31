package pelvania.Controller;

/** Stream callbacks, handed in by the app. */
public interface EnxStreamObserver {
}
