package pelvania.Controller;

/** Screenshot callbacks, handed in by the app. */
public interface EnxScreenShotObserver {
}
