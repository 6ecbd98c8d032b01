package unnamed;

/**
 * DAO of the user table.
 */
public interface UserDao {
  void insert(UserRecord userRecord);

  void updateFollowCounts(long id, int followers, int following);
}
