package unnamed;

/**
 * DAO of the radio table.
 */
public interface RadioDao {
  void insert(RadioRecord radioRecord);

  void setFavorite(long id, int isFav);
}
