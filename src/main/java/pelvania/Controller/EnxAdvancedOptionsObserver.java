package pelvania.Controller;

/** Advanced options callbacks, handed in by the app. */
public interface EnxAdvancedOptionsObserver {
}
