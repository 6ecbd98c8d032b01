/*
 * Base for actions run against an ActionContext. Each action carries fixed priority and order
 * values.
 */
package unnamed;

public abstract class Operation {
    public final int priority;
    public final int order;

    public Operation(int priority, int order) {
        this.priority = priority;
        this.order = order;
    }

    public abstract void execute(ActionContext context);
}
