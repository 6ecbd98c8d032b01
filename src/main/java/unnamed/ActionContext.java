package unnamed;

/**
 * What an {@link Operation} works on when it is executed. Operation reads nothing from it itself:
 * each subclass of Operation is paired with the implementation it needs.
 */
public interface ActionContext {
}
