package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type for Gson: {@code new TypeHolder<ArrayList<TrackModel>>() {}.getType()}
 * (the idiom of Gson's TypeToken).
 */
public abstract class TypeHolder<T> {
  private final Type type;

  protected TypeHolder() {
    Type superclass = getClass().getGenericSuperclass();
    if (!(superclass instanceof ParameterizedType)) {
      throw new IllegalStateException("TypeHolder needs a type argument");
    }
    this.type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
  }

  public Type getType() {
    return type;
  }
}
