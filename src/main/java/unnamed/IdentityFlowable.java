package unnamed;

/**
 * Element type stays unchanged. The class adds no operator logic of its own.
 */
public final class IdentityFlowable<T> extends AbstractFlowableOperator<T, T> {

    public IdentityFlowable(io.reactivex.c<T> source) {
        super(source);
    }
}
