/*
 * Holds one user row as public fields, and getModel turns it into a UserModel: id, name and image
 * go through the constructor, while email and both follow counts are copied through setters.
 */
package unnamed;

import com.weldania.model.UserModel;

/**
 * Row of the user table (entity RMUserModel).
 */
public class UserRecord implements ModelWrapper {
  public long id;

  public String name;

  public String img;

  public String email;

  public int followers;

  public int following;

  public UserRecord(long id, String name, String img, String email, int followers, int following) {
    this.id = id;
    this.name = name;
    this.img = img;
    this.email = email;
    this.followers = followers;
    this.following = following;
  }

  @Override
  public BaseResponse getModel() {
    UserModel model = new UserModel(id, name, img);
    model.setEmail(email);
    model.setFollowers(followers);
    model.setFollowing(following);
    return model;
  }
}
