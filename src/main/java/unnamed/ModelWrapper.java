package unnamed;

/**
 * A database record of a model: it converts itself back to the model shown in the UI.
 */
public interface ModelWrapper {
    BaseResponse getModel();
}
