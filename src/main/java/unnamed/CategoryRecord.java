/*
 * Holds a category row and builds a CategoryModel from it; typeCat, absent from the constructor,
 * stays null until set and is copied to the model separately.
 */
package unnamed;

import com.weldania.model.CategoryModel;

/**
 * Row of the category table (entity RMCategoryModel).
 */
public class CategoryRecord implements ModelWrapper {
  public long id;

  public String name;

  public String img;

  /** Column `type`. */
  public String typeCat;

  public CategoryRecord(long id, String name, String img) {
    this.id = id;
    this.name = name;
    this.img = img;
  }

  @Override
  public BaseResponse getModel() {
    CategoryModel model = new CategoryModel(id, name, img);
    model.setTypeCat(typeCat);
    return model;
  }
}
