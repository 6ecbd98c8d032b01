package unnamed;

/**
 * DAO of the category table.
 */
public interface CategoryDao {
  void insert(CategoryRecord categoryRecord);
}
